/*
 * Shows a three-column grid of snap albums for the current user, built by DataArrangement from the
 * intent's media, time and region extras, and keeps a badge counting matching MonitorModel rows.
 * Data flows one way: initData picks a size query and a list query by monitorType (9 or 10), fills
 * DraftBoxAdapter and wires its click and long-click listeners. Taps open PhotoPicActivity for an
 * album. Long-presses open AlbumDeleteDialog, which calls back onDialogClick to rename or delete
 * rows before initData reloads. EventBus events and onResume re-run initData or recount the badge
 * through getList.
 */
package com.velrovo.smjc.ui.task.head

import android.annotation.SuppressLint
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.extension.singleClick
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.OnItemLongClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.presenter.task.TaskSnapBoxPresenter
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.monitor.activity.PhotoPicActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.adapter.DraftBoxAdapter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskSnapBoxView
import com.velrovo.smjc.widget.dialog.monitor.AlbumDeleteDialog
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlinx.android.synthetic.main.activity_task_main_snap_box.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements OnDialogClickListener so that albumDeleteDialog, which is built with this activity as
 * its listener, reports rename and delete choices to onDialogClick.
 */
class TaskSnapBoxActivity : BaseActivity<TaskSnapBoxView, TaskSnapBoxPresenter>(), ToolBarManager,
    OnDialogClickListener<Any> {

    override val toolBar: androidx.appcompat.widget.Toolbar by lazy { find<Toolbar>(R.id.toolbar) }
    /**
     * Lazy, so mContext must be non-null the first time the adapter is touched in init.
     */
    private val draftAdapter by lazy { DraftBoxAdapter(mContext!!) }
    private var taskType: Int = 0
    var monitorType: Int = 0
    /**
     * Holds the "task_id" extra, not a status code; initData assigns it and nothing else in this
     * class reads it.
     */
    var status: Int = 0
    /**
     * Assigned only when the album list is non-empty, so item clicks always see the intent's
     * task_id.
     */
    var task_id: Int = 0
    /**
     * Swaps rlv_list for an empty-state layout and puts it back; initData calls replace on an
     * empty result and restore on a filled one.
     */
    private val viewReplacer by lazy {
        ViewReplacer(rlv_list)
    }
    private val albumDeleteDialog by lazy { AlbumDeleteDialog(mContext!!, this) }
    var taskHandList: List<TaskUploadPhotoListModel> = emptyList()
    /**
     * Name of the album last long-pressed; onDialogClick matches rows on it when renaming, then
     * moves it to the new name.
     */
    var activityAlbum: String = ""
    override fun createPresenter(): TaskSnapBoxPresenter = TaskSnapBoxPresenter()
    override fun getLayoutId(): Int = R.layout.activity_task_main_snap_box
    override fun backClick(view: View) {
        finish()
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("快拍箱")
        // Three columns: albums 0–2 fill the first row, 3–5 the second, and so on.
        rlv_list.layoutManager = GridLayoutManager(mContext, 3)
        rlv_list.adapter = draftAdapter
        // Forwards the intent's task_id and the current monitorType, with the fixed POST_TYPE
        // 1022, to the upload screen.
        iv_upload.singleClick {
            AnkoInternals.internalStartActivity(
                this@TaskSnapBoxActivity,
                MonitorUploadActivity::class.java,
                arrayOf(
                    "POST_TYPE" to 1022,
                    "type" to monitorType,
                    "task_id" to intent.getIntExtra("task_id", 0)
                )
            )

        }
    }

    /**
     * Safe to call again: every field it derives is recomputed from the intent, which is why
     * events and dialog actions refresh by calling it. It needs "user_id" cached in ACache,
     * because each `as Int` cast fails on a missing value, while getList falls back to 0.
     */
    override fun initData() {

        status = intent.getIntExtra("task_id", 0)
        monitorType = intent.getIntExtra("type", 0)
        // Same extra as monitorType, so both always hold the same value.
        taskType = intent.getIntExtra("type", 0)
        val mediaIds: ArrayList<Int>? = intent.getIntegerArrayListExtra("media_ids") //媒体ids
        val media_area: Int = intent.getIntExtra("media_area", 0)
        val media_id: Int = intent.getIntExtra("media_id", 0)

        val startTime: Long = intent.getLongExtra("startTime", 0L)
        val endTime: Long = intent.getLongExtra("endTime", 0L)
        val region_area_filter: String? = intent.getStringExtra("region_area_filter")

        // Only types 9 and 10 query anything. Type 9 calls a different DataArrangement method
        // depending on whether region_area_filter is set; any other type gets an empty list and
        // shows the empty layout.
        val taskSnapList =
            if (monitorType == 9) {
                if (!region_area_filter.isNullOrEmpty()) {
                    DataArrangement.getAdvertSnapSize(
                        ACache.get(mContext).getAsObject("user_id") as Int,
                        5,
                        media_area, media_id, mediaIds, startTime, endTime,region_area_filter
                    )
                } else {
                    DataArrangement.getAdvertSnapSizefilter(
                        ACache.get(mContext).getAsObject("user_id") as Int,
                        5,
                        media_area, media_id, mediaIds, startTime, endTime
                    )
                }
            } else if (monitorType == 10) {
                DataArrangement.getSSPTaskSnapSize(
                    ACache.get(mContext).getAsObject("user_id") as Int,
                    5,
                    intent.getIntExtra("media_area", 0),
                    intent.getIntExtra("media_id", 0),
                    intent.getIntegerArrayListExtra("media_ids"),
                    intent.getLongExtra("startTime", 0L),
                    intent.getLongExtra("endTime", 0L)
                )
            } else {
                arrayListOf()
            }
        // The size query decides empty versus filled, so the list query below is reached only for
        // monitorType 9 or 10.
        if (taskSnapList.size == 0) {
            viewReplacer.replace(R.layout.layout_empty_list)
        } else {
            // Type 10 derives albums from taskSnapList itself. Type 9 queries again with the same
            // extras, using the region-filtered method when a filter is present.
            taskHandList = if (monitorType == 10) {
                DataArrangement.getTaskSnapList(
                    taskSnapList,
                    ACache.get(mContext).getAsObject("user_id") as Int,
                    5, media_area, media_id, mediaIds
                )
            } else {
                if (!region_area_filter.isNullOrEmpty()){
                    DataArrangement.getTaskSnapDraftDatafilter(
                        ACache.get(mContext).getAsObject("user_id") as Int,
                        5,
                        media_area,
                        media_id,
                        mediaIds,
                        startTime,
                        endTime,
                        region_area_filter
                    )
                }else
                DataArrangement.getAdvertSnap(
                    ACache.get(mContext).getAsObject("user_id") as Int,
                    5,
                    media_area,
                    media_id,
                    mediaIds,
                    startTime,
                    endTime
                )
            }
            task_id = intent.getIntExtra("task_id", 0)
            viewReplacer.restore()
            taskHandList.forEach {
                // Marks each album as having a file only when its cover_image is non-null and
                // non-empty.
                it.fileWhether = !it.cover_image.isNullOrEmpty()
            }
            draftAdapter.setData(taskHandList)
            // Because this branch runs only for types 9 and 10, goType equals monitorType here.
            val goType = if (monitorType == 10) {
                10
            } else {
                9
            }
            draftAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadPhotoListModel>{
                override fun onItemClick(view: View, item: TaskUploadPhotoListModel?, position: Int) {
                    // Type 9 takes media_id from the tapped album's first child instead of the
                    // intent. The album must therefore have at least one child of type Children,
                    // or the index or cast fails. taskSnapList is forwarded as album_list in both
                    // branches.
                    if (monitorType == 9) {
                        AnkoInternals.internalStartActivityForResult(
                            this@TaskSnapBoxActivity, PhotoPicActivity::class.java, RequestCode.TO_ALBUM_LIST,
                            arrayOf(
                                "task_id" to task_id,
                                "album_name" to item?.name,
                                "type" to goType,
                                "title" to intent.getStringExtra("title"),
                                "media_ids" to intent.getIntegerArrayListExtra("media_ids"),
                                "media_area" to intent.getIntExtra("media_area", 0),
                                "media_id" to (taskHandList[position].children[0] as Children).media_id,
                                "startTime" to intent.getLongExtra("startTime",0L),
                                "endTime" to intent.getLongExtra("endTime",0L),
                                "region_area_filter" to intent.getStringExtra("region_area_filter"),
                                "album_list" to taskSnapList
                            )
                        )
                    } else {
                        AnkoInternals.internalStartActivityForResult(
                            this@TaskSnapBoxActivity,
                            PhotoPicActivity::class.java,
                            RequestCode.TO_ALBUM_LIST,
                            arrayOf(
                                "task_id" to task_id,
                                "album_name" to item?.name,
                                "type" to goType,
                                "title" to intent.getStringExtra("title"),
                                "media_ids" to intent.getIntegerArrayListExtra(
                                    "media_ids"
                                ),
                                "media_area" to intent.getIntExtra("media_area", 0),
                                "media_id" to intent.getIntExtra("media_id", 0),
                                "region_area_filter" to intent.getStringExtra("region_area_filter"),
                                "startTime" to startTime,
                                "endTime" to endTime,
                                "album_list" to taskSnapList
                            )
                        )
                    }
                }
            })

            // Returns true on both paths, so the long press is consumed and no plain click follows
            // it.
            draftAdapter.setOnItemLongClickListener(object : OnItemLongClickListener<TaskUploadPhotoListModel>{
                override fun onItemLongClick(
                    view: View,
                    item: TaskUploadPhotoListModel?,
                    position: Int
                ): Boolean {
                    // A null name compares unequal, so it reaches the dialog with the text "null"
                    // as its album name.
                    if (item?.name.equals("默认相册")) {
                        myToast("默认相册无法删除或修改")
                    } else {
                        activityAlbum = item?.name.toString()
                        albumDeleteDialog.setCanceledOnTouchOutside(false)
                        albumDeleteDialog.setPositionAndName(position, item?.name.toString())
                        albumDeleteDialog.show()
                    }
                    return true
                }
            })

        }
    }

    /**
     * Runs on EventBus delivery. Any event code not listed below is ignored.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe
    fun onMessageEvent(event: BaseEvent) {
        // MONITOR_LIST only refreshes the count badge; codes SNAP_REFRESH, 5, 9 and 10 rebuild the whole list.
        if (event.eventCode == BaseEvent.MONITOR_LIST) {
            // The badge shows the row count, for example "12" for twelve rows, and is hidden at
            // zero.
            val list = getList()
            if (list.isEmpty()) {
                tv_num.visibility = View.GONE
            } else {
                tv_num.visibility = View.VISIBLE
                tv_num.text = "${list.size}"
            }
        } else if (event.eventCode == BaseEvent.SNAP_REFRESH) {
            initData()
        } else if (event.eventCode == 5) {
            initData()
        } else if (event.eventCode == 9) {
            initData()
        } else if (event.eventCode == 10) {
            initData()
        }
    }

    /**
     * Recounts on every return to the screen, so rows added in MonitorUploadActivity show up in
     * the badge without an event.
     */
    override fun onResume() {
        super.onResume()
        val list = getList()
        if (list.isEmpty()) {
            tv_num.visibility = View.GONE

        } else {
            tv_num.visibility = View.VISIBLE
            tv_num.text = "${list.size}"
        }
    }

    /**
     * Counts visible snap rows: the current user, monitor_type 5, type_visible "1", newest id
     * first. media_area 3 with media_ids [4, 7] filters by media_id in (4, 7). media_area 3 with
     * no ids and media_id 4 filters by media_id = 4. media_area 0 drops both media filters.
     */
    private fun getList(): List<MonitorModel> {
        val mediaArea: Int = intent.getIntExtra("media_area", 0)
        val mediaIds: List<Int> = if (intent.hasExtra("media_ids")) {
            // hasExtra guards the missing case, but the `!!` still requires the stored value to be
            // a non-null integer list.
            intent.getIntegerArrayListExtra("media_ids")!!
        } else {
            java.util.ArrayList()
        }
        val mediaId: Int = intent.getIntExtra("media_id", 0)
        // A missing cache entry yields user 0, so the queries then match only rows stored with
        // user id 0.
        val userId = ACache.get(this).getAsObject("user_id").let {
            if (it == null) {
                0
            } else {
                ACache.get(this).getAsObject("user_id") as Int
            }
        }

        return if (mediaArea > 0 && mediaIds.isNotEmpty()) {
            SQLite.select().from(MonitorModel::class.java)

                .where(
                    MonitorModel_Table.monitor_user_id.`is`(userId),
                    MonitorModel_Table.monitor_type.`is`(5),
                    MonitorModel_Table.media_area.`is`(mediaArea),
                    MonitorModel_Table.media_id.`in`(mediaIds),
                    MonitorModel_Table.type_visible.`is`("1")
                ).orderBy(MonitorModel_Table.id, false)
                .queryList()
        } else if (mediaArea > 0 && mediaId > 0) {
            SQLite.select().from(MonitorModel::class.java)

                .where(
                    MonitorModel_Table.monitor_user_id.`is`(userId),
                    MonitorModel_Table.monitor_type.`is`(5),
                    MonitorModel_Table.media_area.`is`(mediaArea),
                    MonitorModel_Table.media_id.`is`(mediaId),
                    MonitorModel_Table.type_visible.`is`("1")
                ).orderBy(MonitorModel_Table.id, false)
                .queryList()
        } else {
            SQLite.select().from(MonitorModel::class.java)

                .where(
                    MonitorModel_Table.monitor_user_id.`is`(userId),
                    MonitorModel_Table.monitor_type.`is`(5),
                    MonitorModel_Table.type_visible.`is`("1")
                ).orderBy(MonitorModel_Table.id, false)
                .queryList()
        }
    }

    /**
     * type "sure_change" renames the pressed album to data and "delete" removes rows from album
     * data; every other type does nothing. Both paths match only rows whose type_visible is null
     * or empty, which never overlaps the "1" rows getList counts, so neither path changes the
     * badge.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "sure_change") {
            // Rename touches only this user's monitor_type 5 rows still named activityAlbum. The
            // nested OR group keeps the null-or-empty test from binding to the other AND terms.
            val sql = OperatorGroup.clause(
                MonitorModel_Table.monitor_user_id.`is`(
                    (ACache.get(mContext).getAsObject("user_id")) as Int
                )
            ).and(MonitorModel_Table.monitor_type.`is`(5))
                .and(MonitorModel_Table.album_name.`is`(activityAlbum))
                .and(
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
            SQLite.update(MonitorModel::class.java)
                .set(MonitorModel_Table.album_name.`is`(data.toString()))
                .where(sql)
                .execute()
            // Keeps activityAlbum on the new name, so a second rename without a new long press
            // matches the renamed rows.
            activityAlbum = data.toString()
            initData()
        } else if (type == "delete") {
            //删除相册中的图片
            val sql2 = OperatorGroup.clause(
                MonitorModel_Table.monitor_user_id.`is`(
                    (ACache.get(mContext).getAsObject("user_id")) as Int
                )
            ).and(MonitorModel_Table.monitor_type.`is`(5))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .and(MonitorModel_Table.album_name.`is`(data.toString()))
            // Deletes this user's type 5 rows in album data that have a non-empty main_file_path
            // and null or empty type_visible. Rows with an empty path stay in the table.
            SQLite.delete(MonitorModel::class.java)
                .where(sql2)
                .query()

            // Reloads from DataArrangement so the album grid reflects the deletion. The badge is
            // left as is, since the deleted rows were never counted.
            initData()
        }

    }
}
