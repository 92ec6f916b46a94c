/*
 * Shows and edits alert settings: the mail address, the mobile number and the SMS and push
 * switches. initData asks the presenter for the stored details, and onSuccess fills the fields
 * with them. The right toolbar action sends the edited values back and closes the screen once
 * saving succeeds. A token refresh logs in with code 9, which makes onLogin load the details
 * again.
 */
package com.velrovo.smjc.ui.activity.monitor

import android.content.Context
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.extension.textStr
import com.velrovo.smjc.model.request.MessageInfoRequest
import com.velrovo.smjc.model.response.MessageModel
import com.velrovo.smjc.presenter.monitor.MonitorSettingPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.monitor.MonitorSettingView
import kotlinx.android.synthetic.main.activity_monitor_setting.*

/**
 * description: 告警设置
 */
class MonitorSettingActivity : BaseActivity<MonitorSettingView, MonitorSettingPresenter>(),
    MonitorSettingView, ToolBarManager {
    // Looked up lazily on first use, so it must not be read before the layout is set.
    override val toolBar by lazy {
        findViewById<Toolbar>(R.id.mToolBar2)
    }

    override fun createPresenter(): MonitorSettingPresenter {
        return MonitorSettingPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monitor_setting
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initMonitorSettingToolBar()
    }

    override fun initData() {
        mPresenter.getMessageDetail()
    }


    override fun onSuccess(data: MessageModel) {
        edt_email.textStr(data.info.mail)
        edt_phone.textStr(data.info.phone_mob)
        // Only a flag equal to 1 checks a switch; 0 or any other value leaves it unchecked.
        sw_message.isChecked = data.info.is_sms == 1
        sw_push.isChecked = data.info.is_push == 1
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun onSaveSuccess(msg: String) {
        myToast(msg)
        finish()
    }

    override val myContext: Context by lazy { this }

    override fun onRefreshToken() {
        // Code 9 marks this login, so onLogin reloads the details only for this case.
        login(9)
    }

    override fun onLogin(code: Int) {
        if (code == 9) {
            mPresenter.getMessageDetail()
        }
    }


    override fun backClick(view: View) {
        finish()
    }

    // The switches become "1" or "0" strings, passed in the order email, push, SMS, phone.
    override fun rightClick(view: View) {
        mPresenter.saveMessageInfo(
            MessageInfoRequest(
                edt_email.text.toString(),
                if (sw_push.isChecked) "1" else "0",
                if (sw_message.isChecked) "1" else "0",
                edt_phone.text.toString()
            )
        )
    }

}
