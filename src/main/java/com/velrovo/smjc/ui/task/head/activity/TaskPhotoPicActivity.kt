/*
 * Lists one album's locally stored MonitorModel photo records in a four-column grid, loaded
 * through DBFlow with filters chosen by the "type" intent extra. From there the user can open a
 * record, or switch to a selection mode to delete or move the chosen records. adpter rebuilds
 * queryList from the database and queryList() binds it to the adapter or shows an empty layout.
 * Deletion, dialog callbacks, EventBus events and leaving selection mode all reload through
 * adpter(albumName). The status flag is shared by the tv_right handler and the item click listener
 * and decides whether a tap opens a record or toggles its selection. The add button groups records
 * by album for TaskPhotoAlbumDialog, whose callbacks return through onDialogClick.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.activity.cameraPreview.CameraPreviewActivity
import com.velrovo.smjc.ui.monitor.activity.AlbumMoveActivity
import com.velrovo.smjc.ui.monitor.adapter.PhotoPicAdapter
import com.velrovo.smjc.ui.monitor.presenter.PhotoPicPresenter
import com.velrovo.smjc.ui.monitor.view.PhotoPicView
import com.velrovo.smjc.ui.task.bottom.taskHand.base.BaseMvpActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.AlbumUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.task.TaskPhotoAlbumDialog
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File
import kotlinx.android.synthetic.main.activity_task_photo_pic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Both dialogs are built with this activity as their listener, so onDialogClick receives the
 * callbacks of deleteDialog and of taskPhotoAlbumDialog alike; the PhotoPicView callbacks at the
 * end do nothing.
 */
class TaskPhotoPicActivity : BaseMvpActivity<PhotoPicView, PhotoPicPresenter>(), PhotoPicView, OnDialogClickListener<Any>{


    /**
     * Created once on first use and reused by every queryList() call, which only swaps its data
     * with setData, so getSelectIds always reads this one instance.
     */
    private val photoPicAdapter: PhotoPicAdapter by lazy { PhotoPicAdapter(this) }
    /**
     * Confirmation dialog for the delete button; its answer comes back through onDialogClick,
     * where the actual deletion happens.
     */
    private val deleteDialog by lazy {  CommonTipsDialog<Any>(this, this) }

    /**
     * Companion vars are static, so they hold one value per process, shared by every instance of
     * this activity and reachable without an instance.
     */
    companion object  {
        /**
         * Set from the "type" extra in init and read by adpter to pick a query; a value other than
         * 3011, 3010 or 5 matches no branch, so the list is never rebound.
         */
        var monitorType = 0
        var nowPosition = 0
        var pic_move_ids: List<Long> =  ArrayList()
    }

    override fun createPresenter(): PhotoPicPresenter {
        return PhotoPicPresenter()    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_photo_pic
    }

    //是否可以点击
    var status = true
    //数据总条数
    var size = 0
    /**
     * Stays 0 until adpter runs the 3011 or 5 branch, which reads the "task_id" extra; initClick
     * forwards it to AlbumMoveActivity.
     */
    var task_id = 0

    /**
     * The list actually bound to the adapter; the camera preview also receives it whole, so its
     * order must match the grid positions.
     */
    var queryList: MutableList<MonitorModel> = ArrayList()
    /**
     * Raw type-5 query result, kept only so adpter can split it into complete and incomplete
     * records.
     */
    var queryListSQL: MutableList<MonitorModel> = ArrayList()
    //未完善数据
    var queryListCompletion: MutableList<MonitorModel> = ArrayList()
    //完善
    var queryListAll: MutableList<MonitorModel> = ArrayList()

    /**
     * Current album; dialog callbacks replace it, and every reload queries by it and shows it as
     * the title.
     */
    var albumName = ""
    private val taskPhotoAlbumDialog by lazy { TaskPhotoAlbumDialog(this, this) }

