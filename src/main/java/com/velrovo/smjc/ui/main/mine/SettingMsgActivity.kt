/*
 * Shows and edits two message settings, one for push notifications and one for a daily-report
 * subscription, each bound to a switch. `initData` wires the click handlers and asks the presenter
 * for the current settings, which come back through `onSuccess`. Every change runs through
 * `msgInfo`, which starts or stops push delivery and sends both switch states to the presenter.
 * Save and load results arrive in `onSaveSuccess` or `onFailed`, and each of those hides the
 * loading indicator that the click handlers showed.
 */
package com.velrovo.smjc.ui.main.mine

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.jpush.android.api.JPushInterface
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.MessageModel
import com.velrovo.smjc.presenter.monitor.MonitorSettingPresenter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.monitor.MonitorSettingView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import kotlinx.android.synthetic.main.activity_msg_setting.*

class SettingMsgActivity : BaseActivity<MonitorSettingView, MonitorSettingPresenter>(),
    MonitorSettingView,
    ToolBarManager,
    OnDialogClickListener<String> {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolBar) }
    private val tipsDialog by lazy { CommonTipsDialog<String>(this, this) }

    override fun backClick(view: View) {
        finish()
    }

    override fun initData() {
        // A `Switch` toggles itself before its click listener runs, so `isChecked` here is already
        // the new state. The cache keeps "1" for on and "2" for off.
        swicth.setOnClickListener {
            if (swicth.isChecked) {
                ACache.get(this).put("pushSend", "1")
            } else {
                ACache.get(this).put("pushSend", "2")
            }
            showLoading("修改中")
            msgInfo()
        }
        // `swicth1` is changed only from here. Turning it on happens at once, while turning it off
        // waits for the dialog, whose answer reaches `onDialogClick`.
        tv_switch.setOnClickListener {
            if (swicth1.isChecked) {
                tipsDialog.setData("取消订阅后，将无法接收到监控日报，确定要取消吗？", "", "", -1, "取消订阅", "再想想")
                tipsDialog.show()
            } else {
                swicth1.setChecked(true)
                ACache.get(this).put("wechat", "1")
                showLoading("修改中")
                msgInfo()
            }

        }
        getMPresenter().getMessageDetail()
    }

    // Only the "cancel" type flips `swicth1` and updates the "wechat" cache entry. Every other
    // type leaves the setting unchanged.
    override fun onDialogClick(type: String, data: String?, position: Int) {
        when (type) {
            "cancel" -> {
                if (swicth1.isChecked) {
                    swicth1.setChecked(false)
                    ACache.get(this).put("wechat", "2")
                } else {
                    swicth1.setChecked(true)
                    ACache.get(this).put("wechat", "1")
                }
                showLoading("修改中")
                msgInfo()
            }
        }
    }

    // Both states are sent together as "1" or "0", so each save carries the full current settings.
    fun msgInfo() {
        Log.e(
            "" + swicth.isChecked + swicth1.isChecked
        )
        if (swicth.isChecked) {
            JPushInterface.resumePush(this)
        } else {
            JPushInterface.stopPush(this)
        }
        getMPresenter().saveMessage(if (swicth.isChecked) "1" else "0", if (swicth1.isChecked) "1" else "0")
    }

    override fun createPresenter(): MonitorSettingPresenter {
        return MonitorSettingPresenter()
    }

    // A value of 1 checks a switch, and any other value unchecks it. `setChecked` fires no click
    // listener, so loading the settings does not trigger a save.
    override fun onSuccess(data: MessageModel) {
        swicth1.setChecked(data.info.is_wx == 1)
        swicth.setChecked(data.info.is_push == 1)
        hideLoading()
    }

    override fun onFailed(error: String) {
        myToast(error)
        hideLoading()
    }

    override fun onSaveSuccess(msg: String) {
        myToast(msg)
        hideLoading()
    }

    // Code 9 ties this login to `onLogin`, which fetches the settings again afterwards.
    override fun onRefreshToken() {
        login(9)
    }

    override fun onLogin(code: Int) {
        if (code == 9) {
            getMPresenter().getMessageDetail()
        }
    }

    override fun init() {
        with(ImmersionBar.with(this)) {
            this@SettingMsgActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
            init()
        }
        initMonitorSettingToolBar()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_setting
    }
}
