/*
 * Deletes the first preview entry whose detail_file_path equals url. The matching database rows
 * are deleted first, then the adapter entry is removed and the adapter is refreshed.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.raizlabs.android.dbflow.sql.language.SQLite

class ImageItemDeleteListener(private val activity: CameraPreviewActivity) : DeleteLietener {
    override fun onDelete(type: Int?, url: String?) {
        for (i in activity.imageDetailAdapter.dataList.indices)
        {
            if ((activity.imageDetailAdapter.dataList[i] as MonitorDetailModel).detail_file_path==url)
            {
                // Rows must match both this entry's mf_id and the path, so other files stored
                // under the same mf_id remain.
                SQLite.delete(MonitorDetailModel::class.java)
                        .where(MonitorDetailModel_Table.mf_id.`is`((activity.imageDetailAdapter.dataList[i]as MonitorDetailModel).mf_id),MonitorDetailModel_Table.detail_file_path.`is`(url)).query()
                activity.imageDetailAdapter.dataList.removeAt(i)
                activity.imageDetailAdapter.notifyDataSetChanged()
                break
            }
        }
    }
}
