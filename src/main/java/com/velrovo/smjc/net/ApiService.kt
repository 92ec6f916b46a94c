package com.velrovo.smjc.net

import com.velrovo.smjc.base.BaseModel
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.WePayResult
import com.velrovo.smjc.model.monitor.KZPMListModel
import com.velrovo.smjc.model.request.BrandDetailRequest
import com.velrovo.smjc.model.request.BrandListRequest
import com.velrovo.smjc.model.request.CodeLoginRequest
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.InvoiceRequest
import com.velrovo.smjc.model.request.MessageInfoRequest
import com.velrovo.smjc.model.request.OrderRequest
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.model.request.ROrderRequest
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.model.request.TaskRecordModel
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.AddressListModel
import com.velrovo.smjc.model.response.AdvisorytypeListModel
import com.velrovo.smjc.model.response.AlbumDataModel
import com.velrovo.smjc.model.response.AlbumFiterModel
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.model.response.BrandListModel
import com.velrovo.smjc.model.response.BrandVipInfoModel
import com.velrovo.smjc.model.response.CodeCreateModel
import com.velrovo.smjc.model.response.CompanyCodeManagerModel
import com.velrovo.smjc.model.response.ContractListModel
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DayReportModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.model.response.ExamineCouponInfoModel
import com.velrovo.smjc.model.response.ExamineListModel
import com.velrovo.smjc.model.response.ExamineOrderInfoModel
import com.velrovo.smjc.model.response.ExpansionInfoModel
import com.velrovo.smjc.model.response.ExpansionOrderInfoModel
import com.velrovo.smjc.model.response.FTGroupModel
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.model.response.HobbyHotGoodsModel
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.HomeReportListModel
import com.velrovo.smjc.model.response.HomeSubscribeEditModel
import com.velrovo.smjc.model.response.HotSearchModel
import com.velrovo.smjc.model.response.IMFilterModel
import com.velrovo.smjc.model.response.IMSearchModel
import com.velrovo.smjc.model.response.IndustryModel
import com.velrovo.smjc.model.response.InvoiceApplyListModel
import com.velrovo.smjc.model.response.InvoiceHeaderInfo
import com.velrovo.smjc.model.response.InvoiceHeaderModel
import com.velrovo.smjc.model.response.InvoiceRecordListModel
import com.velrovo.smjc.model.response.KChartFilterModel
import com.velrovo.smjc.model.response.KCompanyInfoModel
import com.velrovo.smjc.model.response.KCompanySearchModel
import com.velrovo.smjc.model.response.KManagerInfoModel
import com.velrovo.smjc.model.response.KMonitorModel
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KSMonitorListModel
import com.velrovo.smjc.model.response.KSRecoveryListModel
import com.velrovo.smjc.model.response.KStaffInfoModel
import com.velrovo.smjc.model.response.KZMediaParamInfo
import com.velrovo.smjc.model.response.KZMediaParamModel
import com.velrovo.smjc.model.response.KZMemberModel
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.model.response.KZPackageInfoModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.model.response.KeyWordSearchModel
import com.velrovo.smjc.model.response.MarketDimensionModel
import com.velrovo.smjc.model.response.MarketMethodModel
import com.velrovo.smjc.model.response.MarketOrderInfoModel
import com.velrovo.smjc.model.response.MessageModel
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.model.response.MonitorCityModel
import com.velrovo.smjc.model.response.MonitorListDetailModel
import com.velrovo.smjc.model.response.MonitorListModel
import com.velrovo.smjc.model.response.MonitorMediaModel
import com.velrovo.smjc.model.response.MonitorOrderInfoModel
import com.velrovo.smjc.model.response.MonitorStateModel
import com.velrovo.smjc.model.response.OrderListModel
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.model.response.ReportAlbumModel
import com.velrovo.smjc.model.response.ReportDetailModel
import com.velrovo.smjc.model.response.ReportListImageModel
import com.velrovo.smjc.model.response.ReportOrderModel
import com.velrovo.smjc.model.response.ResearchDetailModel
import com.velrovo.smjc.model.response.ResearchOrderInfoModel
import com.velrovo.smjc.model.response.ResearchTypeModel
import com.velrovo.smjc.model.response.SignatureInfoModel
import com.velrovo.smjc.model.response.SignatureOrderInfoModel
import com.velrovo.smjc.model.response.StationModel
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.model.response.TaskAdvertDetailModel
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import com.velrovo.smjc.model.response.TaskCashRecordModel
import com.velrovo.smjc.model.response.TaskExecuteHeaderModel
import com.velrovo.smjc.model.response.TaskHandDetailModel
import com.velrovo.smjc.model.response.TaskHandListModel
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.model.response.TaskNameModel
import com.velrovo.smjc.model.response.TaskPatListModel
import com.velrovo.smjc.model.response.TaskProfitListModel
import com.velrovo.smjc.model.response.TaskRecordAlbumModel
import com.velrovo.smjc.model.response.TaskReportListModel
import com.velrovo.smjc.model.response.TaskRevenueRecordModel
import com.velrovo.smjc.model.response.TaskSettlementInfoModel
import com.velrovo.smjc.model.response.TaskStationHeaderModel
import com.velrovo.smjc.model.response.TaskStatisticsHeaderModel
import com.velrovo.smjc.model.response.TaskStatisticsMediaModel
import com.velrovo.smjc.model.response.TaskStatisticsMonthModel
import com.velrovo.smjc.model.response.TaskTopModel
import com.velrovo.smjc.model.response.TaskUploadListModel
import com.velrovo.smjc.model.response.TaskUploadListPhotoModel
import com.velrovo.smjc.model.response.TpAlbumListModel
import com.velrovo.smjc.model.response.UpdateCheckModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.model.response.WeekReportModel

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 描述：retrofit接口
 */
interface ApiService {

    /**
     * 获取验证码 验证码使用、忘记密码
     */
    @FormUrlEncoded
    @POST("/v141/login/sendsms")
    fun sendCode(@Field("phone_mob") phone_mob: String): Observable<BaseModel<Any>>

