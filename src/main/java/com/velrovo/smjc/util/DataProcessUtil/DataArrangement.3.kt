package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

object DataArrangement {

    /**
     * 过滤相册区域使用
     */
    fun getTaskSnapDraftDatafilter(
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?,
        startTime: Long,
        endTime: Long,
        region_area_filter: String
    ): MutableList<TaskUploadPhotoListModel> {

        val list = MutableList<MonitorModel?>(
            0,
            { index -> null })

        var list1 = MutableList<MonitorModel?>(
            0,
            { index -> null })

        val list2 = mutableListOf<MonitorModel>()
        var list3: MutableList<MonitorModel?>?=null

        // A non-empty media_ids list takes precedence over media_id when both are given. Without
        // media_area > 0, both are ignored and the photo query filters only by user and type.
        if (media_area >0 &&  !media_ids.isNullOrEmpty()){
            // Rows with an empty main_file_path act as album headers. They are not limited by
            // media or time, so every visible album of this user and type is listed.
            list1 =
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                            .and(MonitorModel_Table.monitor_type.`is`(type))
                            .and(MonitorModel_Table.main_file_path.`is`(""))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )

                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()

            // Photo rows need a file path, address, station, region name and non-zero latitude.
            // Both time bounds are exclusive, so a photo taken exactly at startTime or endTime is
            // left out.
            list3 =
                SQLite.select()
                    .from(MonitorModel::class.java)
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
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )
                            .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                            .and(MonitorModel_Table.monitor_time.greaterThan(startTime))

                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()

        }
        else if (media_area >0 && media_id > 0){
            list1 =
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                            .and(MonitorModel_Table.monitor_type.`is`(type))
                            .and(MonitorModel_Table.main_file_path.`is`(""))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )

                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()

            list3 =
                SQLite.select()
                    .from(MonitorModel::class.java)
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
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )
                            .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                            .and(MonitorModel_Table.monitor_time.greaterThan(startTime))

                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()

        }
        else {
            list1 =
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                            .and(MonitorModel_Table.monitor_type.`is`(type))
                            .and(MonitorModel_Table.main_file_path.`is`(""))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )

                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()

            list3 =
                SQLite.select()
                    .from(MonitorModel::class.java)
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
                            .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                            .and(MonitorModel_Table.monitor_time.greaterThan(startTime))

                    )
                    .orderBy(MonitorModel_Table.id, false).queryList()

        }

        // list3 is assigned in every branch above, so the !! here cannot fail on the list itself.
        for (i in 0 until list3!!.size) {
            val rCtypeSp = list3[i]!!.capture_region_name + "-" + list3[i]!!.capture_area
            // This is a plain substring test of "region-area" against the whole filter string, not
            // a match on list entries. A row passes if its key appears anywhere in
            // region_area_filter.
            if (region_area_filter.contains(rCtypeSp)) {
                if (!list3[i]!!.capture_region_name.isNullOrEmpty()) {
                    if (!list3[i]!!.monitor_station.isNullOrEmpty()) {
                        if (!list3[i]!!.capture_address.isNullOrEmpty()) {
                            list2.add(list3[i]!!)
                        }
                    }
                }
            }
        }
        var strs: String =  ""

        val list15 = mutableListOf<TaskUploadPhotoListModel>()
        for (i in 0 until list1!!.size) {
            var model = TaskUploadPhotoListModel()
            model.id = (list1!![i]!!.album_id).toInt()
            model.name = list1[i]!!.album_name
            model.origin_type = list1[i]!!.origin_type
            model.monitor_package_name = list1[i]!!.monitor_package_name
            model.monitor_company_name = list1[i]!!.monitor_company_name
            val list17 = mutableListOf<Children>()
            // Both branches build the children the same way. They differ only in how strs gathers
            // the comma-joined album names.
            if (strs?.isEmpty() == true) {
                strs = list1[i]!!.album_name
                for (x in 0 until list2.size) {
                    // A photo joins an album only when album name, company name and package name
                    // all match. album_id is not compared, so several album rows with the same
                    // three values each get the same photos.
                    if (list1[i]!!.album_name == list2[x]!!.album_name
                        && list1[i]!!.monitor_company_name == list2[x]!!.monitor_company_name
                        && list1[i]!!.monitor_package_name ==  list2[x]!!.monitor_package_name
                    ) {
                        val children = Children()
                        // The cover is the first matching photo, in newest-id order, whose file
                        // still exists on disk. If no file exists, cover_image keeps its initial
                        // value while the children are still added.
                        if (model.cover_image.isNullOrEmpty() && File(list2[x]!!.main_file_path).exists()) {
                            model.cover_image = list2[x]!!.main_file_path
                        }
                        children.main_file_path = list2[x]!!.main_file_path
                        children.main_file_type = list2[x]!!.main_file_type
                        children.model_id = list2[x]!!.id
                        children.album_id = list2[x]!!.album_id.toInt()
                        children.uuid = list2[x]!!.monitor_task_id
                        children._oss = list2[x]!!.children_is_oss.toInt()
                        children.lat = list2[x]!!.capture_lat.toString()
                        children.lng = list2[x]!!.capture_lng.toString()
                        children.area = list2[x]!!.capture_area
                        children.local_address = list2[x]!!.capture_address
                        children.address = list2[x]!!.monitor_address
                        children.station =  list2[x]!!.monitor_station
                        children.media_area =  list2[x]!!.media_area
                        children.media_id =  list2[x]!!.media_id
                        children.type =  list2[x]!!.monitor_type
                        children.remark =  list2[x]!!.main_file_remark
                        children.abnormal = list2[x]!!.abnormal
                        children.task_name = list2[x]!!.album_name
                        list17.add(children)
                    }
                }
                // Each album gets its own children list, even an empty one. The empty ones are
                // filtered out below.
                model.children = list17
            } else {
                strs = strs + "," + list1[i]!!.album_name
                for (x in 0 until list2.size) {
                    if (list1[i]!!.album_name == list2[x]!!.album_name
                        && list1[i]!!.monitor_company_name == list2[x]!!.monitor_company_name
                        && list1[i]!!.monitor_package_name ==  list2[x]!!.monitor_package_name
                    ) {
                        val children = Children()

                        if (model.cover_image.isNullOrEmpty() && File(list2[x]!!.main_file_path).exists()) {
                            model.cover_image = list2[x]!!.main_file_path
                        }
                        children.main_file_path = list2[x]!!.main_file_path
                        children.main_file_type = list2[x]!!.main_file_type
                        children.model_id = list2[x]!!.id
                        children.album_id = list2[x]!!.album_id.toInt()
                        children.uuid = list2[x]!!.monitor_task_id
                        children._oss = list2[x]!!.children_is_oss.toInt()
                        children.lat = list2[x]!!.capture_lat.toString()
                        children.lng =  list2[x]!!.capture_lng.toString()
                        children.area =  list2[x]!!.capture_area
                        children.local_address = list2[x]!!.capture_address
                        children.address = list2[x]!!.monitor_address
                        children.station = list2[x]!!.monitor_station
                        children.media_area =  list2[x]!!.media_area
                        children.media_id =  list2[x]!!.media_id
                        children.type =  list2[x]!!.monitor_type
                        children.remark =  list2[x]!!.main_file_remark
                        children.abnormal = list2[x]!!.abnormal
                        children.task_name = list2[x]!!.album_name
                        list17.add(children)
                    }
                }
                model.children = list17
            }

            list15.add(model)
        }
        // list1 came back newest id first, so reversing puts the albums in ascending id order,
        // oldest first. Children inside each album keep the newest-first order of list3. For
        // example, albums with ids 9, 5, 2 come out as 2, 5, 9.
        list15.reverse()
        val list16 = mutableListOf<TaskUploadPhotoListModel>()
        // Albums with no matching photo are dropped, so the result holds only albums that have at
        // least one child. If album 5 has none, the example result is 2, 9, and it can be empty.
        for (x in 0 until list15.size) {
            if (list15[x].children.size != 0) {
                list16.add(list15[x])
            }
        }

        return list16
    }

}
