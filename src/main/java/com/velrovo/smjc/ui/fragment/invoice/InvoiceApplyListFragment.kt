/*
 * Shows a paged list of items that can be invoiced, lets the user select single items or all of
 * them, and opens IssueInvoiceActivity with the selected total and ids. Refresh and load-more both
 * ask the presenter for a page using currentPage, PAGE_SIZE and the fragment's "type" argument.
 * The presenter answers through onLoadData, onLoadMore or onFailed. currentPage is shared state:
 * loadData resets it to 1, loadMore advances it and onFailed steps it back. After each selection
 * change the summary text, the check-all box and the action button are recomputed from the
 * adapter.
 */
package com.velrovo.smjc.ui.fragment.invoice

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.InvoiceApplyAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.InvoiceApplyListItem
import com.velrovo.smjc.presenter.invoice.InvoiceApplyListPresenter
import com.velrovo.smjc.ui.main.mine.IssueInvoiceActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.view.invoice.InvoiceApplyListView
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.fragment_invoice_apply_list.*
import kotlinx.android.synthetic.main.layout_empty_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class InvoiceApplyListFragment : BaseFragment<InvoiceApplyListView, InvoiceApplyListPresenter>(),
    InvoiceApplyListView {
    /**
     * Last page requested, starting at 1; together with PAGE_SIZE it picks the slice the presenter
     * fetches.
     */
    private var currentPage = 1
    private val PAGE_SIZE = 20
    /**
     * Upper limit for the selected total; a total equal to it is still accepted and only a larger
     * one is refused in onClick.
     */
    private val MAX_PRICE = 200000
    /**
     * Created on first use in onLoadData; it swaps refreshLayout for the empty-list layout and
     * restores it again.
     */
    private val viewReplacer by lazy {
        ViewReplacer(refreshLayout)
    }
    private val invoiceApplyAdapter by lazy {
        InvoiceApplyAdapter()
    }

    override fun createPresenter(): InvoiceApplyListPresenter {
        return InvoiceApplyListPresenter()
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
        rlv_invoice.adapter = invoiceApplyAdapter
        invoiceApplyAdapter.setOnItemClickListener(object :
            OnItemClickListener<InvoiceApplyListItem> {
            override fun onItemClick(view: View, item: InvoiceApplyListItem?, position: Int) {
                // toggle the selection flag between 0 and 1
                item?.run {
                    // Any value other than 1 maps to 0 before the xor, so 1 becomes 0 and 0 (or
                    // any other value) becomes 1.
                    select = (if (select == 1) 1 else 0) xor 1
                }
                // Passing the item as payload rebinds only this row; the summary below is then
                // read back from the adapter's updated selection.
                invoiceApplyAdapter.notifyItemChanged(position, item)
                tv_content.text =
                    "${invoiceApplyAdapter.getSelectIds().size}个订单${invoiceApplyAdapter.getTotalPrice()}元 " +
                            "单次最多可开¥${MAX_PRICE}"
                check_all.isChecked = invoiceApplyAdapter.isCheckAll()
                // The button stays disabled until the selected total is above zero.
                tv_action.isEnabled = invoiceApplyAdapter.getTotalPrice() > 0
            }

        })
    }

    override fun initData() {
        loadData()
        // Starts disabled because nothing is selected yet; only the selection handlers enable it.
        tv_action.isEnabled = false
    }

    private fun loadData() {
        currentPage = 1
        // The "type" argument defaults to 1 when absent, but requireArguments throws if the
        // fragment has no arguments at all.
        mPresenter.getInvoiceApplyList(currentPage, PAGE_SIZE, requireArguments().getInt("type", 1))
    }

    private fun loadMore() {
        // Advanced before the request; if the request fails, onFailed steps it back so the next
        // load-more asks for the same page.
        currentPage++
        mPresenter.getInvoiceApplyList(currentPage, PAGE_SIZE, requireArguments().getInt("type", 1))
    }

    override fun onLoadData(data: List<InvoiceApplyListItem>) {
        // A short page marks the end of the list: 20 items keep load-more enabled, while 19 or
        // fewer disable it. An exactly full last page leads to one more request, which returns a
        // shorter page and ends loading.
        if (data.size < PAGE_SIZE) {
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
        // An empty first page hides the bottom selection bar and shows the empty-list layout with
        // the invoice icon and tip.
        if (data.isEmpty()) {
            layout_bottom.visibility = View.GONE
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.iv_empty.setImageResource(R.drawable.ic_empty_invoice)
            viewReplacer.currentView.tv_tip.text = "暂无发票可以申请"
        } else {
            layout_bottom.visibility = View.VISIBLE
            viewReplacer.restore()
            // A refresh hands the adapter the new first page through setData, while onLoadMore
            // appends through addData.
            invoiceApplyAdapter.setData(data)
        }
    }

    override fun onLoadMore(data: List<InvoiceApplyListItem>) {
        if (data.size < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        invoiceApplyAdapter.addData(data)
    }

    override fun onFailed(error: String) {
        // Both finish calls run because the failure may belong to either a refresh or a load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Only load-more failures need undoing, because a failed refresh leaves currentPage at 1.
        if (currentPage > 1) currentPage--
        myToast(error)
    }

    @OnClick(R.id.layout_check, R.id.tv_action)
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_check -> {
                // The click lands on the surrounding layout_check, so the box is flipped here and
                // the new state is then passed to the adapter.
                check_all.isChecked = !check_all.isChecked
                invoiceApplyAdapter.checkAllOrNot(check_all.isChecked)
                tv_content.text =
                    "${invoiceApplyAdapter.getSelectIds().size}个订单${invoiceApplyAdapter.getTotalPrice()}元 " +
                            "单次最多可开¥${MAX_PRICE}"
                tv_action.isEnabled = invoiceApplyAdapter.getTotalPrice() > 0
            }

            R.id.tv_action -> {
                // Example: a selected total of 200001 shows the toast, while 200000 opens
                // IssueInvoiceActivity with the total and the adapter's selected-id string.
                if (invoiceApplyAdapter.getTotalPrice() > MAX_PRICE) {
                    myToast("最大开具金额不超过${MAX_PRICE}元")
                } else {
                    AnkoInternals.internalStartActivity(
                        requireActivity(), IssueInvoiceActivity::class.java, arrayOf(
                            "invoice_price" to invoiceApplyAdapter.getTotalPrice(),
                            "order_id" to invoiceApplyAdapter.getSelectStr()
                        )
                    )
                }
            }

        }
    }

    @Subscribe
    fun onInvoiceRefreshEvent(event: BaseEvent) {
        // Only event code EVENT_INVOCIE_REFRESH reloads the list from page 1; other BaseEvents are ignored.
        if (event.eventCode == BaseEvent.EVENT_INVOCIE_REFRESH) {
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invoice_apply_list
    }

}
