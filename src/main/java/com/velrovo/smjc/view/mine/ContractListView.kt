/*
 * Two separate callbacks deliver mutable lists of contract items, one for a load and one for a
 * load-more, alongside failure and token-refresh signals.
 */
package com.velrovo.smjc.view.mine

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ContractListItem

interface ContractListView : BaseView {
    fun onLoadData(data: MutableList<ContractListItem>)

    fun onLoadMore(data: MutableList<ContractListItem>)

    fun onFailed(error: String)

    fun onRefreshToken()
}
