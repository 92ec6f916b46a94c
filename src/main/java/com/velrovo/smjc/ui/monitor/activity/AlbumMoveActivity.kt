/*
 * Lets the user pick a destination album and move previously chosen photo records into it, or
 * create a new empty album, all against the local DBFlow MonitorModel table. initAdapter reads the
 * POST_TYPE extra into monitorType, loads that type's album list into the three-column grid and
 * wires item clicks, which store the chosen name in album_name and its index in recodeNum. The
 * sure button uses album_name and monitorType to pick an update that rewrites album_name on the
 * moved ids, then posts EventBus events and finishes. The create-album dialog confirms through
 * onDialogClick, which refuses duplicates and otherwise inserts an album row and rebuilds the
 * grid.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.adapter.AlbumMoveAdapter
import com.velrovo.smjc.ui.monitor.presenter.AlbumMovePresenter
import com.velrovo.smjc.ui.monitor.view.AlbumMoveView
import com.velrovo.smjc.ui.task.bottom.taskHand.MonitorCameraDialog
import com.velrovo.smjc.ui.task.bottom.taskHand.base.BaseMvpActivity
import com.velrovo.smjc.ui.task.head.activity.TaskPhotoPicActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.Log
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the MVP view for AlbumMovePresenter and as the confirm listener for its own
 * MonitorCameraDialog, so album creation and photo moves run on the same screen state.
 */
