/*
 * Callbacks a data screen implements to receive album lists, album details, photos and filter
 * options. First loads and later pages arrive through separate methods.
 */
package com.velrovo.smjc.ui.main.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.AlbumDetail
import com.velrovo.smjc.model.response.AlbumFiterModel
import com.velrovo.smjc.model.response.AlbumList

interface DataView : BaseView {

    /**
     * Receives the first batch of albums. Later pages come through onLoadAlbumListMore.
     */
    fun onLoadAlbumList(data: List<AlbumList>)

    fun onLoadAlbumListMore(data: List<AlbumList>)

    fun onLoadAlbumData(data: List<AlbumDetail>)

    fun onLoadPhoto(data: List<AlbumDetail>)

    fun onLoadAlbumDataMore(data: List<AlbumDetail>)

    fun onLoadFilter(data: AlbumFiterModel)

    fun onRefreshToken()

    fun onFailed(error: String)

    /**
     * Filter failures have their own callback, separate from onFailed.
     */
    fun onFailedFilter(error: String)
}