    /**
     * 验证码登录
     */
    @POST("/v141/login/captchalogin")
    fun codeLogin(@Body request: CodeLoginRequest) : Observable<BaseModel<UserInfoModel>>

    /**
     * 重置密码
     */
    @POST("/v141/login/forgetpwd")
    fun resetPwd(@Body request: PassWordRequest) : Observable<BaseModel<UserInfoModel>>

    /**
     * 用户登录
     */
    @POST("/v141/login/login")
    fun login(@Body map: Map<String, String>): Observable<BaseModel<UserInfoModel>>

    /**
     * 获取首页信息
     */
    @GET("/v141/indexpage/gethome")
    fun getHomeInfo(): Observable<BaseModel<HomeInfoModel>>

    /**
     * 更新版本检查
     */
    @GET("/v141/indexpage/updatear")
    fun checkUpdateVersion(@Query("now") now: String, @Query("device_tokens") device_tokens: String)
            : Observable<BaseModel<UpdateCheckModel>>
    /**
     * 品牌分类列表
     */
    @GET("/v141/industry/getlist")
    fun getIndustryList(): Observable<BaseModel<IMFilterModel>>

    /**
     * 行业分类列表
     */
    @GET("/v141/industry/getfilterlist")
    fun industry(): Observable<BaseModel<IndustryModel>>
    /**
     * 媒体分类列表
     */
    @GET("/v141/media/getlist")
    fun getMediaList(): Observable<BaseModel<IMFilterModel>>

    /**
     * 品牌分类搜索
     */
    @FormUrlEncoded
    @POST("/v141/gsindustry/search")
    fun industrySearch(@Field("search") search: String): Observable<BaseModel<IMSearchModel>>

    /**
     * 媒体分类搜索
     */
    @FormUrlEncoded
    @POST("/v141/media/search")
    fun mediaSearch(@Field("search") search: String): Observable<BaseModel<IMSearchModel>>

    /**
     * 我的菜单
     */
    @GET("/v141/user/getinfo")
    fun getMineInfo(@Query("type") type: Int): Observable<BaseModel<MineInfoModel>>

    /**
     * 用户信息反馈
     */
    @FormUrlEncoded
    @POST("/v141/feedback/create")
    fun feedBack(@FieldMap map: HashMap<String, Any>): Observable<BaseModel<Any>>

    /**
     * 日报周报
     */
    @FormUrlEncoded
    @POST("/v141/eborarticle/getlist")
    fun getReportList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<HomeReportListModel>>

    /**
     * 日报周报
     */
    @GET("/v141/eborarticle/detail")
    fun reportDetail(@Query("a_id") a_id: Int): Observable<BaseModel<ReportListImageModel>>

    /**
     * 获取消息列表
     */
    @GET("/v141/seting/detail")
    fun getMessageDetail(): Observable<BaseModel<MessageModel>>

    /**
     * 更改消息设置
     */
    @FormUrlEncoded
    @POST("/v141/seting/change")
    fun saveMessageInfo(@Field("is_push") is_push: String, @Field("is_wx") is_wx: String): Observable<BaseModel<Any>>

    /**
     * 更改消息设置
     */
    @POST("/v141/seting/change")
    fun saveMessageInfo(@Body request: MessageInfoRequest): Observable<BaseModel<Any>>

    /**
     * 获取地址列表
     */
    @GET("/v141/address/getlist")
    fun getAddressList(): Observable<BaseModel<AddressListModel>>

    /**
     * 获取地址省市区列表
     */
    @GET("/v141/region/getlist")
    fun getAddressRegionList(): Observable<BaseModel<MonitorCityModel>>

    /**
     * 获取默认地址
     */
    @GET("/v141/address/getdefault")
    fun getDefaultAddress(@Query("type") type: Int): Observable<BaseModel<DefauleAddressModel>>
    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("/v141/address/deladdress")
    fun deleteAddress(@Field("a_id") a_id: Int, @Field("is_default") is_default: Int): Observable<BaseModel<Any>>
    /**
     * 修改保存地址
     */
    @POST("/v141/address/create")
    fun saveEditAddress(@Body request: AddressItem): Observable<BaseModel<Any>>

    /**
     * 品牌监控主页列表接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitor/getlist")
    fun getMonitorList(@Field("page") page: Int, @Field("pagesize") pagesize: Int,
                       @Field("region_name")region_name: String): Observable<BaseModel<MonitorListModel>>

    /**
     * 品牌监控添加取消接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitor/create")
    fun addAndCancelMonitor(@Field("goods_name") goods_name: String,@Field("industry_id") industry_id: String,
                            @Field("is_add")is_add: Int): Observable<BaseModel<Any>>

    /**
     * 品牌监控数据接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitor/getechart")
    fun getEchart(@Field("keyword") keyword: String): Observable<BaseModel<MonitorListDetailModel>>

    /**
     * 监控动态接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitordynamic/getlist")
    fun getMonitorStateList(@Field("page") page: Int,
                            @Field("pagesize") pagesize: Int): Observable<BaseModel<MonitorStateModel>>

    /**
     * 监控日报接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitordynamic/getdayreport")
    fun getDayReport(@Field("id") id: Int, @Field("page") page: Int,
                     @Field("pagesize") pagesize: Int): Observable<BaseModel<DayReportModel>>
    /**
     * 监控周报接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitordynamic/getweekreport")
    fun getWeekReport(@Field("id") id: Int, @Field("industry_id") industry_id: Int): Observable<BaseModel<WeekReportModel>>

    /**
     * 监控标记已读接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitordynamic/read")
    fun readMonitor(@Field("md_id") md_id: Int): Observable<BaseModel<Any>>
    /**
     * 监控一键标记已读接口
     */
    @GET("/v141/goodsmonitordynamic/readall")
    fun readAllMonitor(): Observable<BaseModel<Any>>

    /**
     * 品牌监控城市列表接口
     */
    @GET("/v141/region/getmonitor")
    fun getMonitorRegionList(): Observable<BaseModel<MonitorCityModel>>

