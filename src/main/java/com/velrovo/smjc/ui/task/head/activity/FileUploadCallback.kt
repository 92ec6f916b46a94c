/*
 * Takes a picked file request, copies the file into the app's private files directory under a
 * unique name, and saves a MonitorDetailModel tied to the activity's monitorModel id. The saved
 * row is then shown in the activity's image adapter.
 */
package com.velrovo.smjc.ui.task.head.activity

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.request.FileUploadRequest
import java.util.UUID

internal class FileUploadCallback(private val activity: AdertDraftEditActivity) : (FileUploadRequest) -> Unit {
    override fun invoke(request: FileUploadRequest) {
        val model= MonitorDetailModel()
        // The file name gets a unique prefix, so "/sdcard/a/b.jpg" becomes filesDir + "/<uuid>_b.jpg". Files with
        // equal names get separate targets.
        val out_path=activity.mContext!!.filesDir.toString() + "/"+ UUID.randomUUID().toString() + "_" +
                request.file_path.substring(request.file_path.lastIndexOf("/") + 1)
        // The copy runs before the row is built, and the row stores the copy's path rather than
        // the source path.
        activity.copyFile(request.file_path,out_path)
        model.mf_id=activity.monitorModel.id
        model.detail_file_name=request.file_name
        model.detail_file_path=out_path
        model.detail_file_type=request.file_type
        // The adapter gets the model only when save() reports success, so the shown list follows
        // the stored rows.
        if (model.save()) {
            activity.imageAdapter.dataList.add(model)
            activity.imageAdapter.notifyDataSetChanged()
        }
    }

}
