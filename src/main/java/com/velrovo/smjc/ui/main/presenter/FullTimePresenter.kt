/*
 * Presenter that turns network replies and local draft counts into calls on its attached view.
 * Most methods start one HttpUtils request and hand the result to a matching view callback, or
 * hand the error text to onFailed. Every view call goes through mView?., so it is skipped when no
 * view is attached. getGroupTaskList also reads saved MonitorModel rows through DBFlow on its
 * success path. It adds to each task a count of matching drafts, then sends page 1 to onLoadData
 * and any other page to onLoadMore.
 */
package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.main.view.FullTimeView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class FullTimePresenter : BasePresenter<FullTimeView>() {

    fun applyTaskMember(request: TaskApplyMemberRequest) {
        // The loading dialog is closed on success, error and token refresh, so a failed request does
        // not leave it showing.
        mView?.showLoading("申请中")
        HttpUtils.applyTaskMember(request, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.applySuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            // Only the loading dialog is closed here, so a token refresh reaches the view as
            // neither applySuccess nor onFailed.
            override fun onTokenRefresh() {
                mView?.hideLoading()
            }

        })
    }


    /**
     * getTaskInfo and getTaskInfoalone send the same request and differ only in the view callback
     * that receives the result. Errors from both go to the same onFailed.
     */
    fun getTaskInfo() {
        HttpUtils.getTaskInfo(object : ResponseListener<TaskInfoModel> {
            override fun onSuccess(data: TaskInfoModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // An empty onTokenRefresh means the view gets no callback at all when the request ends
            // this way.
            override fun onTokenRefresh() {
            }

        })
    }
    fun getTaskInfoalone() {
        HttpUtils.getTaskInfo(object : ResponseListener<TaskInfoModel> {
            override fun onSuccess(data: TaskInfoModel, msg: String) {
                mView?.onSuccessalone(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

    /**
     * 获取走查草稿
     */
    fun getTaskSanpDraftSize(user_id: Int): Int {
        // Counts the user's type 5 rows that have a main file, address, region name, station,
        // nonzero latitude, and a null or empty type_visible. Only the id column is selected
        // because only the row count is used. isNot("") also drops rows whose column is NULL,
        // since a comparison with NULL never matches in SQL.
        val list = SQLite.select(MonitorModel_Table.id).from(MonitorModel::class.java)
            .where(
                OperatorGroup.clause(
                    MonitorModel_Table.monitor_user_id.eq(user_id)
                ).and(MonitorModel_Table.monitor_type.eq(5))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.00))
                    .and(
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.eq(""))
                    )
            ).queryList()
        // Returns 0 when no row matches.
        return list.size
    }

    /**
     * 获取任务详情
     */
    fun getGroupDetail(ts_id: Int) {
        HttpUtils.getGroupDetail(ts_id, object : ResponseListener<GroupLordModel> {
            override fun onSuccess(data: GroupLordModel, msg: String) {
                mView?.onDetailData(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }


    /**
     * user_id is not sent to the server. It is only used to count local drafts for each returned
     * task.
     */
    fun getGroupTaskList(
        user_id: Int,
        search: String,
        ts_id: Int,
        page: Int,
        pageSize: Int
    ) {
        HttpUtils.getGroupTaskList(
            ts_id, search,
            page, pageSize, object : ResponseListener<TaskAdvertMonitorModel> {
                override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                    // Type 4 drafts are loaded once per response, before the loop, and then
                    // matched to each task by monitor_task_id.
                    val list = SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(user_id),
                            MonitorModel_Table.main_file_path.isNot(""),
                            MonitorModel_Table.monitor_type.eq(4),
                            OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.eq(""))
                        )
                        .orderBy(MonitorModel_Table.id, false)
                        .queryList()
                    val list_a: ArrayList<TaskAdvertMonitorItem> = ArrayList()

                    for (i in 0 until data.list.size) {
                        var info: TaskAdvertMonitorItem = TaskAdvertMonitorItem()
                        // info is the response item itself, so setting num below writes straight
                        // into data.list[i].
                        info = data.list[i]

                        // num starts as the number of type 4 drafts whose monitor_task_id equals
                        // this task's tft_id. For example, three such drafts with task id 7 and a
                        // tft_id of 7 give 3.
                        var num = 0
                        for (j in 0 until list.size) {
                            if (list[j].monitor_task_id == data.list[i].tft_id) {
                                num += 1
                            }
                        }

                        // Each media entry adds its own type 5 count. Its media_type_list ids are
                        // collected as the IN filter for that count.
                        for (j in 0 until data.list[i].media_list.size) {
                            val ids = ArrayList<Int>()
                            for (k in 0 until data.list[i].media_list[j].media_type_list.size) {
                                ids.add(data.list[i].media_list[j].media_type_list[k].media_id)
                            }
                            //获取广告任务起止日期
                            val stringToLong = stringToLong(
                                data.list[i].begin_time, "yyyy-MM-dd"
                            )
                            // Both dates are parsed at midnight in the device time zone. The type 5
                            // draft query extends the end by one day, so a draft taken later on
                            // the end day is still counted.
                            val stringToLong1 = stringToLong(
                                data.list[i].end_time, "yyyy-MM-dd"
                            )
                            // Type 5 selects the branch of getMediaTypeDraftNum that does not
                            // filter by task id, so the -1 has no effect. Drafts are matched by
                            // ma_id as the media area, by the media ids, by the task's date window
                            // and by region_area_filter. For example, two media entries returning
                            // 1 and 2 add 3 to num.
                            num += getMediaTypeDraftNum(
                                user_id,
                                5, -1, data.list[i].media_list[j].ma_id,
                                ids, stringToLong, stringToLong1,
                                data.list[i].region_area_filter
                            )
                        }

                        // The stored count is the type 4 matches plus the type 5 matches summed
                        // over all media entries.
                        info.num = num

                        list_a.add(info)
                    }

                    // Callers must pass 1 for the first page. Any other value is delivered through
                    // onLoadMore.
                    if (page == 1) {
                        mView?.onLoadData(list_a)
                    } else {
                        mView?.onLoadMore(list_a)
                    }
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }

            })
    }

    //String 类型时间转换为 long 类型时间戳
    fun stringToLong(strTime: String, formatType: String): Long {
        // Returns 0 only when stringToDate gives null. Text that doesn't fit the pattern makes
        // SimpleDateFormat.parse throw ParseException, and nothing here catches it.
        val date = stringToDate(strTime, formatType) // String类型转成date类型
        return if (date == null) {
            0
        } else {
            dateToLong(date) // date类型转成long类型
        }
    }

    //将字符串转为日期
    fun stringToDate(strTime: String, formatType: String): Date? {
        //指定日期格式
        val simpleDateFormat = SimpleDateFormat(formatType)
        // The formatter uses the device's default locale and time zone, so "yyyy-MM-dd" input
        // resolves to local midnight. A new formatter is built on each call, so no instance is
        // shared between calls.
        return simpleDateFormat.parse(strTime)
    }

    fun dateToLong(date: Date): Long {
        // Milliseconds since the epoch. This is the unit getMediaTypeDraftNum uses when it adds 24
        // * 60 * 60 * 1000 for one day.
        return date.time
    }

    /**
     * 获取媒体草稿箱数量
     */
    private fun getMediaTypeDraftNum(
        user_id: Int, monitor_type: Int, task_id: Int, media_area: Int,
        media_ids: List<Int>, startTime: Long, endTime: Long, region_area_filter: String
    ): Int {
        // Both time bounds are strict, so a draft stamped exactly at startTime (local midnight of
        // the begin day) is not counted. For type 5, an endTime at midnight E gives an exclusive
        // limit of E + 86,400,000 ms, which covers the whole end day. Other types keep endTime
        // itself as the limit and also require monitor_task_id to equal task_id.
        var num = 0
        if (monitor_type == 5) {
            val list = SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.eq(user_id),
                    MonitorModel_Table.monitor_type.eq(monitor_type),
                    MonitorModel_Table.media_area.eq(media_area),
                    MonitorModel_Table.media_id.`in`(media_ids),
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_station.isNot(""),
                    MonitorModel_Table.capture_region_name.isNot(""),
                    MonitorModel_Table.capture_address.isNot(""),
                    MonitorModel_Table.capture_lat.isNot(0.00),
                    MonitorModel_Table.monitor_time.lessThan(endTime + 24 * 60 * 60 * 1000L),//小于
                    MonitorModel_Table.monitor_time.greaterThan(startTime),//大于
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.eq(""))
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
            // An empty region_area_filter splits into a single empty entry, and no "region-area"
            // key can equal that, so the count is 0. Entries are not trimmed, so in "A-B, C-D" the
            // second entry is " C-D" and does not match "C-D".
            for (i in 0 until list.size) {
                // Each draft is keyed as "region-area", for example "A-B", and counts when that
                // text is one of the comma-separated entries of region_area_filter.
                if (region_area_filter.split(",").contains("${list[i].capture_region_name}-${list[i].capture_area}")) {
                    num++
                }
            }
        } else {
            // Unlike the type 5 branch, this query selects only the id column and has no ordering.
            val list = SQLite.select(MonitorModel_Table.id)
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.eq(user_id),
                    MonitorModel_Table.monitor_type.eq(monitor_type),
                    MonitorModel_Table.monitor_task_id.eq(task_id),
                    MonitorModel_Table.media_area.eq(media_area),
                    MonitorModel_Table.media_id.`in`(media_ids),
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_station.isNot(""),
                    MonitorModel_Table.capture_region_name.isNot(""),
                    MonitorModel_Table.capture_address.isNot(""),
                    MonitorModel_Table.capture_lat.isNot(0.00),
                    MonitorModel_Table.monitor_time.lessThan(endTime),//小于
                    MonitorModel_Table.monitor_time.greaterThan(startTime),//大于
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.eq(""))
                )
                .queryList()
            for (i in 0 until list.size) {
                if (region_area_filter.split(",").contains("${list[i].capture_region_name}-${list[i].capture_area}")) {
                    num++
                }
            }
        }
        // Only drafts that pass both the SQL filter and the region-area check are counted.
        return num
    }



    /**
     * is_follow is not part of the request. It is only handed back to onFollowSuccess together
     * with the returned list.
     */
    fun getTFTFollow(is_follow: Int, tft_id: Int, status: Int, search: String, page: Int, pageSize: Int) {
        HttpUtils.getTFTFollow(
            tft_id, status, search, page, pageSize, object : ResponseListener<TaskAdvertMonitorModel> {
                override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                    mView?.onFollowSuccess(data.list, is_follow)
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }

            })
    }

    /**
     * Only data.list reaches the view. The rest of the reply and the message text are dropped.
     */
    fun getExitgroup(ts_id: Int) {
        HttpUtils.getExitgroup(ts_id, object : ResponseListener<TaskAdvertMonitorModel> {
            override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                mView?.onExitgroup(data.list)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }
        })
    }


    /**
     * The coordinates are sent as strings, and only the returned list is passed on to onAddmark.
     */
    fun getAddmark(lng: String, lat: String, local_address: String) {
        HttpUtils.getAddmark(lng, lat, local_address, object :ResponseListener<TaskAdvertMonitorModel>{
            override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                mView?.onAddmark(data.list)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }
        })
    }
}
