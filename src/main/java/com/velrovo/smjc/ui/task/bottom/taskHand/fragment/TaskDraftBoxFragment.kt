/*
 * Shows a user's saved draft albums for one task in a three-column grid and lets the user open,
 * rename or delete them. The "type" argument chooses where the drafts come from: types 2, 8 and 4
 * are read from local data in initData, while types 3, 5 and 9 are requested from the presenter. A
 * long press opens AlbumDeleteDialog, which reports back to onDialogClick; that method updates or
 * deletes MonitorModel rows through DBFlow and then refreshes the grid. EventBus events reload the
 * list through onFileUploadRefreshEvent and onRefreshEvent. onResume hides the files named in
 * EventKey.list and then posts MONITOR_LIST, which leads to a reload.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.DraftRefreshEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.OnItemLongClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.PhotoPicActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.adapter.DraftBoxAdapter
import com.velrovo.smjc.ui.task.bottom.taskHand.presenter.TaskDraftBoxPresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.view.TaskDraftBoxView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.widget.dialog.monitor.AlbumDeleteDialog
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.SQLite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivityForResult

/**
 * Implements OnDialogClickListener so that albumDeleteDialog, which is built with this fragment as
 * its listener, sends its rename and delete answers to onDialogClick.
 */
class TaskDraftBoxFragment : BaseFragment<TaskDraftBoxView, TaskDraftBoxPresenter>(), TaskDraftBoxView, OnDialogClickListener<Any> {
    var POST_TYPE = 0
    /**
     * Filled from the "type" argument in initData. It selects the branch in initData,
     * onFileUploadRefreshEvent, onDialogClick, refreshDraft and getBackList. When the argument is
     * missing it is 0, which matches no branch in initData, so the grid stays as it was.
     */
    private var monitorType = 0
    var status = 0
    private var taskName = ""
    /**
     * Created on first use with requireContext(), so that first use must happen while the fragment
     * is attached.
     */
    private val draftAdapter by lazy { DraftBoxAdapter(requireContext()) }
    /**
     * Wraps the rlv_list RecyclerView. replace swaps in the empty layout and restore brings the
     * list back. It is built on first use with requireView(), so the fragment's view must already
     * exist at that point.
     */
    private val viewReplacer: ViewReplacer by lazy { ViewReplacer(requireView().findViewById<RecyclerView>(R.id.rlv_list)) }
    private val albumDeleteDialog by lazy { AlbumDeleteDialog(requireContext(), this) }
    /**
     * The adapter positions passed to onDialogClick index into this list, so it must hold the same
     * entries the adapter was last given.
     */
    var taskHandList: List<TaskUploadPhotoListModel> = emptyList()
    /**
     * Only the type 4 long-press handler sets this, just before the dialog opens. The type 4
     * rename in onDialogClick uses it as the old album name.
     */
    var nowAlbumName = ""
    var uploadList: List<MonitorModel> = ArrayList()
    var uploadIds: List<Long> = ArrayList()

    override fun onLoadData(data: List<MonitorModel>) {

    }

    override fun onTokenRefresh() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_task_draft_list
    override fun createPresenter() = TaskDraftBoxPresenter()


    override fun init() {
        initAdapter()
    }

