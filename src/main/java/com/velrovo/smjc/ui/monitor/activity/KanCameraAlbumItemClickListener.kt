/*
 * Handles taps on the camera screen's album list: a suspended album only shows a toast, a tap on
 * the album already selected opens a photo list screen for it, and a tap on any other album moves
 * the selection there. The selected index lives in the static KanCameraActivity.positionRecode,
 * which this listener both reads and updates, so it must hold a valid index into albums before any
 * tap arrives. The listener reads and writes KanCameraActivity fields directly and calls its
 * setNew, setOld and setKey methods to refresh the rest of the screen.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.task.head.activity.TaskPhotoPicActivity
import com.velrovo.smjc.util.LogUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

/**
 * albums is indexed by the adapter position passed to onItemClick, so it has to match the list the
 * album adapter displays.
 */
class KanCameraAlbumItemClickListener(val albums: MutableList<TaskUploadPhotoListModel>,
                                      val kanCameraActivity: KanCameraActivity) : OnItemClickListener<TaskUploadPhotoListModel> {
    override fun onItemClick(view: View, item: TaskUploadPhotoListModel, position: Int) {
        // An album_status of 0 blocks both opening and selecting the album, and any other value
        // goes on.
        if(albums[position].album_status==0){
            kanCameraActivity.myToast("此站点暂停营业")
        }else{
            // A second tap on the selected album opens its photos, with the target screen and
            // extras chosen by monitorType. A monitorType other than 1, 2, 3, 4, 5 or 8 does
            // nothing.
            if (KanCameraActivity.positionRecode == position) {
                LogUtils.d(kanCameraActivity.monitorType.toString())
                if (kanCameraActivity.monitorType == 1) {
                    // Type 1 sends the company and package that the tapped album itself carries.
                    val monitor_company_name = albums[position].monitor_company_name
                    val monitor_package_name = albums[position].monitor_package_name
                    val monitor_package_id = albums[position].monitor_package_id
                    // Every branch uses request code TO_ALBUM_LIST and passes camera = 1, so the result
                    // comes back to kanCameraActivity.
                    kanCameraActivity.startActivityForResult<PhotoPicActivity>(RequestCode.TO_ALBUM_LIST, "album_name" to albums[position].name, "monitor_company_name" to monitor_company_name, "monitor_package_name" to monitor_package_name, "monitor_package_id" to monitor_package_id,
                            "type" to kanCameraActivity.monitorType, "main_info" to kanCameraActivity.mainInfoList, "size" to albums[position].children.size, "camera" to 1)
                } else if (kanCameraActivity.monitorType == 2 || kanCameraActivity.monitorType == 8 || kanCameraActivity.monitorType == 3) {
                    // Types 2, 3 and 8 send the task name, task id and user id held by the
                    // activity rather than album fields.
                    kanCameraActivity.startActivityForResult<PhotoPicActivity>(RequestCode.TO_ALBUM_LIST, "album_name" to albums[position].name, "task_name" to kanCameraActivity.task_name,
                            "task_id" to kanCameraActivity.task_id, "user_id" to kanCameraActivity.user_id,
                            "type" to kanCameraActivity.monitorType, "main_info" to kanCameraActivity.mainInfoList, "size" to albums[position].children.size, "camera" to 1)

                } else if (kanCameraActivity.monitorType == 4) {
                    //媒介的
                    kanCameraActivity.startActivityForResult<PhotoPicActivity>(RequestCode.TO_ALBUM_LIST, "album_name" to albums[position].name, "task_id" to kanCameraActivity.task_id,
                            "task_name" to kanCameraActivity.task_name, "user_id" to kanCameraActivity.user_id,
                            "type" to kanCameraActivity.monitorType, "main_info" to kanCameraActivity.mainInfoList, "size" to albums[position].children.size, "media_id" to kanCameraActivity.intent.getIntExtra("media_id", 0),
                            "media_area" to kanCameraActivity.intent.getIntExtra("media_area", 0), "media_ids" to kanCameraActivity.intent.getIntegerArrayListExtra("media_ids"), "wj_link" to kanCameraActivity.intent.getStringExtra("wj_link").toString(), "camera" to 1)
                } else if (kanCameraActivity.monitorType == 5) {
                    //相册名为空时取第一个相册的名字
                    kanCameraActivity.startActivityForResult<TaskPhotoPicActivity>(RequestCode.TO_ALBUM_LIST, "album_name" to if (albums[position].name.isNotEmpty()) albums[position].name else albums[0].name,
                            "type" to kanCameraActivity.monitorType, "task_id" to kanCameraActivity.intent.getIntExtra("ts_id", 0), "main_info" to kanCameraActivity.mainInfoList, "size" to albums[position].children.size, "camera" to 1)

                }
            } else {
                //切换选中的相册
                LogUtils.d("页面" + KanCameraActivity.positionRecode)
                // In the switch branch, with positionRecode at 2 and a tap at 5, album 5 is marked
                // selected and album 2 cleared. Both rows are redrawn, setNew(5) and setOld(2)
                // run, and positionRecode becomes 5.
                kanCameraActivity.save = 3
                kanCameraActivity.nowAlbum = albums[position].name
                kanCameraActivity.touchId = albums[position].name
                albums[position].select = true
                // positionRecode still holds the old index here, which is why clearing, redrawing
                // and setOld all come before the assignment below.
                albums[KanCameraActivity.positionRecode].select = false
                kanCameraActivity.monitorCameraAdapter.notifyItemChanged(position)
                kanCameraActivity.monitorCameraAdapter.notifyItemChanged(KanCameraActivity.positionRecode)

                kanCameraActivity.setNew(position)
                kanCameraActivity.setOld(KanCameraActivity.positionRecode)
                // From here on positionRecode is the new index, which the lat check and setKey
                // read.
                KanCameraActivity.positionRecode = position
                kanCameraActivity.find<RecyclerView>(R.id.photo_album_list).smoothScrollToPosition(position)
                // The navigation button gets the blue active style only when the static albumsList
                // has entries and the entry at the new index has a lat other than the text "0.0".
                // Otherwise it gets the gray style. albumsList is indexed by album position, so
                // when it is not empty it needs at least position + 1 entries.
                if (KanCameraActivity.albumsList.size > 0) {
                    if (KanCameraActivity.albumsList[KanCameraActivity.positionRecode].lat != "0.0") {
                        kanCameraActivity.find<TextView>(R.id.navigation).setTextColor(Color.parseColor("#ffffff"))
                        kanCameraActivity.find<TextView>(R.id.navigation).setBackgroundResource(R.drawable.corners_blue_5a_radius50)
                    } else {
                        kanCameraActivity.find<TextView>(R.id.navigation).setTextColor(Color.parseColor("#333333"))
                        kanCameraActivity.find<TextView>(R.id.navigation).setBackgroundResource(R.drawable.corners_gray_radius50)
                    }
                } else {
                    kanCameraActivity.find<TextView>(R.id.navigation).setTextColor(Color.parseColor("#333333"))
                    kanCameraActivity.find<TextView>(R.id.navigation).setBackgroundResource(R.drawable.corners_gray_radius50)
                }
                kanCameraActivity.setKey(albums, KanCameraActivity.positionRecode)

            }
        }
    }

}