    /**
     * 刷数据-刷新列表
     */
    @GET("/v141/monitor/getlist")
    fun getMonitorSelfList(): Observable<BaseModel<MonitorMediaModel>>

    /**
     * 刷数据-上传数据接口
     */
    @POST("/v141/camera/create")
    fun upLoadMonitorData(@Body request: DataUploadRequest): Observable<BaseModel<Any>>

    /**
     * 监控列表 关键字搜索接口
     */
    @FormUrlEncoded
    @POST("/v141/goodsmonitorhobby/search")
    fun goodsSearch(@Field("keyword") keyword: String): Observable<BaseModel<KeyWordSearchModel>>

    /**
     * 爱豆推荐
     */
    @POST("/v141/goodsmonitorhobby/getgoodsnamebyindustry")
    fun getHobbyIndustry(@Body request: HomeSubscribeEditModel): Observable<BaseModel<HobbyHotGoodsModel>>

    /**
     * 点我添加
     */
    @POST("/v141/goodsmonitorhobby/create")
    fun getHobbyCreate(@Body request: HobbyHotBase64Model): Observable<BaseModel<HobbyHotModel>>

    /**
     * 爱豆热点
     */
    @GET("/v141/goodsmonitorhobby/gethot")
    fun gethotnull(): Observable<BaseModel<HobbyHotModel>>

    /**
     * 全职员工信息
     */
    @GET("/v141/tripartite/getecharts")
    fun getKStaffInfo(): Observable<BaseModel<KStaffInfoModel>>

    /**
     * 分享3方 接口
     */
    @FormUrlEncoded
    @POST("/v141/sharetripartite/create")
    fun createCodeShareUrl(@Field("p_id") p_id: String, @Field("day") day: Int, @Field("type") type: String,
                           @Field("uuid") uuid: String): Observable<BaseModel<CodeCreateModel>>
    /**
     * 监测介质 创建订单
     */
    @POST("/v141/ordermonitor/create")
    fun createMonitorOrder(@Body request: CreateOrderRequest): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 监测介质 订单详情
     */
    @FormUrlEncoded
    @POST("/v141/ordermonitor/detail")
    fun getMonitorOrderDetail(@Field("order_id") order_id: Int): Observable<BaseModel<MonitorOrderInfoModel>>

    /**
     * 行业调研 调研筛选信息
     */
    @GET("/v141/advisorytype/getlist")
    fun getResearchType(): Observable<BaseModel<ResearchTypeModel>>

    /**
     * 行业调研 调研筛选2
     */
    @FormUrlEncoded
    @POST("/v141/advisorytype/getdetail")
    fun getResearchDetail(@Field("adv_id") adv_id: Int, @Field("at_id") at_id: Int): Observable<BaseModel<ResearchDetailModel>>

    /**
     * 行业调研 创建行业调研订单
     */
    @POST("/v141/orderadvisory/create")
    fun createResearchOrder(@Body request: CreateOrderRequest): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 品牌搜索列表
     */
    @POST("/v141/eborgoods/getlist")
    fun getSearchList(@Body brandRequest: BrandListRequest): Observable<BaseModel<BrandListModel>>

    /**
     * 品牌详情
     */
    @POST("/v141/eborgoods/detail")
    fun getBrandDetail(@Body request: BrandDetailRequest): Observable<BaseModel<BrandDetailModel>>

    /**
     * 品牌导出
     */
    @FormUrlEncoded
    @POST("/v141/eborgoods/export")
    fun getBrandExport(@Field("goods_name") goods_name: String): Observable<BaseModel<BrandDetailModel>>

    /**
     * 品牌会员信息
     */
    @GET("/v141/ordervip/getlist")
    fun getBrandVipInfo(): Observable<BaseModel<BrandVipInfoModel>>

    /**
     * 品牌购买会员
     */
    @FormUrlEncoded
    @POST("/v141/ordervip/create")
    fun brandVipCreate(@Field("vc_id") vc_id: Int): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 品牌热门搜索
     */
    @FormUrlEncoded
    @POST("/v141/eborgoods/hotsearch")
    fun getHotSearch(@Field("region_id") region_id: String): Observable<BaseModel<HotSearchModel>>

    /**
     * 品牌清空搜索历史
     */
    @FormUrlEncoded
    @POST("/v141/eborgoods/delsearch")
    fun getDelSearch(@Field("keyword") keyword: String): Observable<BaseModel<HotSearchModel>>

    /**
     * 行业调研 调研报告
     */
    @FormUrlEncoded
    @POST("/v141/reportbatch/getorder")
    fun getReportDetail(@Field("order_id") order_id: Int): Observable<BaseModel<ReportDetailModel>>

    /**
     * 行业调研 调研报告列表
     */
    @POST("/v141/reportbatch/getlist")
    fun getReportList(@Body request: ROrderRequest): Observable<BaseModel<ReportOrderModel>>

    /**
     * 行业调研 调研订单详情
     */
    @FormUrlEncoded
    @POST("/v141/orderadvisory/detail")
    fun getResearchOrderDetail(@Field("order_id") order_id: Int): Observable<BaseModel<ResearchOrderInfoModel>>

    /**
     * 媒介打样 信息
     */
    @GET("/v141/diskconfig/getlist")
    fun getExpansionInfo(): Observable<BaseModel<ExpansionInfoModel>>

    /**
     * 媒介打样 创建订单
     */
    @POST("/v141/orderdisk/create")
    fun createExpansionOrder(@Body request: CreateOrderRequest): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 媒介打样 订单详情
     */
    @FormUrlEncoded
    @POST("/v141/orderdisk/detail")
    fun getExpansionOrderDetail(@Field("order_id") order_id: Int): Observable<BaseModel<ExpansionOrderInfoModel>>

    /**
     * 行业调研 接口
     */
    @GET("/v141/advisorytype/getlisthot")
    fun getAdvisorytypeList(): Observable<BaseModel<AdvisorytypeListModel>>

    /**
     * 市场调研 调研筛选接口
     */
    @FormUrlEncoded
    @POST("/v141/markettype/getlist")
    fun getMarketDimension(@Field("region_name") region_name: String?): Observable<BaseModel<MarketDimensionModel>>

