package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * Groups a task's local MonitorModel records into albums with their photo children.
 */
class DataArrangement {

    /**
     * 处理好任务图册列表数据
     * @param task_id 任务id
     * @param user_id 用户id
     */
    fun getTaskAlbumList(task_id: Int, user_id: Int,monitorType: Int): List<TaskUploadPhotoListModel> {
        var arrayList: MutableList<MonitorModel> = ArrayList()
        var arrayList1: MutableList<MonitorModel> = ArrayList()
        // Album entries: records with an album name but no file
        arrayList = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(user_id),
                MonitorModel_Table.monitor_task_id.`is`(task_id))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()

        // File entries: records that belong to an album and carry a file
        arrayList1 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.isNot(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(user_id),
                MonitorModel_Table.monitor_task_id.`is`(task_id))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()

        var divider = ""
        var result = ArrayList<TaskUploadPhotoListModel>()

        // Every album scans every file record, so the cost grows as albums × files.
        for (i in 0..arrayList.size - 1){
            var albumBean = TaskUploadPhotoListModel()
            albumBean.id = arrayList[i].album_id.toInt()
            albumBean.name = arrayList[i].album_name
            albumBean.origin_type = arrayList[i].origin_type
            albumBean.monitor_package_name = arrayList[i].monitor_package_name
            albumBean.monitor_company_name = arrayList[i].monitor_company_name
            var childArr = ArrayList<Children>()

            // Both branches build children the same way. The only difference is how divider grows,
            // e.g. "A", then "A,B".
            if (divider.isEmpty()){
                divider = arrayList[i].album_name.toString()
                for (j in 0..arrayList1.size - 1){
                    // A file belongs to an album only when album name, company name and package
                    // name all match. Two albums sharing all three get the same children.
                    if (arrayList[i].album_name.equals(arrayList1[j].album_name) &&
                        arrayList[i].monitor_company_name.equals(arrayList1[j].monitor_company_name) &&
                        arrayList[i].monitor_package_name.equals(arrayList1[j].monitor_package_name)){
                        var item = Children()
                        // The cover is the first matching file that exists on disk. Because
                        // children come newest first, that is the newest existing file. If none
                        // exists, cover_image keeps its default.
                        if (albumBean.cover_image.isNullOrEmpty() && File(arrayList1[j].main_file_path).exists())
                            albumBean.cover_image = arrayList1[j].main_file_path
                        item.main_file_path = arrayList1[j].main_file_path
                        item.main_file_type = arrayList1[j].main_file_type
                        item.model_id = arrayList1[j].id
                        item.album_id = arrayList1[j].album_id.toInt()
                        item.uuid = arrayList1[j].monitor_task_id
                        item.is_oss = arrayList1[j].children_is_oss.toInt()
                        item.lat = arrayList1[j].capture_lat.toString()
                        item.lng = arrayList1[j].capture_lng.toString()
                        item.area = arrayList1[j].capture_area
                        item.local_address = arrayList1[j].capture_address
                        item.address = arrayList1[j].monitor_address
                        item.station = arrayList1[j].monitor_station
                        item.media_area = arrayList1[j].media_area
                        item.media_id = arrayList1[j].media_id
                        item.type = arrayList1[j].monitor_type
                        item.remark = arrayList1[j].main_file_remark
                        item.abnormal = arrayList1[j].abnormal
                        item.task_name = arrayList1[j].album_name

                        childArr.add(item)

                    }

                }
            }else{
                divider = divider+","+arrayList[i].album_name.toString()
                for (j in 0..arrayList1.size - 1){
                    if (arrayList[i].album_name.equals(arrayList1[j].album_name) &&
                        arrayList[i].monitor_company_name.equals(arrayList1[j].monitor_company_name) &&
                        arrayList[i].monitor_package_name.equals(arrayList1[j].monitor_package_name)){
                        var item = Children()

                        if (albumBean.cover_image.isNullOrEmpty() && File(arrayList1[j].main_file_path).exists())
                            albumBean.cover_image = arrayList1[j].main_file_path
                    item.main_file_path = arrayList1[j].main_file_path
                    item.main_file_type = arrayList1[j].main_file_type
                    item.model_id = arrayList1[j].id
                    item.album_id = arrayList1[j].album_id.toInt()
                    item.uuid = arrayList1[j].monitor_task_id
                    item.is_oss = arrayList1[j].children_is_oss.toInt()
                    item.lat = arrayList1[j].capture_lat.toString()
                    item.lng = arrayList1[j].capture_lng.toString()
                    item.area = arrayList1[j].capture_area
                    item.local_address = arrayList1[j].capture_address
                    item.address = arrayList1[j].monitor_address
                    item.station = arrayList1[j].monitor_station
                    item.media_area = arrayList1[j].media_area
                    item.media_id = arrayList1[j].media_id
                    item.type = arrayList1[j].monitor_type
                    item.remark = arrayList1[j].main_file_remark
                    item.abnormal = arrayList1[j].abnormal
                    item.task_name = arrayList1[j].album_name
                    childArr.add(item)
                    }

                }
            }
            albumBean.children = childArr
            result.add(albumBean)
        }
        // Both queries sort by id descending, so reversing puts albums in ascending id order.
        // Children stay newest first within each album.
        Collections.reverse(result)
        // Only the first album after the reverse is marked selected. An empty result is returned
        // with nothing selected.
        if (result.size != 0)
            result[0].select = true

        return result
    }
}