    /**
     * Swaps pic_list for the empty-list layout and restore() puts the list back; being lazy, it
     * binds to pic_list on first use.
     */
    private val viewReplacer: ViewReplacer by lazy { ViewReplacer(pic_list) }
    /**
     * Reloads the currently shown album with the same filters as any other refresh.
     */
    fun refresh() {
        adpter(albumName)
    }
    /**
     * monitorType must be assigned before adpter runs, because adpter branches on it; a missing
     * "album_name" extra becomes the text "null" through the string template and is queried as an
     * album name.
     */
    override fun init() {
        initImmersionBar( R.color.white)
        Log.e("当前页面TaskPhotoPicActivity" + intent.getIntExtra("type", 0))
        monitorType = intent.getIntExtra("type", 0)
        album_name_chose.text = "${intent.getStringExtra("album_name")}"
        albumName = "${intent.getStringExtra("album_name")}"
        // Type 3011 always queries the database. Other types trust the "size" extra: with size 0
        // the empty layout is shown without any query, even if matching rows exist, until a later
        // reload.
        if(monitorType == 3011){
            adpter("${intent.getStringExtra("album_name")}")
        }else{
            size = intent.getIntExtra("size", 0)
            if(size == 0){
                viewReplacer.replace(R.layout.layout_empty_list)
            }else adpter("${intent.getStringExtra("album_name")}")
        }
        initClick()
    }

