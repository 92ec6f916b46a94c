/*
 * Shows a read-only, paged list of invoice records. Refresh resets currentPage to 1 and load-more
 * advances it before calling getInvoiceReportList on the presenter. Results come back through
 * onLoadData or onLoadMore, and onFailed steps the page back so that a retry fetches the same
 * page. An empty first page swaps refreshLayout for the empty-list layout until a later refresh
 * returns items.
 */
package com.velrovo.smjc.ui.fragment.invoice

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.InvoiceRecordAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.InvoiceRecordListItem
import com.velrovo.smjc.presenter.invoice.InvoiceRecordListPresenter
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.view.invoice.InvoiceRecordListView
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.fragment_invoice_record_list.*
import kotlinx.android.synthetic.main.layout_empty_list.view.*

import org.greenrobot.eventbus.Subscribe

class InvoiceRecordListFragment : BaseFragment<InvoiceRecordListView, InvoiceRecordListPresenter>(),
    InvoiceRecordListView {
    private val invoiceRecordAdapter by lazy {
        InvoiceRecordAdapter()
    }
    private var currentPage = 1
    private val PAGE_SIZE = 20
    /**
     * Created on first use in onLoadData; it switches between the empty-list layout and
     * refreshLayout.
     */
    private val viewReplacer by lazy {
        ViewReplacer(refreshLayout)
    }

    override fun createPresenter(): InvoiceRecordListPresenter {
        return InvoiceRecordListPresenter()
    }

    override fun init() {
        refreshLayout.setOnRefreshListener { loadData() }
        refreshLayout.setOnLoadMoreListener { loadMore() }
        initAdapter()
    }

    private fun initAdapter() {
        rlv_invoice.layoutManager = LinearLayoutManager(context)
        rlv_invoice.addItemDecoration(
            SpaceItemDecoration(DensityUtil.dp2px(12f).toInt(), DensityUtil.dp2px(12f).toInt(), true)
        )
        rlv_invoice.adapter = invoiceRecordAdapter
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        currentPage = 1
        mPresenter.getInvoiceReportList(currentPage, PAGE_SIZE)
    }

    private fun loadMore() {
        // Advanced before the request; onFailed undoes this so the same page is requested again.
        currentPage++
        mPresenter.getInvoiceReportList(currentPage, PAGE_SIZE)
    }

    override fun onLoadData(data: List<InvoiceRecordListItem>) {
        // Fewer than 20 items marks the end of the list: 20 items keep load-more enabled, while 15
        // disable it.
        if (data.size < PAGE_SIZE) {
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.iv_empty.setImageResource(R.drawable.ic_empty_invoice)
            viewReplacer.currentView.tv_tip.text = "暂无发票可以申请"
        } else {
            viewReplacer.restore()
            // A refresh hands the adapter the new first page, while onLoadMore appends through
            // addData.
            invoiceRecordAdapter.setData(data)
        }
    }

    override fun onLoadMore(data: List<InvoiceRecordListItem>) {
        if (data.size < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        invoiceRecordAdapter.addData(data)
    }

    override fun onFailed(error: String) {
        // Only a failed load-more moves currentPage above 1; a failed refresh has already left it
        // at 1.
        if (currentPage > 1) {
            currentPage--
        }
        // Passing false reports the refresh and the load-more as unsuccessful. Both calls run
        // because either request may have failed.
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        myToast(error)
    }

    @Subscribe
    fun onInvoiceRefreshEvent(event: BaseEvent) {
        // Event code EVENT_INVOCIE_REFRESH also reloads this list from page 1; other codes are ignored.
        if (event.eventCode == BaseEvent.EVENT_INVOCIE_REFRESH) {
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invoice_record_list
    }
}
