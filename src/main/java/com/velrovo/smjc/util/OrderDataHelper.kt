/*
 * Turns nested server responses into flat, mixed-type lists for display, and adds counts from the
 * local MonitorModel table, which is read through DBFlow. The monitor, market and report methods
 * each walk a nested response and emit a header item followed by its child items, so one list
 * holds several item classes in display order. reBuildTaskOutSideData walks media areas, params
 * and media types. It stamps each type with task context and fills its counts from the private
 * query helpers, which count rows by user, monitor type, media area and media ids. Each query runs
 * with queryList, so the database work happens on the caller's thread.
 */
package com.velrovo.smjc.util

import android.content.Context

import com.velrovo.smjc.model.itemmodel.MarketCarMethodItem
import com.velrovo.smjc.model.itemmodel.MarketCarTypeItem
import com.velrovo.smjc.model.itemmodel.MonitorCarAttrItem
import com.velrovo.smjc.model.itemmodel.MonitorCarSceneItem
import com.velrovo.smjc.model.itemmodel.MonitorCarTypeItem
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.itemmodel.ReportDimensionItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.MarketMethodItem
import com.velrovo.smjc.model.response.MediaSceneItem
import com.velrovo.smjc.model.response.ReportOrderDimensionItem
import com.velrovo.smjc.model.response.TaskAdvertDetailInfo
import com.velrovo.smjc.model.response.TaskAdvertDetailMedia
import com.velrovo.smjc.model.response.TaskAdvertDetailMediaParam
import com.velrovo.smjc.model.response.TaskAdvertDetailMediaType
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * 小工具类
 */
object OrderDataHelper {


    /**
     * 监测数据处理（抽象成不同实体类型显示布局）
     */
    fun getMonitorDataAfterHandle(resultList : List<MediaSceneItem>) : List<Any>{

        // The result alternates item classes: a MonitorCarSceneItem, then for each qualifying
        // param a MonitorCarAttrItem followed by its selected MonitorCarTypeItems. For example,
        // scene A with param P1 (attr_num 2, types t1 selected and t2 not) and P2 (attr_num 0)
        // gives [Scene A, Attr P1, Type t1].
        val resultListData = arrayListOf<Any>()
        resultList.forEach {
            // Scenes with scene_num 0 or less add nothing at all, not even their header.
            if (it.scene_num>0){

                resultListData.add(MonitorCarSceneItem(it.name,it.ma_id))

                // Both maps are keyed by mp_id and written together, so each key of the first map
                // has a list in the second. LinkedHashMap keeps the params' order. If two params
                // share an mp_id, the later one replaces the earlier one's values but keeps the
                // first one's position.
                val attrAndAttrDetailList = LinkedHashMap<String, MonitorCarAttrItem>()
                val typeOfAttrDetailList = LinkedHashMap<String, MutableList<MonitorCarTypeItem>>()
                it.param.forEach{  params ->
                    if (params.attr_num>0){
                        val mp_id   = params.mp_id
                        // An attribute with no selected types is still emitted, followed by an
                        // empty list.
                        val attrDetailList = arrayListOf<MonitorCarTypeItem>()
                        params.type.forEach { typeParams ->
                            if (typeParams.is_select)
                                attrDetailList.add(MonitorCarTypeItem(typeParams.image,typeParams.name,typeParams.num,
                                        typeParams.price,typeParams.mc_id,typeParams.title))
                        }
                        attrAndAttrDetailList[mp_id] = MonitorCarAttrItem(params.name,params.mp_id,params.remark,
                                params.price)
                        typeOfAttrDetailList[mp_id]  = attrDetailList
                    }
                }

                // Emitting only after all params are collected lets a duplicate mp_id appear once,
                // with its last values.
                attrAndAttrDetailList.keys.forEach { s ->
                    val attrTempItem 		= attrAndAttrDetailList[s]
                    resultListData.add(attrTempItem!!)
                    val typeDetailParams = typeOfAttrDetailList[s]
                    resultListData.addAll(typeDetailParams!!)
                }
            }
        }
        return resultListData
    }


