/*
 * Shows a paged, searchable list of advert monitoring tasks for one station inside a
 * pull-to-refresh layout. Pull-to-refresh, the debounced search box and station events all go
 * through loadData, which resets to page 1 and asks the presenter for data. Load-more advances
 * currentPage instead. The presenter answers through onLoadData, onLoadMore or onFailed, which
 * fill the adapter, swap in an empty-list layout and close the refresh indicators. Every request
 * is built from the shared tsId, search and currentPage.
 */
package com.velrovo.smjc.ui.task.head.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskAdvertMonitorAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.TaskSMEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.presenter.task.TaskAdvertMonitorPresenter
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.task.TaskAdvertMonitorView
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.ethanhua.skeleton.ViewReplacer
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_task_advert_sm.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class TaskAdvertMonitorFragment :
    BaseFragment<TaskAdvertMonitorView, TaskAdvertMonitorPresenter>(),
    TaskAdvertMonitorView {
    /**
     * Station id sent with each request; it stays 0 until the cache or a station event sets it.
     */
    private var tsId: Int = 0


    private val taskAdvertSMAdapter by lazy { TaskAdvertMonitorAdapter() }

    /**
     * 1-based page number; loadData resets it, loadMore advances it and onFailed rolls it back.
     */
    private var currentPage = 1
    private val pageSize = 20
    private var search = ""
    private var searchDisposable: Disposable? = null


    /**
     * Swaps refreshLayout for the empty-list layout and back; it is lazy so it is built only after
     * the layout views exist.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(
            refreshLayout
        )
    }

    override fun createPresenter(): TaskAdvertMonitorPresenter {
        return TaskAdvertMonitorPresenter()
    }

    override fun init() {
        refreshLayout.setOnRefreshListener { loadData() }
        refreshLayout.setOnLoadMoreListener { loadMore() }

        initAdapter()

        layout_search.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        layout_search.findViewById<TextView>(R.id.tv_filter).visibility = View.GONE
        layout_search.findViewById<ClearEditTextView>(R.id.edt_search).setHint("请输入任务名称")
        //edt_search任务搜索网络请求
        searchDisposable = RxTextView.afterTextChangeEvents(edt_search).debounce(1, TimeUnit.SECONDS).subscribe {
            search = it.view().text.toString()
            loadData()
        }
    }

    private fun initAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(requireActivity())
        rlv_list.addItemDecoration(RecycleViewDevider(requireActivity(), LinearLayoutManager.HORIZONTAL))
        rlv_list.adapter = taskAdvertSMAdapter
        taskAdvertSMAdapter.setOnItemClickListener(object : OnItemClickListener<TaskAdvertMonitorItem> {
            override fun onItemClick(view: View, item: TaskAdvertMonitorItem, position: Int) {
                // Opens the detail screen and passes the tapped item under the "detail" key.
                AnkoInternals.internalStartActivity(requireActivity(), TaskAdvertDetailActivity::class.java, arrayOf("detail" to item))
            }
        })
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        // The cached station id takes priority: when present and numeric it overwrites tsId, even
        // a value just set by a station event; otherwise tsId keeps its previous value.
        val ad: String? = ACache.get(mContext).getAsString("monitoringStationid")
        if (!ad.isNullOrEmpty()) {
            try {
                tsId = ACache.get(mContext).getAsString("monitoringStationid").toInt()
            } catch (e: NumberFormatException) {
                Log.e("")
            }
        }
        currentPage = 1
        Log.e("当前页面：TaskAdvertMonitorFragment:" + tsId+":"+search )
        mPresenter.getTaskAdvertMonitor(tsId,search,currentPage, pageSize)
    }

    /**
     * Requests the next page with the current station and search; the result arrives in
     * onLoadMore, or in onFailed.
     */
    private fun loadMore() {
        currentPage++
        mPresenter.getTaskAdvertMonitor(tsId,search,currentPage, pageSize)
    }

    /**
     * Replaces the adapter data with the first page. With 1 to 4 items the refresh ends with no
     * more data, which turns off load-more. With none, the empty layout is shown and the refresh
     * simply ends. With 5 or more, the refresh ends normally.
     */
    override fun onLoadData(data: List<TaskAdvertMonitorItem>) {
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
        } else {
            viewReplacer.restore()
            viewReplacer.replace(refreshLayout)
            taskAdvertSMAdapter.setData(data)
        }
        if (data.size < 5) {
            if (data.isNotEmpty())
                refreshLayout.finishRefreshWithNoMoreData()
            else
                refreshLayout.finishRefresh()
        } else {
            if (data.isNotEmpty())
                refreshLayout.finishRefresh()
        }
    }

    /**
     * Appends the page after the existing rows instead of replacing them.
     */
    override fun onLoadMore(data: List<TaskAdvertMonitorItem>) {
        refreshLayout.finishLoadMore()
        taskAdvertSMAdapter.addData(data)
    }

    override fun onFailed(error: String) {
        // Undoes the page bump so a later load-more asks for the same page again; e.g. a failed
        // page 3 sets it back to 2, and the next attempt asks for 3. Page 1 is never lowered.
        if (currentPage > 1) currentPage--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
    @Subscribe
    fun onTaskStationEvent(event: TaskSMEvent){
        tsId = event.ts_id
        loadData()
    }


    override fun onDestroyView() {
        // Stops the search subscription so debounced text changes no longer trigger loads once the
        // view is gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_task_advert_sm

}
