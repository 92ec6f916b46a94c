package com.velrovo.smjc.ui.monitor.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.monitor.KZPMListItemModel
import com.velrovo.smjc.model.response.KZMonitorItem

/**
 * Callbacks come in load and load-more pairs, for monitor items and for album items.
 */
interface KZPackageObserverView : BaseView {

    fun onFailed(error: String)

    fun onLoadData(data: MutableList<KZMonitorItem>)

    fun onLoadMoreData(data: MutableList<KZMonitorItem>)

    fun onAlbum(data: MutableList<KZPMListItemModel>)

    fun onKAlbumMore(data: MutableList<KZPMListItemModel>)

    fun onLoadDataold(data: MutableList<KZMonitorItem>)

    fun onLoadMoreDataold(data: MutableList<KZMonitorItem>)

    fun onKZPMAlbum(data: MutableList<KZPMListItemModel>)

    fun onKZPMAlbumMore(data: MutableList<KZPMListItemModel>)

    fun onDeleteSuccess(msg: String)

    fun onRefreshToken()

}
