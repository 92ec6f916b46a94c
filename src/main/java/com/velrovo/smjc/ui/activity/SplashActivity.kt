/*
 * Splash screen that either asks for policy consent or waits two seconds, then routes to the first
 * real screen and closes itself. onCreate hides the status bar and builds the timer. If no
 * "policyTag" is cached, it shows the policy dialog instead of starting the timer. The dialog
 * answers through onDialogClick: cancel closes the screen, while confirm stores the consent,
 * initializes push, analytics and sharing, and routes at once. startAppPage reads cached install,
 * banner and default-page values to choose the destination.
 */
package com.velrovo.smjc.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

import com.velrovo.smjc.R
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.request.AppBaseUser_Table
import com.velrovo.smjc.model.response.BannerItem
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.widget.dialog.PolicyTipDialog
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import org.jetbrains.anko.startActivity

/**
 * des:闪屏界面
 */
class SplashActivity : AppCompatActivity(), OnDialogClickListener<String> {
    /**
     * Root child of the content view, looked up on the first setFitSystemWindow call and reused
     * afterwards.
     */
    private var contentViewGroup: View? = null
    //用于启动后延时跳转
    private var countDownTimer: CountDownTimer? = null

    /**
     * Pre-incremented at each setAlias call, so the first request uses 2 and each later one uses a
     * new number.
     */
    private var sequence = 1

    /**
     * The activity is passed as the click listener, so button presses come back to onDialogClick.
     */
    private val policyDialog: PolicyTipDialog by lazy {
        PolicyTipDialog(this, this)
    }

    /**
     * 开始进入到APP特定的页面中
     */
    private fun startAppPage() {
        val installTag = ACache.get(this).getAsString("installTag")
        val bannerItem = ACache.get(this).getAsObject("advertBanner") as BannerItem?
        when {
            installTag.isNullOrEmpty() -> startActivity<GuideActivity>()
            bannerItem == null -> startActivity<MainActivity>()
            bannerItem.id > 0 -> startActivity<AdvertingActivity>()
            "issue_set" == ACache.get(this).getAsString("default_page_set") -> {
                // Main is started first, so it sits under the camera screen and back returns to
                // it.
                startActivity<MainActivity>()
                startActivity<KanCameraActivity>("type" to 1)
            }
            "snap_task" == ACache.get(this).getAsString("default_page_set") || "snap_full" == ACache.get(this).getAsString("default_page_set")
            -> {
                startActivity<MainActivity>()
                startActivity<KanCameraActivity>("type" to 5, "ts_id" to -1)
            }
            else -> startActivity<MainActivity>()
        }
        // Finishing removes the splash from the back stack whichever branch ran.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        immersionBar {
            setFitsSystemWindows()//使用该属性,必须指定状态栏颜色
            statusBarColor(R.color.main_color)
            autoDarkModeEnable(true)
            hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
        }
        // The timer ticks every 1000 ms, but only onFinish acts, after 2000 ms. It is only built
        // here and is started only when consent already exists.
        countDownTimer = object : CountDownTimer(2000, 1000) {
            override fun onFinish() {
                startAppPage()
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }

        val policyTag = ACache.get(this).getAsString("policyTag")
        if (policyTag.isNullOrEmpty()) {
            policyDialog.show()
        } else {
            countDownTimer?.start()
        }


    }

    override fun onDestroy() {
        // Cancelling keeps onFinish from routing after the activity is gone, for example when the
        // user leaves during the two seconds.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    fun startAnimotion() {
    }

    /**
     * Types other than "cancel" and "confirm" do nothing and leave the dialog open.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        if (type == "cancel") {
            policyDialog.dismiss()
            finish()
        } else if (type == "confirm") {
            policyDialog.dismiss()
            ACache.get(this).put("umeng", "1")
            // Storing policyTag makes later launches skip the dialog and go straight to the timer.
            ACache.get(this).put("policyTag", "policyTag")
            //极光推送配置
            JPushInterface.setDebugMode(true)
            JPushInterface.init(this)
            JCollectionAuth.setAuth(this, true)
            JPushInterface.setSmartPushEnable(this, true)
            // Sets privacy to 1 on the user row whose id is 1, and leaves every other row
            // unchanged.
            SQLite.update(AppBaseUser::class.java).set(AppBaseUser_Table.privacy.`is`(1)).where(
                    AppBaseUser_Table.id.`is`(
                            1L
                    )
            ).execute()
            // The alias is the current time in milliseconds as text, so each call sends a
            // different alias.
            JPushInterface.setAlias(this, ++sequence, System.currentTimeMillis().toString());
            //初始化友盟
            UMConfigure.init(
                    this, "YOUR_UMENG_APP_KEY", "Umeng",
                    UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET"
            )
            UMConfigure.setLogEnabled(true)
            //初始化友盟分享配置
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "")
            // Routes right away, because the timer was never started on this path.
            startAppPage()
        }
    }

    /**
     * From API 21 it lays content out behind a translucent status bar with stable insets. On API
     * 19–20 it only adds the translucent flag, and on older versions it does nothing.
     */
    protected fun setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Sets fitsSystemWindows on the layout's root view, which is the first child of
     * android.R.id.content.
     */
    protected fun setFitSystemWindow(fitSystemWindow: Boolean) {
        if (contentViewGroup == null) {
            contentViewGroup = (findViewById<View>(
                android.R.id.content
            ) as ViewGroup).getChildAt(0)
        }
        contentViewGroup!!.fitsSystemWindows = fitSystemWindow
    }
}
