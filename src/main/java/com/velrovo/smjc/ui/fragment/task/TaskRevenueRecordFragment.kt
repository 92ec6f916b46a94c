/*
 * Shows paged income records with their total, and lets a tap on any row start a withdrawal. Each
 * page-1 reply from the presenter also sets cashPrice and isBindZFB, which the row click handler
 * reads. Without a bound account a tap opens the bind screen for a result. With one, a tap opens
 * the cash-out screen if the total is at least 10. Paging follows currentPage as in the other
 * record lists, and a cash-out event reloads page 1.
 */
package com.velrovo.smjc.ui.fragment.task

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskRevenueAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.TaskRevenueRecordItem
import com.velrovo.smjc.presenter.task.TaskRevenueRecordPresenter
import com.velrovo.smjc.ui.activity.task.TaskBindZFBActivity
import com.velrovo.smjc.ui.activity.task.TaskCashOutActivity
import com.velrovo.smjc.view.task.TaskRevenueRecordView

import kotlinx.android.synthetic.main.fragment_task_revenue_record.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class TaskRevenueRecordFragment :
    BaseFragment<TaskRevenueRecordView, TaskRevenueRecordPresenter>(),
    TaskRevenueRecordView {

    /**
     * Total from the latest page-1 reply, passed to the cash-out screen under the key cash; 0.0
     * until the first reply.
     */
    private var cashPrice = 0.0
    /**
     * True once a page-1 reply carries a non-empty alipay value, or once the bind screen returns
     * RESULT_OK; until then a tap opens the bind screen.
     */
    private var isBindZFB = false
    private val taskRevenueAdapter by lazy {
        TaskRevenueAdapter()
    }
    private var currentPage = 1
    private val pageSize = 20

    override fun createPresenter(): TaskRevenueRecordPresenter {
        return TaskRevenueRecordPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_revenue_record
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
        rlv_list.adapter = taskRevenueAdapter
        // One listener serves every row; the clicked item and position are ignored, and only the
        // two fields decide what opens.
        taskRevenueAdapter.setOnItemClickListener(object :
            OnItemClickListener<TaskRevenueRecordItem> {
            override fun onItemClick(view: View, item: TaskRevenueRecordItem?, position: Int) {
                // Binding comes first. A successful bind returns through onActivityResult with
                // request code TO_BIND_ZFB.
                if (isBindZFB) {
                    // A total of 9.5 shows the minimum-amount toast, while 10.0 or more opens the
                    // cash-out screen.
                    if (cashPrice < 10) {
                        myToast("满10元才可以提现哦!")
                    } else {
                        startActivity<TaskCashOutActivity>("cash" to cashPrice)
                    }
                } else {
                    // Alipay account is not bound yet; bind it first
                    startActivityForResult<TaskBindZFBActivity>(RequestCode.TO_BIND_ZFB)
                }
            }
        })
    }

    /**
     * Page 1 is the only request whose reply updates the total and the bind flag.
     */
    override fun initData() {
        currentPage = 1
        mPresenter.getTaskSettleMentInfo(currentPage, pageSize)
    }

    private fun loadMoreData() {
        currentPage++
        mPresenter.getTaskSettleMentInfo(currentPage, pageSize)
    }

    /**
     * The two fields are set before the list, so any tap after this reply sees the new total and
     * bind state.
     */
    override fun onLoadData(
        data: MutableList<TaskRevenueRecordItem>,
        total_price: Double,
        alipay: String
    ) {
        cashPrice = total_price
        isBindZFB = alipay.isNotEmpty()
        if (data.size < pageSize) {
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
        taskRevenueAdapter.setData(data, total_price)
    }

    /**
     * Later pages only append rows; cashPrice and isBindZFB keep their page-1 values.
     */
    override fun onLoadMore(data: MutableList<TaskRevenueRecordItem>) {
        if (data.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        taskRevenueAdapter.addData(data)
    }

    /**
     * Only the matching state is finished: above page 1 it steps back one page and ends load-more,
     * and at page 1 it ends refresh. The error text is shown as a toast.
     */
    override fun onFailed(error: String) {
        if (currentPage > 1) {
            currentPage--
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishRefresh()
        }
        myToast(error)
    }

    @Subscribe
    fun onCashOutEvent(event: BaseEvent) {
        // Code EVENT_CASH_OUT reloads from page 1, which also refreshes the total and the bind flag.
        if (event.eventCode == BaseEvent.EVENT_CASH_OUT) {
            initData()
        }
    }

    /**
     * Only RESULT_OK for TO_BIND_ZFB changes state. It sets the flag locally without a reload, so
     * the next tap goes straight to the threshold check with the current cashPrice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_BIND_ZFB -> {
                    isBindZFB = true
                }
            }
        }
    }
}
