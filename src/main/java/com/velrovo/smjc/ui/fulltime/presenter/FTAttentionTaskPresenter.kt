/*
 * Loads attention-task lists from the server and, for the general list, attaches to each task a
 * count of locally saved monitoring records. getTFTGetlist fetches a page and reads matching
 * MonitorModel rows from the local database. For every task it adds records tied to its tft_id to
 * drafts that getMediaTypeDraftNum counts per media within the task's date range and allowed
 * regions. The date helpers turn the task's begin and end strings into millisecond bounds for that
 * count. getTFTFollow passes the followed-task page straight to the view, and results reach the
 * view only while mView is non-null.
 */
package com.velrovo.smjc.ui.fulltime.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.MediaList
import com.velrovo.smjc.model.response.MediaTypeList
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.fulltime.view.FTAttentionTaskView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FTAttentionTaskPresenter : BasePresenter<FTAttentionTaskView>() {

    /**
     * user_id is not sent to the server; it only scopes the local record queries. The first page
     * is handed to onLoadData and any later page to onLoadMore.
     */
    fun getTFTGetlist(user_id: Int, is_follow: Int, search: String, page: Int, pageSize: Int) {
        HttpUtils.getTFTGetlist(
            is_follow,
            search,
            page,
            pageSize,
            object : ResponseListener<TaskAdvertMonitorModel> {
                // The local query runs once per response, and its rows are reused for every task.
                // They are type-4 records of this user with a non-empty main file and a
                // type_visible that is null or empty, highest id first.
                override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                    //本地已保存媒体点位采集信息
                    val list = SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.monitor_user_id.`is`(user_id),
                            MonitorModel_Table.main_file_path.isNot(""),
                            MonitorModel_Table.monitor_type.`is`(4),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .orderBy(MonitorModel_Table.id, false)
                        .queryList()
                    //任务维度
                    val resultList = ArrayList<TaskAdvertMonitorItem>()
                    for (index in data.list.indices) {
                        var item = TaskAdvertMonitorItem()
                        // item is the response's own element, so setting num below changes the
                        // entry inside data.list as well as the one added to resultList.
                        item = data.list[index]

                        var num1 = 0
                        var draftAllNum = 0
                        // Counts local type-4 records whose monitor_task_id equals this task's
                        // tft_id; for example, three matching rows give num1 = 3.
                        for (taskList in list) {
                            if (taskList.monitor_task_id == data.list[index].tft_id) {
                                num1++
                            }
                        }
                        //获取任务草稿数量
                        for (medioChild: MediaList in data.list[index].media_list) {
                            //获取媒体下广告类型ID
                            val typeTypeList: MutableList<Int> = ArrayList()
                            for (media_type: MediaTypeList in medioChild.media_type_list) {
                                typeTypeList.add(media_type.media_id)
                            }
                            // The bounds are recomputed for each media but depend only on the
                            // task, so every media of one task shares the same range.
                            val beginTime = stringToLong(data.list[index].begin_time, "yyyy-MM-dd")
                            // The end bound is the midnight after the end date, so the whole last day counts.
                            val endTime = Calendar.getInstance().apply {
                                timeInMillis = stringToLong(data.list[index].end_time, "yyyy-MM-dd")
                                add(Calendar.DAY_OF_MONTH, 1)
                            }.timeInMillis
                            // Drafts are counted as type 5 with task_id -1, which the type-5
                            // branch ignores. Drafts are therefore matched by media area, ad type
                            // ids, time and region rather than by task.
                            val draftNum = getMediaTypeDraftNum(
                                user_id,//用户id
                                5,//任务类型
                                -1,
                                medioChild.ma_id,//媒体表id
                                typeTypeList,//广保类型id 多个
                                beginTime, endTime,
                                data.list[index].region_area_filter//区县配置
                            )
                            draftAllNum += draftNum
                        }
                        // The task's shown total. For example, 2 task-linked records plus drafts
                        // of 1 and 3 across two media gives 6.
                        val all = draftAllNum + num1

                        item.num = all
                        resultList.add(item)
                    }
                    if (page == 1) {
                        mView?.onLoadData(resultList)
                    } else {
                        mView?.onLoadMore(resultList)
                    }
                }

                // Errors go to onFailed for any page, so a failed load-more is reported the same
                // way as a failed first load.
                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }
            }
        )
    }

    /**
     * 日期转时间戳
     */
    fun stringToLong(strTime: String?, formatType: String?): Long {
        val date: Date? = stringToDate(strTime, formatType) // String类型转成date类型
        return if (date == null) {
            0
        } else {
            dateToLong(date) // date类型转成long类型
        }
    }
    fun stringToDate(strTime: String?, formatType: String?): Date? {
        // Parsing uses the default locale and time zone, so a yyyy-MM-dd value becomes local
        // midnight of that day.
        val formatter = SimpleDateFormat(formatType)
        return formatter.parse(strTime)
    }

    fun dateToLong(date: Date): Long {
        return date.time
    }

    //回传草稿数量
    private fun getMediaTypeDraftNum(
        user_id: Int,
        monitor_type: Int,
        task_id: Int,
        media_area: Int,
        media_id: MutableList<Int>?,
        startTime: Long,
        endTime: Long,
        region_area_filter: String
    ): Int {
        // 初始化数字，默认值是0
        var resultCount = 0
        var list: List<MonitorModel> = ArrayList()
        // Type 5 matches records by user, media area, any of the given media ids and a time
        // window, and does not use task_id. Other types also require monitor_task_id to equal
        // task_id.
        if (monitor_type == 5) {
            //广告监测
            list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(user_id),
                    MonitorModel_Table.monitor_type.`is`(monitor_type),
                    MonitorModel_Table.media_area.`is`(media_area),
                    MonitorModel_Table.media_id.`in`(media_id),
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_station.isNot(""),
                    MonitorModel_Table.capture_region_name.isNot(""),
                    MonitorModel_Table.capture_address.isNot(""),
                    MonitorModel_Table.capture_lat.isNot(0.0),
                    MonitorModel_Table.monitor_time.lessThan(endTime),
                    MonitorModel_Table.monitor_time.greaterThan(startTime),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
            // Both time bounds are strict, so a record stamped exactly at startTime or endTime is
            // left out. The query already requires a non-empty capture_region_name, so the built
            // text is never empty.
            for (index in list.indices) {
                // Builds "region-area", e.g. "X-Y", and counts the record only if that text is one
                // of the comma-separated entries of region_area_filter, so "X-Y" does not match
                // "X-YZ".
                val region=list[index].capture_region_name + "-" + list[index].capture_area
                //禁管区域则累加，否则不累加
                if(region_area_filter.split(",").contains(region)){
                    // An empty region_area_filter splits into a single empty entry, which no built
                    // region text equals, so the count stays 0. Entries are not trimmed, so " X-Y"
                    // after a comma and space does not match "X-Y".
                    resultCount++
                }
            }
            return resultCount
        } else {
            //任务点位/其它监测
            list = SQLite.select(MonitorModel_Table.id)
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(user_id),
                    MonitorModel_Table.monitor_type.`is`(monitor_type),
                    MonitorModel_Table.monitor_task_id.`is`(task_id),
                    MonitorModel_Table.media_area.`is`(media_area),
                    MonitorModel_Table.media_id.`in`(media_id),
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_station.isNot(""),
                    MonitorModel_Table.capture_region_name.isNot(""),
                    MonitorModel_Table.capture_address.isNot(""),
                    MonitorModel_Table.capture_lat.isNot(0.0),
                    MonitorModel_Table.monitor_time.lessThan(endTime),
                    MonitorModel_Table.monitor_time.greaterThan(startTime),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .queryList()
            // The same per-record region test as in the type-5 branch, applied to rows that also
            // match task_id and come back in no set order.
            for (index in list.indices) {
                val region=list[index].capture_region_name + "-" + list[index].capture_area
                //禁管区域则累加，否则不累加
                if(region_area_filter.split(",").contains(region)){
                    resultCount++
                }
            }
            return resultCount
        }
    }

    //获取持续的关注任务列表
    fun getTFTFollow(
        is_follow: Int,
        tft_id: Int,
        status: Int,
        search: String,
        page: Int,
        pageSize: Int
    ) {
        // is_follow is not sent with the request; it is only handed back to the view with the list
        // so the view can tell which request the result answers. The list is passed on unchanged,
        // without local counts.
        HttpUtils.getTFTFollow(
            tft_id,
            status,
            search,
            page,
            pageSize,
            object : ResponseListener<TaskAdvertMonitorModel> {
                override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                    mView?.onSuccess(data.list.toMutableList(),is_follow)
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }
            }
        )
    }

}
