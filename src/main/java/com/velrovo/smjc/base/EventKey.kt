/*
 * Holds process-wide state in one singleton object: string constants that name events, plus
 * mutable vars for upload counts, camera and connection flags, scroll offsets and picker data that
 * any caller can read or overwrite. The object is created on first access to any member, and its
 * values live until the process ends, so callers see each other's writes and a value set by one
 * screen persists into the next.
 */
package com.velrovo.smjc.base

import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.HobbyHotGoodsModel

object EventKey {
    var mainInfoListIDlist: ArrayList<String> = arrayListOf()
    var idList: ArrayList<Long> = arrayListOf()

    /**
     * Being lateinit, reading this before any assignment throws
     * UninitializedPropertyAccessException, so it must be set before its first use.
     */
    lateinit var mainInfoListID: List<MonitorModel>

    var continueUploadName: String = ""
    var continueUploadAllNum: Int = 0

    //手机号
    var phone_num: String = ""

    /**
     * These const vals are inlined into each using site at compile time, so changing one needs
     * every user rebuilt.
     */
    const val continueUpload = "continueUpload"
    const val continueUploadList = "continueUploadList"
    const val UploadEmpty = "uploadEmpty"
    const val onUpLoadSuccess = "onUpLoadSuccess"
    const val onFailed = "onFailed"
    const val onTokenRefresh = "onTokenRefresh"

    const val failure = "failure"
    const val progress = "progress"
    const val showlist = "showlist"
    const val onChildrenSuccess = "onChildrenSuccess"
    const val onChildrenFailed = "onChildrenFailed"
    const val progresschild = "progresschild" // 图片子上传进度
    /**
     * Typed as a read-only List, so callers change it by reassigning the whole list rather than
     * adding to it through this reference.
     */
    var draftList: List<Int> = arrayListOf()
    var draftListloadData =false

    var upload =false

    /**
     * These three counters start at zero and are changed only by outside code; nothing in this
     * object resets them between uploads.
     */
    var upChildrenAll =0 // 视频子的数量
    var upChildrenNum =0 // 视频子上传成功数量
    var upFileChildrenNum =0 // 文件子上传成功数量


    //试点城市
    var City: String ="成都市"
    /**
     * Uniqueness of entries rests on CityItem's equals and hashCode; adding an equal item again
     * leaves the set unchanged.
     */
    var citySet: HashSet<CityItem> = hashSetOf()

    const val DELETE_EXTRACTION_CODE = "deleteExtractionCode"      // 删除提取码
    var connectLink = false   //判断连接队列大厅

    var tpShow = false
    var tpDataType= 1   // 1为数据大厅 2为数据任务

    const val TYPE_TASK_ADVERT_REFRESH = "typeTaskAdvertRefresh"

    var liveRecord =false   //判断是否是直播
    var audioRecord =false
    var videoRecord =false
    var fullCamera="" //多路摄像头
    var taskconnectLink = false  //判断连接队列任务大厅
    var kanCamera="" //判断连接队列看点视频摄像头
    var taskCamera="" //判断连接队列任务视频摄像头
    var kanid =0 //判断连接队列看点视频摄像头
    var fastid =0 //判断连接队列快流摄像头
    var fastCamera="" //判断连接队列快流摄像头
    var violid =0
    var violCamera=""
    var taskid =0
    var fullid =0
    var tptablayout = false   //详情判断三方订单列表刷新

    /**
     * The default 0, here and in tpReportType, matches none of the listed states until one is
     * assigned.
     */
    var tpOrderType = 0 // 1 待打款  2 待提交 3 待结算 4 已收款 5 被驳回
    var tpReportType = 0 // 1 待审核 2 审核通过 3 审核失败

    var home_scrollY=0   //顶部状态
    var home_list_scrollY=0   //滚动距离
    var home_report_scrollY=0   //滚动距离
    var home_state_scrollY=0   //滚动距离
    var home_topHeight=0   //滚动高度

    var tp_scrollY=0   //顶部状态
    var tp_report_scrollY=0   //滚动距离
    var tp_data_scrollY=0   //滚动距离
    var tp_order_scrollY=0   //滚动距离
    var tp_topHeight=0   //滚动高度

    //直播冲推荐的热门货品
    var hobbyHot: HobbyHotGoodsModel = HobbyHotGoodsModel()

    //投屏模板选择

    var options1Items: ArrayList<CameraMediaAreaItem> = ArrayList()
    /**
     * Each deeper list adds one index: options3Items[i][j] is itself a list of
     * CameraMediaTypeItem, while options2Items[i] is one level shallower.
     */
    var options2Items: ArrayList<ArrayList<CameraMediaTypeItem>> = ArrayList()
    var options3Items: ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>> = ArrayList()
    /**
     * Starts with 25 preset entries, each with 0 in the first and fourth arguments and false in
     * the last, differing only in the two text fields.
     */
    var CameraMediaTypeList:    List<CameraMediaTypeModel> =arrayListOf(
    CameraMediaTypeModel(0,"楼宇","框架/海报",0,false),
    CameraMediaTypeModel(0,"商业中心","灯箱",0,false),
    CameraMediaTypeModel(0,"公交","灯箱",0,false),
    CameraMediaTypeModel(0,"城市干道","灯箱",0,false),
    CameraMediaTypeModel(0,"国道/省道","大牌",0,false),
    CameraMediaTypeModel(0,"高速","大牌",0,false),
    CameraMediaTypeModel(0,"地铁","灯箱",0,false),
    CameraMediaTypeModel(0,"机场","灯箱",0,false),
    CameraMediaTypeModel(0,"客运站","灯箱",0,false),
    CameraMediaTypeModel(0,"火车站","灯箱",0,false),
    CameraMediaTypeModel(0,"商超卖场","招牌",0,false),
    CameraMediaTypeModel(0,"餐饮酒店","招牌",0,false),
    CameraMediaTypeModel(0,"农村户外","喷绘",0,false),
    CameraMediaTypeModel(0,"影院","映前广告",0,false),
    CameraMediaTypeModel(0,"收费站/服务区","LED",0,false),
    CameraMediaTypeModel(0,"加油站","灯箱",0,false),
    CameraMediaTypeModel(0,"停车场","灯箱",0,false),
    CameraMediaTypeModel(0,"出租车","灯箱",0,false),
    CameraMediaTypeModel(0,"码头/轮渡","框架/海报",0,false),
    CameraMediaTypeModel(0,"学校/医院","框架/海报",0,false),
    CameraMediaTypeModel(0,"景区/公园","框架/海报",0,false),
    CameraMediaTypeModel(0,"娱乐场所","框架/海报",0,false),
    CameraMediaTypeModel(0,"运动场所","框架/海报",0,false),
    CameraMediaTypeModel(0,"展馆","框架/海报",0,false),
    CameraMediaTypeModel(0,"自行车","印刷品",0,false),
    )

    var list: ArrayList<String> = ArrayList()

}
