/*
 * Declares success, token-refresh and failure handlers, and success carries a flag, a message and
 * Long ids.
 */
package com.velrovo.smjc.view

import com.velrovo.smjc.base.BaseView

interface FileUploadView : BaseView {
    fun onUpLoadSuccess(isOneKey: Boolean, msg: String, uploadIds: List<Long>)
    fun onTokenRefresh()
    fun onFailed(error: String)
}
