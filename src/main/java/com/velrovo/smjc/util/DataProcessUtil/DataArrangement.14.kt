package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

class DataArrangement {
    /**
     * 输出 [单] 抓拍数据类型
     */
    fun getSoleSnapData(user_id: Int, type: Int, task_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?): MutableList<TaskUploadPhotoListModel>{
        // 相册记录（未带文件路径）
        val list = SQLite.select().from(MonitorModel::class.java).where(OperatorGroup.clause()
                .and(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                .and(MonitorModel_Table.main_file_path.`is`(""))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
        ).orderBy(MonitorModel_Table.id,false).queryList()

        // 相册内的文件记录
        val list2 = if(media_area > 0 && media_ids != null && media_ids.isNotEmpty()){
            SQLite.select().from(MonitorModel::class.java).where(OperatorGroup.clause()
                    .and(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
            ).orderBy(MonitorModel_Table.id,false).queryList()

        }else if(media_area > 0 && media_id > 0){
            SQLite.select().from(MonitorModel::class.java).where(OperatorGroup.clause()
                    .and(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
            ).orderBy(MonitorModel_Table.id,false).queryList()
        }
        else{
            SQLite.select().from(MonitorModel::class.java).where(OperatorGroup.clause()
                    .and(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
            ).orderBy(MonitorModel_Table.id,false).queryList()
        }

        var album_name = ""
        var taskUploadPhotoListModels : MutableList<TaskUploadPhotoListModel> = mutableListOf()
        (0..(list.size - 1)).forEach {
            // The outer index is kept because the inner forEach shadows it.
            val i = it
            var taskUploadPhotoListModel : TaskUploadPhotoListModel = TaskUploadPhotoListModel()
            //相册id及名称
            taskUploadPhotoListModel.id = list[it].monitor_task_id
            taskUploadPhotoListModel.name = list[it].album_name
            taskUploadPhotoListModel.origin_type = list[it].origin_type
            taskUploadPhotoListModel.monitor_package_name = list[it].monitor_package_name
            taskUploadPhotoListModel.monitor_company_name = list[it].monitor_company_name


            var taskUploadChildrenList : MutableList<Children> = mutableListOf()

            // This is true on the first album, and again whenever the names collected so far are
            // still empty. Both branches attach children by the same rule; only the collected name
            // string differs.
            if(album_name.isEmpty()){
                album_name = list[it].album_name.toString()
                (0..(list2.size - 1)).forEach {
                    // A file belongs to an album when both the album name and the task id match.
                    // Two albums with the same name in one task would therefore receive the same
                    // files.
                    if(list[i].album_name == list2[it].album_name && list[i].monitor_task_id == list2[it].monitor_task_id){
                        if(!list2[it].main_file_path.isNullOrEmpty()){
                            val children = Children()
                            // The cover is the first child, in descending id order, whose file
                            // exists on disk. A child whose file is missing is still added but
                            // never becomes the cover.
                            if(taskUploadPhotoListModel.cover_image.isNullOrEmpty()&& File(list2[it].main_file_path).exists()){
                                taskUploadPhotoListModel.cover_image = list2[it].main_file_path
                            }
                            children.main_file_path = list2[it].main_file_path
                            children.main_file_type = list2[it].main_file_type

                            // model_id keeps the local row id so the uploaded child can be traced
                            // back to its MonitorModel row.
                            children.model_id = list2[it].id
                            children.album_id = list2[it].album_id.toInt()
                            children.uuid = list2[it].monitor_task_id
                            children.set_oss = list2[it].children_is_oss.toInt()
                            children.lat = list2[it].capture_lat.toString()
                            children.lng = list2[it].capture_lng.toString()
                            children.area = list2[it].capture_area
                            children.local_address = list2[it].capture_address
                            children.address = list2[it].monitor_address
                            children.station = list2[it].monitor_station
                            children.media_area = list2[it].media_area
                            children.media_id = list2[it].media_id
                            children.type = list2[it].monitor_type
                            children.remark  = list2[it].main_file_remark
                            children.abnormal = list2[it].abnormal
                            children.task_name = list2[it].album_name
                            taskUploadChildrenList.add(children)
                        }

                    }
                }
                taskUploadPhotoListModel.children = taskUploadChildrenList
            }else{
                album_name = album_name + "," + list[it].album_name
                (0..(list2.size - 1)).forEach {
                    if(list[i].album_name == list2[it].album_name){
                        if(!list2[it].main_file_path.isNullOrEmpty() && list[i].monitor_task_id == list2[it].monitor_task_id){
                            val children = Children()
                            if(taskUploadPhotoListModel.cover_image.isNullOrEmpty()&&File(list2[it].main_file_path).exists()){
                                taskUploadPhotoListModel.cover_image = list2[it].main_file_path
                            }
                            children.main_file_path = list2[it].main_file_path
                            children.main_file_type = list2[it].main_file_type
                            children.model_id = list2[it].id
                            children.album_id = list2[it].album_id.toInt()
                            children.uuid = list2[it].monitor_task_id
                            children.set_oss = list2[it].children_is_oss.toInt()
                            children.lat = list2[it].capture_lat.toString()
                            children.lng = list2[it].capture_lng.toString()
                            children.area = list2[it].capture_area
                            children.local_address = list2[it].capture_address
                            children.address = list2[it].monitor_address
                            children.station = list2[it].monitor_station
                            children.media_area = list2[it].media_area
                            children.media_id = list2[it].media_id
                            children.type = list2[it].monitor_type
                            children.remark  = list2[it].main_file_remark
                            children.abnormal = list2[it].abnormal
                            children.task_name = list2[it].album_name
                            taskUploadChildrenList.add(children)
                        }
                    }
                }
                taskUploadPhotoListModel.children = taskUploadChildrenList
            }

            taskUploadPhotoListModels.add(taskUploadPhotoListModel)
        }
        var taskUploadPhotoListModels1 : MutableList<TaskUploadPhotoListModel> = mutableListOf()
        var taskUploadPhotoListModels2 : MutableList<TaskUploadPhotoListModel> = mutableListOf()

        (0..(taskUploadPhotoListModels.size - 1)).forEach{
            // Albums with no children are dropped from both groups.
            if (taskUploadPhotoListModels[it].name == "默认相册") {
                if(taskUploadPhotoListModels[it].children.size > 0){
                    taskUploadPhotoListModels1.add(taskUploadPhotoListModels[it])
                }
            } else {
                if(taskUploadPhotoListModels[it].children.size > 0){
                    taskUploadPhotoListModels2.add(taskUploadPhotoListModels[it])
                }

            }
        }

        taskUploadPhotoListModels1.addAll( taskUploadPhotoListModels2)
        // Reversing after the append puts named albums first and "默认相册" albums last. Both groups
        // were built in descending id order, so each ends up in ascending id order.
        taskUploadPhotoListModels1.reverse()
        return taskUploadPhotoListModels1
    }

    /**
     * 查询任务下可见的抓拍数据
     */
    fun getSoleSnap(user_id: Int, type: Int, task_id: Int): MutableList<MonitorModel>{
        val list = SQLite.select().from(MonitorModel::class.java).where(OperatorGroup.clause()
                .and(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
        ).orderBy(MonitorModel_Table.id,false).queryList()
        return list
    }

}
