/*
 * Turns captured photos, videos and audio into local monitoring records and queues saved records
 * for upload. saveMonitorMainData and saveMonitorPhoto read a loosely typed map of monitoring
 * context into a MonitorModel. They build a remote file name from the monitor type, the task id,
 * an MD5 of the capture date and a random UUID, insert the row, and pass the new row id to the
 * view. saveMonitorDetailData inserts MonitorDetailModel rows that point back to a main record
 * through its id. saveUploadRequest copies saved MonitorModel rows into FileUploadRequest rows
 * inside one DBFlow transaction and reports the outcome through a callback. View notifications go
 * through the nullable mView, so they are skipped when no view is attached.
 */
package com.velrovo.smjc.ui.monitor.presenter

import android.content.Context
import com.velrovo.smjc.base.AppDatabase
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.KMonitorModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.MD5Utils
import com.velrovo.smjc.util.TimeFormatUtil
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID

/**
 * The presenter keeps no fields of its own, so each method builds its model only from its
 * arguments and the current clock, and calls do not depend on each other's order.
 */
class KanCameraPresenter : BasePresenter<KanCameraView>() {


    /**
     * Runs the insert on the caller's thread. file_type picks the extension and decides whether
     * the path goes back to the view: 1 photo gives no path, 2 video gives file_path, and any
     * other value is treated as audio.
     */
    fun saveMonitorMainData(
        file_path: String,
        file_type: Int,
        monitorMap: java.util.HashMap<String, Any>,
        mContext: Context
    ) {
        // Map values are cast with as Int, so only a missing or null key falls back to 0. A value
        // stored as Long, Double or String throws ClassCastException instead of defaulting.
        var monitor_type = if (monitorMap["monitor_type"] != null) {
            monitorMap["monitor_type"] as Int
        } else {
            0
        }
        var monitor_t_id = if (monitorMap["monitor_t_id"] != null) {
            monitorMap["monitor_t_id"] as Int
        } else {
            0
        }
        var file_suffix = ""
        //仅视频把路径回传给界面
        var callback_path = file_path
        // A single timestamp is read once, so monitor_date, monitor_time, add_time and the date
        // folder in main_file_name all describe the same instant.
        val addTimestamp: Long = System.currentTimeMillis()

        // The else branch covers every value except 1 and 2, including 0 and negative numbers, so
        // unknown types are saved with an .mp3 name.
        when (file_type) {
            //照片
            1 -> {
                file_suffix = ".jpg"
                callback_path = ""
            }
            //视频
            2 -> {
                file_suffix = ".mp4"
            }
            //音频
            else -> {
                file_suffix = ".mp3"
                callback_path = ""
            }
        }
        val monitorModel = MonitorModel()
        monitorModel.let {
            it.versionName = CommonUtil.getVersionCode(mContext)
            it.monitor_user_id = if(monitorMap["monitor_user_id"]!=null){
                monitorMap["monitor_user_id"] as Int
            }else{0}
            it.monitor_type = monitor_type
            it.monitor_task_id = monitor_t_id
            it.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", addTimestamp)
            it.monitor_time = addTimestamp
            it.abnormal = monitorMap["abnormal"]?.toString() ?: ""
            it.monitor_package_name = monitorMap["monitor_package_name"]?.toString()?:""
            it.monitor_package_id = if(monitorMap["monitor_package_id"]!=null){
                monitorMap["monitor_package_id"] as Int
            }else{0}
            it.monitor_company_name = monitorMap["monitor_company_name"]?.toString()?:""
            it.monitor_company_id = if(monitorMap["monitor_company_id"]!=null){
                // This id is cast as Long, unlike the other ids, so a boxed Int stored under this
                // key throws ClassCastException.
                monitorMap["monitor_company_id"] as Long
            }else{0}
            it.monitor_station = monitorMap["monitor_station"]?.toString()?:""
            it.monitor_address = monitorMap["monitor_address"]?.toString()?:""
            it.media_area_name = monitorMap["media_area_name"]?.toString() ?: ""
            it.media_area = if (monitorMap["media_area"] != null) {
                monitorMap["media_area"] as Int
            } else {
                0
            }
            it.media_type_name = monitorMap["media_type_name"]?.toString() ?: ""
            it.media_id = if (monitorMap["media_id"] != null) {
                monitorMap["media_id"] as Int
            } else {
                0
            }
            it.capture_region_name = monitorMap["capture_region_name"]?.toString() ?: ""
            it.capture_area = monitorMap["capture_area"]?.toString() ?: ""
            it.capture_country = monitorMap["capture_country"]?.toString() ?: ""
            it.capture_street = monitorMap["capture_street"]?.toString() ?: ""
            it.capture_address = monitorMap["capture_address"]?.toString() ?: ""
            // Parsing goes through toString(), so a Double, an Int or a numeric String are all
            // accepted. A non-numeric string throws NumberFormatException instead of defaulting to
            // 0.0.
            it.capture_lat =
                if (monitorMap["capture_lat"] != null) {
                    monitorMap["capture_lat"].toString().toDouble()
                } else {
                    0.toDouble()
                }
            it.capture_lng =
                if (monitorMap["capture_lng"] != null) {
                    monitorMap["capture_lng"].toString().toDouble()
                } else {
                    0.toDouble()
                }
            it.album_name = monitorMap["album_name"]?.toString() ?: ""
            it.cover_image = monitorMap["cover_image"]?.toString() ?: ""
            it.origin_type = if (monitorMap["origin_type"] != null) {
                monitorMap["origin_type"] as Int
            } else {
                0
            }
            it.main_file_time = monitorMap["main_file_time"]?.toString() ?: ""
            it.province = monitorMap["province"]?.toString() ?: ""
            it.add_time = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", addTimestamp)
            // yuantu is filled from the "erweima" key of the map, not from a key of its own name.
            it.yuantu = monitorMap["erweima"]?.toString() ?: ""
            // The name is the type folder, task id, MD5 of the yyyy-MM-dd date, a random UUID and
            // the suffix. For example, monitor_type 3, task 15 and a photo give
            // smjc_app/complaint/15/<md5>/<uuid>.jpg. Type 5 and any unlisted type take the else
            // branch, which has no task id segment. Captures from the same type, task and day
            // share one folder, and the UUID keeps the names apart.
            it.main_file_name = when (monitor_type) {
                //第三方
                1 -> {
                    "smjc_app/tripartite" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                //手上拿
                2 -> {
                    "smjc_app/taskhandgoods" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                //投诉
                3 -> {
                    "smjc_app/complaint" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                //特产
                4 -> {
                    "smjc_app/specialty" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                //调研
                6 -> {
                    "smjc_app/research" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                //调查
                7 -> {
                    "smjc_app/survey" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                else ->
                    "smjc_app" + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
            }
            it.main_file_type = file_type
            it.main_file_path = file_path
            it.monitor_task_name = monitorMap["monitor_task_name"]?.toString() ?: ""
        }

        // insert returns the new row id. Only a positive id counts as success and is copied onto
        // the model. Any other value goes to onFailed.
        val data = monitorModel.insert()

        if (data > 0) {
            monitorModel.id = data
            // The id callback fires before the full-model callback, and both get callback_path,
            // which is non-empty only for video.
            mView?.onidListSuccess(monitorModel.id,callback_path)
            mView?.onMainSaveSuccess(monitorModel,callback_path)
        } else {
            mView?.onFailed(false, "保存失败")
        }
    }
    /**
     * Unlike saveMonitorMainData, this takes no file path or type, so main_file_path and
     * main_file_type keep MonitorModel's defaults. The insert runs asynchronously, so the method
     * returns before the row exists, and results arrive later on the main thread.
     */
    fun saveMonitorPhoto(
        monitorMap: java.util.HashMap<String, Any>,
        mContext: Context
    ) {
        var monitor_type = if (monitorMap["monitor_type"] != null) {
            monitorMap["monitor_type"] as Int
        } else {
            0
        }
        var monitor_t_id = if (monitorMap["monitor_t_id"] != null) {
            monitorMap["monitor_t_id"] as Int
        } else {
            0
        }

        val addTimestamp: Long = System.currentTimeMillis()
        // Milliseconds are dropped so the stored time matches the second-precision date string.
        // For example, 1700000000123 becomes 1700000000000.
        val dateTimestamp = (addTimestamp / 1000) * 1000
        val monitorModel = MonitorModel()
        monitorModel.let {
            it.versionName = CommonUtil.getVersionCode(mContext)
            it.monitor_user_id = if(monitorMap["monitor_user_id"]!=null){
                monitorMap["monitor_user_id"] as Int
            }else{0}
            // album_status defaults to 1 when absent, while every other integer field here
            // defaults to 0.
            it.album_status = if(monitorMap["album_status"]!=null){
                monitorMap["album_status"] as Int
            }else{1}
            it.monitor_type = monitor_type
            it.monitor_task_id = monitor_t_id
            it.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", dateTimestamp)
            it.monitor_time = dateTimestamp
            it.abnormal = monitorMap["abnormal"]?.toString() ?: ""
            it.add_time = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", dateTimestamp)
            it.monitor_package_name = monitorMap["monitor_package_name"]?.toString()?:""
            it.monitor_package_id = if(monitorMap["monitor_package_id"]!=null){
                monitorMap["monitor_package_id"] as Int
            }else{0}
            it.monitor_company_name = monitorMap["monitor_company_name"]?.toString()?:""
            it.monitor_company_id = if(monitorMap["monitor_company_id"]!=null){
                monitorMap["monitor_company_id"] as Long
            }else{0}
            it.monitor_station = monitorMap["monitor_station"]?.toString()?:""
            it.monitor_address = monitorMap["monitor_address"]?.toString()?:""
            it.media_area_name = monitorMap["media_area_name"]?.toString() ?: ""
            it.media_area = if (monitorMap["media_area"] != null) {
                monitorMap["media_area"] as Int
            } else {
                0
            }
            it.media_type_name = monitorMap["media_type_name"]?.toString() ?: ""
            it.media_id = if (monitorMap["media_id"] != null) {
                monitorMap["media_id"] as Int
            } else {
                0
            }
            it.capture_region_name = monitorMap["capture_region_name"]?.toString() ?: ""
            it.capture_area = monitorMap["capture_area"]?.toString() ?: ""
            it.capture_country = monitorMap["capture_country"]?.toString() ?: ""
            it.capture_street = monitorMap["capture_street"]?.toString() ?: ""
            it.capture_address = monitorMap["capture_address"]?.toString() ?: ""
            it.capture_lat =
                if (monitorMap["capture_lat"] != null) {
                    monitorMap["capture_lat"].toString().toDouble()
                } else {
                    0.toDouble()
                }
            it.capture_lng =
                if (monitorMap["capture_lng"] != null) {
                    monitorMap["capture_lng"].toString().toDouble()
                } else {
                    0.toDouble()
                }
            it.album_name = monitorMap["album_name"]?.toString() ?: ""
            it.cover_image = monitorMap["cover_image"]?.toString() ?: ""
            it.origin_type = if (monitorMap["origin_type"] != null) {
                monitorMap["origin_type"] as Int
            } else {
                0
            }
            it.main_file_time = monitorMap["main_file_time"]?.toString() ?: ""
            it.province = monitorMap["province"]?.toString() ?: ""
            // The folder layout matches saveMonitorMainData, but no extension is appended. The
            // date folder uses the untrimmed addTimestamp, not dateTimestamp.
            it.main_file_name = when (monitor_type) {
                //第三方
                1 -> {
                    "smjc_app/tripartite" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID()
                }
                //手上拿
                2 -> {
                    "smjc_app/taskhandgoods" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID()
                }
                //投诉
                3 -> {
                    "smjc_app/complaint" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID()
                }
                //特产
                4 -> {
                    "smjc_app/specialty" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID()
                }
                //调研
                6 -> {
                    "smjc_app/research" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID()
                }
                //调查
                7 -> {
                    "smjc_app/survey" + File.separator + monitor_t_id + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID()
                }
                else ->
                    "smjc_app" + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID()
            }
            it.monitor_task_name = monitorMap["monitor_task_name"]?.toString() ?: ""
        }

        // This local is captured by the lambda so that the id assigned inside fromAction can be
        // read in onComplete, which runs only after the action has finished.
        var insertedId = 0L
        Completable
            .fromAction { // 在IO线程中执行数据插入操作
                // The insert runs on Schedulers.io(). An exception thrown by insert ends the
                // Completable in onError, and everything after it runs on the main thread because
                // of observeOn.
                insertedId = monitorModel.insert()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                // The Disposable is only logged and is not stored, so this subscription is not
                // tied to the presenter's lifetime here.
                override fun onSubscribe(d: Disposable) {
                    // 订阅成功
                    println("开始插入数据，已订阅")
                }

                // The empty string is passed as the path because a record saved through this
                // method has no file path to return.
                override fun onComplete() {
                    // 数据插入完成，在主线程中更新UI
                    monitorModel.id = insertedId
                    mView?.onidListSuccess(monitorModel.id,"")
                    mView?.onMainSaveSuccess(monitorModel,"")
                }

                // Any failure in the insert ends here on the main thread. The view gets the same
                // generic message that the synchronous methods use.
                override fun onError(e: Throwable) {
                    // 处理插入数据时的错误，并运行在主线程中
                    // 更新UI，提示错误信息等
                    println("数据插入出错：${e.message}")
                    mView?.onFailed(false, "保存失败")
                }
            })
    }

    /**
     * monitor_id becomes mf_id, which links this detail row to a main MonitorModel row, so the
     * main record should be inserted first. When back is false, the success callback is suppressed
     * but a failure is still reported.
     */
    fun saveMonitorDetailData(
        monitor_id: Long,
        monitor_type: Int,
        monitor_tid: Int,
        file_path: String,
        file_type: Int,
        qrcode_str: String,
        back:Boolean = true
    ) {
        val monitorDetailModel = MonitorDetailModel()
        // The same suffix mapping as the main record: 1 .jpg, 2 .mp4, anything else .mp3.
        var file_suffix = when (file_type) {
            1 -> {
                ".jpg"
            }
            2 -> {
                ".mp4"
            }
            else -> {
                ".mp3"
            }
        }
        val addTimestamp: Long = System.currentTimeMillis()
        monitorDetailModel.let {
            it.mf_id = monitor_id
            it.detail_file_type = file_type
            // add_time formats the time trimmed to whole seconds and add_time_test formats the raw
            // time. The pattern has no milliseconds, so both strings come out the same.
            it.add_time = TimeFormatUtil.timeFormat(
                "yyyy-MM-dd HH:mm:ss",
                (addTimestamp / 1000) * 1000
            )
            it.add_time_test =
                TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", addTimestamp)
            it.detail_file_path = file_path
            // Only types 1, 2 and 3 get their own folder here. Types 4, 6 and 7, which have
            // folders in the main-record methods, fall to the else branch, which has no task id.
            it.detail_file_name = when (monitor_type) {
                //第三方
                1 -> {
                    "smjc_app/tripartite" + File.separator + monitor_tid + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                //手上拿
                2 -> {
                    "smjc_app/taskhandgoods" + File.separator + monitor_tid + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                //投诉
                3 -> {
                    "smjc_app/complaint" + File.separator + monitor_tid + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
                }
                else ->
                    "smjc_app" + File.separator +
                            MD5Utils.toMD5(
                                TimeFormatUtil.timeFormat(
                                    "yyyy-MM-dd",
                                    addTimestamp
                                )
                            ) + File.separator + UUID.randomUUID() + file_suffix
            }
            it.qrcode_str = qrcode_str
        }
        // As in saveMonitorMainData, only a positive returned row id is treated as a successful
        // insert and stored on the model.
        val data = monitorDetailModel.insert()
        if (data > 0) {
            monitorDetailModel.id = data
            if(back){
                mView?.onDetailSaveSuccess(monitorDetailModel)
            }
        } else {
            mView?.onFailed(false, "保存失败")
        }
    }

    /**
     * Builds one FileUploadRequest per MonitorModel in list, in list order, then saves them all in
     * one transaction. The outcome reaches the caller only through block.
     */
    fun saveUploadRequest(selectIds: List<Long>, list: List<MonitorModel>, block: (Boolean) -> Unit) {
        val uploadRequests: MutableList<FileUploadRequest> = ArrayList()
        for (j in list.indices) {
            val file = list[j]
            val request = FileUploadRequest()
            request.user_id = file.monitor_user_id
            request.file_name = file.main_file_name
            request.file_path = file.main_file_path
            request.file_type = file.main_file_type
            // model_id copies the MonitorModel row id, which links each upload request to its
            // record. A model that was never inserted gives whatever id it still holds.
            request.model_id = file.id
            uploadRequests.add(request)
        }
        // executeSync runs the transaction on the calling thread, so the calling thread waits
        // until every request has been saved. save() on each model inserts a new row or updates an
        // existing one.
        FlowManager.getDatabase(AppDatabase::class.java)
            .beginTransactionAsync(
                ProcessModelTransaction.Builder(
                    ProcessModelTransaction.ProcessModel<FileUploadRequest> { model, wrapper -> model.save() }).addAll(
                    uploadRequests
                ).build()
            )
            .success {
                // block is invoked with true on success and with false on error.
                block(true)
            }
            .error { transaction, error ->
                transaction.transaction()
                // On an error, block(false) is the caller's only signal; no view callback is made
                // here.
                block(false)
            }.build().executeSync()
    }
    fun getstation(tft_id:Int, lat:String, lng:String, keyword:String){

    }
    /**
     * Sends uuid to HttpUtils.storeTouser with a listener typed for KMonitorModel responses; the
     * view is not notified from any of the listener's callbacks.
     */
    fun storeTouser(uuid: Int) {
        // The listener has three callbacks, for success, error and token refresh, and none of them
        // does any work.
        HttpUtils.storeTouser(uuid, object : ResponseListener<KMonitorModel> {


            override fun onSuccess(data: KMonitorModel, msg: String) {
            }

            override fun onError(error: String) {
            }

            override fun onTokenRefresh() {
            }
        })
    }
}