    /**
     * 市场调研 调研方式接口
     */
    @FormUrlEncoded
    @POST("/v141/marketmode/getlist")
    fun getMarketResearchMethod(@Field("region_name") region_name: String?): Observable<BaseModel<MarketMethodModel>>

    /**
     * 市场调研 创建订单
     */
    @POST("/v141/ordermarket/create")
    fun createMarketOrder(@Body request: CreateOrderRequest): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 市场调研 订单详情
     */
    @FormUrlEncoded
    @POST("/v141/ordermarket/detail")
    fun getMarketOrderDetail(@Field("order_id") order_id: Int): Observable<BaseModel<MarketOrderInfoModel>>

    /**
     * 购买特审券配置接口
     */
    @GET("/v141/couponconfig/getlist")
    fun getExamineCouponInfoInfo(): Observable<BaseModel<ExamineCouponInfoModel>>

    /**
     * 购买特审券创建订单
     */
    @GET("/v141/ordercoupon/create")
    fun buyExamineCoupon(): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 申请任务成员
     */
    @POST("/v141/user/change")
    fun applyTaskMember(@Body request: TaskApplyMemberRequest): Observable<BaseModel<Any>>

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST("/v141/user/change")
    fun deleteAccount(@Field("captcha") captcha: String, @Field("status") page: Int): Observable<BaseModel<Any>>

    /**
     * 任务-发布任务-获取任务
     */
    @FormUrlEncoded
    @POST("/v141/task/gettaskname")
    fun getTaskNameString(@Field("ids") listInt: String, @Field("origin_type") origin_type: Int): Observable<TaskNameModel>

