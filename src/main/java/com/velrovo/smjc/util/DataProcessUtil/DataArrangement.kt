package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File
import java.util.Collections

// Queries and grouping logic that build monitor and photo lists for tasks, snapshots
// and adverts from the local database.
object DataArrangement {
    /**
     * 获取任务的采集与绘制点位信息
     * @param user_id 用户的id
     * @param type 1采集 2绘制
     * @param task_id  任务的id
     */
    fun getTaskHandSize(user_id: Int, type: Int, task_id: Int): MutableList<MonitorModel> {
        // Only rows whose main_file_path is empty and whose type_visible is null or empty are
        // counted. The id column is sorted descending, so the newest rows come first.
        val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
            .and(MonitorModel_Table.monitor_type.`is`(type))
            .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
            .and(MonitorModel_Table.main_file_path.`is`("")) //筛选出未截图的抓拍照片
            .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
        return SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id, false).queryList()
    }

    /**
     * 获取任务手动拍摄的草稿信息
     */
    fun getTaskHandDraftData(user_id: Int, type: Int, task_id: Int): MutableList<TaskUploadPhotoListModel> {
        val model = MutableList(0) { TaskUploadPhotoListModel() }
        var album_name = ""
        val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
            .and(MonitorModel_Table.monitor_type.`is`(type))
            .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
            .and(MonitorModel_Table.main_file_path.`is`("")) //筛选出未截图的抓拍照片
            .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
        // Each distinct row with no main file becomes one group. DISTINCT covers every selected
        // column, so two rows that differ in any column give two groups.
        val album =
            SQLite.select().distinct().from(MonitorModel::class.java).where(condition).queryList() //查询草稿信息中的所有主题
        // These rows are the group members. They must have a non-empty main file path and a
        // capture latitude other than 0.0, so photos without a position are left out.
        val condition1 = OperatorGroup.clause(
            MonitorModel_Table.monitor_user_id.`is`(
                user_id
            )
        )
            .and(MonitorModel_Table.monitor_type.`is`(type))
            .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
            .and(MonitorModel_Table.main_file_path.isNot("")) //筛选出已截图的抓拍照片
            .and(MonitorModel_Table.capture_lat.isNot(0.0)) //是否有经纬度
            .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
        // The members are sorted by id, newest first. Both the cover choice and the order of
        // children depend on this.
        val album_image =
            SQLite.select().from(MonitorModel::class.java).where(condition1).orderBy(MonitorModel_Table.id, false)
                .queryList()
        // A group has no children when no image matches its album name, company name and package
        // name. Such a group is still added.
        for (i in 0..album.size - 1) {
            val mode = TaskUploadPhotoListModel()
            mode.id = album[i].album_id.toInt()
            mode.name = album[i].album_name
            mode.origin_type = album[i].origin_type
            mode.monitor_package_name = album[i].monitor_package_name
            mode.monitor_company_name = album[i].monitor_company_name
            val childs = mutableListOf<Children>()
            // Both branches build the same children and cover. The only difference is how
            // album_name is extended, and album_name is never returned.
            if (album_name == null || album_name.isEmpty()) {
                //判断是否需要加上逗号
                album_name = album[i].album_name.toString()
                //开始根据拍摄主题筛选出对应的照片
                for (j in 0..album_image.size - 1) {
                    // An image is matched to a group by all three fields together. An image can go
                    // into more than one group when several album rows share the same three
                    // values.
                    if (album[i].album_name == album_image[j].album_name && album[i].monitor_company_name == album_image[j].monitor_company_name &&
                        album[i].monitor_package_name == album_image[j].monitor_package_name
                    ) {
                        val children = Children()
                        //获取封面图
                        if (mode.cover_image.isNullOrEmpty()) {
                            //封面图为空，查询封面图是否存在
                            val flie = File(album_image[j].main_file_path)
                            // The cover is the first matching image whose file exists on disk,
                            // which is the newest one. If no file exists, the cover stays empty.
                            if (flie.exists()) {
                                //封面图存在,设置封面图
                                mode.cover_image = album_image[j].main_file_path
                            }
                        }
                        children.main_file_path = album_image[j].main_file_path
                        children.main_file_type = album_image[j].main_file_type
                        children.model_id = album_image[j].id
                        children.album_id = album_image[j].album_id.toInt()
                        // uuid is filled from the task id, not from a per-photo value.
                        children.uuid = album_image[j].monitor_task_id
                        children._oss = album_image[j].children_is_oss.toInt()
                        children.lat = album_image[j].capture_lat.toString()
                        children.lng = album_image[j].capture_lng.toString()
                        children.area = album_image[j].capture_area
                        children.local_address = album_image[j].capture_address
                        children.address = album_image[j].monitor_address
                        children.station = album_image[j].monitor_station
                        children.media_area = album_image[j].media_area
                        children.media_id = album_image[j].media_id
                        children.type = album_image[j].monitor_type
                        children.remark = album_image[j].main_file_remark

                        children.abnormal = album_image[j].abnormal
                        children.task_name = album_image[j].album_name
                        childs.add(children)
                    }

                }
                mode.children = childs
            } else {
                album_name = "$album_name,${album[i].album_name}"
                //开始根据拍摄主题筛选出对应的照片
                for (j in 0..album_image.size - 1) {
                    // This matching rule is the same as the one in the first branch, so the two
                    // must be kept in step.
                    if (album[i].album_name == album_image[j].album_name && album[i].monitor_company_name == album_image[j].monitor_company_name &&
                        album[i].monitor_package_name == album_image[j].monitor_package_name
                    ) {
                        val children = Children()
                        //获取封面图
                        if (mode.cover_image.isNullOrEmpty()) {
                            //封面图为空，查询封面图是否存在
                            val flie = File(album_image[j].main_file_path)
                            if (flie.exists()) {
                                //封面图存在,设置封面图
                                mode.cover_image = album_image[j].main_file_path
                            }
                        }
                        children.main_file_path = album_image[j].main_file_path
                        children.main_file_type = album_image[j].main_file_type
                        children.model_id = album_image[j].id
                        children.album_id = album_image[j].album_id.toInt()
                        children.uuid = album_image[j].monitor_task_id
                        children._oss = album_image[j].children_is_oss.toInt()
                        children.lat = album_image[j].capture_lat.toString()
                        children.lng = album_image[j].capture_lng.toString()
                        children.area = album_image[j].capture_area
                        children.local_address = album_image[j].capture_address
                        children.address = album_image[j].monitor_address
                        children.station = album_image[j].monitor_station
                        children.media_area = album_image[j].media_area
                        children.media_id = album_image[j].media_id
                        children.type = album_image[j].monitor_type
                        children.remark = album_image[j].main_file_remark

                        children.abnormal = album_image[j].abnormal
                        children.task_name = album_image[j].album_name
                        childs.add(children)
                    }

                }
                mode.children = childs
            }
            model.add(mode)
        }
        // The order of groups is reversed, but each group keeps its children newest first. For
        // example, with album rows A then B and images 5(A), 4(B), 3(A), the result is [B:{4},
        // A:{5,3}].
        Collections.reverse(model)
        return model
    }

    /**
     * 获取任务抓拍的点位信息
     * @param user_id 用户的id
     * @param type 1采集 2绘制
     * @param media_id  媒质分组的id  不大于0则代表搜索全部
     */
    fun getTaskSnapSize(
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?
    ): MutableList<MonitorModel> {
        val models = mutableListOf<MonitorModel>()
        // A non-empty media_ids list takes priority over media_id, and media_id is then ignored.
        // Only this branch drops rows whose capture latitude is 0.0.
        if (media_area > 0 && media_ids != null && media_ids.isNotEmpty()) {
            //不等于负数，根据分组ID查询
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.media_area.`is`(media_area))
                .and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(MonitorModel_Table.capture_lat.isNot(0.0))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            // The sort order is station, then region name, then address, each descending. All
            // three branches use this same order.
            models.addAll(
                SQLite.select().from(MonitorModel::class.java).where(
                    condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                    MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
            )
        } else {
            // A single group is used only when both media_area and media_id are positive.
            // Otherwise the query falls through to all rows of this user and type.
            if (media_area > 0 && media_id > 0) {
                //不等于负数，根据分组ID查询
                val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                models.addAll(
                    SQLite.select().from(MonitorModel::class.java).where(
                        condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                        MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
                )
            } else {
                val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                models.addAll(
                    SQLite.select().from(MonitorModel::class.java).where(
                        condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                        MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
                )
            }
        }
        return models
    }

    /**
     * 获取广告上刊,被我的抓拍的点位信息
     * @param user_id 用户的id
     * @param type 1采集 2绘制
     * @param media_id  媒质分组的id  不大于0则代表搜索全部
     */
    fun getAdvertSnapSize(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, startTime: Long, endTime: Long, region_area_filter: String): MutableList<MonitorModel> {
        var models = mutableListOf<MonitorModel>()
        // The branch choice works the same way as in getTaskSnapSize. Only the list branch drops
        // rows whose capture latitude is 0.0.
        if (media_area > 0 && media_ids != null && media_ids.isNotEmpty()) {
            //不等于负数，根据分组ID查询
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.media_area.`is`(media_area))
                .and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(MonitorModel_Table.capture_lat.isNot(0.0))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
            // The time window is exclusive at both ends, so only rows with startTime <
            // monitor_time < endTime are kept. A row stamped exactly at either bound is dropped.
            models = SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
        } else {
            if (media_area > 0 && media_id > 0) {
                //不等于负数，根据分组ID查询
                val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                models = SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                    MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
            } else {
                val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                models = SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                    MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
        }
        val model = mutableListOf<MonitorModel>()
        for (i in 0 until models.size) {
            // The key joins region name and area with a hyphen. For example, region "R" and area
            // "7" give "R-7".
            val area_id: String = models[i].capture_region_name + "-" + models[i].capture_area
            // The key is checked with a plain substring search on the whole filter string, not a
            // lookup in a split list. Rows with an empty region name, station or address are
            // dropped even when their key is found. The query order is kept.
            if (region_area_filter.contains(area_id) && !models[i].capture_region_name.isNullOrEmpty() && !models[i].monitor_station.isNullOrEmpty() && !models[i].capture_address.isNullOrEmpty()) { //判断是否包含当前代理下级地市  板块是否能够正常显示
                model.add(models[i])
            }
        }
        return model
    }

}
