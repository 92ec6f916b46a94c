/*
 * Stores a picked file as a new draft detail. It copies the file into the app's files directory
 * under a name not yet taken and saves a MonitorDetailModel tied to monitorModel.id. On a
 * successful save it appends the record to the adapter's dataList and the activity's imglist, then
 * resets the adapter's item count and data.
 */
package com.velrovo.smjc.ui.task.head.activity

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.request.FileUploadRequest
import java.io.File

class DraftDataEditUploadCallback(private val activity: DraftDataEditActivity) : (FileUploadRequest) -> Unit{
    override fun invoke(it: FileUploadRequest) {
        val model = MonitorDetailModel()
        val dataPath = activity!!.mContext!!.getFilesDir().toString()
        // Keeps the text after the last "/". For example, /sdcard/DCIM/a.jpg gives a.jpg and a
        // target of <filesDir>/a.jpg, or <filesDir>/1_a.jpg and onward if that name is taken.
        // A path with no "/" is used whole.
        val lastPath = it.file_path.substring(it.file_path.lastIndexOf("/") + 1)
        var targetJcPath = "$dataPath/$lastPath"
        var copyIndex = 1
        while (File(targetJcPath).exists()) {
            targetJcPath = "$dataPath/${copyIndex++}_$lastPath"
        }
        //把选择的文件拷贝到data/data/files/目录下
        activity.copyFile(it.file_path, targetJcPath)
        model.mf_id=activity!!.monitorModel.id
        model.detail_file_name = it.file_name
        model.detail_file_path = targetJcPath
        model.detail_file_type = it.file_type

        // If save() returns false, the copied file stays in the files directory but neither list
        // changes.
        if (model.save()) {
            activity!!.imageAdapter!!.dataList.add(model)
            activity.imglist.add(model)
            // The item count setup switches once imglist exceeds 4 entries: adding a fifth item
            // takes this branch, while the first four take the else branch.
            if (activity!!.imglist.size > 4) {
                activity!!.imageAdapter!!.setItemCount()
                activity!!.imageAdapter!!.setData(activity!!.imglist)
                activity!!.imageAdapter!!.setItemCount(1)
            } else {
                activity!!.imageAdapter!!.setItemCountWithAddRow()
                activity!!.imageAdapter!!.setData(activity!!.imglist)
                activity!!.imageAdapter!!.setItemCount(0)
            }
           // Runs after both lists are updated, so _details includes the new entry.
           activity.monitorModel._details = activity!!.imageAdapter!!.dataList
            activity.imageAdapter!!.notifyDataSetChanged()
        }
    }
}
