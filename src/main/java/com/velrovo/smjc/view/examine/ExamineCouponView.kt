/*
 * Declares handlers for coupon info, a purchase result that carries an integer order id, and
 * failures.
 */
package com.velrovo.smjc.view.examine

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ExamineCouponInfoModel

interface ExamineCouponView :BaseView {

    fun onSuccess(data: ExamineCouponInfoModel)

    fun onBuySuccess(order_id:Int)

    fun onFailed(error: String)

}
