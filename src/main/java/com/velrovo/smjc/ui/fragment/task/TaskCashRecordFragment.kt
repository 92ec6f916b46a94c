/*
 * Shows a paged list of cash-out records with a total amount, driven by the pull-to-refresh and
 * load-more gestures on refreshLayout. Each gesture asks the presenter for one page, and the reply
 * comes back through onLoadData for page 1 or onLoadMore for later pages. Both callbacks end the
 * gesture's loading state and feed the adapter. currentPage is shared by all these paths: refresh
 * resets it, load-more advances it and a failure steps it back.
 */
package com.velrovo.smjc.ui.fragment.task

import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskCashAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.TaskCashRecordItem
import com.velrovo.smjc.presenter.task.TaskCashRecordPresenter
import com.velrovo.smjc.view.task.TaskCashRecordView

import kotlinx.android.synthetic.main.fragment_task_cash_record.*

import org.greenrobot.eventbus.Subscribe

class TaskCashRecordFragment :
    BaseFragment<TaskCashRecordView, TaskCashRecordPresenter>(),
    TaskCashRecordView {

    private val taskCashAdapter by lazy {
        TaskCashAdapter()
    }
    /**
     * Page of the latest request; after a failed load-more it is stepped back, so it again names
     * the last page received.
     */
    private var currentPage = 1
    /**
     * Rows asked per page; a reply shorter than this, for example 12 rows, marks the end of the
     * list.
     */
    private val pageSize = 20

    override fun createPresenter(): TaskCashRecordPresenter {
        return TaskCashRecordPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_cash_record
    }

    override fun init() {
        refreshLayout.setOnRefreshListener { initData() }

        refreshLayout.setOnLoadMoreListener { loadMoreData() }

        initAdapter()
    }

    private fun initAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(context!!)
        rlv_list.addItemDecoration(
            RecycleViewDevider(
                context!!,
                0,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        rlv_list.adapter = taskCashAdapter
    }

    /**
     * Runs on refresh and on cash-out events; resetting to 1 makes the next load-more ask for page
     * 2.
     */
    override fun initData() {
        currentPage = 1
        mPresenter.getCashRecordList(currentPage, pageSize)
    }

    /**
     * The page moves before the request, for example from 3 to 4; onFailed returns it to 3, so a
     * retry asks for the same page.
     */
    private fun loadMoreData() {
        currentPage++
        mPresenter.getCashRecordList(currentPage, pageSize)
    }

    /**
     * The first page replaces the adapter rows and total, and a short page turns off further
     * load-more.
     */
    override fun onLoadData(data: MutableList<TaskCashRecordItem>, total_price: Double) {
        if (data.size < pageSize) {
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
        taskCashAdapter.setData(data, total_price)
    }

    override fun onLoadMore(data: MutableList<TaskCashRecordItem>) {
        if (data.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        taskCashAdapter.addData(data)
    }

    /**
     * Ends both the refresh and the load-more state, whichever was running; the page only steps
     * back above 1, so it never drops below 1.
     */
    override fun onFailed(error: String) {
        if (currentPage > 1) currentPage--
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }

    @Subscribe
    fun onCashOutEvent(event: BaseEvent) {
        // Only code EVENT_CASH_OUT reloads the list from page 1.
        if (event.eventCode == BaseEvent.EVENT_CASH_OUT) {
            initData()
        }
    }
}
