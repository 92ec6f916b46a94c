/*
 * Shows a paged list of monitoring items for one station id, tsId, which arrives through a
 * TaskSMEvent. initData is empty, so nothing loads until that event or a pull gesture. A page-1
 * reply either replaces the list or swaps in the empty layout through viewReplacer, and later
 * pages are appended.
 */
package com.velrovo.smjc.ui.fragment.task

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskAdvertMonitorAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.TaskSMEvent
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.presenter.task.TaskSpecialSurveyPresenter
import com.velrovo.smjc.view.task.TaskSpecialSurveyView
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.fragment_task_outside_sm.*

import org.greenrobot.eventbus.Subscribe

class TaskSpecialSurveyFragment :
    BaseFragment<TaskSpecialSurveyView, TaskSpecialSurveyPresenter>(),
    TaskSpecialSurveyView {

    private val taskSpecialSurveyAdapter by lazy {
        TaskAdvertMonitorAdapter()
    }

    override fun createPresenter(): TaskSpecialSurveyPresenter {
        return TaskSpecialSurveyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_outside_sm
    }

    override fun init() {
        refreshLayout.setOnRefreshListener { loadData() }

        refreshLayout.setOnLoadMoreListener { loadMore() }

        initAdapter()
    }

    private fun initAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(requireActivity())
        rlv_list.addItemDecoration(
            RecycleViewDevider(
                requireActivity(),
                0
            )
        )
        rlv_list.adapter = taskSpecialSurveyAdapter
    }

    /**
     * Station id from the latest TaskSMEvent; until one arrives it is 0, and a refresh or
     * load-more requests with 0.
     */
    private var tsId = 0

    private var currentPage = 1
    private val pageSize = 20

    private fun loadData() {
        currentPage = 1
        mPresenter.getTaskSpecialSurvey(tsId, currentPage, pageSize)
    }

    private fun loadMore() {
        currentPage++
        mPresenter.getTaskSpecialSurvey(tsId, currentPage, pageSize)
    }

    override fun initData() {

    }

    /**
     * An empty first page swaps the list for layout_empty_list and leaves the old adapter rows in
     * place. A non-empty page restores the list before setting the data, so the empty view clears
     * once items return.
     */
    override fun onLoadData(data: MutableList<TaskAdvertMonitorItem>) {
        refreshLayout.finishRefresh()
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
        } else {
            viewReplacer.restore()
            taskSpecialSurveyAdapter.setData(data)
        }
    }

    /**
     * No short-page check here, so load-more stays enabled after the last page.
     */
    override fun onLoadMore(data: MutableList<TaskAdvertMonitorItem>) {
        refreshLayout.finishLoadMore()
        taskSpecialSurveyAdapter.addData(data)
    }

    /**
     * Steps the page back only above 1, so the next load-more retries the same page.
     */
    override fun onFailed(error: String) {
        if (currentPage > 1) currentPage--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * Each event switches to the given station and reloads from page 1, replacing the previous
     * station's rows.
     */
    @Subscribe
    fun onTaskStationEvent(event: TaskSMEvent) {
        tsId = event.ts_id
        loadData()
    }


    /**
     * Created on first use around rlv_list, so it must not be used before the layout is inflated.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(rlv_list)
    }


}
