/*
 * Handles the copy action from an image preview for one draft item. It builds an album list chosen
 * by the hosting activity's monitorType and opens ImageHandleActivity with that list. The
 * activity, the item's adapter position and the optional MonitorDetailModel are fixed at
 * construction, so one listener serves one row. Every branch runs the loop that sets
 * main_file_type = 1 before launching. Every launch passes the copied url as "path", together with
 * mf_id and qrcode_str read from the adapter row at position.
 */
package com.velrovo.smjc.ui.task.head.activity

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.ImageHandleActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.widget.previewlibrary.loader.CopyLietener

import org.jetbrains.anko.startActivity

/**
 * position must still be a valid index into activity.imageAdapter.dataList when onCopy runs,
 * because every branch reads mf_id and qrcode_str from that row. item is read only in the
 * monitorType 1 and 3009 branch, where a null item sends a null monitorDetailModel.
 */
class DraftDataEditActivityItemCopyListener(
    private val activity: DraftDataEditActivity,
    private val position: Int,
    private val item: MonitorDetailModel?
) : CopyLietener {
    /**
     * type is not read, and url is forwarded unchanged as the "path" extra. The branches are
     * tested in order: for example, 3001 reaches the origin_type check, and a type matched by no
     * branch ends in the final else.
     */
    override fun onCopy(type: Int?, url: String?) {
        // Only the final else branch uses this empty list. The 4/11 and 3001 branches declare
        // their own list, which shadows this one.
        val list: List<TaskUploadPhotoListModel> = emptyList()
        if (activity.monitorType == 4 || activity.monitorType == 11) {
            // A missing wj_link extra becomes the text "null" through toString, not a Kotlin null,
            // before it reaches getSolePhotoData.
            val urls = (activity.intent.getStringExtra("wj_link") as String?).toString()
            // The user_id cast needs an Int cached under that key; a missing or non-Int value
            // throws here before any activity starts. The third argument is 4 for both monitorType
            // 4 and 11.
            val list = DataArrangement.getSolePhotoData(
                urls,
                ACache.get(activity.mContext).getAsObject("user_id") as Int, 4, activity.advertTaskId,
                activity.intent.getIntExtra("media_area", 0),
                activity.intent.getIntExtra("media_id", 0),
                activity.intent.getIntegerArrayListExtra("media_ids")
            )
            // Marking is done in place on the returned entries, just before they go into the
            // intent.
            list.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                "albumsList" to list,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType, "path" to url,
                "media_area" to activity.intent.getIntExtra("media_area", 0),
                "media_id" to activity.intent.getIntExtra("media_id", 0),
                "media_ids" to activity.intent.getIntegerArrayListExtra("media_ids"),
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )

        } else if (activity.monitorType == 8 || activity.monitorType == 2) {
            // monitorType 8 and 2 both ask handAlbums for type 2, keyed by the task id.
            val photoDatas = activity.mPresenter.handAlbums(
                activity.advertTaskId,
                ACache.get(activity.mContext).getAsObject("user_id") as Int, 2
            )
            photoDatas.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                "albumsList" to photoDatas,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType, "path" to url,
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )
        } else if (activity.monitorType == 3) {
            // Same call as the 8/2 branch, but with type 3 to match monitorType 3.
            val photoDatas = activity.mPresenter.handAlbums(
                activity.advertTaskId,
                ACache.get(activity.mContext).getAsObject("user_id") as Int, 3
            )
            photoDatas.forEach {
                it.main_file_type = 1
            }

            activity.startActivity<ImageHandleActivity>(
                "albumsList" to photoDatas,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType, "path" to url,
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )

        } else if (activity.monitorType == 1 || activity.monitorType == 3009) {

            // monitorType 1 and 3009 key the albums by the package id from the intent instead of
            // the task id. An absent package id arrives as 0, and absent names arrive as the text
            // "null" through toString.
            val photoDatas =
                activity.mPresenter.handAlbumsIssue(
                    activity.intent.getIntExtra("monitor_package_id", 0),
                    ACache.get(activity.mContext).getAsObject("user_id") as Int,
                    1,
                    activity.intent.getStringExtra("monitor_company_name").toString(),
                    activity.intent.getStringExtra("monitor_package_name").toString()
                )
            photoDatas.forEach {
                it.main_file_type = 1
            }
            // Only this launch forwards the three package extras and item?.id under
            // monitorDetailModel.
            activity.startActivity<ImageHandleActivity>(
                "albumsList" to photoDatas,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType,
                "monitorDetailModel" to item?.id,
                "path" to url,
                "monitor_company_name" to activity.intent.getStringExtra("monitor_company_name")
                    .toString(),
                "monitor_package_name" to activity.intent.getStringExtra("monitor_package_name")
                    .toString(),
                "monitor_package_id" to activity.intent.getIntExtra("monitor_package_id", 0),
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )

        } else if (activity.monitorType == 3001) {
            // For 3001 the source depends on origin_type: 2 reuses the handAlbums type 2 path. Any
            // other value, including the default 0 when the extra is missing, takes the wj_link
            // path with type 4. Both launches forward origin_type.
            if (activity.intent.getIntExtra("origin_type", 0) == 2) {
                val photoDatas = activity.mPresenter.handAlbums(
                    activity.advertTaskId,
                    ACache.get(activity.mContext).getAsObject("user_id") as Int, 2
                )
                photoDatas.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>(
                    "albumsList" to photoDatas,
                    "album_name" to activity.album_name,
                    "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                    "task_id" to activity.advertTaskId,
                    "task_type" to activity.advertTaskType, "path" to url,
                    "origin_type" to activity.intent.getIntExtra("origin_type", 0),
                    "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                    "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
                )
            } else {
                // Builds the list the same way as the 4/11 branch, but the launch below sends
                // origin_type instead of the media extras.
                val urls = activity.intent.getStringExtra("wj_link").toString()
                val list = DataArrangement.getSolePhotoData(
                    urls,
                    ACache.get(activity.mContext).getAsObject("user_id") as Int,  4,
                    activity.advertTaskId,
                    activity.intent.getIntExtra("media_area", 0),
                    activity.intent.getIntExtra("media_id", 0),
                    activity.intent.getIntegerArrayListExtra("media_ids")
                )
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list,
                    "album_name" to activity.album_name,
                    "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                    "task_id" to activity.advertTaskId,
                    "task_type" to activity.advertTaskType, "path" to url,
                    "origin_type" to activity.intent.getIntExtra("origin_type", 0),
                    "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                    "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
                )
            }
        } else if (activity.monitorType == 5) {
            // monitorType 5, 3010 and 3011 reuse the static KanCameraActivity.albumsList instead
            // of building a list. main_file_type is therefore set on entries shared with that
            // class, and that shared list is what goes into the intent.
            KanCameraActivity.albumsList.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                "albumsList" to KanCameraActivity.albumsList,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType, "path" to url,
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )
        } else if (activity.monitorType == 3010) {
            // Same steps as the monitorType 5 branch.
            KanCameraActivity.albumsList.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                "albumsList" to KanCameraActivity.albumsList,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType, "path" to url,
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )
        } else if (activity.monitorType == 3011) {
            KanCameraActivity.albumsList.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                "albumsList" to KanCameraActivity.albumsList,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType, "path" to url,
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )
        } else {
            // The list is empty here, so this loop does nothing and ImageHandleActivity receives
            // no album entries.
            list.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                "albumsList" to list,
                "album_name" to activity.album_name,
                "monitor_type" to activity.monitorType, "monitor_id" to activity.monitorId,
                "task_id" to activity.advertTaskId,
                "task_type" to activity.advertTaskType, "path" to url,
                "mf_id" to activity.imageAdapter.dataList[position].mf_id,
                "qrcode_str" to activity.imageAdapter.dataList[position].qrcode_str
            )
        }
    }
}
