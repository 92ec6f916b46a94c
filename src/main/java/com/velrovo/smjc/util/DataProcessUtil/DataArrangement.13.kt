package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.TimeFormatUtil
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

object DataArrangement {
    /**
     * Builds one TaskUploadPhotoListModel per album row for this user, type and task, and attaches
     * that album's photo rows as children. media_id and media_ids are only tested for being
     * positive or non-empty to pick a branch, and their values never enter a query. When no albums
     * match, the result is an empty list.
     */
    fun getSolePhotoData(wj_link: String, user_id: Int, type: Int, task_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?): MutableList<TaskUploadPhotoListModel> {

        // album rows have an empty main_file_path, their photo rows a non-empty one
        var album_list: List<MonitorModel>
        var album_list_son: List<MonitorModel>
        // Only this branch sorts albums by monitor_time first, descending, with id descending as
        // the tie-break. The other two branches sort by id descending alone, so the order of the
        // result depends on which branch runs.
        if (media_area > 0 && (media_ids != null && media_ids.size > 0)) {
            album_list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(
                            user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))))
                .orderBy(MonitorModel_Table.monitor_time,false)
                .orderBy(MonitorModel_Table.id,false)
                .queryList()
            // Photo rows are sorted by id descending in every branch. That order sets both the
            // child order and which photo becomes the cover.
            album_list_son = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(
                            user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))))
                .orderBy(MonitorModel_Table.id,false)
                .queryList()
        } else if (media_area > 0 && media_id > 0) {
            // This branch uses the same filters and order as the else branch; here media_id only
            // has to be positive.
            album_list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(
                            user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))))
                .orderBy(MonitorModel_Table.id,false)
                .queryList()
            album_list_son = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(
                            user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))))
                .orderBy(MonitorModel_Table.id,false)
                .queryList()
        } else {
            album_list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(
                            user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))))
                .orderBy(MonitorModel_Table.id,false)
                .queryList()
            album_list_son = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(
                        MonitorModel_Table.monitor_user_id.`is`(
                            user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.`is`(""))))
                .orderBy(MonitorModel_Table.id,false)
                .queryList()
        }
        var s = ""
        val mediaResponse: MutableList<TaskUploadPhotoListModel> = ArrayList()
        // The output keeps album_list order, and each album gets a fresh model and a fresh child
        // list.
        for (i in album_list.indices) {
            val taskUploadPhotoListModel: TaskUploadPhotoListModel =
                TaskUploadPhotoListModel()

            // The result id is the task id, not the album row id, so every entry from one call
            // carries the same id.
            taskUploadPhotoListModel.id = album_list[i].monitor_task_id


            // Without a wj_link, the full name repeats the album name. With one, the full name
            // becomes the album's add_time formatted as yyyy-MM-dd HH:mm:ss, and the link is kept
            // on the model.
            if (wj_link.isEmpty()) {
                taskUploadPhotoListModel.name = album_list[i].album_name
                taskUploadPhotoListModel.fullname = album_list[i].album_name
            } else {
                taskUploadPhotoListModel.name = album_list[i].album_name


                taskUploadPhotoListModel.fullname= TimeFormatUtil.formatTimemiao("yyyy-MM-dd HH:mm:ss",album_list[i].add_time).toString()
                taskUploadPhotoListModel.wj_link = wj_link
            }


            taskUploadPhotoListModel.origin_type = album_list[i].origin_type
            taskUploadPhotoListModel.monitor_type = type
            taskUploadPhotoListModel.monitor_package_name = album_list[i].monitor_package_name
            taskUploadPhotoListModel.monitor_company_name = album_list[i].monitor_company_name


            val childrenList: MutableList<Children> = ArrayList<Children>()


            // s collects album names separated by commas, for example "A,B,C" after three albums.
            // Both branches attach children the same way. An album whose name is empty leaves s
            // empty, so the next album takes this branch again.
            if (s.isEmpty()) {
                s = album_list[i].album_name.toString()
                for (j in album_list_son.indices) {
                    // Both lists were already filtered to the same task_id, so the pairing in
                    // effect depends only on album_name. Albums that share a name receive the same
                    // photos.
                    if (album_list[i].album_name == album_list_son[j].album_name && album_list[i].monitor_task_id == album_list_son[j].monitor_task_id) {
                        val children = Children()
                        // The cover is the first photo, in id-descending order, whose file exists
                        // on disk. Photos whose files are missing are still listed as children,
                        // and if none of the files exists the cover stays unset.
                        if (taskUploadPhotoListModel.cover_image.isNullOrEmpty()) {
                            if (File(album_list_son[j].main_file_path).exists()) {
                                taskUploadPhotoListModel.cover_image = album_list_son[j].main_file_path
                                taskUploadPhotoListModel.main_file_type =
                                    album_list_son[j].main_file_type
                            }
                        }
                        children.main_file_path = album_list_son[j].main_file_path
                        children.main_file_type = album_list_son[j].main_file_type
                        children.model_id = album_list_son[j].id
                        children.album_id = album_list_son[j].album_id.toInt()
                        children.uuid = album_list_son[j].monitor_task_id
                        children.is_oss = album_list_son[j].children_is_oss.toInt()
                        children.lat = album_list_son[j].capture_lat.toString()
                        children.lng = album_list_son[j].capture_lng.toString()
                        children.area = album_list_son[j].capture_area
                        children.local_address = album_list_son[j].capture_address
                        children.address = album_list_son[j].monitor_address
                        children.station = album_list_son[j].monitor_station
                        children.media_area = album_list_son[j].media_area
                        children.media_id = album_list_son[j].media_id
                        children.type = album_list_son[j].monitor_type
                        children.remark = album_list_son[j].main_file_remark
                        children.abnormal = album_list_son[j].abnormal
                        children.task_name= album_list_son[j].album_name
                        childrenList.add(children)


                    }
                }
                taskUploadPhotoListModel.children = childrenList
            } else {
                s += "," + album_list[i].album_name
                for (j in album_list_son.indices) {
                    if (album_list[i].album_name == album_list_son[j].album_name && album_list[i].monitor_task_id == album_list_son[j].monitor_task_id) {
                        val children = Children()
                        if (taskUploadPhotoListModel.cover_image.isNullOrEmpty()) {
                            if (File(album_list_son[j].main_file_path).exists()) {
                                taskUploadPhotoListModel.cover_image = album_list_son[j].main_file_path
                                taskUploadPhotoListModel.main_file_type =
                                    album_list_son[j].main_file_type
                            }
                        }
                        children.main_file_path = album_list_son[j].main_file_path
                        children.main_file_type = album_list_son[j].main_file_type
                        children.model_id = album_list_son[j].id
                        children.album_id = album_list_son[j].album_id.toInt()
                        children.uuid = album_list_son[j].monitor_task_id
                        children.is_oss = album_list_son[j].children_is_oss.toInt()
                        children.lat = album_list_son[j].capture_lat.toString()
                        children.lng = album_list_son[j].capture_lng.toString()
                        children.area = album_list_son[j].capture_area
                        children.local_address = album_list_son[j].capture_address
                        children.address = album_list_son[j].monitor_address
                        children.station = album_list_son[j].monitor_station
                        children.media_area = album_list_son[j].media_area
                        children.media_id = album_list_son[j].media_id
                        children.type = album_list_son[j].monitor_type
                        children.remark = album_list_son[j].main_file_remark
                        children.abnormal = album_list_son[j].abnormal
                        children.task_name= album_list_son[j].album_name
                        childrenList.add(children)
                    }
                }
                taskUploadPhotoListModel.children = childrenList
            }
            mediaResponse.add(taskUploadPhotoListModel)
        }
        return mediaResponse
    }

}
