package com.velrovo.smjc.net

import com.velrovo.smjc.base.BaseModel
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.ExamineListModel
import com.velrovo.smjc.model.response.ExamineOrderInfoModel
import com.velrovo.smjc.model.response.KManagerInfoModel
import com.velrovo.smjc.model.response.KStaffInfoModel
import com.velrovo.smjc.model.response.MarketOrderInfoModel
import com.velrovo.smjc.model.response.ResearchDetailModel
import com.velrovo.smjc.model.response.ResearchOrderInfoModel
import com.velrovo.smjc.model.response.ResearchTypeModel

/**
 * Every call here follows one pattern: request, apply dispatchDefault, then route the BaseModel
 * through dispatchResult and any thrown error through handleError.
 */
object HttpUtils {

    // 1: success, 0: error, 401/403/420: token needs refreshing
    private fun <T> dispatchResult(listener: ResponseListener<T>, model: BaseModel<T>) {
        // Only statuses 1, 0, 401, 403 and 420 reach the listener; any other status calls no
        // callback, so the caller is never told the request ended.
        if (model.status == 1) {
            // On success, msg is passed along with data, so a caller can show the server's message
            // even when the call succeeded.
            listener.onSuccess(model.data, model.msg)
        } else if (model.status == 0) {
            listener.onError(model.msg)
        } else if (model.status == 401 || model.status == 403 || model.status == 420) {
            listener.onTokenRefresh()
        }
    }

    /**
     * Transport and parsing failures arrive through the same onError as a status-0 reply, so the
     * listener sees only a message string and cannot tell a server refusal from a network fault.
     */
    private fun <T> handleError(listener: ResponseListener<T>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    //获取订单广场订单详情
    fun getMarketOrderDetail(order_id: Int, listener: ResponseListener<MarketOrderInfoModel>) {
        // The subscription is not returned, so a caller has no handle to cancel it and the
        // listener may be called after its screen is gone.
        HttpManager.api.getMarketOrderDetail(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取研报类型
    fun getResearchType(listener: ResponseListener<ResearchTypeModel>) {
        HttpManager.api.getResearchType()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取研报详情
    fun getResearchDetail(adv_id: Int, at_id: Int, listener: ResponseListener<ResearchDetailModel>) {
        HttpManager.api.getResearchDetail(adv_id, at_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //创建研报订单
    fun createResearchOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        HttpManager.api.createResearchOrder(request)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取研报订单详情
    fun getResearchOrderDetail(order_id: Int, listener: ResponseListener<ResearchOrderInfoModel>) {
        HttpManager.api.getResearchOrderDetail(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取评估列表
    fun getExamineList(listener: ResponseListener<ExamineListModel>) {
        HttpManager.api.getExamineList()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //创建评估订单
    fun createExamineOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        HttpManager.api.createExamineOrder(request)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //购买评估优惠劵
    fun buyExamineCoupon(listener: ResponseListener<CreateOrderResultModel>) {
        HttpManager.api.buyExamineCoupon()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取评估订单详情
    fun getExamineOrderDetail(order_id: Int, listener: ResponseListener<ExamineOrderInfoModel>) {
        HttpManager.api.getExamineOrderDetail(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    /**
     * The data is typed Any, so onSuccess receives the body's data without a model type; only the
     * status decides which callback runs.
     */
    fun publicTransfer(order_id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.publicTransfer(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    /**
     * Same routing as publicTransfer: untyped data, with the outcome taken from the status code.
     */
    fun tipPublicTransfer(order_id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.tipPublicTransfer(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //取消订单
    fun cancelOrder(order_id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.cancelOrder(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //删除订单
    fun deleteOrder(order_id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.deleteOrder(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取K账户主账号信息
    fun getKManagerInfo(listener: ResponseListener<KManagerInfoModel>) {
        HttpManager.api.getKManagerInfo()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取K账户子账号信息
    fun getKStaffInfo(listener: ResponseListener<KStaffInfoModel>) {
        HttpManager.api.getKStaffInfo()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }
}