    /**
     * Attaches a three-column grid and the shared adapter. It runs again when TASK_HAND_DRAFT_BOX2
     * arrives.
     */
    private fun initAdapter() {
        requireView().findViewById<RecyclerView>(R.id.rlv_list).layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.rlv_list).adapter = draftAdapter
    }

    /**
     * Reads the arguments and fills the grid for the current monitorType. Each branch returns
     * early with the empty layout when no drafts exist. It is also called again from the event
     * handlers and after a type 2 or 8 delete.
     */
    override fun initData() {
        status = arguments?.getInt("status") ?: 0
        monitorType = arguments?.getInt("type") ?: 0
        taskName = arguments?.getString("title") ?: ""
        Log.e("当前页面TaskDraftBoxFragment" + arguments?.getInt("type").toString())
        when (monitorType) {
            2, 8 -> {
                // When there are no drafts, the empty layout replaces the list and nothing else in
                // this branch runs. If user_id is missing from the cache or is not an Int, user 0
                // has no drafts.
                if (DataArrangement.getTaskHandSize(ACache.get(requireContext()).getAsObject("user_id") as? Int ?: 0, 2,arguments?.getInt("task_id") ?:0).isEmpty()) {
                    viewReplacer.replace(R.layout.layout_empty_list)
                    return
                }
                taskHandList = DataArrangement.getTaskHandDraftData(ACache.get(requireContext()).getAsObject("user_id") as Int, 2, arguments?.getInt("task_id") ?: 0)
                // The click handlers and the SQL in onDialogClick read task_id, so it has to be
                // set before they can run.
                task_id = arguments?.getInt("task_id") ?: 0
                // Undoes an empty layout left by an earlier call of initData.
                viewReplacer.restore()
                taskHandList.forEach {
                    // fileWhether is true only for a non-null, non-empty cover_image.
                    it.fileWhether = !it.cover_image.isNullOrEmpty()
                }
                // The adapter and listeners are skipped only when the list holds exactly one entry
                // with no children. For example, 2 entries, or 1 entry with 3 children, reach
                // setData. A single entry with 0 children leaves the adapter showing what it had
                // before.
                if (taskHandList.size != 1 || taskHandList[0].children.size != 0) {
                    draftAdapter.setData(taskHandList)
                    draftAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadPhotoListModel> {
                        override fun onItemClick(view: View, item: TaskUploadPhotoListModel?, position: Int) {
                            // The request code TO_ALBUM_LIST tags the result of PhotoPicActivity.
                            // When item is null, album_name and both company and package extras
                            // are null.
                            startActivityForResult<PhotoPicActivity>(RequestCode.TO_ALBUM_LIST,
                                    "task_id" to task_id,
                                    "album_name" to (item?.name),
                                    "status" to status, "title" to taskName,
                                    "monitor_company_name" to (item?.monitor_company_name),
                                    "monitor_package_name" to (item?.monitor_package_name),
                                    "type" to monitorType,
                            )
                        }
                    })
                    draftAdapter.setOnItemLongClickListener(object : OnItemLongClickListener<TaskUploadPhotoListModel> {
                        override fun onItemLongClick(view: View, item: TaskUploadPhotoListModel?, position: Int): Boolean {

                            // A null item passes this check, because equals on a null String?
                            // returns false. Its name then reaches the dialog as the text "null".
                            // The album named 默认相册 cannot be renamed or deleted.
                            if (item?.name.equals("默认相册")) {
                                ToastUtil.show("默认相册无法删除或修改")
                                return true
                            }
                            albumDeleteDialog.setCanceledOnTouchOutside(false)
                            albumDeleteDialog.setPositionAndName(position, item?.name.toString())
                            albumDeleteDialog.show()

                            return true
                        }
                    })
                }
            }
            3 -> {
                // Types 3, 5 and 9 hand loading to the presenter instead of filling taskHandList
                // here.
                mPresenter.getTaskReportDraftData(ACache.get(requireContext()).getAsObject("user_id") as Int, 3, arguments?.getInt("task_id") ?: 0)
            }
            4 -> {
                // getSoleSnap only checks by user, type and task. The later getSoleSnapData also
                // applies the media_area, media_id and media_ids filters, so its result can still
                // be empty and needs a second check.
                if (DataArrangement.getSoleSnap(ACache.get(requireContext()).getAsObject("user_id") as Int, 4,
                                arguments?.getInt("task_id") ?: 0).isEmpty()) {
                    viewReplacer.replace(R.layout.layout_empty_list)
                    return
                }
                taskHandList = DataArrangement.getSoleSnapData(ACache.get(requireContext()).getAsObject("user_id") as Int, 4,arguments?.getInt("task_id") ?: 0,arguments?.getInt("media_area") ?: 0,arguments?.getInt("media_id") ?: 0,
                    arguments?.getIntegerArrayList("media_ids")
                )

                if (taskHandList.size == 0) {
                    viewReplacer.replace(R.layout.layout_empty_list)
                    return
                }
                task_id = arguments?.getInt("task_id") ?: 0
                viewReplacer.restore()
                taskHandList.forEach {
                    it.fileWhether = !it.cover_image.isNullOrEmpty()
                }
                draftAdapter.setData(taskHandList)
                draftAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadPhotoListModel> {
                    override fun onItemClick(view: View, item: TaskUploadPhotoListModel?, position: Int) {
                        // monitorType is read when the click happens, not when the listener is
                        // set.
                        if (monitorType == 4) {
                            // PhotoPicActivity receives type 11 here instead of monitorType. The
                            // media arguments are passed along so the opened album keeps the same
                            // media filter.
                            startActivityForResult<PhotoPicActivity>(RequestCode.TO_ALBUM_LIST,
                                "task_id" to task_id,
                                "album_name" to (item?.name),
                                "monitor_company_name" to (item?.monitor_company_name),
                                "monitor_package_name" to (item?.monitor_package_name),
                                "type" to 11,
                                "title" to arguments?.getString("title"),
                                "media_area" to (arguments?.getInt("media_area") ?: 0),
                                "media_id" to (arguments?.getInt("media_id") ?: 0),
                                "media_ids" to (arguments?.getIntegerArrayList("media_ids") ?: 0)

                            )
                        } else {
                            startActivityForResult<PhotoPicActivity>(RequestCode.TO_ALBUM_LIST, "task_id" to task_id,
                                    "album_name" to (item?.name),
                                    "monitor_company_name" to (item?.monitor_company_name),
                                    "monitor_package_name" to (item?.monitor_package_name),
                                    "type" to monitorType,
                                    "title" to arguments?.getString("title"))
                        }
                    }
                })
                draftAdapter.setOnItemLongClickListener(object : OnItemLongClickListener<TaskUploadPhotoListModel> {
                    override fun onItemLongClick(view: View, item: TaskUploadPhotoListModel?, position: Int): Boolean {
                        if (item?.name.equals("默认相册")) {
                            ToastUtil.show("默认相册无法删除或修改")
                            return true
                        }
                        // The old name is kept so that a later rename can find the rows that still
                        // carry it.
                        nowAlbumName = item?.name.toString()
                        albumDeleteDialog.setCanceledOnTouchOutside(false)
                        albumDeleteDialog.setPositionAndName(position, item?.name.toString())
                        albumDeleteDialog.show()
                        return true
                    }
                })
            }
            5, 9 -> {
                // Only this branch and the type 5 and 9 event path set the private taskId.
                // refreshDraft depends on it, while task_id stays 0 on this path.
                taskType = arguments?.getInt("task_type", 0) ?: 0
                taskId = arguments?.getInt("task_id", 0) ?: 0
                val mediaIds = arguments?.getIntegerArrayList("media_ids")
                val mediaArea = arguments?.getInt("media_area") ?: 0
                val mediaId = arguments?.getInt("media_id") ?: 0
                isSnapNoCan = taskId == 0
                // Types 5 and 9 are both requested as type 5.
                mPresenter.getTaskSnapDraftData(ACache.get(requireActivity()).getAsObject("user_id") as Int, 5, mediaArea, mediaId, mediaIds)
            }

        }
    }

    /**
     * Queries visible MonitorModel rows (type_visible "1") for the current user and monitorType,
     * newest id first. Types other than 1 to 5 return an empty list.
     */
    private fun getBackList(): List<MonitorModel> {
        var list: List<MonitorModel> = emptyList()
        val userId = ACache.get(mContext).getAsObject("user_id") as Int
        val monitorType = monitorType
        val taskId = arguments?.getInt("task_id") ?: 0
        when (this.monitorType) {
            // Types 1 and 2 also require main_file_name to equal EventKey.continueUploadName.
            // Types 3 to 5 have no such filter.
            1 -> list = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.eq(ACache.get(requireContext()).getAsObject("user_id") as Int), MonitorModel_Table.monitor_type.eq(this.monitorType), MonitorModel_Table.main_file_name.eq(EventKey.continueUploadName), MonitorModel_Table.type_visible.eq("1"))
                    .orderBy(MonitorModel_Table.id, false).queryList()
            2 -> {
                list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_user_id.eq(userId),
                        MonitorModel_Table.monitor_type.eq(monitorType),
                        MonitorModel_Table.monitor_task_id.eq(taskId), MonitorModel_Table.main_file_name.eq(EventKey.continueUploadName), MonitorModel_Table.type_visible.eq("1")).orderBy(MonitorModel_Table.id, false).queryList()
            }
            3 -> {
                list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_user_id.eq(userId),
                        MonitorModel_Table.monitor_type.eq(monitorType),
                        MonitorModel_Table.monitor_task_id.eq(taskId), MonitorModel_Table.type_visible.eq("1")).orderBy(MonitorModel_Table.id, false).queryList()
            }
            4 -> {
                // The "media_area" argument is compared to the media_area column.
                val mediaId = arguments?.getInt("media_area") ?: 0
                list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_user_id.eq(userId),
                        MonitorModel_Table.monitor_type.eq(monitorType),
                        MonitorModel_Table.monitor_task_id.eq(taskId), MonitorModel_Table.media_area.eq(mediaId),
                        MonitorModel_Table.type_visible.eq("1")).orderBy(MonitorModel_Table.id, false).queryList()
            }
            5 -> {
                // Calling this as a side effect overwrites taskType and taskId from the arguments.
                taskType = arguments?.getInt("task_type", 0) ?: 0
                this.taskId = arguments?.getInt("task_id", 0) ?: 0
                // The first matching filter wins. With media_area 3 and media_ids [7, 9], rows
                // with media_id 7 or 9 are returned and media_id is ignored. With media_area 3,
                // media_ids empty and media_id 7, only media_id 7 is returned. If media_area is 0,
                // only user and type filter the rows.
                if (media_area > 0 && media_ids.isNotEmpty()) {
                    list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_user_id.eq(userId),
                            MonitorModel_Table.monitor_type.eq(monitorType),
                            MonitorModel_Table.media_area.eq(media_area),
                            MonitorModel_Table.media_id.`in`(media_ids),
                            MonitorModel_Table.type_visible.eq("1")).orderBy(MonitorModel_Table.id, false).queryList()
                } else if (media_area > 0 && media_id > 0) {
                    list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_user_id.eq(userId),
                            MonitorModel_Table.monitor_type.eq(monitorType),
                            MonitorModel_Table.media_area.eq(media_area),
                            MonitorModel_Table.media_id.eq(media_id),
                            MonitorModel_Table.type_visible.eq("1")).orderBy(MonitorModel_Table.id, false).queryList()
                } else {
                    list = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_user_id.eq(userId),
                            MonitorModel_Table.monitor_type.eq(monitorType),
                            MonitorModel_Table.type_visible.eq("1")).orderBy(MonitorModel_Table.id, false).queryList()
                }
            }
        }
        return list
    }

    /**
     * No thread mode is given, so EventBus runs this on the thread that posted the event. Codes 4
     * and 5 rebuild the list directly. The type 4 delete in onDialogClick posts code 4, which
     * comes back here.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        when (event.eventCode) {
            4 -> initData()
            5 -> initData()
            BaseEvent.MONITOR_LIST, BaseEvent.MONITOR_DRAFT_LIST -> {
                // The flag is raised before the reload. The type 5 and 9 path sets it back to
                // false.
                EventKey.draftListloadData = true
                when (monitorType) {

                    // Type 1 is loaded only from here; initData has no branch for it.
                    1 -> mPresenter.getKSDraftData(ACache.get(requireContext()).getAsObject("user_id") as Int, 1)
                    2, 8 -> initData()
                    3 -> mPresenter.getTaskReportDraftData(ACache.get(requireContext()).getAsObject("user_id") as Int, 3, arguments?.getInt("task_id") ?: 0)
                    5, 9 -> {
                        EventKey.draftListloadData=false
                        taskType = arguments?.getInt("task_type", 0) ?: 0
                        taskId = arguments?.getInt("task_id", 0) ?: 0
                        val mediaIds = arguments?.getIntegerArrayList("media_ids")
                        val mediaArea = arguments?.getInt("media_area") ?: 0
                        val mediaId = arguments?.getInt("media_id") ?: 0
                        isSnapNoCan = taskId == 0
                        mPresenter.getTaskSnapDraftData(ACache.get(requireActivity()).getAsObject("user_id") as Int, 5, mediaArea, mediaId, mediaIds)
                    }
                    // On this path type 4 is reloaded through the presenter, not through the local
                    // DataArrangement calls used by initData.
                    4 -> mPresenter.getTaskAdvertDraftData(ACache.get(requireContext()).getAsObject("user_id") as Int,
                            4,arguments?.getInt("task_id") ?: 0,
                            arguments?.getInt("media_area") ?: 0,
                            arguments?.getInt("media_id") ?: 0,
                            arguments?.getIntegerArrayList("media_ids"))
                }
            }
            BaseEvent.EVENT_REFRESH_DRAFT_DATA -> initData()
            // Rebinds the layout manager and adapter without reloading data.
            BaseEvent.TASK_HAND_DRAFT_BOX2 -> init()
        }
    }

    @Subscribe
    fun onRefreshEvent(event: DraftRefreshEvent) {
        refreshDraft()
    }

    /**
     * Handles answers from albumDeleteDialog. For "sure_change", data is the new album name and
     * position is the entry in taskHandList. For "delete", data is the album name to delete. Any
     * other monitorType or answer type does nothing.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "sure_change") {
            when (monitorType) {
                2, 8 -> {
                    // For types 2 and 8 (stored as type 2), the rows of this user, task and album
                    // get the new album name. Type 4 filters by nowAlbumName, which only the type 4
                    // long-press handler sets.
                    SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.eq(data.toString())).where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(requireContext()).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_type.eq(2),
                            MonitorModel_Table.monitor_task_id.eq(task_id),
                            MonitorModel_Table.album_name.eq(taskHandList[position].name)
                    ).execute()
                    // This line runs after the SQL update, because the update matches rows by the
                    // old name that it replaces.
                    taskHandList[position].name = data.toString()
                    draftAdapter.setData(taskHandList)
                    draftAdapter.notifyItemChanged(position)
                }
                4 -> {
                    // All rows of this user, type and task that still carry nowAlbumName are
                    // renamed at once.
                    SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.eq(data.toString()))
                            .where(

                                    MonitorModel_Table.monitor_user_id.eq(ACache.get(requireContext()).getAsObject("user_id") as Int),
                                    MonitorModel_Table.monitor_type.eq(monitorType),
                                    MonitorModel_Table.monitor_task_id.eq(task_id),
                                    MonitorModel_Table.album_name.eq(nowAlbumName)
                            ).execute()
                    taskHandList[position].name = data.toString()
                    draftAdapter.setData(taskHandList)
                    draftAdapter.notifyItemChanged(position)
                }
            }
        } else if (type == "delete") {
            when (monitorType) {
                4 -> {
                    // In DBFlow, query() runs the delete statement.
                    SQLite.delete(MonitorModel::class.java).where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(requireContext()).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_type.eq(monitorType),
                            MonitorModel_Table.monitor_task_id.eq(task_id),
                            MonitorModel_Table.album_name.eq(data.toString())
                    ).query()
                    EventBus.getDefault().post(BaseEvent(monitorType))
                }
                // Rows of types 2 and 8 are stored under type 2, so both are deleted with type 2.
                2, 8 -> {
                    SQLite.delete(MonitorModel::class.java).where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(requireContext()).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_type.eq(2),
                            MonitorModel_Table.monitor_task_id.eq(task_id),
                            MonitorModel_Table.album_name.eq(data.toString())
                    ).query()
                    // onFileUploadRefreshEvent ignores TASK_HAND_DRAFT_BOX, so the list is reloaded directly with
                    // initData.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_DRAFT_BOX))
                    initData()
                }
            }
        }
    }

    /**
     * 刷新列表
     */
    private fun refreshDraft() {
        // The grid is redrawn from whatever data the adapter already holds. When that data is
        // non-empty nothing restores the list here, so an earlier empty layout stays.
        draftAdapter.notifyDataSetChanged()
        if (draftAdapter.dataList == null || draftAdapter.dataList!!.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
        }
        // taskId is only set in the type 5 and 9 paths. A type 4 list therefore keeps taskId at 0
        // and posts EVENT_TASK_ADVERT_REFRSH, while types 5 and 9 with a task id post EVENT_TASK_SNAP_REFRSH.
        if (taskId > 0 || monitorType == 5) {
            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
        } else if (monitorType == 4) {
            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_ADVERT_REFRSH))
        }
    }

    override fun onResume() {
        super.onResume()
        // Dispatchers.Main queues the block and runs it after onResume returns, on the main
        // thread, so the database work also runs there. GlobalScope does not cancel it when the
        // fragment goes away.
        GlobalScope.launch(Dispatchers.Main) {
            // hide the listed files in the draft table and drop their pending upload requests
            if (EventKey.list.isNotEmpty()) {
                Log.e("数据展示"+EventKey.list.toString())
                // Rows whose main_file_name is in EventKey.list get an empty type_visible. The
                // queries in this file only keep rows with "1", so those rows disappear from the
                // lists.
                SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.type_visible.eq("")).where(MonitorModel_Table.main_file_name.`in`(EventKey.list)).execute()
                SQLite.delete(FileUploadRequest::class.java).where(FileUploadRequest_Table.file_name.`in`(EventKey.list)).query()
            }
            // This is posted after the visibility update and delete, so the reload triggered by
            // MONITOR_LIST already skips the hidden rows. It is posted on every resume, even when
            // EventKey.list is empty.
            EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_LIST))
        }
    }

    /**
     * Only getBackList reads these, for type 5. With the defaults of 0 and an empty list, it
     * filters by user and type alone.
     */
    var media_area = 0
    var media_id = 0
    var media_ids = ArrayList<Int>()

    /**
     * Set only on the type 5 and 9 paths. refreshDraft checks it to decide which refresh event to
     * post.
     */
    private var taskId = 0
    private var taskType = 0
    /**
     * Set in the type 2, 8 and 4 branches of initData. The click extras and the SQL in
     * onDialogClick use it.
     */
    var task_id = 0
    // true when no task id was passed in
    private var isSnapNoCan = false
}
