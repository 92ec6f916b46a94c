/*
 * Shows one locally stored monitoring draft (a MonitorModel row chosen by the monitor_id extra)
 * and saves every edit to it straight away. initData reads the intent extras and sets which
 * sections show, based on "type" and "status". onResume asks the presenter for the row, and
 * onSuccess binds it to the views, the image strip and the picker preselections. Each editor
 * writes into monitorModel and calls save(): the media picker, the station and company dialogs,
 * the album and abnormal pickers, and the remark field. Media picker data comes from static lists
 * (types 2 and 11), from onMedia, or from initJsonData on a worker thread that mHandler starts and
 * whose end it records. Confirm checks the file and the overdue flag, then hands off to the
 * presenter and on success opens MonitorUploadActivity.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import chihane.jdaddressselector.JDDataManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.banner.ImageDraftAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.presenter.draft.DraftDataEditPresenter
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.TaskDescriptionActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskMapActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.SqlMonitorUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.DraftDataEditView
import com.velrovo.smjc.widget.dialog.CameraCompanyDialog
import com.velrovo.smjc.widget.dialog.CameraStationAddressDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.previewlibrary.GPreviewBuilder
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.google.gson.GsonBuilder
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Implements the DraftDataEditView callbacks (onSuccess, onMedia, onAlbumPic, onFailed,
 * onTokenRefresh) and is the OnDialogClickListener for all three dialogs, so their results all
 * arrive in onDialogClick and are told apart by the type string.
 */
class DraftDataEditActivity : BaseActivity<DraftDataEditView, DraftDataEditPresenter>(), ToolBarManager, DraftDataEditView, OnDialogClickListener<Any> {
    /**
     * Read from the task_id extra, with 0 when it is absent. In types 5 and 9 a value above 0 is
     * what shows the confirm button, and showAlbumPickerView filters albums by it when status is
     * 3003.
     */
    var advertTaskId: Int = 0
    var advertTaskType: Int = 0
    /**
     * Shared by showAlbumSnap, which rebuilds it on every call, and showAlbumPickerView, which
     * builds it only while it is null. A later showAlbumPickerView call therefore reuses whatever
     * picker exists, with the album list it was built from.
     */
    var albumOptions: OptionsPickerView<Any>? = null
    /**
     * Set to true only on the main thread, when mHandler handles MSG_LOAD_SUCCESS after
     * initJsonData. Until then the media row ignores taps for every type except 2.
     */
    private var isLoaded: Boolean = false
    /**
     * Primary key of the draft row, taken from the monitor_id extra, with 0 when it is absent.
     * Confirm does nothing unless it is above 0, and the delete branch skips the database delete
     * at 0.
     */
    var monitorId: Long = 0
    /**
     * Copy of the "type" extra. Many branches compare against it and against fresh
     * intent.getIntExtra("type") reads, and both give the same value.
     */
    var monitorType: Int = 0
    /**
     * Preselected indices for the three media picker columns, 0 by default. initJsonData, onMedia
     * and showPickerView write them, but they are read only when a picker is built, so values
     * written after pvOptions exists have no effect.
     */
    var options1Num: Int = 0
    var options2Num: Int = 0
    var options3Num: Int = 0
    /**
     * Built at most once per activity. Both showPickerView and the listener installed by onMedia
     * build it only when it is null, so whichever runs first decides its lists and its selection
     * callback.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Built on the first showErrorPickerView call and reused after that, so its starting selection
     * comes from the abnormal value at that first open.
     */
    var pvOptionsError: OptionsPickerView<Any>? = null
    /**
     * Guard for the JSON parse. onSuccess runs on every onResume and may send MSG_LOAD_DATA each
     * time, but the handler starts a worker only while this is null, so the parse runs at most
     * once per activity.
     */
    private var thread: Thread? = null
    /**
     * Time at which textViewListen ran. It is never updated afterwards, so remark edits made more
     * than 3000 ms after setup qualify for the saved-draft toast.
     */
    var timeold: Long = 0
    /**
     * Both heights are 0 until the toolBar.post block in initData runs after layout. They are then
     * passed as the vertical offset when the company and station dialogs are shown.
     */
    var topCompanyHeight: Int = 0
    private var topConfigHeight: Int = 0

