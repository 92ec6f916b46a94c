/*
 * Shows the current user's snap albums in a three-column grid and keeps a badge with the number of
 * locally stored monitor records. initData builds the grid from DataArrangement, filtered by the
 * intent's media_area, media_id and media_ids extras, and shows an empty layout when no albums
 * come back. A tap opens TaskPhotoPicActivity for that album; a long press opens a dialog whose
 * result returns through onDialogClick. That method renames or deletes MonitorModel rows and then
 * calls initData again. onResume and MONITOR_LIST events recount rows through getList to update
 * tv_num.
 */
package com.velrovo.smjc.ui.task.head.activity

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
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.adapter.DraftBoxAdapter
import com.velrovo.smjc.ui.task.head.presenter.TaskMainSnapBoxPresenter
import com.velrovo.smjc.ui.task.head.view.TaskMainSnapBoxView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.widget.dialog.monitor.AlbumDeleteDialog
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlinx.android.synthetic.main.activity_task_main_snap_box.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class TaskMainSnapBoxActivity : BaseActivity<TaskMainSnapBoxView, TaskMainSnapBoxPresenter>(), ToolBarManager, OnDialogClickListener<Any> {

    private var monitorType: Int = 0
    var status = 0
    var task_id = 0
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Built on first use, so mContext must already be non-null by the time init() sets the
     * adapter.
     */
    private val draftAdapter: DraftBoxAdapter by lazy { DraftBoxAdapter(mContext!!) }
    /**
     * Wraps rlv_list so the grid can be swapped for the empty layout and later restored in place.
     */
    private val viewReplacer: ViewReplacer by lazy { ViewReplacer(rlv_list) }
    /**
     * This activity is passed as the listener, so the dialog's rename and delete choices arrive in
     * onDialogClick.
     */
    private val albumDeleteDialog: AlbumDeleteDialog by lazy { AlbumDeleteDialog(mContext!!, this) }
    /**
     * Replaced with fresh draft data on every initData call that finds at least one album.
     */
    var taskHandList: List<TaskUploadPhotoListModel> = emptyList()
    override fun backClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_main_snap_box
    }

    override fun createPresenter(): TaskMainSnapBoxPresenter {
        return TaskMainSnapBoxPresenter()
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("快拍箱")

        rlv_list.layoutManager = GridLayoutManager(mContext, 3)
        rlv_list.adapter = draftAdapter

        // Type 5 here matches the snap type used by the queries in this class; task_id is
        // forwarded from this activity's own intent.
        iv_upload.singleClick {
            AnkoInternals.internalStartActivity(this@TaskMainSnapBoxActivity, MonitorUploadActivity::class.java, arrayOf("POST_TYPE" to 1022, "type" to 5, "task_id" to intent.getIntExtra("task_id", 0)))
        }
    }

    override fun initData() {
        status = intent.getIntExtra("task_id", 0)
        monitorType = intent.getIntExtra("type",0)
        val mediaIds = intent.getIntegerArrayListExtra("media_ids")
        val media_area = intent.getIntExtra("media_area", 0)
        val media_id = intent.getIntExtra("media_id", 0)
        // modeList decides whether the grid or the empty layout is shown, and the whole list is
        // also passed on as album_list. The Int cast throws if ACache holds no user_id, whereas
        // getList falls back to 0.
        var modeList = DataArrangement.getTaskSnapSize(
            ACache.get(mContext).getAsObject("user_id") as Int,
            5,
            media_area,
            media_id,
            mediaIds
        )
        // Only the view is replaced; the adapter keeps whatever it held before, hidden behind the
        // empty layout.
        if (modeList.size == 0) {
            viewReplacer.replace(R.layout.layout_empty_list)
        } else {
            // Uses the same user, type and media filters as modeList, so both lists describe the
            // same albums.
            taskHandList = DataArrangement.getTaskSnapDraftData(
                ACache.get(mContext).getAsObject("user_id") as Int,
                5,
                media_area,
                media_id,
                mediaIds
            )
            task_id = intent.getIntExtra("task_id", 0)
            // Undoes an earlier replace when albums reappear after a refresh; needed because
            // initData runs again on events and after dialog actions.
            viewReplacer.restore()
            taskHandList.forEach {
                // An item is marked as having a file only when its cover_image is neither null nor
                // empty.
                it.fileWhether = !it.cover_image.isNullOrEmpty()
            }
            draftAdapter.setData(taskHandList)
            draftAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadPhotoListModel> {
                override fun onItemClick(
                    view: View,
                    item: TaskUploadPhotoListModel?,
                    position: Int
                ) {
                    // Request code TO_ALBUM_LIST; the page is opened with type 3011 and the tapped album's
                    // name.
                    AnkoInternals.internalStartActivityForResult(
                        this@TaskMainSnapBoxActivity,
                        TaskPhotoPicActivity::class.java, RequestCode.TO_ALBUM_LIST, arrayOf(
                            "task_id" to task_id,
                            "album_name" to item?.name,
                            "type" to 3011,
                            "album_list" to modeList
                        )
                    )
                }
            })

            draftAdapter.setOnItemLongClickListener(object : OnItemLongClickListener<TaskUploadPhotoListModel> {
                override fun onItemLongClick(
                    view: View,
                    item: TaskUploadPhotoListModel?,
                    position: Int
                ): Boolean {
                    // If item or its name is null, the comparison is false and the else branch
                    // runs with the name "null".
                    if (item?.name.equals("默认相册", ignoreCase = false)) {
                        myToast("默认相册无法删除或修改")
                    } else {
                        // Keeps the pressed album's old name, which the sure_change update uses to
                        // find the rows to rename.
                        activityAlbum = item?.name.toString()
                        albumDeleteDialog?.setCanceledOnTouchOutside(false)
                        albumDeleteDialog?.setPositionAndName(position, item?.name.toString())
                        albumDeleteDialog?.show()
                    }
                    // Returning true reports the long press as handled.
                    return true
                }
            })
        }
    }

    @Subscribe
    fun onMessageEvent(event: BaseEvent) {

        // MONITOR_LIST only refreshes the badge count; SNAP_REFRESH, 5 and EVENT_TASK_SNAP_REFRSH rebuild the album grid.
        if (event.eventCode == BaseEvent.MONITOR_LIST) {
            val getpopuList = getList()
            if (getpopuList.isEmpty()) {
                tv_num.visibility = View.GONE
            } else {
                tv_num.visibility = View.VISIBLE
                // For example, three matching rows set the badge text to "3".
                tv_num.text = "" + getpopuList.size
            }
        } else if (event.eventCode == BaseEvent.SNAP_REFRESH) {
            initData()
        }else if (event.eventCode == 5) {
            initData()
        }else if (event.eventCode == BaseEvent.EVENT_TASK_SNAP_REFRSH) {
            initData()
        }


    }

    /**
     * The count is redone each time the screen returns to the foreground, so it reflects rows
     * added or removed while another screen was on top.
     */
    override fun onResume() {
        super.onResume()

        val getpopuList = getList()
        if (getpopuList.isEmpty()) {
            tv_num.visibility = View.GONE
        } else {
            tv_num.visibility = View.VISIBLE
            tv_num.text = "" + getpopuList.size
        }
    }

    /**
     * Picks one of three queries. A positive media_area with a non-empty media_ids matches any of
     * those ids. Otherwise a positive media_area with a positive media_id matches that one id.
     * Otherwise all of the user's rows are returned. Each query keeps only rows with type_visible
     * "1", newest id first. For example, media_area 2, no media_ids and media_id 7 take the second
     * query.
     */
    private fun getList(): List<MonitorModel> {
        var mediaIdList: List<Int> = ArrayList()
        val mediaArea = intent.getIntExtra("media_area", 0)
        val mediaId = intent.getIntExtra("media_id", 0)
        // Falls back to user id 0 when nothing is cached, so the query returns no rows instead of
        // throwing.
        val user_id =
            if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this)
                .getAsObject("user_id") as Int
        // Without this extra the list stays empty and the media_ids query is skipped.
        if (intent.hasExtra("media_ids")) {
            mediaIdList = intent.getIntegerArrayListExtra("media_ids")!!
        }
        val list: List<MonitorModel>
        if (mediaArea > 0 && mediaIdList.isNotEmpty()) {
            list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.media_area.`is`(mediaArea))
                .and(MonitorModel_Table.media_id.`in`(mediaIdList))
                .and(MonitorModel_Table.type_visible.`is`("1"))
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        } else if (mediaArea > 0 && mediaId > 0) {
            list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.media_area.`is`(mediaArea))
                .and(MonitorModel_Table.media_id.`is`(mediaId))
                .and(MonitorModel_Table.type_visible.`is`("1"))
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        } else {
            list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.type_visible.`is`("1"))
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        }
        return list
    }

    var activityAlbum = ""

    /**
     * "sure_change", data, position
     * "delete", data, position
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        // The same snap type 5 that is passed to DataArrangement and to the upload screen.
        val snapType = 5
        if (type == "sure_change") {
            // Renames only the user's type-5 rows in the old album whose type_visible is null or
            // empty, so rows with type_visible "1", the ones getList counts, keep their album
            // name.
            SQLite.update(MonitorModel::class.java)
                .set(MonitorModel_Table.album_name.`is`(data.toString()))
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)
                    )
                        .and(MonitorModel_Table.monitor_type.`is`(snapType)).and(MonitorModel_Table.album_name.`is`(activityAlbum)).and(
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                ).execute()
            // Tracks the new name so that a second rename, started without a new long press, still
            // matches the rows that were just renamed.
            activityAlbum = data.toString()
            initData()
        } else if (type == "delete") {
            // Deletes the user's type-5 rows with a null or empty type_visible in the album named
            // by data, which is the dialog's value and not activityAlbum.
            SQLite.delete(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int)
                    )
                        .and(MonitorModel_Table.monitor_type.`is`(snapType)).and(
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    ).and(MonitorModel_Table.album_name.`is`(data.toString()))
                ).query()
            // Rebuilds the grid so the removed album disappears, falling back to the empty layout
            // if none remain.
            initData()
        }
    }

}
