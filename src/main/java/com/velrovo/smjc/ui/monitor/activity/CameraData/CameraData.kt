/*
 * Builds album models from locally stored monitor records. buildTaskUploadPhotoListModel takes the
 * record at position in imgList as the album head and copies its fields. It then scans queryList
 * for records that share its album name, company name and package id. Each match goes through
 * buildChildren, which fills one Children entry and, while the album still has no cover_image,
 * sets the cover from that record's file if the file exists. copyFirstChild reads an album that is
 * already built and returns a new Children with the same fields as that album's first child.
 */
package com.velrovo.smjc.ui.monitor.activity.CameraData

import android.content.Intent
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.TimeFormatUtil
import java.io.File

object CameraData {
    //将数据转换成相册实体类
    fun buildTaskUploadPhotoListModel(
        imgList: List<MonitorModel>,
        position: Int,
        monitorType: Int,
        intent: Intent,
        queryList: MutableList<MonitorModel>
    ): TaskUploadPhotoListModel {
        // position must be a valid index into imgList, otherwise an IndexOutOfBoundsException is
        // thrown before anything is built.
        val imgModel = imgList[position]
        val model = TaskUploadPhotoListModel()
        model.id = imgModel.id.toInt()
        // The "id:" full name and the wj_link copy are used only for monitor type 4 when the
        // wj_link extra is present and non-empty. All other cases use the album name for
        // both names.
        if (monitorType == 4 && !intent.getStringExtra("wj_link").isNullOrEmpty()){
            // TimeFormatUtil parses add_time with this pattern, and the returned value is divided
            // by 1000 and appended after "id:", so the full name is derived from the record's
            // time, not from its album name.
            model.fullname = "id:" + TimeFormatUtil.formatTime("yyyy-MM-dd HH:mm:ss", imgModel.add_time) / 1000
            model.name = imgModel.album_name
            // The extra was checked as non-null and non-empty just above, so toString here yields
            // the stored string and not the text "null".
            model.wj_link = intent.getStringExtra("wj_link").toString()
        }else{
            model.fullname = imgModel.album_name
            model.name = imgModel.album_name
        }
        model.addtime = imgModel.add_time
        model.origin_type = imgModel.origin_type
        model.monitor_type = monitorType
        model.monitor_package_name = imgModel.monitor_package_name
        model.monitor_package_id = imgModel.monitor_package_id
        model.monitor_company_name = imgModel.monitor_company_name
        // Coordinates are stored as their string form, the same way buildChildren stores them on
        // each child.
        model.lat = imgModel.capture_lat.toString()
        model.lng = imgModel.capture_lng.toString()
        // When queryList is empty or nothing matches, this stays empty and the album is still
        // given an empty children list.
        val childrenList = mutableListOf<Children>()
        if (queryList.isNotEmpty()) {
            for (index in 0 until queryList.size) {
                // A child is added only when all three keys are equal. The head record itself is
                // included if it is also in queryList, and duplicate records each add their own
                // child.
                if (imgList[position].album_name == queryList[index].album_name
                    && imgList[position].monitor_company_name == queryList[index].monitor_company_name
                    && imgList[position].monitor_package_id == queryList[index].monitor_package_id
                ) {
                    // The album model is passed in so that buildChildren can set its cover while
                    // the children are collected in queryList order.
                    childrenList.add(buildChildren(model, queryList, index))
                }
            }
        }
        model.children = childrenList
        model.album_status = imgModel.album_status
        return model
    }

    fun buildChildren(
        album: TaskUploadPhotoListModel,
        queryList: MutableList<MonitorModel>,
        index: Int
    ): Children {
        // index must be valid for queryList. The album argument is changed in place when its cover
        // is still empty.
        val children = Children()
        // Only the first child whose file still exists sets the cover. For example, if the first
        // match's file was deleted and the second's exists, the cover becomes the second path, and
        // later matches leave it unchanged.
        if (album.cover_image.isNullOrEmpty()) {
            val file = File(queryList[index].main_file_path)
            if (file.exists()) { //文件被删除时，避免封面展示
                album.cover_image = queryList[index].main_file_path
            }
        }
        children.main_file_path = queryList[index].main_file_path
        children.main_file_type = queryList[index].main_file_type
        children.model_id = queryList[index].id
        // album_id and children_is_oss are converted with toInt, and the record's monitor_task_id
        // becomes the child's uuid.
        children.album_id = queryList[index].album_id.toInt()
        children.uuid = queryList[index].monitor_task_id
        children.is_oss = queryList[index].children_is_oss.toInt()
        children.lat = queryList[index].capture_lat.toString()
        children.lng = queryList[index].capture_lng.toString()
        children.area = queryList[index].capture_area
        children.local_address = queryList[index].capture_address
        children.address = queryList[index].monitor_address
        children.station = queryList[index].monitor_station
        children.media_area = queryList[index].media_area
        children.media_id = queryList[index].media_id
        children.type = queryList[index].monitor_type
        children.remark = queryList[index].main_file_remark
        children.abnormal = queryList[index].abnormal
        // The child's task_name comes from the record's album name.
        children.task_name = queryList[index].album_name
        return children
    }

    /**
     * 获取文件属性，将第一个文件属性装进第二个对象
     */
    fun copyFirstChild(
        albumsList: List<TaskUploadPhotoListModel>,
        positionRecode: Int
    ): Children {
        // The album at positionRecode must have at least one child. A null first element fails at
        // !!, and an element that is not a Children fails at the cast. The result is a separate
        // object that takes each field listed below from that first child.
        val children2 = Children()
        children2.main_file_path = (albumsList[positionRecode].children[0] as Children?)!!.main_file_path
        children2.main_file_type = (albumsList[positionRecode].children[0] as Children?)!!.main_file_type
        children2.model_id = (albumsList[positionRecode].children[0] as Children?)!!.model_id
        children2.album_id = (albumsList[positionRecode].children[0] as Children?)!!.album_id
        children2.uuid = (albumsList[positionRecode].children[0] as Children?)!!.uuid
        children2.is_oss = (albumsList[positionRecode].children[0] as Children?)!!.is_oss
        children2.lat = (albumsList[positionRecode].children[0] as Children?)!!.lat
        children2.lng = (albumsList[positionRecode].children[0] as Children?)!!.lng
        children2.area = (albumsList[positionRecode].children[0] as Children?)!!.area
        children2.local_address = (albumsList[positionRecode].children[0] as Children?)!!.local_address
        children2.address = (albumsList[positionRecode].children[0] as Children?)!!.address
        children2.station = (albumsList[positionRecode].children[0] as Children?)!!.station
        children2.media_area = (albumsList[positionRecode].children[0] as Children?)!!.media_area
        children2.media_id = (albumsList[positionRecode].children[0] as Children?)!!.media_id
        children2.type = (albumsList[positionRecode].children[0] as Children?)!!.type
        children2.remark = (albumsList[positionRecode].children[0] as Children?)!!.remark
        children2.abnormal = (albumsList[positionRecode].children[0] as Children?)!!.abnormal
        children2.task_name = (albumsList[positionRecode].children[0] as Children?)!!.task_name
        return children2
    }
}
