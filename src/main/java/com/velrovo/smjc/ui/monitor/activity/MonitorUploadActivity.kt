/*
 * Shows the files that UpLoadOnlyServer is uploading and lets the user cancel single entries.
 * initData copies the task id and monitor type from the intent into the server's static fields,
 * then stops and restarts the service. Progress comes back as plain strings over EventBus, which
 * onLogin turns into adapter updates. The adapter rows, UpLoadOnlyServer.listFinaltotle/listFinal2
 * and the EventKey lists are shared static state, and they are kept in step by row position.
 * Leaving the screen posts a BaseEvent with the monitor type, and onDestroy marks the screen
 * closed in ACache.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.FileUploadAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest_Table
import com.velrovo.smjc.net.newobserver.UpLoadOnlyServer
import com.velrovo.smjc.ui.monitor.presenter.MonitorUploadPresenter
import com.velrovo.smjc.ui.monitor.view.MonitorUploadView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.SQLite

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonitorUploadActivity : BaseActivity<MonitorUploadView, MonitorUploadPresenter>(),
    ToolBarManager, MonitorUploadView {
    /**
     * Incremented once per cancelled row and never read or reset in this class.
     */
    private var cancelNum = 0
    private var taskType: Int = 0
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Lazy, so findViewById runs only when "uploadEmpty" first arrives, by which time the layout
     * exists.
     */
    private val viewReplacer by lazy { ViewReplacer(findViewById<RecyclerView>(R.id.rlv_upload)) }
    private val fileUploadAdapter by lazy { FileUploadAdapter() }
    private var monitorType: Int = 0
    private var taskIds: Int = 0
    var children: Int = 0
    /**
     * Set to true at most once, in the "continueUpload" branch, and never reset here.
     */
    var isUpload: Boolean = false

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(
            R.id.tb_toolbar
        )
    }


    /**
     * Routed through onBackPressed, so toolbar back and system back post the same event.
     */
    override fun backClick(view: View) {
        EventKey.upload = true;
        onBackPressed()
    }


    /**
     * EventKey.upload stays true after leaving and is set back to false by init. The BaseEvent
     * carries monitorType so a listener can tell which monitor type the upload belonged to.
     */
    override fun onBackPressed() {
        EventKey.upload = true;
        fileUploadAdapter.clear()
        Log.e("返回" + monitorType)
        EventBus.getDefault().post(BaseEvent(monitorType))
        super.onBackPressed()
    }

    override fun createPresenter(): MonitorUploadPresenter {
        return MonitorUploadPresenter()

    }


    override fun init() {
        EventKey.upload = false;
        initImmersionBar()
        initBaseToolBar(title = "上传列表")
        RxPermissionsDialog()
        initAdapter()


    }

    /**
     * 自定义对话框--
     */
    fun RxPermissionsDialog() {
        // Builds the tip dialog and sizes it through UIUtils with a 0.8 factor; it is stored in
        // tipDialog but not shown here.
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)
    }


    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rlv_upload).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_upload).addItemDecoration(
            RecycleViewDevider(
                this
            )
        )
        findViewById<RecyclerView>(R.id.rlv_upload).adapter = fileUploadAdapter
        fileUploadAdapter.setOnItemClickListener(
            object : OnItemClickListener<FileUploadRequest> {
                override fun onItemClick(view: View, t: FileUploadRequest?, position: Int) {
                    // Only the cancel button is handled; clicks on other views in a row are
                    // ignored.
                    when (view.id) {
                        R.id.btn_cancel -> {
                            // A progress of -1 is the cancelled mark set further down, so a second
                            // tap only toasts; at 100 the file is finished and nothing is
                            // cancelled.
                            if (t!!.progress == -1) {
                                ToastUtil.show("已取消")
                                return
                            }
                            if (t.progress == 100) {

                                return
                            }
                            Log.e("取消" + monitorType + "取消" + UpLoadOnlyServer.listFinaltotle[position].file_name)
                            // The name goes into EventKey.list, which initData replaces with a new
                            // list each time the screen opens.
                            EventKey.list.add(UpLoadOnlyServer.listFinaltotle[position].file_name)
                            //移除当前文件
                            if (UpLoadOnlyServer.listFinaltotle[position].file_name == EventKey.continueUploadName) {
                                UpLoadOnlyServer.listFinaltotle.removeAt(position)
                                EventBus.getDefault().post("continueUpload")
                            } else {
                                UpLoadOnlyServer.listFinaltotle.removeAt(position)
                            }

                            // This copies the reference, so listFinal2 and listFinaltotle become
                            // the same list, and later removals through either name show in both.
                            UpLoadOnlyServer.listFinal2 = UpLoadOnlyServer.listFinaltotle
                            //移除上传地址
                            EventKey.mainInfoListIDlist.add(EventKey.mainInfoListID[position].main_file_path)

                            EventKey.continueUploadAllNum--
                            //恢复原来的显示文件地址
                            //取消上传数据库中的文件状态
                            uploadCancel(fileUploadAdapter.dataList[position].file_path)
                            cancelNum++
                            t.progress = -1
                            fileUploadAdapter.removeDataSetChanged(position)
                            fileUploadAdapter.notifyDataSetChanged()
                            // Lets other screens reload their draft data now that the database
                            // rows changed.
                            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_REFRESH_DRAFT_DATA))
                        }
                    }
                }
            })
    }

    override fun initData() {
        EventKey.list = ArrayList()
        // A missing extra falls back to 0.
        taskIds = intent.getIntExtra("task_id", 0)
        taskType = intent.getIntExtra("task_type", 0)
        monitorType = intent.getIntExtra("type", 0)
        // Holds "1" while this screen is open; onDestroy writes "2".
        ACache.get(mContext).put("uploadActivity", "1")


        // These must be set before startService so the restarted service reads this task's values.
        UpLoadOnlyServer.taskIds = taskIds
        UpLoadOnlyServer.monitorType = monitorType

        val intent = Intent(this, UpLoadOnlyServer::class.java)
        intent.action = "android.intent.action.RESPOND_VIA_MESSAGE"
        // Stopping first means the service restarts with the new static fields, even if it was
        // already running.
        stopService(intent)

        startService(intent)




    }


    /**
     * 判断service是否在运行中
     */
    fun isServiceRunning(mContext: Context, className: String): Boolean {

        // Asks ActivityManager for at most 30 running services and returns false on an empty list.
        // The loop stops at the first service whose class name equals className exactly, so the
        // fully qualified class name is needed.
        var isRunning: Boolean = false
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val serviceList = activityManager.getRunningServices(30)
        if (serviceList.size <= 0) {

            return false
        }
        for (serviceInfo in serviceList) {

            if (serviceInfo.service.className == className) {

                isRunning = true
                break
            }
        }

        return isRunning


    }


    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(msg: String) {
        // Called on the main thread for every String posted on the default EventBus; strings not
        // listed here are ignored.
        when (msg) {
            "failure" -> {
                runOnUiThread {
                    Log.e("${UpLoadOnlyServer.listFinal2[0].progress}" + "上传failure" + UpLoadOnlyServer.positionNum)
                    // Drops the first row and sends a "failure" payload to row
                    // UpLoadOnlyServer.positionNum.
                    fileUploadAdapter.removeDataSetChanged(0)
                    fileUploadAdapter.notifyItemChanged(UpLoadOnlyServer.positionNum, "failure")
                }
            }
            "progress" -> {
                runOnUiThread {

                    // With no rows a full refresh is done; otherwise only row 0 is redrawn with
                    // the "progress" payload, and only when its yuantu is not "1".
                    if (fileUploadAdapter.dataList.size == 0) {
                        fileUploadAdapter.notifyDataSetChanged()
                        return@runOnUiThread
                    }
                    if (fileUploadAdapter.dataList[0].yuantu != "1") {
                        fileUploadAdapter.notifyItemChanged(0, "progress")
                    }
                }
            }
            "showlist" -> {
                // 传入上传文件数据--
                fileUploadAdapter.setData(UpLoadOnlyServer.listFinal2)
                fileUploadAdapter.notifyDataSetChanged()
            }
            "uploadEmpty" -> {
                // Swaps the RecyclerView for the empty-list layout and sets its tip text.
                viewReplacer.replace(R.layout.layout_empty_list)
                viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text="暂无上传数据"
            }
            "continueUpload" -> {

                // Compares the server's completed count with the rows still shown, which already
                // exclude the ones cancelled in this screen, so the check only holds once every
                // remaining upload is done.
                if (UpLoadOnlyServer.currentNum == fileUploadAdapter.itemCount) {
                    if (AppManager.getInstance().currentActivity() is MonitorUploadActivity) {
                        if (!isUpload) {
                            isUpload = true
                        }

                    }

                }
            }
            "onTokenRefresh" -> {
                onTokenRefresh()
            }
            "onUpLoadSuccess" -> {
                // An empty server list clears the adapter; otherwise the finished upload is taken
                // to be row 0 and removed.
                if (UpLoadOnlyServer.listFinal2.size == 0) {
                    fileUploadAdapter.setData(UpLoadOnlyServer.listFinal2)
                    fileUploadAdapter.notifyDataSetChanged()
                    return
                }
                fileUploadAdapter.removeDataSetChanged(0)
                fileUploadAdapter.notifyDataSetChanged()


            }


        }

    }

    fun onTokenRefresh() {
    }


    override fun onDestroy() {
        super.onDestroy()
        ACache.get(mContext).put("uploadActivity", "2")
        EventBus.getDefault().unregister(this)
        AppManager.getInstance().finishActivity(this)
    }


    fun uploadCancel(file_path: String) {
        // Removes the pending upload rows for this path. Then the MonitorModel records with the
        // same main_file_path are looked up, and nothing more happens if there are none.
        SQLite.delete(FileUploadRequest::class.java)
            .where(FileUploadRequest_Table.file_path.`is`(file_path))
            .query()
        // 更新存储的数据
        var list = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.main_file_path.`is`(file_path))
            .queryList()
        if (list.size == 0) {
            return
        }
        // Only the first matching record is checked, but the update applies to every record with
        // this path. For example, monitor_type 4 with origin_type 5 becomes monitor_type 5 with
        // task id -1, and a snapshot refresh is posted; other records only have type_visible
        // cleared.
        if (list[0].monitor_type == 4 && list[0].origin_type == 5) {
            SQLite.update(MonitorModel::class.java)
                .set(
                    MonitorModel_Table.type_visible.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(5),
                    MonitorModel_Table.monitor_task_id.`is`(-1)
                )
                .where(MonitorModel_Table.main_file_path.`is`(file_path))
                .execute()
            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
        } else {
            SQLite.update(MonitorModel::class.java)
                .set(
                    MonitorModel_Table.type_visible.`is`(""),
                )
                .where(MonitorModel_Table.main_file_path.`is`(file_path))
                .execute()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_file_upload
    }
}