    /**
     * 营销数据处理（抽象成不同实体类型显示布局）
     */
    fun getMarketDataAfterHandle(result : List<MarketMethodItem>) : List<Any>{
        // Each method becomes one MarketCarMethodItem followed by one MarketCarTypeItem per child,
        // in input order. A method with no children yields only its header.
        val resultListData = arrayListOf<Any>()
        for (item in result){
            resultListData.add(MarketCarMethodItem(item.mmt_id,item.name))
            val typeOfAttrDetailList = mutableListOf<MarketCarTypeItem>()
            for (itemChild in item.children){
                // Every child item is built with the sixth constructor argument fixed at 0,
                // whatever the response holds.
                val marketCarTypeItem = MarketCarTypeItem(itemChild.mm_id,itemChild.name,itemChild.remark,itemChild.title,
                        itemChild.price,0,itemChild.stride,itemChild.min_buy,itemChild.unit, itemChild.main_id)
                typeOfAttrDetailList.add(marketCarTypeItem)
            }
            resultListData.addAll(typeOfAttrDetailList)
        }
        return resultListData
    }

    /**
     * Flattens report orders into a two-level list: a ReportDimensionItem for each order, followed
     * by a ReportDetailItem for each of its details.
     */
    fun reSetReportListData(list :List<ReportOrderDimensionItem>) : List<Any>{

        val newList = arrayListOf<Any>()

        for (item in list){
            val reportDimensionItem = ReportDimensionItem()
            // Type codes not listed here get an empty type_name, so their detail rows show only
            // the report suffix.
            when(item.type){
                1 -> reportDimensionItem.type_name = "广告三方监测"
                2 -> reportDimensionItem.type_name = "广告舆情"
                3 -> reportDimensionItem.type_name = "广告内容预审"
                4 -> reportDimensionItem.type_name = "商业调查"
                5 -> reportDimensionItem.type_name = "研究咨询"
                8 -> reportDimensionItem.type_name = "十目签章"
                else -> reportDimensionItem.type_name = ""
            }
            reportDimensionItem.add_time = item.add_time
            reportDimensionItem.kd_name = item.kd_name
            reportDimensionItem.kd_number = item.kd_number
            reportDimensionItem.kd_time = item.kd_time
            reportDimensionItem.status = item.status
            newList.add(reportDimensionItem)

            // 二级列表
            item.detail.forEach {
                val reportDetailItem = ReportDetailItem()
                reportDetailItem.r_id = it.r_id
                // The detail's report type is derived from the parent's label, so the label must
                // be set before this loop runs.
                reportDetailItem.report_type = "${reportDimensionItem.type_name}报告"
                reportDetailItem.add_date = it.add_date
                // Both title and goods_name are filled from goods_name.
                reportDetailItem.title = it.goods_name
                reportDetailItem.report_order_sn = it.report_order_sn
                reportDetailItem.goods_name = it.goods_name
                reportDetailItem.file_type = it.file_type
                reportDetailItem.mail = it.mail
                reportDetailItem.down_path = it.down_path
                reportDetailItem.url = it.url
                reportDetailItem.size = it.size
                reportDetailItem.order_sn = it.order_sn
                reportDetailItem.type = it.type
                reportDetailItem.print_mode = it.print_mode
                reportDetailItem.is_seal = it.is_seal
                newList.add(reportDetailItem)
            }
        }
        return newList
    }

