/*
 * Handles a delete from the preview by finding the first adapter row whose detail_file_path equals
 * the deleted url. It deletes the matching database rows, removes that row from the list and
 * refreshes the adapter.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * Function:删除事件监听
 */
class CameraPreviewDeleteListener(private val activity: CameraPreviewActivity) : DeleteLietener {
    override fun onDelete(type: Int?, url: String?) {
        // The loop range is fixed from the size at the start of the loop.
        for (j in 0 until activity.imageDetailAdapter.dataList.size) {
            if (activity.imageDetailAdapter.dataList[j].detail_file_path == url) {
                // The two conditions are combined, so only rows with both this row's mf_id and
                // this exact path are deleted from MonitorDetailModel.
                SQLite.delete(MonitorDetailModel::class.java)
                        .where(MonitorDetailModel_Table.mf_id.`is`(activity.imageDetailAdapter.dataList[j].mf_id)
                                , MonitorDetailModel_Table.detail_file_path.`is`(url)).query()
                activity.imageDetailAdapter.dataList.removeAt(j)
                activity.imageDetailAdapter.notifyDataSetChanged()
                // After removeAt the list is one shorter than the precomputed range. Continuing
                // the loop would index past its end, so the loop stops at the first match.
                break
            }
        }
    }
}
