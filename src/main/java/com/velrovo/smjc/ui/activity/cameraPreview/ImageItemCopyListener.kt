/*
 * Handles the copy action in the camera preview by building an album list for ImageHandleActivity
 * and starting that activity with the current photo's path. The album source depends on
 * activity.monitorType: the presenter's handAlbums or handAlbumsIssue,
 * DataArrangement.getSolePhotoData, or the shared KanCameraActivity.albumsList. Every branch sets
 * main_file_type to 1 on each album entry before launching. Each branch also passes the mf_id and
 * qrcode_str of the entry at position in the activity's imageDetailAdapter. The listener reads the
 * activity's fields and intent extras when onCopy runs, so these must already be set up by then.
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
 * position must index a MonitorDetailModel in imageDetailAdapter.dataList, because every branch
 * casts that entry. item is read only in the monitor type 1 and 3009 branch, and it may be null
 * there.
 */
class ImageItemCopyListener(private val activity: CameraPreviewActivity,private val position:Int,private val item:MonitorDetailModel?) : CopyLietener {
    override fun onCopy(type: Int?, url: String?) {
        // Starts empty. It is reassigned only by the presenter-backed branches and by the non-2
        // origin path of 3001. The type 4 branch uses its own local list, and the else branch
        // passes this empty list unchanged.
        var albumsList= emptyList<TaskUploadPhotoListModel>()
        when {
            activity.monitorType==4->
            {
                // getAsObject("user_id") is cast with as Int, so a missing or non-Int cached value
                // throws before any intent is built. The wj_link template turns a missing extra
                // into the text "null", and absent media extras default to 0.
                val list= DataArrangement.getSolePhotoData("${activity.intent.getStringExtra("wj_link")}", ACache.get(activity.mContext)
                        .getAsObject("user_id") as Int,4,activity.advertTaskId,activity.intent.getIntExtra("media_area",0),activity.intent.getIntExtra("media_id",0),activity.intent.getIntegerArrayListExtra("media_ids"))
                // The loop variable shadows the constructor's item, so this marks the album
                // entries and not the model that was passed in.
                for (item in list) {
                    item.main_file_type=1
                }
                // Apart from the 3001 paths, this is the only branch that forwards media_area,
                // media_id and media_ids to ImageHandleActivity.
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.albumName,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url
                        ,"media_area" to activity.intent.getIntExtra("media_area",0),"media_id" to activity.intent.getIntExtra("media_id",0),"media_ids" to activity.intent.getIntegerArrayListExtra("media_ids")
                        ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
            // Types 8 and 2 share one path that loads the presenter's albums for the task, with 2
            // as the final argument.
            activity.monitorType==8||activity.monitorType==2 ->
            {
                albumsList=activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext)
                        .getAsObject("user_id") as Int,2)
                        for (item in albumsList) {
                            item.main_file_type=1
                        }
                activity.startActivity<ImageHandleActivity>("albumsList" to albumsList,
                        "album_name" to activity.albumName,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url,
                        "mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
            // Same as the 8/2 path, except that handAlbums receives 3 as its last argument.
            activity.monitorType==3->
            {
                albumsList=activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext)
                        .getAsObject("user_id") as Int,3)
                for (item in albumsList) {
                    item.main_file_type=1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to albumsList,
                        "album_name" to activity.albumName,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url,
                        "mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
            // Here the albums are keyed by monitor_package_id instead of the task id, and this
            // value defaults to 0 when the extra is absent.
            activity.monitorType==1||activity.monitorType==3009->
            {
                // The company and package names pass through string templates, so an absent extra
                // arrives as the literal text "null", both here and in the extras forwarded below.
                albumsList=activity.mPresenter.handAlbumsIssue(activity.intent.getIntExtra("monitor_package_id",0),
                        ACache.get(activity.mContext).getAsObject("user_id") as Int,
                        1,"${activity.intent.getStringExtra("monitor_company_name")}","${activity.intent.getStringExtra("monitor_package_name")}")
                for (item in albumsList) {
                    item.main_file_type=1
                }
                // item?.id refers to the constructor parameter, because the loop variable is out
                // of scope here. A null model sends a null monitorDetailModel extra.
                activity.startActivity<ImageHandleActivity>("albumsList" to albumsList,"album_name" to activity.albumName,"monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"monitorDetailModel" to item?.id,"path" to url
                        ,"monitor_company_name" to "${activity.intent.getStringExtra("monitor_company_name")}"
                        ,"monitor_package_name" to "${activity.intent.getStringExtra("monitor_package_name")}"
                        ,"monitor_package_id" to activity.intent.getIntExtra("monitor_package_id",0)
                        ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
            activity.monitorType==3001->
            {
                // An origin_type of 2 reuses the handAlbums call with 2 from the 8/2 branch. Any
                // other value, including the default 0 when the extra is missing, takes the
                // getSolePhotoData path used by type 4. Both paths forward origin_type.
                if (activity.intent.getIntExtra("origin_type",0)==2)
                {
                    albumsList=activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext)
                            .getAsObject("user_id") as Int,2)
                    for (item in albumsList) {
                        item.main_file_type=1
                    }
                    activity.startActivity<ImageHandleActivity>("albumsList" to albumsList,"album_name" to activity.albumName,"monitor_type" to activity.monitorType,
                            "monitor_id" to activity.monitorId,
                            "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url
                            ,"origin_type" to activity.intent.getIntExtra("origin_type",0)
                            ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                            ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                    )
                }else
                {
                    // This call and its arguments match the type 4 branch, but here the result is
                    // assigned to albumsList instead of a local list.
                    albumsList =DataArrangement.getSolePhotoData("${activity.intent.getStringExtra("wj_link")}", ACache.get(activity.mContext)
                            .getAsObject("user_id") as Int,4,activity.advertTaskId,activity.intent.getIntExtra("media_area",0),activity.intent.getIntExtra("media_id",0),activity.intent.getIntegerArrayListExtra("media_ids"))
                    for (item in albumsList) {
                        item.main_file_type=1
                    }
                    activity.startActivity<ImageHandleActivity>("albumsList" to albumsList,"album_name" to activity.albumName,"monitor_type" to activity.monitorType,
                            "monitor_id" to activity.monitorId,
                            "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url
                            ,"origin_type" to activity.intent.getIntExtra("origin_type",0)
                            ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                            ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                    )
                }
            }
            // Types 5, 3010 and 3011 take their albums from KanCameraActivity.albumsList. The loop
            // changes main_file_type on the shared entries themselves, so other readers of that
            // list see the value 1 afterwards.
            activity.monitorType==5->
            {
                for (item in KanCameraActivity.albumsList) {
                    item.main_file_type=1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to KanCameraActivity.albumsList,"album_name" to activity.albumName,"monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url
                        ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
            // Handled the same way as type 5.
            activity.monitorType==3010->
            {
                for (item in KanCameraActivity.albumsList) {
                    item.main_file_type=1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to KanCameraActivity.albumsList,"album_name" to activity.albumName,"monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url
                        ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
            activity.monitorType==3011->
            {
                for (item in KanCameraActivity.albumsList) {
                    item.main_file_type=1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to KanCameraActivity.albumsList,"album_name" to activity.albumName,"monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url
                        ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
            else->
            {
                // No branch above matched, so albumsList is still the empty list from its
                // declaration and this loop has nothing to mark. origin_type is forwarded as in
                // the 3001 branch.
                for (item in albumsList) {
                    item.main_file_type=1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to albumsList,
                        "album_name" to activity.albumName,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,"task_type" to activity.advertTaskType,"path" to url
                        ,"origin_type" to activity.intent.getIntExtra("origin_type",0)
                        ,"mf_id" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).mf_id
                        ,"qrcode_str" to (activity.imageDetailAdapter.dataList[position] as MonitorDetailModel).qrcode_str
                )
            }
        }
    }
}
