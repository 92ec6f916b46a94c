/*
 * Extends BaseView with load and load-more callbacks for KSRecoveryItem lists, a delete success
 * message and an error string.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.KSRecoveryItem

interface KSRecoveryView: BaseView {

    fun onLoadData(data: List<KSRecoveryItem>)

    fun onLoadMoreData(data: List<KSRecoveryItem>)

    fun onDeleteSuccess(msg: String)

    fun onFailed(error: String)
}
