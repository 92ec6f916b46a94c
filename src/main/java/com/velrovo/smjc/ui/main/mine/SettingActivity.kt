/*
 * Shows the settings screen and handles its actions: initDisplay fills in the cache size and
 * version, and shows the logout and user entries only when a token is cached. onClick routes taps
 * to the presenter's cache clearing, the logout dialog or other screens. The activity is also the
 * logout dialog's listener. When the user confirms in that dialog, onDialogClick removes cached
 * keys, posts bus events, calls the presenter's exitLogin and closes the screen.
 */
package com.velrovo.smjc.ui.main.mine

import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.presenter.mine.SettingPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataCleanManager
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.SettingView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * The toolbar's back click and the logout dialog's result both come back to this activity through
 * these two interfaces.
 */
class SettingActivity : BaseActivity<SettingView, SettingPresenter>(), ToolBarManager, OnDialogClickListener<String> {
    /**
     * Looked up on first use, so it returns null if read before the layout from getLayoutId is
     * set.
     */
    override val toolBar: Toolbar by lazy {
        findViewById(R.id.toolBar)
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    //注销提示弹窗
    private val exitDialog: CommonTipsDialog<String> by lazy {
        // The activity is passed as both context and listener, so the dialog's choice reaches
        // onDialogClick.
        CommonTipsDialog<String>(this, this)
    }

    override fun init() {
        initImmersionBar()
        initSettingToolBar()
        initDisplay()
    }

    private fun initDisplay() {
        // INVISIBLE keeps the exit row's space when no token is cached, while tv_user below uses
        // GONE and collapses.
        tv_exit.visibility = if (ACache.get(this).getAsString("token").isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        tv_cache.text = DataCleanManager.getExternalCache(this)
        tv_version_name.text = "当前版本" + CommonUtil.getVersionName(this)
        // A missing extra counts as 1. For example, type 2 with a valid token still hides tv_user.
        val type = intent.getIntExtra("type",1)
        tv_user.visibility = if(ACache.get(this).getAsString("token").isNullOrEmpty()||type!=1) View.GONE else View.VISIBLE
    }

    @OnClick(R.id.layout_clear,R.id.tv_exit,R.id.tv_user_agreement,R.id.tv_policy, R.id.tv_feedback, R.id.tv_user)
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_clear -> {

                // Loading shows when the stream is subscribed, and every terminal callback hides
                // it. On success the size label is hidden rather than measured again.
                mPresenter.clearCache(this)
                    .doOnSubscribe {
                        showLoading("清除中")
                    }
                    .subscribe(
                        {
                            hideLoading()
                            myToast("清除完成")
                            tv_cache.visibility = View.INVISIBLE
                        },
                        {
                            hideLoading()
                        },
                        {
                            hideLoading()
                        })
            }
            R.id.tv_exit -> {
                // The dialog only takes effect through the "confirm" branch in onDialogClick.
                exitDialog.setData("确认退出登录吗？", "", "", -1)
                exitDialog.show()
            }
            R.id.tv_feedback -> {
                startActivity<FeedbackActivity>()
            }
            R.id.tv_user_agreement -> {
                startActivity<WebViewActivity>("url" to "https://app.example/h5/100.html")
            }
            R.id.tv_policy -> {
                startActivity<WebViewActivity>("url" to "https://app.example/h5/101.html")
            }
            R.id.tv_user -> {
                startActivity<SettingMsgActivity>()
            }
        }
    }

    override fun onDialogClick(type: String, data: String?, position: Int) {
        // Any type other than "confirm" is ignored, so cancelling leaves all state untouched.
        when (type) {
            "confirm" -> {
                ACache.get(this).remove("kan_tv_media_area")
                ACache.get(this).remove("kan_tv_media_type")
                ACache.get(this).remove("tv_media_area")
                ACache.get(this).remove("tv_media_type")
                ACache.get(this).remove("package_info")
                ACache.get(this).remove("company_info")
                ACache.get(this).put("umeng","2")
                // The !! throws if mContext is null at this point.
                SqlUserUtil.updateUser(mContext!!)
                EventBus.getDefault().post("deleteExtractionCode")
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
                EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_DRAFT_BOX2))
                EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_FRAGMENT))
                // finish() runs as soon as exitLogin returns and does not wait for any result from
                // it.
                mPresenter.exitLogin(this)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
}