    /**
     * 任务列表接口
     */
    @FormUrlEncoded
    @POST("/v141/taskhand/getlist")
    fun getTaskHandList(@Field("region_area") region_area: String, @Field("page") page: Int,
                        @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskHandListModel>>

    /**
     * 任务详情
     */
    @FormUrlEncoded
    @POST("/v141/taskhand/getdetail")
    fun getPatDetails(@Field("th_id") th_id: Int): Observable<BaseModel<TaskHandDetailModel>>

    /**
     * 所选媒体的待采集数量
     */
    @FormUrlEncoded
    @POST("/v141/taskhand/getuploadtotal")
    fun getTaskCountById(@Field("th_id") t_id: Int): Observable<BaseModel<CameraMediaModel>>

    /**
     * 任务-采集页面获取列表
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/getuploadlist")
    fun getTaskPatList(@Field("origin_type") origin_type: Int, @Field("page") page: Int,
                       @Field("pagesize") pagesize: Int, @Field("th_id") th_id: Int,
                       @Field("media_area") media_area: Int, @Field("media_id") media_id: String): Observable<BaseModel<TaskPatListModel>>

    /**
     * 任务-采集页面获取列表，获取列表数据 （查询修改上传记录和地图页使用）
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/getuploadlist")
    fun getTaskUploadList(@Field("origin_type") origin_type: Int, @Field("page") page: Int,
                          @Field("pagesize") pagesize: Int, @Field("th_id") th_id: Int,
                          @Field("media_area") media_area: Int, @Field("media_id") media_id: String): Observable<BaseModel<TaskUploadListModel>>

    /**
     * 获取图片列表
     */
    @FormUrlEncoded
    @POST("/v141/originaldbalbum/getuploadlist")
    fun getTaskUploadListPhoto(@Field("origin_type") origin_type: Int, @Field("page") page: Int,
                               @Field("pagesize") pagesize: Int, @Field("th_id") th_id: Int,
                               @Field("media_area") media_area: Int, @Field("media_id") media_id: String): Observable<BaseModel<TaskUploadListPhotoModel>>

    /**
     * 任务执行记录页面
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/getexecutelist")
    fun getTaskExecuteRecord(@Field("uuid") uuid: Int, @Field("user_id") user_id: Int, @Field("page") page: Int,
                             @Field("pagesize") pagesize: Int, @FieldMap map: Map<String, String>): Observable<BaseModel<TaskUploadListModel>>

    /**
     * 任务执行记录页面头部接口
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/getexecutelistheader")
    fun getTaskExecuteRecordHeader(@Field("uuid") uuid: Int): Observable<BaseModel<TaskExecuteHeaderModel>>

    /**
     * 执行记录查询相册接口
     */
    @FormUrlEncoded
    @POST("/v141/originaldbAlbum/getexecutelist")
    fun getTaskExecuteRecordAlbum(@Field("uuid") uuid: Int, @Field("user_id") user_id: Int, @Field("page") page: Int,
                                  @Field("pagesize") pagesize: Int, @FieldMap map: Map<String, String>): Observable<BaseModel<TaskRecordAlbumModel>>

    /**
     * 更新任务（提交数据的接口）
     */
    @POST("/v141/originaldb/update")
    fun getTaskRevise(@Body request: TaskRecordModel): Observable<BaseModel<Any>>

    /**
     * 修改记录 获取修改列表接口
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/getmodifylist")
    fun getModifylist(@Field("status") status: Int, @Field("search") search: String, @Field("origin_type") origin_type: Int,
                      @Field("type") type: Int): Observable<BaseModel<TaskModifyModel>>

    /**
     * 任务媒体列表
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/taskmedia")
    fun taskmedia(@Field("t_id") t_id: String, @Field("origin_type") origin_type: String): Observable<BaseModel<ModifyList>>

    /**
     * 门店分享列表
     * ShareStoreLog
     */
    @GET("/v141/sharestorelog/getlist")
    fun getObserverPackageList(@Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseModel<List<KZPackageModel>>>

    /**
     * 调研分享列表
     * ShareReportLog
     */
    @GET("/v141/sharereportlog/getlist")
    fun getObserverReportList(@Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseModel<List<KZPackageItem>>>

    /**
     * 获取执行记录
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/getlist")
    fun getTaskProfitList(@Field("origin_type") origin_type: Int, @Field("page") page: Int, @Field("pagesize") pagesize: Int, @Field("status") status: Int, @Field("search") search: String): Observable<BaseModel<TaskProfitListModel>>

    /**
     * 获取任务投诉原因列表
     */
    @FormUrlEncoded
    @POST("/v141/complaintconfig/getlist")
    fun getTaskReportList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskReportListModel>>

    /**
     * 我的 申请提现
     */
    @FormUrlEncoded
    @POST("/v141/financewithdraw/create")
    fun applyTaskCash(@Field("price") price: Double): Observable<BaseModel<Any>>

    /**
     * 提现记录
     */
    @FormUrlEncoded
    @POST("/v141/financewithdraw/getlist")
    fun getCashRecordList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskCashRecordModel>>

    /**
     * 我的-变现-获取收益数据接口
     */
    @GET("/v141/task/getecharts")
    fun getTaskInfo(): Observable<BaseModel<TaskInfoModel>>

    /**
     * 我的-变现-收益记录接口
     */
    @FormUrlEncoded
    @POST("/v141/finance/getlist")
    fun getRevenueRecordList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskRevenueRecordModel>>

    /**
     * 我的-个人中心获取信息
     */
    @GET("/v141/user/getinfo")
    fun getMineInfoMineActivity(): Observable<BaseModel<MineInfoModel>>

    /**
     * 任务-变现-获取结算接口
     */
    @GET("/v141/finance/getecharts")
    fun getTaskSettleMentInfo(): Observable<BaseModel<TaskSettlementInfoModel>>

    /**
     * 任务-获取顶部信息
     */
    @GET("/v141/taskhandecharts/getecharts")
    fun getCharts():Observable<BaseModel<TaskTopModel>>

    /**
     * 我的-发票列表（可开发票）
     */
    @FormUrlEncoded
    @POST("/v141/invoice/getorderlist")
    fun getInvoiceApplyList(@Field("page") page: Int, @Field("pagesize") pagesize: Int, @Field("type") type: Int): Observable<BaseModel<InvoiceApplyListModel>>

    /**
     * 我的-申请发票
     */
    @POST("/v141/invoice/create")
    fun createInvoice(@Body request: InvoiceRequest): Observable<BaseModel<Any>>

    /**
     * 我的-发票列表（已开）
     */
    @FormUrlEncoded
    @POST("/v141/invoice/getlist")
    fun getInvoiceRecordList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<InvoiceRecordListModel>>

    /**
     * 我的-发票抬头列表
     */
    @GET("/v141/invoiceinfo/getlist")
    fun getInvoiceHeader(): Observable<BaseModel<InvoiceHeaderModel>>

    /**
     * 我的-创建发票抬头
     */
    @POST("/v141/invoiceinfo/create")
    fun createInvoiceHeader(@Body request: InvoiceHeaderInfo): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/v141/login/login")
    fun login2(@Field("region_area") region_area: String, @Field("task_type") task_type: String): Call<String>

    /**
     * 获取任务列表（带经纬度）
     */
    @FormUrlEncoded
    @POST("/v141/taskhand/getlist")
    fun getTaskHandList2(@Field("region_area") region_area: String, @Field("task_type") task_type: String, @Field("page") page: Int, @Field("pagesize") pagesize: Int, @Field("lat") lat: String, @Field("lng") lng: String): Call<String>

    /**
     * 获取任务列表
     */
    @FormUrlEncoded
    @POST("/v141/taskhand/getlist")
    fun getTaskHandList(@Field("region_area") region_area: String, @Field("task_type") task_type: String, @Field("page") page: Int, @Field("pagesize") pagesize: Int): Call<String>

    /**
     * 上传安卓日志
     */
    @FormUrlEncoded
    @POST("/v141/androidlog/create")
    fun androidlog(@Field("content") content: String): Call<String>

    /**
     * 获取用户信息
     */
    @GET("/v141/user/getinfo")
    fun getUserInfo(@Query("type") type: Int): Call<String>


    /**
     * 付款接口
     */
    @Headers("base_url:payment")
    @FormUrlEncoded
    @POST("/payment/wechat/payorder")
    fun getWxPayOrderInfo(@Field("order_id") order_id: Int): Observable<BaseModel<WePayResult>>

    /**
     * 付款接口
     */
    @Headers("base_url:payment")
    @FormUrlEncoded
    @POST("/payment/alipay/payorder")
    fun getAliPayOrderInfo(@Field("order_id") order_id: Int): Observable<BaseModel<String>>

    /**
     * 我的-订单列表
     */
    @POST("/v141/order/getlist")
    fun getOrderList(@Body request: OrderRequest): Observable<BaseModel<OrderListModel>>

    /**
     * 我的- 删除订单
     */
    @FormUrlEncoded
    @POST("/v141/order/delorder")
    fun deleteOrder(@Field("order_id") order_id: Int): Observable<BaseModel<Any>>

    /**
     * 我的-取消订单
     */
    @FormUrlEncoded
    @POST("/v141/order/cancelorder")
    fun cancelOrder(@Field("order_id") order_id: Int): Observable<BaseModel<Any>>

    /**
     * 我的-转公共池
     */
    @FormUrlEncoded
    @POST("/v141/order/transfer")
    fun publicTransfer(@Field("order_id") order_id: Int): Observable<BaseModel<Any>>

    /**
     * 我的-转公共池提示
     */
    @FormUrlEncoded
    @POST("/v141/order/tipsorder")
    fun tipPublicTransfer(@Field("order_id") order_id: Int): Observable<BaseModel<Any>>

    /**
     * 我的-异常申报
     */
    @POST("/v141/orderreport/create")
    fun createOrderReport(@Body map: Map<String, String>): Observable<BaseModel<Any>>

    /**
     * 特审列表
     */
    @GET("/v141/censor/getlist")
    fun getExamineList(): Observable<BaseModel<ExamineListModel>>

    /**
     * 特审任务订单详情
     */
    @FormUrlEncoded
    @POST("/v141/ordercensor/detail")
    fun getExamineOrderDetail(@Field("order_id") order_id: Int): Observable<BaseModel<ExamineOrderInfoModel>>

    /**
     * 特审任务订单
     */
    @POST("/v141/ordercensor/create")
    fun createExamineOrder(@Body request: CreateOrderRequest): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 签收核验
     */
    @FormUrlEncoded
    @POST("/v141/orderseal/detail")
    fun getSignatureOrderDetail(@Field("order_id") order_id: Int): Observable<BaseModel<SignatureOrderInfoModel>>

    /**
     * 签收核验创建订单
     */
    @POST("/v141/orderseal/create")
    fun createSignatureOrder(@Body request: CreateOrderRequest): Observable<BaseModel<CreateOrderResultModel>>

    /**
     * 签收核验信息接口
     */
    @GET("/v141/sealconfig/getlist")
    fun getSignatureInfo(): Observable<BaseModel<SignatureInfoModel>>

    /**
     * 跨平台采集-投放广告
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/getlist")
    fun getTaskAdvertMonitor(@Field("ts_id") ts_id: Int, @Field("search") search: String, @Field("page") page: Int,
                             @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskAdvertMonitorModel>>

    /**
     * 跨平台采集-投放广告详情接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/detail")
    fun getTaskOutSideDetail(@Field("tft_id") tft_id: Int): Observable<BaseModel<TaskAdvertDetailModel>>

    /**
     * 跨平台采集-地址搜索接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/getstation")
    fun getstation(@Field("tft_id") tft_id: Int, @Field("lng") lng: String, @Field("lat") lat: String, @Field("keyword") keyword: String):
            Observable<BaseModel<StationModel>>

    /**
     * 保存位置标记接口
     */
    @FormUrlEncoded
    @POST("/v141/userdetail/addmark")
    fun getAddmark(@Field("lng") lng: String, @Field("lat") lat: String, @Field("local_address") local_address: String): Observable<BaseModel<TaskAdvertMonitorModel>>

    /**
     * 跨平台采集-添加标记接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/addmark")
    fun postAddMark(@Field("tft_id") tft_id: Int, @Field("lat") lat: String, @Field("lng") lng: String,
                    @Field("address") address: String): Observable<BaseModel<DayReportModel>>

    /**
     * 跨平台采集-开始采集接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/startmark")
    fun postStartMark(@Field("tft_id") tft_id: Int, @Field("lat") lat: String, @Field("lng") lng: String,
                      @Field("address") address: String): Observable<BaseModel<DayReportModel>>

    /**
     * 跨平台采集-结束采集接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/stopmark")
    fun postStopMark(@Field("tft_id") tft_id: Int, @Field("lat") lat: String, @Field("lng") lng: String, @Field("address") address: String): Observable<BaseModel<DayReportModel>>

    /**
     * 跨平台采集-采集记录接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/getlist")
    fun getTaskSpecialSurvey(@Field("ts_id") ts_id: Int, @Field("page") page: Int,
                             @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskAdvertMonitorModel>>

    /**
     * 跨平台采集获取全职工福利头部接口
     */
    @GET("/v141/taskfulltime/getlistheader")
    fun getTaskStationHeaderInfo(): Observable<BaseModel<TaskStationHeaderModel>>

    /**
     * 跨平台采集获取各项接口
     */
    @GET("/v141/taskfulltimeecharts/getechartslineheader")
    fun getTaskStatisticsHeader(): Observable<BaseModel<TaskStatisticsHeaderModel>>

    /**
     * 跨平台采集获获取广告商品接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltimeecharts/getechartsmedia")
    fun getTaskStatisticsMediaPercent(@Field("user_id") user_id: Int, @Field("monitor_date") monitor_date: String,
                                      @Field("media_area") media_area: Int, @Field("media_id") media_id: Int):
            Observable<BaseModel<TaskStatisticsMediaModel>>

    /**
     * 跨平台采集柱状图数据接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltimeecharts/getechartsline")
    fun getTaskStatisticsMonth(@Field("user_id") user_id: Int, @Field("monitor_date") monitor_date: String):
            Observable<BaseModel<TaskStatisticsMonthModel>>

    /**
     * 全职任务关注接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/follow")
    fun getTFTFollow(@Field("tft_id") tft_id: Int, @Field("status") status: Int,
                     @Field("search") search: String, @Field("page") page: Int, @Field("pagesize") pagesize: Int):
            Observable<BaseModel<TaskAdvertMonitorModel>>

    /**
     * 获取全职工福利列表接口
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/getlist")
    fun getTFTGetlist(@Field("is_follow") is_follow: Int, @Field("search") search: String,
                      @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskAdvertMonitorModel>>

    /**
     * 商圈小组列表
     */
    @FormUrlEncoded
    @POST("/v141/taskstation/getlist")
    fun getGroupList(@Field("page") page: Int, @Field("pagesize") pagesize: Int,
                     @Field("search") search: String): Observable<BaseModel<FTGroupModel>>

    /**
     * 商圈小组详情
     */
    @FormUrlEncoded
    @POST("/v141/taskstation/getdetail")
    fun getGroupDetail(@Field("ts_id") ts_id: Int): Observable<BaseModel<GroupLordModel>>

    /**
     * 申请加入商圈小组
     */
    @FormUrlEncoded
    @POST("/v141/taskstationapply/create")
    fun getGroupCreate(@Field("ts_id") ts_id: Int): Observable<BaseModel<FTGroupModel>>

    /**
     * 催促审核
     */
    @FormUrlEncoded
    @POST("/v141/taskstationapply/urging")
    fun getUrging(@Field("ts_id") ts_id: Int,
                  @Field("urging_content") urging_content: String): Observable<BaseModel<FTGroupModel>>

    /**
     * 退出商圈小组
     */
    @FormUrlEncoded
    @POST("/v141/taskstation/exitgroup")
    fun getExitgroup(@Field("ts_id") tft_id: Int): Observable<BaseModel<TaskAdvertMonitorModel>>

    /**
     * 商圈小组任务列表
     */
    @FormUrlEncoded
    @POST("/v141/taskfulltime/getlist")
    fun getGroupTaskList(@Field("ts_id") ts_id: Int, @Field("search") search: String, @Field("page") page: Int,
                         @Field("pagesize") pagesize: Int): Observable<BaseModel<TaskAdvertMonitorModel>>

    /**
     * 媒介打样 媒介管控
     */
    @FormUrlEncoded
    @POST("/v141/ebormedia/getlist")
    fun getMediaParamsList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<KZMediaParamModel>>

    /**
     * 媒介打样 媒介获取
     */
    @FormUrlEncoded
    @POST("/v141/ebormedia/create")
    fun getMediaParamInfo(@Field("em_id") em_id: Int): Observable<BaseModel<KZMediaParamModel>>

    /**
     * 媒介打样 媒介修改与添加
     */
    @POST("/v141/ebormedia/create")
    fun updateMediaParamInfo(@Body info: KZMediaParamInfo): Observable<BaseModel<Any>>

    /**
     * 媒介打样 媒介删除
     */
    @FormUrlEncoded
    @POST("/v141/ebormedia/delebormedia")
    fun deleteMediaParamInfo(@Field("em_id") em_id: Int): Observable<BaseModel<Any>>

    /**
     * 门店-发布列表
     */
    @FormUrlEncoded
    @POST("/v141/tripartitegoods/getlist")
    fun getKSMonitorList(@Field("page") page: Int, @Field("pagesize") pagesize: Int, @FieldMap map: Map<String, String>): Observable<BaseModel<KSMonitorListModel>>

    /**
     * 门店-发布-修改发布接口
     */
    @POST("/v141/tripartitegoods/update")
    fun updateKZMonitorInfo(@Body info: KZMonitorInfo): Observable<BaseModel<Any>>

    /**
     * 门店-发布-删除发布接口
     */
    @FormUrlEncoded
    @POST("/v141/tripartitegoods/delgoods")
    fun deleteKZMonitor(@Field("tg_id") tg_id: String): Observable<BaseModel<Any>>

    /**
     * 门店-发布-发布详情接口
     */
    @FormUrlEncoded
    @POST("/v141/tripartitegoods/getinfo")
    fun getKZMonitorInfo(@Field("tg_id") tg_id: Int): Observable<BaseModel<KZMonitorInfoModel>>

    /**
     * 门店-发布-发布包含门店详情接口
     */
    @FormUrlEncoded
    @POST("/v141/tripartitegoods/getstorelist")
    fun getKZMonitorList(@Field("page") page: Int, @Field("pagesize") pagesize: Int, @FieldMap map: Map<String, String>): Observable<BaseModel<KZMonitorListModel>>

    /**
     * 门店-回收站接口
     */
    @FormUrlEncoded
    @POST("/v141/recycle/getlist")
    fun getKSRecoveryList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<KSRecoveryListModel>>

    /**
     * 门店-回收站删除接口
     */
    @FormUrlEncoded
    @POST("/v141/recycle/delrecycle")
    fun deleteRecovery(@Field("r_id") r_id: String): Observable<BaseModel<Any>>

    /**
     * 管理者接口
     */
    @GET("/v141/store/getecharts")
    fun getKManagerInfo(): Observable<BaseModel<KManagerInfoModel>>

    /**
     * 公司企业组织架构图表
     */
    @FormUrlEncoded
    @POST("/v141/store/getechartsfilter")
    fun getKManagerChartData(@FieldMap map: HashMap<String, String>): Observable<BaseModel<KChartFilterModel>>

    /**
     * 全职员工图表
     */
    @FormUrlEncoded
    @POST("/v141/tripartite/getechartsfilter")
    fun getKStaffChartData(@FieldMap map: HashMap<String, String>): Observable<BaseModel<KChartFilterModel>>

    /**
     * 公司关系链搜索
     */
    @FormUrlEncoded
    @POST("/v141/store/search")
    fun getCompanySearchData(@Field("type") type: Int, @Field("search") search: String): Observable<BaseModel<KCompanySearchModel>>

    /**
     * 分享3方-公司视角 获取观察者
     */
    @FormUrlEncoded
    @POST("/v141/sharetripartite/getlist")
    fun getObserveInfo(@Field("captcha") captcha: String): Observable<BaseModel<KObserveInfoModel>>

    /**
     * 公司选择
     */
    @FormUrlEncoded
    @POST("/v141/store/getorg")
    fun storeGetorg(@Field("search") store_name: String, @Field("region_name") region_name: String): Observable<BaseModel<KMonitorModel>>

    /**
     * 公司绑定员工
     */
    @FormUrlEncoded
    @POST("/v141/storetouser/create")
    fun storeTouser(@Field("uuid") uuid: Int): Observable<BaseModel<KMonitorModel>>

    /**
     * 公司包含员工信息
     */
    @GET("/v141/storetouser/getuser")
    fun getKZMembers(): Observable<BaseModel<KZMemberModel>>

    /**
     * 公司移除员工信息
     */
    @FormUrlEncoded
    @POST("/v141/storetouser/delbind")
    fun deleteKZMember(@Field("type") type: Int, @Field("stu_id") id: Int): Observable<BaseModel<Any>>

    /**
     * 公司染色包码管理列表
     */
    @FormUrlEncoded
    @POST("/v141/packagetostorecode/getlist")
    fun companyPackageManeager(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<CompanyCodeManagerModel>>

    /**
     * 染色包有效性检查
     */
    @FormUrlEncoded
    @POST("/v141/package/checkvalidity")
    fun checkvalidity(@Field("pids") pids: String): Observable<BaseModel<AlbumPicModel>>

    /**
     * 染色包列表
     */
    @FormUrlEncoded
    @POST("/v141/package/getlist")
    fun getKZPackageList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<KZPackageModel>>

    /**
     * 染色包全部列表
     */
    @GET("/v141/package/getalllist")
    fun getKZPackageAllList(): Observable<BaseModel<KZPackageModel>>

    /**
     * 染色包删除
     */
    @FormUrlEncoded
    @POST("/v141/package/delpackage")
    fun deleteKZPackage(@Field("p_id") p_id: String): Observable<BaseModel<Any>>

    /**
     * 染色包详情
     */
    @FormUrlEncoded
    @POST("/v141/package/getinfo")
    fun getKZPackageInfo(@Field("p_id") p_id: Int): Observable<BaseModel<KZPackageInfoModel>>

    /**
     * 染色包编辑与保存
     */
    @POST("/v141/package/create")
    fun createEditKZPackage(@Body request: PackageInfo): Observable<BaseModel<Any>>

    /**
     * 染色包添加到相册接口
     */
    @FormUrlEncoded
    @POST("/v141/package/report")
    fun createPackageReport(@Field("p_id") p_id: String, @Field("type") type: String): Observable<BaseModel<Any>>

    /**
     * 染色包列表的详情
     */
    @FormUrlEncoded
    @POST("/v141/package/getgoodslist")
    fun getKZPackageMonitorList(@Field("p_id") p_id: Int, @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<KZMonitorListModel>>

    /**
     * 染色包详情相册列表
     */
    @FormUrlEncoded
    @POST("/v141/package/getgoodslistalbum")
    fun getKZPMAlbumList(@Field("p_id") p_id: Int, @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<KZPMListModel>>

    /**
     * 染色包详情打包
     */
    @FormUrlEncoded
    @POST("/v141/package/package")
    fun packKZPackage(@Field("p_id") p_id: Int, @Field("tg_id") tg_id: String, @FieldMap params: Map<String, String>): Observable<BaseModel<Any>>

    /**
     * 染色包相册筛选
     */
    @GET("/v141/packetalbum/getfilter")
    fun getAlbumGetFilter(): Observable<BaseModel<AlbumFiterModel>>

    /**
     * 染色包相册列表接口
     */
    @FormUrlEncoded
    @POST("/v141/packetalbum/getgoodslist")
    fun getAlbumGetGoodsList41(@Field("album_id") album_id: Int, @Field("page") page: Int, @Field("pagesize") pagesize: Int, @FieldMap map: Map<String, String>): Observable<BaseModel<AlbumDataModel>>

    /**
     * 染色包相册列表接口
     */
    @FormUrlEncoded
    @POST("/v141/packetalbum/getgoodslist")
    fun getAlbumGetGoodsList42(@Field("album_id") album_id: Int, @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<AlbumDataModel>>

    /**
     * 染色包相册列表
     */
    @FormUrlEncoded
    @POST("/v141/packetalbum/getgoodslist")
    fun getAlbumGetGoodsList43(@Field("page") page: Int, @Field("pagesize") pagesize: Int, @FieldMap map: Map<String, String>): Observable<BaseModel<AlbumDataModel>>

    /**
     * 染色包相册列表
     */
    @FormUrlEncoded
    @POST("/v141/packetalbum/getgoodslist")
    fun getAlbumGetGoodsList44(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<AlbumDataModel>>

    /**
     * 染色包相册列表
     */
    @FormUrlEncoded
    @POST("/v141/packetalbum/getlist")
    fun getAlbumGetList(@Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<TpAlbumListModel>>

    /**
     * 门店分享详情
     */
    @FormUrlEncoded
    @POST("/v141/sharestorelog/getinfo")
    fun getStoreInfo(@Field("tg_id") tg_id: Int): Observable<BaseModel<KZMonitorInfoModel>>

    /**
     * 门店分享商品列表
     */
    @FormUrlEncoded
    @POST("/v141/sharestorelog/getgoodslist")
    fun getStoreList(@Field("p_id") p_id: Int, @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<KZMonitorListModel>>

    /**
     * 门店分享相册列表
     */
    @FormUrlEncoded
    @POST("/v141/sharestorelog/getgoodslistalbum")
    fun getStorealbum(@Field("p_id") p_id: Int, @Field("page") page: Int, @Field("pagesize") pagesize: Int): Observable<BaseModel<KZPMListModel>>
    /**
     * 上传记录详情
     */
    @FormUrlEncoded
    @POST("/v141/originaldb/getinfo")
    fun getUploadDetailInfo(@Field("tg_id") tg_id: Int): Observable<BaseModel<KZMonitorInfoModel>>

    /**
     * 删除门店分享记录
     */
    @FormUrlEncoded
    @POST("/v141/sharestorelog/del")
    fun getDeletePackage(@Field("store_id") store_id: Int, @Field("id") id: Int): Observable<BaseModel<TaskModifyModel>>

    /**
     * 删除调研分享记录
     */
    @FormUrlEncoded
    @POST("/v141/sharereportlog/del")
    fun getDeleteReport(@Field("id") id: Int): Observable<BaseModel<TaskModifyModel>>

    /**
     * 调研分享相册
     */
    @GET("/v141/sharereportlog/getlistalbum")
    fun getReportAlbum(): Observable<BaseModel<ReportAlbumModel>>

    /**
     * 合同列表
     */
    @FormUrlEncoded
    @POST("/v141/contract/getorderlist")
    fun getContractList(@Field("page") page: Int, @Field("pagesize") pagesize: Int, @Field("type") type: Int): Observable<BaseModel<ContractListModel>>

    /**
     * 更新公司信息
     */
    @POST("/v141/store/update")
    fun updateKZCompany(@Body request: StoreInfo): Observable<BaseModel<Any>>


    /**
     * 创建公司信息
     */
    @POST("/v141/store/create")
    fun addKZCompany(@Body request: StoreInfo): Observable<BaseModel<Any>>

    /**
     * 公司名称查重
     */
    @FormUrlEncoded
    @POST("/v141/store/checkstore")
    fun checkCompanyNameExist(@Field("store_name") store_name: String): Observable<BaseModel<Any>>

    /**
     * 申请公司接入权限
     */
    @POST("/v141/store/applicationaccess")
    fun applyCompanyAuthority(@Body request: StoreInfo): Observable<BaseModel<Any>>

    /**
     * 公司信息
     */
    @FormUrlEncoded
    @POST("/v141/store/getstore")
    fun getCompanyInfo(@Field("store_id") store_id: Int): Observable<BaseModel<KCompanyInfoModel>>

}
