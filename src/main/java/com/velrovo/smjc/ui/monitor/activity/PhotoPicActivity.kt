/*
 * Shows the local photo records of one album for the monitoring type given by the "type" extra,
 * and lets the user open a record, select up to 30 records to move, delete or upload, or upload up
 * to 30 ready records in one tap. init copies the intent extras into fields and companion state.
 * onResume, the dialog callbacks, EventBus events and leaving selection mode all call adpter,
 * which picks a query by monitorType, fills queryList and calls queryList() to set the counts and
 * bind the grid. For upload, queryListLoad is filled first, by oneKey for the one-tap path or by a
 * query on the selected ids for pic_upload. Then either the presenter saves upload requests and
 * MonitorUploadActivity opens, or, for types 1 and 3009, presenter.checkvalidity runs first and
 * the upload continues only through onAlbumPic. The status flag switches between browse mode,
 * where a tap opens a record, and selection mode, where a tap toggles it.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.blankj.utilcode.util.NetworkUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.ui.activity.cameraPreview.CameraPreviewActivity
import com.velrovo.smjc.ui.monitor.adapter.PhotoPicAdapter
import com.velrovo.smjc.ui.monitor.presenter.PhotoPicPresenter
import com.velrovo.smjc.ui.monitor.view.PhotoPicView
import com.velrovo.smjc.ui.task.bottom.taskHand.base.BaseMvpActivity
import com.velrovo.smjc.ui.task.head.activity.AdertDraftEditActivity
import com.velrovo.smjc.ui.task.head.activity.DraftDataEditActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.AlbumUtil
import com.velrovo.smjc.util.ButtonDelayUtil
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.monitor.PhotoAlbumDialog
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * The activity is the MVP view for PhotoPicPresenter, receiving onAlbumPic and onFailed, and it is
 * also the listener handed to both dialogs. Every dialog result therefore arrives in onDialogClick
 * as a type string plus a payload.
 */