    /**
     * Each call starts the three result lists afresh so earlier results never pile up. Each known
     * type runs its own query, newest id first, and ends by calling queryList() to bind the
     * result.
     */
    fun adpter(albumsName: String) {
        queryListAll = ArrayList<MonitorModel>()
        queryListCompletion = ArrayList<MonitorModel>()
        queryList = ArrayList<MonitorModel>()
        when (monitorType) {
            3011 -> {
                // task_id is read here for later use by the move button; the 3011 query itself
                // does not filter on it.
                task_id = intent.getIntExtra("task_id", 0)
                // Type 3011 reads rows stored with monitor_type 5 for the current user. A row must
                // have a file path, address, region, station and a non-zero latitude, and
                // type_visible must be null or empty.
                queryList = (SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName)
                        , MonitorModel_Table.monitor_user_id.`is`(
                            if (ACache.get(this).getAsObject("user_id") == null) {
                                // Without a cached user_id, the query matches rows whose
                                // monitor_user_id is 0.
                                0
                            } else with(ACache.get(this)) {
                                // A cached user_id that is not an Int makes this cast throw a
                                // ClassCastException.
                                getAsObject("user_id") as Int
                            }
                        )
                        , MonitorModel_Table.main_file_path.isNot("")
                        , MonitorModel_Table.capture_address.isNot("")
                        , MonitorModel_Table.capture_region_name.isNot("")
                        , MonitorModel_Table.monitor_station.isNot("")
                        , MonitorModel_Table.capture_lat.isNot(0.0)
                        , MonitorModel_Table.monitor_type.`is`(5)
                        , OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                    )
                queryList()
            }
            3010 -> {
                // Type 3010 filters only by album, non-empty file path, type and visibility, with
                // no user or task condition.
                queryList = (SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName)
                        , MonitorModel_Table.main_file_path.isNot("")
                        , MonitorModel_Table.monitor_type.`is`(monitorType)
                        , OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                    )
                    queryList()

            }
            5 -> {
                task_id = intent.getIntExtra("task_id", 0)
                // Type 5 also restricts rows to the current user and to the task_id extra, then
                // sorts them in memory below.
                queryListSQL = (SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.`is`(albumsName)
                        ,MonitorModel_Table.monitor_user_id.`is`(if (ACache.get(this).getAsObject("user_id")== null){0}else with(ACache.get(this)){getAsObject("user_id")
                        } as Int)                        ,MonitorModel_Table.monitor_task_id.`is`(task_id)
                        ,MonitorModel_Table.main_file_path.isNot("")
                        ,MonitorModel_Table.monitor_type.`is`(monitorType)
                        ,OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
                )
                // Complete records (region, station and address all non-null and non-empty) go
                // first and incomplete ones after, each group keeping the id-descending order.
                // Example: ids 9 incomplete, 8 and 7 complete give the order 8, 7, 9.
                for (mm in queryListSQL){
                    if(mm.capture_region_name != ""&& mm.capture_region_name !=null
                        &&mm.monitor_station != ""&& mm.monitor_station !=null
                        &&mm.capture_address != ""&& mm.capture_address !=null
                    ){
                        queryListAll.add(mm)
                    }else{
                        //判断当前时间是否大于监察上传时间
                        if (TimeFormatUtil.compareDate(mm.monitor_date)){
                            // thg_id is set only on the in-memory model; nothing here saves it, so
                            // every reload computes it again.
                            mm.thg_id = 0
                        }else{
                            mm.thg_id = 1
                        }
                        queryListCompletion.add(mm)
                    }
                }
                queryList.addAll(queryListAll)
                queryList.addAll(queryListCompletion)
                queryList()
            }
        }
    }

    /**
     * Binds queryList to the grid and records its size for the select button. An empty list shows
     * the empty layout and also forces browse mode back on, so selection mode ends when the last
     * record is gone.
     */
    fun queryList() {
        album_name_chose.text = albumName
        size = queryList.size
        if (queryList.size != 0) {//说明有数据
            viewReplacer.restore()
            // A new four-column GridLayoutManager is set on every reload.
            pic_list.layoutManager = GridLayoutManager(mContext, 4)
            pic_list.adapter = photoPicAdapter
            for (model in queryList) {
                // Checks each file on disk at every reload and stores the result in fileWhether
                // for the adapter.
                model.fileWhether = File(model.main_file_path).exists()
            }
            photoPicAdapter.setData(queryList)
            photoPicAdapter.notifyDataSetChanged()
            // The listener is replaced on every reload and reads status only when tapped, so
            // switching modes needs no rebinding.
            photoPicAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorModel> {
                override fun onItemClick(view: View, item: MonitorModel?, position: Int) {
                    // true means browse mode, where a tap opens the record; false means selection
                    // mode, where a tap toggles it.
                    if (status) {
                        // With the "camera" extra set to 1, the whole list and the tapped position
                        // go to the preview, which is started for result code TO_CAMERA_PREVIEW.
                        if ((intent.getIntExtra("camera", 0)) == 1) {
                            startActivityForResult<CameraPreviewActivity>(
                                RequestCode.TO_CAMERA_PREVIEW ,
                                "monitor_type" to monitorType,"type" to 5,
                                "position" to position ,"main_info" to  queryList , "album_name" to albumName ,
                            )
                        } else {
                            // When item is null, the monitor_id expression evaluates
                            // item?.main_file_path, which gives null; otherwise the record id is
                            // sent.
                            startActivity<DraftDataEditActivity>(
                                "type" to 5,"monitor_id" to if (item==null){item?.main_file_path}else item.id,"task_type" to 0,"task_id" to 0,"status" to
                                        3007
                                ,"album_name" to albumName
                            )
                        }
                    } else {
                        // In selection mode, a record without a station or region cannot be
                        // selected; a null item also fails this check and stops here.
                        if(item?.monitor_station.isNullOrEmpty()
                            ||item?.capture_region_name.isNullOrEmpty()
                        ) {
                            myToast("数据信息不完整!")
                            return
                        }
                        // Only records whose file still exists on disk can be toggled; others get
                        // the same toast.
                        val dir_avatar = File(item?.main_file_path)
                        if(dir_avatar.exists()){
                            // The select flag flips between 0 and 1; any value other than 1
                            // becomes 1.
                            if (item!=null&&item.select == 1) {
                                item?.select = 0
                            } else {
                                item?.select = 1
                            }
                            photoPicAdapter.notifyItemChanged(position)
                            // The count is recomputed from the adapter after each toggle.
                            album_name_chose.text = "已选择" + photoPicAdapter.getSelectIds().size + "/30条"
                        }else{
                            myToast("数据信息不完整!")
                        }
                    }
                }
            })
        } else {
            viewReplacer.replace(R.layout.layout_empty_list)
            status = true
            tv_right.text = "选择"
            layout_photo_pic.visibility = View.GONE
        }
    }

    /**
     * ButterKnife binds these four view ids to this handler; pic_move is wired separately in
     * initClick.
     */
    @OnClick(R.id.task_video_back, R.id.tv_right, R.id.pic_delete,R.id.pic_add)
    fun onClick(view: View) {
        when (view.id) {
            R.id.pic_add -> {
                kotlin.run {
                    // With no "ts_id" extra the task filter is -1.
                    val ts_id = intent.getIntExtra("ts_id", -1)
                    var notUploadVideo: MutableList<MonitorModel> = arrayListOf()
                    var notUploadVideoALl: MutableList<MonitorModel> = arrayListOf()
                    // notUploadVideo holds album rows with no file path and notUploadVideoALl
                    // holds rows that have a file. Both are limited to the current user and ts_id,
                    // and type 3011 again reads rows stored with type 5.
                    if(monitorType == 3011){
                        notUploadVideo = (SQLite.select().from(MonitorModel::class.java).where(
                            MonitorModel_Table.album_name.isNot("")
                            ,MonitorModel_Table.main_file_path.`is`("")
                            ,MonitorModel_Table.monitor_type.`is`(5)
                            ,MonitorModel_Table.monitor_task_id.`is`(ts_id)
                            ,MonitorModel_Table.monitor_user_id.`is`(
                                    (ACache.get(this).getAsObject("user_id") ?: 0) as Int)
                            ,OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
                        ).orderBy(MonitorModel_Table.id, false)
                            .queryList())
                        notUploadVideoALl = (SQLite.select().from(MonitorModel::class.java).where(
                            MonitorModel_Table.album_name.isNot("")
                            ,MonitorModel_Table.main_file_path.isNot("")
                            ,MonitorModel_Table.monitor_type.`is`(5)
                            ,MonitorModel_Table.monitor_user_id.`is`(
                                (ACache.get(this).getAsObject("user_id") ?: 0) as Int)
                            ,MonitorModel_Table.monitor_task_id.`is`(ts_id)
                            ,OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
                        ).orderBy(MonitorModel_Table.id, false)
                            .queryList())
                    }else{
                        notUploadVideo = (SQLite.select().from(MonitorModel::class.java).where(
                            MonitorModel_Table.album_name.isNot("")
                            ,MonitorModel_Table.main_file_path.`is`("")
                            ,MonitorModel_Table.monitor_type.`is`(monitorType)
                            ,MonitorModel_Table.monitor_task_id.`is`(ts_id)
                            ,MonitorModel_Table.monitor_user_id.`is`(
                                (ACache.get(this).getAsObject("user_id") ?: 0) as Int)
                            ,OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
                        ).orderBy(MonitorModel_Table.id, false)
                            .queryList())
                        notUploadVideoALl = (SQLite.select().from(MonitorModel::class.java).where(
                            MonitorModel_Table.album_name.isNot("")
                            ,MonitorModel_Table.main_file_path.isNot("")
                            ,MonitorModel_Table.monitor_type.`is`(monitorType)
                            ,MonitorModel_Table.monitor_user_id.`is`(
                                (ACache.get(this).getAsObject("user_id") ?: 0) as Int)
                            ,MonitorModel_Table.monitor_task_id.`is`(ts_id)
                            ,OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`(""))
                        ).orderBy(MonitorModel_Table.id, false)
                            .queryList())
                    }

                    // Album names already turned into dialog entries; each album gets only one
                    // entry even when several file-less rows share its name.
                    var delete_album = mutableListOf<String?>()
                    var album_list_data = mutableListOf<TaskUploadPhotoListModel>()
                    // Example: file-less rows for albums A, B, A produce two entries, A and B, and
                    // the second A row is skipped.
                    for (i in notUploadVideo.indices) {
                        var temp_model = TaskUploadPhotoListModel()
                        temp_model.id = notUploadVideo[i].id.toInt()
                        // For type 4 with a non-empty "wj_link" extra, the display name is "id:"
                        // plus the formatted add_time, and the link is copied; every other case
                        // uses the album name.
                        if(monitorType == 4 &&
                            !intent.getStringExtra("wj_link").isNullOrEmpty()){
                            temp_model.fullname = "id:" + TimeFormatUtil.formatTimemiao("yyyy-MM-dd HH:mm:ss",notUploadVideo[i].add_time)
                            temp_model.name = notUploadVideo[i].album_name
                            temp_model.wj_link = "${intent.getStringExtra("wj_link")}"
                        }else {
                            temp_model.fullname = notUploadVideo[i].album_name
                            temp_model.name = notUploadVideo[i].album_name
                        }

                        temp_model.addtime = notUploadVideo[i].add_time
                        temp_model.origin_type = notUploadVideo[i].origin_type
                        temp_model.monitor_type = monitorType
                        temp_model.monitor_package_name = notUploadVideo[i].monitor_package_name
                        temp_model.monitor_package_id = notUploadVideo[i].monitor_package_id
                        temp_model.monitor_company_name = notUploadVideo[i].monitor_company_name
                        var children_lis = mutableListOf<Children>()
                        //过滤重复数据 相册的名称，受监察 和在 的i部分
                        if (delete_album.isEmpty()) {
                            delete_album.add(notUploadVideo[i].album_name)
                            for (j in notUploadVideoALl.indices) {
                                // A child belongs to an entry when its album name, company name
                                // and package id all equal those of the file-less row.
                                if(notUploadVideo[i].album_name == notUploadVideoALl[j].album_name) {
                                    if (notUploadVideo[i].monitor_company_name == notUploadVideoALl[j].monitor_company_name&&
                                        notUploadVideo[i].monitor_package_id == notUploadVideoALl[j].monitor_package_id) {
                                        val temp = Children()
                                        //是否是第一次选中，如果不时第一次则以第一次为准。 为相册第一个数据赋值
                                        if(temp_model.cover_image == null || temp_model.cover_image == "") {
                                            val dir_avatar = File(notUploadVideoALl[j].main_file_path)
                                            if (dir_avatar.exists()){
                                                temp_model.cover_image = notUploadVideoALl[j].main_file_path
                                            }
                                        }
                                        temp.main_file_path = notUploadVideoALl[j].main_file_path
                                        temp.main_file_type = notUploadVideoALl[j].main_file_type
                                        // Each child keeps the source row id in model_id, so
                                        // dialog actions can refer back to the database row.
                                        temp.model_id = notUploadVideoALl[j].id
                                        temp.album_id = notUploadVideoALl[j].album_id.toInt()
                                        temp.uuid = notUploadVideoALl[j].monitor_task_id
                                        temp.is_oss = notUploadVideoALl[j].children_is_oss.toInt()
                                        temp.lat = notUploadVideoALl[j].capture_lat.toString()
                                        temp.lng = notUploadVideoALl[j].capture_lng.toString()
                                        temp.area = notUploadVideoALl[j].capture_area
                                        temp.local_address = notUploadVideoALl[j].capture_address
                                        temp.address = notUploadVideoALl[j].monitor_address
                                        temp.station = notUploadVideoALl[j].monitor_station
                                        temp.media_area = notUploadVideoALl[j].media_area
                                        temp.media_id = notUploadVideoALl[j].media_id
                                        temp.type = notUploadVideoALl[j].monitor_type
                                        temp.remark = notUploadVideoALl[j].main_file_remark
                                        temp.abnormal = notUploadVideoALl[j].abnormal
                                        temp.task_name = notUploadVideoALl[j].album_name
                                        children_lis.add(temp)
                                    }
                                }
                            }
                            temp_model.children = children_lis
                            album_list_data.add(temp_model)
                        } else {
                            // Linear scan of the names already used; a match means this album
                            // already has an entry.
                            var j_sg = false
                            for (p in delete_album) {
                                if (p == notUploadVideo[i].album_name) {
                                    j_sg = true
                                }
                            }
                            if (!j_sg) {
                                delete_album.add(notUploadVideo[i].album_name)
                                for (k in notUploadVideoALl.indices) {
                                    if(notUploadVideo[i].album_name == notUploadVideoALl[k].album_name) {
                                        if (notUploadVideo[i].monitor_company_name == notUploadVideoALl[k].monitor_company_name&&
                                            notUploadVideo[i].monitor_package_id == notUploadVideoALl[k].monitor_package_id) {
                                            val temp = Children()
                                            //是否是第一次选中，如果不时第一次则以第一次为准。
                                            if (temp_model.cover_image.isNullOrEmpty()) {
                                                val dir_avatar = File(notUploadVideoALl[k].main_file_path)
                                                if (dir_avatar.exists()) {
                                                    temp_model.cover_image = notUploadVideoALl[k].main_file_path
                                                }
                                            }
                                            temp.main_file_path = notUploadVideoALl[k].main_file_path
                                            temp.main_file_type = notUploadVideoALl[k].main_file_type
                                            temp.model_id = notUploadVideoALl[k].id
                                            temp.album_id = notUploadVideoALl[k].album_id.toInt()
                                            temp.uuid = notUploadVideoALl[k].monitor_task_id
                                            temp.is_oss = notUploadVideoALl[k].children_is_oss.toInt()
                                            temp.lat = notUploadVideoALl[k].capture_lat.toString()
                                            temp.lng = notUploadVideoALl[k].capture_lng.toString()
                                            temp.area = notUploadVideoALl[k].capture_area
                                            temp.local_address = notUploadVideoALl[k].capture_address
                                            temp.address = notUploadVideoALl[k].monitor_address
                                            temp.station = notUploadVideoALl[k].monitor_station
                                            temp.media_area = notUploadVideoALl[k].media_area
                                            temp.media_id = notUploadVideoALl[k].media_id
                                            temp.type = notUploadVideoALl[k].monitor_type
                                            temp.remark = notUploadVideoALl[k].main_file_remark
                                            temp.abnormal = notUploadVideoALl[k].abnormal
                                            temp.task_name = notUploadVideoALl[k].album_name
                                            children_lis.add(temp)
                                        }
                                    }
                                }
                                temp_model.children = children_lis
                                album_list_data.add(temp_model)
                            }
                        }
                    }
                    // Entries are built newest-first from the id-descending query, and reversing
                    // lists them oldest-first. Example: rows with ids 12 for B and 10 for A build
                    // [B, A], which becomes [A, B].
                    album_list_data.reverse()
                    // The dialog receives the current album and type and cannot be dismissed by
                    // touching outside it.
                    taskPhotoAlbumDialog.setData(album_list_data, albumName, monitorType)
                    taskPhotoAlbumDialog.setCanceledOnTouchOutside(false)
                    taskPhotoAlbumDialog.show()
                }
            }
            R.id.task_video_back -> finish()
            // Only asks for confirmation; rows and files are removed in onDialogClick once the
            // dialog reports back.
            R.id.pic_delete -> {
                if (photoPicAdapter.getSelectIds().isNullOrEmpty()) {
                    myToast("请先选择数据")
                    return
                }
                deleteDialog.setDataColor(
                    "确认删除所选的" + photoPicAdapter.getSelectIds().size + "条数据吗？",
                    "删除后,不可恢复,请谨慎操作",
                    "",
                    1,
                    "取消",
                    "删除",
                    ContextCompat.getColor(this, R.color.blue_3A),
                    ContextCompat.getColor(this, R.color.red),
                    ContextCompat.getColor(this, R.color.black33)
                )
                deleteDialog.show()
            }
            // Toggles between browse and selection mode; with size 0, which queryList() sets from
            // the last load, the mode cannot be entered.
            R.id.tv_right -> {
                if (size == 0) {
                    myToast("暂无数据可以选择")
                    return
                }
                if (status) {
                    status = false
                    tv_right.text = "取消"
                    album_name_chose.text = "请选择数据"
                    layout_photo_pic.visibility = View.VISIBLE
                } else {
                    status = true
                    tv_right.text = "选择"
                    // Leaving selection mode reads queryList at the shared nowPosition, or shows
                    // albumName when that index is not within the current list.
                    album_name_chose.text =   queryList.getOrNull(nowPosition)?.album_name ?: albumName
                    layout_photo_pic.visibility = View.GONE
                    // The reload builds fresh model objects from the database, so the grid is
                    // rebuilt after leaving selection mode.
                    adpter(albumName)
                }
            }
        }
    }
    /**
     * Reloads the current album when a SNAP_REFRESH event arrives; other event codes are ignored
     * here.
     */
    @Subscribe
    fun onRefreshEvent(event: BaseEvent) {
        if(event.eventCode == BaseEvent.SNAP_REFRESH){
            adpter(albumName)
        }
    }

    /**
     * Dispatches on the type string sent by either dialog; every branch except "cancel" ends in a
     * reload through adpter.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "confirm" -> {
                // The rows are read before they are deleted, because their file paths are needed
                // to remove the image files; deleting first would lose the paths.
                val photoModels = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds())
                    ).queryList()

                for (photo_model in photoModels) {
                    // Called once per selected row, each time with the full list of selected ids.
                    AlbumUtil.DeleteImage(
                        mContext!!
                        ,this
                        ,photo_model.main_file_path , photoPicAdapter.getSelectIds())
                }
                // Removes every selected row by id in one statement after the files are handled.
                SQLite.delete(MonitorModel::class.java)
                    .where(MonitorModel_Table.id.`in`(photoPicAdapter.getSelectIds()))
                    .query()
                // The reload drops the deleted rows; if none are left, queryList() shows the empty
                // layout and leaves selection mode.
                adpter(albumName)//重新适配该相册
                // While subscribed, this instance also receives its own EVENT_TASK_SNAP_REFRSH and reloads a second
                // time through onFileUploadRefreshEvent.
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))

            }
            "refreshAlbumName" -> {
                    // Switches to the album named in data, reloads it, and posts a BaseEvent built
                    // from monitorType.
                    Log.e("当前页面 TaskPhotoPicActivity：refreshAlbumName："+monitorType)
                    album_name_chose.text = "${data}"
                    albumName =  "${data}"
                    adpter("${data}")
                    //刷新根目录数据。
                    EventBus.getDefault().post(BaseEvent(monitorType))
            }
            "refreshAlbumImg" -> {
                //刷新相册，暂用于刷新相册图片
                albumName =  "${data}"
                // Changes album and reloads like refreshAlbumName, but posts no event; the title
                // still follows, since queryList() sets it from albumName.
                adpter("${data}")
            }
            "cancel" -> {}
            "deleteAlbumName" -> {
                // If the deleted album is the one on screen, it falls back to "默认相册" and shows it
                // through the reload; otherwise the current album is reloaded unchanged.
                kotlin.run {
                    Log.e("当前页面 TaskPhotoPicActivity：deleteAlbumName："+monitorType)
                    if(albumName == "${data}"){
                        albumName = "默认相册"
                        adpter("默认相册")
                    }else{
                        adpter(albumName)
                    }
                    //刷新根目录数据。
                    EventBus.getDefault().post(BaseEvent(monitorType))
                }
            }

        }
    }

    /**
     * Event code 5 and EVENT_TASK_SNAP_REFRSH both reload the current album, so a post from this
     * activity's own delete path also lands here.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        if (event.eventCode == 5) {
            adpter(albumName)
        } else if (event.eventCode == BaseEvent.EVENT_TASK_SNAP_REFRSH) {
            adpter(albumName)
        }
    }
    /**
     * The event is posted before the parent handles back, so it goes out while this screen is
     * still open.
     */
    override fun onBackPressedSupport() {
        EventBus.getDefault().post(BaseEvent(monitorType))
        super.onBackPressedSupport()
    }

    /**
     * Wires the move button, which needs at least one selected record.
     */
    fun initClick() {
        pic_move.setOnClickListener(View.OnClickListener {
            if(photoPicAdapter.getSelectIds().isNullOrEmpty()){
                myToast("请先选择数据")
                return@OnClickListener
            }
            kotlin.run {
                // The selected ids are cast to MutableList<Long> and kept in the static
                // pic_move_ids before AlbumMoveActivity starts.
                pic_move_ids = photoPicAdapter.getSelectIds() as MutableList<Long>
                Log.e("pic_move_ids"+ pic_move_ids)
                // Only types 5 and 3011 open the move screen, with POST_TYPE 5 in both cases; 3011
                // sends no pic_move_ids extra, and any other type does nothing.
                when (monitorType) {
                    5 -> {
                        startActivity<AlbumMoveActivity>("albumName" to albumName
                            , "task_id" to task_id , "POST_TYPE" to 5 , "title" to title
                            , "pic_move_ids" to pic_move_ids
                            , "media_ids" to intent.getIntegerArrayListExtra("media_ids")
                            , "media_area" to intent.getIntExtra("media_area",0)
                            , "media_id" to intent.getIntExtra("media_id",0))
                    }
                    3011 -> {
                        startActivity<AlbumMoveActivity>("albumName" to albumName
                            , "task_id" to task_id , "POST_TYPE" to 5 , "title" to title
                            , "media_ids" to intent.getIntegerArrayListExtra("media_ids")
                            , "media_area" to intent.getIntExtra("media_area",0)
                            , "media_id" to intent.getIntExtra("media_id",0))
                    }
                }
            }
        })
    }

    /**
     * The presenter's album result is not used by this screen.
     */
    override fun onAlbumPic(data: AlbumPicModel) {
    }

    /**
     * Presenter failures are ignored here.
     */
    override fun onFailed(error: String) {
    }


}
