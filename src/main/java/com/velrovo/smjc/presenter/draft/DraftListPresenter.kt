/*
 * Reads saved MonitorModel drafts from the local DBFlow database and either uploads them or
 * records them as file upload jobs. Each query method joins its filters with AND, always keeps
 * only rows whose type_visible is null or empty, sorts by id descending, runs asynchronously and
 * passes the list to the view's onLoadData. uploadDraftData turns every draft and its details into
 * an UploadRequest with image entries and sends them all in one call. saveUploadRequest stores one
 * FileUploadRequest per draft in a single transaction and reports the outcome through a callback.
 * View callbacks go through mView?, so results are dropped if no view is attached.
 */
package com.velrovo.smjc.presenter.draft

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
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.drafit.DraftListView
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction

/**
 * Presenter for DraftListView; every query here reports through the same onLoadData callback, so
 * the view cannot tell which method produced a list.
 */
class DraftListPresenter : BasePresenter<DraftListView>() {

    fun getKSDraftData(user_id: Int, type: Int) {
        // The inner OR group is a single condition, so a row must match user and type and have
        // type_visible null or the empty string; for example, user 4 and type 2 return only
        // visible drafts of that user and type.
        val clause = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`("")))
        // Passing false to orderBy sorts by id descending, so the newest draft comes first;
        // async() moves the query off the calling thread and the callback then forwards the result
        // list.
        SQLite.select().from(MonitorModel::class.java)
                .where(clause)
                .orderBy(MonitorModel_Table.id, false)
                .async()
                .queryListResultCallback { transaction, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
    }

    /**
     * Same filter as the method above, further restricted to drafts of one task id.
     */
    fun getTaskHandDraftData(user_id: Int, type: Int, task_id: Int) {
        val clause1 = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`("")))
        SQLite.select().from(MonitorModel::class.java)
                .where(clause1)
                .orderBy(MonitorModel_Table.id, false)
                .async()
                .queryListResultCallback { transaction, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
    }

    /**
     * Builds exactly the same clause as getTaskHandDraftData; only the caller differs.
     */
    fun getTaskReportDraftData(user_id: Int, type: Int, task_id: Int) {
        val clause2 = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`("")))
        SQLite.select().from(MonitorModel::class.java)
                .where(clause2)
                .orderBy(MonitorModel_Table.id, false)
                .async()
                .queryListResultCallback { transaction, tResult ->
                    mView?.onLoadData(tResult)
                }.execute()
    }

    fun getTaskAdvertDraftData(user_id: Int, type: Int, task_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?) {
        // A null or empty media_ids list falls back to matching the single media_id; otherwise
        // media_id is ignored and the list is used, e.g. media_ids [3, 7] gives media_id IN (3,
        // 7).
        if (media_ids == null || media_ids.isEmpty()) {
            val clause3 = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")))
            SQLite.select().from(MonitorModel::class.java)
                    .where(clause3)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { transaction, tResult ->
                        mView?.onLoadData(tResult)
                    }.execute()
        } else {
            val clause3 = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")))
            SQLite.select().from(MonitorModel::class.java)
                    .where(clause3)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { transaction, tResult ->
                        mView?.onLoadData(tResult)
                    }.execute()
        }
    }

    fun getTaskSnapDraftData(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?) {
        // Picks one of three filters: media_area above 0 with a non-empty list uses IN; media_area
        // above 0 with media_id above 0 uses equality; anything else drops every media filter. For
        // example, media_area 2, media_ids null and media_id 0 reach the last branch. No branch
        // filters on task id.
        if (media_area > 0 && media_ids != null && media_ids.isNotEmpty()) {
            val clause3 = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")))
            SQLite.select().from(MonitorModel::class.java)
                    .where(clause3)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { transaction, tResult ->
                        mView?.onLoadData(tResult)
                    }.execute()
        } else if (media_area > 0 && media_id > 0) {
            val clause3 = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")))
            SQLite.select().from(MonitorModel::class.java)
                    .where(clause3)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { transaction, tResult ->
                        mView?.onLoadData(tResult)
                    }.execute()
        } else {
            // Fallback with only user, type and visibility, so it returns every visible draft of
            // that type for the user.
            val clause3 = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.`is`("")))
            SQLite.select().from(MonitorModel::class.java)
                    .where(clause3)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { transaction, tResult ->
                        mView?.onLoadData(tResult)
                    }.execute()
        }
    }

    /**
     * 上传草稿
     */
    fun uploadDraftData(task_type: Int, task_id: Int, list: MutableList<MonitorModel>, isOneKey: Boolean) {
        // One request per draft, in the same order as the input list.
        val upDataList = ArrayList<UploadRequest>()
        // Parallel list of main file names, handed to the view with either outcome so it can find
        // the drafts that were sent.
        val uploadFileName = ArrayList<String>()
        list.forEach {
            //上传的文件名列表,用来确认每个照片上传结果的状态
            val upData = UploadRequest()
            uploadFileName.add(it.main_file_name)
            upData.lat = it.capture_lat
            upData.lng = it.capture_lng
            upData.region_name = it.capture_region_name
            upData.area = it.capture_area
            upData.local_address = it.capture_address
            upData.street = it.capture_street
            upData.township = it.capture_country
            upData.address = it.monitor_address
            upData.station = it.monitor_station
            upData.media_area = it.media_area
            upData.media_id = it.media_id
            // A positive task_id overrides the draft's own task id; with task_id 0 each draft
            // keeps its monitor_task_id.
            upData.uuid = if (task_id > 0) task_id else it.monitor_task_id

            upData.p_id = it.monitor_package_id
            // Drafts stored with monitor_type 5 are sent with the caller's task_type; all other
            // types pass through unchanged.
            upData.type = if (it.monitor_type == 5) task_type else it.monitor_type
            upData.data_type = it.main_file_type
            upData.remark = it.main_file_remark
            upData.audio = it.main_video_file_name
            upData.abnormal = it.abnormal

            // monitor_time is formatted as a date-time string in the pattern given here.
            upData.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", it.monitor_time)

            val imgList = ArrayList<Image>()
            // The main file is always the first image and is tagged 1; each detail file follows,
            // tagged 0. The size value comes from CameraCapturePresenter.getFormatSize applied to
            // the file path.
            imgList.add(Image(1, it.main_file_name, it.main_file_type, it.add_time,
                    CameraCapturePresenter.getFormatSize(it.main_file_path)))
            // A null _details list adds nothing, leaving the main image alone.
            it._details?.forEach { data ->
                val image = Image(0, data.detail_file_name, data.detail_file_type, data.add_time,
                        CameraCapturePresenter.getFormatSize(data.detail_file_path))
                imgList.add(image)
            }
            upData.images = imgList
            upDataList.add(upData)
        }
        // All drafts go out in one request, so success or failure applies to the whole batch, not
        // to single drafts.
        HttpUtils.upAloneLoadMonitorData(DataUploadRequest(upDataList), object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                // isOneKey is passed back unchanged so the view can tell which kind of upload
                // finished.
                mView?.onUpLoadSuccess(isOneKey, msg, uploadFileName)
            }

            override fun onError(error: String) {
                mView?.onFailed(error, uploadFileName)
            }

            // Token refresh is forwarded to the view without retrying the upload.
            override fun onTokenRefresh() {
                mView?.onTokenRefresh()
            }
        })
    }

    fun saveUploadRequest(selectIds: List<Long>, list: MutableList<MonitorModel>, block: (Boolean) -> Unit) {
        val cache = mutableListOf<FileUploadRequest>()
        // Each draft becomes one upload job; model_id keeps the draft's row id so the job can be
        // linked back to it.
        list.forEach {
            val upReq = FileUploadRequest()
            upReq.user_id = it.monitor_user_id
            upReq.file_name = it.main_file_name
            upReq.file_path = it.main_file_path
            upReq.file_type = it.main_file_type
            upReq.model_id = it.id
            cache.add(upReq)
        }
        // The jobs are written to the AppDatabase instance configured in DBFlow.
        val databases = FlowManager.getDatabase(AppDatabase::class.java)
        // ProcessModelTransaction calls save() on every cached request inside one database
        // transaction.
        val transaction = databases.beginTransactionAsync(ProcessModelTransaction.Builder<FileUploadRequest> { model, _ ->
            model.save()
        }.addAll(cache).build())
        // executeSync runs the transaction on the calling thread, so block is called before this
        // method returns.
        transaction.success { _ ->
            block(true)
        }.error { transaction, error ->
            transaction.transaction()
            // When the transaction fails, the caller is told false.
            block(false)
        }.build().executeSync()
    }
}