    /**
     * 待处理任务广告主列表（外侧列表）数据加载
     *@param user_id 用户Id
     *@param info 任务总数据接口
     *@param tft_id 任务Id
     *@param status 任务状态
     *@param list 媒体信息列表
     *@param startTime 任务开始时间
     *@param endTime 任务结束时间
     *@param region_area_filter 任务要求覆盖地址
     */
    fun reBuildTaskOutSideData(mContext: Context, user_id : Int,
                                info: TaskAdvertDetailInfo, tft_id : Int, status : Int,
                                list : List<TaskAdvertDetailMedia>, startTime: Long, endTime: Long,
                                region_area_filter : String) : List<TaskAdvertDetailMedia> {

        // Mutates the given media, param and type objects in place and returns the same item
        // objects in a new list, so callers holding the input see the new fields too.
        val newMediaAreaList = mutableListOf<TaskAdvertDetailMedia>()
        var inSideTotalDraft = 0 // 当前最外侧（媒体区域级别）总抓取数（即其下所有待选项下总和）
        for (item in list){
            // Reset for each media area, so sums do not carry over from the previous area.
            inSideTotalDraft = 0

            val newMediaAreaData 	= TaskAdvertDetailMedia()
            val newMediaAreaAreaParam = mutableListOf<TaskAdvertDetailMediaParam>() // 媒体参数列表
            // Collects the mt_ids of every type under this area, across all its params, for the
            // area-level capture count below.
            val media_type_ids  = ArrayList<Int>()
            var inSideMediaArea = 0 // 当前最外侧（媒体区域级别）媒体区域
            for (param in item.media_paream){
                val newMediaAreaParamData 	= TaskAdvertDetailMediaParam()
                // The area name is copied down to each param and each type, so lower-level rows
                // can show it without their parent.
                param.media_area_name = item.media_area_name
                val inSideMediaTypeList = mutableListOf<TaskAdvertDetailMediaType>()

                for (type in param.media_type_list){
                    val newMediaTypeParamDataTemp = TaskAdvertDetailMediaType()

                    type.media_area_name = item.media_area_name
                    type.media_task_id = tft_id
                    type.media_status = status
                    type.wj_link = info.wj_link
                    // After this assignment every type's media_area equals the area's ma_id.
                    type.media_area = item.ma_id // 所属媒体区域的Id

                    // Ends as the media area of the last type seen, which is item.ma_id. If the
                    // area has no types it stays 0.
                    inSideMediaArea = type.media_area

                    type.mt_ids.forEach {
                        media_type_ids.add(it)
                    }

                    // Monitor type 4 takes the task-scoped branch of getAdvertDraftNum, which
                    // counts only records of this task.
                    type.media_type_draft_num = getAdvertDraftNum(user_id,4
                            //*我是草稿*/
                            ,tft_id,type.media_area
                            ,type.mt_ids)

                    // Monitor type 5 takes the branch of getMediaTypeDraftNum that does not filter
                    // by task_id. It counts records inside the time window whose region-area pair
                    // is in region_area_filter.
                    type.media_type_zhua_num = getMediaTypeDraftNum(user_id,5
                            ,tft_id,type.media_area
                            ,type.mt_ids,startTime,endTime,region_area_filter)

                    // 媒体类型上传数赋值
                    type.media_type_upload_num = DataArrangement.fulltime(user_id,5
                            //*我是审核上传的标识*/
                            ,tft_id,type.media_area
                            ,type.mt_ids,startTime,endTime)

                    // Per-type station count is the draft count plus the capture count. For
                    // example, 2 drafts and 3 captures give 5.
                    type.station_num = type.media_type_draft_num+type.media_type_zhua_num

                    inSideTotalDraft += type.media_type_zhua_num
                    inSideMediaTypeList.add(type)
                }
                // The list is rebuilt from the same type objects, so the order and membership of
                // the types are unchanged.
                param.media_type_list = inSideMediaTypeList
                newMediaAreaAreaParam.add(param)
            }
            // The area's station_num is recomputed from scratch. It adds type-4 records for this
            // task and area over all media ids to type-5 captures for all collected mt_ids. It is
            // not the sum of the per-type station counts.
            item.media_paream = newMediaAreaAreaParam

            // 当前最外侧（媒体区域级别）草稿数 = 草稿数+抓取数
            item.station_num = getMediaAreaDraftNum(user_id, 4, tft_id, item.ma_id) +
                            getMediaTypeDraftNum(user_id,5,tft_id,inSideMediaArea,media_type_ids,startTime,endTime,region_area_filter)
            newMediaAreaList.add(item)
        }
        return newMediaAreaList
    }

