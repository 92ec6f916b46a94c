/*
 * View contract whose only addition to BaseView is a token-refresh callback.
 */
package com.velrovo.smjc.ui.main.view

import com.velrovo.smjc.base.BaseView

interface PreviewListView : BaseView{

    fun onTokenRefresh()
}
