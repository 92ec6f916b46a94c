package com.velrovo.smjc.net

import com.velrovo.smjc.base.BaseModel
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.monitor.KZPMListModel
import com.velrovo.smjc.model.request.TaskRecordModel
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.model.response.DayReportModel
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.model.response.HobbyHotGoodsModel
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.HomeSubscribeEditModel
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.model.response.KeyWordSearchModel
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.model.response.MonitorListDetailModel
import com.velrovo.smjc.model.response.ReportAlbumModel
import com.velrovo.smjc.model.response.ReportListImageModel
import com.velrovo.smjc.model.response.WeekReportModel

/**
 * Every request here has one shape: the call from HttpManager.api goes through dispatchDefault,
 * then the reply's status picks one listener method. Nothing is returned, so a caller cannot
 * cancel a request through these methods.
 */
object HttpUtils {
    
    /**
     * 组织的相册列表
     */
    fun getObserverAlbumList( p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZPMListModel>) {
        // p_id, page and pagesize are forwarded unchecked; what a zero or negative value means is
        // left to the server.
        dispatchDefault(HttpManager.api.getStorealbum( p_id,page, pagesize))
            .subscribe({ it as BaseModel
                // The cast above also smart-casts it, so status, msg and data are read from
                // BaseModel; a reply of another type throws rather than reaching this when. A
                // status other than 0, 1, 401, 403 or 420 calls no listener method at all.
                when (it.status) {
                    // Status 0 and a failed request (handled below) both end in onError with a
                    // string, so a listener cannot tell a server refusal from a transport failure
                    // by the callback alone.
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    // These three codes are handled alike: onTokenRefresh gets no message and the
                    // request is not retried here, so any retry after the refresh is up to the
                    // listener.
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                // handleThrowable turns the Throwable into the message that onError receives.
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 获取门店分页数据数据监控
     */
    fun getStoreList(p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZMonitorListModel>) {
        // The methods below repeat the status handling of getObserverAlbumList line for line; a
        // change to that handling has to be made in each of them.
        dispatchDefault(HttpManager.api.getStoreList( p_id,page, pagesize))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 获取门店基本信息
     */
    fun getStoreInfo(tg_id: Int, listener: ResponseListener<KZMonitorInfoModel>) {
        dispatchDefault(HttpManager.api.getStoreInfo( tg_id))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     *监测任务修改
     */
    fun getTaskRevise(request:TaskRecordModel, listener: ResponseListener<Any>) {
        // The request model is sent whole, and whatever data comes back is passed on untyped,
        // since the listener takes Any.
        dispatchDefault(HttpManager.api.getTaskRevise( request))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 相册名称列表
     */
    fun getReportAlbum(listener: ResponseListener<ReportAlbumModel>) {
        dispatchDefault(HttpManager.api.getReportAlbum())
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 首页爱好热区
     */
    fun gethotnull(listener: ResponseListener<HobbyHotModel>) {
        dispatchDefault(HttpManager.api.gethotnull())
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 企业关注品牌列表数据
     */
    fun getHobbyIndustry(request:HomeSubscribeEditModel, listener: ResponseListener<HobbyHotGoodsModel>) {
        dispatchDefault(HttpManager.api.getHobbyIndustry( request))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 品牌管理保存首页爱好热区
     */
    fun getHobbyCreate(request: HobbyHotBase64Model, listener: ResponseListener<HobbyHotModel>) {
        // The reply is typed HobbyHotModel, the same model that gethotnull reads.
        dispatchDefault(HttpManager.api.getHobbyCreate( request))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 获取原文链接/图片详情
     */
    fun taskmedia(t_id: String, origin_type: String, listener: ResponseListener<ModifyList>) {
        // t_id and origin_type are passed as given, with no check for empty strings.
        dispatchDefault(HttpManager.api.taskmedia( t_id, origin_type))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 品牌关注列表
     */
    fun goodsSearch(search: String, listener: ResponseListener<KeyWordSearchModel>) {
        dispatchDefault(HttpManager.api.goodsSearch(search))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }




    /**
     * 品牌数据导出
     */
    fun getBrandExport(goods_name: String, listener: ResponseListener<BrandDetailModel>) {
        dispatchDefault(HttpManager.api.getBrandExport(goods_name))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }




    /**
     * 品牌数据近7类日，周,月分析报告
     */
    fun getWeekReport(id: Int, industry_id: Int, listener: ResponseListener<WeekReportModel>) {
        dispatchDefault(HttpManager.api.getWeekReport( id, industry_id))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 品牌数据爬虫日报
     */
    fun getDayReport(id: Int, page: Int, pagesize: Int, listener: ResponseListener<DayReportModel>) {
        dispatchDefault(HttpManager.api.getDayReport( id, page, pagesize))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }



    /**
     * 品牌数据监控情况图
     */
    fun getEchart(keyword: String, listener: ResponseListener<MonitorListDetailModel>) {
        dispatchDefault(HttpManager.api.getEchart(keyword))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }


    /**
     * 获取每个图片的详情

     */
    fun reportDetail(a_id: Int, listener: ResponseListener<ReportListImageModel>) {
        dispatchDefault(HttpManager.api.reportDetail( a_id))
            .subscribe({ it as BaseModel
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }





}
