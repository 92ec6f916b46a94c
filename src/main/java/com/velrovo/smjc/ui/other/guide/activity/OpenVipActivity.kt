/*
 * Screen driven by OpenVipPresenter through BaseActivity; it inflates the interest guide layout
 * and sets up the immersion bar in init, and its success and failure callbacks leave the screen
 * unchanged.
 */
package com.velrovo.smjc.ui.other.guide.activity

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.ui.other.guide.presenter.OpenVipPresenter
import com.velrovo.smjc.ui.other.guide.view.OpenVipView

class OpenVipActivity : BaseActivity<OpenVipView, OpenVipPresenter>(), OpenVipView {

    override fun getLayoutId() = R.layout.activity_interest_guide

    override fun init() {
        initImmersionBar()
    }

    override fun createPresenter() = OpenVipPresenter()

    override fun onSuccess(data: HobbyHotModel) {

    }

    override fun onFailed(error: String) {

    }
}
