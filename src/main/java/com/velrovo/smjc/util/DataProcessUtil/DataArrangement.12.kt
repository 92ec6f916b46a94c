package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File
import java.util.Collections

/**
 * Groups locally stored MonitorModel rows into albums, each carrying its matching photo records as
 * children.
 */
object DataArrangement {

    // 获取相册列表
    fun getSnapAlbumList(task_id: Int, user_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, monitorType: Int): List<TaskUploadPhotoListModel> {

        // list 为没有主文件的相册记录，list1 为有主文件的照片记录
        val list = arrayListOf<MonitorModel>()
        val list1 = arrayListOf<MonitorModel>()

        // A non-empty media_ids list takes precedence and media_id is then ignored. With neither
        // filter set, every record of this user and monitor type is read.
        if (media_area > 0 && media_ids != null && media_ids.isNotEmpty()) {
            // Album records are rows with an empty main_file_path. Both queries keep only rows
            // whose type_visible is null or empty.
            val condition1: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id)).and(
                MonitorModel_Table.monitor_type.`is`(
                    monitorType
                )
            ).and(MonitorModel_Table.media_area.`is`(media_area)).and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(MonitorModel_Table.main_file_path.`is`(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
            list.addAll(
                SQLite.select().from(MonitorModel::class.java).where(condition1)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            )


            // Photo records are rows with a non-empty main_file_path, under the same filters as
            // the album query.
            val condition2: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id)).and(
                MonitorModel_Table.monitor_type.`is`(
                    monitorType
                )
            ).and(MonitorModel_Table.media_area.`is`(media_area)).and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
            list1.addAll(
                SQLite.select().from(MonitorModel::class.java).where(condition2)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            )
        } else {
            // Filters on a single media_id only when media_ids is null or empty.
            if (media_area > 0 && media_id > 0) {
                val condition1: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id)).and(
                    MonitorModel_Table.monitor_type.`is`(
                        monitorType
                    )
                ).and(MonitorModel_Table.media_area.`is`(media_area)).and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(MonitorModel_Table.main_file_path.`is`(""))
                    .and(
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                list.addAll(
                    SQLite.select().from(MonitorModel::class.java).where(condition1)
                        .orderBy(MonitorModel_Table.id, false).queryList()
                )


                val condition2: OperatorGroup = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id)).and(
                    MonitorModel_Table.monitor_type.`is`(
                        monitorType
                    )
                ).and(MonitorModel_Table.media_area.`is`(media_area)).and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
                list1.addAll(
                    SQLite.select().from(MonitorModel::class.java).where(condition2)
                        .orderBy(MonitorModel_Table.id, false).queryList()
                )
            } else {
                val condition1: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id)).and(
                        MonitorModel_Table.monitor_type.`is`(
                            monitorType
                        )
                    ).and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                list.addAll(
                    SQLite.select().from(MonitorModel::class.java).where(condition1)
                        .orderBy(MonitorModel_Table.id, false).queryList()
                )

                val condition2: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id)).and(
                        MonitorModel_Table.monitor_type.`is`(
                            monitorType
                        )
                    ).and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                list1.addAll(
                    SQLite.select().from(MonitorModel::class.java).where(condition2)
                        .orderBy(MonitorModel_Table.id, false).queryList()
                )
            }
        }

        var albumNames = ""

        var list_des = arrayListOf<TaskUploadPhotoListModel>()
        // Each album record scans every photo record, so the cost grows with albums times photos.
        for (i in 0..list.size - 1) {

            val monitorModel = TaskUploadPhotoListModel()
            monitorModel.id = list[i].album_id.toInt()
            monitorModel.name = list[i].album_name
            monitorModel.origin_type = list[i].origin_type
            monitorModel.monitor_package_name = list[i].monitor_package_name
            monitorModel.monitor_company_name = list[i].monitor_company_name
            monitorModel.children = arrayListOf()

            if (albumNames.isNullOrEmpty()) {
                albumNames = list[i].album_name.toString()
                for (j in 0..list1.size - 1) {
                    // A photo belongs to an album record when album name, company name and package
                    // name all match. album_id is not compared, so two album records sharing these
                    // three values each get their own copy of the same photos.
                    if (list[i].album_name.equals(list1[j].album_name) && list[i].monitor_company_name.equals(
                            list1[j].monitor_company_name
                        ) && list[i].monitor_package_name.equals(list1[j].monitor_package_name)
                    ) {
                        val childModel = Children()
                        // Children keep the descending id order of list1, so the cover is the
                        // highest-id photo whose file still exists on disk. A photo with a missing
                        // file is not used as the cover but is still added as a child.
                        if (monitorModel.cover_image.isNullOrEmpty() && File(list1[j].main_file_path).exists()) {
                            monitorModel.cover_image = list1[j].main_file_path
                        }
                        childModel.main_file_path = list1[j].main_file_path
                        childModel.main_file_type = list1[j].main_file_type

                        childModel.model_id = list1[j].id
                        childModel.album_id = list1[j].album_id.toInt()
                        childModel.uuid = list1[j].monitor_task_id
                        childModel._oss = list1[j].children_is_oss.toInt()
                        childModel.lat = list1[j].capture_lat.toString()
                        childModel.lng = list1[j].capture_lng.toString()
                        childModel.area = list1[j].capture_area
                        childModel.local_address = list1[j].capture_address
                        childModel.address = list1[j].monitor_address
                        childModel.station = list1[j].monitor_station
                        childModel.media_area = list1[j].media_area
                        childModel.media_id = list1[j].media_id
                        childModel.type = list1[j].monitor_type
                        childModel.remark = list1[j].main_file_remark
                        childModel.abnormal = list1[j].abnormal
                        childModel.task_name = list1[j].album_name

                        monitorModel.children?.add(childModel)
                    }
                }

            } else {
                albumNames += "," + list[i].album_name
                for (j in 0..list1.size - 1) {
                    // Same matching and copying as for the first album record.
                    if (list[i].album_name.equals(list1[j].album_name) && list[i].monitor_company_name.equals(
                            list1[j].monitor_company_name
                        ) && list[i].monitor_package_name.equals(list1[j].monitor_package_name)
                    ) {
                        val childModel = Children()
                        if (monitorModel.cover_image.isNullOrEmpty() && File(list1[j].main_file_path).exists()) {
                            monitorModel.cover_image = list1[j].main_file_path
                        }
                        childModel.main_file_path = list1[j].main_file_path
                        childModel.main_file_type = list1[j].main_file_type

                        childModel.model_id = list1[j].id
                        childModel.album_id = list1[j].album_id.toInt()
                        childModel.uuid = list1[j].monitor_task_id
                        childModel._oss = list1[j].children_is_oss.toInt()
                        childModel.lat = list1[j].capture_lat.toString()
                        childModel.lng = list1[j].capture_lng.toString()
                        childModel.area = list1[j].capture_area
                        childModel.local_address = list1[j].capture_address
                        childModel.address = list1[j].monitor_address
                        childModel.station = list1[j].monitor_station
                        childModel.media_area = list1[j].media_area
                        childModel.media_id = list1[j].media_id
                        childModel.type = list1[j].monitor_type
                        childModel.remark = list1[j].main_file_remark
                        childModel.abnormal = list1[j].abnormal
                        childModel.task_name = list1[j].album_name

                        monitorModel.children?.add(childModel)
                    }
                }
            }
            // An album record with no matching photos is still returned, with an empty children
            // list.
            list_des.add(monitorModel)
        }
        // Both queries sort by id descending, so reversing puts albums in ascending id order. If
        // the album ids come back as 7, 4, 2, the result is 2, 4, 7 and album 2 becomes the
        // selected one.
        Collections.reverse(list_des)
        // An empty result is returned as is, with no album selected.
        if (list_des.size != 0) {
            list_des[0].select = true
        }
        return list_des
    }

}
