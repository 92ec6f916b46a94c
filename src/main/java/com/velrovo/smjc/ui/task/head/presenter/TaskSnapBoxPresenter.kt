/*
 * Reads a user's saved monitor drafts from the DBFlow MonitorModel table for several screens, and
 * turns chosen drafts into upload work. Each get…DraftData method builds an AND filter on user and
 * type, adds optional task, media area and media id conditions, and keeps only rows whose
 * type_visible is null or empty. It runs the query asynchronously, highest id first, and passes
 * the list to the view's onLoadData. uploadDraftData sends drafts as one batched network request
 * and reports to the view, while saveUploadRequest stores one FileUploadRequest row per main and
 * detail file and reports through a callback.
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
import com.velrovo.smjc.ui.task.head.view.TaskSnapBoxView
import com.velrovo.smjc.util.TimeFormatUtil
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction

/**
 * Presenter bound to TaskSnapBoxView; every result goes back through mView, read when the callback
 * fires, so a result is dropped if mView is null by then.
 */
class TaskSnapBoxPresenter : BasePresenter<TaskSnapBoxView>() {
    /**
     * Broadest query: only user and type are matched, so user 7 with type 2 returns every visible
     * draft of that user and type across all tasks and media.
     */
    fun getKSDraftData(user_id: Int, type: Int) {
        val conditionGroup: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
        (SQLite.select().from(MonitorModel::class.java)).where(conditionGroup)
                .orderBy(MonitorModel_Table.id, false)
                .async().queryListResultCallback{ _, tResult ->
                    mView?.onLoadData(tResult)
                }
                .execute()
    }

    /**
     * Same as getKSDraftData, plus an exact match on monitor_task_id.
     */
    fun getTaskReportDraftData(user_id: Int, type: Int, task_id: Int) {
        val conditionGroup: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
        (SQLite.select().from(MonitorModel::class.java)).where(conditionGroup)
                .orderBy(MonitorModel_Table.id, false)
                .async().queryListResultCallback{ _, tResult ->
                    mView?.onLoadData(tResult)
                }
                .execute()
    }

    /**
     * A null or empty media_ids list matches the single media_id; otherwise media_id is ignored
     * and the list is used, so media_ids [3, 5] with media_id 9 matches ids 3 and 5 only.
     */
    fun getTaskAdvertDraftData(user_id: Int, type: Int, task_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?) {
        if (media_ids.isNullOrEmpty()) {
            val conditionGroup: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
            (SQLite.select().from(MonitorModel::class.java)).where(conditionGroup)
                    .orderBy(MonitorModel_Table.id, false)
                    .async().queryListResultCallback{ _, tResult ->
                        mView?.onLoadData(tResult)
                    }
                    .execute()
        } else {
            val conditionGroup: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
            (SQLite.select().from(MonitorModel::class.java)).where(conditionGroup)
                    .orderBy(MonitorModel_Table.id, false)
                    .async().queryListResultCallback{ _, tResult ->
                        mView?.onLoadData(tResult)
                    }
                    .execute()
        }
    }

