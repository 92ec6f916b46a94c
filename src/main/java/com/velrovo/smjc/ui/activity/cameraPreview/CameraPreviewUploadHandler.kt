/*
 * Invoked with a FileUploadRequest for a new image: it copies the file into the app's filesDir and
 * saves a MonitorDetailModel row linked to the activity's monitorId. Only when the save succeeds
 * does it append the row to the adapter's dataList and the activity's imglist. It then
 * reconfigures the adapter, stores the list on the current banner page and posts refresh events.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.util.TimeFormatUtil
import org.greenrobot.eventbus.EventBus

/**
 * Function:拼图上传回调
 */
class CameraPreviewUploadHandler(private val activity: CameraPreviewActivity) : (FileUploadRequest) -> Unit {
    override fun invoke(it: FileUploadRequest) {

        val item = MonitorDetailModel()
        val path = activity.mContext!!.filesDir.toString()
        // This keeps the text after the last "/", so "/a/b/c.jpg" gives "c.jpg". A path with no
        // "/" gives lastIndexOf -1 plus 1 = 0, so the whole string is kept.
        val filename = it.file_path.substring(it.file_path.lastIndexOf("/") + 1)
        val file_path_new = "$path/$filename"
        activity.copyFile(it.file_path, file_path_new)
        item.mf_id = activity.monitorId
        item.detail_file_name = it.file_name
        item.detail_file_path = file_path_new
        item.detail_file_type = it.file_type
        item.add_time = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        // save() reports success as a Boolean. On false, nothing in memory changes and no events
        // are posted, though the file was already copied.
        val result = item.save()
        if (result) {
            activity.imageDetailAdapter.dataList.add(item)
            activity.imglist.add(item)
            activity.imageDetailAdapter.notifyDataSetChanged()
            // The row count after the append picks the setup. With five or more rows the adapter
            // uses setItemCount() and then setItemCount(1). With four or fewer it uses
            // setItemCountWithAddRow() and then setItemCount(0). Both reload from imglist.
            if (activity.imageDetailAdapter.dataList.size > 4) {
                activity.imageDetailAdapter.setItemCount()
                activity.imageDetailAdapter.setData(activity.imglist)
                activity.imageDetailAdapter.setItemCount(1)
            } else {
                activity.imageDetailAdapter.setItemCountWithAddRow()
                activity.imageDetailAdapter.setData(activity.imglist)
                activity.imageDetailAdapter.setItemCount(0)
            }
            activity.imageDetailAdapter.notifyDataSetChanged()
            // The page is looked up by the banner's current index, so the adapter list is attached
            // to whichever page is on screen.
            activity.previewAdapter.getData(activity.previewBanner.currentItem)._details = (activity.imageDetailAdapter.dataList)
            //发送刷新事件
            EventBus.getDefault().post(BaseEvent(activity.monitorType))
            // The second refresh event always uses REFRESH_KAN_MAKEUP, whatever the monitorType.
            EventBus.getDefault().post(BaseEvent(BaseEvent.REFRESH_KAN_MAKEUP))

        }

    }
}
