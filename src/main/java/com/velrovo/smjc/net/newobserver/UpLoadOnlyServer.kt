/*
 * An Android service that uploads the cached user's pending capture records one at a time while it
 * holds a screen wake lock. onCreate builds a queue from local FileUploadRequest and MonitorModel
 * rows in dataManager, then calls onMethod for the head item. A head with detail rows goes through
 * ChildrenUpload, httpUploadImg, childrenDraft and childrenUploadHttp; a head without them goes
 * through OSS uploadFileAlone, uploadDraftData and newMath. Each outcome removes the head, deletes
 * or resets local rows, and either calls onMethod again or runs completion once currentNum passes
 * EventKey.continueUploadAllNum. State is shared through companion and EventKey fields, and the UI
 * is notified with EventBus posts.
 */
package com.velrovo.smjc.net.newobserver

import android.app.KeyguardManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest_Table
import com.velrovo.smjc.model.request.Image
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.presenter.camera.CameraCapturePresenter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.OSSManager
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToastUtil
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class  UpLoadOnlyServer : Service() {
    /**
     * Companion fields belong to the class, not to an instance, so a caller can set monitorType,
     * taskIds and intentService2 before starting the service. listFinal2 and listFinaltotle are
     * lateinit and are assigned only in dataManager's non-empty branch, so reading them before
     * that throws UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * The completion branches pass this intent to stopService; when it is null they skip the
         * stop call.
         */
        var intentService2: Intent? = null
        /**
         * Working queue whose index 0 is always the item being uploaded; onMethod reads only
         * listFinal2[0].
         */
        lateinit var listFinal2: MutableList<FileUploadRequest>//上传队列,一个成功上传后去掉第一个数据
        /**
         * After dataManager, this field and listFinal2 refer to the same list object. removeAt(0)
         * on either one is therefore visible through both, and the repeated `listFinal2 =
         * listFinaltotle` keeps the two references identical.
         */
        lateinit var listFinaltotle: MutableList<FileUploadRequest>  //上传队列总记录
        /**
         * Read by dataManager's first query to choose the items uploaded first. onCreate remaps 8
         * and 10 to 2, and 9 to 4, before that query runs. The completion branches also post it as
         * a BaseEvent.
         */
        var monitorType: Int = 0
        /**
         * Passed as task_id to uploadDraftData and childrenDraft. A value above 0 replaces each
         * record's monitor_task_id in the request's uuid.
         */
        var taskIds: Int = 0
        var type: Int = 0
        /**
         * Passed to every OSS upload; the progress callbacks post "progress" only when their time
         * argument equals this value. Uploads start inside Handler.post on the main looper, and
         * onCreate also runs on the main thread, so the posted runnables read this field after
         * onCreate has set it.
         */
        var nowServiceTime: Long = 0  //当前oss上传时间
        /**
         * Holds the position reported by the most recent failing OSS callback.
         */
        var positionNum: Int = 0
        var msg = ""
        var uploadIds: MutableList<Long> = ArrayList<Long>()
        /**
         * Counts head items handled, compared against EventKey.continueUploadAllNum (queue size
         * minus 1). With 3 items, values 0, 1 and 2 continue, and 3 triggers completion.
         */
        var currentNum: Int = 0//当前上传队列的位置
    }

    var mKeyguardManager: KeyguardManager? = null
    /**
     * Order matters: the running flag and the monitorType remap must happen before dataManager
     * queries with monitorType, and the wake lock is acquired before any upload starts.
     */
    override fun onCreate() {
        super.onCreate()
        // The "serverRuning" cache key is "1" while uploading; the completion branches of newMath
        // and childrenUploadHttp set it to "2".
        ACache.get(this).put("serverRuning", "1")  //上传服务开启
        // Example: a caller sets monitorType = 10 before starting the service, and the queries
        // then use 2. Any value other than 8, 9 or 10 is kept unchanged.
        when (monitorType) {
            8, 10 ->
                monitorType = 2
            9 ->
                monitorType = 4
        }
        pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        mKeyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // BRIGHTNESS_ON is paired with the BRIGHTNESS_OFF posts in onDestroy and in each
        // completion branch.
        EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_ON))
        if (wakeLock != null) {
            android.util.Log.i("屏幕亮度2 : ", "------>mKeyguardLock")
            wakeLock!!.release()
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The lock is taken
        // with no timeout and is held until onDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag")
        android.util.Log.i("屏幕亮度1 : ", "------>mKeyguardLock")
        wakeLock!!.acquire()
        // Runs synchronously in onCreate. The database queries execute on the thread that runs
        // onCreate, and the first onMethod call happens here.
        dataManager()
        nowServiceTime = System.currentTimeMillis()  //记录服务开启时的时间
        Log.e("上传服务开启UpLoadOnlyServer")
    }

    private lateinit var pm: PowerManager
    /**
     * Set by onMethod to 1 when the head's yuantu is "1", and to 0 otherwise. While it is 1, the
     * UI posts guarded by nowPage == 0 are suppressed. It also decides whether an empty queue
     * posts "uploadEmpty".
     */
    var nowPage=0 //判断是否展示界面

    /**
     * wakeLock!! requires that onCreate ran and acquired the lock for this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_OFF))
        wakeLock!!.release()
        Log.e("上传服务关闭UpLoadOnlyServer")
    }

    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Each bind returns a new binder that gives the client direct access to this service instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return CustomBinder()
    }


    inner class CustomBinder : Binder() {
        val service: UpLoadOnlyServer
            get() = this@UpLoadOnlyServer
    }

    /**
     * 上传数据管理
     */
    fun dataManager() {
        // The cached "user_id" object is cast to Int. When it is absent, userId is 0 and the block
        // below is skipped, so nothing is queued and no event is posted.
        var userId = if (ACache.get(this).getAsObject("user_id") != null)
            ACache.get(this).getAsObject("user_id") as Int
        else
            0
        Log.e("上传userId"+userId)
        if (userId > 0) {  //userId>0
            // Selects this user's distinct FileUploadRequest rows. Their model_id values link each
            // row to a MonitorModel id.
            val uploadModels = SQLite.select()
                    .distinct().from(FileUploadRequest::class.java)
                    .where(FileUploadRequest_Table.user_id.`is`(userId))  //加入user_id 判断 过滤上传
                    .queryList()
            val modelIds = ArrayList<Long>()
            //查询可以上传的数据ID
            for (model in uploadModels) {
                modelIds.add(model.model_id)
            }
            // Queue order: first the rows whose MonitorModel has the current monitorType, by id
            // descending, then the remaining rows, also by id descending and flagged yuantu "1".
            // Example with monitorType 2 and model ids 5 (type 2), 7 (type 3) and 9 (type 2): the
            // queue is [9, 5, 7], and 7 is flagged.
            val uploadList = ArrayList<FileUploadRequest>()  //上传列表数据集合
            //先查询出此时此刻数据库中的上传数据
            var listplay = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.id.`in`(modelIds)
                            , MonitorModel_Table.monitor_type.`is`(monitorType))  //按上传monitorType过滤,
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            //1上传Id等于拍摄的文件id
            for (b in listplay) {
                // Every FileUploadRequest with a matching model_id is appended, so two rows that
                // share one model id both enter the queue.
                for (i in 0..uploadModels.size - 1) {
                    if (b.id == uploadModels.get(i).model_id) {
                        uploadList.add(uploadModels.get(i))
                    }
                }
            }
            // The second pass takes the records whose monitor_type differs from monitorType.
            // Because of the in/isNot filters, a model id lands in only one of the two passes.
            var listplay2 = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.id.`in`(modelIds)
                            , MonitorModel_Table.monitor_type.isNot(monitorType))  //按上传monitorType过滤,
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            //1上传Id等于拍摄的文件id
            for (b in listplay2) {
                for (i in 0..uploadModels.size - 1) {
                    if (b.id == uploadModels.get(i).model_id) {
                        // The flag is set on the in-memory row object; no save call follows here.
                        uploadModels.get(i).yuantu = "1"//1是原图数据
                        uploadList.add(uploadModels.get(i))
                    }
                }
            }
            // With an empty queue and nowPage 0, only "uploadEmpty" is posted and no upload
            // starts. If nowPage were 1, the else branch would run with an empty list:
            // continueUploadAllNum becomes -1 and onMethod does nothing.
            if (uploadList.isEmpty()&&nowPage==0) {
                EventBus.getDefault().post("uploadEmpty")  //为空展示数据
            } else {
                // Collects the main file paths so that the MonitorModel rows for the whole queue
                // can be looked up in a single query.
                var tempFileList = ArrayList<String>()
                for (i in 0..uploadList.size - 1) {
                    tempFileList.add(uploadList.get(i).file_path)
                }
                // The two new lists are replaced right away by uploadList, so both fields end up
                // naming that one list.
                listFinal2 = ArrayList<FileUploadRequest>()
                listFinaltotle = ArrayList<FileUploadRequest>()
                listFinal2 = uploadList  //所有待上传数据，上传数据使用
                listFinaltotle = uploadList//总的数据，上传成功后记录
                if (nowPage==0) {
                    EventBus.getDefault().post("showlist")  //页面请求数据显示
                }
                // Publishes the MonitorModel rows for every queued path through EventKey, ordered
                // by id descending.
                var mainInfoListID = SQLite.select().from(MonitorModel::class.java)
                        .where(MonitorModel_Table.main_file_path.`in`(tempFileList))
                        .orderBy(MonitorModel_Table.id, false)
                        .queryList()
                EventKey.mainInfoListID = mainInfoListID
                currentNum = 0  //当前上传队列的位置
                // Example: 4 queued items give a limit of 3, so currentNum values 0 to 3 still
                // continue.
                EventKey.continueUploadAllNum = listFinal2.size - 1  //上传最大数据量
                EventKey.upChildrenNum = 0  //初始化
                EventKey.list = ArrayList()

                onMethod()  //直接上传本地存储的数据
            }
        }
    }

    /**
     * Processes only the head listFinal2[0]. Heads with MonitorDetailModel rows (mf_id equal to
     * model_id) go to ChildrenUpload as a batch; the others upload one file via uploadFileAlone.
     * On an empty queue it does nothing, and completion is left to its callers.
     */
    fun onMethod() {
        if(listFinal2.size!=0){
            if(listFinal2[0].yuantu=="1")nowPage=1 else nowPage=0
        }
        if (listFinal2.size != 0) {
            // Detail rows are looked up by the head's model_id; their presence decides between the
            // batch path and the single-file path.
            var list = SQLite.select().from(MonitorDetailModel::class.java)
                    .where(MonitorDetailModel_Table.mf_id.`is`(listFinal2[0].model_id))
                    .queryList()
            if (list.size > 0) {
                var temp_list = ArrayList<FileUploadRequest>()
                var temp_model = listFinal2[0]
                // The first batch entry is a copy of the head without detailModel_id or
                // qrcode_str, so ChildrenUpload uploads the main file at index 0.
                var model = FileUploadRequest()
                model.user_id = listFinal2[0].user_id
                model.file_name = listFinal2[0].file_name
                model.file_path = listFinal2[0].file_path
                model.file_type = listFinal2[0].file_type
                model.add_time = listFinal2[0].add_time
                model.model_id = listFinal2[0].model_id
                temp_list.add(model)
                // Each detail row becomes one entry carrying detailModel_id and qrcode_str.
                // Example: a head with 2 detail rows gives a batch of 3, and upChildrenAll becomes
                // 3.
                for (b in list) {
                    temp_model = FileUploadRequest()
                    temp_model.user_id = listFinal2[0].user_id
                    temp_model.file_name = b.detail_file_name
                    temp_model.file_path = b.detail_file_path
                    temp_model.file_type = b.detail_file_type
                    temp_model.add_time = b.add_time
                    temp_model.detailModel_id = b.mf_id
                    temp_model.model_id = listFinal2[0].model_id
                    temp_model.qrcode_str = b.qrcode_str
                    temp_list.add(temp_model)
                }

                // childrenUploadHttp later uses this path to delete the main image's MediaStore
                // entry.
                EventKey.continueUploadName = listFinal2[0].file_path //当前上传的文件名
                EventKey.upChildrenAll = temp_list.size  //上传数据量
                // ChildrenUpload starts at EventKey.upChildrenNum. dataManager, childrenUpLoad and
                // the child onFailure reset it to 0.
                ChildrenUpload(temp_list, listFinal2[0].model_id)
            } else {
                // Progress 1 marks the head as started before any OSS progress callback arrives.
                listFinal2[0].progress = 1
                EventBus.getDefault().post("progress")
                Handler(Looper.getMainLooper()).post {
                    var model: FileUploadRequest
                    model = listFinal2[0]

                    // Position 0 is passed here. onProgress indexes listFinal2 with the position
                    // the callback reports.
                    OSSManager.getInstance().uploadFileAlone(nowServiceTime, model, 0, object : OSSManager.OssUpCallback {
                        override fun onSuccess(url: String, position: Int, list: FileUploadRequest) {
                            //上传成功回调
                            Log.e("oss上传成功" + list.file_path)
                            // currentNum advances here on a successful OSS upload. A failure
                            // drops the item and counts it in onFailure.
                            if (currentNum<=EventKey.continueUploadAllNum){
                                currentNum++
                                //查询数据库
                                val mainInfoList = SQLite.select()
                                        .from(MonitorModel::class.java)
                                        .where(MonitorModel_Table.monitor_user_id.`is`(ACache.get(application).getAsObject("user_id") as Int)
                                                , MonitorModel_Table.main_file_path.`is`(list.file_path))
                                        .orderBy(MonitorModel_Table.id, false)
                                        .queryList()
                                if (mainInfoList.size != 0) {
                                    uploadDraftData(taskIds, mainInfoList, list.file_path)
                                } else {
                                    listFinaltotle.removeAt(0)
                                    listFinal2 = listFinaltotle  //总记录去掉第一个
                                    // When the removal empties the list, this onMethod call
                                    // returns without action.
                                    onMethod()
                                }
                            }
                        }
                        // Drops the head and counts it in currentNum. While items remain it moves
                        // to the next one; once the list is empty the service stops itself.
                        override fun onFailure(msg: String, position: Int) {
                            Log.e("oss上传失败："+position+"原因："+msg)
                            currentNum++
                            listFinaltotle.removeAt(0)
                            listFinal2 = listFinaltotle  //总记录去掉第一个
                            if (page()) {
                                positionNum = position
                                if (nowPage==0&&nowServiceTime == nowServiceTime) EventBus.getDefault().post("failure")
                            }
                            if (listFinal2.size > 0) onMethod() else stopSelf()  //上传失败,继续下一条
                        }
                        override fun onProgress(nowTime: Long, progress: Long, zong: Long, position: Int) {
                            // Integer percentage. Example: 512 of 2048 bytes gives 51200 / 2048 =
                            // 25. A zong of 0 would throw ArithmeticException on Long division.
                            val float = progress * 100 / zong // 0 -- 100  进度
                            listFinal2[position].progress = float.toInt()
                            if (page() && nowPage==0) {
                                if (nowTime == nowServiceTime) {
                                    EventBus.getDefault().post("progress")
                                }
                            }
                        }
                    })
                }
            }
        }
    }


    //oss上传子图并且判断是否上传完成
    fun ChildrenUpload(uploadList: List<FileUploadRequest>, mainPic: Long) {
        // Walks the batch recursively from index EventKey.upChildrenNum, one OSS upload at a time.
        // A missing file is skipped by advancing the index. After the last index, httpUploadImg
        // sends the metadata. Example with 3 entries and index 1 missing: upload 0, skip 1, upload
        // 2, then httpUploadImg.
        if(File(uploadList[EventKey.upChildrenNum].file_path).exists()) {
            Log.e("上传progress值"+uploadList.size+EventKey.upChildrenNum)
            //开始上传业务
            Handler(Looper.getMainLooper()).post {
                var model = FileUploadRequest()
                // The index is read inside the posted runnable, so it reflects
                // EventKey.upChildrenNum at the moment the runnable runs.
                model = uploadList[EventKey.upChildrenNum]//需要上传的当前文件
                OSSManager.getInstance().uploadFileChildren(nowServiceTime, model, EventKey.upChildrenNum, object : OSSManager.OssUpCallback {
                    override fun onSuccess(url: String, position: Int, fileUploadRequest: FileUploadRequest) {
                        Log.e("oss上传成功c" + EventKey.continueUploadName + "上传类型：" + monitorType)
                        EventKey.upChildrenNum += 1
                        if(EventKey.upChildrenNum< uploadList.size){
                            ChildrenUpload(uploadList, mainPic)
                        }else{
                            httpUploadImg(mainPic)
                        }
                    }

                    // Drops the whole head on any file failure and restarts at index 0 with the
                    // next head. Unlike the single-file path, currentNum is not incremented here.
                    override fun onFailure(msg: String, position: Int) {
                        Log.e("oss上传失败："+position+"原因："+msg)
                        listFinaltotle.removeAt(0)
                        listFinal2 = listFinaltotle  //总记录去掉第一个
                        positionNum = position
                        if (nowPage==0) EventBus.getDefault().post("failure")
                        EventKey.upChildrenNum = 0
                        onMethod()  //上传失败,继续下一条
                    }

                    // The first file covers 0 to 50; each later file adds a share of 50 / size
                    // using integer division; the last index shows 100. Example with size 3 and
                    // share 16: index 0 at half progress gives 25; index 1 at half progress gives
                    // round(8.0) + 16 + 50 = 74; index 2 gives 100.
                    override fun onProgress(time: Long, progress: Long, zong: Long, position: Int) {
                        val childFilePercent: Double
                        val mainFilePercent: Double
                        if (EventKey.upChildrenNum < uploadList.size - 1) {
                            mainFilePercent = (progress.toDouble() / zong) * 50
                            if (EventKey.upChildrenNum == 0) {
                                Log.e("上传progress值" + Math.round(mainFilePercent))
                                listFinal2[0].progress = Math.round(mainFilePercent).toInt()
                                if (page()) {
                                    EventBus.getDefault().post("progress")
                                }
                            }else{
                                childFilePercent = (progress.toDouble() / zong) * (50 / uploadList.size)
                                listFinal2[0].progress = (Math.round(childFilePercent) + ((EventKey.upChildrenNum ) * (50 / uploadList.size))+50).toInt()
                            }
                        } else {
                            listFinal2[0].progress = 100
                        }

                        if (page()) {
                            if (nowPage==0) {
                                if (time == nowServiceTime) {
                                    Log.e("上传progress值" + "progress")
                                    EventBus.getDefault().post("progress")
                                }
                            }
                        } else {
                            Log.e("上传progress当前" + listFinal2[0].progress)
                        }
                    }
                })
            }
        }else{
            // The index is advanced without an OSS call, so a batch whose files are all missing
            // goes straight to httpUploadImg.
            EventKey.upChildrenNum+=1
            if(EventKey.upChildrenNum< uploadList.size){
                ChildrenUpload(uploadList, mainPic)
            }else{
                httpUploadImg(mainPic)
            }
        }
    }


    /**
     * Builds one UploadRequest per MonitorModel and sends them through newMath. type ends up as
     * the monitor_type of the last record in list. The local uploadIds hides the companion field
     * of the same name.
     */
    fun uploadDraftData(task_id: Int, list: List<MonitorModel>, file_path:String) {
        var type: Int = 1
        var uploadList = ArrayList<UploadRequest>()
        val uploadIds = ArrayList<Long>()
        for (b in list) {
            val model = UploadRequest()
            uploadIds.add(b.id)
            model.lat = b.capture_lat
            model.lng = b.capture_lng
            model.region_name = b.capture_region_name
            model.area = b.capture_area
            model.local_address = b.capture_address
            model.street = b.capture_street
            model.township = b.capture_country
            model.address = b.monitor_address
            model.station = b.monitor_station
            model.media_area = b.media_area
            model.media_id = b.media_id
            // Example: taskIds 12 gives uuid 12 for every record; taskIds 0 keeps each record's
            // own monitor_task_id.
            model.uuid = if (task_id > 0) task_id else b.monitor_task_id
            model.p_id = b.monitor_package_id
            // Example: main_file_name "dir/IMG_01.jpg" gives draft_id "IMG_01". Without a "/",
            // lastIndexOf returns -1 and the whole name is kept.
            model.draft_id = b.main_file_name.substring(b.main_file_name.lastIndexOf("/") + 1)
                    .replace(".mp3", "").replace(".mp4", "").replace(".jpg", "")
            model.type = b.monitor_type
            type = b.monitor_type
            model.data_type = b.main_file_type
            model.remark = b.main_file_remark
            model.audio = b.main_video_file_name
            // The no-anomaly label is sent as an empty string; any other value passes through
            // unchanged.
            model.abnormal = if (b.abnormal == "无异常类型") "" else b.abnormal
            model.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", b.monitor_time)
            model.album_name_date = b.add_time
            Log.e("addtime:" + b.add_time)
            model.album_name = b.album_name
            model.origin_type = b.monitor_type
            val images = ArrayList<Image>()
            // The main file comes first, then every _details entry. Unlike childrenDraft, nothing
            // here checks whether the files exist, and the qrcode slot is always empty.
            val m1 = Image(1,
                    b.main_file_name, b.main_file_type,
                    b.add_time, "", CameraCapturePresenter.getFormatSize(b.main_file_path))
            images.add(m1)
            val childrenList = b._details
            if (childrenList != null) {
                for (c in childrenList) {
                    val m2 = Image(0,
                            c.detail_file_name, c.detail_file_type,
                            c.add_time, "", CameraCapturePresenter.getFormatSize(c.detail_file_path))
                    images.add(m2)
                }
            }
            model.images = images
            uploadList.add(model)
        }
        Log.e("接口上传" + uploadIds + "上传数据" + uploadList)
        //直接上传服务器
        newMath(uploadList, uploadIds, type,file_path)
    }


    /**
     * 数据上传
     */
    fun newMath(uploadList: List<UploadRequest>, uploadIds: List<Long>, type: Int, file_path: String) {
        // On success, removes the head and deletes its MonitorModel and FileUploadRequest rows,
        // matched by main file path, along with its MediaStore image entry. It then either
        // continues with onMethod or runs completion. Errors go to onFailed.
        HttpUtils.upAloneLoadMonitorData(DataUploadRequest(uploadList), object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                Log.e("接口上传成功--------------" + file_path+"列表"+listFinaltotle.size)

                // The isEmpty guard keeps removeAt(0) from throwing when the list was already
                // emptied.
                if (!listFinaltotle.isEmpty()) {
                    listFinaltotle.removeAt(0)  //上传成功去掉
                    listFinal2 = listFinaltotle  //总记录去掉第一个
                }

                SQLite.delete(MonitorModel::class.java).where(MonitorModel_Table.main_file_path.`is`(file_path)).query()
                SQLite.delete(FileUploadRequest::class.java).where(FileUploadRequest_Table.file_path.`is`(file_path)).query()
                //删除拍摄的图片
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val contentResolver = MyApplication.context.contentResolver
                // Removes the MediaStore image row whose _data column equals the uploaded path.
                // Nothing happens if no row matches.
                contentResolver.delete(uri, "_data=?", arrayOf(file_path))
                // The per-type BaseEvent is posted only when EventKey.upload is set and the head
                // was not a yuantu item.
                if (EventKey.upload) {
                    if (nowPage==0)EventBus.getDefault().post(BaseEvent(type))
                }
                if (page()){
                    EventBus.getDefault().post("onUpLoadSuccess")
                }
                // Rebases the counter when it has passed the limit but items remain. Example:
                // limit 2, currentNum 3 and 2 items left give limit 1 and currentNum 0, so both
                // remaining items are processed.
                if(currentNum> EventKey.continueUploadAllNum&&listFinal2.size>0){
                    EventKey.continueUploadAllNum=listFinal2.size-1
                    currentNum=0
                }
                if (currentNum<=EventKey.continueUploadAllNum){
                    onMethod()
                }else{
                    // Completion: marks the service finished in the cache, refreshes task
                    // snapshots for types 4, 5, 9 and 10, stops the service through
                    // intentService2, and notifies the UI.
                    ACache.get(    this@UpLoadOnlyServer).put("serverRuning", "2")  //上传服务完毕
                    //完成后关闭上传service
                    if (monitorType == 9||monitorType == 4
                            ||monitorType == 10||monitorType == 5) {
                        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                    }
                    ToastUtil.show("上传成功")
                    if (intentService2 != null) {
                        stopService(intentService2!!)
                    }
                    EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_OFF))
                    EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_CAMERA))
                    EventBus.getDefault().post(BaseEvent(monitorType))
                }
            }
            // Server-side errors are classified by message text in onFailed, which also decides
            // whether to continue or stop.
            override fun onError(error: String) {
                Log.e("上传错误排查----" + error+file_path)
                onFailed(error,file_path)
            }

            // Only posts "onTokenRefresh". The head stays in the queue and no further upload is
            // started from here.
            override fun onTokenRefresh() {
                Log.e("上传错误排查onTokenRefresh"+file_path)
                EventBus.getDefault().post("onTokenRefresh")  //token过期
            }
        })
    }


    /**
     * Runs after every file in a batch has been through OSS. It counts the head in currentNum,
     * then sends the main record's metadata if it still exists. If it does not, the head is
     * dropped and the queue continues.
     */
    fun httpUploadImg(mainPic: Long) {
        val list = SQLite.select().from(MonitorModel::class.java)
                .where(MonitorModel_Table.id.`is`(mainPic), MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int))
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        currentNum++
        if (list.size != 0) {
            //上传数据
            childrenDraft(taskIds, list, mainPic)  //组合数据，发送到【子图】接口
        } else {
            listFinaltotle.removeAt(0)
            listFinal2 = listFinaltotle  //总记录去掉第一个
            // childrenUpLoad resets EventKey.upChildrenNum to 0 before onMethod starts the next
            // batch, or runs completion when the limit is passed.
            childrenUpLoad()
            if (currentNum<=EventKey.continueUploadAllNum) onMethod()
        }
    }

    /**
     * Same request construction as uploadDraftData, except that files missing from disk are left
     * out and each detail image carries its qrcode_str.
     */
    fun childrenDraft(task_id: Int, list: List<MonitorModel>, mainPic: Long) {
        var uploadList = ArrayList<UploadRequest>()
        val uploadIds = ArrayList<Long>()
        var type = 1
        for (b in list) {
            val model = UploadRequest()
            uploadIds.add(b.id)
            model.lat = b.capture_lat
            model.lng = b.capture_lng
            model.region_name = b.capture_region_name
            model.area = b.capture_area
            model.local_address = b.capture_address
            model.street = b.capture_street
            model.township = b.capture_country
            model.address = b.monitor_address
            model.station = b.monitor_station
            model.media_area = b.media_area
            model.media_id = b.media_id
            model.uuid = if (task_id > 0) task_id else b.monitor_task_id
            model.p_id = b.monitor_package_id
            model.draft_id = b.main_file_name.substring(b.main_file_name.lastIndexOf("/") + 1)
                    .replace(".mp3", "").replace(".mp4", "").replace(".jpg", "")
            model.type = b.monitor_type
            type = b.monitor_type
            model.data_type = b.main_file_type
            model.remark = b.main_file_remark
            model.audio = b.main_video_file_name
            model.abnormal = if (b.abnormal == "无异常类型") "" else b.abnormal
            model.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", b.monitor_time)
            model.album_name_date = b.add_time
            Log.e("addtime:" + b.add_time)
            model.album_name = b.album_name
            model.origin_type = b.monitor_type

            val images = ArrayList<Image>()
            // Example: main file missing and one of two detail files present gives an images list
            // with a single detail entry.
            if (File(b.main_file_path).exists()) {
                val m1 = Image(1,
                        b.main_file_name, b.main_file_type,
                        b.add_time, "", CameraCapturePresenter.getFormatSize(b.main_file_path))
                images.add(m1)
            }

            val childrenList = b._details
                if (childrenList != null) {
                    for (c in childrenList) {
                        //文件存在才上传
                        if (File(c.detail_file_path).exists()) {
                            Log.e("qrcode_str" + c.qrcode_str)
                            val m2 = Image(0,
                                    c.detail_file_name, c.detail_file_type,
                                    c.add_time, if (c.qrcode_str.length == 0) "" else c.qrcode_str,
                                    CameraCapturePresenter.getFormatSize(c.detail_file_path))  //二维码编码
                            images.add(m2)
                        }
                    }
                }

            model.images = images
            uploadList.add(model)


        }
        Log.e("子图接口上传" + uploadIds + "上传数据" + uploadList)
        //直接上传服务器
        childrenUploadHttp(uploadList, uploadIds, type, mainPic)
    }


    /**
     * 子图数据上传
     */
    fun childrenUploadHttp(uploadList: List<UploadRequest>, uploadIds: List<Long>, type: Int, mainPic: Long) {
        // On success, removes the head and deletes the main MonitorModel row by id, its
        // FileUploadRequest rows by model_id, its MonitorDetailModel rows, and the MediaStore
        // entries for the main and detail files. It then continues or completes. Errors go to
        // onChildrenFailed.
        HttpUtils.upAloneLoadMonitorData(DataUploadRequest(uploadList), object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                Log.e("上传onSuccess")
                Log.e("子图接口上传完成" + EventKey.continueUploadName)
                if (EventKey.upload) {
                    EventBus.getDefault().post(BaseEvent(type))
                }
                listFinaltotle.removeAt(0)
                listFinal2 = listFinaltotle  //总记录去掉第一个
                SQLite.delete(MonitorModel::class.java).where(MonitorModel_Table.id.`is`(mainPic)).query()//先删除主图的数据
                SQLite.delete(FileUploadRequest::class.java).where(FileUploadRequest_Table.model_id.`is`(mainPic)).query()//先删除主图上传的资源文件

                // The detail rows are read before their deletion at the next step so that their
                // file paths are still available for the MediaStore cleanup.
                val mlist = SQLite.select().from(MonitorDetailModel::class.java)
                        .where(MonitorDetailModel_Table.mf_id.`is`(mainPic))
                        .queryList()
                SQLite.delete(MonitorDetailModel::class.java).where(MonitorDetailModel_Table.mf_id.`is`(mainPic)).query()//先删除子图的数据
                Log.e("子图上传已经删除" + EventKey.continueUploadName)
                Log.e("子图上传已经删除" + mainPic)
                //删除拍摄的图片
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val contentResolver = MyApplication.context.contentResolver
                // continueUploadName was set by onMethod to the head's main file path.
                contentResolver.delete(uri, "_data=?", arrayOf(EventKey.continueUploadName))
                if (mlist.size > 0) {
                    for (bb in mlist) {
                        if (!bb.detail_file_path.isNullOrEmpty()) {
                            contentResolver.delete(uri, "_data=?", arrayOf(bb.detail_file_path))
                        }
                    }
                }


                // childrenUpLoad runs before onMethod so that EventKey.upChildrenNum is back at 0
                // when the next batch starts.
                if(currentNum<=EventKey.continueUploadAllNum) childrenUpLoad()
                // Both branches continue or complete in the same way. When page() is true,
                // "onUpLoadSuccess" is also posted and MONITOR_CAMERA is not.
                if (page()) {
                    if(currentNum<=EventKey.continueUploadAllNum){
                        onMethod()
                    }else{
                        ACache.get(this@UpLoadOnlyServer).put("serverRuning", "2")  //上传服务完毕
                        //完成后关闭上传service
                        if (monitorType == 9||monitorType == 4
                                ||monitorType == 10||monitorType == 5) {
                            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                        }
                        ToastUtil.show("上传成功")
                        if (intentService2 != null) {
                            stopService(intentService2!!)
                        }
                        EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_OFF))
                        EventBus.getDefault().post(BaseEvent(monitorType))
                    }
                    EventBus.getDefault().post("onUpLoadSuccess")
                } else {
                    if(currentNum<=EventKey.continueUploadAllNum){
                        onMethod()
                    }else{
                        ACache.get(this@UpLoadOnlyServer).put("serverRuning", "2")  //上传服务完毕
                        //完成后关闭上传service
                        if (monitorType == 9||monitorType == 4
                                ||monitorType == 10||monitorType == 5) {
                            EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                        }
                        ToastUtil.show("上传成功")
                        if (intentService2 != null) {
                            stopService(intentService2!!)
                        }
                        EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_OFF))
                        EventBus.getDefault().post(BaseEvent(BaseEvent.MONITOR_CAMERA))
                        Log.e("上传成功10032")
                        EventBus.getDefault().post(BaseEvent(monitorType))
                    }
                }
            }

            override fun onError(error: String) {
                onChildrenFailed(error, mainPic)
            }

            override fun onTokenRefresh() {
                EventBus.getDefault().post("onTokenRefresh")  //token过期
            }
        })
    }

    //手机拍摄页面处于拍摄上传切换
    fun page(): Boolean {
        // True only when the cached "uploadActivity" string equals "1"; a null or empty value
        // gives false.
        val uploadActivity = ACache.get(application).getAsString("uploadActivity")
        if (!uploadActivity.isNullOrEmpty()) {
            return ACache.get(application).getAsString("uploadActivity") == "1"
        } else {
            return false
        }
    }

    //子图上传成功回调
    fun childrenUpLoad() {
        // Within the limit, it resets the batch index and posts "continueUpload". Past the limit,
        // it runs completion without touching the "serverRuning" key.
        if(currentNum<=EventKey.continueUploadAllNum){
            Log.e("子图上传完成" + EventKey.continueUploadName)
            EventKey.upChildrenNum=0
            EventBus.getDefault().post("continueUpload")
        } else {
            //完成后关闭上传service
            if (monitorType == 9||monitorType == 4
                    ||monitorType == 10||monitorType == 5) {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
            }
            ToastUtil.show("上传完成")
            if (intentService2 != null) {
                stopService(intentService2!!)
            }
            EventBus.getDefault().post(BaseEvent(BaseEvent.BRIGHTNESS_OFF))
            EventBus.getDefault().post(BaseEvent(monitorType))
        }
    }

    //子图上传失败回调
    fun onChildrenFailed(error: String, mainPic: Long) {
        Log.e("子图上传报错" + error)
        // Substrings are tested in this order and only the first match applies. Example: a message
        // that contains both "失败" and "超出任务执行量" takes the "失败" branch. Only the "重复" branch
        // removes the head; in the other branches the head stays in listFinal2 and only its rows
        // are changed.
        if (error.contains("重复")) {
            listFinaltotle.removeAt(0)
            listFinal2 = listFinaltotle  //总记录去掉第一个
            if (page()) {
                EventBus.getDefault().post("onUpLoadSuccess")
            }
            //删除智能表数据
            uploadOver(EventKey.continueUploadName)
            ToastUtil.show("上传失败" + error)
        } else if (error.contains("失败")) {
            uploadCancel(listFinal2[0].file_path)//file_path
            ToastUtil.show("上传失败" + error)
        }else if (error.contains("超出任务执行量")) {
            uploadCancel(listFinal2[0].file_path)//file_path
            // records[0] requires the record at mainPic to exist. uploadCancel only updates MonitorModel
            // rows and does not delete them.
            val records = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`is`(mainPic)).orderBy(MonitorModel_Table.id, false).queryList()
            // Marks be_overdue 1 on every monitor_type 2 row for this user that shares the
            // record's task, media_area and media_id, not just on the failed record.
            SQLite.update(MonitorModel::class.java)
                    .set(MonitorModel_Table.be_overdue.`is`(1))  //超出任务执行量，修改数据库
                    .where(MonitorModel_Table.monitor_task_id.`is`(records[0].monitor_task_id),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(application).getAsObject("user_id") as Int),
                            MonitorModel_Table.media_area.`is`(records[0].media_area),
                            MonitorModel_Table.media_id.`is`(records[0].media_id),
                            MonitorModel_Table.monitor_type.`is`(2)
                    )
                    .execute()
            ToastUtil.show5("有部分数据超出任务执行量，无法上传，已退回至草稿箱。")
        }else if (error.contains("监测数据超出任务执行城市")) {
            uploadCancel(listFinal2[0].file_path)//file_path
            val records = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.id.`is`(mainPic)).orderBy(MonitorModel_Table.id, false).queryList()
            SQLite.update(MonitorModel::class.java)
                    .set(MonitorModel_Table.be_overdue.`is`(2))  //超出任务执行城市，修改数据库
                    .where(MonitorModel_Table.monitor_task_id.`is`(records[0].monitor_task_id),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(application).getAsObject("user_id") as Int),
                            MonitorModel_Table.media_area.`is`(records[0].media_area),
                            MonitorModel_Table.media_id.`is`(records[0].media_id),
                            MonitorModel_Table.monitor_type.`is`(2)
                    )
                    .execute()
            ToastUtil.show5("有部分监测数据超出任务执行城市，无法上传，已退回至草稿箱。")
        }
        // Always runs, whichever branch matched, so the batch index is reset or completion runs.
        // onMethod is not called from this method.
        childrenUpLoad()
    }


    /**
     * 上传成功删除数据
     */
    fun uploadOver(file_path:String){
        // Deletes the MonitorModel and FileUploadRequest rows for one main file path; the files
        // themselves and the detail rows are left alone.
        SQLite.delete(MonitorModel::class.java).where(MonitorModel_Table.main_file_path.`is`(file_path)).query()
        SQLite.delete(FileUploadRequest::class.java).where(FileUploadRequest_Table.file_path.`is`(file_path)).query()
    }

    /**
     * 取消上传
     */

    fun uploadCancel(file_path:String) {
        // Deleting the FileUploadRequest rows keeps the path out of later queues, since
        // dataManager builds its queue from them. The MonitorModel row is kept. When the first
        // record has monitor_type 4 and origin_type 5, every row with this path is reset to type 5
        // with task -1; otherwise only type_visible is cleared.
        SQLite.delete(FileUploadRequest::class.java).where(FileUploadRequest_Table.file_path.`is`(file_path)).query()
        val records = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.main_file_path.`is`(file_path)).queryList()
        if (records.size != 0) {
            if (records[0].monitor_type == 4 &&
                    records[0].origin_type == 5) {
                SQLite.update(MonitorModel::class.java).set(
                        MonitorModel_Table.type_visible.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(5),
                        MonitorModel_Table.monitor_task_id.`is`(-1))
                        .where(MonitorModel_Table.main_file_path.`is`(file_path)).execute()
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
            } else {
                SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.type_visible.`is`(""))
                        .where(MonitorModel_Table.main_file_path.`is`(file_path)).execute()
            }
        }
    }

    fun onFailed(error: String,file_path:String) {
        Log.e("上传报错" + error)
        // Applies the error rules, then starts the next head while the limit allows. Past the
        // limit it posts monitorType and stops the service.
        if(currentNum<=EventKey.continueUploadAllNum) {
            // errorCheck runs first so that the head is removed before onMethod reads
            // listFinal2[0]. For an error that contains none of the four substrings, the head
            // stays and onMethod retries the same item.
            errorCheck(error,file_path)
            onMethod()
        }else{  //大于最大值
            errorCheck(error,file_path)
            EventBus.getDefault().post(BaseEvent(monitorType))
            stopSelf()
        }

    }

    /**
     * Each matched branch removes the head. "重复" deletes the local rows, while the other branches
     * return the record through uploadCancel and show a toast.
     */
    fun errorCheck(error: String,file_path: String){
        if (error.contains("重复")) {
            listFinaltotle.removeAt(0)
            listFinal2 = listFinaltotle  //总记录去掉第一个
            //删除智能表数据
            uploadOver(file_path)
        } else if (error.contains("失败")) {
            listFinaltotle.removeAt(0)
            listFinal2 = listFinaltotle  //总记录去掉第一个
            uploadCancel(file_path)
            ToastUtil.show("上传失败" + error)
        } else if (error.contains("超出任务执行量")) {
            listFinaltotle.removeAt(0)
            listFinal2 = listFinaltotle  //总记录去掉第一个
            uploadCancel(file_path)//file_path
            ToastUtil.show5("有部分数据超出任务执行量，无法上传，已退回至草稿箱。")
            val records = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.`is`(file_path))
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            // Marks be_overdue 1 on every monitor_type 2 row for this user that shares the
            // record's task, media_area and media_id.
            SQLite.update(MonitorModel::class.java)
                    .set(MonitorModel_Table.be_overdue.`is`(1))  //超出任务执行量，修改数据库
                    .where(MonitorModel_Table.monitor_task_id.`is`(records[0].monitor_task_id),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(application).getAsObject("user_id") as Int),
                            MonitorModel_Table.media_area.`is`(records[0].media_area),
                            MonitorModel_Table.media_id.`is`(records[0].media_id),
                            MonitorModel_Table.monitor_type.`is`(2)
                    )
                    .execute()
        }else if (error.contains("监测数据超出任务执行城市")) {
            listFinaltotle.removeAt(0)
            listFinal2 = listFinaltotle  //总记录去掉第一个
            uploadCancel(file_path)//file_path
            ToastUtil.show5("有部分监测数据超出任务执行城市，无法上传，已退回至草稿箱。")
            // Queried after uploadCancel, which keeps the MonitorModel row, so records[0] is present
            // when the record existed.
            val records = SQLite.select().from(MonitorModel::class.java)
                    .where(MonitorModel_Table.main_file_path.`is`(file_path))
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            SQLite.update(MonitorModel::class.java)
                    .set(MonitorModel_Table.be_overdue.`is`(2))  //超出任务执行城市，修改数据库
                    .where(MonitorModel_Table.monitor_task_id.`is`(records[0].monitor_task_id),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(application).getAsObject("user_id") as Int),
                            MonitorModel_Table.media_area.`is`(records[0].media_area),
                            MonitorModel_Table.media_id.`is`(records[0].media_id),
                            MonitorModel_Table.monitor_type.`is`(2)
                    )
                    .execute()
        }
        // Posted after any outcome, including an unmatched error, while the upload page is active
        // and the head is not a yuantu item.
        if(page()&&nowPage==0)EventBus.getDefault().post("onUpLoadSuccess")
    }



    /**
     *解决图片被旋转
     */
    private fun checkimage(imagePath: String): Boolean {
        // Decodes the file, rotates it by its EXIF angle, and overwrites it in place as a JPEG at
        // quality 100. It returns false only when an IOException is caught, and true otherwise,
        // including when no rotation was needed.
        try {
            val bitmap = BitmapFactory.decodeFile(imagePath)
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val angle = getOrientation(imagePath)
            if (angle != 0) {
                // 下面的方法主要作用是把图片转一个角度，也可以放大缩小等
                val m = Matrix()
                // Rotates around the bitmap centre. createBitmap with this matrix returns the
                // rotated bounds, so a 4000x3000 image at 90 degrees becomes 3000x4000.
                m.setRotate(angle.toFloat(), (bitmapWidth / 2).toFloat(), (bitmapHeight / 2).toFloat())
                val afterBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, m, true)
                val out = FileOutputStream(imagePath)
                afterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                bitmap.recycle()
                afterBitmap.recycle()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle: 3 to 180, 6 to 90, 8 to 270. Any other
     * value, including a missing tag or an IOException while reading, gives 0.
     */
    private fun getOrientation(imagePath: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(imagePath)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            when (orientation) {
                3 -> degree = 180
                6 -> degree = 90
                8 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }


}
