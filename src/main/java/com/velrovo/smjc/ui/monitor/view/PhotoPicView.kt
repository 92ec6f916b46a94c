/*
 * Callbacks that deliver a loaded album picture model or an error message.
 */
package com.velrovo.smjc.ui.monitor.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.AlbumPicModel

interface PhotoPicView : BaseView {
    fun onAlbumPic(data: AlbumPicModel)

    fun onFailed(error: String)
}
