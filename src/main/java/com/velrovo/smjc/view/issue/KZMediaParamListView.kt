/*
 * Extends BaseView with load and load-more callbacks for mutable KZMediaParamInfo lists, a delete
 * callback and an error string.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KZMediaParamInfo

interface KZMediaParamListView: BaseView {

    fun onLoadData(data: MutableList<KZMediaParamInfo>)

    /**
     * Passes the list position first and then the message.
     */
    fun onDeleteSuccess(position: Int, msg: String)

    fun onLoadMoreData(data: MutableList<KZMediaParamInfo>)

    fun onFailed(error: String)
}