class AlbumMoveActivity : BaseMvpActivity<AlbumMoveView, AlbumMovePresenter>(),AlbumMoveView,
    OnDialogClickListener<Any> {


    /**
     * Handles the new-album dialog: for each monitorType it checks for an existing album row with
     * the entered name and, if none exists, creates one. Across the branches, a row whose
     * album_name matches and whose main_file_path is empty is treated as the album's own entry.
     * Rows with a non-empty main_file_path are photos, and the newest of them is used as the
     * template for the inserted album row.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        // Only the right-hand confirm button with a non-empty name goes on; any other dialog
        // button falls through and does nothing.
        if(type=="tv_right"&&"$data".isNotEmpty()){
            // Type 1 does not insert here: it hands the name to the presenter through the shared
            // KanCameraActivity.captureInfoMap, and the grid is rebuilt later in
            // onMainSaveSuccess.
            if(monitorType==1)
            {
                // Duplicate check for type 1, scoped to the current user plus the company_name and
                // package_name extras, so the same name may exist under another company or
                // package.
                var list=SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.album_name.`is`("$data"),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                    MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("company_name")),
                    MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("package_name")),
                    MonitorModel_Table.monitor_type.`is`(1))
                    .orderBy(MonitorModel_Table.id,false).queryList()
                if(list.size>0){
                    myToast("相册已存在不能新建")

                }else{
                    // The name must be written into captureInfoMap before saveMonitorPhoto is
                    // called, because the map is what gets passed on.
                    KanCameraActivity.captureInfoMap["album_name"]="$data"
                    mPresenter?.saveMonitorPhoto(KanCameraActivity.captureInfoMap)
                }
            }else if(monitorType==3009){
                // Type 3009 copies from the photos of the album given by the albumName extra,
                // stored as type 1 rows. Ordering by id descending puts the highest id first, so
                // list[0] is the newest photo.
                val list = SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`(intent.getStringExtra("albumName")),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("company_name")),
                        MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("package_name")),
                        MonitorModel_Table.monitor_type.`is`(1)
                )
                        .orderBy(MonitorModel_Table.id, false).queryList()
                // Duplicate check for 3009 uses the same type 1, company and package scope as the
                // template query, so both look at one set of albums.
                val mslist = SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`("$data"),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("company_name")),
                        MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("package_name")),
                        MonitorModel_Table.monitor_type.`is`(1)
                )
                        .orderBy(MonitorModel_Table.id, false).queryList()
                if (mslist.size > 0) {
                    myToast("相册已存在不能新建")
                } else {
                    // saveModel builds the new row from the template photo; the returned model
                    // then gets the new name and an empty main_file_path, which turns it into an
                    // album entry before it is inserted.
                    val model: MonitorModel = mPresenter!!.saveModel(list.get(0))
                    model.album_name = "$data"
                    model.main_file_path = ""
                    model.insert()
                    // After the insert, DRAFT_REFRESH is posted and init() rebuilds the grid, so the new
                    // album shows while this screen stays open. init also registers the click
                    // listener again and resets every isSelect.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
                    init()
                }

            }else if (monitorType == 5) {

                // Both queries for type 5 are chosen below, depending on whether the screen was
                // opened for a specific media slot.
                var list : List<MonitorModel>
                var mslist : List<MonitorModel>
                 // An absent extra reads as 0, so when neither media_area nor media_id was
                 // supplied, the queries cover every type 5 row of the user. If either is set,
                 // both filters are added.
                 if(intent.getIntExtra("media_area",0)==0&&intent.getIntExtra("media_id",0)==0)
                 {
                     // Template source: the newest type 5 photo of this user across all media.
                     list= SQLite.select().from(MonitorModel::class.java).where(
                             MonitorModel_Table.main_file_path.isNot(""),
                             MonitorModel_Table.monitor_type.`is`(5),
                             MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int))
                             .orderBy(MonitorModel_Table.id, false).queryList()

                     mslist= SQLite.select().from(MonitorModel::class.java).where(
                             MonitorModel_Table.album_name.`is`("$data"),
                             MonitorModel_Table.main_file_path.`is`(""),
                             MonitorModel_Table.monitor_type.`is`(5),
                             MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int))
                             .orderBy(MonitorModel_Table.id, false).queryList()
                 }else{
                     // Same template and duplicate queries as above, narrowed to the given
                     // media_area and media_id, so a name is unique only within that slot.
                     list = SQLite.select().from(MonitorModel::class.java).where(
                             MonitorModel_Table.main_file_path.isNot(""),
                             MonitorModel_Table.monitor_type.`is`(5),
                             MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                             MonitorModel_Table.media_area.`is`(intent.getIntExtra("media_area", 0)),
                             MonitorModel_Table.media_id.`is`(intent.getIntExtra("media_id", 0))
                             ).orderBy(MonitorModel_Table.id, false).queryList()

                     mslist = SQLite.select().from(MonitorModel::class.java).where(
                             MonitorModel_Table.album_name.`is`("$data"),
                             MonitorModel_Table.main_file_path.`is`(""),
                             MonitorModel_Table.monitor_type.`is`(5),
                             MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                            MonitorModel_Table.media_area.`is`(intent.getIntExtra("media_area", 0)),
                            MonitorModel_Table.media_id.`is`(intent.getIntExtra("media_id", 0))

                     ).orderBy(MonitorModel_Table.id, false).queryList()


                 }
                if(mslist.size>0){
                    myToast("相册已存在不能新建")
                }else{
                    // Same album-row creation as the other branches, using the newest photo from
                    // whichever scope was chosen above.
                    val model:MonitorModel = mPresenter!!.saveModel(list[0])
                    model.album_name="$data"
                    model.main_file_path=""
                    model.insert()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
                    init()
                }

            } else if(monitorType==9){
                // Type 9 reads and writes type 5 rows, so its albums share namespace and records
                // with type 5. It is scoped only by user, with no media filter.
                val list = SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_type.`is`(5)
                )
                        .orderBy(MonitorModel_Table.id, false).queryList()
                val mslist = SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`("$data"),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_type.`is`(5)
                )
                        .orderBy(MonitorModel_Table.id, false).queryList()
                if (mslist.size > 0) {
                    myToast("相册已存在不能新建")
                } else {
                    val model: MonitorModel = mPresenter!!.saveModel(list.get(0))
                    model.album_name = "$data"
                    model.main_file_path = ""
                    model.insert()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
                    init()
                }

            }else if(monitorType==2||monitorType==3)
            {
                // Types 2 and 3 are scoped to the task_id extra and to monitorType itself, so the
                // same album name can exist under different tasks.
                var list= SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0)),
                    MonitorModel_Table.monitor_type.`is`(monitorType))
                    .orderBy(MonitorModel_Table.id,false).queryList()

                var mslist= SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.album_name.`is`("$data"),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                    MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0)),
                    MonitorModel_Table.monitor_type.`is`(monitorType))
                    .orderBy(MonitorModel_Table.id,false).queryList()
                if(mslist.size>0){
                    myToast("相册已存在不能新建")
                }else{
                    val model:MonitorModel = mPresenter!!.saveModel(list[0])
                    model.album_name="$data"
                    model.main_file_path=""
                    model.insert()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
                    init()
                }
            }else if(monitorType==8){
                // Type 8 works on type 2 rows of the task, so albums created here show up for type
                // 2 as well.
                var list= SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0)),
                        MonitorModel_Table.monitor_type.`is`(2))
                        .orderBy(MonitorModel_Table.id,false).queryList()

                var mslist= SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`("$data"),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0)),
                        MonitorModel_Table.monitor_type.`is`(2))
                        .orderBy(MonitorModel_Table.id,false).queryList()
                if(mslist.size>0){
                    myToast("相册已存在不能新建")
                }else{
                    val model:MonitorModel = mPresenter!!.saveModel(list[0])
                    model.album_name="$data"
                    model.main_file_path=""
                    model.insert()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
                    init()
                }

            }
            else {
                // Any other type is scoped only by user and monitorType, without company, package
                // or task filters.
                val list = SQLite.select().from(MonitorModel::class.java).where(
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                    MonitorModel_Table.monitor_type.`is`(monitorType)
                )
                        .orderBy(MonitorModel_Table.id, false).queryList()
                val mslist = SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`("$data"),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_type.`is`(monitorType)
                )
                        .orderBy(MonitorModel_Table.id, false).queryList()
                if (mslist.size > 0) {
                    myToast("相册已存在不能新建")
                } else {
                    val model: MonitorModel = mPresenter!!.saveModel(list.get(0))
                    model.album_name = "$data"
                    model.main_file_path = ""
                    model.insert()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
                    init()
                }

            }
        }
    }

    /**
     * Not read anywhere in this class.
     */
    var albumsList: List<TaskUploadPhotoListModel> = emptyList()

    /**
     * Album list currently backing the grid; item clicks index into it by position, and
     * initAdapter or onMainSaveSuccess replaces it.
     */
    private var list: List<TaskUploadPhotoListModel> = emptyList()

    /**
     * Plain accessor; the property itself is private, so outside code reads the list through here.
     */
    fun getList(): List<TaskUploadPhotoListModel> {
        return list
    }

    fun setList(list: List<TaskUploadPhotoListModel>) {
        this.list = list
    }

    /**
     * Position of the selected grid item kept as text; an empty string means nothing is selected
     * yet. It is parsed back with toInt to clear the old highlight.
     */
    private var recodeNum=""
    fun getRecodeNum(): String {
        return recodeNum
    }

    fun setRecodeNum(recodeNum: String) {
        this.recodeNum = recodeNum
    }
    /**
     * Name of the album chosen in the grid. An empty value blocks the sure button, and initAdapter
     * resets it on every rebuild.
     */
    private var album_name=""
    fun getAlbum_name(): String {
        return album_name
    }

    fun setAlbum_name(album_name: String) {
        this.album_name = album_name
    }

    /**
     * Returns a fresh presenter; the base activity calls this to create mPresenter.
     */
    override fun createPresenter(): AlbumMovePresenter {
        return AlbumMovePresenter();
    }

    override fun getLayoutId(): Int {
        return com.velrovo.smjc.R.layout.activity_album_move
    }

    /**
     * Set from the POST_TYPE extra in initAdapter (-1 when the extra is absent) and stays 0 until
     * then. It selects the query scope in every branch of both handlers.
     */
    var monitorType = 0
    /**
     * Created lazily and kept for the activity's lifetime, so setData and each rebuild reuse the
     * same adapter instance.
     */
    private val albumMoveAdapter: AlbumMoveAdapter by lazy {
        AlbumMoveAdapter(this)
    }

    /**
     * initAdapter must run first: it sets monitorType, which the log line in initBase reads, and
     * it builds the grid before the buttons that depend on a selection are wired.
     */
    override fun init() {
        initAdapter()
        initBase()
    }

    /**
     * Sets the status bar and title and wires the three buttons. Calling it again only replaces
     * the click listeners, so the rebuild after album creation does no harm.
     */
    private fun initBase() {
        initImmersionBar(com.velrovo.smjc.R.color.white)
        findViewById<TextView>(com.velrovo.smjc.R.id.title_name).setText("移动相册到")
        findViewById<TextView>(com.velrovo.smjc.R.id.cancel).setOnClickListener {
            finish()
        }
        // Opens the naming dialog with outside touches ignored; the user's confirmation comes back
        // through onDialogClick.
        findViewById<RelativeLayout>(com.velrovo.smjc.R.id.create_album).setOnClickListener {
            monitorCameraDialog.setAlbumName()
            monitorCameraDialog.setCanceledOnTouchOutside(false)
            monitorCameraDialog.show()
        }
        Log.e("当前页面：AlbumMoveActivity"+monitorType)
        // Moves the selected photos. The target must be chosen and must differ from the source
        // album given by the albumName extra; the update then depends on monitorType.
        findViewById<TextView>(com.velrovo.smjc.R.id.sure).setOnClickListener {
            if (album_name.isEmpty()) {
                myToast("请选择要移入的相册")
                return@setOnClickListener
            }
            // When the albumName extra is absent, getStringExtra gives null and the comparison is
            // false, so the move goes ahead.
            if(album_name.equals(intent.getStringExtra("albumName")))
            {
                myToast("不能移动到同一个相册哦")
                return@setOnClickListener
            }
            when (monitorType) {
                // Looks up the destination album's own row (empty main_file_path, type 1, same
                // company and package, type_visible null or empty), ordered newest first. Its
                // monitor_time is copied onto every moved photo together with the new album_name,
                // so the moved photos take the destination album's time.
                1,3009 -> {
                    var list= SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`(album_name),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(1),
                        MonitorModel_Table.monitor_company_name.`is`("${intent.getStringExtra("company_name")}"),
                        MonitorModel_Table.monitor_package_name.`is`("${intent.getStringExtra("package_name")}"),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                        .orderBy(MonitorModel_Table.id,false).queryList()
                    // Only the ids in PhotoPicActivity.pic_move_ids are changed, and this update
                    // has no type or user filter of its own. Both MONITOR_IMG_MOVE and
                    // DRAFT_REFRESH are posted so other screens reload before this one closes.
                    SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.`is`(album_name),
                        MonitorModel_Table.monitor_time.`is`(list.get(0).monitor_time)).where(MonitorModel_Table.id.`in`(PhotoPicActivity.pic_move_ids)).execute()
                    EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_IMG_MOVE))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
                    finish()
                }
                // Looks up the type 5 destination album row of the current user to borrow its
                // monitor_time. Unlike the dialog branch, this lookup has no media filter.
                5 -> {
                    var list= SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`(album_name),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(5),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                        .orderBy(MonitorModel_Table.id,false).queryList()
                    // Ids come from the picker screen, or from the intent when the picker list is empty
                    if(intent.getIntExtra("task_id",0)==0)
                    {
                        // The type and user conditions keep the update to this user's type 5 rows,
                        // even if the id list also holds ids of other rows.
                        SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.`is`(album_name),
                            MonitorModel_Table.monitor_time.`is`(list.get(0).monitor_time))
                            .where(MonitorModel_Table.id.`in`(if (!TaskPhotoPicActivity.pic_move_ids.isNullOrEmpty()) TaskPhotoPicActivity.pic_move_ids else intent.getLongArrayExtra("pic_move_ids")!!.toList()),
                                MonitorModel_Table.monitor_type.`is`(5),
                                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int))
                            .execute()
                    }else{

                        SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.`is`(album_name),
                            MonitorModel_Table.monitor_time.`is`(list.get(0).monitor_time))
                            .where(MonitorModel_Table.id.`in`(if (!TaskPhotoPicActivity.pic_move_ids.isNullOrEmpty()) TaskPhotoPicActivity.pic_move_ids else intent.getLongArrayExtra("pic_move_ids")!!.toList()),
                                MonitorModel_Table.monitor_type.`is`(5),
                                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int))
                            .execute()
                    }
                    // The event carries the type number itself (5), not one of the named BaseEvent
                    // constants.
                    EventBus.getDefault().post(BaseEvent(monitorType))
                    finish()
                }

                // Types 2 and 8 both look up and update type 2 rows of the task given by the
                // task_id extra. The moved photos take the destination album row's monitor_time.
                2,8 -> {
                    var list= SQLite.select().from(MonitorModel::class.java).where(
                        MonitorModel_Table.album_name.`is`(album_name),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(2),
                        MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0)),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                        .orderBy(MonitorModel_Table.id,false).queryList()
                    SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.`is`(album_name),
                        MonitorModel_Table.monitor_time.`is`(list.get(0).monitor_time)).where(MonitorModel_Table.id.`in`(PhotoPicActivity.pic_move_ids),
                        MonitorModel_Table.monitor_type.`is`(2),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0))).execute()
                    // Posting 2 and then monitorType means a type 8 move notifies listeners for
                    // both 2 and 8; for type 2 the same event is sent twice.
                    EventBus.getDefault().post(BaseEvent(2))
                    EventBus.getDefault().post(BaseEvent(monitorType))
                    finish()
                }
                // Type 9 renames type 5 rows of the user without looking up the destination album,
                // so monitor_time stays as it was.
                9 ->{
                    SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.`is`(album_name)).where(MonitorModel_Table.id.`in`(PhotoPicActivity.pic_move_ids),
                        MonitorModel_Table.monitor_type.`is`(5),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int)
                        )
                        .execute()
                    EventBus.getDefault().post(BaseEvent(monitorType))
                    finish()
                }
                // Type 4 changes only album_name on the picked type 4 rows of the user, with no
                // monitor_time copy and no task filter.
                4 -> {
                    SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.`is`(album_name)).where(MonitorModel_Table.id.`in`(PhotoPicActivity.pic_move_ids),
                        MonitorModel_Table.monitor_type.`is`(4),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int)
                    )
                        .execute()
                    EventBus.getDefault().post(BaseEvent(monitorType))
                    finish()

                }
                // Same as the 2,8 branch, but on type 3 rows of the task, and only the type 3
                // event is posted.
                3->{
                    var list= SQLite.select().from(MonitorModel::class.java).where(
                            MonitorModel_Table.album_name.`is`(album_name),
                            MonitorModel_Table.main_file_path.`is`(""),
                            MonitorModel_Table.monitor_type.`is`(3),
                            MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0)),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                            .orderBy(MonitorModel_Table.id,false).queryList()
                    SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.`is`(album_name),
                            MonitorModel_Table.monitor_time.`is`(list.get(0).monitor_time)).where(MonitorModel_Table.id.`in`(PhotoPicActivity.pic_move_ids),
                            MonitorModel_Table.monitor_type.`is`(3),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.`is`(intent.getIntExtra("task_id",0))).execute()
                    EventBus.getDefault().post(BaseEvent(monitorType))
                    finish()
                }
            }
        }
    }

    /**
     * Rebuilds the album grid for the current intent and resets the selection. Besides init, it
     * runs again through init after each album insert in onDialogClick.
     */
    fun initAdapter() {
        monitorType = intent.getIntExtra("POST_TYPE", -1)
        // A three-column grid; the layout manager and adapter are set again on each rebuild.
        findViewById<RecyclerView>(com.velrovo.smjc.R.id.photo_album_list).setLayoutManager(GridLayoutManager(mContext, 3))
        findViewById<RecyclerView>(com.velrovo.smjc.R.id.photo_album_list).adapter = albumMoveAdapter
        // Chooses the album loader by type. 3009 loads type 1 albums for the company and package,
        // 2 and 8 load task albums of type 2, 9 loads with type 5, and unknown types, including
        // -1, use the company and package loader with monitorType.
        list = when(monitorType){
            3009->{
                DataArrangement.getAlbumList("${intent.getStringExtra("company_name")}","${intent.getStringExtra("package_name")}",1)
            }
            2,8->{
                DataArrangement.getTaskAlbumList(intent.getIntExtra("task_id",0),ACache.get(mContext).getAsObject("user_id") as Int,2)
            }
            5->{
                DataArrangement.getSnapAlbumList(intent.getIntExtra("task_id",0),ACache.get(mContext).getAsObject("user_id") as Int, intent.getIntExtra("media_area",0),intent.getIntExtra("media_id",0), intent.getIntegerArrayListExtra("media_ids"),monitorType)
            }

            9->{
                DataArrangement.getSnapAdvert(intent.getIntExtra("task_id",0),ACache.get(mContext).getAsObject("user_id") as Int, intent.getIntExtra("media_area",0), intent.getIntExtra("media_id",0), intent.getIntegerArrayListExtra("media_ids"),5)
            }

            4->{
                DataArrangement.getAdvertDraft(ACache.get(this).getAsObject("user_id") as Int,4,intent.getIntExtra("task_id",0), intent.getIntExtra("media_area",0), intent.getIntExtra("media_id",0),intent.getIntegerArrayListExtra("media_ids"))
            }
            3->{
                DataArrangement.getTaskAlbumList(intent.getIntExtra("task_id",0),ACache.get(mContext).getAsObject("user_id") as Int,3)
            }
            else -> {
                DataArrangement.getAlbumList("${intent.getStringExtra("company_name")}","${intent.getStringExtra("package_name")}",monitorType)
            }
        }
        // Clears select on every album so no old highlight survives a rebuild. For three items, j
        // goes 0, 1, 2 and the loop breaks at 2; an empty list never enters the body.
        var j = 0
        for(i in list.indices)
        {
            list[j].select=false
            if(j==list.size-1)
                break
            else
                j++
        }
        // Reset together with the select flags so the stored choice cannot point at an entry of
        // the previous list.
        album_name = ""
        recodeNum = ""
        albumMoveAdapter.setData(list)
        // Tapping position 2 and then 0: the first tap sees an empty recodeNum, marks item 2 and
        // stores "2". The second tap clears list[2], refreshes it, stores "0" and marks item 0.
        // Only the two changed cells are redrawn.
        albumMoveAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadPhotoListModel> {
            override fun onItemClick(view: View, data: TaskUploadPhotoListModel?, position: Int) {
                // The name is read from list, while the highlight is set on the adapter's data
                // item; both refer to the same entries because list was handed to setData.
                album_name = list.get(position).name
                if (recodeNum.isNotEmpty()) {
                    list[recodeNum.toInt()].select = false
                    albumMoveAdapter.notifyItemChanged(recodeNum.toInt())
                }
                recodeNum = "$position"
                data?.select = true
                albumMoveAdapter.notifyItemChanged(position)
            }
        })
    }

    /**
     * Created on first use, with this activity as both context and click listener, so the dialog's
     * buttons call onDialogClick.
     */
    private val monitorCameraDialog: MonitorCameraDialog by lazy {
        MonitorCameraDialog(this, this)
    }
    /**
     * After the presenter saves the type 1 album, the list is reloaded with the company and
     * package of the saved model. MONITOR_IMG_MOVE is posted so other screens pick up the new
     * album.
     */
    override fun onMainSaveSuccess(model: MonitorModel) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_IMG_MOVE))
        list = DataArrangement.getAlbumListISSUE(model.monitor_company_name, model.monitor_package_name, monitorType)
        // list and the argument are the same object here, so the deselect in setData's listener,
        // which goes through list, hits the entry shown in the grid.
        setData(list as MutableList<TaskUploadPhotoListModel>)
    }

    /**
     * Any failure reported by the presenter is shown as a toast; the screen stays open and nothing
     * is retried.
     */
    override fun onFailed(isUpload: Boolean, error: String) {
        myToast(error)
    }

    /**
     * Shows a new album list on the same adapter. Unlike initAdapter, it neither clears select
     * flags nor resets album_name or recodeNum, so an earlier choice stays stored.
     */
    fun setData( albums: List<TaskUploadPhotoListModel>) {
        findViewById<RecyclerView>(com.velrovo.smjc.R.id.photo_album_list).setLayoutManager(GridLayoutManager(mContext, 3))
        findViewById<RecyclerView>(com.velrovo.smjc.R.id.photo_album_list).adapter = albumMoveAdapter
        albumMoveAdapter.setData(albums)
        // A full refresh is needed because the whole backing list changed, not one cell.
        albumMoveAdapter.notifyDataSetChanged()
        // Same selection logic as in initAdapter, except that the name is read from albums, the
        // list passed in.
        albumMoveAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadPhotoListModel> {
            override fun onItemClick(view: View, data: TaskUploadPhotoListModel?, position: Int) {
                album_name = albums.get(position).name
                if (recodeNum.isNotEmpty()) {
                    list[recodeNum.toInt()].select = false
                    albumMoveAdapter.notifyItemChanged(recodeNum.toInt())
                }
                recodeNum = "$position"
                data?.select = true
                albumMoveAdapter.notifyItemChanged(position)
            }
        })
    }

}
