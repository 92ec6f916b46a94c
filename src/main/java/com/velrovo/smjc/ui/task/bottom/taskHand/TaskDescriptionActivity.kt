/*
 * Shows one task's detail screen: one tab and one pager page per media area, with buttons to open
 * drafts, snaps, uploads and the camera, and count badges. init asks the presenter for the task's
 * details, and onPatDetails builds the pages, tabs, camera parameters and picker lists from the
 * model it receives. Later, onChange, onResume, the tab and page listeners and event code 10
 * refresh the badges and camera parameters for the area in view. dataModel, mCurrentIndex and
 * savdCheckedIndex are the shared state, and the click handlers dereference dataModel with !!, so
 * they need onPatDetails to have run first.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velrovo.smjc.R
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.MediaCamera
import com.velrovo.smjc.model.response.MediaType
import com.velrovo.smjc.model.response.TaskHandDetailModel
import com.velrovo.smjc.presenter.task.TaskDescriptionPresenter
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskDUActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.adapter.TaskFragmentAdapter
import com.velrovo.smjc.ui.task.bottom.taskHand.base.BaseMvpActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.fragment.TaskScenesFragment
import com.velrovo.smjc.ui.task.head.TaskSnapBoxActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.task.TaskDescriptionView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_description.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * 任务详情数页面
 */
