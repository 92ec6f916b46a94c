/*
 * Shows a paged list of tasks and asks the presenter for each page, sending the stored place name
 * and coordinates from MyApplication.locationInfo when present. initData calls loadData; if no
 * location is stored yet, location() asks for permission, and a successful fix calls loadData
 * again. The presenter answers through onLoadData, onLoadMore, onNullData or onFailed. currentPage
 * is shared by all of them. Only pull-up loading is enabled, and event-bus codes can restart the
 * first page.
 */
package com.velrovo.smjc.ui.task.bottom

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskHandAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.response.Item2
import com.velrovo.smjc.presenter.task.TaskHandPresenter
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.task.TaskHandView
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.fragment_task_hand.*
import kotlinx.android.synthetic.main.layout_empty_list.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.TaskDescriptionActivity

class TaskHandFragment : BaseFragment<TaskHandView, TaskHandPresenter>(), TaskHandView {

    private var tipDialog: PermissionTipDialog? = null

    /**
     * One-based page index: loadData resets it to 1, loadMoreData advances it, and onFailed steps
     * it back after a failed later page.
     */
    private var currentPage = 1
    /**
     * A page with fewer items than this marks the end, e.g. 13 items returned means no further
     * load-more.
     */
    private val pageSize = 20
    override fun createPresenter() = TaskHandPresenter()
    /**
     * Created on first use; requireContext makes this throw if the fragment is not attached at
     * that moment.
     */
    private val taskHomeAdapter by lazy {
        TaskHandAdapter(
            requireContext()
        )
    }
    /**
     * Wraps refreshLayout: replace swaps in the empty-list layout, restore brings the list back.
     */
    private val viewReplacer by lazy { ViewReplacer(refreshLayout) }

    override fun getLayoutId() = R.layout.fragment_task_hand

    /**
     * Can run more than once, because the TASK_HAND_DRAFT_BOX event calls it again.
     */
    override fun init() {

        refreshLayout.setOnLoadMoreListener { loadMoreData() }
        refreshLayout.setEnableRefresh(false)
        initAdapter()
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        if (NetworkUtils.isConnected()) {
            if (MyApplication.locationInfo == null) {
                location()
            } else {
                MyApplication.locationInfo?.let {
                    currentPage = 1
                    // Location text is joined with hyphens as province-region-district, with
                    // latitude and longitude passed separately.
                    mPresenter.getTaskHandList2(
                        currentPage, pageSize,
                        "${it.povoine_name}-${it.region_name}-${it.district}", "1",
                        it.latitude, it.longitude
                    )
                }
            }
        } else {
            // tv_tip belongs to the swapped-in layout_empty_list, so the replace must come before
            // setting its text.
            viewReplacer.replace(R.layout.layout_empty_list)
            tv_tip.text="暂时没有任务"
        }
    }

    private fun loadMoreData() {
        if (NetworkUtils.isConnected()) {
            if (MyApplication.locationInfo == null) {
                // Page 1 while nothing is listed yet (loadData waits for a location), then the next
                // page.
                currentPage = if (taskHomeAdapter.itemCount == 0) 1 else currentPage + 1
                // Requests without a location: an empty location string and no coordinates.
                mPresenter.getTaskHandList(currentPage, pageSize, "", "1")
            } else {
                MyApplication.locationInfo?.let {
                    // Incremented before the request, so onFailed can undo it if the page fails.
                    currentPage++
                    mPresenter.getTaskHandList2(
                        currentPage, pageSize,
                        "${it.povoine_name}-${it.region_name}-${it.district}", "1",
                        it.latitude, it.longitude
                    )
                }
            }
        } else {
            viewReplacer.replace(R.layout.layout_empty_list)
            tv_tip.text="暂时没有任务"
        }
    }


