/*
 * Turns locally stored monitor records into one batch upload and reports the outcome to the view.
 * uploadDraftData maps each MonitorModel to an UploadRequest. The request carries the record's
 * capture location, monitor fields, a type and task id resolved from the call's arguments, and an
 * image list. It also collects the record ids in the same order. newMath then posts the whole
 * batch in a single request. On success it gives the view the isOneKey flag, the server message
 * and those ids; errors and token refresh go to the matching view callbacks.
 */
package com.velrovo.smjc.presenter.camera

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.Image
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.FileUploadView

class FileUploadPresenter : BasePresenter<FileUploadView>() {
    /**
     * 上传任务
     * 本地模式下的
     * 平台任务上传和品牌任务新建上传
     * task_id 平台任务使用id
     * task_type 品牌任务  1。项目 2，互动
     * 平台需要任务信息
     */
    fun uploadDraftData(
        task_type: Int,
        task_id: Int,
        list: List<MonitorModel>,
        isOneKey: Boolean
    ) {
        // Requests and ids are filled in step, one pair per record, so the ids reported on success
        // line up with the requests sent.
        val l = ArrayList<UploadRequest>()
        val ids = ArrayList<Long>()
        list.forEach {
            val uploadRequest = UploadRequest()
            ids.add(it.id)
            uploadRequest.lat = it.capture_lat
            uploadRequest.lng = it.capture_lng
            uploadRequest.region_name = it.capture_region_name
            uploadRequest.area = it.capture_area
            uploadRequest.local_address = it.capture_address
            uploadRequest.street = it.capture_street
            uploadRequest.township = it.capture_country
            uploadRequest.address = it.monitor_address
            uploadRequest.station = it.monitor_station
            uploadRequest.media_area = it.media_area
            uploadRequest.media_id = it.media_id
            // A positive task_id replaces every record's own task id. For example, task_id 12
            // sends uuid 12 for all records, while 0 or a negative value keeps each
            // monitor_task_id.
            uploadRequest.uuid = if (task_id > 0) task_id else it.monitor_task_id
            uploadRequest.p_id = it.monitor_package_id
            uploadRequest.type =
                if (it.monitor_type == 5) task_type else it.monitor_type //本地任务时如果从日常采集新建任务(monitor_type = 5)，进行采集，采集完成提交任务时，后台返回的 type 为 MonitorType
            uploadRequest.data_type = it.main_file_type
            uploadRequest.remark = it.main_file_remark
            uploadRequest.audio = it.main_video_file_name
            uploadRequest.abnormal = it.abnormal
            uploadRequest.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss",  it.monitor_time)

            val list1 = ArrayList<Image>()
            // The main file always comes first and is marked 1. Detail files follow marked 0, and
            // each one's size is read from disk at this moment.
            list1.add(
                Image(
                    1,
                    it.main_file_name,
                    it.main_file_type,
                    it.add_time,
                    CameraCapturePresenter.getFormatSize(it.main_file_path)
                )
            )
            // When _details is null, the request carries only the main image.
            it._details?.forEach { detail ->
                list1.add(
                    Image(
                        0,
                        detail.detail_file_name,
                        detail.detail_file_type,
                        detail.add_time,
                        CameraCapturePresenter.getFormatSize(detail.detail_file_path)
                    )
                )
            }
            uploadRequest.images = list1
            l.add(uploadRequest)
        }
        // An empty input list still reaches newMath and posts a request with an empty batch.
        newMath(l, isOneKey, ids)

    }

    fun newMath(uploadList: List<UploadRequest>, isOneKey: Boolean, uploadIds: List<Long>) {
        HttpUtils.upAloneLoadMonitorData(
            DataUploadRequest(uploadList),
            object : ResponseListener<Any> {
                override fun onSuccess(data: Any, msg: String) {
                    // The response data is ignored, and only the message plus the ids of the
                    // submitted records reach the view.
                    mView?.onUpLoadSuccess(isOneKey, msg, uploadIds)

                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                    mView?.onTokenRefresh()
                }

            })
    }
}
