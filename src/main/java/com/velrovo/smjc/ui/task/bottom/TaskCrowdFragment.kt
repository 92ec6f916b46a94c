/*
 * Shows a paged list of tasks in a RecyclerView and fetches each page through TaskHandPresenter.
 * When there is nothing to show or no network, it swaps the list for an empty-state layout. The
 * presenter answers through the TaskHandView callbacks: onLoadData replaces the list with the
 * first page, onLoadMore appends later pages, and onFailed undoes a page step. currentPage is
 * shared by both load paths and the failure callback. EventBus events restart loading from the
 * first page.
 */
package com.velrovo.smjc.ui.task.bottom

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskHandAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.Item2
import com.velrovo.smjc.presenter.task.TaskHandPresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.TaskDescriptionActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.view.task.TaskHandView
import com.ethanhua.skeleton.ViewReplacer
import kotlinx.android.synthetic.main.fragment_task_crowd.*
import kotlinx.android.synthetic.main.layout_empty_list.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class TaskCrowdFragment : BaseFragment<TaskHandView, TaskHandPresenter>(), TaskHandView {

    private val taskHomeAdapter: TaskHandAdapter by lazy {
        TaskHandAdapter(requireContext())
    }
    private val viewReplacer: ViewReplacer by lazy {
        // Lazy, so it wraps refreshLayout only on first use, which must come after the fragment's
        // view exists.
        ViewReplacer(refreshLayout)
    }
    override fun init() {

        refreshLayout.setOnLoadMoreListener {
            loadMoreData()
        }
        // Pull-to-refresh is off, so the first page comes only from loadData and later pages only
        // from load-more.
        refreshLayout.setEnableRefresh(false)

        initAdapter()

    }

    override fun initData() {
        loadData()
    }

    private var currentPage = 1
    private val pageSize = 20

    private fun loadData() {
        if (NetworkUtils.isConnected()) {
            // Without location info the area argument is an empty string; otherwise it is the
            // three location fields joined by hyphens, e.g. "A-B-C".
            if(MyApplication.locationInfo == null){
                // Resetting to 1 makes later load-more calls count up from the first page again.
                currentPage = 1
                mPresenter.getTaskHandList(
                    currentPage,
                    pageSize,
                    "",
                    "2"
                )
            }else{
                MyApplication.locationInfo?.let { myLocation ->
                    currentPage = 1
                    mPresenter.getTaskHandList(
                        currentPage,
                        pageSize,
                        "${myLocation.povoine_name}-${myLocation.region_name}-${myLocation.district}",
                        "2"
                    )
                }
            }

        } else {
            // Offline, the empty layout and tip are shown and currentPage stays unchanged.
            viewReplacer.replace(R.layout.layout_empty_list)
            tv_tip.text = "暂时没有任务"
        }


    }

    private fun loadMoreData() {
        if (NetworkUtils.isConnected()) {
            if(MyApplication.locationInfo == null){
                // The page is advanced before the request; onFailed steps it back, so a failed
                // page 3 leaves currentPage at 2 and the next load-more asks for page 3 again.
                currentPage++
                mPresenter.getTaskHandList(
                    currentPage,
                    pageSize,
                    "",
                    "2"
                )
            }else{
                MyApplication.locationInfo?.let { myLocation ->
                    currentPage++
                    mPresenter.getTaskHandList(
                        currentPage,
                        pageSize,
                        "${myLocation.povoine_name}-${myLocation.region_name}-${myLocation.district}",
                        "2"
                    )
                }
            }

        } else {
            viewReplacer.replace(R.layout.layout_empty_list)
            tv_tip.text = "暂时没有任务"
        }


    }

    private fun initAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(requireContext())
        // Guards against stacking a second divider when initAdapter runs again through init() from
        // onLocationEvent.
        if (rlv_list.itemDecorationCount == 0) {
            rlv_list.addItemDecoration(
                RecycleViewDevider(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    1,
                    Color.parseColor("#f0f0f0")
                )
            )
        }
        rlv_list.adapter = taskHomeAdapter

        taskHomeAdapter.setOnItemClickListener(object : OnItemClickListener<Item2> {
            override fun onItemClick(view: View, item: Item2?, position: Int) {
                CommonUtil.isLogin(activity!!) {
                    // Passes the tapped item's fields as extras, with "activity" set to
                    // "taskCrowd".
                    startActivity<TaskDescriptionActivity>(
                        "url" to item?.link,
                        "task_id" to item?.th_id,
                        "status" to item?.status,
                        "title" to item?.name,
                        "activity" to "taskCrowd"
                    )
                }
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_task_crowd
    override fun createPresenter(): TaskHandPresenter {
        return TaskHandPresenter()
    }

    override fun onLoadData(list: List<Item2>) {
        if (list.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            tv_tip.text = "暂时没有任务"
        } else {
            viewReplacer.restore()
            taskHomeAdapter.setData(list)
            // A page shorter than pageSize is taken as the last one: 12 items ends paging, while
            // exactly 20 keeps load-more enabled.
            if (list.size < pageSize) {
                refreshLayout.finishRefreshWithNoMoreData()
            } else {
                // Clears a no-more-data state left by an earlier short list, so load-more works
                // again after a reload.
                refreshLayout.setNoMoreData(false)
                refreshLayout.finishRefresh()
            }
        }
    }

    override fun onLoadMore(list: List<Item2>) {
        // Same short-page rule as onLoadData, applied to appended pages.
        if (list.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        taskHomeAdapter.addData(list)

    }

    override fun onFailed(error: String) {
        myToast(error)
        // Only load-more failures roll the page back; a failed first page leaves currentPage at 1.
        if (currentPage > 1) {
            currentPage--
            refreshLayout.finishLoadMore(false)
        }
    }

    override fun onNullData(error: String) {
        viewReplacer.replace(R.layout.layout_empty_list)
        tv_tip.text = "暂时没有任务"
    }

    /**
     * Both subscribers receive every BaseEvent and act only on their own codes.
     */
    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        // Either code reloads from page one, replacing the current list.
        if (event.eventCode == BaseEvent.TASK_HAND_DRAFT_BOX3) {
            loadData()
        } else if (event.eventCode == BaseEvent.TASK_CROWD_FRAGMENT) {
            loadData()
        }
    }


    @Subscribe
    fun onLocationEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_LOCATION) {
            loadData()
        }else if (event.eventCode == BaseEvent.TASK_CROWD_DRAFT_BOX) {
            // Re-runs setup only: it rebinds the listener and adapter without loading data, and
            // the decoration check keeps the divider single.
            init()
        }
    }
}
