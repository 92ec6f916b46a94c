/*
 * Callbacks a package monitor screen implements to receive results: first and further pages of
 * monitor items and of album items, each in two variants, plus failure, delete success and token
 * refresh notices.
 */
package com.velrovo.smjc.ui.monitor.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.monitor.KZPMListItemModel
import com.velrovo.smjc.model.response.KZMonitorItem

interface KZPackageObserverView : BaseView {

    fun onFailed(error: String)

    fun onLoadData(data: List<KZMonitorItem>)

    fun onLoadMoreData(data: List<KZMonitorItem>)

    fun onAlbum(data: List<KZPMListItemModel>)

    fun onKAlbumMore(data: List<KZPMListItemModel>)

    fun onLoadDataold(data: List<KZMonitorItem>)

    fun onLoadMoreDataold(data: List<KZMonitorItem>)

    fun onKZPMAlbum(data: List<KZPMListItemModel>)

    fun onKZPMAlbumMore(data: List<KZPMListItemModel>)

    fun onDeleteSuccess(msg: String)

    fun onRefreshToken()

}