    private fun initAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(requireContext())
        // Keeps repeated init calls from stacking extra dividers.
        if (rlv_list.itemDecorationCount == 0) {
            rlv_list.addItemDecoration(
                RecycleViewDevider(
                    requireContext(),
                    RecyclerView.HORIZONTAL,
                    1,
                    Color.parseColor("#f0f0f0")
                )
            )
        }
        rlv_list.adapter = taskHomeAdapter

        taskHomeAdapter.setOnItemClickListener(object : OnItemClickListener<Item2> {
            override fun onItemClick(v: View, data: Item2?, position: Int) {
                // The detail screen opens only through CommonUtil.isLogin; activity!! throws if
                // the fragment is detached.
                CommonUtil.isLogin(activity!!) {
                    // Extras may be null because the clicked item is nullable.
                    requireActivity().startActivity<TaskDescriptionActivity>(
                        "url" to data?.link,
                        "task_id" to data?.th_id,
                        "status" to data?.status,
                        "title" to data?.name,
                        "activity" to "taskHand"
                    )
                }

            }

        })
    }

    override fun onLoadData(list: MutableList<Item2>) {
        if (list.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            tv_tip.text="暂时没有任务"
        } else {
            viewReplacer.restore()
            // The whole first page is handed to setData rather than appended.
            taskHomeAdapter.setData(list)
            // 一次 获取的数据不足一整屏时，禁止上拉加载更多
            if (list.size < pageSize) {
                refreshLayout.finishRefreshWithNoMoreData()

            } else {
                // Clears a no-more-data state left by an earlier short page, so scrolling can load
                // again.
                refreshLayout.setNoMoreData(false)
                refreshLayout.finishRefresh()
            }
        }
    }

    /**
     * Appends a later page, e.g. 20 items keeps load-more open, while 5 items closes it.
     */
    override fun onLoadMore(list: MutableList<Item2>) {
        if (list.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        taskHomeAdapter.addData(list)
    }

    override fun onNullData(error: String) {
        viewReplacer.replace(R.layout.layout_empty_list)
        tv_tip.text="暂时没有任务"

    }

    /**
     * Example: page 3 fails, so currentPage drops to 2 and the next scroll asks for page 3 again;
     * a failed first page only shows the toast.
     */
    override fun onFailed(error: String) {
        myToast(error)
        if (currentPage > 1) {
            currentPage--
            refreshLayout.finishLoadMore(false)
        }
    }

    @Subscribe
    fun onLocationEvent(event: BaseEvent) {
        // Codes EVENT_LOCATION, TASK_HAND_DRAFT_BOX3 and TASK_HAND_FRAGMENT reload from page 1; TASK_HAND_DRAFT_BOX re-runs init instead of reloading.
        if (event.eventCode == BaseEvent.EVENT_LOCATION) {
            loadData()
        } else if (event.eventCode == BaseEvent.TASK_HAND_DRAFT_BOX) {
            init()
        } else if (event.eventCode == BaseEvent.TASK_HAND_DRAFT_BOX3) {
            loadData()
        } else if(event.eventCode == BaseEvent.TASK_HAND_FRAGMENT){
            loadData()
        }
    }

    /**
     * 请求定位权限并开始定位
     */
    private fun location() {
        // A new dialog is built on each call and handed to the permission check below.
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(
            activity,
            tipDialog,
            0.8
        )
        // The listener is set before the permission check starts locating. On success the fix is
        // stored, so loadData takes the request path. On failure only tv_location changes, and no
        // list is requested.
        LocationManager.getInstance(mContext).setLocationListener(object :
            LocationListener {
            override fun locationSuccess(data: LocationInfo) {
                MyApplication.locationInfo = data
                loadData()

            }

            override fun locationFailed(error: String) {
                tv_location.text = "定位失败"

            }
        })
        XXPermissionCheck.permissions(
            mContext,
            tipDialog!!,
            "android.permission.ACCESS_FINE_LOCATION"
        ) { isOK ->
            if (isOK == 0) {
                // Locating starts only when the permission callback reports 0.
                LocationManager.getInstance(mContext).startLocation()
            }
        }
    }

}
