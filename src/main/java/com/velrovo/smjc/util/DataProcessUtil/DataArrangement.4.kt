package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File
import java.util.Collections

// Advert snapshot lookup: reads monitor records for a user and type, groups them into
// albums and children, and keeps only the albums that have children.
object DataArrangement {

    /**
     * Builds album entries for one user and monitor type. Album header rows come from "all" and
     * child rows from "list". startTime and endTime do not affect the result.
     */
    fun getAdvertSnap(
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?,
        startTime: Long,
        endTime: Long
    ): List<TaskUploadPhotoListModel> {
        var all: MutableList<MonitorModel> = ArrayList<MonitorModel>()
        var list: MutableList<MonitorModel> = ArrayList<MonitorModel>()
        // A non-empty media_ids list takes precedence over media_id. A media_area of zero or less
        // ignores both media filters and falls through to the unfiltered branch.
        if (((media_area > 0 && (media_ids != null && media_ids.isNotEmpty())))) {
            // The header query is the same in all three branches. An empty main_file_path marks a
            // header row. The OperatorGroup keeps the null-or-empty type_visible test
            // parenthesized, so the OR does not swallow the other conditions.
            all = SQLite.select().from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.eq(user_id),
                    MonitorModel_Table.monitor_type.eq(type),
                    MonitorModel_Table.main_file_path.eq(""),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()

            // Children must have a file path, address, station, region and a latitude other than
            // exactly 0. Rows still missing any of these never appear under an album.
            list =
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.eq(user_id),
                        MonitorModel_Table.monitor_type.eq(type),
                        MonitorModel_Table.media_area.eq(media_area),
                        MonitorModel_Table.media_id.`in`(media_ids),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.capture_address.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.capture_lat.isNot(0.00),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.eq(""))
                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()
        } else if (((media_area > 0 && media_id > 0))) {
            all = SQLite.select().from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.eq(user_id),
                    MonitorModel_Table.monitor_type.eq(type),
                    MonitorModel_Table.main_file_path.eq(""),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()

            list =
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.eq(user_id),
                        MonitorModel_Table.monitor_type.eq(type),
                        MonitorModel_Table.media_area.eq(media_area),
                        MonitorModel_Table.media_id.eq(media_id),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.capture_address.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.capture_lat.isNot(0.00),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.eq(""))
                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()
        } else {

            all =
                SQLite.select().from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.eq(user_id),
                        MonitorModel_Table.monitor_type.eq(type),
                        MonitorModel_Table.main_file_path.eq(""),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.eq(""))
                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()
            // Without a usable media filter, children from every media area and media id are
            // included.
            list = SQLite.select().from(MonitorModel::class.java).where(
                MonitorModel_Table.monitor_user_id.eq(user_id),
                MonitorModel_Table.monitor_type.eq(type),
                MonitorModel_Table.main_file_path.isNot(""),
                MonitorModel_Table.capture_address.isNot(""),
                MonitorModel_Table.monitor_station.isNot(""),
                MonitorModel_Table.capture_region_name.isNot(""),
                MonitorModel_Table.capture_lat.isNot(0.00),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                    .or(MonitorModel_Table.type_visible.eq(""))
            )
                .orderBy(MonitorModel_Table.id, false).queryList()

        }
        var photoListStr = ""
        val photoListModels = ArrayList<TaskUploadPhotoListModel>()
        // Each header collects every child row with the same album name, company name and package
        // name, using exact, case-sensitive matching. If two headers share all three values, each
        // gets its own copy of the same children.
        all.forEachIndexed { index, it1 ->
            val photoList = TaskUploadPhotoListModel()
            photoList.id = all[index].album_id.toInt()
            photoList.name = it1.album_name
            photoList.origin_type = it1.origin_type
            photoList.monitor_package_name = it1.monitor_package_name
            photoList.monitor_company_name = it1.monitor_company_name
            val photoListchildrenModels = ArrayList<Children>()
            // The first header and later headers build their children the same way. Only the
            // growth of photoListStr differs, so a change to child mapping has to be made in both
            // blocks.
            if (photoListStr.isEmpty()) {
                photoListStr = it1.album_name.toString()
                list.forEachIndexed { _, it2 ->
                    if (it1.album_name.equals(it2.album_name) && it1.monitor_company_name.equals(it2.monitor_company_name) && it1.monitor_package_name.equals(it2.monitor_package_name)) {
                        val photoListchildrenModel = Children()

                        // The cover is the first matching child, in descending id order, whose
                        // file exists on disk. If no child file exists, cover_image stays unset
                        // while the children are still added.
                        if (photoList.cover_image.isNullOrEmpty()) {
                            if (File(it2.main_file_path).exists()) {
                                photoList.cover_image = it2.main_file_path
                            }
                        }

                        photoListchildrenModel.main_file_path = it2.main_file_path
                        photoListchildrenModel.main_file_type = it2.main_file_type
                        photoListchildrenModel.model_id = it2.id
                        photoListchildrenModel.album_id = it2.album_id.toInt()
                        photoListchildrenModel.uuid = it2.monitor_task_id
                        // children_is_oss is stored as an Int on the child model.
                        photoListchildrenModel._oss = it2.children_is_oss.toInt()
                        photoListchildrenModel.lat = it2.capture_lat.toString()
                        photoListchildrenModel.lng = it2.capture_lng.toString()
                        photoListchildrenModel.area = it2.capture_area
                        photoListchildrenModel.local_address = it2.capture_address
                        photoListchildrenModel.address = it2.monitor_address
                        photoListchildrenModel.station = it2.monitor_station
                        photoListchildrenModel.media_area = it2.media_area
                        photoListchildrenModel.media_id = it2.media_id
                        photoListchildrenModel.type = it2.monitor_type
                        photoListchildrenModel.remark = it2.main_file_remark
                        photoListchildrenModel.abnormal = it2.abnormal
                        photoListchildrenModel.task_name = it2.album_name

                        photoListchildrenModels.add(photoListchildrenModel)
                    }
                }
                photoList.children = photoListchildrenModels
            } else {
                photoListStr = photoListStr + "," + it1.album_name
                list.forEachIndexed { _, it3 ->
                    if (it1.album_name.equals(it3.album_name) && it1.monitor_company_name.equals(it3.monitor_company_name) && it1.monitor_package_name.equals(it3.monitor_package_name)) {
                        val photoListchildrenModel = Children()

                        if (photoList.cover_image.isNullOrEmpty()) {
                            if (File(it3.main_file_path).exists()) {
                                photoList.cover_image = it3.main_file_path
                            }
                        }

                        photoListchildrenModel.main_file_path = it3.main_file_path
                        photoListchildrenModel.main_file_type = it3.main_file_type
                        photoListchildrenModel.model_id = it3.id
                        photoListchildrenModel.album_id = it3.album_id.toInt()
                        photoListchildrenModel.uuid = it3.monitor_task_id
                        photoListchildrenModel._oss = it3.children_is_oss.toInt()
                        photoListchildrenModel.lat = it3.capture_lat.toString()
                        photoListchildrenModel.lng = it3.capture_lng.toString()
                        photoListchildrenModel.area = it3.capture_area
                        photoListchildrenModel.local_address = it3.capture_address
                        photoListchildrenModel.address = it3.monitor_address
                        photoListchildrenModel.station = it3.monitor_station
                        photoListchildrenModel.media_area = it3.media_area
                        photoListchildrenModel.media_id = it3.media_id
                        photoListchildrenModel.type = it3.monitor_type
                        photoListchildrenModel.remark = it3.main_file_remark
                        photoListchildrenModel.abnormal = it3.abnormal
                        photoListchildrenModel.task_name = it3.album_name

                        photoListchildrenModels.add(photoListchildrenModel)
                    }
                }
                photoList.children = photoListchildrenModels
            }
            photoListModels.add(photoList)
        }
        // Both queries sort by id descending, and only the album list is reversed here. For
        // example, headers with ids 5, 3, 1 come out as 1, 3, 5. The children of each album keep
        // their descending order, such as 9 then 7.
        Collections.reverse(photoListModels)
        val listModels = ArrayList<TaskUploadPhotoListModel>()
        // Albums with no matching children are dropped. The result is an empty list when there are
        // no header rows or when nothing matches.
        for (i in photoListModels.indices) {
            if (photoListModels[i].children.size != 0) {
                listModels.add(photoListModels[i])
            }
        }
        return listModels
    }

}