class PhotoPicActivity : BaseMvpActivity<PhotoPicView,PhotoPicPresenter>() , PhotoPicView, OnDialogClickListener<Any> {
    /**
     * These fields are static, so they outlive one instance of the screen and hold whatever the
     * most recent init, dialog callback or move action wrote. monitorType picks the branch in
     * adpter, oneKey, the click handlers and uploadActivity.
     */
    companion object {
        /**
         * Read and reset only in the refreshAlbumName case of onDialogClick. While it is true, the
         * dialog's payload becomes the shown album name; otherwise the header is put back to
         * albumName.
         */
        var albumSame = false
        var monitorType = 0
        /**
         * Used as an index into queryList when selection mode is left, both by the tv_right
         * handler and by the MONITOR_IMG_MOVE event. Nothing in this class assigns it, so it stays
         * 0 unless it is set from outside.
         */
        var nowPosition = 0
        /**
         * Filled with the adapter's selected ids just before AlbumMoveActivity starts, so the move
         * screen can be opened with only the album and type in its extras.
         */
        var pic_move_ids: MutableList<Long> = ArrayList()
        /**
         * The album whose records are listed. It is set in init and replaced by album-switch and
         * album-delete results. Several adpter branches and every upload query read this field
         * rather than their parameter.
         */
        var albumName = ""
    }
    /**
     * Shared by the one_key and pic_upload buttons. The first tap on either one sets lastClickTime
     * and flips this to 1. Later taps on both are measured against the last time lastClickTime was set.
     */
    var hash = 0
    /**
     * The System.currentTimeMillis() value of the last tap on one_key or pic_upload that passed
     * the SPACE_TIME gate.
     */
    var lastClickTime = 0L
    /**
     * Set to queryList.size on each render, and for type 1 also taken from the "size" extra in
     * onResume. The tv_right and one_key handlers refuse to act while it is 0.
     */
    var size = 0
    /**
     * The "status" extra. It is passed on unchanged as "status" to the draft edit screens.
     */
    var statusString = 0
    /**
     * Filled from the "task_id" extra by the branches that filter by task. Types 1 and 3009 never
     * set it and filter by company and package instead.
     */
    var task_id = 0
    /**
     * The count of rows treated as uploadable by the last adpter run. Branches that split their
     * rows count only the complete ones; branches that don't split count the whole list.
     */
    var uploadNum = 0
    /**
     * getSelectIds() on this adapter is what the selection counter, move, delete and pic_upload
     * paths read to decide which records are selected.
     */
    private val photoPicAdapter: PhotoPicAdapter by lazy { PhotoPicAdapter(this) }
    /**
     * The "title" extra, loaded by the 4, 9, 10 and 11 paths. It is forwarded to the draft edit
     * screen and to AlbumMoveActivity.
     */
    var title = ""
    /**
     * queryList reduced to records that could be uploaded now. Only its size is used, for the
     * count shown in tv_title.
     */
    var realyList = mutableListOf<MonitorModel>()
    /**
     * The list bound to the grid. Click positions index into it, and the select flag set on its
     * items is what a toggle changes.
     */
    var queryList = mutableListOf<MonitorModel>()
    /**
     * The raw result of the last query in adpter, before it is split into complete and incomplete
     * rows.
     */
    var queryListSQL = mutableListOf<MonitorModel>()
    /**
     * Rows lacking a region, station or address. Each one is tagged with thg_id as it is added.
     */
    var queryListCompletion = mutableListOf<MonitorModel>()
    /**
     * Rows with region, station and address all filled. Like queryListCompletion, it is emptied at
     * the start of each adpter call.
     */
    var queryListAll = mutableListOf<MonitorModel>()
    /**
     * The rows for the next upload. one_key empties it before oneKey appends to it, and pic_upload
     * replaces it with its query result. uploadActivity and the checkvalidity call both read it.
     */
    var queryListLoad = mutableListOf<MonitorModel>()
    /**
     * The album chooser. It is filled and shown by the tv_album click, and because this activity
     * is its listener, its results reach onDialogClick.
     */
    private val photoAlbumDialog: PhotoAlbumDialog by lazy { PhotoAlbumDialog(this, this) }
    /**
     * Shown by pic_delete with the selected count. The rows are deleted in the "confirm" case of
     * onDialogClick.
     */
    private val deleteDialog:CommonTipsDialog<Any> by lazy { CommonTipsDialog(this, this) }
    /**
     * Swaps pic_list for the empty-list layout and back. queryList() and onResume decide which one
     * is shown.
     */
    private val viewReplacer: ViewReplacer by lazy { ViewReplacer(findViewById<RecyclerView>(R.id.pic_list)) }
    var delete = true
    /**
     * False only for type 3001 when the "old" extra is not 1. It decides whether tv_title is shown
     * again when selection mode ends.
     */
    var oneKeyUpload = true
    /**
     * Milliseconds. With 1000, a tap 999 ms after the last counted one is dropped and a tap at
     * 1000 ms goes through.
     */
    var SPACE_TIME: Long = 1000
    /**
     * True is browse mode, where a tap opens a record; false is selection mode, where a tap
     * toggles selection. The tv_right click switches it, and an empty album forces it back to
     * true.
     */
    var status = true
    /**
     * Only defers to the base class; selection mode is not cleared first.
     */
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
    }
    override fun createPresenter() = PhotoPicPresenter()
    override fun getLayoutId(): Int = R.layout.activity_photo_pic
    /**
     * Reads the extras every branch needs. The default type 0 matches no branch in adpter or in
     * the album chooser, so a screen opened without "type" lists nothing. No data is loaded here;
     * onResume calls adpter.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        monitorType = intent.getIntExtra("type", 0)
        Log.e("当前页面 PhotoPicActivity type" + intent.getIntExtra("type", 0))
        // A missing "album_name" extra becomes the text "null" through the string template, both
        // in the header and in albumName, and that text then takes part in the queries as an album
        // name.
        findViewById<TextView>(R.id.album_name_chose).text = "${intent.getStringExtra("album_name")}"
        albumName = "${intent.getStringExtra("album_name")}"
        statusString = intent.getIntExtra("status", 0)
    }

    /**
     * Rebuilds queryList for the album and renders it through queryList(). The 1, 4/11 and 3009
     * branches use the albumsName parameter, while 2, 3, 8 and 3001 use the albumName field.
     * Callers pass albumName, and refreshAlbumImg sets the field first, so both names agree.
     */
    fun adpter(albumsName: String) {
        queryListAll = mutableListOf()
        queryListCompletion = mutableListOf()
        queryList = mutableListOf()
        // Types 1 and 3009 filter by company and package, types 2, 3, 8 and 3001 filter by task
        // id, and types 4/11, 9 and 10 go through DataArrangement with media filters. A type not
        // listed leaves the lists empty and skips queryList(), so the grid keeps its previous
        // contents.
        when (PhotoPicActivity.monitorType) {
            1 -> {
                // Selects this user's records in the album that have a file path, match the
                // intent's company name and package id, have monitor_type 1 and have a null or
                // empty type_visible. The highest id comes first.
                queryListSQL = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumsName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name")),
                        MonitorModel_Table.monitor_package_id.`is`(intent.getIntExtra("monitor_package_id",0)),
                        MonitorModel_Table.monitor_type.`is`(1),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                // complete records are listed first, incomplete ones after
                queryListSQL.forEach {
                    // A row missing any of region, station or address counts as incomplete. For
                    // example, region "R", station "S" and address "" go to queryListCompletion.
                    // thg_id is 0 when TimeFormatUtil.compareDate(monitor_date) returns true and 1
                    // otherwise.
                    if (it.capture_region_name.isNullOrEmpty() || it.monitor_station.isNullOrEmpty() || it.capture_address.isNullOrEmpty()) {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    } else {
                        queryListAll.add(it)
                    }
                }
                // With 5 complete and 2 incomplete rows, uploadNum is 5, and queryList holds the
                // complete rows at positions 0 to 4 and the incomplete ones at 5 and 6. Within
                // each group the highest id comes first.
                uploadNum = queryListAll.size
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            2 -> {
                // Type 2 filters by the intent's task id and monitor_type equal to monitorType,
                // and leaves out rows whose capture_lat is 0.0.
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.capture_lat.isNot(0.0),
                        MonitorModel_Table.monitor_type.`is`(PhotoPicActivity.monitorType),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                // The same split and ordering as the type 1 branch.
                queryListSQL.forEach {
                    if (it.capture_region_name.isNullOrEmpty() || it.monitor_station.isNullOrEmpty() || it.capture_address.isNullOrEmpty()) {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    } else {
                        queryListAll.add(it)
                    }
                }
                uploadNum = queryListAll.size
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            3 -> {
                // The same query as type 2 but without the capture_lat condition, so rows with
                // latitude 0.0 are listed.
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(PhotoPicActivity.monitorType),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryListSQL.forEach {
                    if (it.capture_region_name.isNullOrEmpty() || it.monitor_station.isNullOrEmpty() || it.capture_address.isNullOrEmpty()) {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    } else {
                        queryListAll.add(it)
                    }
                }
                uploadNum = queryListAll.size
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            4, 11 -> {
                // With camera 1, getTaskSnapData rows are split like the database branches.
                // Otherwise the getTaskSnapDataCamera result is shown as it comes, with no split
                // or thg_id tagging, and uploadNum counts every row. Both calls pass 4 as the
                // type, so types 4 and 11 list the same data.
                if (intent.getIntExtra("camera",0) == 1){
                    title = "${intent.getStringExtra("title")}"
                    task_id = intent.getIntExtra("task_id", 0)
                    val media_ids = intent.getIntegerArrayListExtra("media_ids")
                    val mediaArea = intent.getIntExtra("media_area", 0)
                    val media_id = intent.getIntExtra("media_id", 0)
                    queryListSQL  = DataArrangement.getTaskSnapData(
                        ACache.get(this).getAsObject("user_id") as Int,
                        4,
                        mediaArea,
                        media_id,
                        media_ids,
                        albumsName,
                        task_id,
                        10000
                    ).toMutableList()
                    queryListSQL.forEach {
                        if (it.capture_region_name.isNullOrEmpty() || it.monitor_station.isNullOrEmpty() || it.capture_address.isNullOrEmpty()) {
                            if (TimeFormatUtil.compareDate(it.monitor_date)) {
                                it.thg_id = 0
                            } else {
                                it.thg_id = 1
                            }
                            queryListCompletion.add(it)
                        } else {
                            queryListAll.add(it)
                        }
                    }
                    uploadNum = queryListAll.size
                    queryList.addAll(queryListAll)
                    queryList.addAll(queryListCompletion)
                }else{
                    title = "${intent.getStringExtra("title")}"
                    task_id = intent.getIntExtra("task_id", 0)
                    val media_ids = intent.getIntegerArrayListExtra("media_ids")
                    val mediaArea = intent.getIntExtra("media_area", 0)
                    val media_id = intent.getIntExtra("media_id", 0)
                    queryList  = DataArrangement.getTaskSnapDataCamera(
                        ACache.get(this).getAsObject("user_id") as Int,
                        4,
                        mediaArea,
                        media_id,
                        media_ids,
                        albumsName,
                        task_id
                    ).toMutableList()
                    uploadNum = queryList.size
                }
                queryList()
            }
            // The same query as type 3, but monitor_type is fixed at 2, so this lists type 2
            // records for the task.
            8 -> {
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(2),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                queryListSQL.forEach {
                    if (it.capture_region_name.isNullOrEmpty() || it.monitor_station.isNullOrEmpty() || it.capture_address.isNullOrEmpty()) {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    } else {
                        queryListAll.add(it)
                    }
                }
                uploadNum = queryListAll.size
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
            // The type 9 list comes from getTaskAdvertSnapData with type 5, the media filters, the
            // startTime to endTime range and the region filter. The album is taken from the
            // "album_name" extra rather than from albumsName or albumName.
            9 -> {
                title = "${intent.getStringExtra("title")}"
                task_id = intent.getIntExtra("task_id", 0)
                val media_ids = intent.getIntegerArrayListExtra("media_ids")
                val mediaArea = intent.getIntExtra("media_area", 0)
                val media_id = intent.getIntExtra("media_id", 0)
                val album = intent.getStringExtra("album_name")
                val startTime = intent.getLongExtra("startTime",0)
                val endTime = intent.getLongExtra("endTime",0)
                val regionAreaFilter = intent.getStringExtra("region_area_filter")
                queryList  = DataArrangement.getTaskAdvertSnapData(
                    ACache.get(this).getAsObject("user_id") as Int,
                    5,
                    mediaArea,
                    media_id,
                    media_ids,
                    "$album",
                    startTime,
                    endTime,
                    regionAreaFilter!!
                ).toMutableList()
                uploadNum = queryList.size
                queryList()
            }
            10 -> {
                title = "${intent.getStringExtra("title")}"
                task_id = intent.getIntExtra("task_id", 0)
                // Only complete records are kept, when their "region-area" key is one of the
                // filter's comma-separated entries and their album matches albumName. For
                // example, region "A" and area "B" give "A-B", which a filter holding only
                // "XA-BC" does not match.
                val taskSnapData = DataArrangement.getSSPTaskSnapSize(
                    ACache.get(mContext).getAsObject("user_id") as Int,
                    5,
                    intent.getIntExtra("media_area", 0),
                    intent.getIntExtra("media_id", 0),
                    intent.getIntegerArrayListExtra("media_ids"),
                    intent.getLongExtra("startTime",0),
                    intent.getLongExtra("endTime",0)
                )
                // The filter is split on commas with no trimming and compared exactly. For
                // example, "A-B, C-D" splits into "A-B" and " C-D", so a record with region C and
                // area D is not kept.
                val result = intent.getStringExtra("region_area_filter")
                for (item in taskSnapData){
                    val area = item.capture_region_name +"-"+ item.capture_area
                    if (result!!.split(",").contains(area)){
                        if (!item.capture_region_name.isNullOrEmpty() && !item.monitor_station.isNullOrEmpty() && !item.capture_address.isNullOrEmpty()){
                            if (item.album_name == albumName){
                                queryList.add(item)
                            }
                        }
                    }
                }
                // Only complete records reach queryList in this branch, so uploadNum equals the
                // list size.
                uploadNum = queryList.size
                queryList()
            }
            // Type 3001 lists records of the monitor type given by the "origin_type" extra for the
            // task, leaving out latitude 0.0, and splits them like the other database branches.
            3001 -> {
                task_id = intent.getIntExtra("task_id", 0)
                queryListSQL = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.capture_lat.isNot(0.0),
                        MonitorModel_Table.monitor_type.`is`(intent.getIntExtra("origin_type",0)),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()

                queryListSQL.forEach {
                    if (it.capture_region_name.isNullOrEmpty() || it.monitor_station.isNullOrEmpty() || it.capture_address.isNullOrEmpty()) {
                        if (TimeFormatUtil.compareDate(it.monitor_date)) {
                            it.thg_id = 0
                        } else {
                            it.thg_id = 1
                        }
                        queryListCompletion.add(it)
                    } else {
                        queryListAll.add(it)
                    }
                }
                uploadNum = queryListAll.size
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
                // Visibility is set again on every reload. An unexpired task (is_expire 0) shows
                // both tv_title and pic_upload, and any other value hides both.
                if (intent.getIntExtra("is_expire", 0) == 0) {
                    findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pic_upload).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                    findViewById<TextView>(R.id.pic_upload).visibility = View.GONE
                }
                oneKeyUpload = intent.getIntExtra("old", 1) == 1
            }
            // The completeness conditions are in the query itself, together with a nonzero
            // latitude, and the package is matched by name rather than id. No split is needed, and
            // uploadNum is the full size.
            3009 -> {
                queryList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumsName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name")),
                        MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("monitor_package_name")),
                        MonitorModel_Table.monitor_type.`is`(1),
                        MonitorModel_Table.capture_lat.isNot(0.0),
                        MonitorModel_Table.capture_address.isNot(""),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                uploadNum = queryList.size
                queryList()
            }
        }
    }

    /**
     * Renders queryList. It records size, counts the ready records for the tv_title label, chooses
     * between the list and the empty layout, and then binds the grid and installs the item click
     * listener again.
     */
    fun queryList() {
        findViewById<TextView>(R.id.album_name_chose).text = albumName
        size = queryList.size
        realyList = mutableListOf()
        queryList.forEach {
            // A record counts as ready only when its file is on disk, region, station and address
            // are filled, and be_overdue is neither 1 nor 2. For example, 35 listed records with 3
            // missing files give 32 ready ones.
            if (File(it.main_file_path).exists() && !it.capture_region_name.isNullOrEmpty() && !it.monitor_station.isNullOrEmpty() && !it.capture_address.isNullOrEmpty() && it.be_overdue!=1&&it.be_overdue!=2){
                realyList.add(it)
            }
        }
        // From 30 ready records up the label stays at 30, matching the 30-row cap in oneKey, so 32
        // ready records show "(30)" and 12 show "(12)". With no ready records but a non-empty
        // list, the list stays visible without a count. With no records at all, the empty layout
        // is shown and browse mode is forced.
        if (realyList.size >= 30) {
            viewReplacer.restore()
            findViewById<TextView>(R.id.tv_title).text = "一键上传(30)"

        } else if (realyList.size == 0){
            if (queryList.size == 0){
                findViewById<LinearLayout>(R.id.layout_photo_pic).visibility = View.GONE
                status = true
                findViewById<TextView>(R.id.tv_right).text = "选择"
                viewReplacer.replace(R.layout.layout_empty_list)
                findViewById<TextView>(R.id.tv_title).text = "一键上传"
            }else{
                viewReplacer.restore()
                findViewById<LinearLayout>(R.id.layout_photo_pic).visibility = View.GONE
                findViewById<TextView>(R.id.tv_right).text = "选择"
                findViewById<TextView>(R.id.tv_title).text = "一键上传"
            }

        }else{
            viewReplacer.restore()
            findViewById<TextView>(R.id.tv_title).text = "一键上传(${realyList.size})"
        }
        // When queryList is empty the adapter is left with its old data; the empty layout already
        // covers the list.
        if (queryList.size != 0) {
            // The four-column layout manager and the adapter are assigned again on every reload.
            findViewById<RecyclerView>(R.id.pic_list).layoutManager = GridLayoutManager(mContext, 4)
            findViewById<RecyclerView>(R.id.pic_list).adapter = photoPicAdapter
            queryList.forEach {
                // Whether each record's file exists is stored on the item before the list is
                // handed to the adapter.
                it.fileWhether = File(it.main_file_path).exists()
            }
            photoPicAdapter.setData(queryList)
            photoPicAdapter.notifyDataSetChanged()
            // A new listener is set on every render. It reads the queryList field when a tap
            // happens, so positions refer to the latest list.
            photoPicAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorModel> {
                override fun onItemClick(view: View, item: MonitorModel?, position: Int) {
                    // In selection mode a record is refused when station, region or the file is
                    // missing, when be_overdue is 1 or 2, or when 30 ids are already selected and
                    // the tap would add one. These checks run before the toggle.
                    if (!status){
                        if (item?.monitor_station.isNullOrEmpty() || item?.capture_region_name.isNullOrEmpty()|| !File(item?.main_file_path).exists()){
                            myToast("数据信息不完整!")
                            return
                        }
                        if (item?.be_overdue == 1){
                            myToast("超出任务执行量，无法上传。")
                            return
                        }else if (item?.be_overdue == 2){
                            myToast("监测数据超出任务执行城市，无法上传。")
                            return
                        }
                        if (photoPicAdapter.getSelectIds().size == 30 && queryList[position].select != 1){
                            myToast("最多30条")
                            return
                        }
                        // The flag lives on the queryList item. The counter and the upload button
                        // state below are read back from photoPicAdapter.getSelectIds() after
                        // notifyItemChanged.
                        if (queryList[position].select == 1) {
                            queryList[position].select = 0
                        } else {
                            queryList[position].select = 1
                        }
                        photoPicAdapter.notifyItemChanged(position)
                        findViewById<TextView>(R.id.album_name_chose).text = "已选择${photoPicAdapter.getSelectIds().size}/30条"
                        findViewById<TextView>(R.id.pic_upload).isEnabled = photoPicAdapter.getSelectIds().isNotEmpty()
                    }else{
                        // Navigation only happens when ButtonDelayUtil.isFastClick() returns true.
                        if (ButtonDelayUtil.isFastClick()) {
                            if (intent.getIntExtra("camera",0) == 1){
                                // With camera == 1 the whole list and the tapped position go to
                                // the preview, under request code TO_CAMERA_PREVIEW.
                                startActivityForResult<CameraPreviewActivity>(RequestCode.TO_CAMERA_PREVIEW,"monitor_type" to monitorType,"type" to monitorType,"camera" to intent.getIntExtra("camera",0),
                                    "main_info" to queryList, "task_name" to "${intent.getStringExtra("task_name")}","task_id" to intent.getIntExtra("task_id", 0),"album_name" to albumName,
                                    "monitor_company_name" to item?.monitor_company_name,"monitor_package_name" to item?.monitor_package_name, "monitor_package_id" to item?.monitor_package_id,
                                    "position" to position
                                )
                            }else if (PhotoPicActivity.monitorType != 9 && PhotoPicActivity.monitorType != 10) {
                                // A camera value of 1 is checked first and takes priority over the
                                // type. After that, type 4 opens AdertDraftEditActivity, and types
                                // 11, 3001, the remaining types and 9/10 open
                                // DraftDataEditActivity with different extras. Every route passes
                                // the tapped record's id as "monitor_id".
                                if (PhotoPicActivity.monitorType == 11) {
                                    startActivity<DraftDataEditActivity>("type" to monitorType, "monitor_id" to item?.id, "task_type" to monitorType,"task_id" to task_id,"status" to statusString,
                                        "title" to title,"album_name" to albumName)
                                }else if (PhotoPicActivity.monitorType == 4){
                                    startActivity<AdertDraftEditActivity>("type" to monitorType, "monitor_id" to item?.id,"task_type" to monitorType,"task_id" to task_id,"status" to statusString,
                                        "title" to title,"camera" to intent.getIntExtra("camera",0),"album_name" to albumName)
                                }else if (PhotoPicActivity.monitorType == 3001) {
                                    startActivity<DraftDataEditActivity>("type" to monitorType, "monitor_id" to item?.id, "task_type" to monitorType,"task_id" to task_id,
                                        "origin_type" to intent.getIntExtra("origin_type",0),"is_expire" to intent.getIntExtra("is_expire",0),"status" to statusString,
                                        "title" to "${intent.getStringExtra("title")}","album_name" to albumName,"monitor_package_name" to item?.monitor_package_name, "monitor_package_id" to item?.monitor_package_id)
                                }else{
                                    startActivity<DraftDataEditActivity>("type" to monitorType, "monitor_id" to item?.id,"task_type" to monitorType,"task_id" to task_id,"status" to statusString,
                                        "title" to "${intent.getStringExtra("title")}","album_name" to albumName,"monitor_company_name" to item?.monitor_company_name,"monitor_package_name" to item?.monitor_package_name,
                                        "monitor_package_id" to item?.monitor_package_id)
                                }
                            }else{
                                startActivity<DraftDataEditActivity>("type" to monitorType, "monitor_id" to item?.id, "task_type" to monitorType,"task_id" to task_id,
                                    "title" to title,"media_ids" to intent.getIntegerArrayListExtra("media_ids"),"media_area" to intent.getIntExtra("media_area", 0),
                                    "media_id" to intent.getIntExtra("media_id", 0),"album_name" to albumName)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * The tv_album branch below fills the album dialog for the current monitorType.
     */
    @OnClick(R.id.pic_upload, R.id.pic_move, R.id.pic_delete, R.id.one_key, R.id.tv_right, R.id.tv_album, R.id.goBack)
    fun onClick(view: View) {
        // Handles the album chooser, back, the selection toggle, one-tap upload, delete, move and
        // upload of the selection.
        when (view.id) {
            R.id.tv_album -> {
                when (PhotoPicActivity.monitorType) {
                    // The chooser's album list depends on the type. Types 4/11, and 3001 with any
                    // origin but 2, use getSolePhotoData with type 4. Types 2/8, and 3001 with
                    // origin 2, use handAlbums with 2. Type 3 uses handAlbums with 3, types 1/3009
                    // use handAlbumsIssue, and type 10 builds its list from getSSPTaskSnapSize.
                    // Type 9 has no case, so setData is not called before show().
                    4, 11 -> {
                        val photoList = DataArrangement.getSolePhotoData("${intent.getStringExtra("wj_link")}",
                            ACache.get(this).getAsObject("user_id") as Int, 4, task_id,
                            intent.getIntExtra("media_area", 0), intent.getIntExtra("media_id", 0),
                            intent.getIntegerArrayListExtra("media_ids"))
                        photoAlbumDialog.setData(photoList, albumName, PhotoPicActivity.monitorType)
                    }
                    8, 2 -> {
                        val photoList = mPresenter.handAlbums(task_id, ACache.get(this).getAsObject("user_id") as Int, 2)
                        photoAlbumDialog.setData(photoList, albumName, PhotoPicActivity.monitorType)
                    }
                    3 -> {
                        val photoList = mPresenter.handAlbums(task_id, ACache.get(this).getAsObject("user_id") as Int, 3)
                        photoAlbumDialog.setData(photoList, albumName, PhotoPicActivity.monitorType)
                    }
                    1, 3009 -> {
                        val photoList = mPresenter.handAlbumsIssue(intent.getIntExtra("monitor_package_id", 0),
                            ACache.get(this).getAsObject("user_id") as Int, 1,
                            "${intent.getStringExtra("monitor_company_name")}",
                            "${intent.getStringExtra("monitor_package_name")}")
                        photoAlbumDialog.setData(photoList, albumName, PhotoPicActivity.monitorType)
                    }
                    3001 -> {
                        if (intent.getIntExtra("origin_type", 0) == 2) {
                            val photoList = mPresenter.handAlbums(task_id, ACache.get(this).getAsObject("user_id") as Int, 2)
                            photoAlbumDialog.setData(photoList, albumName, PhotoPicActivity.monitorType)
                        } else {
                            val photoList = DataArrangement.getSolePhotoData("${intent.getStringExtra("wj_link")}",
                                ACache.get(this).getAsObject("user_id") as Int, 4, task_id,
                                intent.getIntExtra("media_area", 0), intent.getIntExtra("media_id", 0),
                                intent.getIntegerArrayListExtra("media_ids"))
                            photoAlbumDialog.setData(photoList, albumName, PhotoPicActivity.monitorType)
                        }
                    }
                    10 -> {
                        val taskSnapData = DataArrangement.getSSPTaskSnapSize(
                            ACache.get(mContext).getAsObject("user_id") as Int,
                            5,
                            intent.getIntExtra("media_area", 0),
                            intent.getIntExtra("media_id", 0),
                            intent.getIntegerArrayListExtra("media_ids"),
                            intent.getLongExtra("startTime",0),
                            intent.getLongExtra("endTime",0)
                        )
                        val photoList = DataArrangement.getTaskSnapList(taskSnapData,
                            ACache.get(mContext).getAsObject("user_id") as Int, 5,
                            intent.getIntExtra("media_area", 0), intent.getIntExtra("media_id", 0),
                            intent.getIntegerArrayListExtra("media_ids"))
                        photoAlbumDialog.setData(photoList, albumName, PhotoPicActivity.monitorType)
                    }
                }
                // Taps outside the chooser do not dismiss it.
                photoAlbumDialog.setCanceledOnTouchOutside(false)
                photoAlbumDialog.show()
            }
            R.id.goBack -> {
                finish()
            }
            R.id.tv_right -> {
                // The toggle is refused while the last render found no records.
                if (size == 0) {
                    myToast("暂无数据可以选择")
                    return
                }
                // Entering selection mode hides tv_title, prompts for a choice and shows the
                // action bar. Leaving it restores the header and reloads through adpter, and the
                // render inside that reload sets album_name_chose to albumName again.
                if (status){
                    status = false
                    findViewById<TextView>(R.id.tv_right).text = "取消"
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                    findViewById<TextView>(R.id.album_name_chose).text = "请选择数据"
                    findViewById<LinearLayout>(R.id.layout_photo_pic).visibility = View.VISIBLE
                }else{
                    status = true
                    findViewById<TextView>(R.id.tv_right).text = "选择"
                    if (oneKeyUpload){findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE}else{findViewById<TextView>(R.id.tv_title).visibility = View.GONE }
                    findViewById<TextView>(R.id.album_name_chose).text = queryList[nowPosition].album_name
                    findViewById<LinearLayout>(R.id.layout_photo_pic).visibility = View.GONE
                    adpter(albumName)
                }
            }
            R.id.one_key -> {
                // taps within SPACE_TIME of the last recorded tap are ignored
                if (hash == 0) {
                    lastClickTime = System.currentTimeMillis()
                    hash = 1
                } else {
                    if ((System.currentTimeMillis() - lastClickTime) < SPACE_TIME) {
                        return
                    }
                    lastClickTime = System.currentTimeMillis()
                }
                // The order matters. The tap gate runs first, then the emptiness check, then the
                // limit on pending upload requests, and only then is queryListLoad rebuilt by
                // oneKey.
                if (size == 0) {
                    myToast("暂无数据可以上传")
                    return
                }
                val uploadRequests = SQLite.select().from(FileUploadRequest::class.java).queryList()
                // Sixteen or more saved FileUploadRequest rows block a new batch; fifteen still
                // let it through.
                if (uploadRequests.size > 15){
                    myToast("有数据未上传完，请前往上传列表完成之前的上传任务")
                }else{
                    queryListLoad = mutableListOf<MonitorModel>()
                    oneKey(albumName)
                    // When nothing is ready, the message is chosen from queryList[0] alone. If the
                    // first record has be_overdue 2, that message appears even when the other
                    // records are merely incomplete.
                    if (queryListLoad.size == 0){
                        if (queryList.size > 0){
                            if (queryList[0].be_overdue == 1){
                                myToast("超出任务执行量，无法上传。")
                                return
                            }else if (queryList[0].be_overdue == 2){
                                myToast("监测数据超出任务执行城市，无法上传。")
                                return
                            }else{
                                myToast("数据信息不完整")
                                return
                            }
                        }else{
                            myToast("数据信息不完整")
                            return
                        }
                    }
                    if (queryListLoad.isNotEmpty()) {
                        if (!NetworkUtils.isConnected()){
                            ToastUtil.show("请连接网络后再试")
                            return
                        }
                        // For types 1 and 3009 nothing is saved here. The first row's package name
                        // and id go to checkvalidity, and the upload continues only when
                        // onAlbumPic is called; onFailed just shows a toast.
                        if (PhotoPicActivity.monitorType != 1 && PhotoPicActivity.monitorType != 3009){
                            uploadActivity()
                        }else{
                            mPresenter.checkvalidity(queryListLoad[0].monitor_package_name,"${queryListLoad[0].monitor_package_id}")
                        }
                    }
                }
            }
            R.id.pic_delete -> {
                // Nothing happens without a selection. The dialog text includes how many records
                // will be deleted.
                if (photoPicAdapter.getSelectIds().isEmpty()){
                    myToast("请先选择数据")
                    return
                }
                deleteDialog.setDataColor("确认删除所选的${photoPicAdapter.getSelectIds().size}条数据吗？", "删除后,不可恢复,请谨慎操作", "", 1,"取消","删除",
                    ContextCompat.getColor(this, R.color.blue_3A), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.black33))
                deleteDialog.show()
            }
            R.id.pic_move -> {
                if (photoPicAdapter.getSelectIds().isEmpty()){
                    myToast("请先选择数据")
                    return
                }
                // The selected ids are stored in the companion before the move screen starts.
                // POST_TYPE maps 11 to 4, 3001 to its origin_type, and 10 to 9; types 1, 3009, 2,
                // 3 and 8 keep their own type.
                pic_move_ids = photoPicAdapter.getSelectIds() as MutableList<Long>
                when (PhotoPicActivity.monitorType) {
                    1, 3009 -> {
                        // For 1 and 3009 the company and package names and the caller's
                        // "main_info" list are passed on, while the task-based types pass task_id
                        // instead.
                        startActivity<AlbumMoveActivity>("albumName" to albumName, "POST_TYPE" to PhotoPicActivity.monitorType,
                            "company_name" to intent.getStringExtra("monitor_company_name"),"package_name" to intent.getStringExtra("monitor_package_name"),
                            "main_info" to intent.getParcelableArrayListExtra<Parcelable>("main_info")?.toList())
                    }
                    2, 3, 8 -> {
                        startActivity<AlbumMoveActivity>("albumName" to albumName, "task_id" to task_id,
                            "POST_TYPE" to PhotoPicActivity.monitorType)
                    }
                    4, 11 -> {
                        startActivity<AlbumMoveActivity>("albumName" to albumName, "task_id" to task_id,
                            "POST_TYPE" to 4,"title" to title,"media_ids" to intent.getIntegerArrayListExtra("media_ids"),"media_area" to intent.getIntExtra("media_area", 0),"media_id" to intent.getIntExtra("media_id", 0))
                    }
                    3001 -> {
                        startActivity<AlbumMoveActivity>("albumName" to albumName, "task_id" to task_id,
                            "POST_TYPE" to intent.getIntExtra("origin_type", 0),"title" to title,"media_ids" to intent.getIntegerArrayListExtra("media_ids"),"media_area" to intent.getIntExtra("media_area", 0),"media_id" to intent.getIntExtra("media_id", 0))
                    }
                    9, 10 -> {
                        startActivity<AlbumMoveActivity>("albumName" to albumName, "task_id" to task_id,
                            "POST_TYPE" to 9,"title" to title,"media_ids" to intent.getIntegerArrayListExtra("media_ids"),"media_area" to intent.getIntExtra("media_area", 0),"media_id" to intent.getIntExtra("media_id", 0))
                    }
                }
            }
            R.id.pic_upload -> {
                // The same gate as one_key, using the same lastClickTime. A one_key tap at 0 ms
                // therefore drops a pic_upload tap at 500 ms.
                if (hash == 0) {
                    lastClickTime = System.currentTimeMillis()
                    hash = 1
                } else {
                    if ((System.currentTimeMillis() - lastClickTime) < SPACE_TIME) {
                        return
                    }
                    lastClickTime = System.currentTimeMillis()
                }
                if (photoPicAdapter.getSelectIds().isEmpty()){
                    myToast("请先选择数据")
                    return
                }
                // The selected ids are queried again with the type's filters, and be_overdue 1 or
                // 2 is excluded, so selected rows that fail a filter are left out. For example, 5
                // selected records with one overdue give a batch of 4.
                val uploadRequests = SQLite.select().from(FileUploadRequest::class.java).queryList()
                if (uploadRequests.size > 15){
                    myToast("有数据未上传完，请前往上传列表完成之前的上传任务")
                }else{
                    // The be_overdue values kept out of the batch.
                    val array = mutableListOf<Int>(1,2)
                    val selectedList = when (PhotoPicActivity.monitorType) {
                        // Types 2, 3 and 4 match monitor_type to the type itself, type 11 uses 4,
                        // type 8 uses 2, and 3001 uses its origin_type. All of them are limited to
                        // the intent's task id.
                        2, 3, 4 -> {
                            SQLite.select()
                                .from(MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.album_name.`is`(albumName),
                                    MonitorModel_Table.main_file_path.isNot(""),
                                    MonitorModel_Table.monitor_type.`is`(PhotoPicActivity.monitorType),
                                    MonitorModel_Table.be_overdue.notIn(array),
                                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id", 0)),
                                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                                )
                                .orderBy(MonitorModel_Table.id, false)
                                .queryList()
                        }
                        11 -> {
                            SQLite.select()
                                .from(MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.album_name.`is`(albumName),
                                    MonitorModel_Table.main_file_path.isNot(""),
                                    MonitorModel_Table.monitor_type.`is`(4),
                                    MonitorModel_Table.be_overdue.notIn(array),
                                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id", 0)),
                                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                                )
                                .orderBy(MonitorModel_Table.id, false)
                                .queryList()
                        }
                        8 -> {
                            SQLite.select()
                                .from(MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.album_name.`is`(albumName),
                                    MonitorModel_Table.main_file_path.isNot(""),
                                    MonitorModel_Table.monitor_type.`is`(2),
                                    MonitorModel_Table.be_overdue.notIn(array),
                                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id", 0)),
                                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                                )
                                .orderBy(MonitorModel_Table.id, false)
                                .queryList()
                        }
                        3001 -> {
                            SQLite.select()
                                .from(MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.album_name.`is`(albumName),
                                    MonitorModel_Table.main_file_path.isNot(""),
                                    MonitorModel_Table.be_overdue.notIn(array),
                                    MonitorModel_Table.monitor_type.`is`(intent.getIntExtra("origin_type", 0)),
                                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id", 0)),
                                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                                )
                                .orderBy(MonitorModel_Table.id, false)
                                .queryList()
                        }
                        // Types 9 and 10 select type 5 records whose task id is still -1. Before
                        // upload the list goes through upAdvertSnap for type 9 or updateTaskId for
                        // type 10, with the intent's task id.
                        9 -> {
                            val queryList11 = SQLite.select()
                                .from(MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.album_name.`is`(albumName),
                                    MonitorModel_Table.main_file_path.isNot(""),
                                    MonitorModel_Table.monitor_type.`is`(5),
                                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                    MonitorModel_Table.monitor_task_id.`is`(-1),
                                    MonitorModel_Table.be_overdue.notIn(array),
                                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                                )
                                .orderBy(MonitorModel_Table.id, false)
                                .queryList()
                            this.title = "${intent.getStringExtra("title")}"
                            task_id = intent.getIntExtra("task_id", 0)
                            DataArrangement.upAdvertSnap(queryList11, task_id)
                            queryList11
                        }
                        10 -> {
                            val queryList11 = SQLite.select()
                                .from(MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.album_name.`is`(albumName),
                                    MonitorModel_Table.main_file_path.isNot(""),
                                    MonitorModel_Table.monitor_type.`is`(5),
                                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                    MonitorModel_Table.monitor_task_id.`is`(-1),
                                    MonitorModel_Table.be_overdue.notIn(array),
                                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                                )
                                .orderBy(MonitorModel_Table.id, false)
                                .queryList()
                            this.title = "${intent.getStringExtra("title")}"
                            task_id = intent.getIntExtra("task_id", 0)
                            DataArrangement.updateTaskId(queryList11, task_id)
                            queryList11
                        }
                        else -> {
                            SQLite.select()
                                .from(MonitorModel::class.java)
                                .where(MonitorModel_Table.album_name.`is`(albumName),
                                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                    MonitorModel_Table.main_file_path.isNot(""),
                                    MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name")),
                                    MonitorModel_Table.monitor_package_id.`is`(intent.getIntExtra("monitor_package_id",0)),
                                    MonitorModel_Table.monitor_type.`is`(1),
                                    MonitorModel_Table.be_overdue.notIn(array),
                                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                                )
                                .orderBy(MonitorModel_Table.id, false)
                                .queryList()
                        }
                    }
                    // With no matching rows, types 1 and 3009 show a message naming the package,
                    // when the package name extra is set. Other types return silently.
                    if (selectedList.isNotEmpty()) {
                        if (!NetworkUtils.isConnected()){
                            ToastUtil.show("请连接网络后再试")
                            return
                        }
                        queryListLoad = selectedList
                        if (PhotoPicActivity.monitorType != 1 && PhotoPicActivity.monitorType != 3009) {
                            // Saves the requests for the batch's ids. On success it opens
                            // MonitorUploadActivity, with 3001 mapped to its origin_type plus
                            // task_id, 11 mapped to 4, 9 and 10 sent with task_id, and any other
                            // type sent as itself. Unlike uploadActivity, no BaseEvent is posted
                            // here.
                            mPresenter.saveUploadRequest(queryListLoad.map { it.id }, queryListLoad) { success ->
                                if (success) {
                                    if (PhotoPicActivity.monitorType == 3009) {
                                        startActivity<MonitorUploadActivity>("type" to queryListLoad[0].monitor_type)
                                    } else if (PhotoPicActivity.monitorType != 9 && PhotoPicActivity.monitorType != 10) {
                                        if (PhotoPicActivity.monitorType == 3001) {
                                            startActivity<MonitorUploadActivity>("type" to intent.getIntExtra("origin_type", 0), "task_id" to task_id)
                                        } else if (PhotoPicActivity.monitorType == 11) {
                                            startActivity<MonitorUploadActivity>("type" to 4)
                                        } else {
                                            startActivity<MonitorUploadActivity>("type" to PhotoPicActivity.monitorType)
                                        }
                                    } else {
                                        startActivity<MonitorUploadActivity>("type" to PhotoPicActivity.monitorType, "task_id" to task_id)
                                    }
                                }
                            }
                        } else {
                            // Types 1 and 3009 go through the package check with the first
                            // selected row's package, as the one-tap path does.
                            mPresenter.checkvalidity(queryListLoad[0].monitor_package_name,"${queryListLoad[0].monitor_package_id}")
                        }
                    } else if (PhotoPicActivity.monitorType == 3009 || PhotoPicActivity.monitorType == 1) {
                        if (!intent.getStringExtra("monitor_package_name").isNullOrEmpty()) {
                            myToast("${intent.getStringExtra("monitor_package_name")}不存在，请在数据详情页面重新选择后上传")
                        }
                    }
                }
            }
        }
    }
    /**
     * Dispatches on the type string a dialog reports. Unknown types and "cancel" do nothing.
     */
    override fun onDialogClick(type: String, data: Any?,position: Int) {
        when (type) {
            "refreshAlbumImg" -> {
                albumName = "$data"
                adpter("$data")
            }
            "cancel" -> {
            }
            "refreshAlbumName" -> {
                // The header follows the payload only while albumSame is set; otherwise it shows
                // albumName again. Either way a BaseEvent with the current type is posted.
                Log.e("当前页面 PhotoPicActivity：refreshAlbumName："+PhotoPicActivity.monitorType)
                if (albumSame) {
                    findViewById<TextView>(R.id.album_name_chose).text = "$data"
                    albumName = "$data"
                    albumSame = false
                } else {
                    findViewById<TextView>(R.id.album_name_chose).text = albumName
                }
                EventBus.getDefault().post(BaseEvent(PhotoPicActivity.monitorType))
            }
            "confirm" -> {
                // The selected rows are read before they are deleted so their file paths are still
                // available. AlbumUtil.DeleteImage is called once per row, each time with the full
                // id list. Then the MonitorModel rows, and the MonitorDetailModel rows whose mf_id
                // is one of those ids, are removed.
                val monitorModelList = SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                ).queryList()
                monitorModelList.forEach {
                     AlbumUtil.DeleteImage(mContext!!,this, it.main_file_path ,photoPicAdapter.getSelectIds())
                }
                SQLite.delete(MonitorModel::class.java)
                    .where(MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds()))
                    .query()
                SQLite.delete(MonitorDetailModel::class.java).where(
                    MonitorDetailModel_Table.mf_id.`in`(photoPicAdapter.getSelectIds())
                ).query()
                // Reloads the album currently shown, which can differ from the intent's album after
                // an album switch.
                adpter(albumName)
                if (PhotoPicActivity.monitorType == 9 || PhotoPicActivity.monitorType == 10) {
                    // Types 9 and 10 also post EVENT_TASK_SNAP_REFRSH in addition to their own code.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                }
                EventBus.getDefault().post(BaseEvent(PhotoPicActivity.monitorType))
            }
            "deleteAlbumName" -> {
                Log.e("当前页面 PhotoPicActivity：deleteAlbumName："+PhotoPicActivity.monitorType)
                // Only types 8, 2 and 1 delete records here, by user, type and album. Types 8 and
                // 2 both remove monitor_type 2 rows and do not filter by task. Other types still
                // reload and post the event.
                when (PhotoPicActivity.monitorType) {
                    8 -> {
                        SQLite.delete(MonitorModel::class.java)
                            .where(
                                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_type.`is`(2),
                                MonitorModel_Table.album_name.`is`("${data}")
                            )
                            .query()
                    }
                    2 -> {
                        SQLite.delete(MonitorModel::class.java)
                            .where(
                                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_type.`is`(2),
                                MonitorModel_Table.album_name.`is`("${data}")
                            )
                            .query()
                    }
                    1 -> {
                        SQLite.delete(MonitorModel::class.java)
                            .where(
                                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_type.`is`(1),
                                MonitorModel_Table.album_name.`is`("${data}")
                            )
                            .query()
                    }
                }
                // If the shown album was the one deleted, the screen falls back to the fixed album
                // name written here. For example, showing "X" and deleting "X" switches to that
                // name; deleting any other album reloads the current one.
                if (albumName == "$data" ){
                    albumName = "默认相册"
                    adpter("默认相册")
                }else{
                    adpter(albumName)
                }
                EventBus.getDefault().post(BaseEvent(PhotoPicActivity.monitorType))
            }
        }
    }

    /**
     * Most codes just reload the current album. MONITOR_IMG_MOVE first checks whether any type 1 records
     * remain in it.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        if (event.eventCode == 1) {
            adpter(albumName)
        }else if (event.eventCode == BaseEvent.MONITOR_IMG_MOVE){
            val albumModels =  SQLite.select()
                .from(MonitorModel::class.java)
                .where(MonitorModel_Table.album_name.`is`(albumName),
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name")),
                    MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("monitor_package_name")),
                    MonitorModel_Table.monitor_type.`is`(1)
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
            // When no type 1 records remain for this album, company and package, selection mode is
            // left the same way the tv_right toggle leaves it. Otherwise the header keeps
            // prompting for a choice. Either way, adpter then reloads.
            if (albumModels.size == 0){
                status = true
                findViewById<TextView>(R.id.tv_right).text = "选择"
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.album_name_chose).text = queryList[nowPosition].album_name
                findViewById<LinearLayout>(R.id.layout_photo_pic).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.album_name_chose).text = "请选择数据"
            }
            adpter(albumName)
        }else if (event.eventCode == 2 || event.eventCode == 8 ||event.eventCode == 3 ||event.eventCode == 4||event.eventCode == 5){
            adpter(albumName)
        }else if (event.eventCode == 1023||event.eventCode == 3009||event.eventCode == 9||monitorType == 10){
            adpter(albumName)
        }
    }
    /**
     * For type 1 the "size" extra, not the database, decides whether to load: 0 shows the empty
     * layout without querying. Every other type reloads on each resume, which also picks up
     * changes made on the edit and move screens.
     */
    override fun onResume() {
        super.onResume()
        if (PhotoPicActivity.monitorType == 1){
            size = intent.getIntExtra("size", 0)
            if (size == 0) {
                findViewById<TextView>(R.id.tv_title).text = "一键上传"
                viewReplacer.replace(R.layout.layout_empty_list)
            } else {
                adpter(albumName)
            }
        } else{
            adpter(albumName)
        }
    }

    /**
     * Appends to queryListLoad; the caller has to empty it first. Each branch asks for at most 30
     * complete records, newest first, with be_overdue not 1 or 2, then keeps only those whose file
     * exists. For example, 30 rows with 2 missing files give a batch of 28.
     */
    fun oneKey(albumsName: String) {
        val mutableListOf = mutableListOf<Int>(1,2)
        when (PhotoPicActivity.monitorType) {
            1 -> {
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.capture_address.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name")),
                        MonitorModel_Table.monitor_package_id.`is`(intent.getIntExtra("monitor_package_id",0)),
                        MonitorModel_Table.monitor_type.`is`(1),
                        MonitorModel_Table.be_overdue.notIn(mutableListOf),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(30)
                    .queryList().also {
                       it.forEach {
                           if (File(it.main_file_path).exists()){
                               queryListLoad.add(it)
                           }
                       }
                    }
            }
            // Types 2 and 3 match monitor_type to the current type and filter by the intent's task
            // id.
            2, 3 -> {
                task_id = intent.getIntExtra("task_id", 0)
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(PhotoPicActivity.monitorType),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.capture_address.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        MonitorModel_Table.be_overdue.notIn(mutableListOf),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(30)
                    .queryList().also {
                        it.forEach {
                            if (File(it.main_file_path).exists()){
                                queryListLoad.add(it)
                            }
                        }
                    }
            }
            4, 11 -> {
                task_id = intent.getIntExtra("task_id", 0)
                // With camera 1, monitor_type is matched to monitorType itself, so type 11 looks
                // for 11 here. Without camera, the query uses 4 and also requires media_id to be
                // in the "media_ids" extra.
                if (intent.getIntExtra("camera", 0) == 1) {
                      SQLite.select()
                            .from(MonitorModel::class.java)
                            .where(
                                MonitorModel_Table.album_name.`is`(albumName),
                                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_task_id.`is`(task_id),
                                MonitorModel_Table.main_file_path.isNot(""),
                                MonitorModel_Table.monitor_type.`is`(PhotoPicActivity.monitorType),
                                MonitorModel_Table.capture_region_name.isNot(""),
                                MonitorModel_Table.capture_address.isNot(""),
                                MonitorModel_Table.monitor_station.isNot(""),
                                MonitorModel_Table.be_overdue.notIn(mutableListOf),
                                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )
                            .orderBy(MonitorModel_Table.id, false)
                            .limit(30)
                            .queryList().also {
                                it.forEach {
                                    if (File(it.main_file_path).exists()){
                                        queryListLoad.add(it)
                                    }
                                }
                            }
                } else {
                    val media_ids = intent.getIntegerArrayListExtra("media_ids")
                      SQLite.select()
                            .from(MonitorModel::class.java)
                            .where(
                                MonitorModel_Table.album_name.`is`(albumName),
                                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                                MonitorModel_Table.monitor_task_id.`is`(task_id),
                                MonitorModel_Table.media_id.`in`(media_ids!!),
                                MonitorModel_Table.main_file_path.isNot(""),
                                MonitorModel_Table.monitor_type.`is`(4),
                                MonitorModel_Table.be_overdue.notIn(mutableListOf),
                                MonitorModel_Table.capture_region_name.isNot(""),
                                MonitorModel_Table.capture_address.isNot(""),
                                MonitorModel_Table.monitor_station.isNot(""),
                                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )
                            .orderBy(MonitorModel_Table.id, false)
                            .limit(30)
                            .queryList().also {
                                it.forEach {
                                    if (File(it.main_file_path).exists()){
                                        queryListLoad.add(it)
                                    }
                                }
                            }
                }
            }
            // An origin_type of 2 selects type 2 records for the task; any other origin_type
            // selects type 4 records.
            3001 -> {
                if (intent.getIntExtra("origin_type",0) == 2){
                    task_id = intent.getIntExtra("task_id", 0)
                    SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.album_name.`is`(albumName),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.`is`(task_id),
                            MonitorModel_Table.main_file_path.isNot(""),
                            MonitorModel_Table.monitor_type.`is`(2),
                            MonitorModel_Table.be_overdue.notIn(mutableListOf),
                            MonitorModel_Table.capture_region_name.isNot(""),
                            MonitorModel_Table.capture_address.isNot(""),
                            MonitorModel_Table.monitor_station.isNot(""),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .orderBy(MonitorModel_Table.id, false)
                        .limit(30)
                        .queryList().also {
                            it.forEach {
                                if (File(it.main_file_path).exists()){
                                    queryListLoad.add(it)
                                }
                            }
                        }
                }else{
                    task_id = intent.getIntExtra("task_id", 0)
                    SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.album_name.`is`(albumName),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.`is`(task_id),
                            MonitorModel_Table.main_file_path.isNot(""),
                            MonitorModel_Table.monitor_type.`is`(4),
                            MonitorModel_Table.be_overdue.notIn(mutableListOf),
                            MonitorModel_Table.capture_region_name.isNot(""),
                            MonitorModel_Table.capture_address.isNot(""),
                            MonitorModel_Table.monitor_station.isNot(""),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .orderBy(MonitorModel_Table.id, false)
                        .limit(30)
                        .queryList().also {
                            it.forEach {
                                if (File(it.main_file_path).exists()){
                                    queryListLoad.add(it)
                                }
                            }
                        }
                }
            }
            // Type 3009 matches the package by name, the same way its listing query does.
            3009 -> {
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name")),
                        MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("monitor_package_name")),
                        MonitorModel_Table.monitor_type.`is`(1),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.capture_address.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        MonitorModel_Table.be_overdue.notIn(mutableListOf),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(30)
                    .queryList().also {
                        it.forEach {
                            if (File(it.main_file_path).exists()){
                                queryListLoad.add(it)
                            }
                        }
                    }
            }
            8 -> {
                task_id = intent.getIntExtra("task_id", 0)
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumName),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(2),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.capture_address.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        MonitorModel_Table.be_overdue.notIn(mutableListOf),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(30)
                    .queryList().also {
                        it.forEach {
                            if (File(it.main_file_path).exists()){
                                queryListLoad.add(it)
                            }
                        }
                    }
            }
            // The type 9 batch comes from getAdvertSnap with the media, time and region filters.
            // The kept rows then go through upAdvertSnap with the intent's task id before the
            // upload starts.
            9 -> {
                this.title = "${intent.getStringExtra("title")}"
                task_id = intent.getIntExtra("task_id", 0)
                val media_ids = intent.getIntegerArrayListExtra("media_ids")
                val mediaArea = intent.getIntExtra("media_area", 0)
                val media_id = intent.getIntExtra("media_id", 0)
                val album = intent.getStringExtra("album_name")
                val startTime = intent.getLongExtra("startTime", 0)
                val endTime = intent.getLongExtra("endTime", 0)
                val regionAreaFilter = intent.getStringExtra("region_area_filter")
                DataArrangement.getAdvertSnap(
                    ACache.get(this).getAsObject("user_id") as Int,
                    5,
                    mediaArea,
                    media_id,
                    media_ids,
                    "$album",
                    task_id,
                    30,
                    startTime,
                    endTime,
                    regionAreaFilter!!
                ).also {
                    it.forEach {
                        if (File(it.main_file_path).exists()){
                            queryListLoad.add(it)
                        }
                    }
                }
                DataArrangement.upAdvertSnap(queryListLoad,task_id)
            }
            10 -> {
                this.title = "${intent.getStringExtra("title")}"
                task_id = intent.getIntExtra("task_id", 0)
                val media_ids = intent.getIntegerArrayListExtra("media_ids")
                val mediaArea = intent.getIntExtra("media_area", 0)
                val media_id = intent.getIntExtra("media_id", 0)
                val startTime = intent.getLongExtra("startTime", 0)
                val endTime = intent.getLongExtra("endTime", 0)
                val taskSnapData = DataArrangement.getSSPTaskSnapSize(
                    ACache.get(mContext).getAsObject("user_id") as Int,
                    5,
                    mediaArea,
                    media_id,
                    media_ids,
                    startTime,
                    endTime
                )
                // At most the first 30 rows of getSSPTaskSnapSize are checked, in the order
                // returned. For example, 45 rows give at most 30. Unlike adpter's type 10 branch,
                // there is no region-area, completeness or album filter here. The kept rows then
                // go through updateTaskId with the task id.
                if (taskSnapData.size > 30) {
                    taskSnapData.take(30).forEach {
                        if (File(it.main_file_path).exists()){
                            queryListLoad.add(it)
                        }
                    }
                } else {
                    taskSnapData.forEach {
                        if (File(it.main_file_path).exists()){
                            queryListLoad.add(it)
                        }
                    }
                }
                DataArrangement.updateTaskId(queryListLoad,task_id)
            }
        }
    }

    /**
     * Saves upload requests for queryListLoad. On success it posts a BaseEvent with the current
     * type and opens MonitorUploadActivity, with 3009 sent as type 1, 3001 as its origin_type with
     * task_id, 11 as 4, and 9 or 10 with task_id.
     */
    fun uploadActivity(){
        mPresenter.saveUploadRequest(queryListLoad.map { it.id }, queryListLoad) { success ->
            if (success) {
                EventBus.getDefault().post(BaseEvent(PhotoPicActivity.monitorType))
                if (PhotoPicActivity.monitorType == 3009) {
                    startActivity<MonitorUploadActivity>("type" to 1)
                } else if (PhotoPicActivity.monitorType != 9 && PhotoPicActivity.monitorType != 10) {
                    if (PhotoPicActivity.monitorType == 3001) {
                        startActivity<MonitorUploadActivity>("type" to intent.getIntExtra("origin_type", 0), "task_id" to task_id)
                    } else if (PhotoPicActivity.monitorType == 11) {
                        startActivity<MonitorUploadActivity>("type" to 4)
                    } else {
                        startActivity<MonitorUploadActivity>("type" to PhotoPicActivity.monitorType)
                    }
                } else {
                    startActivity<MonitorUploadActivity>("type" to PhotoPicActivity.monitorType, "task_id" to task_id)
                }
            }
        }
    }
    /**
     * The model is not read. Receiving it means the package check passed, so the batch already in
     * queryListLoad is uploaded.
     */
    override fun onAlbumPic(data: AlbumPicModel) {
        uploadActivity()
    }

    /**
     * The error text from the presenter is placed into the message asking the user to choose again
     * before uploading.
     */
    override fun onFailed(error: String) {
        myToast("任务$error"+"不存在，请重新选择后上传")
    }
}
