/*
 * Handles the preview's copy action by building a list of TaskUploadPhotoListModel entries,
 * flagging every entry with main_file_type = 1 and opening ImageHandleActivity with that list. All
 * state is read from the CameraPreviewActivity; the listener keeps only the row position and the
 * optional MonitorDetailModel it was built with. activity.monitorType picks where the list comes
 * from: DataArrangement.getSolePhotoData, the presenter's handAlbums or handAlbumsIssue, or
 * KanCameraActivity.albumsList. Every branch passes the album and task fields, the copied url as
 * "path", and the mf_id and qrcode_str of the adapter row at position. Some branches add extra
 * keys for media, monitor package or origin_type.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.ImageHandleActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.widget.previewlibrary.loader.CopyLietener

import org.jetbrains.anko.startActivity

/**
 * Function:复制事件
 */
class CameraPreviewCopyListener(private val activity: CameraPreviewActivity, private val position: Int, private val item: MonitorDetailModel?) : CopyLietener {
    /**
     * Only url is used; type is ignored. The position is fixed when the listener is built, so rows
     * removed from imageDetailAdapter.dataList since then can make dataList[position] point at
     * another row or throw IndexOutOfBoundsException.
     */
    override fun onCopy(type: Int?, url: String?) {
        // Only the final else branch leaves this empty, so unmatched monitor types open
        // ImageHandleActivity with an empty album list.
        var list: List<TaskUploadPhotoListModel> = emptyList()

        // The branches are checked in order and the first match wins. 3001 reaches its own branch
        // only because none of the earlier values match it.
        if (activity.monitorType == 4) {

            // The user_id cache entry is cast with as Int, so a null or non-Int value throws
            // before any list is built. Wrapping wj_link in a string template turns a missing
            // extra into the text "null". The media extras fall back to 0 when absent.
            list = DataArrangement.getSolePhotoData("${activity.intent.getStringExtra("wj_link")}", ACache.get(activity.mContext).getAsObject("user_id") as Int,
                    activity.monitorType, activity.advertTaskId, activity.intent.getIntExtra("media_area", 0), activity.intent.getIntExtra("media_id", 0), activity.intent.getIntegerArrayListExtra("media_ids"))

            // This sets the flag on the returned objects in place. It is repeated in every branch
            // so the receiving screen always sees main_file_type 1.
            list.forEach {
                it.main_file_type = 1
            }

            // Only this branch and the origin_type-2 sub-branch of 3001 forward the media_area,
            // media_id and media_ids extras to ImageHandleActivity.
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "path" to url
                    , "media_area" to activity.intent.getIntExtra("media_area", 0)
                    , "media_id" to activity.intent.getIntExtra("media_id", 0)
                    , "media_ids" to activity.intent.getIntegerArrayListExtra("media_ids")
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
            )

        } else if (activity.monitorType == 8 || activity.monitorType == 2) {

            // Both 8 and 2 ask the presenter for albums with the literal 2 as the last argument,
            // not the current monitorType.
            list = activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int, 2)

            list.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "path" to url
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
            )

        } else if (activity.monitorType == 3) {

            // This is the same call as above except that the last argument is 3.
            list = activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int, 3)
            list.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "path" to url
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
            )

        } else if (activity.monitorType == 1 || activity.monitorType == 3009) {
            // The list is built from the monitor package extras instead of advertTaskId. A missing
            // monitor_package_id becomes 0, and missing name extras become the text "null".
            list = activity.mPresenter.handAlbumsIssue(activity.intent.getIntExtra("monitor_package_id", 0), ACache.get(activity.mContext).getAsObject("user_id") as Int,
                    1, "${activity.intent.getStringExtra("monitor_company_name")}"
                    , "${activity.intent.getStringExtra("monitor_package_name")}")
            list.forEach {
                it.main_file_type = 1
            }
            // This is the only branch that forwards the constructor's item, and it sends only its
            // id. When item is null the "monitorDetailModel" extra is null.
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "monitorDetailModel" to item?.id
                    , "path" to url
                    , "monitor_company_name" to "${activity.intent.getStringExtra("monitor_company_name")}"
                    , "monitor_package_name" to "${activity.intent.getStringExtra("monitor_package_name")}"
                    , "monitor_package_id" to activity.intent.getIntExtra("monitor_package_id", 0)
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str)
        } else if (activity.monitorType == 3001) {
            // With origin_type 2, 3001 builds its list like monitor types 8 and 2. Any other
            // value, including the default 0, builds it like monitor type 4.
            if (activity.intent.getIntExtra("origin_type", 0) == 2) {
                list = activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int, 2)
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>(
                        "albumsList" to list
                        , "album_name" to activity.albumName
                        , "monitor_type" to activity.monitorType
                        , "monitor_id" to activity.monitorId
                        , "task_id" to activity.advertTaskId
                        , "task_type" to activity.advertTaskType
                        , "path" to url
                        , "origin_type" to activity.intent.getIntExtra("origin_type", 0)
                        , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                        , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
                )
            } else {
                // The literal 4 is passed as the monitor type, so a 3001 screen gets a list built
                // as for type 4. The monitor_type extra sent below still carries 3001.
                list = DataArrangement.getSolePhotoData("${activity.intent.getStringExtra("wj_link")}", ACache.get(activity.mContext).getAsObject("user_id") as Int,
                        4, activity.advertTaskId, activity.intent.getIntExtra("media_area", 0), activity.intent.getIntExtra("media_id", 0), activity.intent.getIntegerArrayListExtra("media_ids"))
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>(
                        "albumsList" to list
                        , "album_name" to activity.albumName
                        , "monitor_type" to activity.monitorType
                        , "monitor_id" to activity.monitorId
                        , "task_id" to activity.advertTaskId
                        , "task_type" to activity.advertTaskType
                        , "path" to url
                        , "origin_type" to activity.intent.getIntExtra("origin_type", 0)
                        , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                        , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
                )
            }
        } else if (activity.monitorType == 5) {
            // The list is the shared companion list of KanCameraActivity, so the flag set below
            // changes those shared entries, and the change persists after this screen closes.
            list = KanCameraActivity.albumsList
            list.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "path" to url
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
            )
        } else if (activity.monitorType == 3010) {
            // This branch is identical to the monitorType 5 branch.
            list = KanCameraActivity.albumsList
            list.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "path" to url
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
            )
        } else if (activity.monitorType == 3011) {
            // This branch is identical to the monitorType 5 branch.
            list = KanCameraActivity.albumsList
            list.forEach {
                it.main_file_type = 1
            }
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "path" to url
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
            )
        } else {
            // The list is still empty here, so this loop does nothing.
            list.forEach {
                it.main_file_type = 1
            }
            // origin_type is forwarded here too, and defaults to 0 when the extra is absent.
            activity.startActivity<ImageHandleActivity>(
                    "albumsList" to list
                    , "album_name" to activity.albumName
                    , "monitor_type" to activity.monitorType
                    , "monitor_id" to activity.monitorId
                    , "task_id" to activity.advertTaskId
                    , "task_type" to activity.advertTaskType
                    , "path" to url
                    , "origin_type" to activity.intent.getIntExtra("origin_type", 0)
                    , "mf_id" to activity.imageDetailAdapter.dataList[position].mf_id
                    , "qrcode_str" to activity.imageDetailAdapter.dataList[position].qrcode_str
            )
        }
    }

}
