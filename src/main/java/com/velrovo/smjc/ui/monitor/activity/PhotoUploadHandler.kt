/*
 * Turns a finished FileUploadRequest into a MonitorDetailModel for the preview activity's monitor,
 * stamped with the current local time, and saves it. Only when save() returns true is the record
 * appended to the detail adapter's list, the list redrawn, a BaseEvent with the monitor type
 * posted, and the list set as _details of the banner page currently shown.
 */
package com.velrovo.smjc.ui.monitor.activity

import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.util.TimeFormatUtil
import org.greenrobot.eventbus.EventBus

internal class PhotoUploadHandler(private val activity: KanPhotoPreviewActivity) :
    (FileUploadRequest) -> Unit {
    override fun invoke(it: FileUploadRequest) {
        val detail = MonitorDetailModel()
        detail.mf_id = activity.monitorId
        detail.detail_file_name = it.file_name
        detail.detail_file_path = it.file_path
        detail.detail_file_type = it.file_type
        detail.add_time = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())

        if (detail.save()) {
            activity.imageDetailAdapter.dataList.add(detail)
            activity.imageDetailAdapter.notifyDataSetChanged()
            EventBus.getDefault().post(BaseEvent(activity.monitorType))
            activity.previewAdapter.getData(activity.previewBanner.currentItem)._details = (
                activity.imageDetailAdapter.dataList
            )
        }



    }
}
