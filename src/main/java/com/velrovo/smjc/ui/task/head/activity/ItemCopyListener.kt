/*
 * Handles a copy request from the image preview: it builds the photo list that fits the activity's
 * monitorType and opens ImageHandleActivity with it. Each branch takes its list from one source:
 * DataArrangement.getSolePhotoData, the presenter's handAlbums or handAlbumsIssue, or the shared
 * KanCameraActivity.albumsList. Every branch then sets main_file_type to 1 on each listed photo.
 * It passes the list along with the activity's album, monitor and task fields, the preview url as
 * path, and the mf_id and qrcode_str of the adapter entry at the bound position. All values are
 * read from the activity and its launching intent at the moment of the call.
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
 * Bound to one adapter entry. position is fixed when the listener is built, so it must still index
 * activity.imageAdapter.dataList and hold a MonitorDetailModel when onCopy runs; otherwise the
 * mf_id and qrcode_str lookups throw, and removing earlier entries shifts the list under it. item
 * is read only in the type 1/3009 branch.
 */
internal class ItemCopyListener(private val activity: AdertDraftEditActivity,
                                private val position: Int,
                                private val item: MonitorDetailModel?) : CopyLietener {

    /**
     * type is never read, and url is forwarded unchanged as the path extra.
     */
    override fun onCopy(type: Int?, url: String?) {
        // Starts empty, so a monitorType that matches no branch reaches the else branch with no
        // photos.
        var list: List<TaskUploadPhotoListModel> = emptyList()
        // Conditions are tested top down and the first match wins. For example, monitorType 3001
        // with origin_type 2 reaches handAlbums with album type 2.
        when {
            activity.monitorType == 4 -> {
                // Builds the list from the intent's wj_link, the cached user id, album type 4, the
                // task id and the media extras. The user_id cast throws if the cache holds no Int,
                // and a missing wj_link turns into the text "null" through toString().
                list = DataArrangement.getSolePhotoData(activity.intent.getStringExtra("wj_link").toString(),
                    ACache.get(activity.mContext).getAsObject("user_id") as Int,4,activity.advertTaskId,
                        activity.intent.getIntExtra("media_area",0),activity.intent.getIntExtra("media_id",0),
                        activity.intent.getIntegerArrayListExtra("media_ids"))
                // Marks every photo with main_file_type 1 before launch; each branch repeats this
                // step.
                list.forEach {
                    it.main_file_type = 1
                }
                // Only this branch forwards media_area, media_id and media_ids, reading them again
                // from the intent with 0 as the default for the two ints.
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "path" to url,
                        "media_area" to activity.intent.getIntExtra("media_area",0),
                        "media_id" to activity.intent.getIntExtra("media_id",0),
                        "media_ids" to activity.intent.getIntegerArrayListExtra("media_ids"),
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }
            activity.monitorType == 8 || activity.monitorType == 2 -> {
                // Types 8 and 2 both ask the presenter for albums of type 2, so a type 8 draft
                // loads the same album kind while monitor_type still carries 8.
                list = activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int,2)
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "path" to url,
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }
            activity.monitorType == 3 -> {
                // Matches the previous branch except that the album type passed to handAlbums is
                // 3.
                list = activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int,3)
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "path" to url,
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }

            activity.monitorType == 1 || activity.monitorType == 3009 -> {
                // Loads albums by monitor package. The package id defaults to 0, and the company
                // and package names become "null" when the extras are absent.
                list = activity.mPresenter.handAlbumsIssue(activity.intent.getIntExtra("monitor_package_id",0),
                    ACache.get(activity.mContext).getAsObject("user_id") as Int,1,
                    activity.intent.getStringExtra("monitor_company_name").toString(),
                    activity.intent.getStringExtra("monitor_package_name").toString())
                list.forEach {
                    it.main_file_type = 1
                }

                // Only this branch sends monitorDetailModel, the bound item's id, which is null
                // when the listener was built without an item. It also forwards the package id and
                // both names so ImageHandleActivity can rebuild the same query.
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "monitorDetailModel" to item?.id,
                        "path" to url,
                        "monitor_company_name" to activity.intent.getStringExtra("monitor_company_name").toString(),
                        "monitor_package_name" to activity.intent.getStringExtra("monitor_package_name").toString(),
                        "monitor_package_id" to activity.intent.getIntExtra("monitor_package_id",0),
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }

            activity.monitorType == 3001 -> {
                // Splits on origin_type. The value 2 uses presenter albums of type 2; any other
                // value, including a missing extra read as 0, rebuilds the list the same way as
                // type 4.
                if(activity.intent.getIntExtra("origin_type",0) == 2){
                    list = activity.mPresenter.handAlbums(activity.advertTaskId, ACache.get(activity.mContext).getAsObject("user_id") as Int,2)
                    list.forEach {
                        it.main_file_type = 1
                    }
                    // Both 3001 paths add origin_type to the extras.
                    activity.startActivity<ImageHandleActivity>("albumsList" to list,
                            "album_name" to activity.album_name,
                            "monitor_type" to activity.monitorType,
                            "monitor_id" to activity.monitorId,
                            "task_id" to activity.advertTaskId,
                            "task_type" to activity.advertTaskType,
                            "path" to url,
                            "origin_type" to activity.intent.getIntExtra("origin_type",0),
                            "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                            "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
                }else{
                    list = DataArrangement.getSolePhotoData(activity.intent.getStringExtra("wj_link").toString(),
                        ACache.get(activity.mContext).getAsObject("user_id") as Int,4,activity.advertTaskId,
                            activity.intent.getIntExtra("media_area",0),activity.intent.getIntExtra("media_id",0),
                            activity.intent.getIntegerArrayListExtra("media_ids"))
                    list.forEach {
                        it.main_file_type = 1
                    }
                    // The media extras build the list, but unlike in the type 4 branch they are
                    // not forwarded to ImageHandleActivity.
                    activity.startActivity<ImageHandleActivity>("albumsList" to list,
                            "album_name" to activity.album_name,
                            "monitor_type" to activity.monitorType,
                            "monitor_id" to activity.monitorId,
                            "task_id" to activity.advertTaskId,
                            "task_type" to activity.advertTaskType,
                            "path" to url,
                            "origin_type" to activity.intent.getIntExtra("origin_type",0),
                            "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                            "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
                }
            }
            activity.monitorType == 5 -> {
                // Reuses the list held on KanCameraActivity instead of building one. The loop
                // below therefore changes main_file_type on the very photo objects that list
                // holds.
                list = KanCameraActivity.albumsList
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "path" to url,
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }
            // Same source and extras as the type 5 branch.
            activity.monitorType == 3010 -> {
                list = KanCameraActivity.albumsList
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "path" to url,
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }
            // Same source and extras as the type 5 branch.
            activity.monitorType == 3011 -> {
                list = KanCameraActivity.albumsList
                list.forEach {
                    it.main_file_type = 1
                }
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "path" to url,
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }
            else -> {
                // No branch matched, so list is still the empty list and this loop does nothing.
                list.forEach {
                    it.main_file_type = 1
                }

                // ImageHandleActivity opens with an empty albumsList plus origin_type from the
                // intent. dataList[position] is still read, so an out-of-range position throws
                // here too.
                activity.startActivity<ImageHandleActivity>("albumsList" to list,
                        "album_name" to activity.album_name,
                        "monitor_type" to activity.monitorType,
                        "monitor_id" to activity.monitorId,
                        "task_id" to activity.advertTaskId,
                        "task_type" to activity.advertTaskType,
                        "path" to url,
                        "origin_type" to activity.intent.getIntExtra("origin_type",0),
                        "mf_id" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).mf_id,
                        "qrcode_str" to (activity.imageAdapter.dataList[position] as MonitorDetailModel).qrcode_str)
            }
        }
    }
}