    /**
     * The working copy of the draft. It starts blank, is replaced by onSuccess on each resume, and
     * every editor mutates it and calls save(), so the database row follows the screen.
     */
    var monitorModel: MonitorModel = MonitorModel()
    /**
     * One dialog serves two confirmations. The whole-draft delete passes position 1, and the image
     * delete passes the image index. onDialogClick tells them apart: position 1 deletes the draft,
     * and anything else removes the image whose index is in data.
     */
    private val deleteDialog by lazy {
        CommonTipsDialog<Any>(
            this,
            this
        )
    }
    /**
     * Looked up lazily so that initBaseToolBar in init and the toolBar.post in initData both see
     * the inflated view.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Picks store and package. The choice comes back through onDialogClick with type "company",
     * with a KCompanyInfo as data and the package index as position.
     */
    private val companyDialog: CameraCompanyDialog by lazy {
        CameraCompanyDialog(
            this,
            this
        )
    }
    /**
     * Picks the media station. A PoiSearchItem comes back through onDialogClick with type
     * "station", and startStationReset reloads its candidate list after each media change.
     */
    private val addressDialog: CameraStationAddressDialog by lazy { CameraStationAddressDialog(this, this) }
    /**
     * Built with a string template, so a missing extra becomes the text "null" rather than an
     * empty string.
     */
    var album_name: String = ""
    /**
     * Abnormal text from the loaded draft. showErrorPickerView matches it by name against list to
     * choose the starting row.
     */
    var monitor_abnormal: String = ""
    /**
     * Area name from the loaded draft. initJsonData and onMedia match it by name to set
     * options1Num, and set options2Num and options3Num when the area also holds
     * typeNamePickerView.
     */
    var areaNamePickerView: String = ""
    /**
     * Set in onSuccess after MSG_LOAD_DATA is sent. The handler runs that message later on the
     * same looper, after onSuccess returns, so the worker already sees this value.
     */
    var typeNamePickerView: String = ""
    /**
     * Detail rows read from the database by mf_id in onSuccess. Previews use it as their data, and
     * image deletes remove from it at the same index as the adapter list.
     */
    var imglist: MutableList<MonitorDetailModel> = mutableListOf()
    /**
     * Holds a single entry with the main file path, so image previews can reuse the list-based
     * preview API with index 0.
     */
    var topList: MutableList<MonitorDetailModel> = mutableListOf()
    /**
     * Backs the horizontal strip of extra photos. Its item count mode changes with the number of
     * details, as in onSuccess and onDialogClick.
     */
    var imageAdapter: ImageDraftAdapter = ImageDraftAdapter(2)
    /**
     * The three picker levels are kept index-aligned: options2Items[i] belongs to
     * options1Items[i], and options3Items[i][j] holds the children of options2Items[i][j].
     * initJsonData fills them, or showPickerView points them at static lists.
     */
    private var options1Items: ArrayList<CameraMediaAreaItem> = arrayListOf()
     private var options2Items: ArrayList<ArrayList<CameraMediaTypeItem>> = arrayListOf()
     private var options3Items: ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>> = arrayListOf()
     /**
      * Message codes for mHandler. Code 1 is also sent as a literal after a camera capture, and it
      * starts the parse in the same way.
      */
     private val MSG_LOAD_DATA: Int = 0X0001
     private val MSG_LOAD_SUCCESS: Int = 0X0002
     private val MSG_LOAD_FAILED: Int = 0X0003
     /**
      * Created with the no-argument Handler constructor while the activity is built, so it is
      * bound to the main looper. The parse worker reports back through it, and the camera callback
      * uses it for a delayed toast.
      */
     private val mHandler: Handler = object : Handler()     {
        override fun handleMessage(msg: Message)            {
            super.handleMessage(msg)
            when (msg.what)            {
                MSG_LOAD_DATA ->                {
                    // Starts the parse only once. Later MSG_LOAD_DATA messages, including the one
                    // sent after each resume, find the thread set and do nothing.
                    if (thread == null)                    {
                        thread = Thread(Runnable {
                            initJsonData()
                        })
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS ->                {
                    isLoaded = true
                }
                MSG_LOAD_FAILED ->                {
                }
            }
        }
    }
    /**
     * Fixed choices for the abnormal picker. Every entry has media_id 0 and type 0, so only the
     * name is used. A selection stores that name in monitorModel.abnormal.
     */
    var list: List<CameraMediaTypeItem> = arrayListOf(
            CameraMediaTypeItem(0,"漏刊",0),
            CameraMediaTypeItem(0,"设备故障",0),
            CameraMediaTypeItem(0,"广告破损/污渍/遮挡",0),
            CameraMediaTypeItem(0,"广告位置不符",0),
            CameraMediaTypeItem(0,"广告画面不符",0),
            CameraMediaTypeItem(0,"广告时长不足",0),
            CameraMediaTypeItem(0,"广告频次不足",0),
            CameraMediaTypeItem(0,"同设备有竞品广告",0),
            CameraMediaTypeItem(0,"同区域有竞品广告",0),
            CameraMediaTypeItem(0,"同区域有重复",0),
            CameraMediaTypeItem(0,"同区域广告版位超标",0),
            CameraMediaTypeItem(0,"广告位置偏",0),
            CameraMediaTypeItem(0,"背景糟糕",0),
            CameraMediaTypeItem(0,"电梯为货梯",0),
            CameraMediaTypeItem(0,"其他",0)
    )
    // img_back：删除当前数据的按钮
    @OnClick(R.id.iv_image, R.id.tv_confirm, R.id.img_back)
    fun onClick(view: View) {
        // Resource ids come from the ButterKnife binding above. img_back only opens the
        // confirmation, and the delete happens in onDialogClick.
        when (view.id)        {
            R.id.iv_image ->            {
                // Type 1 previews the image through topList, while types 2 and 3 go to
                // previewVideo with the type. Each branch does nothing when the file is gone, and
                // other types are ignored.
                when (monitorModel.main_file_type)                {
                    1 ->                    {
                        //查看图片
                        if (File(topList[0].detail_file_path).exists())                        {
                            ImageManager.previewImagesListener(
                                this, topList,
                                0
                            )
                        }
                    }
                    2 ->                    {
                        if (File(monitorModel.main_file_path).exists())                        {
                            ImageManager.previewVideo(
                                monitorModel.main_file_type,
                                this, monitorModel.main_file_path
                            )
                        }
                    }
                    3 ->                    {
                        if (File(monitorModel.main_file_path).exists())                        {
                            ImageManager.previewVideo(
                                monitorModel.main_file_type,
                                this, monitorModel.main_file_path
                            )
                        }
                    }
                }
            }
            // Nothing happens unless monitorId is above 0. The order is: the file must exist, then
            // be_overdue 1 or 2 blocks with a toast, and only then does the request go out.
            R.id.tv_confirm ->            {
                if (monitorId > 0)                {
                    // Type 3009 first sends the package name and id to the presenter through
                    // checkvalidity. The other types go straight to uploadActivity. onAlbumPic, a
                    // view callback, also continues into uploadActivity.
                    if (monitorType == 3009)                    {
                        if (File(monitorModel.main_file_path).exists())                        {
                            if (monitorModel.be_overdue == 1)                            {
                                myToast("超出任务执行量，无法上传。")
                            }                            else if (monitorModel.be_overdue == 2)                            {
                                myToast("监测数据超出任务执行城市，无法上传。")
                            }                            else                            {
                                mPresenter?.checkvalidity(findViewById<TextView>(R.id.tv_monitor_package).text.toString(), "${monitorModel.monitor_package_id}")
                            }
                        }                        else                        {
                            myToast("图片已被删除，请前往系统相册恢复图片")
                        }
                    }                    else                    {
                        if (File(monitorModel.main_file_path).exists())                        {
                            if (monitorModel.be_overdue == 1)                            {
                                myToast("超出任务执行量，无法上传。")
                            }                            else if (monitorModel.be_overdue == 2)                            {
                                myToast("监测数据超出任务执行城市，无法上传。")
                            }                            else                            {
                                uploadActivity()
                            }
                        }                        else                        {
                            myToast("图片已被删除，请前往系统相册恢复图片")
                        }
                    }
                    // Runs after every branch, including those that only show a toast.
                    // onTokenRefresh is the only place in this class that turns it back on.
                    setRightEnable(false)
                }
            }
            R.id.img_back ->            {
                // Position 1 marks this as the whole-draft delete when the dialog reports back to
                // onDialogClick.
                deleteDialog.setDataColor("确认删除当前数据么？", "删除后,数据不可恢复,请谨慎操作!!!", "", 1, "取消", "删除", ContextCompat.getColor(this, R.color.blue_3A), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.black33))
                deleteDialog.show()
            }
        }
    }
    /**
     * The adapter and toolbar are set up here. The draft itself is loaded later from onResume
     * through http.
     */
    override fun init() {
        initImmersionBar()
        initAdapter()
        initBaseToolBar("数据详情")
    }
    /**
     * Reloads the draft each time the screen comes back to the front, so onSuccess rebinds all
     * views and the image strip from the database, for example after a preview screen has closed.
     */
    override fun onResume() {
        super.onResume()
        http()
    }
    override fun initData() {
        // Reads the text already in the layout, not the extra. The title is written only when the
        // view starts with some text, and the type branches below may set it again.
        val sequence = findViewById<TextView>(R.id.draftDataEditTaskName).text.toString()
        if (sequence.isNotEmpty()) {
            findViewById<TextView>(R.id.draftDataEditTaskName).text = "${intent.getStringExtra("title")}"
        }
        // Missing extras give 0, and a monitorId of 0 disables confirm and the draft delete.
        monitorId = intent.getLongExtra("monitor_id", 0)
        advertTaskId = intent.getIntExtra("task_id", 0)
        advertTaskType = intent.getIntExtra("task_type", 0)
        monitorType = intent.getIntExtra("type", 0)
        album_name = "${intent.getStringExtra("album_name")}"
        // Runs before the draft loads, so its album_name write goes to the blank monitorModel that
        // onSuccess later replaces.
        textViewListen()
        Log.e("当前页面type${intent.getIntExtra("type", 0)}")
        // Each type code shows or hides a different set of rows. Every click listener set here can
        // be replaced later: onMedia replaces the media row listener for type 3001.
        when (intent.getIntExtra("type", 0)){
            // Type 5 shows the first album row, wired to showAlbumSnap, and hides company, task
            // name and package. Confirm stays visible only when a task id was passed.
            5 ->{
                Log.e("TYPE_TASK_SNAP")
                findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
                findViewById<TextView>(R.id.photoAlbumName).text = "${intent.getStringExtra("album_name")}"
                findViewById<TextView>(R.id.photoAlbumName).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.photoAlbumName).setOnClickListener {
                    showAlbumSnap()
                }
                findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))
                findViewById<LinearLayout>(R.id.layout_company).visibility =View.GONE
                findViewById<LinearLayout>(R.id.layoutTaskName).visibility =View.GONE
                findViewById<LinearLayout>(R.id.layout_package).visibility =View.GONE
                // Depends on advertTaskId, which was read a few lines above, so the earlier
                // assignment order matters.
                findViewById<TextView>(R.id.tv_confirm).visibility = if (advertTaskId > 0) View.VISIBLE else View.GONE
                if (intent.getIntExtra("status", 0) == 3007){
                    //隐藏对应所属包
                    findViewById<LinearLayout>(R.id.layout_package).visibility =View.GONE
                    findViewById<LinearLayout>(R.id.layout_company).visibility =View.GONE
                }
            }
            // Type 1 shows company and package. Status 2001 and 2002 both hide the task-name row
            // and darken the media text in the same way.
            1 -> {
                findViewById<LinearLayout>(R.id.layout_company).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_package).visibility = View.VISIBLE
                if (intent.getIntExtra("status", 0) == 2001) {
                    findViewById<LinearLayout>(R.id.layoutTaskName).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))

                } else if (intent.getIntExtra("status", 0) == 2002) {
                    findViewById<LinearLayout>(R.id.layoutTaskName).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))
                }
            }
            // Type 3 only hides company and package and keeps the layout defaults for the rest.
            3 -> {
                findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE
            }
            // Type 4 shows the second album row and clears the media row's drawables. The media
            // click listener further down returns early for this type, so the row is display-only.
            4 -> {
                findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE

                findViewById<LinearLayout>(R.id.layoutPhotoAlbum2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.photoAlbumName2).text = "${intent.getStringExtra("album_name")}"
                findViewById<TextView>(R.id.photoAlbumName2).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.photoAlbumName2).setOnClickListener {
                    showAlbumSnap()
                }
                findViewById<TextView>(R.id.draftDataEditTaskName).text = "${intent.getStringExtra("title")}"
                // setCompoundDrawablesRelativeWithIntrinsicBounds with 0 ids removes the row's
                // arrow drawables.
                findViewById<TextView>(R.id.tv_monitor_media).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)
            }
            // Type 3001 relabels the company caption, hides the package and company rows, and
            // routes the first album row to showAlbumSnap. A nonzero is_expire hides confirm.
            3001 ->{
                if(intent.getIntExtra("is_expire", 0) != 0){
                    findViewById<TextView>(R.id.tv_confirm).visibility =View.GONE
                }
                findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)
                val sequence = "${intent.getStringExtra("title")}"
                if (sequence.isNotEmpty()) {
                    findViewById<TextView>(R.id.draftDataEditTaskName).text = "${intent.getStringExtra("title")}"
                }
                findViewById<TextView>(R.id.company).text = "任务名称"
                findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
                findViewById<TextView>(R.id.photoAlbumName).text = album_name
                // Making these views non-clickable does not block the listeners set further down,
                // because setOnClickListener makes a view clickable again.
                findViewById<TextView>(R.id.draftDataEditTaskName).isClickable = false
                findViewById<TextView>(R.id.tv_monitor_station).isClickable = false
                findViewById<TextView>(R.id.photoAlbumName).setOnClickListener {
                    //选择相册
                    showAlbumSnap()
                }
            }
            // Type 2 with status 3004 shows the album as read-only grey text, while status 3003
            // opens showAlbumPickerView on tap. Other statuses keep the album row hidden.
            2 ->{
                findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)
                if (intent.getIntExtra("status", 0) == 3004) {
                    findViewById<TextView>(R.id.company).text = "任务名称"
                    findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)
                    findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.photoAlbumName).text = album_name
                    findViewById<TextView>(R.id.photoAlbumName).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.photoAlbumName).setCompoundDrawables(null, null, null, null)
                    findViewById<TextView>(R.id.photoAlbumName).isClickable = false
                } else if (intent.getIntExtra("status", 0) == 3003) {
                    findViewById<TextView>(R.id.company).text = "任务名称"
                    findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)
                    findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.photoAlbumName).text = album_name
                    // Type 2 with status 3003 is the only path that uses showAlbumPickerView.
                    // Every other album row uses showAlbumSnap.
                    findViewById<TextView>(R.id.photoAlbumName).setOnClickListener {
                        //选择相册
                        showAlbumPickerView()
                    }
                }
                val sequence = "${intent.getStringExtra("title")}"
                if (sequence.isNotEmpty()) {
                    findViewById<TextView>(R.id.draftDataEditTaskName).text = "${intent.getStringExtra("title")}"
                }
                findViewById<TextView>(R.id.draftDataEditTaskName).isClickable = false
            }
            // Type 10 hides company and package and greys the media text. The title is only
            // replaced when the templated extra is non-empty.
            10 ->{
                findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE
                findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#999999"))
                val sequence = "${intent.getStringExtra("title")}"
                if (sequence.isNotEmpty()) {
                    findViewById<TextView>(R.id.draftDataEditTaskName).text = "${intent.getStringExtra("title")}"
                }
            }
            // Type 9 is set up like type 5. Its album row opens showAlbumSnap, which for
            // monitorType 9 lists type-5 albums.
            9 ->{
                findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_monitor_media).setCompoundDrawables(null, null, null, null)
                findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE

                findViewById<LinearLayout>(R.id.layoutPhotoAlbum).visibility = View.VISIBLE
                findViewById<TextView>(R.id.photoAlbumName).text = "${intent.getStringExtra("album_name")}"
                findViewById<TextView>(R.id.photoAlbumName).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.photoAlbumName).setOnClickListener {
                    //选择相册
                    showAlbumSnap()
                }
                findViewById<TextView>(R.id.tv_confirm).visibility = if (advertTaskId > 0) View.VISIBLE else View.GONE
                // Status 3007 also hides the task-name row, which type 5 keeps for that status.
                if (intent.getIntExtra("status", 0) == 3007){
                    //隐藏对应所属包
                    findViewById<LinearLayout>(R.id.layoutTaskName).visibility =View.GONE
                    findViewById<LinearLayout>(R.id.layout_package).visibility =View.GONE
                    findViewById<LinearLayout>(R.id.layout_company).visibility =View.GONE
                }
                val sequence = "${intent.getStringExtra("title")}"
                if (sequence.isNotEmpty()) {
                    findViewById<TextView>(R.id.draftDataEditTaskName).text = "${intent.getStringExtra("title")}"
                }
            }
            // Type 3009 uses the second album row and keeps company and package visible, because
            // its album choice depends on them in showAlbumSnap and onDialogClick.
            3009 ->{
                findViewById<LinearLayout>(R.id.layoutPhotoAlbum2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.photoAlbumName2).text = "${intent.getStringExtra("album_name")}"
                findViewById<TextView>(R.id.photoAlbumName2).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.photoAlbumName2).setOnClickListener {
                    //选择相册
                    showAlbumSnap()
                }
                findViewById<LinearLayout>(R.id.layoutTaskName).visibility =View.GONE
                findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))
            }
            // Type 11 uses the second album row and shows the title as grey text with no
            // drawables.
            11 ->{
                findViewById<LinearLayout>(R.id.layout_company).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_package).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutPhotoAlbum2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.photoAlbumName2).text = "${intent.getStringExtra("album_name")}"
                findViewById<TextView>(R.id.photoAlbumName2).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.photoAlbumName2).setOnClickListener {
                    //选择相册
                    showAlbumSnap()
                }
                findViewById<TextView>(R.id.draftDataEditTaskName).text = "${intent.getStringExtra("title")}"
                findViewById<TextView>(R.id.tv_monitor_media).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.draftDataEditTaskName).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.draftDataEditTaskName).setCompoundDrawables(null, null, null, null)

            }
        }

        // Measured after layout. The dialogs opened before this runs use a 0 offset.
        toolBar.post {
            topCompanyHeight = toolBar.measuredHeight
            topConfigHeight = toolBar.measuredHeight

        }
        // Seeds the dialog with the current company and package names. Its result comes back as
        // "company" in onDialogClick.
        findViewById<TextView>(R.id.tv_monitor_company).setOnClickListener {
            companyDialog.updateDatachildren(monitorModel.monitor_company_name, monitorModel.monitor_package_name)
            companyDialog.showAtLocation(1.0, topCompanyHeight, -1)
        }
        // Types 4 and 3001 never open the picker from this listener. For 3001, onMedia may install
        // its own listener, which has no such guard.
        findViewById<TextView>(R.id.tv_monitor_media).setOnClickListener {
            if (intent.getIntExtra("type", 0) == 4){
                return@setOnClickListener
            }
            if (intent.getIntExtra("type", 0) == 3001){
                return@setOnClickListener
            }
            // Type 2 takes the static lists; the others wait for initJsonData.
            if (intent.getIntExtra("type", 0) != 2 && !isLoaded){
                return@setOnClickListener
            }
            showPickerView()
        }
        // Region falls back to the app-wide location, then to a fixed city name, when the draft
        // has none. The station and media area names become empty strings when they are null.
        findViewById<TextView>(R.id.tv_monitor_station).setOnClickListener {
            addressDialog.showAtLocation1(LocationInfo().apply {
                region_name = if (monitorModel.capture_region_name != null) monitorModel.capture_region_name.toString() else MyApplication.locationInfo?.region_name ?: "成都"
                latitude = monitorModel.capture_lat
                longitude = monitorModel.capture_lng
                aoiName = if (monitorModel.monitor_station != null ) monitorModel.monitor_station.toString() else ""
                key = if (monitorModel.media_area_name != null ) monitorModel.media_area_name.toString() else ""
            }, 0, topConfigHeight, 48)
        }
        // The picker opens only when the draft already has an abnormal value, so an empty value
        // cannot be set from here.
        findViewById<TextView>(R.id.tv_monitor_abnormal).setOnClickListener {
            if (!TextUtils.isEmpty(monitorModel.abnormal)) {
                showErrorPickerView()
            }
        }
        // These three types have no map shortcut, and the location icon is hidden for them.
        if (monitorType == 3009 || monitorType == 4 || monitorType == 11){
            findViewById<ImageView>(R.id.iv_location).visibility = View.GONE
        }
    }
    /**
     * Called on every onResume. The presenter reports back through onSuccess with the loaded row.
     */
    fun http() {
        mPresenter!!.getDraftDetail(monitorId)
    }
    /**
     * Builds the media picker from a server response in which each area's param list is flat. An
     * entry with media_id 0 starts a second-level group, and the entries after it are that group's
     * third-level children. Example: [H1(0), A, B, H2(0), C] gives second level [H1, H2] and third
     * level [[A, B], [C]].
     */
    override fun onMedia(data: ModifyList) {
        val options1Items1 = arrayListOf<CameraMediaAreaItem>()
        val options2Items2 = arrayListOf<ArrayList<CameraMediaTypeItem>>()
        val options3Items3 = arrayListOf<ArrayList<ArrayList<CameraMediaTypeItem>>>()
        for (i in 0 until data.media_camera.size) {
            data.media_camera?.let {
                if (it.isNotEmpty()) {
                    options1Items1.add(CameraMediaAreaItem().apply {
                        media_area = data.media_camera[i].media_area
                        name = data.media_camera[i].name
                        val arrayList = arrayListOf<CameraMediaTypeItem>()
                        var item = CameraMediaTypeItem()
                        val list = arrayListOf<java.util.ArrayList<CameraMediaTypeItem>>()
                        var item2 = arrayListOf<CameraMediaTypeItem>()
                        var arrayList2 = arrayListOf<CameraMediaTypeItem>()
                        // The preselected area is the last index whose name equals
                        // areaNamePickerView. When nothing matches, options1Num keeps its old
                        // value.
                        if (areaNamePickerView == data.media_camera[i].name) {
                            options1Num = i
                        }
                        // flag lets only the first header after a flush set the new group's name.
                        // typeIndex and paramIndex count the position of the current group and
                        // child, for preselection.
                        var flag = true
                        var typeIndex = -1
                        var paramIndex = -1
                        for (j in 0 until data.media_camera[i].param.size) {
                            // media_id 为 0 的是二级分类，其后的条目归入该分类的三级列表
                            if (data.media_camera[i].param[j].media_id == 0) {
                                typeIndex++
                                if (!item.name.isNullOrEmpty()) {
                                    // A new header flushes the group in progress. Entries seen
                                    // before the first header have no named group to flush into,
                                    // so they join the first header's group.
                                    item.param = item2
                                    arrayList.add(item)
                                    item = CameraMediaTypeItem()
                                    item2 = arrayListOf()
                                    list.add(arrayList2)
                                    arrayList2 = arrayListOf()
                                    flag = true
                                }
                                if (flag) {
                                    item.media_id = data.media_camera[i].param[j].media_id
                                    item.name = data.media_camera[i].param[j].name
                                    item.type = data.media_camera[i].param[j].type
                                    flag = false
                                }
                                // Reset so that the next child is counted as index 0 within the
                                // new group.
                                paramIndex = -1
                            } else {
                                paramIndex++
                                val param = CameraMediaTypeItem()
                                param.media_id = data.media_camera[i].param[j].media_id
                                param.name = data.media_camera[i].param[j].name
                                param.type = data.media_camera[i].param[j].type
                                item2.add(param)
                                arrayList2.add(param)
                            }
                            // Example: typeNamePickerView is C in the list above. typeIndex is 1
                            // and paramIndex is 0, so options2Num becomes 1 and options3Num
                            // becomes 0.
                            if (data.media_camera[i].param[j].name == typeNamePickerView && areaNamePickerView == data.media_camera[i].name) {
                                options2Num = typeIndex
                                options3Num = paramIndex
                            }
                        }
                        // Flushes the last group. An area with no params still gets one unnamed
                        // group with no children, so the three levels stay aligned.
                        item.param = item2
                        arrayList.add(item)
                        options2Items2.add(arrayList)
                        list.add(arrayList2)
                        options3Items3.add(list)
                        // Gives the area item its built second-level list, so options1Items1
                        // entries carry their children as showPickerView expects.
                        param = arrayList
                    })
                }
            }
        }

        // Replaces the media row listener from initData, so the types 4 and 3001 guards no longer
        // apply. The picker is built only while pvOptions is null, so a picker built earlier by
        // showPickerView is shown instead of these lists.
        findViewById<TextView>(R.id.tv_monitor_media).setOnClickListener {
            if (pvOptions == null) {
                pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        // Indices come from the picker and index the local lists captured from
                        // this onMedia call, not the activity fields.
                        val item = options1Items1[options1]
                        val item1 = options2Items2[options1][option2]
                        val item2 = options3Items3[options1][option2][options3]
                        monitorModel.apply {
                            media_area_name = item.name
                            media_area = item.media_area
                            media_type_name = item2.name
                            media_id = item2.media_id
                        }
                        // The loading dialog stays up until startStationReset's search callback
                        // hides it, and the row is saved in that callback.
                        showLoadingDialog("")
                        findViewById<TextView>(R.id.tv_monitor_media).text = "${item.name}-${item2.name}"
                        myToast("保存草稿成功")
                        startStationReset()
                    }
                })
                    .setTitleText("请选择媒体类型")
                    .setSelectOptions(options1Num, options2Num, options3Num)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build()
                pvOptions?.setPicker(options1Items1, options2Items2, options3Items3)
            }
            pvOptions!!.show()
        }
    }
    /**
     * Taps on the strip are routed by the id of the tapped child view: the delete icon asks for
     * confirmation, and the image either previews or, in the last slot, opens the camera.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rlv_list).adapter = imageAdapter
        imageAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorDetailModel> {
            override fun onItemClick(view: View, item: MonitorDetailModel?, position: Int) {
                // The image index goes into the dialog as position. onDialogClick gets it back in
                // data and removes that index from imglist and the adapter list.
                if (view.id == R.id.iv_delete) {
                    deleteDialog.setData("确认删除此补拍图", "删除后，补拍图无法恢复，请谨慎操作！！！", position, 3)
                    deleteDialog.show()
                }else if (view.id == R.id.iv_image){
                    // With more than four details the strip has no add slot, so every tap
                    // previews. The !! throws if _details is null, and onSuccess relies on the
                    // same assumption.
                    if(monitorModel._details!!.size > 4){
                        // The preview uses imglist from the database at the tapped adapter
                        // position, so both lists must stay in the same order.
                        if (File(item?.detail_file_path).exists()) {
                            GPreviewBuilder.from(this@DraftDataEditActivity)
                                    .setCurrentIndex(position)
                                    .setData(imglist)
                                    .setShowCopy(true)
                                    .setShowDelete(true)
                                    .setCopyLietener(DraftDataEditCopyListener(this@DraftDataEditActivity, position, item))
                                    .setDeleteLietener(DraftDataEditDeleteListener(this@DraftDataEditActivity))
                                    .setSingleFling(true)
                                    .setType(GPreviewBuilder.IndicatorType.Number)
                                    .start()
                        }
                    }else{
                        // In add-slot mode the last position is the camera tile, not a photo.
                        if (position == imageAdapter.itemCount-1 ){
                            //打开系统相机
                            val folderName: String
                            // Folder by monitor_type: 1, 2 and 3 get their own subfolder under the
                            // task id, and any other type saves to the root folder.
                            if (monitorModel.monitor_type == 1) {
                                folderName = "smjc_app/tripartite" + File.separator + "${monitorModel.monitor_task_id}"
                            }else{
                                if(monitorModel.monitor_type == 2){
                                    folderName = "smjc_app/taskhandgoods" + File.separator + "${monitorModel.monitor_task_id}"
                                }else{
                                    if(monitorModel.monitor_type == 3){
                                        folderName = "smjc_app/complaint" + File.separator + "${monitorModel.monitor_task_id}"
                                    }else{
                                        folderName = "smjc_app"
                                    }
                                }
                            }
                            // The callback gets the captured file path. A new detail row is added
                            // to a copy of _details, and the copy is assigned back.
                            CommonUtil.openCamera(this@DraftDataEditActivity, folderName) { request -> val path = request.file_path
                                Log.e("MonitorVideoActivity onTakeCameraPic path $path")
                                val detailList = ArrayList<MonitorDetailModel>(monitorModel._details ?: arrayListOf())
                                // The suffix starts at the first dot anywhere in the path. For
                                // example "/x/y/z.jpg" gives ".jpg", so type 1. Any suffix that is
                                // not listed counts as 2.
                                val substring = path.substring(path.indexOf("."))
                                var type = 1
                                // 1图片，2视频，3音频
                                when (substring) {
                                    ".jpg", ".jpeg", ".png", ".bmp", ".gif" -> {
                                        type = 1
                                    }
                                    ".mp4", ".avi", ".mpeg", ".mov", ".asf", ".rm", ".f4v", ".rmvb" -> {
                                        type = 2
                                    }
                                    ".wav", ".ape", ".mp3", ".mav", ".aiff", ".aac", ".amr", ".ogg" -> {
                                        type = 3
                                    }
                                    else -> {
                                        type = 2
                                    }
                                }
                                detailList.add(MonitorDetailModel().apply {
                                    mf_id = monitorModel.id
                                    detail_file_path = path
                                    detail_file_type = type
                                })
                                // The toast is delayed 600 ms through the main-thread handler.
                                mHandler.postDelayed({
                                    myToast("补拍图保存成功")
                                }, 600)
                                monitorModel._details = detailList
                                // 1 equals MSG_LOAD_DATA, so this starts the JSON parse only if no
                                // thread exists yet. The strip itself is not redrawn here.
                                mHandler.sendEmptyMessage(1)
                                // Saving the parent with its new _details list is what persists
                                // the captured photo. The strip is rebuilt from the database on
                                // the next onSuccess.
                                monitorModel.save()
                                Log.e("monitorModel monitorModel")
                            }
                        }else{
                            if (File(item?.detail_file_path).exists()) {
                                GPreviewBuilder.from(this@DraftDataEditActivity)
                                        .setCurrentIndex(position)
                                        .setData(imglist)
                                        .setShowCopy(true)
                                        .setShowDelete(true)
                                        .setCopyLietener(DraftDataEditActivityItemCopyListener(this@DraftDataEditActivity, position, item))
                                        .setDeleteLietener(DraftDataEditActivityItemDeleteListener(this@DraftDataEditActivity))
                                        .setSingleFling(true)
                                        .setType(GPreviewBuilder.IndicatorType.Number)
                                        .start()
                            }
                        }
                    }

                }
            }
        })
    }
    /**
     * Copies a file in 1444-byte chunks and prints the running byte total. A missing source does
     * nothing, and any I/O error is caught and printed, so callers get no signal of failure.
     */
    fun copyFile(oldPath: String, newPath: String) {
        try {
            var byteread = 0
            val oldfile = File(oldPath)
            // use closes both streams even when read or write throws. The output stream is closed
            // first, inside the input's block.
            if (oldfile.exists()) {
                val inStream: InputStream = FileInputStream(oldPath)
                inStream.use {
                    val fs: FileOutputStream = FileOutputStream(newPath)
                    fs.use {
                        val buffer: ByteArray = ByteArray(1444)
                        var length: Int
                        while (inStream.read(buffer).also({ length = it }) != -1) {
                            byteread += length
                            println(byteread)
                            fs.write(buffer, 0, length)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            println("复制单个文件操作出错")
            e.printStackTrace()
        }
    }
    /**
     * Binds a freshly loaded row. It replaces monitorModel, rebuilds topList, loads the main image
     * or the audio icon, shows the overdue and deleted-file notices, picks a media data source by
     * type, and configures the strip and the confirm style. It runs again on every resume.
     */
    override fun onSuccess(model: MonitorModel) {
        monitorModel = model
        topList.clear()
        topList.add(MonitorDetailModel().apply {
            detail_file_path = model.main_file_path
        })
        // A latitude of exactly 0.0 hides the confirm button. Nothing here shows it again if a
        // later reload has a location.
        if (model.capture_lat == 0.0) {
            findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
        }
        Log.e("地址" + model.main_file_path)
        // Type 3 shows a fixed audio icon instead of loading the file. For other types Glide loads
        // the path into the main image.
        if (model.main_file_type == 3) {
            if (File(model.main_file_path).exists()) {
                findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.audio_gray)
                findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
            }
        } else {
            if (File(model.main_file_path).exists()) {
                Glide.with(this)
                    .load(model.main_file_path)
                    .fitCenter()
                    .into(findViewById<ImageView>(R.id.iv_image))
                findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
            }
        }
        findViewById<TextView>(R.id.tv_monitor_company).text = model.monitor_company_name
        findViewById<TextView>(R.id.tv_monitor_package).text = model.monitor_package_name
        // The play badge appears for every type except 1, so video and audio both show it.
        findViewById<ImageView>(R.id.iv_play).visibility = if (model.main_file_type == 1) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tv_monitor_media).text = "${model.media_area_name}-${model.media_type_name}"
        // Set before the type branch below, so the JSON worker started from MSG_LOAD_DATA matches
        // the current area.
        areaNamePickerView = model.media_area_name
        // Type 2 uses TaskDescriptionActivity's static lists in showPickerView, so it only shows
        // overdue notices. Type 3001 asks the presenter for task media, and every other type asks
        // mHandler to start the JSON parse.
        if (intent.getIntExtra("type", 0) == 2) {
            if (model.be_overdue == 1) {
                findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).text = "超出任务量\n无法上传"
                findViewById<TextView>(R.id.data_no_complete).setTextColor(Color.parseColor("#FF0000"))

            } else if (model.be_overdue == 2) {
                findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).text = "监测数据超出任务执行城市\n无法上传"
                findViewById<TextView>(R.id.data_no_complete).setTextColor(Color.parseColor("#FF0000"))
            }
        } else if (intent.getIntExtra("type", 0) == 3001) {
            if (model.be_overdue == 1) {
                findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).text = "超出任务量\n无法上传"
                findViewById<TextView>(R.id.data_no_complete).setTextColor(Color.parseColor("#FF0000"))

            } else if (model.be_overdue == 2) {
                findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.data_no_complete).text = "监测数据超出任务执行城市\n无法上传"
                findViewById<TextView>(R.id.data_no_complete).setTextColor(Color.parseColor("#FF0000"))
            }
            // task_id and origin_type are sent as strings.
            mPresenter!!.taskmedia("${intent.getIntExtra("task_id", 0)}", "${intent.getIntExtra("origin_type", 0)}")
        } else {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
        }
        // Assigned after sendEmptyMessage, but the handler runs the message only after this method
        // returns, so initJsonData still sees the value.
        typeNamePickerView = model.media_type_name
        findViewById<TextView>(R.id.tv_monitor_time).text = model.monitor_date
        findViewById<TextView>(R.id.tv_monitor_station).text = "${model.monitor_station}"
        findViewById<TextView>(R.id.tv_monitor_address).text = model.capture_address
        // Setting the text fires afterTextChanged in textViewListen, which saves again. The first
        // call uses up the edt_monitor_remarka flag without a toast.
        findViewById<ClearEditTextView>(R.id.edt_monitor_remark).text = Editable.Factory.getInstance().newEditable(model.main_file_remark)
        // Reads the detail rows whose mf_id equals the draft id. Preview and delete use this list
        // in parallel with the adapter's own list.
        imglist = SQLite.select().from<MonitorDetailModel>(MonitorDetailModel::class.java).where(
                MonitorDetailModel_Table.mf_id.`is`(
                    model.id
                )
            ).queryList()
        // lat and lng are passed as strings built from the doubles.
        findViewById<ImageView>(R.id.iv_location).setOnClickListener {
            AnkoInternals.internalStartActivity(
                this,
                TaskMapActivity::class.java, arrayOf(
                    "monitor_station" to model.capture_address,
                    "lat" to "${model.capture_lat}",
                    "lng" to "${model.capture_lng}",
                    "album_name" to model.album_name
                )
            )
        }
        // More than four details gives the strip without an add slot, and four or fewer adds the
        // camera tile. Both are set up the same way again in onDialogClick after a delete.
        if (model._details!!.size > 4) {
                model._details?.let {
                    imageAdapter.setItemCount()
                    imageAdapter.setData(it)
                    imageAdapter.setItemCount(1)
                }
            }
        else {
                model._details?.let {
                    imageAdapter.setItemCountWithAddRow()
                    imageAdapter.setData(it)
                    imageAdapter.setItemCount(0)
                }

        }
        findViewById<TextView>(R.id.tv_monitor_abnormal).text = model.abnormal
        monitor_abnormal = model.abnormal
        // The empty text and the fixed no-abnormal text both hide the abnormal row. This also
        // hides stroke_red_img, so an overdue red stroke set above stays visible only when there
        // is an abnormal value.
        if (TextUtils.isEmpty(model.abnormal) || model.abnormal == "无异常类型") {
            findViewById<LinearLayout>(R.id.llayout_abnormal).visibility = View.GONE
            findViewById<ImageView>(R.id.warning).visibility = View.GONE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llayout_abnormal).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
        }
        // Seeds the station dialog with the area, region and coordinates of the loaded row.
        addressDialog.needChange = true
        addressDialog.setData(model.media_area_name, model.capture_region_name, model.capture_lat, model.capture_lng, model.media_area_name)
        // Only the confirm button's look changes here: grey when the file is missing, or when
        // types 2 and 3001 are overdue, and blue otherwise. A click still goes through the checks
        // in onClick.
        if (File(monitorModel.main_file_path).exists()) {
            if (intent.getIntExtra("type", 0) == 2 || intent.getIntExtra("type", 0) == 3001) {
                if (model.be_overdue == 1 || model.be_overdue == 2) {
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.corners_gray_radius50)
                    findViewById<TextView>(R.id.tv_confirm).setTextColor(ContextCompat.getColor(this, R.color.gray6))

                } else {
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.corners_blue_radius50)
                    findViewById<TextView>(R.id.tv_confirm).setTextColor(ContextCompat.getColor(this, R.color.white))
                }
            } else {
                findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.corners_blue_radius50)
                findViewById<TextView>(R.id.tv_confirm).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        } else {
            findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.corners_gray_radius50)
            findViewById<TextView>(R.id.tv_confirm).setTextColor(ContextCompat.getColor(this, R.color.gray6))
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_drafit_data_edit
    }
    override fun createPresenter(): DraftDataEditPresenter {
        return DraftDataEditPresenter()
    }
    override fun backClick(view: View) {
        // Event MONITOR_DRAFT_LIST is posted before the activity finishes.
        EventBus.getDefault().post(
            BaseEvent(
                BaseEvent.MONITOR_DRAFT_LIST
            )
        )
        finish()
    }
    /**
     * Continues the confirm flow for type 3009 once the presenter reports success.
     */
    override fun onAlbumPic(data: AlbumPicModel) {
        uploadActivity()
    }
    /**
     * Wraps the error text into the fixed not-found message.
     */
    override fun onFailed(error: String) {
        myToast("任务$error"+"不存在，请重新选择后上传")
    }
    /**
     * Re-enables the right toolbar action that confirm disabled.
     */
    override fun onTokenRefresh() {
        setRightEnable(true)
    }
    /**
     * Builds pvOptions on the first call only. Type 2 takes TaskDescriptionActivity's lists, type
     * 11 takes EventKey's, and other types use the fields that initJsonData filled. The !! relies
     * on optionItem having built the picker.
     */
    fun showPickerView() {
        if (pvOptions == null) {
            if (intent.getIntExtra("type", 0) == 2) {
                options1Items = TaskDescriptionActivity.options1Items
                options2Items = TaskDescriptionActivity.options2Items
                options3Items = TaskDescriptionActivity.options3Items
                // Finds the preselection by names in the nested param lists. If the type name
                // occurs in several groups of the area, the last match wins, and with no match the
                // old indices stay.
                for ((options1, item) in TaskDescriptionActivity.options1Items.withIndex()) {
                    if (item.name == monitorModel.media_area_name) {
                        options1Num = options1
                        for ((options2, item1) in item.param.withIndex()) {
                            for ((options3, item2) in item1.param.withIndex()) {
                                if (item2.name == monitorModel.media_type_name) {
                                    options2Num = options2
                                    options3Num = options3

                                }
                            }
                        }
                    }
                }
                optionItem()
            }else if(intent.getIntExtra("type", 0) == 11){
                // Same search as for type 2, over EventKey's static lists.
                options1Items = EventKey.options1Items
                options2Items = EventKey.options2Items
                options3Items = EventKey.options3Items
                for ((options1, item) in EventKey.options1Items.withIndex()) {
                    if (item.name == monitorModel.media_area_name) {
                        options1Num = options1
                        for ((options2, item1) in item.param.withIndex()) {
                            for ((options3, item2) in item1.param.withIndex()) {
                                if (item2.name == monitorModel.media_type_name) {
                                    options2Num = options2
                                    options3Num = options3

                                }
                            }
                        }
                    }
                }
                optionItem()
            }else {
                // Uses the lists from initJsonData. The media click handler gates this path on
                // isLoaded, so those lists are complete.
                optionItem()
            }
        }
        pvOptions!!.show()
    }
    /**
     * Creates pvOptions from the activity's list fields and the current options1Num to
     * options3Num. A later change to those indices does not move an already built picker.
     */
    fun optionItem() {
        pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // Indices are looked up in the fields as they are when the picker fires. They are
                // the same lists that setPicker received, so the three levels stay aligned.
                val item = options1Items[options1]
                val item1 = options2Items[options1][option2]
                val item2 = options3Items[options1][option2][options3]
                showLoadingDialog("")
                // Only the in-memory fields change here. The row is written by startStationReset's
                // search callback, after the station has been reset.
                monitorModel.apply {
                    media_area_name = item.name
                    media_area = item.media_area
                    media_type_name = item2.name
                    media_id = item2.media_id
                }
                findViewById<TextView>(R.id.tv_monitor_media).text = "${item.name}-${item2.name}"
                myToast("保存草稿成功")
                startStationReset()
            }
        })
            .setTitleText("请选择媒体类型")
            .setSelectOptions(options1Num, options2Num, options3Num)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build()
        // setPicker gets the three aligned levels, so column two follows column one and column
        // three follows column two.
        pvOptions?.setPicker(options1Items, options2Items, options3Items)
    }
    /**
     * Lists the albums this draft can move to and saves the choice. The albums are rows for the
     * current user with an empty main_file_path and a null or empty type_visible, and the other
     * filters depend on type. The picker is rebuilt each call, so albums added since the last call
     * appear.
     */
    fun showAlbumSnap() {
        var albumList: MutableList<MonitorModel>  = arrayListOf()
        // The draft row is read again here, rather than taken from monitorModel, and the picker's
        // callback saves that row.
        val monitor_id = intent.getLongExtra("monitor_id", 0)
        val monitorModels: MutableList<MonitorModel> = SQLite.select().from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.id.`is`(monitor_id)
            )
            .orderBy(MonitorModel_Table.id, false).queryList()
        // With no row found, a blank model is used. For type 3009 the company and package filters
        // then take its default values.
        var monitorModelOne: MonitorModel= MonitorModel()
        if (monitorModels.size != 0){
            monitorModelOne=monitorModels[0]
        }
        // The user id comes from ACache, with 0 when it is absent. Type 5 filters by its own
        // monitor type. The other types below map to different album types.
        if(intent.getIntExtra("type", 0) == 5){
            albumList =  SQLite.select().from(
                MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        if (ACache.get(this@DraftDataEditActivity)
                                .getAsObject("user_id") == null
                        ) 0 else ACache.get(this@DraftDataEditActivity).getAsObject("user_id") as Int
                    ),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    (OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                )
                .orderBy(MonitorModel_Table.id, false).queryList()
        }else{
            // Type 9 lists albums of monitor type 5.
            if(monitorType == 9){
                albumList =  SQLite.select().from(
                    MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.`is`(
                            if (ACache.get(this@DraftDataEditActivity)
                                    .getAsObject("user_id") == null
                            ) 0 else ACache.get(this@DraftDataEditActivity).getAsObject("user_id") as Int
                        ),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(5),
                        (OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`(""))
                                )
                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }else{
                // Type 3009 lists type-1 albums that share the draft's company and package names.
                if(monitorType == 3009){
                    albumList =  SQLite.select().from(
                        MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.monitor_user_id.`is`(
                                if (ACache.get(this@DraftDataEditActivity)
                                        .getAsObject("user_id") == null
                                ) 0 else ACache.get(this@DraftDataEditActivity).getAsObject("user_id") as Int
                            ),
                            MonitorModel_Table.monitor_company_name.`is`(monitorModelOne.monitor_company_name),
                            MonitorModel_Table.monitor_package_name.`is`(monitorModelOne.monitor_package_name),
                            MonitorModel_Table.main_file_path.`is`(""),
                            MonitorModel_Table.monitor_type.`is`(1),
                            (OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))
                                    )
                        )
                        .orderBy(MonitorModel_Table.id, false).queryList()
                }else{
                    // Type 3001 lists albums of the task_id extra and of the origin_type extra's
                    // monitor type.
                    if(monitorType == 3001){
                        albumList =  SQLite.select().from(
                            MonitorModel::class.java)
                            .where(
                                MonitorModel_Table.monitor_user_id.`is`(
                                    if (ACache.get(this@DraftDataEditActivity)
                                            .getAsObject("user_id") == null
                                    ) 0 else  ACache.get(this@DraftDataEditActivity).getAsObject("user_id") as Int
                                ), MonitorModel_Table.main_file_path.`is`(""),
                                MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id", 0)),
                                MonitorModel_Table.monitor_type.`is`(intent.getIntExtra("origin_type", 0)),(OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull)
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )
                            )
                            .orderBy(MonitorModel_Table.id, false).queryList()
                    }else{
                        // Type 11 lists type-4 albums of the task; every other type lists all
                        // type-4 albums.
                        if(monitorType == 11){
                            albumList =  SQLite.select().from(
                                MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.monitor_user_id.`is`(
                                        if (ACache.get(this@DraftDataEditActivity)
                                                .getAsObject("user_id") == null
                                        ) 0 else  ACache.get(this@DraftDataEditActivity).getAsObject("user_id") as Int
                                    ), MonitorModel_Table.main_file_path.`is`(""),
                                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id", 0)),
                                    MonitorModel_Table.monitor_type.`is`(4),(OperatorGroup.clause()
                                        .or(MonitorModel_Table.type_visible.isNull)
                                        .or(MonitorModel_Table.type_visible.`is`(""))
                                )
                                )
                                .orderBy(MonitorModel_Table.id, false).queryList()
                        }else{
                            albumList =  SQLite.select().from(
                                MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.monitor_user_id.`is`(
                                        if (ACache.get(this@DraftDataEditActivity)
                                                .getAsObject("user_id") == null
                                        ) 0 else  ACache.get(this@DraftDataEditActivity).getAsObject("user_id") as Int
                                    ),
                                    MonitorModel_Table.main_file_path.`is`(""),
                                    MonitorModel_Table.monitor_type.`is`(4),(OperatorGroup.clause()
                                        .or(MonitorModel_Table.type_visible.isNull)
                                        .or(MonitorModel_Table.type_visible.`is`(""))
                                )
                                )
                                .orderBy(MonitorModel_Table.id, false).queryList()
                        }
                    }
                }
            }
        }
        val options1Items2 = arrayListOf<PickerItem>()
        // The queries sort by id descending, so after this reverse the picker shows albums oldest
        // first.
        albumList.reverse()
        for (album in albumList) {
            options1Items2.add(PickerItem(album.id.toInt(), album.album_name))
        }
        // The selection handler below saves only monitorModelOne, not monitorModel.
        albumOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {

                // Which album text view is updated depends on the type, because types 3009, 4 and
                // 11 use the second album row.
                val item = options1Items2[options1]
                if (monitorType == 3009 || monitorType == 4 || monitorType == 11) {
                    findViewById<TextView>(R.id.photoAlbumName2).text = item.title
                } else {
                    findViewById<TextView>(R.id.photoAlbumName).text = item.title
                }
                // The change is saved on the row read above and copied to monitorModel, whose
                // later saves would otherwise write the old album_name back.
                monitorModelOne.album_name = item.title
                monitorModel.album_name = item.title
                // add_time is copied from the album whose name matches. If several albums share
                // the name, the last one in the list wins.
                for (album in albumList) {
                    if (album.album_name == item.title){
                        monitorModelOne.add_time = album.add_time
                        monitorModel.add_time = album.add_time
                    }
                }
                monitorModelOne.save()
                // Two events follow the save: one with the draft's type code and one with code 5.
                EventBus.getDefault().post(
                    BaseEvent(
                        monitorType
                    )
                )
                EventBus.getDefault().post(
                    BaseEvent(
                        5
                    )
                )
                myToast("保存草稿成功")
            }
        })
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build()
        albumOptions?.setPicker(options1Items2)
        albumOptions!!.show()
    }
    /**
     * Album picker for type 2 with status 3003. Unlike showAlbumSnap it builds albumOptions only
     * once, so the album list is fixed at the first open, and it saves monitorModel directly.
     */
    fun showAlbumPickerView() {
        val albumList: MutableList<MonitorModel>
        // Status 3003 also restricts the albums to advertTaskId. Otherwise all matching albums of
        // this user and monitorType are listed.
        if (intent.getIntExtra("status", 0) == 3003) {
            albumList = SQLite.select().from(MonitorModel::class.java).where(
                MonitorModel_Table.monitor_user_id.`is`(
                    if (ACache.get(this)
                            .getAsObject("user_id") == null
                    ) 0 else ACache.get(this).getAsObject("user_id") as Int
                ),
                MonitorModel_Table.monitor_task_id.`is`(advertTaskId), MonitorModel_Table.main_file_path.`is`(
                    ""
                ),
                MonitorModel_Table.monitor_type.`is`(monitorType),(OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.`is`(""))
                        )
            )
                .orderBy(MonitorModel_Table.id, false).queryList()
        } else {
            albumList = SQLite.select().from(MonitorModel::class.java).where(
                MonitorModel_Table.monitor_user_id.`is`(
                    if (ACache.get(this)
                            .getAsObject("user_id") == null
                    ) 0 else ACache.get(this).getAsObject("user_id") as Int
                ),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),(OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.`is`(""))
                        )
            )
                .orderBy(MonitorModel_Table.id, false).queryList()
        }
        val options1Items2 = arrayListOf<PickerItem>()
        albumList.reverse()
        for (album in albumList) {
            options1Items2.add(PickerItem(album.id.toInt(), album.album_name))
        }
        if (albumOptions == null) {
            albumOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    val item = options1Items2[options1]
                    findViewById<TextView>(R.id.photoAlbumName).text = item.title
                    // Saving monitorModel directly keeps the in-memory copy and the row in step,
                    // without showAlbumSnap's second model.
                    monitorModel.album_name = item.title
                    monitorModel.save()
                    // Posts event code 2 after the save.
                    EventBus.getDefault().post(
                        BaseEvent(
                            2
                        )
                    )
                    myToast("保存草稿成功")
                }
            })
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
            albumOptions?.setPicker(options1Items2)
        }
        albumOptions!!.show()
    }
    /**
     * Called after each media change. It searches stations with the media area name as the
     * keyword, the draft's region (or the app location, or a fixed city), and the capture
     * coordinates. The first result becomes the station; an empty result clears it.
     */
    private fun startStationReset() {
        CameraPoiSearchUtil.poiSearch(
            this,
            monitorModel.media_area_name,
            if (monitorModel.capture_region_name != null) monitorModel.capture_region_name else MyApplication.locationInfo?.region_name
                ?: "成都", object : PoiSearchListener {
                override fun poiSearchSuccess(found: List<PoiSearchItem>) {
                    val data = found.toMutableList()
                    // Re-arms the remark watcher's skip flag, so the next remark text change does
                    // not show its own saved-draft toast.
                    edt_monitor_remarka = true
                    if (data.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_monitor_station).text = "${data[0].title}"
                        monitorModel.monitor_station = data[0].title
                        monitorModel.monitor_address = data[0].address
                        // Hands all results to the station dialog, so the user can later pick
                        // another one.
                        addressDialog.setData(
                            data[0].title,
                            data,
                            monitorModel.media_area_name
                        )
                    } else {
                        // Empty station and address strings and a placeholder label mark that no
                        // station was found.
                        findViewById<TextView>(R.id.tv_monitor_station).text = "请选择媒体站点"
                        monitorModel.monitor_station = ""
                        monitorModel.monitor_address = ""
                        addressDialog.setData(
                            "",
                            arrayListOf(),
                            monitorModel.media_area_name
                        )
                    }
                    // This save persists the media fields that the picker set, together with the
                    // new station.
                    monitorModel.save()
                    myToast("保存草稿成功")
                    // Closes the loading dialog that the media picker opened.
                    hideLoadingDialog()
                }
            }, monitorModel.capture_lat, monitorModel.capture_lng, 10000, monitorModel.media_area_name
        )
    }
    /**
     * Runs on the worker thread that mHandler starts. It parses the bundled media JSON into the
     * three aligned picker levels and records the preselected indices. The lists are appended to,
     * not cleared, which holds because the thread guard allows a single run.
     */
    private fun initJsonData() {//解析数据
        val cameraPickerItemModel: CameraMediaModel = GsonBuilder().create().fromJson(JDDataManager.getInstance().getJson("media_type_camera.json", this),
            CameraMediaModel::class.java
        )
        // The parsed list itself becomes level one. Each area's own param list supplies level two,
        // and each group's param list supplies level three.
        options1Items = cameraPickerItemModel.media_camera as ArrayList<CameraMediaAreaItem>
        for (i in 0 until cameraPickerItemModel.media_camera.size) {
            // 第二级列表
            val cityList: ArrayList<CameraMediaTypeItem> = ArrayList()
            // 第三级列表
            val provinceAreaList: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList()
            // Only the area that matches areaNamePickerView searches for the type name. Example:
            // the area at index 2 whose group 1 holds the type at index 3 gives options1Num 2,
            // options2Num 1 and options3Num 3.
            if (cameraPickerItemModel.media_camera.get(i).name == areaNamePickerView) {
                // 当前选中的区域，同时记录已选的二、三级位置
                options1Num = i
                Log.e("运行++options1Num$i")
                for (c in 0 until cameraPickerItemModel.media_camera.get(i).param.size) {
                    cityList.add(cameraPickerItemModel.media_camera.get(i).param.get(c))
                    val cityAreaList: ArrayList<CameraMediaTypeItem> = ArrayList()
                    cityAreaList.addAll(cameraPickerItemModel.media_camera.get(i).param.get(c).param)
                    provinceAreaList.add(cityAreaList)
                    // A size minus 1 of at least 0 means the group has children; empty groups skip
                    // the name search.
                    if (cameraPickerItemModel.media_camera.get(i).param.get(c).param.size - 1 >= 0) {
                        for (j in 0 .. cameraPickerItemModel.media_camera.get(i).param.get(c).param.size - 1) {
                            if (cameraPickerItemModel.media_camera.get(i).param.get(c).param.get(j).name == typeNamePickerView) {
                                options3Num = j
                                options2Num = c
                                Log.e("运行++options2Num${c}options3Num${j}")
                            }
                        }
                    }
                }
            } else {
                // Areas that do not match are copied the same way without searching, so the levels
                // stay aligned.
                for (c in 0 until cameraPickerItemModel.media_camera.get(i).param.size) {
                    cityList.add(cameraPickerItemModel.media_camera.get(i).param.get(c))
                    val cityAreaList: ArrayList<CameraMediaTypeItem> = ArrayList()
                    cityAreaList.addAll(cameraPickerItemModel.media_camera.get(i).param.get(c).param)
                    provinceAreaList.add(cityAreaList)
                }
            }
            options2Items.add(cityList)
            options3Items.add(provinceAreaList)
        }
        // Hands completion back to the main thread, where isLoaded is set. Until then the media
        // row ignores taps.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }
    /**
     * Single entry point for all dialogs. "confirm" handles both deletes, "station" takes a
     * PoiSearchItem, and "company" takes a KCompanyInfo with the chosen package index as position.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type)        {
            "confirm" -> {
                // Position 1 is the whole-draft delete set up by img_back. The activity finishes
                // only if the row delete succeeds, and the three refresh events are posted either
                // way.
                if (position == 1) {
                    if (monitorId > 0) {
                        // The remark currently in the field is copied into the model before the
                        // delete.
                        monitorModel.main_file_remark = "${findViewById<ClearEditTextView>(R.id.edt_monitor_remark).text}"
                        if (monitorModel.delete()) {
                            finish()
                        }
                    }
                    EventBus.getDefault().post(BaseEvent(BaseEvent.SNAP_REFRESH))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                    EventBus.getDefault().post(
                        BaseEvent(
                            monitorType
                        )
                    )
                } else {
                    // data carries the image index as text. The same index is removed from imglist
                    // and from the adapter list, and the adapter's row is deleted from the
                    // database.
                    imglist.removeAt("$data".toInt())
                    imageAdapter.dataList.removeAt("$data".toInt()).delete()
                    monitorModel._details = imageAdapter.dataList
                    // The strip mode is recomputed from the new count. Example: five photos minus
                    // one leaves four, which brings back the camera tile.
                    if (imglist.size > 4){
                        imageAdapter.setItemCount()
                        imageAdapter.setData(imglist)
                        imageAdapter.setItemCount(1)
                    }else{
                        imageAdapter.setItemCountWithAddRow()
                        imageAdapter.setData(imglist)
                        imageAdapter.setItemCount(0)
                    }
                    imageAdapter.notifyDataSetChanged()
                }
            }
            "station" -> {
                when (data) {
                    is PoiSearchItem -> {
                        findViewById<TextView>(R.id.tv_monitor_station).text = "${data.title}"
                        monitorModel.monitor_station = data.title
                        monitorModel.monitor_address = data.address
                        monitorModel.save()
                        myToast("保存草稿成功")
                    }
                }
            }
            "company" -> {
                when (data) {
                    is KCompanyInfo -> {
                        // The store id goes into monitor_task_id. The package comes from
                        // package_list at the index passed as position.
                        monitorModel.monitor_company_name = data.store_name
                        monitorModel.monitor_task_id = data.store_id
                        monitorModel.monitor_package_name = data.package_list[position].package_name
                        monitorModel.monitor_package_id = data.package_list[position].p_id
                        findViewById<TextView>(R.id.tv_monitor_company).text = data.store_name
                        findViewById<TextView>(R.id.tv_monitor_package).text = monitorModel.monitor_package_name
                        // For type 3009 the album is reset to the default album of the new company
                        // and package. When no album row exists for them yet, saveMonitorPhoto is
                        // also called with the updated draft.
                        if (monitorType == 3009) {
                            val monitorModels = SQLite.select().from(MonitorModel::class.java).where(
                                MonitorModel_Table.main_file_path.`is`(""),
                                MonitorModel_Table.monitor_company_name.`is`(data.store_name),
                                MonitorModel_Table.monitor_package_name.`is`(data.package_list[position].package_name),
                                MonitorModel_Table.monitor_type.`is`(1)
                            )
                                .orderBy(MonitorModel_Table.id, false).queryList()
                            if (monitorModels.size == 0) {
                                // monitorModel2 refers to the same object as monitorModel, so
                                // these assignments change the draft itself.
                                val monitorModel2 = monitorModel
                                monitorModel2.apply {
                                    album_name = "默认相册"
                                    monitor_company_name = data.store_name
                                    monitor_package_name = data.package_list[position].package_name
                                }
                                findViewById<TextView>(R.id.photoAlbumName2).text = "默认相册"
                                monitorModel.album_name = "默认相册"
                                monitorModel.save()
                                SqlMonitorUtil.saveMonitorPhoto(monitorModel2)
                                EventBus.getDefault().post(
                                    BaseEvent(
                                        monitorType
                                    )
                                )
                            } else {
                                val monitorModel2 = monitorModel
                                monitorModel2.apply {
                                    album_name = "默认相册"
                                    monitor_company_name = data.store_name
                                    monitor_package_name = data.package_list[position].package_name
                                }
                                findViewById<TextView>(R.id.photoAlbumName2).text = "默认相册"
                                monitorModel.album_name = "默认相册"
                                monitorModel.save()
                                EventBus.getDefault().post(
                                    BaseEvent(
                                        monitorType
                                    )
                                )
                            }

                        } else {
                            // For other types only the company, task and package fields change,
                            // and they are saved as they are.
                            monitorModel.save()
                        }
                        myToast("保存草稿成功")
                    }
                }
            }
        }
    }
    /**
     * Opens the abnormal picker at the current value's index. A name that is not in list leaves
     * the index at 0. The selection saves the row immediately.
     */
    fun showErrorPickerView() {
        var options1 = 0
        for ((index,item) in list.withIndex()){
            if (item.name == monitor_abnormal){
                options1 = index
            }
        }
        // The index computed above is used only when the picker is built for the first time.
        if (pvOptionsError == null) {
            pvOptionsError = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    val item = list[options1]
                    monitorModel.abnormal = item.name
                    monitorModel.save()
                    findViewById<TextView>(R.id.tv_monitor_abnormal).text = monitorModel.abnormal
                }
            })
                .setTitleText("请选择异常类型")
                .setSelectOptions(options1)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
            pvOptionsError?.setPicker(list)
        }
        pvOptionsError!!.show()
    }
    /**
     * When true, the next remark text change saves without a toast. It starts true, so the text
     * set by onSuccess is silent, and startStationReset sets it again.
     */
    var edt_monitor_remarka = true
    /**
     * Attaches the remark watcher. Every text change copies the field into monitorModel and saves
     * the row, so each keystroke is a database write.
     */
    fun textViewListen() {
        timeold = System.currentTimeMillis()
        // Writes into the blank model that exists before loading. onSuccess replaces monitorModel,
        // so this value does not reach the loaded row.
        monitorModel.album_name = "${intent.getStringExtra("title")}"
        findViewById<ClearEditTextView>(R.id.edt_monitor_remark).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(s: Editable?) {
                monitorModel.main_file_remark = "${findViewById<ClearEditTextView>(R.id.edt_monitor_remark).text}"

                monitorModel.save()
                if (edt_monitor_remarka) {
                    edt_monitor_remarka = false
                } else {
                    // The toast appears only more than 3000 ms after textViewListen ran, and only
                    // when the remark is non-empty.
                    if (System.currentTimeMillis() - timeold > 3000) {
                        Log.e("保存草稿成功edt_monitor_remark")
                        if ("${findViewById<ClearEditTextView>(R.id.edt_monitor_remark).text}".isNotEmpty()) {
                            myToast("保存草稿成功")
                        }
                    }

                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
    /**
     * Maps the screen type to the upload type sent to the presenter: 9 and 11 become 4, 10 becomes
     * 2, 3009 becomes 1, and others pass through. Example: type 9 sends 4 and, on success, opens
     * MonitorUploadActivity with type 4 and the task id.
     */
    fun uploadActivity() {
        var type = intent.getIntExtra("type", 0)
        when (intent.getIntExtra("type", 0)) {
            9 ->{
                type = 4
            }
            10 ->{
                type = 2
            }
            3009 ->{
                type = 1
            }
            11 ->{
                type = 4
            }
        }
        // The file is checked again here because onAlbumPic can call this method after the confirm
        // check has already run.
        if (File(monitorModel.main_file_path).exists()) {
            mPresenter?.saveUploadRequest(
                arrayListOf(monitorId), arrayListOf(monitorModel), type
            ) { saved ->
                if (saved) {
                    // Runs only when the presenter reports true. Each branch opens the upload
                    // screen with its own type and finishes this one.
                    if (intent.getIntExtra("type", 0) == 3009) {
                        AnkoInternals.internalStartActivity(this, MonitorUploadActivity::class.java, arrayOf("type" to 1))
                        finish()
                    } else if (intent.getIntExtra("type", 0) == 9 || intent.getIntExtra("type", 0) == 11) {
                        AnkoInternals.internalStartActivity(
                            this,
                            MonitorUploadActivity::class.java, arrayOf(
                                "type" to 4,
                                "task_id" to intent.getIntExtra("task_id", 0)
                            )
                        )
                        finish()
                    } else if (intent.getIntExtra("type", 0) == 10) {
                        AnkoInternals.internalStartActivity(
                            this,
                            MonitorUploadActivity::class.java, arrayOf(
                                "type" to 2,
                                "task_id" to intent.getIntExtra("task_id", 0)
                            )
                        )
                        finish()
                    } else {
                        // Other screen types forward their own type, or 2 when the extra is
                        // absent, along with task_id.
                        AnkoInternals.internalStartActivity(
                            this,
                            MonitorUploadActivity::class.java, arrayOf(
                                "type" to intent.getIntExtra(
                                    "type", 2),
                                "task_id" to intent.getIntExtra("task_id", 0)
                            )
                        )
                        finish()
                    }
                }
            }
        } else {
            myToast("图片已被删除，请前往系统相册恢复图片。")
        }
    }


}
