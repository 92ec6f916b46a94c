package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File
import java.util.Collections
import com.velrovo.smjc.model.response.PhotoListModel
import java.util.ArrayList
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest_Table
import java.util.Arrays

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
        // The conditions are joined with AND, but the nested OperatorGroup joins its two
        // type_visible tests with OR, so a row passes when type_visible is null or when it is an
        // empty string. An SQL equality test against NULL is never true, which is why the null
        // case needs its own isNull() branch inside the group.
        val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
            .and(MonitorModel_Table.monitor_type.`is`(type))
            .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
            .and(MonitorModel_Table.main_file_path.`is`("")) //筛选出未截图的抓拍照片
            .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
        // orderBy(id, false) sorts descending, so the row with the highest id, normally the one
        // inserted last, comes first in the returned list.
        return SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.id, false).queryList()
    }

    /**
     * 获取任务手动拍摄的草稿信息
     */
    fun getTaskHandDraftData(user_id: Int, type: Int, task_id: Int): MutableList<TaskUploadPhotoListModel> {
        // Starts as an empty list; one entry is appended per album row and the whole list is
        // reversed just before it is returned.
        val model = MutableList(0) { TaskUploadPhotoListModel() }
        // Grows as a comma-joined record of album names already handled, for example "A" and then
        // "A,B"; only whether it is still empty decides which of the two branches below runs.
        var album_name = ""
        // Album rows use the same filter as getTaskHandSize: this user, type and task, an empty
        // main_file_path, and a null or empty type_visible.
        val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
            .and(MonitorModel_Table.monitor_type.`is`(type))
            .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
            .and(MonitorModel_Table.main_file_path.`is`("")) //筛选出未截图的抓拍照片
            .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
        // No orderBy is applied to this query, so the album order, and therefore the order after
        // the final reverse, follows the order in which SQLite returns the rows.
        val album =
            SQLite.select().distinct().from(MonitorModel::class.java).where(condition).queryList() //查询草稿信息中的所有主题
        // Children are drawn only from this second list, so an album whose photo rows all lack a
        // file or have latitude 0.0 ends up with an empty children list; this method still returns
        // such albums.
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
        // Sorted with the highest id first, so within each album the children keep descending id
        // order, and the cover is the first file in that order that exists on disk.
        val album_image =
            SQLite.select().from(MonitorModel::class.java).where(condition1).orderBy(MonitorModel_Table.id, false)
                .queryList()
        // Each album row becomes one TaskUploadPhotoListModel, and album_image is scanned in full
        // for every album, so the work grows with the number of albums times the number of photos.
        for (i in 0..album.size - 1) {
            val mode = TaskUploadPhotoListModel()
            // The entry id is album_id converted with toInt(); the name, origin type, package name
            // and company name are copied from the album row.
            mode.id = album[i].album_id.toInt()
            mode.name = album[i].album_name
            mode.origin_type = album[i].origin_type
            mode.monitor_package_name = album[i].monitor_package_name
            mode.monitor_company_name = album[i].monitor_company_name
            val childs = mutableListOf<Children>()
            // Both branches gather children in exactly the same way; the branch only decides
            // whether album_name starts fresh or has ", name" appended. An album whose name is
            // empty leaves album_name empty, so the next album also takes this branch.
            if (album_name == null || album_name.isEmpty()) {
                //判断是否需要加上逗号
                album_name = album[i].album_name.toString()
                //开始根据拍摄主题筛选出对应的照片
                for (j in 0..album_image.size - 1) {
                    // A photo belongs to the album when album name, company name and package name
                    // are all equal; if two album rows share all three values, the same photos are
                    // attached to both entries.
                    if (album[i].album_name == album_image[j].album_name && album[i].monitor_company_name == album_image[j].monitor_company_name &&
                        album[i].monitor_package_name == album_image[j].monitor_package_name
                    ) {
                        val children = Children()
                        //获取封面图
                        if (mode.cover_image.isNullOrEmpty()) {
                            //封面图为空，查询封面图是否存在
                            val flie = File(album_image[j].main_file_path)
                            // If the file is missing, the cover stays unset and the next matching
                            // photo is tried, so the cover stays empty only when none of the
                            // album's files exist on disk.
                            if (flie.exists()) {
                                //封面图存在,设置封面图
                                mode.cover_image = album_image[j].main_file_path
                            }
                        }
                        // Each Children copies file path and type, the row id as model_id, album
                        // id, task id as uuid, the OSS flag, coordinates, addresses, station,
                        // media group, type, remark and abnormal flag; task_name receives the
                        // album name.
                        children.main_file_path = album_image[j].main_file_path
                        children.main_file_type = album_image[j].main_file_type
                        children.model_id = album_image[j].id
                        children.album_id = album_image[j].album_id.toInt()
                        children.uuid = album_image[j].monitor_task_id
                        children.is_oss = album_image[j].children_is_oss.toInt()
                        // Coordinates are stored as the string form of the Double values; for
                        // example, 30.5 becomes "30.5".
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
                // Assigned even when childs is empty, because this method keeps albums without
                // photos, unlike the snapshot builders further down that filter them out.
                mode.children = childs
            } else {
                // For example, "A" becomes "A,B" when album B is reached; the matching loop below
                // works the same as in the first branch.
                album_name = "$album_name,${album[i].album_name}"
                //开始根据拍摄主题筛选出对应的照片
                for (j in 0..album_image.size - 1) {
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
                        children.is_oss = album_image[j].children_is_oss.toInt()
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
            // Every album row yields an entry, whether or not any photo matched it.
            model.add(mode)
        }
        // Reverses in place, so the album read last from the album query is returned first.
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
        // Filled by exactly one of the three queries below. A media_area above 0 with a non-empty
        // media_ids list is tested first, then media_area and media_id both above 0; otherwise no
        // media condition applies.
        val models = mutableListOf<MonitorModel>()
        // Example: media_area 3 with media_ids [7, 9] takes this branch even if media_id is also
        // set; media_area 3 with media_ids null and media_id 7 takes the next branch; media_area 0
        // reads every visible row of this user and type.
        if (media_area > 0 && media_ids != null && media_ids.isNotEmpty()) {
            //不等于负数，根据分组ID查询
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.media_area.`is`(media_area))
                .and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(MonitorModel_Table.capture_lat.isNot(0.0))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            // Only this branch also requires capture_lat other than 0.0; the single-media branch
            // and the fallback keep rows whose latitude is 0.0. All three sort descending by
            // station, then region name, then capture address.
            models.addAll(
                SQLite.select().from(MonitorModel::class.java).where(
                    condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                    MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
            )
        } else {
            // Reached when media_area is not above 0 or media_ids is null or empty; media_id must
            // then be above 0 as well, otherwise the fallback runs.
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
                // Fallback with no media condition at all, used when media_area is 0 or below, or
                // when neither media_ids nor media_id gives a group to filter on.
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
        // Returns the rows in the three-key descending sort order of the query, with no further
        // filtering.
        return models
    }

    /**
     * 获取广告上刊,被我的抓拍的点位信息
     * @param user_id 用户的id
     * @param type 1采集 2绘制
     * @param media_id  媒质分组的id  不大于0则代表搜索全部
     */
    fun getAdvertSnapSize(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, startTime: Long, endTime: Long, region_area_filter: String): MutableList<MonitorModel> {
        // Replaced by the result of one of the three queries; the region filter below then copies
        // the accepted rows into a new list.
        var models = mutableListOf<MonitorModel>()
        // Branch choice is the same as in getTaskSnapSize, and every branch adds the monitor_time
        // window.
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
            // Both time bounds are strict: monitor_time must be greater than startTime and less
            // than endTime, so a row stamped exactly at either bound is left out. For example,
            // startTime 100 and endTime 200 keep 101 through 199.
            models = SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
        } else {
            // Single-media branch: media_id must equal the argument, and no latitude condition
            // applies here.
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
                // Fallback: only user, type, visibility and the time window apply, so rows of all
                // media groups are included.
                val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                models = SQLite.select().from(MonitorModel::class.java).where(condition).orderBy(MonitorModel_Table.monitor_station, false).orderBy(
                    MonitorModel_Table.capture_region_name, false).orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
        }
        // Output list: rows that pass the region check, in the order the query returned them.
        val model = mutableListOf<MonitorModel>()
        for (i in 0 until models.size) {
            // Key example: region name "R" with capture_area 5 gives "R-5". With the filter
            // "R-5,S-2" the row passes; with the filter "R-50" it does not. An empty filter splits
            // into one empty entry, which no key containing "-" can equal, so then nothing passes.
            val area_id: String = models[i].capture_region_name + "-" + models[i].capture_area
            // The key is looked up among the filter's comma-separated entries. Rows with an empty
            // region name, station or address are dropped even when their key is found. The query
            // order is kept.
            if (region_area_filter.split(",").contains(area_id) && !models[i].capture_region_name.isNullOrEmpty() && !models[i].monitor_station.isNullOrEmpty() && !models[i].capture_address.isNullOrEmpty()) { //判断是否包含当前代理下级地市  板块是否能够正常显示
                model.add(models[i])
            }
        }
        // The result can be shorter than the query result, but never longer.
        return model
    }



    /**根据任务过滤图片列表*/
    fun getAdvertSnapSizefilter(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?,
                                startTime:Long,endTime:Long): MutableList<MonitorModel> {
        val list = ArrayList<MonitorModel>()
        // when tests its arms in order: media_area above 0 with non-empty media_ids, then
        // media_area and media_id both above 0, then the fallback. The list from the first arm
        // that matches becomes task.
        val task: MutableList<MonitorModel> = when {
            // Only this arm requires capture_lat other than 0.0 besides the media, visibility and
            // time conditions.
            media_area > 0 && !media_ids.isNullOrEmpty() -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`in`(media_ids))
                        .and(MonitorModel_Table.capture_lat.isNot(0.0))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                // Same three-key descending sort as getAdvertSnapSize, but no region filter
                // follows, so every row inside the strict time window is returned.
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_station, false)
                    .orderBy(MonitorModel_Table.capture_region_name, false)
                    .orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
            // Single-media arm: media_id must equal the argument; rows at latitude 0.0 are kept.
            media_area > 0 && media_id > 0 -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`is`(media_id))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_station, false)
                    .orderBy(MonitorModel_Table.capture_region_name, false)
                    .orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
            else -> {
                // Fallback arm: all visible rows of this user and type whose monitor_time lies
                // strictly between startTime and endTime.
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_station, false)
                    .orderBy(MonitorModel_Table.capture_region_name, false)
                    .orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
        }
        // Returns the query list exactly as the chosen arm produced it.
        return task
    }


    /**根据任务过滤图片列表 包含超时的是否可以上传的任务*/
    fun getSSPTaskSnapSize(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?,startTime:Long,endTime:Long): MutableList<MonitorModel> {
        val list = ArrayList<MonitorModel>()
        // Every arm excludes be_overdue values 1 and 2 through notIn. In SQL, NOT IN with a NULL
        // value is unknown, so rows whose be_overdue is NULL are excluded as well.
        val cannotUploadTaskAlbums = arrayListOf(1, 2)
        val task: MutableList<MonitorModel> = when {
            // Every arm also requires a non-empty main_file_path, so only rows that carry a file
            // are returned.
            media_area > 0 && !media_ids.isNullOrEmpty() -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`in`(media_ids))
                        .and(MonitorModel_Table.be_overdue.notIn(cannotUploadTaskAlbums))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                // Sorted by monitor_time descending, then by id descending among rows with equal
                // times, so the newest capture comes first.
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            // Single-media arm: media_id must equal the argument; the file, overdue, visibility
            // and time rules stay the same.
            media_area > 0 && media_id > 0 -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`is`(media_id))
                        .and(MonitorModel_Table.be_overdue.notIn(cannotUploadTaskAlbums))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            else -> {
                // Fallback arm: no media condition, while the file, overdue, visibility and time
                // rules still apply.
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(MonitorModel_Table.be_overdue.notIn(cannotUploadTaskAlbums))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
        }
        // The list is returned unchanged, in the order of the query.
        return task
    }

    /**根据任务过滤图片列表*/
    fun getTaskSnapList(
        photo_img: MutableList<MonitorModel>,
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?
    ): MutableList<TaskUploadPhotoListModel> {
        val list = ArrayList<MonitorModel>()
        // Album rows: rows of this user and type whose main_file_path is empty and whose
        // type_visible is null or empty, newest monitor_time first, then highest id.
        val task: MutableList<MonitorModel> = when {
            media_area > 0 && media_ids.isNullOrEmpty().not() -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                // This method does not reverse its result, so the output keeps this monitor_time
                // and id descending order.
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            media_area > 0 && media_id > 0 -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            else -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
        }
        // The album rows are copied into list before grouping; the photos come only from the
        // caller's photo_img, never from the database in this method.
        list.addAll(task)
        //获取详细的任务信息
        var folderName = ""
        // Holds one entry per album row, including those without photos; the loop at the end keeps
        // only entries that have children.
        val imageListTemp: MutableList<TaskUploadPhotoListModel> = ArrayList()
        // For each album row, every element of photo_img is checked, so two album rows with the
        // same names each collect the same photos.
        for (j in list.indices) {
            val mm = TaskUploadPhotoListModel()
            // album_id is converted with toInt() to give the entry id; the other header fields are
            // copied unchanged from the album row.
            mm.id = list[j].album_id.toInt()
            mm.name = list[j].album_name
            mm.origin_type = list[j].origin_type
            mm.monitor_package_name = list[j].monitor_package_name
            mm.monitor_company_name = list[j].monitor_company_name

            val b: MutableList<Children> = ArrayList()
            // folderName only decides which branch runs; both branches match photos by album name,
            // company name and package name and build the same children.
            if (folderName.isEmpty()) {
                // The ?: "" keeps folderName non-null when the album name is null. A null or empty
                // name leaves folderName empty, so the next album row takes this branch as well.
                folderName = list[j].album_name ?: ""
                for (a in photo_img.indices) {
                    // A photo is attached when album name, company name and package name all equal
                    // those of the album row.
                    if ((list[j].album_name == photo_img[a].album_name)
                        && list[j].monitor_company_name == photo_img[a].monitor_company_name
                        && list[j].monitor_package_name == photo_img[a].monitor_package_name
                    ) {
                        val item = Children()
                        // The empty if-body means nothing happens when a cover is already set or
                        // the file is absent; otherwise this photo's path becomes the cover. So
                        // the first photo in photo_img order whose file exists becomes the cover.
                        if(mm.cover_image.isNullOrEmpty().not() || File(photo_img[a].main_file_path!!).exists().not()){

                        }
                        else
                        {
                            mm.cover_image = photo_img[a].main_file_path
                        }
                        // Children copy the photo's file path and type, row id, album id, task id
                        // as uuid, OSS flag, coordinates as strings, addresses, station, media
                        // group, type, remark and abnormal flag.
                        item.main_file_path = photo_img[a].main_file_path
                        item.main_file_type = photo_img[a].main_file_type
                        item.model_id = photo_img[a].id
                        item.album_id = photo_img[a].album_id.toInt()
                        item.uuid = photo_img[a].monitor_task_id
                        item.is_oss = photo_img[a].children_is_oss.toInt()
                        item.lat = photo_img[a].capture_lat.toString()
                        item.lng = photo_img[a].capture_lng.toString()
                        item.area = photo_img[a].capture_area
                        item.local_address = photo_img[a].capture_address
                        item.address = photo_img[a].monitor_address
                        item.station = photo_img[a].monitor_station
                        item.media_area = photo_img[a].media_area
                        item.media_id = photo_img[a].media_id
                        item.type = photo_img[a].monitor_type
                        item.remark = photo_img[a].main_file_remark
                        item.abnormal = photo_img[a].abnormal
                        // task_name receives the album name of the photo.
                        item.task_name = photo_img[a].album_name
                        b.add(item)
                    }
                }
                mm.children = b
            } else {
                // Appends the name, for example "A" becomes "A,B"; matching below is identical to
                // the first branch.
                folderName += "," + list[j].album_name
                for (a in photo_img.indices) {
                    if ((list[j].album_name == photo_img[a].album_name)
                        && list[j].monitor_company_name == photo_img[a].monitor_company_name
                        && list[j].monitor_package_name == photo_img[a].monitor_package_name
                    ) {
                        val item = Children()
                        if(mm.cover_image.isNullOrEmpty().not() || File(photo_img[a].main_file_path!!).exists().not()){

                        }
                        else
                        {
                            mm.cover_image = photo_img[a].main_file_path
                        }
                        item.main_file_path = photo_img[a].main_file_path
                        item.main_file_type = photo_img[a].main_file_type
                        item.model_id = photo_img[a].id
                        item.album_id = photo_img[a].album_id.toInt()
                        item.uuid = photo_img[a].monitor_task_id
                        item.is_oss = photo_img[a].children_is_oss.toInt()
                        item.lat = photo_img[a].capture_lat.toString()
                        item.lng = photo_img[a].capture_lng.toString()
                        item.area = photo_img[a].capture_area
                        item.local_address = photo_img[a].capture_address
                        item.address = photo_img[a].monitor_address
                        item.station = photo_img[a].monitor_station
                        item.media_area = photo_img[a].media_area
                        item.media_id = photo_img[a].media_id
                        item.type = photo_img[a].monitor_type
                        item.remark = photo_img[a].main_file_remark
                        item.abnormal = photo_img[a].abnormal
                        item.task_name = photo_img[a].album_name
                        b.add(item)
                    }
                }
                mm.children = b
            }
            // Every entry is added here; entries without children are removed only in the loop
            // after this one.
            imageListTemp.add(mm)
        }
        //过滤空文件夹
        val imagelist = ArrayList<TaskUploadPhotoListModel>()
        // Keeps only entries with at least one child and leaves the order unchanged. For example,
        // entries A with 2 photos, B with none and C with 1 give [A, C].
        for (i in imageListTemp.indices) {
            //有图片显示
            if (imageListTemp[i].children.size != 0) {
                imagelist.add(imageListTemp[i])
            }
        }
        return imagelist
    }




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

        // list1 receives the album rows, highest id first: rows of this user and type with an
        // empty main_file_path and a null or empty type_visible.
        var list1 = MutableList<MonitorModel?>(
            0,
            { index -> null })

        // list2 receives the photo rows of list3 that pass the region filter, and children are
        // built only from list2.
        val list2 = mutableListOf<MonitorModel>()
        // Every branch below assigns list3, so it is set before the filter loop reads it.
        var list3: MutableList<MonitorModel?>?=null

        // Branch choice as in getTaskSnapSize. Album rows are read the same way in all three
        // branches; only the photo query changes its media conditions.
        if (media_area >0 &&  !media_ids.isNullOrEmpty()){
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

            // Photo rows need a file, a capture address, a station, a region name, a latitude
            // other than 0.0, media_area equal to the argument and media_id in media_ids, and a
            // monitor_time strictly between startTime and endTime.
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
            // Album rows are read the same way as in the first branch.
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

            // Single-media variant: media_id must equal the argument, and every other photo
            // condition is unchanged.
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
            // Album rows are read the same way as in the other branches.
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

            // Fallback: the photos have no media condition, and the file, address, station,
            // region, latitude, visibility and time rules still apply.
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

        // Each photo row is checked once; rows that pass keep the id-descending order of list3
        // inside list2.
        for (i in 0 until list3!!.size) {
            // Example: region name "North" with capture_area 3 gives "North-3", which passes with
            // the filter "North-3,South-1" but not with "North" alone.
            val rCtypeSp = list3[i]!!.capture_region_name + "-" + list3[i]!!.capture_area
            // A row passes if its "region-area" key is one of the comma-separated entries of
            // region_area_filter.
            if (region_area_filter.split(",").contains(rCtypeSp)) {
                // The nested checks require region name, station and address each to be neither
                // null nor empty; a row that fails any of them is left out.
                if (!list3[i]!!.capture_region_name.isNullOrEmpty()) {
                    if (!list3[i]!!.monitor_station.isNullOrEmpty()) {
                        if (!list3[i]!!.capture_address.isNullOrEmpty()) {
                            list2.add(list3[i]!!)
                        }
                    }
                }
            }
        }
        // strs only decides which branch runs; both branches build children in the same way.
        var strs: String =  ""

        val list15 = mutableListOf<TaskUploadPhotoListModel>()
        // One entry per album row; its children are the list2 rows whose album, company and
        // package names all equal the album row's.
        for (i in 0 until list1!!.size) {
            var model = TaskUploadPhotoListModel()
            // The entry id is album_id converted with toInt().
            model.id = (list1!![i]!!.album_id).toInt()
            model.name = list1[i]!!.album_name
            model.origin_type = list1[i]!!.origin_type
            model.monitor_package_name = list1[i]!!.monitor_package_name
            model.monitor_company_name = list1[i]!!.monitor_company_name
            val list17 = mutableListOf<Children>()
            // An album row with an empty name leaves strs empty, so the next album row takes this
            // branch again.
            if (strs?.isEmpty() == true) {
                strs = list1[i]!!.album_name
                for (x in 0 until list2.size) {
                    // All three names must match; a photo whose company or package differs from
                    // the album row's stays out even if its album name is equal.
                    if (list1[i]!!.album_name == list2[x]!!.album_name
                        && list1[i]!!.monitor_company_name == list2[x]!!.monitor_company_name
                        && list1[i]!!.monitor_package_name ==  list2[x]!!.monitor_package_name
                    ) {
                        val children = Children()
                        // The first matching photo, in descending id order, whose file exists
                        // becomes the cover; later matches leave it unchanged.
                        if (model.cover_image.isNullOrEmpty() && File(list2[x]!!.main_file_path).exists()) {
                            model.cover_image = list2[x]!!.main_file_path
                        }
                        // task_name below receives the album name, and uuid receives the task id.
                        children.main_file_path = list2[x]!!.main_file_path
                        children.main_file_type = list2[x]!!.main_file_type
                        children.model_id = list2[x]!!.id
                        children.album_id = list2[x]!!.album_id.toInt()
                        children.uuid = list2[x]!!.monitor_task_id
                        children.is_oss = list2[x]!!.children_is_oss.toInt()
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
                model.children = list17
            } else {
                // For example, "A" becomes "A,B"; matching is the same as in the first branch.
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
                        children.is_oss = list2[x]!!.children_is_oss.toInt()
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

            // Every album row adds an entry here; empty ones are removed after the reverse.
            list15.add(model)
        }
        // Reversed in place, so entries come out in ascending id order of their album rows; for
        // example, album ids 9, 6, 2 become 2, 6, 9.
        list15.reverse()
        val list16 = mutableListOf<TaskUploadPhotoListModel>()
        // Albums with no photo left after the region filter are dropped, and the ascending order
        // is kept.
        for (x in 0 until list15.size) {
            if (list15[x].children.size != 0) {
                list16.add(list15[x])
            }
        }

        return list16
    }


    // Advert snapshot lookup: reads monitor records for a user and type, groups them into
    // albums and children, and keeps only the albums that have children.

    fun getAdvertSnap(
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?,
        startTime: Long,
        endTime: Long
    ): List<TaskUploadPhotoListModel> {
        // all receives the album rows and list the photo rows from one of three query pairs;
        // where() with several conditions joins them with AND.
        var all: MutableList<MonitorModel> = ArrayList<MonitorModel>()
        var list: MutableList<MonitorModel> = ArrayList<MonitorModel>()
        // Branch choice as in getTaskSnapSize. Album rows are read the same way in every branch,
        // and the media conditions apply to the photos only.
        if (((media_area > 0 && (media_ids != null && media_ids.isNotEmpty())))) {
            all = SQLite.select().from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.eq(user_id),
                    MonitorModel_Table.monitor_type.eq(type),
                    MonitorModel_Table.main_file_path.eq(""),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )
                .orderBy(MonitorModel_Table.id, false).queryList()

            // Photo rows must carry a file, capture address, station, region name and a latitude
            // other than 0.00, and match media_area and one of media_ids.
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

            // Single-media variant: media_id must equal the argument, and the other photo
            // conditions are unchanged.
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

            // Album rows are read the same way as in the other branches.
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
            // Fallback: photos need the file, address, station, region and latitude conditions,
            // but no media condition.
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
        // photoListStr only decides which branch runs; both branches collect the same children.
        var photoListStr = ""
        val photoListModels = ArrayList<TaskUploadPhotoListModel>()
        // forEachIndexed provides both the index and the element, so all[index] and it1 refer to
        // the same album row.
        all.forEachIndexed { index, it1 ->
            val photoList = TaskUploadPhotoListModel()
            // The entry id is album_id converted with toInt().
            photoList.id = all[index].album_id.toInt()
            photoList.name = it1.album_name
            photoList.origin_type = it1.origin_type
            photoList.monitor_package_name = it1.monitor_package_name
            photoList.monitor_company_name = it1.monitor_company_name
            val photoListchildrenModels = ArrayList<Children>()
            if (photoListStr.isEmpty()) {
                photoListStr = it1.album_name.toString()
                // equals() compares the string contents of album, company and package names, all
                // of which must agree for a photo to join.
                list.forEachIndexed { _, it2 ->
                    if (it1.album_name.equals(it2.album_name) && it1.monitor_company_name.equals(it2.monitor_company_name) && it1.monitor_package_name.equals(it2.monitor_package_name)) {
                        val photoListchildrenModel = Children()

                        // The first matching photo, in descending id order, whose file exists
                        // becomes the cover; when the file is missing, the next match is tried.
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
                        photoListchildrenModel.is_oss = it2.children_is_oss.toInt()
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
                        // task_name receives the album name of the photo row.
                        photoListchildrenModel.task_name = it2.album_name

                        photoListchildrenModels.add(photoListchildrenModel)
                    }
                }
                photoList.children = photoListchildrenModels
            } else {
                // For example, "A" becomes "A,B"; the matching that follows is identical to the
                // first branch.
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
                        photoListchildrenModel.is_oss = it3.children_is_oss.toInt()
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
        // Reversing before the filter leaves the kept albums in ascending id order of their album
        // rows.
        Collections.reverse(photoListModels)
        val listModels = ArrayList<TaskUploadPhotoListModel>()
        // Drops albums whose children list is empty, so only albums with at least one photo are
        // returned.
        for (i in photoListModels.indices) {
            if (photoListModels[i].children.size != 0) {
                listModels.add(photoListModels[i])
            }
        }
        return listModels
    }


    // Builds the task snapshot draft list: it queries monitor records for a user and type,
    // groups them by album, and keeps only the tasks that have children.

    fun getTaskSnapDraftData(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?): MutableList<TaskUploadPhotoListModel> {
        // todayList receives the album rows, those whose main_file_path is empty; none of the
        // queries here uses a time condition.
        val todayList = arrayListOf<MonitorModel>()
        // historyList receives photo rows with a file, address, station, region name and a
        // latitude other than 0.0, limited by the media conditions of the chosen branch.
        val historyList = arrayListOf<MonitorModel>()

        // Branch choice as in getTaskSnapSize; the album query is the same in all three branches.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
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
            // Photos must match media_area and have media_id in media_ids.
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
            // Photos must match media_area and have media_id equal to the argument.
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
            // Fallback photo query without media conditions.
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

        // albumName only decides which branch runs; the children are built the same way in both.
        var albumName = ""
        val list = arrayListOf<TaskUploadPhotoListModel>()
        // One entry per album row; historyList is scanned in full for each album.
        for (i in todayList.indices) {
            val taskModel = TaskUploadPhotoListModel()
            // The entry id is album_id converted with toInt().
            taskModel.id = todayList[i].album_id.toInt()
            taskModel.name = todayList[i].album_name
            taskModel.origin_type = todayList[i].origin_type
            taskModel.monitor_package_name = todayList[i].monitor_package_name
            taskModel.monitor_company_name = todayList[i].monitor_company_name
            val childrenList = arrayListOf<Children>()

            if (albumName.isEmpty()) {
                albumName = todayList[i].album_name.toString()
                for (j in historyList.indices) {
                    // A photo joins when album, company and package names all equal the album
                    // row's.
                    if (todayList[i].album_name == historyList[j].album_name
                            && todayList[i].monitor_company_name == historyList[j].monitor_company_name
                            && todayList[i].monitor_package_name == historyList[j].monitor_package_name) {
                        val childrenModel = Children()
                        // The cover is the first matching photo, in descending id order, whose
                        // file exists on disk.
                        if (taskModel.cover_image.isNullOrEmpty() && File(historyList[j].main_file_path).exists()) {
                            taskModel.cover_image = historyList[j].main_file_path
                        }
                        childrenModel.main_file_path = historyList[j].main_file_path
                        childrenModel.main_file_type = historyList[j].main_file_type
                        childrenModel.model_id = historyList[j].id
                        childrenModel.album_id = historyList[j].album_id.toInt()
                        childrenModel.uuid = historyList[j].monitor_task_id
                        childrenModel.is_oss = historyList[j].children_is_oss.toInt()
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
                        // task_name receives the album name; uuid above receives the task id.
                        childrenModel.task_name = historyList[j].album_name
                        childrenList.add(childrenModel)
                    }
                }
                taskModel.children = childrenList
            } else {
                // For example, "A" becomes "A,B"; matching is identical to the first branch.
                albumName = "$albumName,${todayList[i].album_name}"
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
                        childrenModel.is_oss = historyList[j].children_is_oss.toInt()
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
        // Reversed in place, giving ascending id order of the album rows.
        list.reverse()
        val list_new = mutableListOf<TaskUploadPhotoListModel>()
        // Keeps only albums that received at least one photo.
        for (a in list.indices) {
            if (list[a].children.size != 0) {
                list_new.add(list[a])
            }
        }

        return list_new
    }



    // Groups monitor records into one album per company and package, each holding a photo
    // entry per album name together with its child records.
    fun getMonitorDF(data : MutableList<MonitorModel>,
                     albums : MutableList<TaskUploadPhotoListModel>): MutableList<TaskUploadPhotoListModel>{

        // Comma-joined "company-package" keys already grouped. Example: rows (C1, P1, album A, no
        // file), (C1, P1, A, file f1), (C1, P1, B, file f2) and (C2, P1, A, file f3) give an album
        // C1/P1 with photos A [f1] and B [f2], and an album C2/P1 with photo A [f3].
        var allString = ""
        for(i in data.indices){
            // Rows with an empty company name or package name never open an album of their own.
            if(data[i].monitor_company_name.isNotEmpty() && data[i].monitor_package_name.isNotEmpty()){
                // The album takes company name, package name and package id from the first row
                // seen with this key.
                var album = TaskUploadPhotoListModel()
                album.monitor_company_name = data[i].monitor_company_name
                album.monitor_package_name = data[i].monitor_package_name
                album.monitor_package_id = data[i].monitor_package_id

                val photolist = mutableListOf<PhotoListModel>()

                // Key of row i, for example "C1-P1". For names without commas, checkName(asda,
                // key) below is true exactly when the other row has the same key.
                val asda = data[i].monitor_company_name + "-" + data[i].monitor_package_name
                // The first qualifying row starts allString with its key and builds its album here
                // in full.
                if(allString.isEmpty()){
                    allString = data[i].monitor_company_name + "-" + data[i].monitor_package_name
                    // Album names already turned into photo entries for this key; a name listed
                    // here is not added again.
                    var allString2 = String()

                    // Every row with the same key, company name, package id and package name can
                    // open a photo entry for its album name, whether it is an album row or a photo
                    // row.
                    for(b in data.indices){

                        // A fresh PhotoListModel is made for each row b, but it is added only when
                        // b opens a new album name.
                        val photo = PhotoListModel()
                        if(checkName(asda,data[b].monitor_company_name + "-" + data[b].monitor_package_name)){

                            if(data[i].monitor_company_name == data[b].monitor_company_name && data[i].monitor_package_id == data[b].monitor_package_id && data[i].monitor_package_name == data[b].monitor_package_name){
                                val children = mutableListOf<Children>()

                                // An empty album name leaves allString2 empty, so the next
                                // matching row also takes this branch and opens another entry.
                                if(allString2.isEmpty()){

                                    allString2 = data[b].album_name
                                            photo.id = data[b].album_id.toInt()
                                            photo.name = data[b].album_name
                                            photo.package_id = data[b].monitor_package_id
                                            // Taken from row i, whose package name this branch
                                            // requires to equal row b's, so the value is the same
                                            // as row b's.
                                            photo.package_name = data[i].monitor_package_name
                                            photo.company_name = data[b].monitor_company_name

                                    // allString3 tracks album names among the children; all three
                                    // branches below add the child and try the cover in the same
                                    // way.
                                    var allString3 = String()
                                    // Children are rows with the same key, company and package
                                    // name, row b's album name, and a non-empty album name and
                                    // file path.
                                    for(a in data.indices){

                                        if(checkName(asda,data[a].monitor_company_name + "-" + data[a].monitor_package_name)){

                                            if(data[i].monitor_package_name == data[a].monitor_package_name && data[i].monitor_company_name == data[a].monitor_company_name && data[b].album_name == data[a].album_name && data[a].album_name.isNotEmpty() && data[a].main_file_path.isNotEmpty()){
                                                if(allString3.isEmpty()){
                                                    allString3 = data[a].album_name
                                                    if(photo.cover_image.isEmpty()){
                                                        // If the file exists its path is used; otherwise the
                                                        // cover stays empty and the next child tries, so the
                                                        // first child in data order with an existing file
                                                        // wins.
                                                        photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""

                                                    }
                                                    // childern copies the row, including company,
                                                    // package and album name.
                                                    children.add(childern(data,a))
                                                }else if(allString3.contains(data[a].album_name)){
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                    }
                                                    children.add(childern(data,a))
                                                }else{
                                                    allString3 = "$allString3,${data[a].album_name}"
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                    }
                                                    children.add(childern(data,a))
                                                }
                                            }

                                        }

                                    }
                                    photo.children = children
                                    photolist.add(photo)
                                }else if(!checkName(allString2,data[b].album_name)){
                                        allString2 = "$allString2,${data[b].album_name}"
                                        // Unlike the first branch, the package name here is taken
                                        // from row b.
                                        photo.id = data[b].album_id.toInt()
                                        photo.name = data[b].album_name
                                        photo.package_id = data[b].monitor_package_id
                                        photo.package_name = data[b].monitor_package_name
                                        photo.company_name = data[b].monitor_company_name

                                    var allString3 = String()
                                    for (c in data.indices) {
                                        if(checkName(asda,data[c].monitor_company_name + "-" + data[c].monitor_package_name)){
                                            // Same child rule as the first scan: equal package and
                                            // company name, row b's album name, and a non-empty
                                            // album name and file path.
                                            if (data[i].monitor_package_name == data[c].monitor_package_name && data[i].monitor_company_name == data[c].monitor_company_name && data[b].album_name == data[c].album_name && data[c].album_name.isNotEmpty() && data[c].main_file_path.isNotEmpty()) {
                                                if (allString3.isEmpty()) {
                                                    allString3 = data[c].album_name
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                    }
                                                    children.add(childern(data, c))

                                                } else if (checkName(allString3,data[c].album_name)) {
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                    }
                                                    children.add(childern(data, c))

                                                } else {
                                                    // Appends the album name, for example "A" becomes
                                                    // "A,B"; the child is added just as in the other two
                                                    // branches.
                                                    allString3 = "$allString3,${data[c].album_name}"
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                    }
                                                    children.add(childern(data, c))

                                                }
                                            }
                                        }



                                    }
                                    photo.children = children
                                    photolist.add(photo)
                                }

                            }

                        }

                    }
                    // photoList holds one PhotoListModel per distinct album name under this key,
                    // in the order each name first appears in data.
                    album.photoList = photolist

                    // The caller's albums list is appended to and is also the list returned at the
                    // end.
                    albums.add(album)
                }else if(!checkName(allString,data[i].monitor_company_name + "-" + data[i].monitor_package_name)){

                    if(!checkName(allString,data[i].monitor_company_name + "-" + data[i].monitor_package_name)){
                        // A later row with an unlisted key appends it, for example "C1-P1" becomes
                        // "C1-P1,C2-P1", and its album is built as below.
                        allString = "$allString,${data[i].monitor_company_name}-${data[i].monitor_package_name}"
                        var allString2 = String()
                        for(b in data.indices){

                            val photo = PhotoListModel()
                            if(checkName(asda,data[b].monitor_company_name + "-" + data[b].monitor_package_name)){

                                // Here rows b are compared by key, company name and package id.
                                if(data[i].monitor_company_name == data[b].monitor_company_name && data[i].monitor_package_id == data[b].monitor_package_id ){
                                    val children = mutableListOf<Children>()

                                    // An empty album name keeps allString2 empty, so the next
                                    // matching row opens another entry through this branch too.
                                    if(allString2.isEmpty()){

                                        allString2 = data[b].album_name
                                        photo.id = data[b].album_id.toInt()
                                        photo.name = data[b].album_name
                                        photo.package_id = data[b].monitor_package_id
                                        photo.package_name = data[i].monitor_package_name
                                        photo.company_name = data[b].monitor_company_name

                                        var allString3 = String()
                                        for(a in data.indices){

                                            if(checkName(asda,data[a].monitor_company_name + "-" + data[a].monitor_package_name)){

                                                // Child rule as in the first branch: key, package
                                                // and company name, row b's album name, and a
                                                // non-empty album name and file path.
                                                if(data[i].monitor_package_name == data[a].monitor_package_name && data[i].monitor_company_name == data[a].monitor_company_name && data[b].album_name == data[a].album_name && data[a].album_name.isNotEmpty() && data[a].main_file_path.isNotEmpty()){
                                                    if(allString3.isEmpty()){
                                                        allString3 = data[a].album_name
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""

                                                        }
                                                        children.add(childern(data,a))
                                                    }else if(checkName(allString3,data[a].album_name)){
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                        }
                                                        children.add(childern(data,a))
                                                    }else{
                                                        allString3 = "$allString3,${data[a].album_name}"
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                        }
                                                        children.add(childern(data,a))
                                                    }
                                                }

                                            }

                                        }
                                        photo.children = children
                                        photolist.add(photo)
                                    }else if(!checkName(allString2,data[b].album_name)){
                                        allString2 = "$allString2,${data[b].album_name}"
                                        photo.id = data[b].album_id.toInt()
                                        photo.name = data[b].album_name
                                        photo.package_id = data[b].monitor_package_id
                                        photo.package_name = data[i].monitor_package_name
                                        photo.company_name = data[b].monitor_company_name



                                        var allString3 = String()

                                        for (c in data.indices) {
                                            if(checkName(asda,data[c].monitor_company_name + "-" + data[c].monitor_package_name)){
                                                // This scan compares package id instead of package
                                                // name, along with key, company name, album name and
                                                // a non-empty file path.
                                                if (data[i].monitor_package_id == data[c].monitor_package_id && data[i].monitor_company_name == data[c].monitor_company_name && data[b].album_name == data[c].album_name && data[c].album_name.isNotEmpty() && data[c].main_file_path.isNotEmpty()) {
                                                    if (allString3.isEmpty()) {
                                                        allString3 = data[c].album_name
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                        }
                                                        children.add(childern(data, c))

                                                    } else if (checkName(allString3,data[c].album_name)) {
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                        }
                                                        children.add(childern(data, c))

                                                    } else {
                                                        allString3 = "$allString3,${data[c].album_name}"
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                        }
                                                        children.add(childern(data, c))

                                                    }
                                                }
                                            }



                                        }
                                        photo.children = children
                                        photolist.add(photo)
                                    }

                                }

                            }

                        }
                        // One album per distinct key, holding its photo entries in order of first
                        // appearance.
                        album.photoList = photolist

                        albums.add(album)


                    }
                }


            }


        }
        // The same list the caller passed in, now extended by one album per new company-package
        // key.
        return albums
    }




    // Builds task drafts from monitor data, groups albums and photos under each task,
    // checks names in comma-separated lists, and converts a monitor row into a child photo entry.
    fun getTaskDraft(
        data: MutableList<MonitorModel>,
        albums: MutableList<TaskUploadPhotoListModel>,
    ): MutableList<TaskUploadPhotoListModel> {
        // Comma-joined task names already built, for example "T1,T2"; a row whose task name is
        // already listed is skipped, so each task name yields one entry.
        var taskNames = ""
        for (t in data.indices) {
            // The task entry takes its id from monitor_task_id and its other fields from the first
            // row with that task name; task_end_time is stored as is_expire after toInt().
            val taskModel = TaskUploadPhotoListModel().apply {
                id = data[t].monitor_task_id
                is_expire = data[t].task_end_time.toInt()
                monitor_task_name = data[t].monitor_task_name
                monitor_package_id = data[t].monitor_package_id
            }
            val photoList = mutableListOf<PhotoListModel>()
            // Key of row t, for example "C1-P1"; only rows a with the same key add photo entries
            // to this task.
            val companyPackage =
                data[t].monitor_company_name + "-" + data[t].monitor_package_name
            // Example: rows (T1, album A, file f1), (T1, A, no file) and (T1, B, file f2) give one
            // task T1 with photo A holding f1 and photo B holding f2; the second and third rows as
            // t add nothing, because T1 is already listed.
            if (taskNames.isEmpty()) {
                taskNames = data[t].monitor_task_name
                // Album names already added to this task; each album name becomes a photo entry
                // once.
                var names = ""
                for (a in data.indices) {
                    // A fresh PhotoListModel is made for each row a; it is added only if row a
                    // opens a new album name.
                    val photoListModel = PhotoListModel()
                    val comName = data[a].monitor_company_name
                    val packgName = data[a].monitor_package_name
                    val comParkName = "$comName-$packgName"
                    // For names without commas, this is true exactly when row a has the same
                    // company-package key as row t.
                    if (checkName(companyPackage, comParkName)) {
                        if (data[t].monitor_task_name == data[a].monitor_task_name) {
                            val children = mutableListOf<Children>()
                            // An empty album name leaves names empty, so the next matching row
                            // takes this branch again.
                            if (names.isEmpty()) {
                                names = data[a].album_name
                                photoListModel.apply {
                                    id = data[a].album_id.toInt()
                                    name = data[a].album_name
                                    package_id = data[a].monitor_package_id
                                }

                                // names2 tracks album names among the children; every branch below
                                // adds the child and tries the cover in the same way.
                                var names2 = ""
                                for (b in data.indices) {
                                    val comName2 = data[a].monitor_company_name
                                    val packgName2 = data[a].monitor_package_name
                                    val comParkName2 = "$comName2-$packgName2"
                                    // comName2 and packgName2 come from row a, so this key test
                                    // gives the same result as the one above; rows b are selected
                                    // by album name here and by task name on the next line.
                                    if (checkName(
                                            companyPackage,
                                            comParkName2
                                        ) && data[a].album_name == data[b].album_name
                                    ) {
                                        if (data[t].monitor_task_name == data[b].monitor_task_name) {
                                            // Only rows with both an album name and a file path
                                            // become children; album rows without a file are
                                            // skipped.
                                            if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                if (names2.isEmpty()) {
                                                    names2 = data[b].album_name
                                                    if (photoListModel.cover_image.isEmpty()) {
                                                        // If the file exists its path becomes the cover;
                                                        // otherwise the cover stays empty and the next child
                                                        // tries again.
                                                        photoListModel.cover_image =
                                                            if (File(data[b].main_file_path).exists()) {
                                                                data[b].main_file_path
                                                            } else {
                                                                ""
                                                            }
                                                    }
                                                    // childern builds the Children entry from row b.
                                                    children.add(childern(data, b))
                                                } else {
                                                    if (checkName(
                                                            names2,
                                                            data[b].album_name
                                                        )
                                                    ) {
                                                        if (photoListModel.cover_image.isEmpty()) {
                                                            photoListModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        names2 += "," + data[b].album_name
                                                        if (photoListModel.cover_image.isEmpty()) {
                                                            photoListModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                // The children list is assigned even when it is empty; the photo
                                // entry is still added to the task.
                                photoListModel.children = children
                                photoList.add(photoListModel)
                            } else {
                                // Row a opens a new photo entry only when its album name is not
                                // yet an entry of names.
                                if (!checkName(names, data[a].album_name)) {
                                    // For example, names "A" becomes "A,B" when album B first
                                    // appears.
                                    names += "," + data[a].album_name
                                    photoListModel.apply {
                                        id = data[a].album_id.toInt()
                                        name = data[a].album_name
                                        package_id = data[a].monitor_package_id
                                    }
                                    var names2 = ""
                                    for (b in data.indices) {
                                        val comName2 = data[a].monitor_company_name
                                        val packgName2 = data[a].monitor_package_name
                                        val comParkName2 = "$comName2-$packgName2"
                                        if (checkName(
                                                companyPackage,
                                                comParkName2
                                            ) && data[a].album_name == data[b].album_name
                                        ) {
                                            if (data[t].monitor_task_name == data[b].monitor_task_name) {
                                                if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                    if (names2.isEmpty()) {
                                                        names2 = data[b].album_name
                                                        if (photoListModel.cover_image.isEmpty()) {
                                                            photoListModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        if (checkName(
                                                                names2,
                                                                data[b].album_name
                                                            )
                                                        ) {
                                                            if (photoListModel.cover_image.isEmpty()) {
                                                                photoListModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        } else {
                                                            names2 += "," + data[b].album_name
                                                            if (photoListModel.cover_image.isEmpty()) {
                                                                photoListModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                    }
                                    photoListModel.children = children
                                    photoList.add(photoListModel)
                                } else {
                                    //continue
                                }
                            }
                        }
                    }
                }
                // The caller's albums list receives the task entry and is returned at the end.
                taskModel.photoList = photoList
                albums.add(taskModel)
            } else {
                // A task name that is already an entry of taskNames was built from an earlier row,
                // so this row adds nothing.
                if (checkName(
                        taskNames,
                        data[t].monitor_task_name
                    ) || checkName(taskNames, data[t].monitor_task_name)
                ) {
                    //continue
                } else {
                    // A new task name is appended, for example "T1" becomes "T1,T2", and its entry
                    // is built below.
                    taskNames += "," + data[t].monitor_task_name
                    var names = ""
                    for (a in data.indices) {
                        val photoModel = PhotoListModel()
                        val comName = data[a].monitor_company_name
                        val packgName = data[a].monitor_package_name
                        val comParkName = "$comName-$packgName"
                        if (checkName(companyPackage, comParkName)) {
                            // Only rows of the same task contribute photo entries.
                            if (data[t].monitor_task_name == data[a].monitor_task_name) {
                                val children = mutableListOf<Children>()
                                if (names.isEmpty()) {
                                    names = data[a].album_name
                                    photoModel.apply {
                                        id = data[a].album_id.toInt()
                                        name = data[a].album_name
                                        package_id = data[a].monitor_package_id
                                    }

                                    var names2 = ""
                                    for (b in data.indices) {
                                        val comName2 = data[a].monitor_company_name
                                        val packgName2 = data[a].monitor_package_name
                                        val comParkName2 = "$comName2-$packgName2"
                                        // Here the task name test is part of the same condition;
                                        // rows b are taken by equal album and task name with a
                                        // non-empty album name and file.
                                        if (checkName(
                                                companyPackage,
                                                comParkName2
                                            ) && data[t].monitor_task_name == data[b].monitor_task_name && data[a].album_name == data[b].album_name
                                        ) {
                                            if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                if (names2.isEmpty()) {
                                                    names2 = data[b].album_name
                                                    if (photoModel.cover_image.isEmpty()) {
                                                        photoModel.cover_image =
                                                            if (File(data[b].main_file_path).exists()) {
                                                                data[b].main_file_path
                                                            } else {
                                                                ""
                                                            }
                                                    }
                                                    children.add(childern(data, b))
                                                } else {
                                                    if (checkName(
                                                            names2,
                                                            data[b].album_name
                                                        )
                                                    ) {
                                                        if (photoModel.cover_image.isEmpty()) {
                                                            photoModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        names2 += "," + data[b].album_name
                                                        if (photoModel.cover_image.isEmpty()) {
                                                            photoModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    }
                                                }
                                            }
                                        }


                                    }
                                    photoModel.children = children
                                    photoList.add(photoModel)
                                } else {
                                    // An album name already listed adds nothing; a new one opens a
                                    // photo entry below.
                                    if (checkName(names, data[a].album_name)) {
                                        //continue
                                    } else {
                                        names += "," + data[a].album_name
                                        photoModel.apply {
                                            id = data[a].album_id.toInt()
                                            name = data[a].album_name
                                            package_id = data[a].monitor_package_id
                                        }

                                        var names2 = ""
                                        for (b in data.indices) {
                                            // This scan checks only task name and album name for
                                            // rows b.
                                            if (data[t].monitor_task_name == data[b].monitor_task_name && data[a].album_name == data[b].album_name) {
                                                if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                    if (names2.isEmpty()) {
                                                        names2 = data[b].album_name
                                                        if (photoModel.cover_image.isEmpty()) {
                                                            photoModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        if (checkName(
                                                                names2,
                                                                data[b].album_name
                                                            )
                                                        ) {
                                                            if (photoModel.cover_image.isEmpty()) {
                                                                photoModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        } else {
                                                            names2 += "," + data[b].album_name
                                                            if (photoModel.cover_image.isEmpty()) {
                                                                photoModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        }
                                                    }
                                                }
                                            }


                                        }
                                        photoModel.children = children
                                        photoList.add(photoModel)
                                    }
                                }
                            }
                        }
                    }
                    taskModel.photoList = photoList
                    // Each new task name adds exactly one entry to the caller's list.
                    albums.add(taskModel)
                }
            }
        }
        // The caller's list is returned, with one entry per distinct task name appended.
        return albums
    }

    /**
     * Splits allString on commas and reports whether checkName equals one of the pieces exactly.
     * For example, ("A,B", "B") gives true and ("AB", "A") gives false; an empty allString yields
     * the single piece "", so only an empty checkName matches it.
     */
    fun checkName(allString: String, checkName: String): Boolean {
        val names = allString.split(",")
        if (names.contains(checkName).not()) {
            return false
        } else {
            return true
        }
    }


    /**
     * Builds one Children from data[index], so index must be a valid position in data. Unlike the
     * inline copies in the album builders, it also sets model_company_name and model_package_name
     * and fills album_name instead of task_name.
     */
    fun childern(data: MutableList<MonitorModel>, index: Int): Children {
        val child = Children()
        child.model_company_name = data[index].monitor_company_name
        child.model_package_name = data[index].monitor_package_name
        child.main_file_path = data[index].main_file_path
        child.main_file_type = data[index].main_file_type
        child.model_id = data[index].id
        child.album_id = data[index].album_id.toInt()
        // uuid receives the row's task id.
        child.uuid = data[index].monitor_task_id
        child.is_oss = data[index].children_is_oss.toInt()
        // Coordinates are kept as the string forms of the Double values.
        child.lat = data[index].capture_lat.toString()
        child.lng = data[index].capture_lng.toString()
        child.area = data[index].capture_area
        child.local_address = data[index].capture_address
        child.address = data[index].monitor_address
        child.station = data[index].monitor_station
        child.media_area = data[index].media_area
        child.media_id = data[index].media_id
        child.type = data[index].monitor_type
        child.remark = data[index].main_file_remark
        child.abnormal = data[index].abnormal
        child.album_name = data[index].album_name
        return child
    }

    /**
     * 获取相册列表
     */
    fun getAlbumList(company_name: String, package_name: String, monitorType: Int): List<TaskUploadPhotoListModel> {
        // Album rows for this monitor type, company and package: a non-empty album name and an
        // empty file path, highest id first.
        val allIssue = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.`is`(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        // Photo rows for the same type, company and package, with both album name and file path
        // set.
        val allMain = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.isNot(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        //临时存储unmodify相册名 判断是否入集合
        var temcater = ArrayList<String>()
        //需要展示的相册模型集合
        var albums = ArrayList<TaskUploadPhotoListModel>()
        // Walks the album rows from the highest id down; temcater makes the first row seen for
        // each album name win.
        allIssue.forEachIndexed { index, it ->
            //新建相册容器用于存储相册下所有子文件
            val children = ArrayList<Children>()
            //设置相册属性
            val album = TaskUploadPhotoListModel()
            album.id = it.album_id.toInt()
            album.name = it.album_name
            album.origin_type = it.origin_type
            // 保留每个相册的所属包和公司
            album.monitor_package_name = it.monitor_package_name
            album.monitor_company_name = it.monitor_company_name
            //为相册添加封面 取各子文件的第一个封面
            //若集合为空就加入这个分类名 并计算分类下的主文件
            if (temcater.isEmpty()) {
                // The first album row always opens an entry and records its name.
                temcater.add(it.album_name)
                // Photos match on equal album, company and package names; since the query already
                // fixed company and package, the album name decides.
                allMain.forEachIndexed { position, allIssue ->
                    //计算分类下的主文件
                    if (it.album_name == allIssue.album_name && it.monitor_company_name == allIssue.monitor_company_name && it.monitor_package_name == allIssue.monitor_package_name) {
                        // The cover is the first matching photo, in descending id order, whose
                        // file exists.
                        if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                            album.cover_image = allMain[position].main_file_path
                        }
                        // Each child copies the photo row; task_name receives the album name and
                        // uuid the task id.
                        children.add(
                            (Children()).apply {
                                main_file_path = allMain[position].main_file_path
                                main_file_type = allMain[position].main_file_type
                                model_id = allMain[position].id
                                album_id = allMain[position].album_id.toInt()
                                uuid = allMain[position].monitor_task_id
                                is_oss = allMain[position].children_is_oss.toInt()
                                lat = allMain[position].capture_lat.toString()
                                lng = allMain[position].capture_lng.toString()
                                area = allMain[position].capture_area
                                local_address = allMain[position].capture_address
                                address = allMain[position].monitor_address
                                station = allMain[position].monitor_station
                                media_area = allMain[position].media_area
                                media_id = allMain[position].media_id
                                type = allMain[position].monitor_type
                                remark = allMain[position].main_file_remark
                                abnormal = allMain[position].abnormal
                                task_name = allMain[position].album_name
                            }
                        )
                    }
                }
                album.children = children
                albums.add(album)
            } else {
                //若集合不为空 遍历这个名字是否存在 存在即返回true
                var second = false
                // A linear search of the names seen so far sets second to true on an exact match.
                temcater.forEach { itm ->
                    if (itm == it.album_name) {
                        second = true
                    }
                }
                //若不存在相册 就加入此名 并计算分类下的主文件
                if (!second) {
                    // Example: album rows read as 8 "A", 5 "B", 2 "A" give entries for A from row
                    // 8 and B from row 5; row 2 is skipped.
                    temcater.add(it.album_name)
                    allMain.forEachIndexed { position, allIssue ->
                        if (it.album_name == allIssue.album_name && it.monitor_company_name == allIssue.monitor_company_name && it.monitor_package_name == allIssue.monitor_package_name) {
                            if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                                album.cover_image = allMain[position].main_file_path
                            }
                            children.add(
                                (Children()).apply {
                                    main_file_path = allMain[position].main_file_path
                                    main_file_type = allMain[position].main_file_type
                                    model_id = allMain[position].id
                                    album_id = allMain[position].album_id.toInt()
                                    uuid = allMain[position].monitor_task_id
                                    is_oss = allMain[position].children_is_oss.toInt()
                                    lat = allMain[position].capture_lat.toString()
                                    lng = allMain[position].capture_lng.toString()
                                    area = allMain[position].capture_area
                                    local_address = allMain[position].capture_address
                                    address = allMain[position].monitor_address
                                    station = allMain[position].monitor_station
                                    media_area = allMain[position].media_area
                                    media_id = allMain[position].media_id
                                    type = allMain[position].monitor_type
                                    remark = allMain[position].main_file_remark
                                    abnormal = allMain[position].abnormal
                                    task_name = allMain[position].album_name
                                }
                            )
                        }
                    }
                    album.children = children
                    albums.add(album)
                }
            }

        }
        // In the example, the result becomes [B, A] and B is marked selected.
        albums.reverse()//按时间先后顺序
        // Skipping an empty result avoids an index error on albums[0].
        if (albums.size != 0) {
            albums[0].select = true
        }
        return albums
    }


    fun getAlbumListISSUE(company_name: String, package_name: String, monitorType: Int): List<TaskUploadPhotoListModel> {
        // Same album-row query as in getAlbumList.
        val allIssue = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.`is`(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        val allMain = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.isNot(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        //需要展示的相册模型集合
        var albums = ArrayList<TaskUploadPhotoListModel>()
        // Holds comma-joined names, but only its emptiness chooses the branch; no album name is
        // skipped, so repeated album rows give repeated entries.
        var temcater = String()
        // Example: album rows 8 "A", 5 "B", 2 "A" give three entries, and both A entries receive
        // the same children.
        allIssue.forEachIndexed { index, it ->
            val album = TaskUploadPhotoListModel()
            album.id = it.album_id.toInt()
            album.name = it.album_name
            album.origin_type = it.origin_type
            // 保留每个相册的所属包和公司
            album.monitor_package_name = it.monitor_package_name
            album.monitor_company_name = it.monitor_company_name
            //为相册添加封面 取各子文件的第一个封面
            val children = ArrayList<Children>()
            //若集合为空就加入这个分类名 并计算分类下的主文件
            if (temcater.isEmpty()) {
                temcater=it.album_name
                allMain.forEachIndexed { position, allissue ->
                    if (it.album_name == allissue.album_name && it.monitor_company_name == allissue.monitor_company_name && it.monitor_package_name == allissue.monitor_package_name) {
                        // The cover is the first matching photo, in descending id order, whose
                        // file exists.
                        if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                            album.cover_image = allMain[position].main_file_path
                        }
                        children.add(
                            (Children()).apply {
                                main_file_path = allMain[position].main_file_path
                                main_file_type = allMain[position].main_file_type
                                model_id = allMain[position].id
                                album_id = allMain[position].album_id.toInt()
                                uuid = allMain[position].monitor_task_id
                                is_oss = allMain[position].children_is_oss.toInt()
                                lat = allMain[position].capture_lat.toString()
                                lng = allMain[position].capture_lng.toString()
                                area = allMain[position].capture_area
                                local_address = allMain[position].capture_address
                                address = allMain[position].monitor_address
                                station = allMain[position].monitor_station
                                media_area = allMain[position].media_area
                                media_id = allMain[position].media_id
                                type = allMain[position].monitor_type
                                remark = allMain[position].main_file_remark
                                abnormal = allMain[position].abnormal
                                task_name = allMain[position].album_name
                            }
                        )
                    }
                }
                album.children = children
            } else {
                // For example, "A" becomes "A,B"; the children are built as in the first branch.
                temcater="$temcater,${it.album_name}"
                allMain.forEachIndexed { position, allissue ->
                    if (it.album_name == allissue.album_name && it.monitor_company_name == allissue.monitor_company_name && it.monitor_package_name == allissue.monitor_package_name) {
                        if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                            album.cover_image = allMain[position].main_file_path
                        }
                        children.add(
                            (Children()).apply {
                                main_file_path = allMain[position].main_file_path
                                main_file_type = allMain[position].main_file_type
                                model_id = allMain[position].id
                                album_id = allMain[position].album_id.toInt()
                                uuid = allMain[position].monitor_task_id
                                is_oss = allMain[position].children_is_oss.toInt()
                                lat = allMain[position].capture_lat.toString()
                                lng = allMain[position].capture_lng.toString()
                                area = allMain[position].capture_area
                                local_address = allMain[position].capture_address
                                address = allMain[position].monitor_address
                                station = allMain[position].monitor_station
                                media_area = allMain[position].media_area
                                media_id = allMain[position].media_id
                                type = allMain[position].monitor_type
                                remark = allMain[position].main_file_remark
                                abnormal = allMain[position].abnormal
                                task_name = allMain[position].album_name
                            }
                        )
                    }
                }
                album.children = children
            }
            // Every album row adds an entry, with or without children.
            albums.add(album)
        }
        // Reversed to ascending id order; unlike getAlbumList, no entry is marked selected and
        // empty albums stay in the list.
        albums.reverse()//按时间先后顺序
        return albums
    }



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

        // divider only decides which branch runs; both branches attach the file rows in the same
        // way.
        var divider = ""
        var result = ArrayList<TaskUploadPhotoListModel>()

        // For each album row, all file rows are scanned; a match needs equal album, company and
        // package names.
        for (i in 0..arrayList.size - 1){
            var albumBean = TaskUploadPhotoListModel()
            // The entry id is album_id converted with toInt().
            albumBean.id = arrayList[i].album_id.toInt()
            albumBean.name = arrayList[i].album_name
            albumBean.origin_type = arrayList[i].origin_type
            albumBean.monitor_package_name = arrayList[i].monitor_package_name
            albumBean.monitor_company_name = arrayList[i].monitor_company_name
            var childArr = ArrayList<Children>()

            if (divider.isEmpty()){
                divider = arrayList[i].album_name.toString()
                for (j in 0..arrayList1.size - 1){
                    if (arrayList[i].album_name.equals(arrayList1[j].album_name) &&
                        arrayList[i].monitor_company_name.equals(arrayList1[j].monitor_company_name) &&
                        arrayList[i].monitor_package_name.equals(arrayList1[j].monitor_package_name)){
                        var item = Children()
                        // The first matching file, in descending id order, that exists on disk
                        // becomes the cover.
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
                // For example, "A" becomes "A,B"; the matching loop is unchanged.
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
            // The children list is assigned even when it is empty; albums without files stay in
            // the result.
            albumBean.children = childArr
            result.add(albumBean)
        }
        // Reversed to ascending id order of the album rows.
        Collections.reverse(result)
        // The first entry, if there is one, is marked selected; an empty result is returned as it
        // is.
        if (result.size != 0)
            result[0].select = true

        return result
    }


    // Builds the album list of an advert draft from the monitor records saved in
    // the local database for the given user, type and task. Album rows (empty
    // main_file_path) are matched with their photo rows by album name and task id;
    // photos are narrowed to media_area plus media_ids, or media_area plus
    // media_id, or media_area alone. The first photo whose file exists becomes the
    // album cover. A non-empty "默认相册" album is placed ahead of the others before
    // the whole list is reversed.
    fun getAdvertDraft(
        user_id: Int,
        type: Int,
        task_id: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?
    ): MutableList<TaskUploadPhotoListModel> {

        var localPhotos: MutableList<MonitorModel> = ArrayList()
        var localAlbum: MutableList<MonitorModel> = ArrayList()

        // Branch choice as in getTaskSnapSize; the album clause is the same in all three branches.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {

            // OperatorGroup.and adds each condition to the group and returns the same group, so
            // album_clause holds all of them even though the chained result is not stored.
            var album_clause = OperatorGroup.clause()

            album_clause.and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.main_file_path.eq(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )


            // Photo rows: same user, type and task, a file path set, media_id in media_ids, and
            // media_area equal to the argument.
            var photo_clause = OperatorGroup.clause().and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            //命名相册
            localAlbum = SQLite.select().from(MonitorModel::class.java)
                .where(album_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()

            //相册照片
            localPhotos = SQLite.select().from(MonitorModel::class.java)
                .where(photo_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()


        } else if (media_area > 0 && media_id > 0) {

            // Built the same way as the album clause of the first branch.
            val album_clause = OperatorGroup.clause()

            album_clause.and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.main_file_path.eq(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            // Single-media variant: media_id must equal the argument.
            val photo_clause = OperatorGroup.clause().and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_id.eq(media_id))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            //命名相册
            localAlbum = SQLite.select().from(MonitorModel::class.java)
                .where(album_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()

            //相册照片
            localPhotos = SQLite.select().from(MonitorModel::class.java)
                .where(photo_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        } else {

            // Album clause is unchanged in the fallback.
            val album_clause = OperatorGroup.clause()

            album_clause.and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.main_file_path.eq(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            // The fallback photo query still compares media_area to the argument, so with
            // media_area 0 only rows whose media_area is 0 are read.
            val photo_clause = OperatorGroup.clause().and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            //命名相册
            localAlbum = SQLite.select().from(MonitorModel::class.java)
                .where(album_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()

            //相册照片
            localPhotos = SQLite.select().from(MonitorModel::class.java)
                .where(photo_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        }

        // album_names only decides which branch runs; both branches attach photos in the same way.
        var album_names = ""
        var albums = ArrayList<TaskUploadPhotoListModel>()

        // For each album row, every photo is scanned; a photo matches on equal album name and
        // equal task id.
        for (i in 0..(localAlbum.size - 1)) {

            var photoListModel =
                TaskUploadPhotoListModel()
            // The entry id is album_id converted with toInt().
            photoListModel.id = localAlbum[i].album_id.toInt()
            photoListModel.name = localAlbum[i].album_name
            photoListModel.origin_type = localAlbum[i].origin_type
            photoListModel.monitor_package_name = localAlbum[i].monitor_package_name
            photoListModel.monitor_company_name = localAlbum[i].monitor_company_name

            var photoModels = ArrayList<Children>()

            if (album_names.isEmpty()) {
                album_names = localAlbum[i].album_name.toString()

                for (j in 0..(localPhotos.size - 1)) {
                    if (localAlbum[i].album_name == localPhotos[j].album_name && localAlbum[i].monitor_task_id == localPhotos[j].monitor_task_id) {
                        val c = Children()

                        // The first matching photo, in descending id order, whose file exists
                        // becomes the cover.
                        if (photoListModel.cover_image.isNullOrEmpty() && File(localPhotos[j].main_file_path).exists()) {
                            photoListModel.cover_image = localPhotos[j].main_file_path
                        }

                        // Each child copies the photo row; task_name receives the album name and
                        // uuid the task id.
                        c.main_file_path = localPhotos[j].main_file_path
                        c.main_file_type = localPhotos[j].main_file_type
                        c.model_id = localPhotos[j].id
                        c.album_id = localPhotos[j].album_id.toInt()
                        c.uuid = localPhotos[j].monitor_task_id
                        c.is_oss = localPhotos[j].children_is_oss.toInt()
                        c.lat = localPhotos[j].capture_lat.toString()
                        c.lng = localPhotos[j].capture_lng.toString()
                        c.area = localPhotos[j].capture_area
                        c.local_address = localPhotos[j].capture_address
                        c.address = localPhotos[j].monitor_address
                        c.station = localPhotos[j].monitor_station
                        c.media_area = localPhotos[j].media_area
                        c.media_id = localPhotos[j].media_id
                        c.type = localPhotos[j].monitor_type
                        c.remark = localPhotos[j].main_file_remark
                        c.abnormal = localPhotos[j].abnormal
                        c.task_name = localPhotos[j].album_name

                        photoModels.add(c)
                    }
                }
                photoListModel.children = photoModels
            } else {
                // For example, "A" becomes "A,B"; the matching below is identical to the first
                // branch.
                album_names += "," + localAlbum[i].album_name
                for (k in 0..(localPhotos.size - 1)) {
                    if (localAlbum[i].album_name == localPhotos[k].album_name && localAlbum[i].monitor_task_id == localPhotos[k].monitor_task_id) {
                        val c = Children()

                        if (photoListModel.cover_image.isNullOrEmpty() && File(localPhotos[k].main_file_path).exists()) {
                            photoListModel.cover_image = localPhotos[k].main_file_path
                        }
                        c.main_file_path = localPhotos[k].main_file_path
                        c.main_file_type = localPhotos[k].main_file_type
                        c.model_id = localPhotos[k].id
                        c.album_id = localPhotos[k].album_id.toInt()
                        c.uuid = localPhotos[k].monitor_task_id
                        c.is_oss = localPhotos[k].children_is_oss.toInt()
                        c.lat = localPhotos[k].capture_lat.toString()
                        c.lng = localPhotos[k].capture_lng.toString()
                        c.area = localPhotos[k].capture_area
                        c.local_address = localPhotos[k].capture_address
                        c.address = localPhotos[k].monitor_address
                        c.station = localPhotos[k].monitor_station
                        c.media_area = localPhotos[k].media_area
                        c.media_id = localPhotos[k].media_id
                        c.type = localPhotos[k].monitor_type
                        c.remark = localPhotos[k].main_file_remark
                        c.abnormal = localPhotos[k].abnormal
                        c.task_name = localPhotos[k].album_name

                        photoModels.add(c)
                    }
                }
                photoListModel.children = photoModels
            }
            // Every album row adds an entry here, even one without photos.
            albums.add(photoListModel)
        }


        // source first gathers the non-empty albums named "默认相册"; new_albums gathers the rest in
        // their original order, including empty "默认相册" albums.
        var source = ArrayList<TaskUploadPhotoListModel>()
        var new_albums = ArrayList<TaskUploadPhotoListModel>()

        for (i in 0..(albums.size - 1)) {
            // children is assigned in both branches of the loop above, so the !! access finds a
            // list.
            if (albums[i].name == "默认相册" && albums[i].children!!.size > 0) {
                source.add(albums[i])
            } else if (albums[i].name == "默认相册" && albums[i].children!!.size <= 0) {
                new_albums.add(albums[i])
            } else {
                new_albums.add(albums[i])
            }
        }

        // Example: albums [X, 默认相册 with 3 photos, Y] become [默认相册, X, Y], and after the reverse
        // [Y, X, 默认相册].
        source.addAll(new_albums)
        source.reverse()

        // Empty albums other than a non-empty "默认相册" are kept in the result.
        return source
    }


    /**
     * Builds the list of snapshot advert entries, grouping the matching monitor records under each album.
     */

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
        // Branch choice as in getTaskSnapSize; the album query is the same in all three branches.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
            // Album rows: this user and monitor type, an empty file path, and a null or empty
            // type_visible, highest id first.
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


            // File rows must carry a path, match media_area, and have media_id in media_ids.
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

            // Single-media variant: media_id must equal the argument.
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

            // Fallback file query without media conditions.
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

        // album_name only decides which branch runs; both branches collect the same files.
        var album_name = ""
        val uploadList = ArrayList<TaskUploadPhotoListModel>()
        albums.forEach {
            val model = TaskUploadPhotoListModel()
            // Unlike the other builders, the entry id here is the album row's monitor_task_id, not
            // its album_id.
            model.id = it.monitor_task_id
            model.name = it.album_name
            model.origin_type = it.origin_type
            model.monitor_package_name = it.monitor_package_name
            model.monitor_company_name = it.monitor_company_name
            val childrenList = ArrayList<Children>()
            if (album_name.isEmpty()) {
                album_name = it.album_name
                // Files join on album name alone; company, package and task are not compared.
                files.forEach { it5 ->
                    if (it.album_name == it5.album_name) {
                        val children = Children()
                        // The first matching file, in descending id order, that exists becomes the
                        // cover.
                        if (model.cover_image.isNullOrEmpty() && File(it5.main_file_path).exists()) {
                            model.cover_image = it5.main_file_path
                        }
                        children.main_file_path = it5.main_file_path
                        children.main_file_type = it5.main_file_type
                        children.model_id = it5.id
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
                // For example, "A" becomes "A,B"; matching is the same as in the first branch.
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
        // Reversed to ascending id order of the album rows; empty albums are kept.
        uploadList.reverse()
        // The first entry, if any, is marked selected.
        if (uploadList.isNotEmpty()) {
            uploadList[0].select = true
        }
        return uploadList
    }



    // 获取相册列表
    fun getSnapAlbumList(task_id: Int, user_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, monitorType: Int): List<TaskUploadPhotoListModel> {

        // list 为没有主文件的相册记录，list1 为有主文件的照片记录
        val list = arrayListOf<MonitorModel>()
        // Receives the file rows that are matched to the album rows in list.
        val list1 = arrayListOf<MonitorModel>()

        // Here the album rows are narrowed by the same media conditions as the file rows.
        if (media_area > 0 && media_ids != null && media_ids.isNotEmpty()) {
            // Album rows: this user and monitor type, media_area equal to the argument, media_id
            // in media_ids, an empty file path, and a null or empty type_visible.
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


            // File rows: the same user, type and media conditions with a non-empty file path.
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
            // Single-media variant for both queries: media_id must equal the argument.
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
                // Fallback album query without media conditions.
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

                // Fallback file query without media conditions.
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

        // albumNames only decides which branch runs; children are built the same way in both.
        var albumNames = ""

        var list_des = arrayListOf<TaskUploadPhotoListModel>()
        // One entry per album row; file rows join on equal album, company and package names.
        for (i in 0..list.size - 1) {

            val monitorModel = TaskUploadPhotoListModel()
            monitorModel.id = list[i].album_id.toInt()
            monitorModel.name = list[i].album_name
            monitorModel.origin_type = list[i].origin_type
            monitorModel.monitor_package_name = list[i].monitor_package_name
            monitorModel.monitor_company_name = list[i].monitor_company_name
            // children starts as a fresh ArrayList, so the cast to ArrayList<Children> when adding
            // below holds.
            monitorModel.children = arrayListOf()

            if (albumNames.isNullOrEmpty()) {
                albumNames = list[i].album_name.toString()
                for (j in 0..list1.size - 1) {
                    if (list[i].album_name.equals(list1[j].album_name) && list[i].monitor_company_name.equals(
                            list1[j].monitor_company_name
                        ) && list[i].monitor_package_name.equals(list1[j].monitor_package_name)
                    ) {
                        val childModel = Children()
                        // The first matching file, in descending id order, that exists becomes the
                        // cover.
                        if (monitorModel.cover_image.isNullOrEmpty() && File(list1[j].main_file_path).exists()) {
                            monitorModel.cover_image = list1[j].main_file_path
                        }
                        childModel.main_file_path = list1[j].main_file_path
                        childModel.main_file_type = list1[j].main_file_type

                        childModel.model_id = list1[j].id
                        childModel.album_id = list1[j].album_id.toInt()
                        childModel.uuid = list1[j].monitor_task_id
                        childModel.is_oss = list1[j].children_is_oss.toInt()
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

                        (monitorModel.children as ArrayList<Children>).add(childModel)
                    }
                }

            } else {
                // For example, "A" becomes "A,B"; matching is identical to the first branch.
                albumNames += "," + list[i].album_name
                for (j in 0..list1.size - 1) {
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
                        childModel.is_oss = list1[j].children_is_oss.toInt()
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

                        (monitorModel.children as ArrayList<Children>).add(childModel)
                    }
                }
            }
            list_des.add(monitorModel)
        }
        // Reversed to ascending id order of the album rows; empty albums are kept.
        Collections.reverse(list_des)
        // The first entry, if any, is marked selected.
        if (list_des.size != 0) {
            list_des[0].select = true
        }
        return list_des
    }


    fun getSolePhotoData(wj_link: String, user_id: Int, type: Int, task_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?): MutableList<TaskUploadPhotoListModel> {

        // album rows have an empty main_file_path, their photo rows a non-empty one
        var album_list: List<MonitorModel>
        var album_list_son: List<MonitorModel>
        // Branch choice as in getTaskSnapSize; all queries here filter on this user, type and
        // task.
        if (media_area > 0 && (media_ids != null && media_ids.size > 0)) {
            // Only this branch orders album rows by monitor_time descending before id.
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
            // File rows of the same user, type and task that carry a path, highest id first.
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
            // Album rows ordered by id only.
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
            // Album rows ordered by id only.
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
        // albumNames only decides which branch runs.
        var albumNames = ""
        // Entries are returned in query order, without reversing and with empty albums kept.
        val mediaResponse: MutableList<TaskUploadPhotoListModel> = ArrayList()
        for (i in album_list.indices) {
            val taskUploadPhotoListModel: TaskUploadPhotoListModel =
                TaskUploadPhotoListModel()

            // The entry id is the task id of the album row.
            taskUploadPhotoListModel.id = album_list[i].monitor_task_id


            // With an empty wj_link, name and fullname both hold the album name; otherwise
            // fullname holds add_time formatted by TimeFormatUtil.formatTimemiao with the
            // "yyyy-MM-dd HH:mm:ss" pattern, and wj_link is stored on the entry.
            if (wj_link.isEmpty()) {
                taskUploadPhotoListModel.name = album_list[i].album_name
                taskUploadPhotoListModel.fullname = album_list[i].album_name
            } else {
                taskUploadPhotoListModel.name = album_list[i].album_name


                taskUploadPhotoListModel.fullname= TimeFormatUtil.formatTimemiao("yyyy-MM-dd HH:mm:ss",album_list[i].add_time).toString()
                taskUploadPhotoListModel.wj_link = wj_link
            }


            taskUploadPhotoListModel.origin_type = album_list[i].origin_type
            // monitor_type comes from the type argument, which every query also filters on, so it
            // equals each row's own type.
            taskUploadPhotoListModel.monitor_type = type
            taskUploadPhotoListModel.monitor_package_name = album_list[i].monitor_package_name
            taskUploadPhotoListModel.monitor_company_name = album_list[i].monitor_company_name


            val childrenList: MutableList<Children> = ArrayList<Children>()


            // albumNames collects album names separated by commas, for example "A,B,C" after three albums.
            // Both branches attach children the same way. An album whose name is empty leaves albumNames
            // empty, so the next album takes this branch again.
            if (albumNames.isEmpty()) {
                albumNames = album_list[i].album_name.toString()
                for (j in album_list_son.indices) {
                    // A file joins the album on equal album name and equal task id; both queries
                    // already fix the task, so the album name decides.
                    if (album_list[i].album_name == album_list_son[j].album_name && album_list[i].monitor_task_id == album_list_son[j].monitor_task_id) {
                        val children = Children()
                        // The cover and main_file_type come together from the first matching file,
                        // in descending id order, whose file exists, so the stored type always
                        // belongs to the cover file.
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
                // For example, "A" becomes "A,B"; matching is the same as in the first branch.
                albumNames += "," + album_list[i].album_name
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
            // Every album row adds an entry, with or without children.
            mediaResponse.add(taskUploadPhotoListModel)
        }
        return mediaResponse
    }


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
            // Branch choice as in getTaskSnapSize. This query has no file-path condition, so it
            // can return album rows too; the loop below turns only rows with a non-empty path into
            // children.
            SQLite.select().from(MonitorModel::class.java).where(OperatorGroup.clause()
                    .and(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
            ).orderBy(MonitorModel_Table.id,false).queryList()

        }else if(media_area > 0 && media_id > 0){
            // This variant requires a file and a latitude other than 0.0, with media_id equal to
            // the argument.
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
            // The fallback compares media_area to the argument even when it is 0 or below, so with
            // 0 only rows with media_area 0 are read.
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

        // album_name only decides which branch runs.
        var album_name = ""
        var taskUploadPhotoListModels : MutableList<TaskUploadPhotoListModel> = mutableListOf()
        (0..(list.size - 1)).forEach {
            // The outer index is saved in i because the inner forEach rebinds it to the index into
            // list2.
            val i = it
            var taskUploadPhotoListModel : TaskUploadPhotoListModel = TaskUploadPhotoListModel()
            //相册id及名称
            taskUploadPhotoListModel.id = list[it].monitor_task_id
            taskUploadPhotoListModel.name = list[it].album_name
            taskUploadPhotoListModel.origin_type = list[it].origin_type
            taskUploadPhotoListModel.monitor_package_name = list[it].monitor_package_name
            taskUploadPhotoListModel.monitor_company_name = list[it].monitor_company_name


            var taskUploadChildrenList : MutableList<Children> = mutableListOf()

            // Both branches require equal album name, equal task id and a non-empty path before a
            // child is added.
            if(album_name.isEmpty()){
                album_name = list[it].album_name.toString()
                (0..(list2.size - 1)).forEach {
                    if(list[i].album_name == list2[it].album_name && list[i].monitor_task_id == list2[it].monitor_task_id){
                        if(!list2[it].main_file_path.isNullOrEmpty()){
                            val children = Children()
                            // The first matching file, in descending id order, that exists becomes
                            // the cover.
                            if(taskUploadPhotoListModel.cover_image.isNullOrEmpty()&& File(list2[it].main_file_path).exists()){
                                taskUploadPhotoListModel.cover_image = list2[it].main_file_path
                            }
                            children.main_file_path = list2[it].main_file_path
                            children.main_file_type = list2[it].main_file_type

                            children.model_id = list2[it].id
                            children.album_id = list2[it].album_id.toInt()
                            children.uuid = list2[it].monitor_task_id
                            children.is_oss = list2[it].children_is_oss.toInt()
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
                // For example, "A" becomes "A,B"; the same three tests decide membership.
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
                            children.is_oss = list2[it].children_is_oss.toInt()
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

            // Every album row adds an entry; the loop that follows drops those without children.
            taskUploadPhotoListModels.add(taskUploadPhotoListModel)
        }
        // Collects the non-empty "默认相册" entries.
        var taskUploadPhotoListModels1 : MutableList<TaskUploadPhotoListModel> = mutableListOf()
        // Collects the other non-empty entries; empty entries of either kind are dropped.
        var taskUploadPhotoListModels2 : MutableList<TaskUploadPhotoListModel> = mutableListOf()

        (0..(taskUploadPhotoListModels.size - 1)).forEach{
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

        // Example: entries [默认相册 with 2, X with 0, Y with 1] give [默认相册] and [Y], joined as [默认相册,
        // Y], and reversed to [Y, 默认相册].
        taskUploadPhotoListModels1.addAll( taskUploadPhotoListModels2)
        taskUploadPhotoListModels1.reverse()
        return taskUploadPhotoListModels1
    }

    /**
     * 查询任务下可见的抓拍数据
     */
    fun getSoleSnap(user_id: Int, type: Int, task_id: Int): MutableList<MonitorModel>{
        // Returns all visible rows of this user, type and task, album rows and file rows alike,
        // highest id first.
        val list = SQLite.select().from(MonitorModel::class.java).where(OperatorGroup.clause()
                .and(MonitorModel_Table.monitor_user_id.`is`(user_id))
                .and(MonitorModel_Table.monitor_type.`is`(type))
                .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
        ).orderBy(MonitorModel_Table.id,false).queryList()
        return list
    }


    fun getTaskSnapData(user_id:Int,type:Int,media_area:Int,media_id:Int,media_ids:ArrayList<Int>?,album_name:String,task_id:Int,count:Int): MutableList<MonitorModel>{
        var modelList: MutableList<MonitorModel> = ArrayList<MonitorModel>()
        // in(task_id) with a single value matches rows whose task id equals it. limit(count) after
        // the descending id sort keeps the count newest rows; for example, count 5 with 12 matches
        // returns the five highest ids.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
            //按区域和媒体分类
            //有区域 有媒体
            modelList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.monitor_task_id.`in`(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))//过滤到没缩略图的舍弃
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(count)
                    .queryList()

        } else if (media_area > 0 && media_id > 0) {
            //按区域和媒体分类
            //有区域 无媒体
            modelList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.monitor_task_id.`in`(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))//过滤到没缩略图的舍弃
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(count)
                    .queryList()
        } else {
            modelList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.monitor_task_id.`in`(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))//过滤到没缩略图的舍弃
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(count)
                    .queryList()
        }
        // Holds at most count rows, all carrying a file path.
        return modelList
    }

    /**
     * 获取广告抓拍图片
     * @param user_id 用户id
     * @param type 监测类型
     * @param startTime 起始时间
    */
    fun getTaskAdvertSnapData(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, album_name: String, startTime:Long,endTime:Long, region_area_filter: String): MutableList<MonitorModel> {
        // Receives only the rows that pass the region check below, in query order.
        val modelList = ArrayList<MonitorModel>()
        // limit(30) is applied in SQL before the region filter, so fewer than 30 rows can come
        // back even when more matching rows exist.
        val advertimg = if (media_area > 0 && !media_ids.isNullOrEmpty()) {//按区域和媒体分类   有区域 有媒体
            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.main_file_path.isNot(""))//过滤到没缩略图的舍弃
                    .and(MonitorModel_Table.capture_address.isNot("")) //没有地址的
                    .and(MonitorModel_Table.capture_region_name.isNot("")) //没有区域的
                    .and(MonitorModel_Table.monitor_station.isNot("")) //无效抓拍
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                    .orderBy(MonitorModel_Table.monitor_station,false)
                    .orderBy(MonitorModel_Table.capture_region_name,false)
                    .orderBy(MonitorModel_Table.capture_address,false)
                    .limit(30)
                    .queryList()
        } else if (media_area > 0 && media_id > 0) {
            //按区域和媒体分类
            //有区域 无媒体
            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.capture_address.isNot("")) //没有地址的
                    .and(MonitorModel_Table.capture_region_name.isNot("")) //没有区域的
                    .and(MonitorModel_Table.monitor_station.isNot("")) //无效抓拍
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                    .orderBy(MonitorModel_Table.monitor_station,false)
                    .orderBy(MonitorModel_Table.capture_region_name,false)
                    .orderBy(MonitorModel_Table.capture_address,false)
                    .limit(30)
                    .queryList()
        } else {
            // The fallback still compares media_area to the argument, so media_area 0 reads only
            // rows with media_area 0.
            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.capture_address.isNot("")) //没有地址的
                    .and(MonitorModel_Table.capture_region_name.isNot("")) //没有区域的
                    .and(MonitorModel_Table.monitor_station.isNot("")) //无效抓拍
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                    .orderBy(MonitorModel_Table.monitor_station,false)
                    .orderBy(MonitorModel_Table.capture_region_name,false)
                    .orderBy(MonitorModel_Table.capture_address,false)
                    .limit(30)
                    .queryList()
        }
        //按区域过滤广告数据
        for (i in advertimg.indices) {
            // The key is the region name and capture_area joined by a hyphen. It must be one of the
            // comma-separated entries of region_area_filter, so "A-1" does not match when the
            // filter holds only "A-12".
            val region = advertimg[i].capture_region_name + "-" + advertimg[i].capture_area
            // Example: the key "East-2" passes with the filter "East-2,West-1"; an empty filter
            // gives one empty entry, so nothing passes.
            if(region_area_filter.split(",").contains(region)){
                // continue skips rows whose region name, station or address is null or empty.
                if(advertimg[i].capture_region_name.isNullOrEmpty()  || advertimg[i].monitor_station.isNullOrEmpty() || advertimg[i].capture_address.isNullOrEmpty()){
                    continue
                }
                modelList.add(advertimg[i])
            }
        }
        // Holds at most 30 rows, in station, region and address descending order.
        return modelList
    }

    /**
     * 获取广告最新抓拍图片
     * @param user_id 用户id
     * @param type 监测类型
     * @param startTime 起始时间
     */
    fun getAdvertSnap(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, album_name: String, task_id: Int, count: Int, startTime:Long,endTime:Long, region_area_filter: String): MutableList<MonitorModel> {
        val modelList = ArrayList<MonitorModel>()

        // Returns up to count rows, newest id first, inside the strict time window; the region
        // filter then runs on those rows, so the result can be shorter than count.
        val advertimg = if (media_area > 0 && !media_ids.isNullOrEmpty()) {//按区域和媒体分类   有区域 有媒体
            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.main_file_path.isNot(""))//过滤到没缩略图的舍弃
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(count)
                    .queryList()
        } else if (media_area > 0 && media_id > 0) {
            //按区域和媒体分类
            //有区域 无媒体
            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))//过滤到没缩略图的舍弃
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(count)
                    .queryList()
        } else {
            // The fallback has no media condition at all.
            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.main_file_path.isNot(""))//过滤到没缩略图的舍弃
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
                    .orderBy(MonitorModel_Table.id, false)
                    .limit(count)
                    .queryList()
        }

        //按区域过滤广告数据，并标记所属任务
        for (i in 0 until advertimg.size) {
            // Same key and entry match as in getTaskAdvertSnapData.
            val region = advertimg[i].capture_region_name + "-" + advertimg[i].capture_area
            // The same exact-entry key match is used here.
            if(region_area_filter.split(",").contains(region)){
                if(advertimg[i].capture_region_name.isNullOrEmpty()  || advertimg[i].monitor_station.isNullOrEmpty() || advertimg[i].capture_address.isNullOrEmpty()){
                    continue
                }
                // Sets the task id only on the in-memory row; nothing in this method saves it.
                advertimg[i].monitor_task_id = task_id
                modelList.add(advertimg[i])
            }

        }
        // Only rows that passed the filter are returned, each carrying the given task id.
        return modelList
    }


    fun getZTaskSnapData(
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?,
        album_name: String,
        task_id: Int,
        startTime: Long,
        endTime: Long
    ): List<MonitorModel> {
        val snapShots: List<MonitorModel> = ArrayList()
        // One OperatorGroup holds all the conditions and is spread into where() below.
        val groups: MutableList<OperatorGroup>
        // Branch choice as in getTaskSnapSize.
        if (media_area > 0 && (media_ids != null && media_ids.isNotEmpty())) {
            groups = Arrays.asList(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
            )
        } else if (media_area > 0 && media_id > 0) {
            groups = Arrays.asList(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
            )
        } else {
            // The fallback still compares media_area to the argument, so with 0 only rows with
            // media_area 0 are read.
            groups = Arrays.asList(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                    .and(MonitorModel_Table.monitor_time.lessThan(endTime))
                    .and(MonitorModel_Table.monitor_time.greaterThan(startTime))
            )
        }
        // Returns at most 30 rows, highest id first.
        return SQLite.select().from(MonitorModel::class.java).where(*groups.toTypedArray())
            .orderBy(MonitorModel_Table.id, false)  //按降序进行排序
            .limit(30)
            .queryList()
    }

    /*将截图标记为类型4并关联任务id*/
    fun upAdvertSnap(queryList: List<MonitorModel>, task_id: Int) {
        // Only the ids of the given rows are used; their other fields are ignored.
        val ids1: MutableList<Long> = ArrayList()
        for (i in queryList.indices) {
            ids1.add(queryList[i].id)
        }
        // One UPDATE for all ids sets monitor_type to 4, monitor_task_id to the given task_id, and
        // origin_type to 5. The MonitorModel objects passed in are not changed in memory.
        SQLite.update(MonitorModel::class.java)
            .set(
                MonitorModel_Table.monitor_type.`is`(4),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                MonitorModel_Table.origin_type.`is`(5)
            ) //监控截图标记上传类型
            .where(MonitorModel_Table.id.`in`(ids1)).execute()
    }

    /*更新本地截图监控任务id图斑直传 如果有子集注意子集也要更新*/
    fun updateTaskId(queryList: List<MonitorModel>, task_id: Int) {
        // Only the ids of the given rows are used.
        val ids1: MutableList<Long> = ArrayList()
        for (i in queryList.indices) {
            ids1.add(queryList[i].id)
        }
        // One UPDATE sets monitor_type to 2, monitor_task_id to the given task_id, and origin_type
        // to 5 for these ids; the objects in memory keep their old values.
        SQLite.update(MonitorModel::class.java)
            .set(
                MonitorModel_Table.monitor_type.`is`(2),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                MonitorModel_Table.origin_type.`is`(5)
            ) //监控截图标记上传类型
            .where(MonitorModel_Table.id.`in`(ids1)).execute()
    }

    /*============效能监控截图==========*/
    fun getTaskSnapDataCamera(
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?,
        album_name: String,
        task_id: Int
    ): MutableList<MonitorModel> {
        val snapShots: List<MonitorModel> = ArrayList()
        val groups: MutableList<OperatorGroup>
        // Branch choice as in getTaskSnapSize.
        if (media_area > 0 && (media_ids != null && media_ids.isNotEmpty())) {
            // Requires a file, a latitude other than 0.0, the album name, the task id, media_area
            // equal to the argument, and media_id in media_ids.
            groups = Arrays.asList(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`in`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            )
        } else if (media_area > 0 && media_id > 0) {
            // Requires a latitude other than 0.0, the album name, the task id, media_area equal to
            // the argument, and media_id equal to the argument.
            groups = Arrays.asList(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`in`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.media_id.`is`(media_id))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            )
        } else {
            // Fallback: user, type, task, album name, a latitude other than 0.0, and visibility.
            groups = Arrays.asList(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`in`(task_id))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            )
        }
        // No limit applies: all matches are returned, highest id first.
        return SQLite.select().from(MonitorModel::class.java).where(*groups.toTypedArray())
            .orderBy(MonitorModel_Table.id, false)  //按降序进行排序
            .queryList()
    }

    /**
     * 统计指定时间段内已上传的类型4、5截图数量
     */
    fun fulltime(
        user_id: Int,
        monitor_type: Int,
        task_id: Int,
        media_area: Int,
        media_ids: List<Int>,
        startTime: Long,
        endTime: Long
    ): Int {
        //增量模式为上传过的数据
        val requests =
            SQLite.select(FileUploadRequest_Table.model_id).from(FileUploadRequest::class.java)
                .where(FileUploadRequest_Table.user_id.`is`(user_id)).queryList()

        // Collects the model_id of every upload request of this user; only that column is
        // selected.
        val ids1: MutableList<Long> = ArrayList()
        for (i in requests.indices) {
            ids1.add(requests[i].model_id)
        }
        // Counts MonitorModel rows among those ids with monitor_time strictly inside the window,
        // the given media area, media_id in media_ids, the given task id, and monitor_type 4 or 5.
        val all = SQLite.select().from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.id.`in`(ids1),
                MonitorModel_Table.monitor_time.lessThan(endTime),
                MonitorModel_Table.monitor_time.greaterThan(startTime),
                MonitorModel_Table.media_area.`is`(media_area),
                MonitorModel_Table.media_id.`in`(media_ids),
                MonitorModel_Table.monitor_task_id.`in`(task_id),
                OperatorGroup.clause().or(MonitorModel_Table.monitor_type.`is`(5)).or(MonitorModel_Table.monitor_type.`is`(4))
            )
            .orderBy(MonitorModel_Table.id, false)  //按降序进行排序
            .queryList()

        // The count is the size of the fully loaded list.
        return all.size
    }

    /**
     * 众包共上传多少张
     */
    fun crowdsourcing(user_id: Int): Int {
        //增量模式为上传过的数据
        val requests =
            SQLite.select(FileUploadRequest_Table.model_id).from(FileUploadRequest::class.java)
                .where(FileUploadRequest_Table.user_id.`is`(user_id)).queryList()

        // The model ids of all upload requests for this user.
        val ids1: MutableList<Long> = ArrayList()
        for (i in requests.indices) {
            ids1.add(requests[i].model_id)
        }
        // Counts the rows among those ids whose monitor_type is 2.
        val all = SQLite.select().from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.id.`in`(ids1),
                MonitorModel_Table.monitor_type.`is`(2)
            )
            .orderBy(MonitorModel_Table.id, false)  //按降序进行排序
            .queryList()
        // The count is the size of the fully loaded list.
        return all.size
    }

    /**
     * 正在上传多少张数据
     */
    fun getUploadingNum(user_id: Int): Int {
        //增量模式为上传过的数据
        val requests =
            SQLite.select(FileUploadRequest_Table.model_id).from(FileUploadRequest::class.java)
                .where(FileUploadRequest_Table.user_id.`is`(user_id)).queryList()

        // The model ids of all upload requests for this user.
        val ids1: MutableList<Long> = ArrayList()
        for (i in requests.indices) {
            ids1.add(requests[i].model_id)
        }
        // Counts the rows among those ids whose monitor_type is 1.
        val all = SQLite.select().from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.id.`in`(ids1),
                MonitorModel_Table.monitor_type.`is`(1)
            )
            .orderBy(MonitorModel_Table.id, false)  //按降序进行排序
            .queryList()
        // The count is the size of the fully loaded list.
        return all.size
    }
}