    /**
     * Picks one of three filters and never filters by task. A positive media_area with a non-empty
     * media_ids uses IN. Otherwise a positive media_area and media_id use equality, and any other
     * input falls back to user and type alone. For example, area 2, empty ids and media_id 0
     * ignore the area entirely.
     */
    fun getTaskSnapDraftData(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?) {
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
            val conditionGroup: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
            (SQLite.select().from(MonitorModel::class.java)).where(conditionGroup)
                    .orderBy(MonitorModel_Table.id, false)
                    .async().queryListResultCallback{ _, tResult ->
                        mView?.onLoadData(tResult)
                    }
                    .execute()
        } else {
            if (media_area > 0 && media_id > 0) {
                val conditionGroup: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`is`(media_id))
                        .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                (SQLite.select().from(MonitorModel::class.java)).where(conditionGroup)
                        .orderBy(MonitorModel_Table.id, false)
                        .async().queryListResultCallback{ _, tResult ->
                            mView?.onLoadData(tResult)
                        }
                        .execute()
            } else {
                val conditionGroup: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                (SQLite.select().from(MonitorModel::class.java)).where(conditionGroup)
                        .orderBy(MonitorModel_Table.id, false)
                        .async().queryListResultCallback{ _, tResult ->
                            mView?.onLoadData(tResult)
                        }
                        .execute()
            }
        }
    }

    /**
     * Builds one UploadRequest per draft in list order and sends them all in a single call.
     * uploadFileName holds each draft's main_file_name in the same order and is passed back on
     * both success and error.
     */
    fun uploadDraftData(task_type: Int, task_id: Int, list: List<MonitorModel>, isOneKey: Boolean) {
        val uploadRequests: MutableList<UploadRequest> = ArrayList()
        val uploadFileName: MutableList<String> = ArrayList()
        list.forEach {
            val request = UploadRequest()
            uploadFileName.add(it.main_file_name)

            // These fields come from the capture location stored on the draft, while the block
            // below copies the monitor's own address and station.
            request.lat = it.capture_lat
            request.lng = it.capture_lng
            request.region_name = it.capture_region_name
            request.area = it.capture_area
            request.local_address = it.capture_address
            request.street = it.capture_street
            request.township = it.capture_country

            request.address = it.monitor_address
            request.station = it.monitor_station
            request.media_area = it.media_area
            request.media_id = it.media_id
            // A positive task_id overrides every draft's stored task, so task_id 0 keeps a draft's
            // 42, while task_id 15 sends 15 for all.
            request.uuid = if (task_id > 0) task_id else it.monitor_task_id
            request.p_id = it.monitor_package_id
            // Only drafts of type 5 take the caller's task_type, so monitor_type 5 with task_type
            // 3 is sent as 3, and other types are sent unchanged.
            request.type = if (it.monitor_type == 5) task_type else it.monitor_type
            request.data_type = it.main_file_type
            request.remark = it.main_file_remark
            request.audio = it.main_video_file_name
            request.abnormal = it.abnormal
            request.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", it.monitor_time)

            val images: MutableList<Image> = ArrayList()
            // The main file goes first with flag 1, and detail files follow with flag 0. Each size
            // is computed from the file path by getFormatSize.
            images.add(Image(1, it.main_file_name, it.main_file_type, it.add_time,
                    CameraCapturePresenter.getFormatSize(it.main_file_path)))
            // A null _details list adds no images, leaving just the main file.
            it._details?.let { details ->
                details.forEach {
                    // Here `it` is the detail, so add_time is the detail's own, not the draft's.
                    images.add(Image(0, it.detail_file_name, it.detail_file_type, it.add_time,
                            CameraCapturePresenter.getFormatSize(it.detail_file_path)))
                }
            }
            request.images = images

            uploadRequests.add(request)
        }

        HttpUtils.upAloneLoadMonitorData(DataUploadRequest(uploadRequests),
                object : ResponseListener<Any> {
                    // isOneKey is not used in building the request and is returned to the view
                    // unchanged.
                    override fun onSuccess(data: Any, msg: String) {
                        mView?.onUpLoadSuccess(isOneKey, msg, uploadFileName)
                    }

                    override fun onError(error: String) {
                        mView?.onFailed(error, uploadFileName)
                    }

                    // A token refresh is forwarded without the file names, unlike success and
                    // error.
                    override fun onTokenRefresh() {
                        mView?.onTokenRefresh()
                    }
                })
    }

    /**
     * Expands each draft into one FileUploadRequest for its main file followed by one per detail,
     * all with the draft's id as model_id. A draft with two details yields three rows. block gets
     * true when the save transaction succeeds and false when it fails.
     */
    fun saveUploadRequest(selectIds: List<Long>, list: List<MonitorModel>, block: (Boolean)->Unit) {
        val uploadFileRequests = ArrayList<FileUploadRequest>()
        list.forEach {
            val fileRequest = FileUploadRequest()
            fileRequest.user_id = it.monitor_user_id
            fileRequest.file_name = it.main_file_name
            fileRequest.file_path = it.main_file_path
            fileRequest.file_type = it.main_file_type
            fileRequest.model_id = it.id
            uploadFileRequests.add(fileRequest)
            it._details?.let {
                it.forEach { imagesBean ->
                    val detailFileRequest = FileUploadRequest()
                    // Detail rows copy user and model id from the main row, which ties them to the
                    // same draft.
                    detailFileRequest.user_id = fileRequest.user_id
                    detailFileRequest.model_id = fileRequest.model_id
                    detailFileRequest.file_name = imagesBean.detail_file_name
                    detailFileRequest.file_path = imagesBean.detail_file_path
                    detailFileRequest.file_type = imagesBean.detail_file_type

                    uploadFileRequests.add(detailFileRequest)
                }
            }
        }
        // executeSync runs the transaction on the calling thread instead of queueing it. Each row
        // is written by its own save() inside the single transaction.
        FlowManager.getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(ProcessModelTransaction
                .Builder<FileUploadRequest>({ t: FileUploadRequest, _: DatabaseWrapper -> t.save() })
                .addAll(uploadFileRequests).build())
                .success { _ -> block(true) }
                .error { transaction: Transaction, _: Throwable -> transaction.transaction(); block(false) }
                .build().executeSync()
    }
}
