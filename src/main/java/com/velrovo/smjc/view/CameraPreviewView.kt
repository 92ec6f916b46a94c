/*
 * Declares three handlers beyond BaseView: album picture data, a token-refresh signal and a
 * failure message.
 */
package com.velrovo.smjc.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.AlbumPicModel

interface CameraPreviewView : BaseView {
    fun onAlbumPic(data: AlbumPicModel)
    fun onTokenRefresh()
    fun onFailed(error: String)
}
