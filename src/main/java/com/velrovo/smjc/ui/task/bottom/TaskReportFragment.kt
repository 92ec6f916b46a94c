/*
 * Shows a paged list of task reports and opens a camera screen for a tapped report. Pages are
 * requested from the presenter with a fixed size of 20. Results come back through the view
 * callbacks: onLoadData replaces the stored model and the adapter data, while onLoadMore appends
 * rows. currentPage is shared by the load, load-more and failure paths, so each request must be
 * answered by one of these callbacks. A tap passes a region check, then a permission check, then a
 * login check before the camera activity starts.
 */
package com.velrovo.smjc.ui.task.bottom

import android.Manifest
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskReportAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.TaskReportItem
import com.velrovo.smjc.model.response.TaskReportListModel
import com.velrovo.smjc.presenter.task.TaskReportPresenter
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.task.TaskReportView
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class TaskReportFragment : BaseFragment<TaskReportView, TaskReportPresenter>(), TaskReportView {

    /**
     * Built lazily because requireView() only works once the fragment's view exists; the first use
     * is in onLoadData, after the view has been created.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    private val taskReportAdapter: TaskReportAdapter by lazy {
        TaskReportAdapter(mContext)
    }
    /**
     * Holds the region_list and title used by the item click check; only onLoadData replaces it,
     * so pages appended by onLoadMore do not change it.
     */
    var taskReportListModel = TaskReportListModel()

    private var tipDialog: PermissionTipDialog? = null

    private var currentPage: Int = 1
    private val pageSize: Int = 20

    override fun getLayoutId(): Int = R.layout.fragment_task_report

    override fun createPresenter(): TaskReportPresenter = TaskReportPresenter()


    override fun init() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { loadMoreData() }
        // Pull-to-refresh is off, so page 1 is reloaded only through initData or the event
        // handler.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        initAdapter()
        // Created here because the click handler uses tipDialog!!, so it must exist before any
        // item can be tapped.
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        // Resets paging so a reload always starts from page 1, even after several load-more pages.
        currentPage = 1
        mPresenter.getTaskReportList(currentPage, pageSize)
    }

    private fun loadMoreData() {
        currentPage++
        mPresenter.getTaskReportList(currentPage, pageSize)
    }

    private fun initAdapter() {
        requireView().findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rlv_list).addItemDecoration(RecycleViewDevider(mContext,
                LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0")))
        requireView().findViewById<RecyclerView>(R.id.rlv_list).adapter = taskReportAdapter
        taskReportAdapter.setOnItemClickListener(object : OnItemClickListener<TaskReportItem> {
            override fun onItemClick(view: View, data: TaskReportItem?, position: Int) {
                // The camera flow runs only when the current location's region name is in the
                // model's region_list; otherwise the model's title is shown as a toast.
                if (taskReportListModel.region_list.contains(MyApplication.locationInfo?.region_name)) {
                    XXPermissionCheck.permissionsMore(mContext,
                            tipDialog!!,
                            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION) { permissionListener ->
                        if (permissionListener == 0) {
                            // Runs only when the permission callback reports 0 for both camera and
                            // fine location.
                            CommonUtil.isLogin(activity!!) {
                                // The tapped item's cc_id is sent under the key ts_id, with type
                                // 3.
                                startActivity<KanCameraActivity>("type" to 3, "ts_id" to data?.cc_id,"ts_name" to data?.name)
                            }
                        }
                    }
                } else {
                    myToast(taskReportListModel.title)
                }
            }

        })
    }

    override fun onLoadData(data: TaskReportListModel) {
        taskReportListModel = data
        // An empty first page swaps the list for the empty-state layout; restore() brings the list
        // back on a later non-empty load.
        if (data.list.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
        } else {
            viewReplacer.restore()
            taskReportAdapter.setData(data.list)
            taskReportAdapter.notifyDataSetChanged()
        }
        // A short page means there is nothing more to load; for example, 7 rows against a page
        // size of 20 ends load-more.
        if (data.list.size < pageSize) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun onLoadMore(list: MutableList<TaskReportItem>) {
        // A full page of 20 leaves load-more enabled; a shorter one marks the end.
        if (list.size < pageSize) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        taskReportAdapter.addData(list)
    }

    override fun onFailed(error: String) {
        myToast(error)
        // Rolls back the page counter so the next pull asks for the same page again; for example,
        // if page 3 fails, currentPage returns to 2 and the next load-more requests 3.
        if (currentPage > 1) {
            currentPage--
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BaseEvent) {
        // Event TASK_REPORT_FRAGMENT reloads from page 1 and replaces the stored model.
        if (event.eventCode == BaseEvent.TASK_REPORT_FRAGMENT) {
            // Resets currentPage to 1 and clears any earlier rollback state.
            loadData()
        }
    }
}
