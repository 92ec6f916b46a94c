package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

class DataArrangement {
    /**
     * Returns snap records of one user, type, album and task, newest by id first.
     */
    fun getTaskSnapData(user_id:Int,type:Int,media_area:Int,media_id:Int,media_ids:ArrayList<Int>?,album_name:String,task_id:Int,count:Int): List<MonitorModel>{
        var modelList: List<MonitorModel> = ArrayList<MonitorModel>()
        // A non-empty media_ids takes precedence over media_id; a null or empty list falls through
        // to the media_id test, and media_area of zero or less always reaches the last branch.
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
            // Every branch applies the same filters, so the media arguments only choose the
            // branch. Rows without a main_file_path or with a non-blank type_visible are never
            // returned.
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
        // At most count rows, highest id first.
        return modelList
    }

    /**
     * 获取广告抓拍图片
     * @param user_id 用户id
     * @param type 监测类型
     * @param startTime 起始时间
    */
    fun getTaskAdvertSnapData(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, album_name: String, startTime:Long,endTime:Long, region_area_filter: String): List<MonitorModel> {
        // A fresh list that holds only the rows surviving the region filter below.
        val modelList = ArrayList<MonitorModel>()
        // The time window excludes both ends, so a record taken exactly at startTime or endTime is
        // left out.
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
            // This branch still requires media_area to equal the argument, even when it is zero or
            // negative.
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
            // The key is the region name and capture_area joined by a hyphen. contains is a
            // substring test on region_area_filter, so "A-1" also matches when the filter holds
            // "A-12".
            val region = advertimg[i].capture_region_name + "-" + advertimg[i].capture_area
            // The limit of 30 is applied before this filter, so fewer than 30 rows can come back
            // even when more matching rows exist in the table.
            if(region_area_filter.contains(region)){
                // Records missing a region name, station or address are skipped even when their
                // region matched.
                if(advertimg[i].capture_region_name.isNullOrEmpty()  || advertimg[i].monitor_station.isNullOrEmpty() || advertimg[i].capture_address.isNullOrEmpty()){
                    continue
                }
                modelList.add(advertimg[i])
            }
        }
        // Rows keep the query order: station, then region name, then address, all descending.
        return modelList
    }

    /**
     * 获取广告最新抓拍图片
     * @param user_id 用户id
     * @param type 监测类型
     * @param startTime 起始时间
     */
    fun getAdvertSnap(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?, album_name: String, task_id: Int, count: Int, startTime:Long,endTime:Long, region_area_filter: String): List<MonitorModel> {
        // A fresh list of the rows that pass the region filter, each tagged with task_id.
        val modelList = ArrayList<MonitorModel>()

        // Unlike the first branch, the media_id branch does not filter on media_area, and the last
        // branch applies no media filter at all.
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
            // Reached when media_area is zero or less, or when no media id is given; only user,
            // type, album and the time window narrow the result.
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
            // Same key and substring match as in getTaskAdvertSnapData; an entry matching only
            // part of a longer filter item still passes.
            val region = advertimg[i].capture_region_name + "-" + advertimg[i].capture_area
            if(region_area_filter.contains(region)){
                if(advertimg[i].capture_region_name.isNullOrEmpty()  || advertimg[i].monitor_station.isNullOrEmpty() || advertimg[i].capture_address.isNullOrEmpty()){
                    continue
                }
                // Only the in-memory object returned here gets the task id; this method does not
                // write the change back to the table.
                advertimg[i].monitor_task_id = task_id
                modelList.add(advertimg[i])
            }

        }
        // Holds at most count rows, and possibly fewer, because count limits the query before the
        // region filter runs.
        return modelList
    }

}
