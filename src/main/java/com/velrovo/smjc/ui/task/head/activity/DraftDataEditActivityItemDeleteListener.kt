/*
 * Removes one image from the draft editor when the preview reports a delete. It deletes the first
 * adapter row whose path equals url from the database, the adapter list and imglist, then
 * refreshes and posts a BaseEvent carrying monitorType.
 */
package com.velrovo.smjc.ui.task.head.activity

import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.raizlabs.android.dbflow.sql.language.SQLite

import org.greenrobot.eventbus.EventBus

class DraftDataEditActivityItemDeleteListener(private val activity: DraftDataEditActivity) : DeleteLietener {
    override fun onDelete(type: Int?, url: String?) {
        (0..(activity.imageAdapter.dataList.size - 1)).forEach {
            Log.e("删除：" + activity.imageAdapter.dataList[it].detail_file_path+ "----" + url)

            // Rows are matched by path only; a null url matches only rows with a null path, and no
            // match changes nothing.
            if (activity.imageAdapter.dataList[it].detail_file_path == url) {
                // The delete requires both path and mf_id to match, so rows under another mf_id
                // stay.
                SQLite.delete(MonitorDetailModel::class.java)
                    .where(
                        MonitorDetailModel_Table.detail_file_path.`is`(
                            (activity.imageAdapter.dataList[it].detail_file_path)
                        ), MonitorDetailModel_Table.mf_id.`is`(activity.imageAdapter.dataList[it].mf_id)
                    ).query()
                activity.imageAdapter.dataList.removeAt(it)
                // Uses the same index in imglist, which relies on imglist staying aligned with
                // dataList.
                activity.imglist.removeAt(it)
                activity.imageAdapter.notifyDataSetChanged()
                EventBus.getDefault().post(BaseEvent(activity.monitorType))
                // Returning after the first removal keeps the fixed range from indexing past the
                // shortened list.
                return
            }
        }
    }
}
