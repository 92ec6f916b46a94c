/*
 * Lets the user pick an album from a grid passed in the intent, then copies that album's photos
 * into the device gallery and the app's files directory. Tapping the right title-bar text shows a
 * loading dialog and, a second later, starts a worker thread. That thread calls adpter for each
 * selected album; adpter fills the shared queryList with a query chosen by monitorType and the
 * intent extras, then calls saveData. saveData writes two JPEG copies per row, asks the media
 * scanner to index the gallery copy, and inserts a MonitorDetailModel for it. After the last row,
 * or at once for an empty list, a main-thread post closes the dialog, posts a BaseEvent carrying
 * monitorType, re-enables the button and finishes the activity.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.adapter.ImageHandleAdapter
import com.velrovo.smjc.ui.task.bottom.taskHand.TaskDescriptionActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.LoadingDialogManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.MD5Utils
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.widget.dialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import org.greenrobot.eventbus.EventBus

class ImageHandleActivity : AppCompatActivity(),LoadingDialogManager {

    /**
     * Read from the "monitor_type" extra. It chooses the query branch in adpter and the file name
     * prefix in saveMonitorDetailData, and it is the payload of the BaseEvent posted when the copy
     * ends.
     */
    var monitorType : Int = 0
    override var loadingDialog: LoadingDialog? = null
    private var monitorId: Long = 0
    private var advertTaskType: Int = 0
    /**
     * Read from the "task_id" extra, and read again by some branches of adpter. saveData passes it
     * as monitor_tid, where it becomes a folder segment of the detail file name.
     */
    private var task_id: Int = 0
    /**
     * The album list shown in the grid. Each item's select flag marks it as chosen, and the copy
     * step reads those flags on the worker thread.
     */
    var intentqueryList : MutableList<TaskUploadPhotoListModel> = mutableListOf()
    var typeAdvertAdapter : ImageHandleAdapter = ImageHandleAdapter()
    /**
     * Holds the rows of the album being copied. adpter replaces it before each saveData call, and
     * saveData reads it, so the two calls must run in that order.
     */
    var queryList : List<MonitorModel> = mutableListOf()
    var queryListSQL : MutableList<MonitorModel> = mutableListOf()
    var queryListCompletion : MutableList<MonitorModel> = mutableListOf()
    var queryListAll : MutableList<MonitorModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handle_image)
        // Sets a white status bar with automatic dark-mode icons and fits the content below the
        // system bars.
        ImmersionBar.with(this).apply {
            this@ImageHandleActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
            init()
        }
        Log.e("当前页面：ImageHandleActivity")
        //创建加载框
        loadingDialog = LoadingDialog(this, R.style.LoadingDialog)
        findViewById<TextView>(R.id.right_name).text = "确定"
        findViewById<TextView>(R.id.title_name).text = "复制到相册"
        findViewById<TextView>(R.id.ic_back).text = "取消"
        findViewById<TextView>(R.id.ic_back).setOnClickListener {
            finish()
        }
        intentqueryList = mutableListOf()
        // Expects the "albumsList" extra to hold a serializable list. If the extra is missing, the
        // cast to a non-null list fails inside onCreate.
        intentqueryList = intent.getSerializableExtra("albumsList") as MutableList<TaskUploadPhotoListModel>

        monitorType = intent.getIntExtra("monitor_type", 0)
        monitorId = intent.getLongExtra("monitor_id", 0)
        task_id = intent.getIntExtra("task_id", 0)
        advertTaskType = intent.getIntExtra("task_type", 0)


        // Shows the albums in a grid three columns wide.
        findViewById<RecyclerView>(R.id.photo_album_list).layoutManager = GridLayoutManager(this,3)
        typeAdvertAdapter = ImageHandleAdapter()
        findViewById<RecyclerView>(R.id.photo_album_list).adapter = typeAdvertAdapter
        typeAdvertAdapter.setNewInstance(intentqueryList)
        // Makes the selection single by name: every item whose name equals the tapped item's name
        // gets select = true, and all others get false. For example, tapping an item named "A"
        // clears every item not named "A".
        typeAdvertAdapter.setOnItemClickListener { _, _, position ->
            intentqueryList.forEach { task ->
                task.select = task.name == intentqueryList[position].name
            }
            // Re-sets the same list and then calls notifyDataSetChanged, so every cell is redrawn
            // with its new selection state.
            typeAdvertAdapter.setNewInstance(intentqueryList)
            typeAdvertAdapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.right_name).setOnClickListener {
            // Turning click-ability off blocks a second copy run while one is pending. Both the
            // no-selection path and the finish posts in saveData set it back to clickable.
            findViewById<TextView>(R.id.right_name).isClickable = false
            Log.e("复制点击")
            loadingDialog!!.setMessage("正在复制")
            loadingDialog!!.show()
            // With no argument, Handler binds to the current thread's looper. That is the main
            // thread here, because this runs inside a click listener.
            val handler = Handler()
            // The copy work runs on a worker thread started in this block. Posting it a second
            // after showing the dialog lets the dialog appear first.
            handler.postDelayed({ Thread {
                // Becomes true as soon as any album has its select flag set.
                var selectNull: Boolean = false
                intentqueryList.forEach { album ->
                    if (album.select){
                        selectNull = true
                    }
                }
                if (!selectNull){
                    // This code runs on the worker thread, so the toast and the button reset are
                    // posted to the UI thread before the thread returns.
                    runOnUiThread {
                        //自定义Toast
                        val view = layoutInflater.inflate(R.layout.view_toast_custom,findViewById<LinearLayout>(R.id.lly_toast))
                        view.findViewById<TextView>(R.id.tv_toast_msg).text = "请选择要复制的相册"
                        // Builds a short custom toast from the application context, using the
                        // inflated layout, and centres it on screen.
                        val toast = Toast(MyApplication.context.applicationContext)
                        toast.duration = Toast.LENGTH_SHORT
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.view = view
                        toast.show()
                        findViewById<TextView>(R.id.right_name).isClickable = true
                    }
                    return@Thread
                }
                // Each selected album is copied in list order on this one thread. With the click
                // handler above, the selected items are the ones that share the tapped item's
                // name.
                intentqueryList.forEach { album ->
                    if (album.select){
                        adpter(album.name)
                    }
                }
            }.start() }, 1000)

        }
    }

    /**
     * Runs on the worker thread. The DB branches all match on album_name, require a non-empty
     * main_file_path and a type_visible that is null or empty, and return the newest id first.
     * Branches 5 and 3011 use 0 when the cached user_id is null, and 3010 has no user filter. The
     * remaining branches cast user_id to Int directly, so it must be cached. If monitorType
     * matches none of the listed values, no branch runs and saveData is not called.
     */
    fun adpter(albumsName:String){
        queryListAll = mutableListOf()
        queryListCompletion = mutableListOf()
        queryList = mutableListOf()
        when(monitorType) {
            // Type 1 matches on the company name and package id extras instead of task_id.
            1 ->{
                queryList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`( ACache.get(this)
                        .getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and (MonitorModel_Table.monitor_company_name.`is` (intent.getStringExtra("monitor_company_name")) )
                    .and (MonitorModel_Table.monitor_package_id.`is` (intent.getIntExtra("monitor_package_id", 0)) )
                    .and (MonitorModel_Table.monitor_type.`is` (1) )
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // Type 2 adds the task filter and requires a non-zero capture_lat.
            2 -> {
                queryList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`( ACache.get(this)
                        .getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // Same filters as type 2, but without the latitude check.
            3 ->{
                queryList  = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`( ACache.get(this)
                        .getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // Type 5 has no task filter and tolerates a missing user_id.
            5 ->{
                queryList  = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`(if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.monitor_type.`is`(5))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // 3009 selects rows of monitor_type 1 that match the company name and package name
            // extras. It also requires latitude, address, region name and station to be filled.
            3009 ->{
                queryList  = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`( ACache.get(this).getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.monitor_company_name.`is`(intent.getStringExtra("monitor_company_name")))
                    .and(MonitorModel_Table.monitor_package_name.`is`(intent.getStringExtra("monitor_package_name")))
                    .and(MonitorModel_Table.monitor_type.`is`(1))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // 3001 takes the monitor_type to match from the "origin_type" extra, with 0 when that
            // extra is absent.
            3001 ->{
                queryList  = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`( ACache.get(this).getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(MonitorModel_Table.monitor_type.`is`(intent.getIntExtra("origin_type", 0)))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // Types 4 and 11 delegate to DataArrangement and pass 4 as the type. A "camera" extra
            // equal to 1 selects getTaskSnapData; any other value selects getTaskSnapDataCamera.
            4, 11 ->{
                task_id = intent.getIntExtra("task_id",0)

                if (intent.getIntExtra("camera",0) == 1){//判断是不是从相机传回来的


                    var intArray:ArrayList<Int>? = intent.getIntegerArrayListExtra("media_ids")

                    var mediaArea: Int = intent.getIntExtra("media_area",0)
                    var mediaId: Int = intent.getIntExtra("media_id",0)
                    queryList = DataArrangement.getTaskSnapData(
                        ACache.get(this).getAsObject("user_id") as Int,
                        4,mediaArea,mediaId ,intArray,albumsName,task_id,10000)


                }else{
                    var intArray:ArrayList<Int>? = intent.getIntegerArrayListExtra("media_ids")
                    var mediaArea: Int = intent.getIntExtra("media_area",0)
                    var mediaId: Int = intent.getIntExtra("media_id",0)
                    queryList = DataArrangement.getTaskSnapDataCamera(
                        ACache.get(this).getAsObject("user_id") as Int,
                        4,mediaArea,mediaId ,intArray,albumsName,task_id)
                }

                saveData()
            }
            8 -> {
                queryList  = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`( ACache.get(this).getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.monitor_type.`is`(2))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // Type 9 sets the title on the UI thread. It filters by the "album_name" extra rather
            // than the albumsName parameter; if that extra is absent, toString turns it into the
            // text "null". The "region_area_filter" extra must be present because of the !! on it.
            9->{
                intent.getStringExtra("title")?.let { runOnUiThread { setTitle(it) } }
                task_id = intent.getIntExtra("task_id",0)
                var intArray:ArrayList<Int>? = intent.getIntegerArrayListExtra("media_ids")
                var mediaArea: Int = intent.getIntExtra("media_area",0)
                var mediaId: Int = intent.getIntExtra("media_id",0)
                var albumNames: String? = intent.getStringExtra("album_name")
                var startTime: Long = intent.getLongExtra("startTime",0)
                var endTime: Long = intent.getLongExtra("endTime",0)
                var region_area_filter: String? = intent.getStringExtra("region_area_filter")
                queryList = DataArrangement.getTaskAdvertSnapData(
                    ACache.get(this).getAsObject("user_id") as Int,
                    5,mediaArea,mediaId ,intArray,albumNames.toString(),startTime,endTime,region_area_filter!!)
                saveData()
            }
            // Type 10 runs no query. It reuses TaskDescriptionActivity.taskSspModeList, so the
            // album name has no effect on this branch.
            10->{
                intent.getStringExtra("title")?.let { runOnUiThread { setTitle(it) } }
                task_id = intent.getIntExtra("task_id",0)
                queryList = TaskDescriptionActivity.taskSspModeList
                saveData()
            }
            // 3010 disables the album_name_chose view on the UI thread and matches on album and
            // type only, without a user filter.
            3010 -> {
                runOnUiThread { findViewById<TextView>(R.id.album_name_chose).isClickable = false }
                queryList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
            // 3011 mirrors 3009's required capture fields but selects monitor_type 5, with no
            // company or package filter.
            3011 -> {
                runOnUiThread { findViewById<TextView>(R.id.album_name_chose).isClickable = false }
                task_id = intent.getIntExtra("task_id",0)
                queryList  = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.album_name.`is`(albumsName))
                    .and(MonitorModel_Table.monitor_user_id.`is`(if (ACache.get(this).getAsObject("user_id") == null) 0 else ACache.get(this).getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(MonitorModel_Table.monitor_type.`is`(5))
                    .and(OperatorGroup.clause().or(
                        MonitorModel_Table.type_visible.isNull()).or(
                        MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false).queryList()
                saveData()
            }
        }
    }

    /**
     * Builds and inserts one detail row. file_type 1 gives ".jpg", 2 gives ".mp4" and any other
     * value gives ".mp3". The stored name is a prefix chosen by monitor_type, then monitor_tid,
     * then the MD5 of today's date, then a random UUID plus the extension. For example,
     * monitor_type 3 with monitor_tid 42 gives "smjc_app/complaint/42/<md5>/<uuid>.jpg". Types
     * other than 1, 2 and 3 use the bare "smjc_app" prefix and leave out monitor_tid.
     */
    fun saveMonitorDetailData(
        monitor_id: Long,
        monitor_type: Int,
        monitor_tid: Int,
        file_path: String,
        file_type: Int,
        qrcode_str: String
    ) {
        val monitorDetailModel = MonitorDetailModel()
        var expectName  = when (file_type){
            1 -> ".jpg"
            2 -> ".mp4"
            else -> ".mp3"
        }
        // One timestamp feeds both time fields and the dated folder segment, so all three always
        // agree.
        val timeMillis = System.currentTimeMillis()
        monitorDetailModel.mf_id = monitor_id  //监查表ID
        monitorDetailModel.detail_file_type = file_type  //文件类型
        monitorDetailModel.add_time = TimeFormatUtil.timeFormat(
            "yyyy-MM-dd HH:mm:ss",
            timeMillis
        )  //添加时间
        monitorDetailModel.add_time_test = TimeFormatUtil.timeFormat(
            "yyyy-MM-dd HH:mm:ss",
            timeMillis
        )  //调试时间

        monitorDetailModel.detail_file_path = file_path  //文件路径
        monitorDetailModel.detail_file_name = when(monitor_type){
            1 -> "smjc_app/tripartite"  + File.separator +monitor_tid+File.separator +MD5Utils.toMD5(
                TimeFormatUtil.timeFormat(
                    "yyyy-MM-dd",
                    timeMillis
                )
            )+ File.separator + UUID.randomUUID() +  expectName
            3 -> "smjc_app/complaint" + File.separator +monitor_tid+File.separator +MD5Utils.toMD5(
                TimeFormatUtil.timeFormat(
                    "yyyy-MM-dd",
                    timeMillis
                )
            )+ File.separator + UUID.randomUUID() +  expectName
            2 -> "smjc_app/taskhandgoods" + File.separator +monitor_tid+File.separator +MD5Utils.toMD5(
                TimeFormatUtil.timeFormat(
                    "yyyy-MM-dd",
                    timeMillis
                )
            )+ File.separator + UUID.randomUUID() +  expectName
            else -> "smjc_app" + File.separator +MD5Utils.toMD5(
                TimeFormatUtil.timeFormat(
                    "yyyy-MM-dd",
                    timeMillis
                )
            )+ File.separator + UUID.randomUUID() +  expectName
        }
        monitorDetailModel.qrcode_str = qrcode_str
        monitorDetailModel.insert()
    }

    private fun scanPhotoAlbum(dataFile: File?) {

        // A null file does nothing. The MIME type comes from the text after the last dot:
        // "123.jpg" gives "jpg", which maps to "image/jpeg". The !! throws if the extension has no
        // known type, and that exception reaches saveData's catch.
        dataFile?.also { file ->
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.absolutePath.substring(
                file.absolutePath.lastIndexOf(".") + 1))
            MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath),
                arrayOf(mimeType!!), null)
        }
    }


    private fun initCameraPath(context: Context): File {
        val referencePath = intent.getStringExtra("path").toString() //参考路径
        val subIndex = referencePath.lastIndexOf("/")
        val parentPath = referencePath.substring(0, subIndex+ 1)
        return File(parentPath, "${System.currentTimeMillis()}.jpg")
    }

    // 获取照片的路径
    private fun initTakePicPath(context: Context, timeString: String): File {
        // The name comes from a fresh currentTimeMillis call rather than from timeString, so it
        // can differ from the gallery copy's name.
        var file = File(context.filesDir, "${System.currentTimeMillis()}.jpg")
        return file
    }

    private fun picPath(context: Context, timeString: String): File {
        // Builds the gallery copy's path under external storage in DCIM/Camera, named after
        // timeString. saveBitmap opens the file without appending, so a file with the same name is
        // overwritten.
        var file = File(Environment.getExternalStorageDirectory().path + "/DCIM/Camera", "$timeString.jpg")
        return file
    }

    /**
     * 打开手机中的图片
     * @return image
     */
    fun openImage(path:String? ): Bitmap? {
        // Returns null when the file is missing or cannot be read, or when BitmapFactory cannot
        // decode the data.
        var bitmap: Bitmap? = null
        try {
            val inputStream = BufferedInputStream(FileInputStream(path))
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close() // 记住一定要关闭流
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * 将bitmap生成图片
     */
    fun saveBitmap(bitmap: Bitmap, file: File) {
        // Creates missing parent directories and the file itself, then writes a JPEG at quality
        // 100. A false result from compress is turned into an IOException. use closes the stream
        // even when that exception is thrown. Each IOException is logged and rethrown, so the
        // caller's catch sees it.
        val path: String? = file.absolutePath
        val mFile = File(path)
        try {
            if (!mFile.exists()) {
                mFile.parentFile.mkdirs()
                mFile.createNewFile()
            }
            FileOutputStream(mFile).use { fileOutputStream ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw IOException("compress failed")
            }
            fileOutputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("xxx", "saveBitmap: 2return")
            throw e
        }
        Log.d("xxx", "saveBitmap: " + mFile.absolutePath)
    }

    fun saveData(){

        // Skips the row whose id equals the "mf_id" extra. Every other row copies the same source
        // image, the one named by the "path" extra; the row only supplies the id stored as mf_id
        // in the detail row.
        queryList.forEachIndexed { index, mode ->//遍历当前相册下的所有照片
            if (mode.id != intent.getLongExtra("mf_id",0)){
                // If the "path" extra is missing, the template produces the text "null".
                val referencePath = "${intent.getStringExtra("path")}" //参考路径
                val referencePathNew = referencePath.substring(referencePath.lastIndexOf("/")+1)
                // When the reference path lies under the first external media directory, the file
                // with the same name in filesDir is read instead. For example, ".../<media
                // dir>/abc.jpg" becomes "<filesDir>/abc.jpg".
                var bitmap = if (referencePath.contains(externalMediaDirs[0].path)){
                    val path = "$filesDir"+"/"+referencePathNew
                    openImage(path)  //如果参考路径位于外部媒体目录下，就使用app的内部存储路径
                }else{
                    openImage(referencePath)
                }
                val takeFileName = "${System.currentTimeMillis()}"
                val takePicFile = initTakePicPath(this, takeFileName)//app内部存储路径保存
                val picPath = picPath(this,takeFileName)
                try {
                    // If decoding failed, bitmap!! throws a NullPointerException. The catch below
                    // logs it, so that row gets no copies and no detail row, and the loop moves
                    // on.
                    saveBitmap(bitmap!!,takePicFile) //路径保存
                    saveBitmap(bitmap,picPath) //路径保存
                    Log.e("保存路劲：："+takePicFile.absolutePath+","+takePicFile.path)
                    // Only the external gallery copy is given to the media scanner; the filesDir
                    // copy is not.
                    scanPhotoAlbum(picPath)
                    // The detail row records the internal filesDir copy with file_type 1, plus the
                    // "qrcode_str" extra, which becomes the text "null" when absent.
                    saveMonitorDetailData(
                        mode.id,
                        monitorType,
                        task_id,
                        takePicFile.absolutePath, 1,
                        intent.getStringExtra("qrcode_str").toString()
                    )
                }catch (e:Exception){
                    Log.e("保存路径报错：：${e.message}")
                }

                Log.e("保存路劲数量：：$index")
                // The close-and-finish step is only scheduled when the last index is reached,
                // whether that row was copied or skipped. On an empty list the block after the
                // loop schedules it instead.
                if (index == queryList.size-1){
                    val handler = Handler(Looper.getMainLooper())
                    // Selected albums are copied in turn on the one worker thread; this finish runs
                    // on the main thread a second after this album's last row.
                    handler.postDelayed({
                        // The event is posted before finish, so subscribers receive monitorType
                        // while this screen is still closing.
                        closeDialogSafety(this,loadingDialog)
                        EventBus.getDefault().post(BaseEvent(monitorType))
                        findViewById<TextView>(R.id.right_name).isClickable = true
                        finish()
                    }, 1000)
                }
            }else{
                // When the skipped row is the last one, the same close-and-finish step is still
                // scheduled, so skipping never leaves the dialog open.
                if (index == queryList.size-1){
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        closeDialogSafety(this, loadingDialog)
                        EventBus.getDefault().post(BaseEvent(monitorType))
                        findViewById<TextView>(R.id.right_name).isClickable = true
                        finish()
                    }, 1000)
                }
            }
        }
        if (queryList.isEmpty()){
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                closeDialogSafety(this, loadingDialog)
                EventBus.getDefault().post(BaseEvent(monitorType))
                findViewById<TextView>(R.id.right_name).isClickable = true
                finish()
            }, 1000)
        }

    }

    fun showLoading(msg: String = "正在复制") {
    }

}
