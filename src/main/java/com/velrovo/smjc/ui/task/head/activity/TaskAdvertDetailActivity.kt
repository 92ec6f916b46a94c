/*
 * Shows one outdoor monitoring task, with a tab strip that switches four fragments inside one
 * container above a parameter list and a collapsible reporting list. initFragment reads the
 * "detail" intent item, starts the presenter request and gives the fragments their links, and
 * onSuccess later fills the reporting section and the last fragment's arguments. The toolbar back
 * button, the back key and the footprint dialog follow one rule: while PositionServer runs, the
 * user is asked first, and confirming stops that service for tft_id.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.TaskAdvertDetailInfo
import com.velrovo.smjc.model.response.TaskAdvertDetailModel
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.model.response.TaskJsonParam
import com.velrovo.smjc.net.newobserver.PositionServer
import com.velrovo.smjc.net.newobserver.ServiceUtils
import com.velrovo.smjc.presenter.task.TaskAvertADetailPresenter
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.main.WebViewFragment
import com.velrovo.smjc.ui.task.head.activity.taskmonitor.TaskExecuteRecordActivity
import com.velrovo.smjc.ui.task.head.fragment.AdvertDetailFragment
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskAdvertADetailView
import com.velrovo.smjc.widget.dialog.task.FootprintDialog
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class TaskAdvertDetailActivity : BaseActivity<TaskAdvertADetailView, TaskAvertADetailPresenter>(),
    TaskAdvertADetailView, ToolBarManager,OnDialogClickListener<Any>{
    companion object {
        /**
         * This companion value is shared by all instances. The layout listener in init overwrites
         * it with the container's measured height on every layout pass.
         */
        var fragmentHeight: Int = 0
    }
    /**
     * Tracks whether the reporting list is expanded. Both the information click handler and
     * onSuccess set it, and the handler reads it to decide which way to toggle.
     */
    private var infoOpen = false

    private var mIndex = 0
    private var mTaskId: Int = 0
    private var tft_id: Int = 0

    private val outsideDetailFragment: AdvertDetailFragment by lazy { AdvertDetailFragment() }

    private val taskDescribeFragment: WebViewFragment by lazy { WebViewFragment() }

    private val taskRulesFragment: WebViewFragment by lazy { WebViewFragment() }

    private val taskOtherFragment: WebViewFragment by lazy { WebViewFragment() }

    /**
     * Filled by initFragment in the same order as the tab names in initTab, so a tab position
     * indexes straight into this list.
     */
    private val fragments: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }

    private val footprintDialog: FootprintDialog<Any> by lazy { FootprintDialog(this, this) }

    private val paramAdapter : ParamAdapter by lazy { ParamAdapter(this) }

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    var mTaskName : String = ""
    /**
     * This follows the same rule as the back key. With PositionServer running it only shows the
     * dialog, and the dialog's confirm branch in onDialogClick then stops the service.
     */
    override fun backClick(view: View) {
        if (ServiceUtils.isServiceRunning(this,PositionServer::class.java)){
            footprintDialog.setData(
                "此任务需要外勒打卡，\n" + "是否签退?",
                ContextCompat.getColor(this, R.color.blue_3A),
                ContextCompat.getColor(this, R.color.black_33), "", 0
            )
            footprintDialog.show()
        }else{
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the service is running, returning true consumes the event, so default back handling
        // does not close the screen while the dialog is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ServiceUtils.isServiceRunning(this,PositionServer::class.java)){
                footprintDialog.setData(
                    "此任务需要外勒打卡，\n" + "是否签退?",
                    ContextCompat.getColor(this, R.color.blue_3A),
                    ContextCompat.getColor(this, R.color.black_33), "", 0
                )
                footprintDialog.show()
                return true
            }else{
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onMenuItemClick(item: Int) {
        // The clicked item is ignored, so every menu item opens the execute record screen.
        // mTaskName stays empty until setDetailInfo has run.
        startActivity<TaskExecuteRecordActivity>(Pair("task_id", mTaskId),Pair("task_name", mTaskName))
    }

    override fun createPresenter(): TaskAvertADetailPresenter = TaskAvertADetailPresenter()

    override fun init() {
        initImmersionBar(R.color.main_color)
        initTaskAdvertDetailToolBar("户外监测详情")
        //初始化tap

        initTab()


        // The listener stays registered, so fragmentHeight follows the container through later
        // resizes and not just the first layout.
        findViewById<FrameLayout>(R.id.layout_container).viewTreeObserver.addOnGlobalLayoutListener(
            ViewTreeObserver.OnGlobalLayoutListener {
            //                记录fragment高度
                fragmentHeight = findViewById<FrameLayout>(R.id.layout_container).measuredHeight
            })
        // initFragment runs after initTab has attached reportAdapter to inforList, so a response
        // that arrives later finds the list ready.
        initFragment()
        findViewById<LinearLayout>(R.id.information).setOnClickListener {
            // Collapsing hides the list and its title, changes the label and turns the arrow 180
            // degrees. Expanding reverses all four changes, which is the same state onSuccess sets
            // when reports exist.
            if (infoOpen) {
                infoOpen = false
                findViewById<MaxHeightRecyclerView>(R.id.inforList).visibility = View.GONE
                findViewById<TextView>(R.id.infotitle).visibility = View.GONE
                findViewById<TextView>(R.id.infoTv).text = "报备信息"
                findViewById<ImageView>(R.id.ic_camera).rotation = 180f
            } else {
                infoOpen = true
                findViewById<TextView>(R.id.infotitle).visibility = View.VISIBLE
                findViewById<MaxHeightRecyclerView>(R.id.inforList).visibility = View.VISIBLE
                findViewById<TextView>(R.id.infoTv).text = "收起"
                findViewById<ImageView>(R.id.ic_camera).rotation = 0f
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(msg: String) {
        if(msg == "typeTaskAdvertRefresh"){
            initData()
        }
    }

    private fun initFragment() {
        fragments.add(outsideDetailFragment)
        fragments.add(taskDescribeFragment)
        fragments.add(taskRulesFragment)
        fragments.add(taskOtherFragment)
        // When "detail" is missing, no request is sent, mTaskId stays 0 and the fragments get no
        // arguments, but the first fragment is still added below.
        val advertItem = intent.getParcelableExtra<TaskAdvertMonitorItem>("detail")

        if (advertItem != null) {
            showLoading()
            //获取任务详情
            mPresenter.getTaskOutSideDetail(advertItem.tft_id)
            mTaskId = advertItem.tft_id
            // Arguments are attached before these fragments are added. The fourth fragment waits
            // for onSuccess because its arguments need the file path from the response.
            outsideDetailFragment.arguments = Bundle().apply {
                putInt("id", mTaskId)
            }

            taskDescribeFragment.arguments = Bundle().apply {
                putString("url", advertItem.link_desc)
                putInt("type",1)
            }

            taskRulesFragment.arguments = Bundle().apply {
                putString("url", advertItem.link_standard)
                putInt("type",1)
            }

        }
        supportFragmentManager.beginTransaction().add(R.id.layout_container, fragments[mIndex])
            .show(
                fragments[mIndex]
            ).commit()
    }


    private fun initTab() {
        findViewById<RecyclerView>(R.id.rlv_param).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_param).addItemDecoration(SpaceItemDecoration(
            DensityUtil.dp2px(12f).toInt(), 12, true, true))
        findViewById<RecyclerView>(R.id.rlv_param).adapter = paramAdapter

        findViewById<MaxHeightRecyclerView>(R.id.inforList).layoutManager = LinearLayoutManager(this)
        findViewById<MaxHeightRecyclerView>(R.id.inforList).addItemDecoration(SpaceItemDecoration(
            DensityUtil.dp2px(12f).toInt(), 12, true, true))
        findViewById<MaxHeightRecyclerView>(R.id.inforList).adapter = reportAdapter
        var tabNames: Array<String> = arrayOf(
            "执行目标",
            "任务描述",
            "监测标准",
            "附表"
        )
        //动态添加Tab
        for (tab in tabNames) {
            findViewById<TabLayout>(R.id.tabLayout).addTab(
                findViewById<TabLayout>(R.id.tabLayout).newTab().setText(
                    tab
                )
            )
        }
        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first tab does not call switchTab. Fragment 0 is shown by initFragment instead.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                switchTab(tab?.position ?: 0)
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

        })
    }


    private fun switchTab(index: Int) {
        // Reselecting the index already shown is a no-op, so the transaction below never hides and
        // shows the same fragment.
        if (mIndex == index) {
            return
        }
        with(supportFragmentManager.beginTransaction()) {
            if (mIndex != -1) {
                hide(fragments[mIndex])
            }
            // A fragment is added only on its first visit and shown afterwards. For example, going
            // from tab 0 to tab 2 hides fragment 0 and adds fragment 2, and going back to 0 just
            // shows it again.
            if (fragments[index].isAdded) {
                show(fragments[index])
            } else {
                add(R.id.layout_container, fragments[index]).show(fragments[index])
            }
            // State loss is allowed so that a tab change committed after the state is saved does
            // not throw.
            commitAllowingStateLoss()
        }
        mIndex = index
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_task_outside_monitor_detail
    }

    override fun initData() {
    }

    fun setDetailInfo(info: TaskAdvertDetailInfo) {
        mTaskName = info.name
        toolBar.findViewById<TextView>(R.id.tv_title).text = info.name
        findViewById<TextView>(R.id.tv_action_num).text = info.execute.toString()
        findViewById<TextView>(R.id.tv_action_total).text = info.execute_total.toString()
        findViewById<TextView>(R.id.tv_access_num).text = info.pass.toString()
        findViewById<TextView>(R.id.tv_access_total).text = info.pass_total.toString()
        findViewById<TextView>(R.id.tv_total_num).text = info.total.toString()

        // The list always starts with two fixed rows, time then place, both marked effective when
        // status is 0 or 2, followed by info.json_param. With three json params, the adapter gets
        // five rows.
        val params = ArrayList<TaskJsonParam>()
        params.add(
            TaskJsonParam(
                "规定时间", info.monitor_date, info.status == 0 || info.status == 2
            )
        )
        params.add(
            TaskJsonParam(
                "规定地点", info.region_area, info.status == 0 || info.status == 2
            )
        )
        params.addAll(info.json_param)
        paramAdapter.setData(params)
    }

    override fun onSuccess(data: TaskAdvertDetailModel) {
        hideLoading()

        // The intent item is read again here for its annex link. If the extra is missing, the url
        // is null while the pdf path still comes from the response.
        val advertItem = intent.getParcelableExtra<TaskAdvertMonitorItem>("detail")
        taskOtherFragment.arguments = Bundle().apply {
            putString("url", advertItem?.link_annex)
            putInt("type",2)
            putString("pdfurl", data.info.file_path)
        }

        tft_id = data.info.tft_id

        // A null reporting list leaves the section as the layout defines it, and an empty list
        // hides it.
        if (data.reporting != null){
            if (data.reporting.isEmpty()){
                findViewById<LinearLayout>(R.id.reporting_Information).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.reporting_Information).visibility = View.VISIBLE
                infoOpen = true
                findViewById<TextView>(R.id.infotitle).visibility = View.VISIBLE
                findViewById<MaxHeightRecyclerView>(R.id.inforList).visibility = View.VISIBLE
                findViewById<TextView>(R.id.infoTv).text = "收起"
                findViewById<ImageView>(R.id.ic_camera).rotation = 0f
                reportAdapter.setData(data.reporting)
                val contentmsg = findViewById<CoordinatorLayout>(R.id.contentmsg)
                val layoutParams = contentmsg.layoutParams as RelativeLayout.LayoutParams
                // The 20 dp margin is converted to pixels by screen density, so at density 3 it
                // becomes 60 px. The cast requires contentmsg's parent to be a RelativeLayout.
                layoutParams.topMargin = (20 * resources.displayMetrics.density).toInt()
                contentmsg.layoutParams = layoutParams
            }
        }
    }

    override fun onFailed(error: String) {
        hideLoading()
        myToast(error)
    }

    private val reportAdapter : ReportAdapter by lazy { ReportAdapter() }

    /**
     * Handles clicks from footprintDialog, which this activity created with itself as the
     * listener. The cancel branch does nothing here.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "yiwen"->{//常见问题
                startActivity<CommonWebViewActivity>(Pair("title", "足迹声明"), Pair("url", "https://app.example/h5/168.html"))
            }
            "cancel"->{
            }
            "confirm" ->{
                //判断签退 是否要回到主界面
                if (ServiceUtils.isServiceRunning(this,PositionServer::class.java)){
                    // The service is stopped on a posted main-thread task with the task's tft_id,
                    // and the screen stays open in this branch. Confirm closes the screen only
                    // when the service is not running.
                    Handler(Looper.getMainLooper()).post {
                        PositionServer.stop(this,tft_id)
                    }

                }else{
                    finish()
                }
            }
        }
    }
}
