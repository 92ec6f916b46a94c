package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

/**
 * Builds the list of snapshot advert entries, grouping the matching monitor records under each album.
 */
object DataArrangement {

    /**
     * 获取快拍广告数据
     */
    fun getSnapAdvert(
        task_id: Int, user_id: Int, media_area: Int,
        media_id: Int, media_ids: ArrayList<Int>?, monitorType: Int
    ): List<TaskUploadPhotoListModel> {
        val tempList = ArrayList<Any>()
        val tempList1 = ArrayList<Any>()
        // albums: records without a file; files: records with a file, matched to albums by name
        val albums: List<MonitorModel>
        val files: List<MonitorModel>
        // The album query is the same in all three branches; only the file query narrows by
        // media_area and media_id. An album whose files are all filtered out still yields an
        // entry, with empty children.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
            // Rows count only while type_visible is null or empty. Either form qualifies, so both
            // are checked.
            albums = (SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`("")))
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()) as List<MonitorModel>


            // Results come in descending id order. That is why the first existing file found below
            // becomes the cover.
            files = (SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`in`(media_ids))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`("")))
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()) as List<MonitorModel>
        } else if (media_area > 0 && media_id > 0) {
            albums = (SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()) as List<MonitorModel>

            files = (SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`is`(media_id))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`("")))
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()) as List<MonitorModel>
        } else {
            albums = (SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()) as List<MonitorModel>

            files = (SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`("")))
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()) as List<MonitorModel>
        }

        // Album names are joined with commas as they are seen. For albums "A" then "B" this
        // becomes "A,B". Only its emptiness picks a branch below, and both branches build the same
        // children.
        var album_name = ""
        val uploadList = ArrayList<TaskUploadPhotoListModel>()
        albums.forEach {
            val model = TaskUploadPhotoListModel()
            model.id = it.monitor_task_id
            model.name = it.album_name
            model.origin_type = it.origin_type
            model.monitor_package_name = it.monitor_package_name
            model.monitor_company_name = it.monitor_company_name
            // Files attach to an album by equal album_name, not by id. Two albums sharing a name
            // each receive every file with that name.
            val childrenList = ArrayList<Children>()
            if (album_name.isEmpty()) {
                album_name = it.album_name
                files.forEach { it5 ->
                    if (it.album_name == it5.album_name) {
                        val children = Children()
                        // The cover is the newest file (highest id) whose path exists on disk. If
                        // none exists, cover_image stays unset while children still list every
                        // matching file.
                        if (model.cover_image.isNullOrEmpty() && File(it5.main_file_path).exists()) {
                            model.cover_image = it5.main_file_path
                        }
                        children.main_file_path = it5.main_file_path
                        children.main_file_type = it5.main_file_type
                        children.model_id = it5.id
                        // album_id and children_is_oss are converted to Int here, and the
                        // coordinates to strings, to suit Children's fields.
                        children.album_id = it5.album_id.toInt()
                        children.uuid = it5.monitor_task_id
                        children.is_oss = it5.children_is_oss.toInt()
                        children.lat = it5.capture_lat.toString()
                        children.lng = it5.capture_lng.toString()
                        children.area = it5.capture_area
                        children.local_address = it5.capture_address
                        children.address = it5.monitor_address
                        children.station = it5.monitor_station
                        children.media_area = it5.media_area
                        children.media_id = it5.media_id
                        children.type = it5.monitor_type
                        children.remark = it5.main_file_remark
                        children.abnormal = it5.abnormal
                        children.task_name = it5.album_name
                        childrenList.add(children)
                    }
                }
                model.children = childrenList
            } else {
                album_name += ",${it.album_name}"
                files.forEach { it6 ->
                    if (it.album_name == it6.album_name) {
                        val children = Children()
                        if (model.cover_image.isNullOrEmpty() && File(it6.main_file_path).exists()) {
                            model.cover_image = it6.main_file_path
                        }
                        children.main_file_path = it6.main_file_path
                        children.main_file_type = it6.main_file_type
                        children.model_id = it6.id
                        children.album_id = it6.album_id.toInt()
                        children.uuid = it6.monitor_task_id
                        children.is_oss = it6.children_is_oss.toInt()
                        children.lat = it6.capture_lat.toString()
                        children.lng = it6.capture_lng.toString()
                        children.area = it6.capture_area
                        children.local_address = it6.capture_address
                        children.address = it6.monitor_address
                        children.station = it6.monitor_station
                        children.media_area = it6.media_area
                        children.media_id = it6.media_id
                        children.type = it6.monitor_type
                        children.remark = it6.main_file_remark
                        children.abnormal = it6.abnormal
                        children.task_name = it6.album_name
                        childrenList.add(children)
                    }
                }
                model.children = childrenList
            }

            uploadList.add(model)
        }
        // The queries sorted by id descending, so reversing gives ascending id order. For album
        // ids 5, 3, 1 the list becomes 1, 3, 5.
        uploadList.reverse()
        // The lowest-id album is preselected. When no album matches, an empty list is returned
        // with nothing selected.
        if (uploadList.isNotEmpty()) {
            uploadList[0].select = true
        }
        return uploadList
    }

}
