/*
 * Callbacks that FTGroupPresenter drives: replace the group list, append a page, receive a create
 * result, or show an error.
 */
package com.velrovo.smjc.ui.fulltime.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.FTGroupModel
import com.velrovo.smjc.model.response.GroupModel

interface FTGroupView : BaseView {
    fun onLoadData(data: MutableList<GroupModel>)
    fun onLoadDataMore(data: MutableList<GroupModel>)

    fun onApplyData(data: FTGroupModel)

    fun onFailed(error: String)
}
