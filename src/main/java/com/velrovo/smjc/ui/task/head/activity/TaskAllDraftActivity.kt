/*
 * Shows the current user's local draft records of one monitor type, grouped into albums, and lets
 * expired ones be deleted. Loading takes two steps. checkExpired collects the distinct task ids of
 * qualifying local rows and asks the presenter, on a new thread, for their expiry state. onExpired
 * then writes each state into task_end_time, queries the drafts again, flags missing media files
 * and fills the adapter. Deleting expired rows goes through the tip dialog and ends with a
 * TASK_ALLDRAFT event that starts the load again.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.PhotoListModel
import com.velrovo.smjc.model.response.TaskNameModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.task.head.adapter.TaskAllDraftAdapter
import com.velrovo.smjc.ui.task.head.presenter.TaskAllDraftPresenter
import com.velrovo.smjc.ui.task.head.view.TaskAllDraftView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the presenter's view, the toolbar handler and the dialog listener, so the onExpired
 * callback, toolbar clicks and the tip dialog's confirm all arrive here.
 */
class TaskAllDraftActivity : BaseActivity<TaskAllDraftView, TaskAllDraftPresenter>(),
    TaskAllDraftView, ToolBarManager, OnDialogClickListener<Any> {
    var POST_TYPE = 0
    var media_area = 0
    var media_id = 0
    /**
     * Set in onExpired when any returned task has is_expire 1; it decides whether the toolbar's
     * right delete action is shown.
     */
    var allIsExpire = false
    var draftBoxAdapter = TaskAllDraftAdapter()

    /**
     * Swaps the draftBox list for the empty-list layout when there is nothing to show; restore
     * puts the list back.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(findViewById(R.id.draftBox))
    }

    override val toolBar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }
    /**
     * Created on first use with this activity as both context and listener, so its confirm reaches
     * onDialogClick.
     */
    private val tipDialog: CommonTipsDialog<Any> by lazy {
        CommonTipsDialog(
            this, this
        )
    }

    companion object {
        /**
         * Holds the album list last shown in onExpired; being in the companion, it outlives this
         * instance.
         */
        var monitorDraftBoxAlbum: List<TaskUploadPhotoListModel> = emptyList()

        var origin_type = 0
    }

    override fun createPresenter(): TaskAllDraftPresenter {
        return TaskAllDraftPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_draft_box
    }

    override fun initData() {
    }

    override fun backClick(view: View) {
        finish()
    }

    /**
     * Only opens the confirmation; the delete itself runs in onDialogClick when the user confirms.
     */
    override fun rightClick(view: View) {
        tipDialog.setData("确认删除此数据？", "（删除全部过期数据后，数据不可恢复，请谨慎操作！！！）", "", -1)
        tipDialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        initAdapter()
        initImmersionBar(R.color.blue_3A)
        initAllDraftToolBar()
        findViewById<TextView>(R.id.tv_title).text = "草稿箱"
        // Stored in the companion, so it is shared by every instance; onResume reads it again from
        // this screen's intent. It defaults to 0 when the extra is absent.
        origin_type = intent.getIntExtra("origin_type", 0)
        // hideLoading is called at the end of onExpired.
        showLoading("正在查询")
        // 查询本地草稿对应的任务是否过期
        checkExpired()
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.draftBox).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.draftBox).addItemDecoration(RecycleViewDevider(this, 0, 1, Color.parseColor("#f0f0f0")))
        findViewById<RecyclerView>(R.id.draftBox).adapter = draftBoxAdapter
    }

    var album_List: List<TaskUploadPhotoListModel> = ArrayList()
    var uploadList: List<MonitorModel> = ArrayList()
    var uploadIds: List<Long> = ArrayList()
    var media_ids = ArrayList<Int>()
    /**
     * Last expiry response; onDialogClick walks its tasks to choose which rows to delete, so a
     * delete acts on the most recent check.
     */
    var dataModel = TaskNameModel()

    /**
     * Presenter callback with the expiry state of each queried task. is_expire is stored as text
     * in task_end_time for every local row of that task, so the list query can sort on it and the
     * bulk delete can match "1". Rows of tasks absent from data keep their earlier value.
     */
    @SuppressLint("CheckResult", "SimpleDateFormat")
    override fun onExpired(data: TaskNameModel) {
        dataModel = TaskNameModel()
        dataModel = data
        allIsExpire = false
        for (i in 0 until data.data.size) {
            // 根据任务过期状态标记本地数据
            SQLite.update(MonitorModel::class.java)
                .set(MonitorModel_Table.task_end_time.`is`(data.data[i].is_expire.toString()))
                .where(
                    MonitorModel_Table.monitor_task_id.`is`(
                        data.data[i].task_id
                    )
                )
                .execute()
            if (data.data[i].is_expire == 1) {
                allIsExpire = true
            }
        }
        // The right toolbar action appears only when at least one task is expired.
        if (allIsExpire) {
            toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        } else {
            toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        }

        // Stricter than the query in checkExpired: it also needs a non-empty album_name, at least
        // one location field set, and type_visible null or empty. user_id must be cached as an
        // Int, or the cast throws. Sorting ascending on task_end_time puts rows marked "1" after
        // rows marked "0".
        val queryList: MutableList<MonitorModel> = SQLite
            .select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.monitor_user_id.`is`(ACache.get(this)
                .getAsObject("user_id") as Int))
            .and(MonitorModel_Table.monitor_type.`is`(origin_type))
            .and(MonitorModel_Table.album_name.isNot(""))
            .and(MonitorModel_Table.main_file_path.isNot(""))
            .and(
                OperatorGroup.clause().or(MonitorModel_Table.capture_address.isNot(""))
                    .or(MonitorModel_Table.capture_region_name.isNot(""))
                    .or(MonitorModel_Table.monitor_station.isNot(""))
                    .or(MonitorModel_Table.capture_lat.isNot(0.0))
            )
            .and(
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                    .or(MonitorModel_Table.type_visible.`is`(""))
            )
            .orderBy(MonitorModel_Table.task_end_time, true)
            .queryList()
        // getTaskDraft groups the rows into albums; its return value replaces the empty list
        // passed in.
        var albums: MutableList<TaskUploadPhotoListModel> = ArrayList()
        albums = DataArrangement.getTaskDraft(queryList, albums)
        if (albums.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
        } else {
            // The first album starts selected.
            albums[0].select = true
            album_List = albums
            albumRecord = albums
            if (queryList.isNotEmpty()) {
                viewReplacer.restore()
                monitorDraftBoxAlbum = albums
                for (albumEntity: TaskUploadPhotoListModel in albums) {
                    // 判断相册 中的图片即视频是否存在
                    for (photoListModel: PhotoListModel in albumEntity.photoList) {
                        // Tracks whether every child of this photo entry exists on disk. Example:
                        // child A present and child B missing give A true, B false and the photo
                        // false; a photo with no children stays true.
                        var videoWhether = true
                        // 判断相册 中的图片即视频是否存在
                        for (videoListModel: Children in photoListModel.children) {
                            val file = File(videoListModel.main_file_path)
                            if (file.exists()) {
                                // 当前媒体 存在
                                videoListModel.fileWhether = true
                            } else {
                                // 当前媒体 不存在
                                videoListModel.fileWhether = false
                                videoWhether = false
                            }
                        }
                        // 当前媒体下的所有图片视频是否存在
                        photoListModel.fileWhether = videoWhether
                        photoListModel.cover_image = ""
                    }
                }
                draftBoxAdapter.setNewInstance(albums as MutableList<TaskUploadPhotoListModel>)
                draftBoxAdapter.notifyDataSetChanged()
                draftBoxAdapter.addChildClickViewIds(R.id.btnEdit)
                // Registered again on every onExpired call. A click on btnEdit deletes every local
                // row whose monitor_task_id equals that album's id.
                draftBoxAdapter.setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        R.id.btnEdit -> {
                            SQLite.delete(MonitorModel::class.java)
                                .where(
                                    MonitorModel_Table.monitor_task_id.`is`
                                        (albums[position].id)
                                )
                                .query()
                        }
                    }
                }
            } else {
                viewReplacer.replace(R.layout.layout_empty_list)
            }
        }
        // Reached on every path, whether or not any albums were found.
        hideLoading()
    }

    var albumRecord: List<TaskUploadPhotoListModel> = ArrayList()

    /**
     * Builds the distinct task ids of the user's rows of origin_type that have a media path and a
     * non-zero latitude. It then requests their expiry state off the main thread. Example: rows
     * with task ids 5, 5, 7 give id = [5, 7]. With no rows, getExpired still runs with an empty
     * list.
     */
    fun checkExpired() {
        val queryList: List<MonitorModel> = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.monitor_user_id.`is`
                (ACache.get(this).getAsObject("user_id") as Int))
            .and(MonitorModel_Table.monitor_type.`is`(origin_type))
            .and(MonitorModel_Table.main_file_path.isNot(""))
            .and(MonitorModel_Table.capture_lat.isNot(0.0))
            .queryList()
        val id = ArrayList<Int>()
        for (i in queryList.indices) {
            val driverInformation = MonitorModel()
            // Always true because the query already filters on origin_type; the inner scan keeps
            // id free of duplicates.
            if (queryList[i].monitor_type == origin_type) {
                if (id.size > 0) {
                    var isExistence = false
                    for (j in id.indices) {
                        if (id[j] == queryList[i].monitor_task_id) {
                            isExistence = true
                        }
                    }
                    if (!isExistence) {
                        id.add(queryList[i].monitor_task_id)
                    }
                } else {
                    id.add(queryList[i].monitor_task_id)
                }
            }
        }
        // Each call starts its own thread, so several checks can run at the same time when
        // triggers come close together.
        val thread = Thread {
            // 根据任务ID查询该任务的状态是否过期
            mPresenter.getExpired(id, origin_type)
        }
        thread.start()
    }

    @Subscribe
    fun onPackagePackEvent(event: BaseEvent) {
        // Both draft event codes cause the same reload; any other code is ignored.
        if (event.eventCode == BaseEvent.TASK_ALLDRAFT) {
            checkExpired()
        } else if (event.eventCode == BaseEvent.DRAFT_REFRESH) {
            checkExpired()
        }
    }

    /**
     * Reads origin_type from the intent again and reloads, so the drafts and expiry marks are
     * refreshed each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        origin_type = intent.getIntExtra("origin_type", 0)
        checkExpired()
    }

    /**
     * Only "confirm" acts. For each task in the last response, it deletes this user's rows that
     * match both name and task_id and whose task_end_time is "1", so rows of tasks that have not
     * expired remain.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "confirm" -> {
                for (i in 0 until dataModel.data.size) {
                    SQLite.delete(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.monitor_task_name.`is`
                                (dataModel.data[i].name)
                        )
                        .and(
                            MonitorModel_Table.monitor_task_id.`is`
                                (dataModel.data[i].task_id)
                        )
                        .and(
                            MonitorModel_Table.monitor_user_id.`is`
                                (ACache.get(this).getAsObject("user_id") as Int)
                        )
                        .and(
                            MonitorModel_Table.task_end_time.`is`("1")
                        )
                        .query()
                }
                // This activity subscribes to TASK_ALLDRAFT itself, so posting it reruns checkExpired and
                // redraws the list after the delete.
                EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_ALLDRAFT))
            }
        }
    }
}
