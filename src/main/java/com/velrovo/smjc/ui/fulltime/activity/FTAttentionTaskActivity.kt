/*
 * Shows a paged, searchable list of TaskAdvertMonitorItem entries that the presenter loads for the
 * user id cached in ACache. initData wires pull-to-refresh, load-more and a search box to the same
 * presenter list request. Results come back through onLoadData for first-page loads and through
 * onLoadMore for later pages. The shared page field is reset to 1 by refresh, search and follow
 * changes, and it is raised only in onLoadMore. Leaving the screen posts a BaseEvent with code
 * 3013 on EventBus.
 */
package com.velrovo.smjc.ui.fulltime.activity

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskAdvertMonitorAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.ui.fulltime.presenter.FTAttentionTaskPresenter
import com.velrovo.smjc.ui.fulltime.view.FTAttentionTaskView
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ToolBarManager
import com.ethanhua.skeleton.ViewReplacer
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_fulltima_attentiontask.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 * Description:关注任务
 */
class FTAttentionTaskActivity : BaseActivity<FTAttentionTaskView, FTAttentionTaskPresenter>(), ToolBarManager,
    FTAttentionTaskView {

    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolbar) }

    /**
     * Swaps the refresh layout for an empty-list layout when a first-page load returns nothing;
     * restore puts the list back.
     */
    private val viewReplacer: ViewReplacer by lazy { ViewReplacer(find<SmartRefreshLayout>(R.id.refreshLayout)) }

    private val taskAdvertSMAdapter: TaskAdvertMonitorAdapter by lazy { TaskAdvertMonitorAdapter() }

    /**
     * Holds the last page number that has actually been received, so load-more requests page + 1.
     */
    private var page = 1

    private val pageSize = 20

    var search = ""

    override fun backClick(view: View) {
        // backClick posts the event before finishing, and onBackPressed posts it too, so both exit
        // paths send 3013.
        EventBus.getDefault().post(BaseEvent(3013))
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(BaseEvent(3013))
    }

    override fun createPresenter(): FTAttentionTaskPresenter = FTAttentionTaskPresenter()

    override fun init() {
        initImmersionBar()
        initTaskStationToolBar("关注任务")
    }

    override fun initData() {
        // Refresh restarts at page 1 with the current search text; every list call passes 1 as the
        // second argument.
        refreshLayout.setOnRefreshListener { page = 1; mPresenter.getTFTGetlist(ACache.get(this).getAsObject("user_id") as Int, 1, search, page, pageSize) }
        // The request asks for the next page; the page number is raised only when it arrives.
        refreshLayout.setOnLoadMoreListener { mPresenter.getTFTGetlist(ACache.get(this).getAsObject("user_id") as Int, 1, search, page + 1, pageSize) }
        rlv_list.layoutManager = LinearLayoutManager(mContext)
        rlv_list.addItemDecoration(RecycleViewDevider(this, 0))
        rlv_list.adapter = taskAdvertSMAdapter
        // The one-second time skip drops text-change events emitted during the first second after
        // subscribing, so the initial event does not trigger a second load alongside the one at
        // the end of initData.
        RxTextView.afterTextChangeEvents(edt_search).skip(1, TimeUnit.SECONDS).dispatchDefault().subscribe {
            page = 1
            // Both branches send the same first-page request; only the stored search text differs,
            // set to the typed text or cleared.
            if (it.view().text.isNotEmpty()) {
                this.search = it.view().text.toString()
                mPresenter.getTFTGetlist(ACache.get(this).getAsObject("user_id") as Int, 1, search, page, pageSize) //搜索
            } else {
                search = ""
                mPresenter.getTFTGetlist(ACache.get(this).getAsObject("user_id") as Int, 1, search, page, pageSize)
            }
        }
        // Initial load: page 1 with an empty search.
        mPresenter.getTFTGetlist(ACache.get(this).getAsObject("user_id") as Int, 1, search, page, pageSize)
    }

    override fun onLoadData(data: MutableList<TaskAdvertMonitorItem>) {
        if (data.isEmpty() || data.size == 0) {
            refreshLayout.finishRefresh()
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.find<TextView>(R.id.tv_tip).text = "当页面还没有数据哦！"
        } else {
            // A short page, such as 12 items when pageSize is 20, marks the end so load-more
            // stops; a full page of 20 keeps it enabled.
            if (data.size < pageSize) refreshLayout.finishRefreshWithNoMoreData() else refreshLayout.finishRefresh()
            viewReplacer.restore()
            // setData replaces the whole list, because this path handles only first-page results.
            taskAdvertSMAdapter.setData(data)
            taskAdvertSMAdapter.notifyDataSetChanged()
            taskAdvertSMAdapter.setOnItemClickListener(object : OnItemClickListener<TaskAdvertMonitorItem> {
                override fun onItemClick(view: View, data: TaskAdvertMonitorItem?, position: Int) {
                    if (view.id == R.id.attention) {
                        // A tap on the attention view sends the item's current is_follow value and
                        // the tft_id of the item at that position. Any other tap opens the detail
                        // screen with the item.
                        mPresenter.getTFTFollow(data?.is_follow!!, taskAdvertSMAdapter.dataList[position].tft_id, 0, search, page, pageSize)
                    } else {
                        startActivity<TaskAdvertDetailActivity>("detail" to data)
                    }
                }
            })
        }
    }

    override fun onLoadMore(data: MutableList<TaskAdvertMonitorItem>) {
        // Raising page here keeps it in step with the data; for example, after page 1 a load-more
        // asks for page 2, and page becomes 2 only when that data arrives.
        page++
        if (data.size < pageSize) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
        taskAdvertSMAdapter.addData(data)
        // This replaces the listener set in onLoadData with one that handles clicks the same way.
        taskAdvertSMAdapter.setOnItemClickListener(object : OnItemClickListener<TaskAdvertMonitorItem> {
            override fun onItemClick(view: View, data: TaskAdvertMonitorItem?, position: Int) {
                if (view.id == R.id.attention) {
                    mPresenter.getTFTFollow(data?.is_follow!!, taskAdvertSMAdapter.dataList[position].tft_id, 0, search, page, pageSize)
                } else {
                    startActivity<TaskAdvertDetailActivity>("detail" to data)
                }
            }
        })
    }

    /**
     * Errors are only shown as a toast.
     */
    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun onSuccess(data: MutableList<TaskAdvertMonitorItem>, is_follow: Int) {
        // The cancel message is shown only when the follow value sent was 1.
        if (is_follow==1){
            myToast("已取消关注")
        }
        // The list is reloaded from the first page with the current search after a follow change.
        page = 1
        mPresenter.getTFTGetlist(ACache.get(this).getAsObject("user_id") as Int, 1, search, page, pageSize)
    }

    override fun getLayoutId(): Int = R.layout.activity_fulltima_attentiontask
}
