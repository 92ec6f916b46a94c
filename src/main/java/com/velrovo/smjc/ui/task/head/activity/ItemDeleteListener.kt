/*
 * Removes the image whose stored path equals the given url. It deletes its MonitorDetailModel rows
 * by mf_id and path, then drops the entry from the activity's adapter list and refreshes the list.
 */
package com.velrovo.smjc.ui.task.head.activity

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.raizlabs.android.dbflow.sql.language.SQLite

internal class ItemDeleteListener(private val activity: AdertDraftEditActivity) : DeleteLietener {

    override fun onDelete(type: Int?, url: String?) {
        for (i in (0 until activity.imageAdapter.dataList.size)){
            // A url that matches no entry leaves both the database and the list unchanged.
            if((activity.imageAdapter.dataList[i] as MonitorDetailModel).detail_file_path==url){
                SQLite.delete(MonitorDetailModel::class.java).where(MonitorDetailModel_Table.mf_id.`is`((activity.imageAdapter.dataList[i] as MonitorDetailModel).mf_id),
                    MonitorDetailModel_Table.detail_file_path.`is`(url)).query()
                activity.imageAdapter.dataList.removeAt(i)
                activity.imageAdapter.notifyDataSetChanged()
                // Stops after the first match, so no index shifted by removeAt is read again; the
                // delete query still removes every row with that mf_id and path.
                break
            }
        }
    }
}
