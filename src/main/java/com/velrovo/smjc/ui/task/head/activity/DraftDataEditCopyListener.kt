/*
 * Handles a copy action on one image of the draft edit screen by opening ImageHandleActivity with
 * a photo list chosen by the activity's monitorType. Each branch builds or picks that list and
 * sets main_file_type to 1 on every entry. It then passes the list along with the activity's
 * album, monitor and task fields, the copied url as "path", and the mf_id and qrcode_str of the
 * adapter entry at position. Several branches also read extras from the activity's own intent, so
 * the screen must have been started with them.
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
 * position is an index into activity.imageAdapter.dataList and must still be valid when onCopy
 * runs, since every branch reads that entry; item is only read by the 1/3009 branch, where a null
 * item sends a null "monitorDetailModel".
 */
class DraftDataEditCopyListener(private val activity: DraftDataEditActivity, private val position: Int, private val item: MonitorDetailModel?) : CopyLietener {
    override fun onCopy(type: Int?, url: String?) {
        // model stays empty unless a branch assigns it; the branches for 5, 3010, 3011 and the
        // final else never do.
        var model: List<TaskUploadPhotoListModel> = emptyList()
        // Branches are tested in order and only the first match runs; 2 and 8 share a branch that
        // passes 2 to handAlbums, while 3 has its own branch that passes 3.
        if (activity!!.monitorType == 4||activity!!.monitorType == 11) {
             // The cached "user_id" must be stored as an Int, because a missing entry makes the
             // cast throw. If "wj_link" is absent, toString() on null gives the text "null", and
             // getIntExtra falls back to 0 for "media_area" and "media_id".
             model = DataArrangement.getSolePhotoData((activity.intent.getStringExtra("wj_link") as String?).toString(), ACache.get(activity.mContext).getAsObject("user_id") as Int, 4, activity.advertTaskId, activity.intent.getIntExtra("media_area", 0), activity.intent.getIntExtra("media_id", 0), activity.intent.getIntegerArrayListExtra("media_ids"))
            // main_file_type is set to 1 on every entry before the list is handed on, and the same
            // step repeats in each branch.
            for(i in model){
                i.main_file_type=1
            }
            // Only this branch forwards media_area, media_id and media_ids, read again from the
            // intent with the same defaults that were used to build the list.
            activity.startActivity<ImageHandleActivity>("albumsList" to model, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                    "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                    "path" to url, "media_area" to activity.intent.getIntExtra("media_area", 0),
                    "media_id" to activity.intent.getIntExtra("media_id", 0), "media_ids" to activity.intent.getIntegerArrayListExtra("media_ids"),
                    "mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        } else if (activity!!.monitorType == 8||activity!!.monitorType == 2) {
             // Takes the list from the presenter, which must be non-null here; the last argument
             // is the only difference from the monitorType 3 branch below.
             model = activity.mPresenter!!.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int, 2)
            for(i in model){
                i.main_file_type=1
            }
            activity.startActivity<ImageHandleActivity>("albumsList" to model, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                    "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                    "path" to url,"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        } else if (activity!!.monitorType ==3) {
            model=activity.mPresenter!!.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int, 3)
            for(i in model){
                i.main_file_type=1
            }
            activity.startActivity<ImageHandleActivity>("albumsList" to model, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                    "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                    "path" to url,"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        }else if(activity!!.monitorType==1||activity!!.monitorType==3009){
            // Builds the list from the monitor package extras instead of advertTaskId; a missing
            // company or package name becomes the text "null" through toString().
            model=activity.mPresenter!!.handAlbumsIssue(activity!!.intent.getIntExtra("monitor_package_id",0), ACache.get(activity.mContext).getAsObject("user_id") as Int, 1,
                    activity!!.intent.getStringExtra("monitor_company_name").toString(),  activity!!.intent.getStringExtra("monitor_package_name").toString())
            for(i in model){
                i.main_file_type=1
            }
            // This branch also forwards item?.id under "monitorDetailModel" and the three package
            // extras, using the same values that built the list.
            activity.startActivity<ImageHandleActivity>("albumsList" to model, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                    "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType, "monitorDetailModel" to item?.id,
                    "path" to url,"monitor_company_name" to activity!!.intent.getStringExtra("monitor_company_name").toString(),"monitor_package_name" to activity.intent.getStringExtra("monitor_package_name").toString(),"monitor_package_id" to  activity.intent.getIntExtra("monitor_package_id",0),"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        }else if(activity!!.monitorType==3001){
            // For 3001 the source depends on "origin_type": a value of 2 uses handAlbums with 2,
            // and any other value, including a missing extra read as 0, uses getSolePhotoData as
            // monitorType 4 does. Both sub-branches forward origin_type.
            if(activity.intent.getIntExtra("origin_type",0)==2){
                model = activity.mPresenter!!.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int, 2)
                for(i in model){
                    i.main_file_type=1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to model, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                        "path" to url,"origin_type" to activity!!.intent.getIntExtra("origin_type",0),"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id
                        ,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
            }else {
                model = DataArrangement.getSolePhotoData(activity.intent.getStringExtra("wj_link").toString(), ACache.get(activity.mContext).getAsObject("user_id") as Int, 4, activity.advertTaskId, activity.intent.getIntExtra("media_area", 0), activity.intent.getIntExtra("media_id", 0), activity.intent.getIntegerArrayListExtra("media_ids"))
                for (i in model) {
                    i.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to model, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                        "path" to url,"origin_type" to activity!!.intent.getIntExtra("origin_type",0),"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id
                        ,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
            }
        }else if(activity!!.monitorType==5){
             // For 5, 3010 and 3011 no list is built; the shared KanCameraActivity.albumsList is
             // changed in place, so main_file_type stays 1 on those objects for anything else that
             // reads that list.
             for(i in KanCameraActivity.albumsList){
                 i.main_file_type=1
             }
            activity.startActivity<ImageHandleActivity>("albumsList" to KanCameraActivity.albumsList, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                    "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                    "path" to url,"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        }else if(activity!!.monitorType==3010){
            for(i in KanCameraActivity.albumsList){
                i.main_file_type=1
            }
            activity.startActivity<ImageHandleActivity>("albumsList" to KanCameraActivity.albumsList, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                "path" to url,"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        }else if(activity!!.monitorType==3011){
            for(i in KanCameraActivity.albumsList){
                i.main_file_type=1
            }
            activity.startActivity<ImageHandleActivity>("albumsList" to KanCameraActivity.albumsList, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                "path" to url,"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        } else{
            // Any monitorType not matched above arrives here with model still empty, so the loop
            // does nothing and ImageHandleActivity receives an empty albumsList along with the
            // usual fields.
            for(i in model){
                i.main_file_type=1
            }
            activity.startActivity<ImageHandleActivity>("albumsList" to model, "album_name" to activity.album_name, "monitor_type" to activity.monitorType,
                    "monitor_id" to activity.monitorId, "task_id" to activity.advertTaskId, "task_type" to activity.advertTaskType,
                    "path" to url,"mf_id" to activity!!.imageAdapter.dataList.get(position).mf_id,"qrcode_str" to activity!!.imageAdapter.dataList.get(position).qrcode_str)
        }

    }
}
