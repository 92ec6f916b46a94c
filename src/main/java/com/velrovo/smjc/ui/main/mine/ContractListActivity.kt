/*
 * Shows a paged list of contracts, requesting each page from the presenter with a page size of 20
 * and the "type" intent extra (default 1). Pull-to-refresh resets to page 1 and load-more advances
 * the page. The presenter answers through onLoadData, which replaces the list, or onLoadMore,
 * which appends to it; both stop the refresh layout and end paging when a page comes back short.
 * On an expired session the spinners stop and login(28) runs, after which onLogin calls initData
 * again. Tapping a contract opens its contract_path in RemotePDFActivity.
 */
package com.velrovo.smjc.ui.main.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.ContractListAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ContractListItem
import com.velrovo.smjc.presenter.mine.ContractListPresenter
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.mine.ContractListView
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.activity_contract_list.*

import org.jetbrains.anko.startActivity

class ContractListActivity : BaseActivity<ContractListView, ContractListPresenter>(), ContractListView,
    ToolBarManager {

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.base_tool_bar) }

    private val contractAdapter by lazy { ContractListAdapter() }

    /**
     * Lazy, so the replacer wraps refreshLayout only when an empty result first needs it.
     */
    private val viewReplacer by lazy { ViewReplacer(refreshLayout) }

    /**
     * One-based page index; it is raised before a load-more request and lowered again in onFailed,
     * so a failed page is requested again next time.
     */
    private var currentPage = 1
    private var PAGE_SIZE = 20

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): ContractListPresenter = ContractListPresenter()

    override fun init() {
        initImmersionBar()
        initBaseToolBar("合同查询")
        refreshLayout.setOnRefreshListener {
            // Resetting before the request means the next load-more asks for page 2.
            currentPage = 1
            mPresenter.getContractList(currentPage, PAGE_SIZE, intent.getIntExtra("type", 1))
        }
        refreshLayout.setOnLoadMoreListener {
            currentPage++
            mPresenter.getContractList(currentPage, PAGE_SIZE, intent.getIntExtra("type", 1))
        }

        rlv_list.layoutManager = LinearLayoutManager(this)
        rlv_list.adapter = contractAdapter
        rlv_list.addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dp2px(10f).toInt(),
                DensityUtil.dp2px(10f).toInt()
            )
        )
        contractAdapter.setOnItemClickListener(object : OnItemClickListener<ContractListItem> {
            override fun onItemClick(view: View, item: ContractListItem?, position: Int) {
                startActivity<RemotePDFActivity>(
                    "url" to item?.contract_path
                )
            }
        })
    }

    override fun initData() {
        mPresenter.getContractList(currentPage, PAGE_SIZE, intent.getIntExtra("type", 1))
    }

    override fun getLayoutId(): Int = R.layout.activity_contract_list

    override fun onFailed(error: String) {
        // The guard keeps a failed first page from dropping the counter to 0; for example, if page
        // 3 fails the counter returns to 2, so the next load-more asks for page 3 again.
        if (currentPage > 1) {
            currentPage--
        }
        // Both indicators are stopped because this callback cannot tell whether a refresh or a
        // load-more failed.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        myToast(error)
    }

    override fun onRefreshToken() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        login(28)
    }

    override fun onLogin(code: Int) {
        // Code 28 comes from onRefreshToken, so the page that needed the new session is asked again.
        if (code == 28) initData()
    }

    override fun onLoadData(data: MutableList<ContractListItem>) {
        // A page with fewer than 20 items is taken as the last one; 13 items closes further
        // loading, while exactly 20 leaves it open even if nothing follows.
        if (data.size < PAGE_SIZE) {
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
        // An empty result swaps in the empty layout without calling setData, so the adapter keeps
        // whatever it held before.
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<ImageView>(R.id.iv_empty)
                .setImageResource(R.drawable.ic_empty_contract)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text = "暂时没有合同哦！"
        } else {
            contractAdapter.setData(data)
        }
    }

    override fun onLoadMore(data: MutableList<ContractListItem>) {
        if (data.size < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        // Items are appended even when the page is short, so a final page of 5 still appears.
        contractAdapter.addData(data)
    }
}