class TaskDescriptionActivity : BaseMvpActivity<TaskDescriptionView, TaskDescriptionPresenter>(), ToolBarManager,
    TaskDescriptionView, OnDialogClickListener<MediaType> {
    /**
     * These fields sit in the companion object, so every instance of this screen shares them and
     * they outlive the activity; kpSize and the snap button overwrite them on each call.
     */
    companion object {//监控类型数据
        //MonitorModel
        var taskSspModeList: MutableList<MonitorModel> = ArrayList()
        /**
         * Starts null and is set from the task's begin and end times with the "yyyy.MM.dd" pattern
         * just before the snap screen opens or the snap count runs.
         */
        var startTime: Long? = null
        var endTime: Long? = null

        /**
         * Rebuilt in onPatDetails. Entry k of each of the three lists describes the same
         * camera-bearing area, but areas without cameras are skipped, so k need not equal the
         * media_area index.
         */
        var options1Items = ArrayList<CameraMediaAreaItem>()
        var options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
        var options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()
    }


    /**
     * Looked up lazily on first access, after the layout has been set.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun backClick(view: View) {
        finish();
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_description
    }

    override fun createPresenter(): TaskDescriptionPresenter {
        return TaskDescriptionPresenter()
    }

    /**
     * Restyles a tab label on a user tab change; unlike the six-argument overload it leaves the
     * typeface and the text as they were.
     */
    private fun initTableText(isSelected: Boolean, tv: TextView, textSize: Float, alpha: Float) {
        if (tv != null) {
            tv.setSelected(isSelected);
        }
        tv.setTextSize(textSize);
        tv.setAlpha(alpha);
    }

    /**
     * Used only while building the tabs, so the label gets its typeface and text as well as its
     * selected state, size and alpha.
     */
    private fun initTableText(
        isSelected: Boolean,
        tv: TextView,
        textSize: Float,
        alpha: Float,
        font: Typeface,
        s: String
    ) {
        if (tv != null) {
            tv.setSelected(isSelected);
        }
        tv.setTextSize(textSize);
        tv.setAlpha(alpha);
        tv.setTypeface(font);
        tv.setText(s);
    }

    /**
     * Must exist before a "photoType" dialog choice, because that path passes it with !! to the
     * permission check.
     */
    private var tipDialog: PermissionTipDialog? = null
    /**
     * The details request is made before the click listeners are set, but the listeners read
     * dataModel only when tapped.
     */
    override fun init() {
        initImmersionBar(R.color.blue_3A)
        initTaskDescriptionToolBar()
        RxPermissionsDialog()
        mPresenter.getPatDetails(intent.getIntExtra("task_id", 0))
        onClick()
    }

    /**
     * Creates the permission tip dialog and passes it with this activity and the factor 0.8 to
     * UIUtils.setDialogParms.
     */
    @SuppressLint("CheckResult")
    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)
    }

    /**
     * Enables the buttons by the "status" extra: 1 enables all four, 2 leaves only snaps on, 3
     * leaves all but the camera on. Any other value, including a missing extra read as 0, keeps
     * the layout's defaults.
     */
    override fun initData() {
        if (intent.getIntExtra("status", 0) == 1) {
            tv_task_draft.isEnabled = true;
            tv_task_snap.isEnabled = true;
            tv_task_upload.isEnabled = true;
            tv_capture.isEnabled = true;
            tv_capture.text = "拍照";
        } else if (intent.getIntExtra("status", 0) == 2) {//任务暂停
            tv_task_draft.isEnabled = false;
            tv_task_snap.isEnabled = true;
            tv_task_upload.isEnabled = false;
            tv_capture.isEnabled = false;
            tv_capture.text = "任务暂停";
        } else if (intent.getIntExtra("status", 0) == 3) {//不符合条件  不可拍照
            tv_task_draft.isEnabled = true;
            tv_task_snap.isEnabled = true;
            tv_task_upload.isEnabled = true;
            tv_capture.isEnabled = false;
            tv_capture.text = "不符合条件";
        }
    }

    /**
     * Each handler picks the area in view from mCurrentIndex, reading -1 as area 0, and passes
     * that area's ids on to the next screen.
     */
    @SuppressLint("CheckResult")
    fun onClick() {

        // Opens the draft list for the current area with every media type id of that area in
        // "media_ids".
        tv_task_draft.setOnClickListener { view ->
            var list: MutableList<Int> = ArrayList()
            var save: Int = mCurrentIndex
            if (save == -1) {
                save = 0
            }
            // Throws if tapped before onPatDetails has set dataModel, or if the task has no media
            // areas.
            var ma_id = dataModel!!.media_area[save].ma_id
            for (i in dataModel!!.media_area[save].media_type) {
                list.add(i.mt_id)
            }
            startActivity<TaskDUActivity>(
                "type_from" to 0,
                "type" to 2,
                "status" to 3003,
                "task_id" to intent.getIntExtra("task_id", 0),
                "title" to dataModel!!.info.name,
                "media_area" to ma_id,
                "media_id" to 0,
                "media_ids" to list
            );
        }
        // Opens the snap box for the current area and the task's time range.
        tv_task_snap.setOnClickListener { view ->
            var save: Int = mCurrentIndex
            if (save == -1) {
                save = 0
            }
            var ma_id = dataModel!!.media_area[save].ma_id
            var list2: MutableList<Int> = ArrayList()
            var media_id = 0;
            // An area with exactly one media type passes its id as media_id and an empty list.
            // With any other count, media_id stays 0 and every type id goes in "media_ids"; for
            // example types 4 and 9 give media_id 0 and [4, 9].
            if (dataModel!!.media_area[save].media_type!!.size == 1) {
                media_id = dataModel!!.media_area[save].media_type[0].mt_id
            } else {
                for (i in dataModel!!.media_area[save].media_type) {
                    list2.add(i.mt_id)
                }
            }
            // Stores the range in the shared companion fields as well, so kpSize and this button
            // leave the same values behind.
            startTime = TimeFormatUtil.formatTime("yyyy.MM.dd", dataModel!!.info.begin_time)
            endTime = TimeFormatUtil.formatTimelast("yyyy.MM.dd", dataModel!!.info.end_time)
            startActivity<TaskSnapBoxActivity>(
                "type" to 10,
                "media_area" to ma_id,
                "media_id" to media_id,
                "task_id" to intent.getIntExtra("task_id", 0),
                "media_ids" to list2,
                "title" to titleName,
                "startTime" to startTime,
                "endTime" to endTime,
                "region_area_filter" to dataModel!!.info.region_area_filter
            );
        }
        // Same as the draft button, but with "type_from" 1 and "status" 3004, to open the upload
        // list.
        tv_task_upload.setOnClickListener { view ->
            var list: MutableList<Int> = ArrayList()
            var save: Int = mCurrentIndex
            if (save == -1) {
                save = 0
            }
            var ma_id = dataModel!!.media_area[save].ma_id
            for (i in dataModel!!.media_area[save].media_type) {
                list.add(i.mt_id)
            }
            startActivity<TaskDUActivity>(
                "type_from" to 1,
                "type" to 2,
                "status" to 3004,
                "task_id" to intent.getIntExtra("task_id", 0),
                "title" to dataModel!!.info.name,
                "media_area" to ma_id,
                "media_id" to 0,
                "media_ids" to list
            );
        }

        // Opens the photo type dialog for the area saved in savdCheckedIndex; the user's choice
        // comes back through onDialogClick.
        tv_capture.setOnClickListener { view ->
            if (dataModel.toString().isEmpty()) {
                return@setOnClickListener
            }
            if (dataModel == null) {
                myToast("无拍摄类型，请检查数据是否加载完全")
                return@setOnClickListener
            }
            // The activity is both the context and the click listener of the dialog.
            photoTypeDialog = PhotoTypeDialog(this, this)
            var window = photoTypeDialog!!.window
            // With the padding removed and the width set to MATCH_PARENT, the dialog spans the
            // whole screen width.
            window!!.decorView.setPadding(0, 0, 0, 0)
            var lp = window!!.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes = lp
            photoTypeDialog!!.setCanceledOnTouchOutside(true)
            Log.e("任务ID" + intent.getIntExtra("task_id", 0) + "数据" + dataModel!!.media_area[savdCheckedIndex].media_type)
            if (photoTypeDialog != null) {
                // The dialog lists the media types of the saved area and gets that area's index.
                photoTypeDialog!!.setdata(dataModel!!.media_area[savdCheckedIndex].media_type, savdCheckedIndex)
            }
            photoTypeDialog!!.show()
        }
        // Opens the upload screen for this task with "type" 2.
        tv_task_uploading.setOnClickListener { view ->
            startActivity<MonitorUploadActivity>(
                "type" to 2,
                "task_id" to intent.getIntExtra("task_id", 0)
            );
        }
    }

    override fun onUploadCount(count: Int) {
    }

    /**
     * Caps the badge text at "99+", so 150 shows "99+". INVISIBLE rather than GONE keeps the
     * badge's space in the layout when the count is 0.
     */
    override fun onDraftCount(count: Int) {
        tv_draft_num.setText(if (count > 99) "99+" else count.toString())
        tv_draft_num.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE

    }

    override fun onMediaParams(list: MutableList<CameraMediaAreaItem>) {

    }


    /**
     * Refreshes the model and the upload badge for area tabNum, then rebuilds the camera
     * parameters from it.
     */
    override fun onChange(data: TaskHandDetailModel, tabNum: Int) {
        // mediaParams is reset to an empty list first, so an area without cameras leaves an empty,
        // non-null list, and the camera screen can still open.
        mediaParams = ArrayList()
        dataModel = data
        tv_upload_num.setText(if (data.media_area[tabNum].execute > 99) "99+" else data.media_area[tabNum].execute.toString())
        tv_upload_num.visibility = if (data.media_area[tabNum].execute > 0) View.VISIBLE else View.INVISIBLE
        Params(tabNum)
    }


    /**
     * Filled once per media area in onPatDetails and handed to the pager adapter, so page i
     * matches tab i and media_area[i].
     */
    private val fragmentlist = ArrayList<Fragment>()
    /**
     * Null until the first details arrive; most readers use !! and throw before then.
     */
    var dataModel: TaskHandDetailModel? = null
    lateinit var taskFragmentAdapter: TaskFragmentAdapter

    var oldtab: TabLayout.Tab? = null
    var kpSize = 0
    /**
     * Set to -1 at the end of onPatDetails so a later selection of tab 0 is not skipped by the
     * equality check in onTabSelected; every reader of this field maps -1 to 0.
     */
    private var mCurrentIndex: Int = 0;
    /**
     * Recreated on every camera button tap.
     */
    private var photoTypeDialog: PhotoTypeDialog? = null
    /**
     * The area index that is saved across recreation, used for the capture dialog and for the
     * refresh in onResume.
     */
    private var savdCheckedIndex: Int = 0;
    var sleepBitcon: Boolean = true
    /**
     * Holds the same filtered snaps as taskSspModeList, and its size becomes kpSize.
     */
    var queryListAll: MutableList<MonitorModel> = ArrayList()

    /**
     * Saves both indices so that onPatDetails can reopen the same area after the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectedCheckedIndex", savdCheckedIndex);
        outState.putInt("mCurrentIndex", mCurrentIndex);
    }

    /**
     * The fields are assigned before the super call, so any callback that super triggers already
     * sees the restored indices.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        savdCheckedIndex = savedInstanceState.getInt("selectedCheckedIndex");
        mCurrentIndex = savedInstanceState.getInt("mCurrentIndex");
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Skipped when "user_id" is missing from the cache, as onPatDetails also checks for null
        // first.
        (ACache.get(this).getAsObject("user_id") as? Int)?.let { userId ->
            mPresenter.getTaskDraftCount(
                userId,
                2,
                intent.getIntExtra("task_id", 0)
            )
        }
        // Refreshes the area last opened, not always the first one, through getChange.
        mPresenter.getChange(intent.getIntExtra("task_id", 0), savdCheckedIndex)
    }

    /**
     * Must run after the tabs exist and the adapter is set, because it reads tab 0 and the pager.
     */
    private fun initEvent() {

        oldtab = taskDescription.getTabAt(0);
        // The listener is attached after onPatDetails has added and styled the tabs, so the first
        // tab's automatic selection does not pass through it.
        taskDescription.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.e("打印4")
            }

            // Dims the tab losing selection to 14 and alpha 0.5.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.e("打印1")
                var customView: View? = tab!!.customView;
                val mTextView = customView!!.findViewById<View>(R.id.tab_item_textview) as TextView
                initTableText(false, mTextView, 14.toFloat(), 0.5.toFloat());
            }

            // Highlights the chosen tab at 16 and alpha 0.9, then moves the pager and refreshes
            // the area data unless that area is already current.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.e("打印2")
                var customView: View? = tab!!.customView;
                val mTextView = customView!!.findViewById<View>(R.id.tab_item_textview) as TextView
                initTableText(true, mTextView, 16.toFloat(), 0.9.toFloat());
                // onPageSelected sets mCurrentIndex before it calls selectTab, so a page swipe
                // reaches here with equal indices and returns without moving the pager again.
                if (mCurrentIndex == tab!!.position) return
                // Moving the pager also runs onPageSelected below, which requests getChange, feeds
                // the fragment and recounts snaps for the new area.
                descriptionViewPager.setCurrentItem(tab!!.position, false)
                savdCheckedIndex = tab!!.position
                mCurrentIndex = tab!!.position
                // Camera parameters are rebuilt only for areas with cameras; otherwise mediaParams
                // keeps its previous value.
                if (dataModel!!.media_area[tab.position].media_camera!!.size > 0) {
                    Params(tab!!.position)
                }
                tv_upload_num.setText(if (dataModel!!.media_area[tab.position].execute > 99) "99+" else dataModel!!.media_area[tab.position].execute.toString());
                tv_upload_num.visibility = if (dataModel!!.media_area[tab.position].execute > 0) View.VISIBLE else View.INVISIBLE
            }

        })
        descriptionViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Handles both swipes and tab taps, because onTabSelected moves the pager.
            override fun onPageSelected(arg0: Int) {
                Log.e("滑动打印")
                // Requests fresh data for the new area, then hands the current model's info and
                // area to that page's fragment.
                mPresenter.getChange(intent.getIntExtra("task_id", 0),arg0)
                (taskFragmentAdapter.getItem(arg0) as TaskScenesFragment).sendMessage(
                    dataModel!!.info,
                    dataModel!!.media_area[arg0]
                )
                // Both indices are updated before selectTab so that the tab listener sees the page
                // as current and returns early.
                savdCheckedIndex = arg0;
                mCurrentIndex = arg0;
                var pageTab = taskDescription.getTabAt(arg0);
                if (pageTab != null) {
                    pageTab.customView?.isSelected = true
                }
                // Keeps the tab strip in step with a swipe.
                taskDescription.selectTab(taskDescription.getTabAt(arg0))
                if (dataModel!!.media_area[arg0].media_camera!!.size > 0) {
                    Params(arg0)
                }
                tv_upload_num.setText(if (dataModel!!.media_area[arg0].execute > 99) "99+" else dataModel!!.media_area[arg0].execute.toString());
                tv_upload_num.visibility = if (dataModel!!.media_area[arg0].execute > 0) View.VISIBLE else View.INVISIBLE
                // Recounts the snaps for the new area, using its first media type where there is
                // only one.
                kpSize(dataModel!!, arg0, 0, 0);
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            override fun onPageScrollStateChanged(arg0: Int) {
            }
        });
    }

    /**
     * Builds the whole screen from the details. It throws if media_area is empty, because area 0
     * is read first.
     */
    override fun onPatDetails(data: TaskHandDetailModel) {
        tv_upload_num.setText(if (data.media_area[0].execute > 99) "99+" else data.media_area[0].execute.toString());
        tv_upload_num.visibility = if (data.media_area[0].execute > 0) View.VISIBLE else View.INVISIBLE
        dataModel = data
        // The uploading badge is hidden when no user id is cached; otherwise it shows
        // DataArrangement.crowdsourcing's count, hidden when that count is 0.
        if (ACache.get(this).getAsObject("user_id") != null) {
            var num = DataArrangement.crowdsourcing(ACache.get(this).getAsObject("user_id") as Int)
            tv_uploading_num.setText(num.toString())
            tv_uploading_num.visibility = if (num == 0) View.INVISIBLE else View.VISIBLE
        } else {
            tv_uploading_num.visibility = View.INVISIBLE
        }
        // Camera parameters start from area 0.
        Params(0)
        titleName = "${intent.getStringExtra("title")}"
        tv_title.text = intent.getStringExtra("title")
        // Three passes over the areas keep the fragments, tabs and custom views in the same index
        // order.
        for (i in 0..(data.media_area.size - 1)) {
            fragmentlist.add(TaskScenesFragment.newInstance(data.info, data.media_area[i]))
        }
        for (i in 0..(data.media_area.size - 1)) {
            taskDescription.addTab(taskDescription.newTab().setText(data.media_area[i].name))
        }
        // Each tab gets the tab_item layout; the first is drawn as selected in bold and the rest
        // as unselected, because the listener is not attached yet.
        for (i in 0..(data.media_area.size - 1)) {
            var tab = taskDescription.getTabAt(i)
            tab!!.setCustomView(R.layout.tab_item);
            if (i == 0) {
                onTabSelected(tab, data.media_area[i].name)
            } else {
                onTabUnselected(tab, data.media_area[i].name)
            }

        }
        // More than four areas make the strip scroll, for example five areas; four or fewer share
        // the width in fixed mode.
        if (data.media_area.size > 4) {
            taskDescription.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            taskDescription.tabMode = TabLayout.MODE_FIXED
        }
        taskFragmentAdapter = TaskFragmentAdapter(supportFragmentManager, fragmentlist)
        descriptionViewPager.adapter = taskFragmentAdapter
        // The off-screen limit equals the page count, so every area's fragment stays alive and its
        // cast in onPageSelected finds a TaskScenesFragment.
        descriptionViewPager.offscreenPageLimit = fragmentlist.size
        initEvent()
        // Set after initEvent and before any restore move, so the first real tab change is never
        // mistaken for the current one.
        mCurrentIndex = -1;
        (taskFragmentAdapter.getItem(0) as TaskScenesFragment).sendMessage(dataModel!!.info, dataModel!!.media_area[0])

        // The first snap count covers area 0 and its first media type.
        kpSize(data, 0, 0, 0);
        // Reopens the area that was open before the screen was recreated.
        if (savdCheckedIndex in 1 until fragmentlist.size) {
            descriptionViewPager.setCurrentItem(savdCheckedIndex, false)
        }

        // Replacing the lists drops entries from an earlier load before they are rebuilt.
        options1Items = ArrayList<CameraMediaAreaItem>()
        options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
        options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()
        // Only the first camera of each area is read. Areas with a null or empty camera list add
        // nothing, so the option lists can be shorter than media_area.
        for (countArea in 0..(data.media_area.size - 1)) {
            //设备集合
            var mediaCamera: MutableCollection<MediaCamera>? =
                data.media_area[countArea].media_camera as MutableCollection<MediaCamera>?
            if (mediaCamera.isNullOrEmpty()) {
            } else {
                // 设备区域（摄像头组）
                val zoneItem = CameraMediaAreaItem()
                // The area item takes the camera's media_area and name and later receives the list
                // of channels as its param.
                zoneItem.media_area = (data.media_area[countArea].media_camera[0].media_area)
                zoneItem.name = (data.media_area[countArea].media_camera[0].name)

                val ZoneList = ArrayList<CameraMediaTypeItem>()
                var ZoneItem = CameraMediaTypeItem();
                var All_channels_ZoneCount = ArrayList<ArrayList<CameraMediaTypeItem>>()// 该区域下所有通道数
                var All_channels_ZoneOneList = ArrayList<CameraMediaTypeItem>()// 该区域下一个通道的数据
                var ZoneCount = ArrayList<CameraMediaTypeItem>()// 该区域下通道数
                var ChannelItemName = true;
                for (countChannel in 0..data.media_area[countArea].media_camera[0].param.size - 1) {
                    // A param with media_id 0 starts a channel and any other param is a child of
                    // the current channel. For example [A(0), x(5), y(6), B(0), z(7)] gives
                    // channels A{x,y} and B{z}, and options3 gets [[x,y],[z]].
                    if (data.media_area[countArea].media_camera[0].param[countChannel].media_id == 0) {
                        //通道item
                        if (ZoneItem.name?.isNotEmpty() == true) {
                            // The current channel is closed only when it has a non-empty name; an
                            // unnamed channel keeps collecting the next channel's children under
                            // itself.
                            ZoneItem.param = ZoneCount
                            ZoneList.add(ZoneItem)
                            ZoneItem = CameraMediaTypeItem();
                            ZoneCount = ArrayList<CameraMediaTypeItem>()
                            All_channels_ZoneCount.add(All_channels_ZoneOneList)
                            All_channels_ZoneOneList = ArrayList()
                            ChannelItemName = true
                        }

                        // Only the first channel param after a close fills the item, so children
                        // that come before any channel end up under that channel.
                        if (ChannelItemName == true) {
                            ZoneItem.media_id =
                                (data.media_area[countArea].media_camera[0].param[countChannel].media_id)
                            ZoneItem.name = (data.media_area[countArea].media_camera[0].param[countChannel].name)
                            ZoneItem.type = (data.media_area[countArea].media_camera[0].param[countChannel].type)
                            ChannelItemName = false;
                        }
                    } else {
                        // Each child goes into the channel's param list and also into the flat
                        // per-channel list used for the third level.
                        var childPlaceItems = CameraMediaTypeItem();
                        childPlaceItems.media_id =
                            (data.media_area[countArea].media_camera[0].param[countChannel].media_id)
                        childPlaceItems.name = (data.media_area[countArea].media_camera[0].param[countChannel].name)
                        childPlaceItems.type = (data.media_area[countArea].media_camera[0].param[countChannel].type)
                        ZoneCount.add(childPlaceItems);
                        All_channels_ZoneOneList.add(childPlaceItems)//一般就一个通道下 有多个区域数据
                    }
                }
                // Closes the last channel. Even a camera with no params adds one empty, unnamed
                // channel.
                ZoneItem.param = ZoneCount
                ZoneList.add(ZoneItem)
                All_channels_ZoneCount.add(All_channels_ZoneOneList)
                zoneItem.param = ZoneList
                // options2Items holds the same list object as zoneItem.param, so changing one
                // changes the other.
                options1Items.add(zoneItem)
                options2Items.add(ZoneList)
                options3Items.add(All_channels_ZoneCount)
            }

        }

    }

    /**
     * Handles choices from the photo type dialog: "itemImage" previews a type's image, and
     * "photoType" opens the camera after a permission check.
     */
    override fun onDialogClick(type: String, data: MediaType?, position: Int) {
        if (type.equals("itemImage")) {
            // Wraps the type as a single image record, with its name as the time and its image
            // string as the file name and path, and previews it from index 0.
            var monitorDetailModels = ArrayList<MonitorDetailModel>()
            var mode = MonitorDetailModel()
            mode.add_time = data?.name.toString();
            mode.detail_file_name = data?.images.toString()
            mode.detail_file_path = data?.images.toString()
            mode.detail_file_type = 2
            mode.mf_id = 0;
            monitorDetailModels.add(mode)
            ImageManager.previewImages(this@TaskDescriptionActivity, monitorDetailModels, 0)

        } else if (type.equals("photoType")) {
            // The dialog is closed before the permission check runs.
            photoTypeDialog?.dismiss()
            //type  10:选择去抓拍  8选择去否是手机拍照
            Log.e("position$position:$type:$data")
            // Checks camera and fine location permissions together and shows tipDialog, which
            // RxPermissionsDialog must have created.
            XXPermissionCheck.permissionsMore(
                this,
                tipDialog!!,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) { i ->
                if (i == 0) {
                    // The camera opens only when the callback reports 0 and mediaParams is
                    // non-null; it is null only if no camera parameters or onChange have set it
                    // yet.
                    mediaParams?.let {
                        startActivity<KanCameraActivity>(
                            "type" to 8,
                            "ts_id" to intent.getIntExtra("task_id", 0),
                            "media_params" to it,
                            "task_name" to titleName,
                            "name" to data?.name,
                            "title" to "${intent.getStringExtra("title")}",
                            "activity" to "${intent.getStringExtra("activity")}"
                        );
                    }

                }

            }
        }
    }

    /**
     * Holds the camera parameters that are passed as "media_params" to the camera screen.
     */
    private var mediaParams: MutableList<CameraMediaAreaItem>? = null //拍照相机参数
    /**
     * Builds one parameter group from the first camera of area i: the camera's media_area, the
     * area's name, an empty poi_code and each camera param as a name, media_id and type item.
     */
    fun Params(i: Int) {
        var result: MutableList<CameraMediaAreaItem> = mutableListOf()

        // mediaParams is replaced only when the area has cameras, so an area without cameras
        // leaves the old value in place.
        if (dataModel!!.media_area[i].media_camera!!.size > 0) {
            result.add(
                CameraMediaAreaItem(
                    media_area = dataModel!!.media_area[i].media_camera[0].media_area,
                    name = dataModel!!.media_area[i].name,
                    poi_code = "",
                    param = mutableListOf<CameraMediaTypeItem>().apply {
                        dataModel!!.media_area[i].media_camera[0].param.forEach {
                            add(CameraMediaTypeItem(name = it.name, media_id = it.media_id, type = it.type))
                        }
                    }
                )
            )
            mediaParams = result;
        }
    }

    /**
     * Styles a newly built tab as selected: bold, 16, alpha 0.9, with the area name as its text.
     */
    fun onTabSelected(tab: TabLayout.Tab, name: String) {
        val font = Typeface.defaultFromStyle(Typeface.BOLD)
        val mTextView =
            tab!!.customView!!.findViewById<View>(R.id.tab_item_textview) as TextView
        initTableText(
            true, mTextView, 16.toFloat(), 0.9.toFloat(), font,
            name
        )
        // The indicator is drawn only under the label's content rather than across the whole tab.
        taskDescription.setTabIndicatorFullWidth(false);
    }

    /**
     * 设置未选中标签的字体、大小与透明度
     */
    fun onTabUnselected(tab: TabLayout.Tab, name: String) {
        val font = Typeface.defaultFromStyle(Typeface.NORMAL)
        val mTextView = tab!!.customView!!.findViewById<View>(R.id.tab_item_textview) as TextView
        initTableText(
            false, mTextView, 14.toFloat(), 0.5.toFloat(), font,
            name
        )
        taskDescription.setTabIndicatorFullWidth(false);
    }

    /**
     * Set from the "title" extra in onPatDetails. An absent extra becomes the text "null" through
     * the template, and the value is passed to the snap and camera screens.
     */
    var titleName: String = ""
    /**
     * Counts the locally stored snaps for area one and shows the total on tv_snap_num. two picks
     * the media type when there is only one type, and three is unused. Both branches filter the
     * same way and differ only in where the area id comes from.
     */
    fun kpSize(data: TaskHandDetailModel, one: Int, two: Int, three: Int) {
        // Without a cached Int user id the count is skipped and the badge keeps its last value.
        val userId = ACache.get(mContext).getAsObject("user_id") as? Int ?: return
        // Areas with media types query by the area's ma_id.
        if (data.media_area[one].media_type.size > 0) {
            var save: Int = one
            var ma_id = data.media_area[save].ma_id
            var list2: ArrayList<Int> = ArrayList()
            var media_id = 0;
            // With exactly one type, two indexes it, so callers need two to be 0 there; with
            // several types all ids go in list2 and media_id stays 0.
            if (data.media_area[save].media_type!!.size == 1) {
                media_id = data.media_area[save].media_type!![two].mt_id
            } else {
                for (i in data.media_area[save].media_type) {
                    list2.add(i.mt_id)
                }
            }
            // Rewrites the shared range fields, which are then forced non-null for the query
            // below.
            startTime = TimeFormatUtil.formatTime("yyyy.MM.dd", data.info.begin_time)
            endTime = TimeFormatUtil.formatTimelast("yyyy.MM.dd", data.info.end_time)
            // Reads the snaps for the user, the code 5, the area, the media id or list and the
            // time range.
            var list = DataArrangement.getSSPTaskSnapSize(
                userId,
                5,
                ma_id,
                media_id,
                list2,
                startTime!!,
                endTime!!
            )
            queryListAll = ArrayList()
            taskSspModeList = ArrayList()
            for (any in list.indices) {
                // A snap's key is "region-area", for example region "A" and area "3" give "A-3".
                // The key must match one comma-separated entry exactly, so in a filter "A-3, B-1"
                // the second entry is " B-1" and does not match "B-1".
                val parentPlaceKey = list[any].capture_region_name + '-' + list[any].capture_area
                if (data.info.region_area_filter.split(",").contains(parentPlaceKey)) {
                    // Snaps missing a region name, monitor station or capture address are left out
                    // even when their key matches.
                    if (list[any].capture_region_name?.isNotEmpty() == true && list[any].monitor_station?.isNotEmpty() == true && list[any].capture_address?.isNotEmpty() == true) {
                        taskSspModeList.add(list[any])
                        queryListAll.add(list[any])
                    }
                }
            }
            // Both lists were replaced before the loop, so the count reflects only this call.
            kpSize = queryListAll.count()
            // Same cap as the other badges: 120 snaps show "99+", and 0 hides the badge but keeps
            // its space.
            tv_snap_num.setText(if (kpSize > 99) "99+" else kpSize.toString());
            tv_snap_num.visibility = if (kpSize > 0) View.VISIBLE else View.INVISIBLE
        } else {
            var save: Int = one
            // With no media types the area id comes from camera two, or from the area's ma_id when
            // there is no such camera.
            var ma_id = data.media_area[save].media_camera.getOrNull(two)?.media_area ?: data.media_area[save].ma_id
            var list2: ArrayList<Int> = ArrayList()
            var media_id = 0;
            // Here the area has no media types, so this test is false, list2 stays empty and
            // media_id stays 0.
            if (data.media_area[save].media_type!!.size == 1) {
                media_id = data.media_area[save].media_type!![two].mt_id
            } else {
                for (i in data.media_area[save].media_type) {
                    list2.add(i.mt_id)
                }
            }
            startTime = TimeFormatUtil.formatTime("yyyy.MM.dd", data.info.begin_time)
            endTime = TimeFormatUtil.formatTimelast("yyyy.MM.dd", data.info.end_time)
            var list = DataArrangement.getSSPTaskSnapSize(
                userId,
                5,
                ma_id,
                media_id,
                list2,
                startTime!!,
                endTime!!
            )
            queryListAll = ArrayList()
            taskSspModeList = ArrayList()
            for (any in list.indices) {
                val parentPlaceKey = list[any].capture_region_name + '-' + list[any].capture_area
                if (data.info.region_area_filter.split(",").contains(parentPlaceKey)) {
                    if (list[any].capture_region_name?.isNotEmpty() == true && list[any].monitor_station?.isNotEmpty() == true && list[any].capture_address?.isNotEmpty() == true) {
                        taskSspModeList.add(list[any])
                        queryListAll.add(list[any])
                    }
                }
            }
            // The rest matches the first branch: filter by region key and required fields, then
            // update kpSize and the badge.
            kpSize = queryListAll.count()
            tv_snap_num.setText(if (kpSize > 99) "99+" else kpSize.toString());
            tv_snap_num.visibility = if (kpSize > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    @Subscribe
    fun onMessageEvent(event: BaseEvent) {
        // Any other event code is ignored.
        when (event.eventCode) {
            10 -> {
                // Event code 10 recounts snaps for the open area and its first entry, once
                // details are loaded.
                dataModel?.let { kpSize(it, if (mCurrentIndex == -1) 0 else mCurrentIndex, 0, 0) }
            }
        }
    }
}