    /**
     * 获取草稿数
     */
    private fun getAdvertDraftNum(user_id : Int,monitor_type: Int,task_id : Int
                                  ,media_area : Int,media_ids : List<Int>?) : Int{

        // Both branches count rows by user, type, area and media ids. They require a non-empty
        // file path, station, region name and address, a capture_lat other than 0.0, and a
        // type_visible that is null or empty. Only the branch for types other than 5 also requires
        // monitor_task_id to match task_id.
        return if (monitor_type == 5){
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(monitor_type))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`("")))

            // Only the id column is selected, because the result is used just for its size.
            val reModel =SQLite.select(MonitorModel_Table.id)
                    .from(MonitorModel ::class.java)
                    .where(condition)
                    .queryList()
            reModel.size
        } else{
            val condition = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                    .and(MonitorModel_Table.monitor_type.`is`(monitor_type))
                    .and(MonitorModel_Table.monitor_task_id.`is`(task_id))
                    .and(MonitorModel_Table.media_area.`is`(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`("")))

            val reModel =SQLite.select(MonitorModel_Table.id)
                    .from(MonitorModel ::class.java)
                    .where(condition)
                    .queryList()
            reModel.size
        }
    }

    /**
     * 获取时间段内抓取地区符合要求的记录数
     */
    private fun getMediaTypeDraftNum(user_id : Int,monitor_type: Int,task_id : Int,
                                     media_area : Int,media_ids : List<Int>,startTime : Long,
                                     endTime : Long,region_area_filter : String) : Int{

        return if (monitor_type == 5){
            // Both time bounds are exclusive: records with monitor_time exactly equal to startTime
            // or endTime are not counted. The order by descending id does not change the count.
            val reModel = SQLite.select().from(MonitorModel ::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id),
                            MonitorModel_Table.monitor_type.`is`(monitor_type),
                            MonitorModel_Table.media_area.`is`(media_area),
                            MonitorModel_Table.media_id.`in`(media_ids),
                            MonitorModel_Table.main_file_path.isNot(""),
                            MonitorModel_Table.monitor_station.isNot(""),
                            MonitorModel_Table.capture_region_name.isNot(""),
                            MonitorModel_Table.capture_address.isNot(""),
                            MonitorModel_Table.capture_lat.isNot(0.0),
                            MonitorModel_Table.monitor_time.lessThan(endTime),
                            MonitorModel_Table.monitor_time.greaterThan(startTime),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`("")))
                    .orderBy(MonitorModel_Table.id,false)
                    .queryList()

            // The region filter is applied in memory, not in SQL. A record counts when
            // "capture_region_name-capture_area" is one of the comma-separated entries of
            // region_area_filter. For example, region "R" and area "2" are checked as "R-2".
            var num = 0
            // The filter string is split once for every record, and entries must match exactly,
            // with no trimming of spaces.
            for (i in 0 until reModel.size){
                val regionALlData = reModel[i].capture_region_name +"-"+reModel[i].capture_area// 抓取城市+簇数据
                if (region_area_filter.split(",").contains(regionALlData))
                    num++
            }
            num
        } else{
            // This branch adds a monitor_task_id match to the same conditions and time window as
            // the type-5 branch.
            val reModel = SQLite.select(MonitorModel_Table.id).from(MonitorModel ::class.java)
                    .where(MonitorModel_Table.monitor_user_id.`is`(user_id),
                            MonitorModel_Table.monitor_type.`is`(monitor_type),
                            MonitorModel_Table.monitor_task_id.`is`(task_id),
                            MonitorModel_Table.media_area.`is`(media_area),
                            MonitorModel_Table.media_id.`in`(media_ids),
                            MonitorModel_Table.main_file_path.isNot(""),
                            MonitorModel_Table.monitor_station.isNot(""),
                            MonitorModel_Table.capture_region_name.isNot(""),
                            MonitorModel_Table.capture_address.isNot(""),
                            MonitorModel_Table.capture_lat.isNot(0.0),
                            MonitorModel_Table.monitor_time.lessThan(endTime),
                            MonitorModel_Table.monitor_time.greaterThan(startTime),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`("")))
                    .queryList()

            var num = 0
            for (i in 0 until reModel.size){
                val regionALlData = reModel[i].capture_region_name +"-"+reModel[i].capture_area// 抓取城市+簇数据
                if (region_area_filter.split(",").contains(regionALlData))
                    num++
            }
            num
        }
    }

    /**
     * Counts rows for user, monitor type, task and media area with non-empty file path, station,
     * region name and address. Unlike the other helpers, it applies no media id, capture_lat,
     * type_visible, time or region filter.
     */
    private fun getMediaAreaDraftNum(user_id : Int, monitor_type: Int, task_id : Int, media_area : Int) : Int{
        val reModel = SQLite.select(MonitorModel_Table.id).from(MonitorModel ::class.java)
                .where(MonitorModel_Table.monitor_user_id.`is`(user_id),
                        MonitorModel_Table.monitor_type.`is`(monitor_type),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.media_area.`is`(media_area),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_station.isNot(""),
                        MonitorModel_Table.capture_region_name.isNot(""),
                        MonitorModel_Table.capture_address.isNot(""))
                .queryList()
        return reModel.size
    }

}
