/*
 * Declares five handlers beyond BaseView, which receive a ModifyList, an AlbumPicModel, a
 * MonitorModel, a token-refresh signal or failure text.
 */
package com.velrovo.smjc.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.ModifyList

interface DraftDataEditView : BaseView {
    fun onMedia(data: ModifyList)
    fun onAlbumPic(data: AlbumPicModel)
    fun onSuccess(detail: MonitorModel)
    fun onTokenRefresh()
    fun onFailed(error: String)
}
