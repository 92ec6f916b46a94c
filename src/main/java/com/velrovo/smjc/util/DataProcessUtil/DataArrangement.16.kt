package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest_Table
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.util.Arrays

class DataArrangement {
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
        val groups: MutableList<OperatorGroup>
        // The list filter takes priority over media_id. When media_area is above zero and
        // media_ids is non-empty, rows match any listed id and media_id is ignored.
        if (media_area > 0 && (media_ids != null && media_ids.isNotEmpty())) {
            // isNot("") also drops NULL values, because a NULL compared with '' is never true in
            // SQL. type_visible works the other way: rows are kept only when it is NULL or empty.
            // Both time bounds are exclusive.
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
            // Single-media match, reached only when no usable media_ids list was passed.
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
            // The fallback drops the media filter but still matches media_area exactly. With
            // media_area 0, it returns only rows stored with area 0.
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
        val ids1: MutableList<Long> = ArrayList()
        for (i in queryList.indices) {
            ids1.add(queryList[i].id)
        }
        // Matches rows by id alone. It sets type 4 and origin_type 5 and links the rows to
        // task_id.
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
        val ids1: MutableList<Long> = ArrayList()
        for (i in queryList.indices) {
            ids1.add(queryList[i].id)
        }
        // Same as upAdvertSnap except the type is 2, which crowdsourcing counts.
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
    ): List<MonitorModel> {
        val snapShots: List<MonitorModel> = ArrayList()
        val groups: MutableList<OperatorGroup>
        // Unlike getZTaskSnapData, this has no time window and no row limit. Every branch requires
        // a non-zero capture_lat.
        if (media_area > 0 && (media_ids != null && media_ids.isNotEmpty())) {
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
            // Unlike the other fallback, this drops media_area as well as media_id, so rows from
            // every area of the album are returned.
            groups = Arrays.asList(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(type))
                    .and(MonitorModel_Table.monitor_task_id.`in`(task_id))
                    .and(MonitorModel_Table.album_name.`is`(album_name))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            )
        }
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

        // Only snapshots that have an upload request for this user are counted. The user is
        // filtered through these ids, never on MonitorModel itself.
        val ids1: MutableList<Long> = ArrayList()
        for (i in requests.indices) {
            ids1.add(requests[i].model_id)
        }
        // Both time bounds are exclusive, and types 4 and 5 are counted together. The full rows
        // are loaded only so their number can be returned.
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

        val ids1: MutableList<Long> = ArrayList()
        for (i in requests.indices) {
            ids1.add(requests[i].model_id)
        }
        // Counts uploaded snapshots of type 2, the type set by updateTaskId.
        val all = SQLite.select().from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.id.`in`(ids1),
                MonitorModel_Table.monitor_type.`is`(2)
            )
            .orderBy(MonitorModel_Table.id, false)  //按降序进行排序
            .queryList()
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

        val ids1: MutableList<Long> = ArrayList()
        for (i in requests.indices) {
            ids1.add(requests[i].model_id)
        }
        // Counts uploaded snapshots of type 1.
        val all = SQLite.select().from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.id.`in`(ids1),
                MonitorModel_Table.monitor_type.`is`(1)
            )
            .orderBy(MonitorModel_Table.id, false)  //按降序进行排序
            .queryList()
        return all.size
    }
}
