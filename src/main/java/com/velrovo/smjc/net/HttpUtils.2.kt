package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.BrandDetailRequest
import com.velrovo.smjc.model.request.MessageInfoRequest
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.model.response.BrandVipInfoModel
import com.velrovo.smjc.model.response.IMFilterModel
import com.velrovo.smjc.model.response.IMSearchModel
import com.velrovo.smjc.model.response.IndustryModel
import com.velrovo.smjc.model.response.MessageModel
import com.velrovo.smjc.model.response.MonitorListModel
import com.velrovo.smjc.model.response.MonitorStateModel

/**
 * Each method wraps one HttpManager.api call with dispatchDefault and maps the response envelope's
 * status onto the ResponseListener. The mapping is written out again in every method, so a change
 * to how a status is handled must be made in all of them, or callers will see different behaviour
 * for the same status.
 */
object HttpUtils {

    /**
     * 加入和取消品牌监控
     * @param goods_name 监控的品牌名称
     * @param industry_id 品牌所属的行业id
     */
    fun addAndCancelMonitor(goods_name: String, industry_id: String, is_add: Int, listener: ResponseListener<Any>) {
        // One call serves both adding and cancelling. is_add is forwarded unchanged, so its value
        // alone decides which of the two the server performs.
        dispatchDefault(HttpManager.api.addAndCancelMonitor(goods_name, industry_id, is_add))
                .subscribe({
                    val model = it
                    // Only statuses 1, 0, 401, 403 and 420 have a branch. Any other status matches
                    // nothing, so the listener gets no callback at all for that response. The same
                    // holds in every method of this object.
                    when (model.status) {
                        1 -> {
                            // Status 1 is the only path to onSuccess. data and msg are handed over
                            // as the response carries them, with no check made here.
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        // 401, 403 and 420 all lead to onTokenRefresh without passing model.msg
                        // on, so the listener cannot tell these three apart or show the server's
                        // text for them.
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    // Failures of the stream itself end here, not a status in the body.
                    // handleThrowable turns the throwable into a message, and onError gets it just
                    // as it does for status 0. The listener therefore sees a transport or parse
                    // failure and a server-reported error the same way.
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取品牌所属行业列表
     */
    fun industry(listener: ResponseListener<IndustryModel>) {
        dispatchDefault(HttpManager.api.industry())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取品牌监控列表
     * @param page 页数
     * @param pagesize 每页的数量
     * @param region_name 品牌所属地区
     */
    fun getMonitorList(page: Int, pagesize: Int, region_name: String, listener: ResponseListener<MonitorListModel>) {
        // page, pagesize and region_name are forwarded unchanged. No range or emptiness check is
        // made here, so zero, negative or empty values still reach the server.
        dispatchDefault(HttpManager.api.getMonitorList(page, pagesize, region_name))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取品牌监控状态列表
     * @param page 页数
     * @param pagesize 每页的数量
     */
    fun getMonitorStateList(page: Int, pagesize: Int, listener: ResponseListener<MonitorStateModel>) {
        // page and pagesize are forwarded unchanged, with no range check here.
        dispatchDefault(HttpManager.api.getMonitorStateList(page, pagesize))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 把品牌监控状态标为已读
     */
    fun readMonitor(md_id: Int, listener: ResponseListener<Any>) {
        // md_id is forwarded unchanged. Only this one entry is marked as read, unlike
        // readAllMonitor.
        dispatchDefault(HttpManager.api.readMonitor(md_id))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 一键全读
     */
    fun readAllMonitor(listener: ResponseListener<Any>) {
        dispatchDefault(HttpManager.api.readAllMonitor())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取消息推送的详情
     */
    fun getMessageDetail(listener: ResponseListener<MessageModel>) {
        dispatchDefault(HttpManager.api.getMessageDetail())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 选择消息推送的信息
     */
    fun saveMessageInfo(request: MessageInfoRequest, listener: ResponseListener<Any>) {
        // The request object is passed through as built by the caller. Nothing in it is checked or
        // filled in here.
        dispatchDefault(HttpManager.api.saveMessageInfo(request))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 消息推送的保存
     */
    fun saveMessage(is_push: String, is_wx: String, listener: ResponseListener<Any>) {
        // This calls the same-named api method as saveMessageInfo, but the overload that takes the
        // two flags as strings rather than a MessageInfoRequest.
        dispatchDefault(HttpManager.api.saveMessageInfo(is_push, is_wx))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 创建报告单的订单
     */
    fun createOrderReport(map: HashMap<String, String>, listener: ResponseListener<Any>) {
        // The map goes to the api as given. Its keys and values are not checked here, and an empty
        // map is still sent.
        dispatchDefault(HttpManager.api.createOrderReport(map))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 品牌详情
     */
    fun getBrandDetail(request: BrandDetailRequest, listener: ResponseListener<BrandDetailModel>) {
        // The request object is passed through as built by the caller, with no check made here.
        dispatchDefault(HttpManager.api.getBrandDetail(request))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 企业品牌查询剩余查询次数列表
     */
    fun getBrandVipInfo(listener: ResponseListener<BrandVipInfoModel>) {
        dispatchDefault(HttpManager.api.getBrandVipInfo())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 投诉举报获取行业列表
     */
    fun getIndustryList(listener: ResponseListener<IMFilterModel>) {
        dispatchDefault(HttpManager.api.getIndustryList())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 投诉举报获取平台媒介列表
     */
    fun getMediaList(listener: ResponseListener<IMFilterModel>) {
        dispatchDefault(HttpManager.api.getMediaList())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 企业监控行业搜索
     */
    fun industrySearch(search: String, listener: ResponseListener<IMSearchModel>) {
        // search is forwarded unchanged, so an empty or blank string is still sent as a query.
        dispatchDefault(HttpManager.api.industrySearch(search))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

}
