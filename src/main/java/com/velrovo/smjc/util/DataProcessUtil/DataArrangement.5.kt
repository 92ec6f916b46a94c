package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

// Builds the task snapshot draft list: it queries monitor records for a user and type,
// groups them by album, and keeps only the tasks that have children.
object DataArrangement {

    /**
     * Each draft header row becomes one task, and captured rows become its children. The result
     * keeps only tasks with at least one child, and is empty when there are no header rows.
     */
    fun getTaskSnapDraftData(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?): MutableList<TaskUploadPhotoListModel> {
        val todayList = arrayListOf<MonitorModel>()
        val historyList = arrayListOf<MonitorModel>()

        // A non-empty media_ids list takes precedence over media_id. When media_area is 0 or less,
        // neither media filter is applied.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
            // Header rows are those with an empty main_file_path. This query is the same in all
            // three branches, so headers are never filtered by media area or media id.
            todayList.addAll(
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                            .and(MonitorModel_Table.monitor_type.`is`(type))
                            .and(MonitorModel_Table.main_file_path.`is`(""))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`("")))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
            // Children must have a file path, address, station and region name, and a latitude
            // other than exactly 0.0. SQL inequality never holds for NULL, so rows with NULL in
            // these text columns are excluded too.
            historyList.addAll(
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                            .and(MonitorModel_Table.monitor_type.`is`(type))
                            .and(MonitorModel_Table.media_area.`is`(media_area))
                            .and(MonitorModel_Table.media_id.`in`(media_ids))
                            .and(MonitorModel_Table.main_file_path.isNot(""))
                            .and(MonitorModel_Table.capture_address.isNot(""))
                            .and(MonitorModel_Table.monitor_station.isNot(""))
                            .and(MonitorModel_Table.capture_region_name.isNot(""))
                            .and(MonitorModel_Table.capture_lat.isNot(0.0))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`("")))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )

        }else if (media_area > 0 && media_id > 0) {
            todayList.addAll(
            SQLite.select().from(MonitorModel::class.java)
                .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                            .and(MonitorModel_Table.monitor_type.`is`(type))
                            .and(MonitorModel_Table.main_file_path.`is`(""))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`("")))
                    )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
            )
            // This is the same as the list case, but matches one media_id.
            historyList.addAll(
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                            .and(MonitorModel_Table.monitor_type.`is`(type))
                            .and(MonitorModel_Table.media_area.`is`(media_area))
                            .and(MonitorModel_Table.media_id.`is`(media_id))
                            .and(MonitorModel_Table.main_file_path.isNot(""))
                            .and(MonitorModel_Table.capture_address.isNot(""))
                            .and(MonitorModel_Table.monitor_station.isNot(""))
                            .and(MonitorModel_Table.capture_region_name.isNot(""))
                            .and(MonitorModel_Table.capture_lat.isNot(0.0))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`("")))
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
        } else {
            todayList.addAll(
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                            OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                                    .and(MonitorModel_Table.monitor_type.`is`(type))
                                    .and(MonitorModel_Table.main_file_path.`is`(""))
                                .and(
                                    OperatorGroup.clause()
                                        .or(MonitorModel_Table.type_visible.isNull())
                                        .or(MonitorModel_Table.type_visible.`is`("")))
                    )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
            )
            // With no media filter, children are limited only by user, type and completeness.
            historyList.addAll(
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                            OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                                .and(MonitorModel_Table.monitor_type.`is`(type))
                                .and(MonitorModel_Table.main_file_path.isNot(""))
                                .and(MonitorModel_Table.capture_address.isNot(""))
                                .and(MonitorModel_Table.monitor_station.isNot(""))
                                .and(MonitorModel_Table.capture_region_name.isNot(""))
                                .and(MonitorModel_Table.capture_lat.isNot(0.0))
                                .and(
                                    OperatorGroup.clause()
                                        .or(MonitorModel_Table.type_visible.isNull())
                                        .or(MonitorModel_Table.type_visible.`is`(""))
                                )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
        }

        // This holds the album names seen so far, comma-joined, for example "A,B" after two header
        // rows.
        var albumName = ""
        val list = arrayListOf<TaskUploadPhotoListModel>()
        // todayList is ordered by id descending, so tasks are built newest first.
        for (i in todayList.indices) {
            val taskModel = TaskUploadPhotoListModel()
            // The task id comes from the header's album_id, not from its row id.
            taskModel.id = todayList[i].album_id.toInt()
            taskModel.name = todayList[i].album_name
            taskModel.origin_type = todayList[i].origin_type
            taskModel.monitor_package_name = todayList[i].monitor_package_name
            taskModel.monitor_company_name = todayList[i].monitor_company_name
            val childrenList = arrayListOf<Children>()

            if (albumName.isEmpty()) {
                albumName = todayList[i].album_name.toString()
                for (j in historyList.indices) {
                    // Children are matched on album name, company name and package name together,
                    // not on album_id. A child row that matches several header rows is added under
                    // each of them.
                    if (todayList[i].album_name == historyList[j].album_name
                            && todayList[i].monitor_company_name == historyList[j].monitor_company_name
                            && todayList[i].monitor_package_name == historyList[j].monitor_package_name) {
                        val childrenModel = Children()
                        // The cover is the first matching child whose file still exists on disk.
                        // Because historyList is ordered by id descending, this is the newest
                        // existing file. If no file exists, cover_image keeps its initial value.
                        if (taskModel.cover_image.isNullOrEmpty() && File(historyList[j].main_file_path).exists()) {
                            taskModel.cover_image = historyList[j].main_file_path
                        }
                        childrenModel.main_file_path = historyList[j].main_file_path
                        childrenModel.main_file_type = historyList[j].main_file_type
                        childrenModel.model_id = historyList[j].id
                        childrenModel.album_id = historyList[j].album_id.toInt()
                        childrenModel.uuid = historyList[j].monitor_task_id
                        // children_is_oss and album_id are converted with toInt to fit the
                        // Children fields.
                        childrenModel._oss = historyList[j].children_is_oss.toInt()
                        // Latitude and longitude are passed as strings, for example 30.5 becomes
                        // "30.5".
                        childrenModel.lat = historyList[j].capture_lat.toString()
                        childrenModel.lng = historyList[j].capture_lng.toString()
                        childrenModel.area = historyList[j].capture_area
                        childrenModel.local_address = historyList[j].capture_address
                        childrenModel.address = historyList[j].monitor_address
                        childrenModel.station = historyList[j].monitor_station
                        childrenModel.media_area = historyList[j].media_area
                        childrenModel.media_id = historyList[j].media_id
                        childrenModel.type = historyList[j].monitor_type
                        childrenModel.remark = historyList[j].main_file_remark
                        childrenModel.abnormal = historyList[j].abnormal
                        childrenModel.task_name = historyList[j].album_name
                        childrenList.add(childrenModel)
                    }
                }
                taskModel.children = childrenList
            } else {
                albumName = "$albumName,${todayList[i].album_name}"
                // Child matching and copying here are the same as in the first-header case.
                for (j in historyList.indices) {
                    if (todayList[i].album_name == historyList[j].album_name
                            && todayList[i].monitor_company_name == historyList[j].monitor_company_name
                            && todayList[i].monitor_package_name == historyList[j].monitor_package_name) {
                        val childrenModel = Children()
                        if (taskModel.cover_image.isNullOrEmpty() && File(historyList[j].main_file_path).exists()) {
                            taskModel.cover_image = historyList[j].main_file_path
                        }
                        childrenModel.main_file_path = historyList[j].main_file_path
                        childrenModel.main_file_type = historyList[j].main_file_type
                        childrenModel.model_id = historyList[j].id
                        childrenModel.album_id = historyList[j].album_id.toInt()
                        childrenModel.uuid = historyList[j].monitor_task_id
                        childrenModel._oss = historyList[j].children_is_oss.toInt()
                        childrenModel.lat = historyList[j].capture_lat.toString()
                        childrenModel.lng = historyList[j].capture_lng.toString()
                        childrenModel.area = historyList[j].capture_area
                        childrenModel.local_address = historyList[j].capture_address
                        childrenModel.address = historyList[j].monitor_address
                        childrenModel.station = historyList[j].monitor_station
                        childrenModel.media_area = historyList[j].media_area
                        childrenModel.media_id = historyList[j].media_id
                        childrenModel.type = historyList[j].monitor_type
                        childrenModel.remark = historyList[j].main_file_remark
                        childrenModel.abnormal = historyList[j].abnormal
                        childrenModel.task_name = historyList[j].album_name
                        childrenList.add(childrenModel)
                    }
                }
                taskModel.children = childrenList
            }
            list.add(taskModel)

        }
        // Reversing restores ascending id order. For example, headers with ids [9, 5] are built as
        // [9, 5] and returned as [5, 9].
        list.reverse()
        val list_new = mutableListOf<TaskUploadPhotoListModel>()
        for (a in list.indices) {
            // Dropping childless tasks comes after the reverse, so the surviving tasks stay in
            // ascending order.
            if (list[a].children.size != 0) {
                list_new.add(list[a])
            }
        }

        return list_new
    }

}
