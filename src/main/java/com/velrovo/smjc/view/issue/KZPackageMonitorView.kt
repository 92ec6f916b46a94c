/*
 * Extends BaseView with two pairs of list callbacks, one pair for KZMonitorItem lists and one for
 * KZPMListItemModel album lists, plus delete, error and token-refresh callbacks.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.monitor.KZPMListItemModel
import com.velrovo.smjc.model.response.KZMonitorItem

interface KZPackageMonitorView: BaseView {

    fun onFailed(error: String)

    fun onLoadData(data: List<KZMonitorItem>)

    fun onLoadMoreData(data: List<KZMonitorItem>)

    /**
     * This first album callback takes a MutableList, while its more-callback below takes a
     * read-only List.
     */
    fun onKZPMAlbum(data: MutableList<KZPMListItemModel>)

    fun onKZPMAlbumMore(data: List<KZPMListItemModel>)

    fun onDeleteSuccess(msg: String)

    fun onRefreshToken()
}
