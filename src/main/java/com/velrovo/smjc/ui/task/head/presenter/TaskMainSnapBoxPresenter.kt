/*
 * Reads draft MonitorModel rows from the local DBFlow database and turns chosen drafts into upload
 * work. Each loader builds a WHERE clause from the user, the type and optional task or media
 * filters. It queries asynchronously and passes the list to the view through onLoadData.
 * uploadDraftData packs models and their detail files into a single network request and reports
 * back with the main file names. saveUploadRequest stores one FileUploadRequest row per main or
 * detail file in one transaction, then reports through the callback.
 */
package com.velrovo.smjc.ui.task.head.presenter

import com.velrovo.smjc.base.AppDatabase
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.Image
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.presenter.camera.CameraCapturePresenter
import com.velrovo.smjc.ui.task.head.view.TaskMainSnapBoxView
import com.velrovo.smjc.util.TimeFormatUtil
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction

class TaskMainSnapBoxPresenter : BasePresenter<TaskMainSnapBoxView>(){

    //获取全部数据
    fun getKSDraftData(user_id:Int,type:Int) {
        // Rows must match both user id and monitor_type, and type_visible must be NULL or the
        // empty string; the inner OR group is ANDed in, so a row with any other type_visible value
        // is excluded.
        val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
            .and(MonitorModel_Table.monitor_type.eq(type))
            .and(OperatorGroup.clause()
                .or(MonitorModel_Table.type_visible.isNull)
                .or(MonitorModel_Table.type_visible.eq("")))

        // orderBy with false sorts by id descending, so the highest id comes first; the callback
        // forwards the list to mView, and if the view has been detached (mView null) the result is
        // dropped.
        SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id,false)
            .async()
            .queryListResultCallback { _, tResult ->
                mView?.onLoadData(tResult)
            }.execute()

    }

    /**
     * Same filter as getKSDraftData, narrowed further to rows whose monitor_task_id equals
     * task_id.
     */
    fun getTaskReportDraftData(user_id:Int,type:Int,task_id:Int) {

        val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
            .and(MonitorModel_Table.monitor_type.eq(type))
            .and(MonitorModel_Table.monitor_task_id.eq(task_id))
            .and(OperatorGroup.clause()
                .or(MonitorModel_Table.type_visible.isNull)
                .or(MonitorModel_Table.type_visible.eq("")))

        SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id,false)
            .async()
            .queryListResultCallback { _, tResult ->
                mView?.onLoadData(tResult)
            }.execute()

    }

    fun getTaskAdvertDraftData(user_id:Int,type:Int,task_id:Int,media_area:Int,media_id:Int,media_ids: ArrayList<Int>?) {
        // With no media_ids, only the single media_id is matched; otherwise the media_id argument
        // is ignored and media_id must be one of the listed ids.
        if (media_ids.isNullOrEmpty()) {
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.media_id.eq(media_id))
                .and(OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id,false)
                .async()
                .queryListResultCallback { _, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
        } else {
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id,false)
                .async()
                .queryListResultCallback { _, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
        }

    }

    //获取抓拍草稿
    fun getTaskSnapDraftData(user_id:Int,type:Int,media_area:Int,media_id: Int,media_ids: ArrayList<Int>?) {
        // Picks one of three filters: for media_area=3 and media_ids=[7,9] it uses media_id IN
        // (7,9); for media_area=3, no ids and media_id=7 it uses media_id=7; for media_area=0 or
        // no usable media ids it filters only by user and type.
        if (media_area>0 && !media_ids.isNullOrEmpty()){
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id,false)
                .async()
                .queryListResultCallback { _, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
        } else if (media_area>0 && media_id>0){
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.media_id.eq(media_id))
                .and(OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id,false)
                .async()
                .queryListResultCallback { _, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
        } else {
            // Fallback branch: neither media_area nor media_id narrows the result here, so every
            // visible draft of this user and type is returned.
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id,false)
                .async()
                .queryListResultCallback { _, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
        }

    }

    //处理文件上传
    fun uploadDraftData(task_type:Int,task_id:Int,list: MutableList<MonitorModel>,isOneKey:Boolean) {

        // uploadList gets one UploadRequest per model, and uploadFileName collects each
        // main_file_name in the same order; the name list is handed to the view on both success
        // and error.
        val uploadList = ArrayList<UploadRequest>()
        val uploadFileName = ArrayList<String>()
        list.forEach { monitorModel ->

            val uploadParent = UploadRequest()
            uploadFileName.add(monitorModel.main_file_name)
            uploadParent.lat    = monitorModel.capture_lat
            uploadParent.lng    = monitorModel.capture_lng
            uploadParent.region_name = monitorModel.capture_region_name
            uploadParent.area   = monitorModel.capture_area
            uploadParent.local_address = monitorModel.capture_address
            uploadParent.street = monitorModel.capture_street
            uploadParent.township = monitorModel.capture_country
            uploadParent.address = monitorModel.monitor_address
            uploadParent.station = monitorModel.monitor_station
            uploadParent.media_area = monitorModel.media_area
            uploadParent.media_id = monitorModel.media_id
            // A positive task_id overrides every model's own task id; with task_id=0 each request
            // keeps its model's monitor_task_id.
            uploadParent.uuid = if (task_id>0) task_id else monitorModel.monitor_task_id

            uploadParent.p_id = monitorModel.monitor_package_id
            // Models of monitor_type 5 are sent with the caller's task_type, for example type 5
            // with task_type 2 is sent as 2, while other types are sent unchanged.
            uploadParent.type = if (monitorModel.monitor_type == 5) task_type else monitorModel.monitor_type
            uploadParent.data_type = monitorModel.main_file_type
            uploadParent.remark = monitorModel.main_file_remark
            uploadParent.audio = monitorModel.main_video_file_name
            uploadParent.abnormal = monitorModel.abnormal
            // monitor_time is sent as a "yyyy-MM-dd HH:mm:ss" string built by TimeFormatUtil.
            uploadParent.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss",monitorModel.monitor_time)

            // The main file is always the first image and carries flag 1, while detail files
            // follow with flag 0; each entry also carries the file's name, type, add time and the
            // size string from getFormatSize.
            val imageList = ArrayList<Image>().apply {
                add(Image(
                    1,
                    monitorModel.main_file_name,
                    monitorModel.main_file_type,
                    monitorModel.add_time,
                    CameraCapturePresenter.getFormatSize(monitorModel.main_file_path)
                ))
            }
            // When _details is null, the request carries only the main image.
            monitorModel._details?.forEach { monitorDetailModel ->
                imageList.add(Image(
                    0,
                    monitorDetailModel.detail_file_name,
                    monitorDetailModel.detail_file_type,
                    monitorDetailModel.add_time,
                    CameraCapturePresenter.getFormatSize(monitorDetailModel.detail_file_path)
                ))
            }

            uploadParent.images = imageList
            uploadList.add(uploadParent)
        }
        // Sends all models in a single DataUploadRequest, so one success or error callback covers
        // the whole batch; a token refresh is passed straight to the view.
        HttpUtils.upAloneLoadMonitorData(DataUploadRequest(uploadList),object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                // isOneKey is passed back unchanged, together with the server message and the main
                // file names.
                mView?.onUpLoadSuccess(isOneKey,msg,uploadFileName)
            }

            override fun onError(error: String) {
                mView?.onFailed(error,uploadFileName)
            }

            override fun onTokenRefresh() {
                mView?.onTokenRefresh()
            }

        })
    }

    fun saveUploadRequest(selectIds: MutableList<Long>,list: List<MonitorModel>,block: (Boolean) -> Unit){

        // Holds one entry per main file plus one per detail file; every entry carries the parent
        // model's id in model_id, so saved rows can be matched back to their MonitorModel.
        val fileList = ArrayList<FileUploadRequest>()
        list.forEach { monitorModel ->
            val uploadParent = FileUploadRequest()
            uploadParent.user_id = monitorModel.monitor_user_id
            uploadParent.file_name = monitorModel.main_file_name
            uploadParent.file_path = monitorModel.main_file_path
            uploadParent.file_type = monitorModel.main_file_type
            // The main-file entry takes its name, path and type from the main_* fields, and detail
            // entries take theirs from the detail_* fields.
            uploadParent.model_id = monitorModel.id
            fileList.add(uploadParent)

            monitorModel._details?.forEach { detail ->
                val detailFileRequest = FileUploadRequest()
                detailFileRequest.user_id = monitorModel.monitor_user_id
                detailFileRequest.model_id = monitorModel.id
                detailFileRequest.file_name = detail.detail_file_name
                detailFileRequest.file_path = detail.detail_file_path
                detailFileRequest.file_type = detail.detail_file_type
                fileList.add(detailFileRequest)
            }
        }
        // executeSync runs the transaction on the calling thread even though it is built with
        // beginTransactionAsync. block runs before this method returns, with false on error.
        FlowManager.getDatabase(AppDatabase::class.java)
            .beginTransactionAsync(
                ProcessModelTransaction.Builder<FileUploadRequest>(ProcessModelTransaction.ProcessModel { model, wrapper -> model.save() })
                    .addAll(fileList)
                    .build()
            )
            .success {
                // Runs once after every model in fileList has been passed to save() inside the
                // transaction.
                block.invoke(true)
            }.error { transaction, _ ->
                // 发生错误
                transaction.transaction()
                block.invoke(false)
            }
            .build()
            .executeSync()
    }

}
