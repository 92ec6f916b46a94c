/*
 * Removes the draft image whose stored path equals the url given by the preview's delete action.
 * It deletes the matching database rows, drops the entry from the adapter's dataList and the
 * activity's imglist, refreshes the adapter and posts a BaseEvent carrying monitorType.
 */
package com.velrovo.smjc.ui.task.head.activity

import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.EventBus

class DraftDataEditDeleteListener(private val activity: DraftDataEditActivity) : DeleteLietener {
    override fun onDelete(type: Int?, url: String?) {
        var i =0;
        if(activity!!.imageAdapter!!.dataList.size-1>=0) {
            val cou=activity!!.imageAdapter!!.dataList.size-1
            for(j in 0..cou) {
                // i counts iterations from 1, so i-1 always equals j; both lists are cut at that
                // index, which assumes imglist keeps the same order as dataList.
                i++;
            Log.e("删除："+ activity!!.imageAdapter!!.dataList.get(j).detail_file_path+"----"+url);
            if (activity!!.imageAdapter!!.dataList.get(j).detail_file_path == url) {
                // The delete matches on both path and mf_id, so a row with the same path under
                // another mf_id is kept.
                SQLite.delete(MonitorDetailModel::class.java).where(MonitorDetailModel_Table.detail_file_path.`is`(activity!!.imageAdapter!!.dataList.get(j).detail_file_path),MonitorDetailModel_Table.mf_id.`is`(activity!!.imageAdapter!!.dataList.get(j).mf_id)).query()
                activity!!.imageAdapter!!.dataList.removeAt(i-1)
                activity!!.imglist.removeAt(i-1)
                activity.imageAdapter!!.notifyDataSetChanged()
                EventBus.getDefault().post(BaseEvent(activity.monitorType))
                // Only the first entry with a matching path is removed; with no match or an empty
                // list nothing changes.
                break;
            }
        }

        }
    }
}
