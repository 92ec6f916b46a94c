package com.velrovo.smjc.presenter.paymethod

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.paymethod.PaySuccessView

/**
 *
 *
 *支付成功
 *
 */
class PaySuccessPresenter : BasePresenter<PaySuccessView>() {

}
