/*
 * Hosts five bottom-tab fragments in one container and checks for an app update at start-up. init
 * builds the tab list, clears any fragments the manager already holds, and picks the first page
 * from cached settings. After that, tab clicks and EventBus events go through switchContent, which
 * hides and shows fragments, and changeBottomMenu, which redraws the tab bar. initData sends the
 * version code and push registration ID to MainPresenter, whose onSuccess result opens the update
 * dialog. The dialog's "update" click downloads the APK, shows progress and then installs it.
 */
package com.velrovo.smjc.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.UpdateCheckModel
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.net.download.DownLoadManager
import com.velrovo.smjc.net.download.DownloadListener
import com.velrovo.smjc.presenter.MainPresenter
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.ui.main.HomeFragment
import com.velrovo.smjc.ui.main.KanFragment
import com.velrovo.smjc.ui.main.TaskFragment
import com.velrovo.smjc.ui.main.TpFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.InstallUtils
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.home.MainView
import com.velrovo.smjc.widget.dialog.UpdateCheckDialog
import com.velrovo.smjc.widget.dialog.UpdateProgressDialog
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe

//主页面
class MainActivity : BaseActivity<MainView, MainPresenter>(),
    MainView, View.OnClickListener, OnDialogClickListener<Double> {
    /**
     * Shared statics. fragmentNum is read by onMessageEvent as an index into fragmentList, so it
     * must stay within 0..4. StatusBarHeight is set in initData.
     */
    companion object {
        var fragmentNum = 0
        var StatusBarHeight = 0
    }

    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press can never
     * fall within the 3000 ms exit window.
     */
    private var currentTime: Long = 0
    /**
     * Fragment that is currently shown, or null before the first switchContent call. switchContent
     * compares against it and hides it.
     */
    private var mFragment: Fragment? = null
    private val homeFragment: HomeFragment by lazy {
        HomeFragment()
    }
    private val tpFragment: TpFragment by lazy {
        TpFragment()
    }
    private val kanFragment: KanFragment by lazy {
        KanFragment()
    }
    private val taskFragment: TaskFragment by lazy {
        TaskFragment()
    }
    private val fullTimeFragment: FullTimeFragment by lazy {
        FullTimeFragment()
    }
    /**
     * Index order sets the page for each tab: 0 kan, 1 tp, 2 home, 3 task, 4 fullTime. onClick,
     * setDefaultPage and changeBottomMenu all rely on these indices.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Filled by onSuccess from the update response and read later when the user taps "update" in
     * the update dialog.
     */
    private var updateVersion = ""
    private var apk_link = ""

    /**
     * Both arguments are this activity, which is a Context and also implements
     * OnDialogClickListener<Double>.
     */
    private val updateCheckDialog: UpdateCheckDialog by lazy {
        UpdateCheckDialog(this, this)
    }
    private val updateProgressDialog: UpdateProgressDialog by lazy {
        UpdateProgressDialog(this)
    }

    override fun init() {
        initImmersionBar(R.color.colorPrimary)
        initFragment()

        // Every dismissal of the progress dialog cancels the download, including the dismiss calls
        // in onFinish and onFail.
        updateProgressDialog.setOnDismissListener {
            DownLoadManager.cancel()
        }
    }

    /**
     * Lazily resolves to this activity. changeBottomMenu uses it as the Context for drawables and
     * colors.
     */
    override val myContext: Context by lazy {
        this@MainActivity
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        // Stored in the companion so other classes can read it without a Context.
        StatusBarHeight = DensityUtil.getStatusBarHeight(this@MainActivity)

        // toString() turns the registration ID into text. If it is null, the text "null" is what
        // gets logged and sent to the presenter.
        val deviceTokens = JPushInterface.getRegistrationID(this).toString()
        Log.e("deviceTokens----$deviceTokens")
        // The presenter answers through onSuccess or onFailed of MainView.
        mPresenter.checkUpdateVersion(
            CommonUtil.getVersionCode(this),
            deviceTokens
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent() calls see the newest launch intent,
        // not the first one.
        setIntent(intent)
    }

    private fun initFragment() {
        mainBottomHome.setOnClickListener(this)
        mainBottomTp.setOnClickListener(this)
        mainBottomKan.setOnClickListener(this)
        mainBottomTask.setOnClickListener(this)
        mainBottomFT.setOnClickListener(this)

        // Adding each fragment here triggers its lazy creation, so every instance exists before
        // setDefaultPage indexes the list.
        fragmentList.add(kanFragment)
        fragmentList.add(tpFragment)
        fragmentList.add(homeFragment)
        fragmentList.add(taskFragment)
        fragmentList.add(fullTimeFragment)
        val mFragTransaction = supportFragmentManager.beginTransaction()
        val fragments = supportFragmentManager.fragments
        // Fragments can already be present, for example when the manager restores them after the
        // activity is recreated. Removing them leaves only the new lazy instances in the
        // container.
        if (fragments.size > 0) {
            for (fragment in fragments) {
                mFragTransaction.hide(fragment).remove(fragment)
            }
            mFragTransaction.commit()
        }
        // Must run after fragmentList is filled, because it indexes the list directly.
        setDefaultPage()
    }

    fun setDefaultPage() {
        // The "default_page_set" key is checked first. Only its three known values pick a page,
        // and each one returns early. Any other value falls through to "default_page".
        if ("issue_set" == ACache.get(this).getAsString("default_page_set")) {
            //默认地址设置成热点页面
            switchContent(fragmentList[0]);
            changeBottomMenu(0)
            return
        } else if ("snap_task" == ACache.get(this).getAsString("default_page_set")) {
            switchContent(fragmentList[3]);
            changeBottomMenu(3)
            return
        } else if ("snap_full" == ACache.get(this).getAsString("default_page_set")) {
            switchContent(fragmentList[4]);
            changeBottomMenu(4)
            return
        }

        // Page chosen from "default_page". A missing or unknown value lands on index 0. Example:
        // "home" gives index 2, which shows homeFragment and highlights the third tab
        // (mainBottomKan).
        when (ACache.get(this).getAsString("default_page")) {
            "issue" -> {
                //默认地址设置成热点页面
                switchContent(fragmentList[0]);
                changeBottomMenu(0)
            }
            "tripartite" -> {
                //默认地址设置成第三方页面
                switchContent(fragmentList[1]);
                changeBottomMenu(1)
            }
            "home" -> {  //默认地址设置成首页
                switchContent(fragmentList[2]);
                changeBottomMenu(2)
            }
            "crowdsourcing" -> {
                switchContent(fragmentList[3]);
                changeBottomMenu(3)
            }
            "task" -> {
                switchContent(fragmentList[4]);
                changeBottomMenu(4)
            }
            else -> {
                switchContent(fragmentList[0]);
                changeBottomMenu(0)
            }
        }
    }

    /**
     * Keeps every visited fragment added and only toggles visibility, so each page keeps its state
     * between tab switches.
     */
    private fun switchContent(targetFragment: Fragment) {
        //添加到集合时把上一个隐藏
        if (targetFragment == mFragment) return
        // Hiding the previous fragment and adding or showing the target are done in one
        // transaction, committed once.
        val mFragTransaction = supportFragmentManager.beginTransaction()
        // On the first visit the fragment is added with its class name as tag. The hide is skipped
        // when nothing is shown yet.
        if (!targetFragment.isAdded) {
            mFragment?.let { mFragTransaction.hide(it) }
            mFragTransaction.add(
                R.id.container,
                targetFragment,
                targetFragment.javaClass.name
            ).commit()
        } else {
            // This branch runs for fragments that were added before. It hides the current fragment
            // and shows the target.
            mFragTransaction.hide(mFragment!!).show(targetFragment).commit()
        }
        // Recorded after committing, so the next call can skip a repeat tap on the same tab.
        mFragment = targetFragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // The LocationManager singleton is stopped and then released when this activity is
        // destroyed.
        LocationManager.getInstance(this@MainActivity).stopLocation()
        LocationManager.getInstance(this@MainActivity).onDestroy()
    }

    override fun onSuccess(data: UpdateCheckModel) {
        updateVersion = data.version_name
        apk_link = data.apk_link
        // The second argument is true only when forced_update equals 0.
        updateCheckDialog.setUpdateInfo(
            data.package_size,
            data.forced_update == 0,
            data.version_name,
            data.log_list
        )
        updateCheckDialog.show()
    }

    override fun onFailed(error: String) {

    }

    override fun onDialogClick(type: String, data: Double?, position: Int) {
        when (type) {
            "update" -> {
                // An empty apk_link means no link came back from the server. The URL is then built
                // from HttpManager.hostOr's result plus "app.apk".
                val url = if (apk_link.isEmpty()) {
                    HttpManager.hostOr("https://apk.example/") + "app.apk"
                } else {
                    apk_link
                }
                HttpUtils.downLoadApk(url, object : DownloadListener {
                    override fun onStart() {
                        Log.e("下载开始")
                        updateProgressDialog.show()
                        // data is the Double passed in with the dialog click. The !! throws if
                        // that value was null.
                        updateProgressDialog.setUpdateVersion(
                            updateVersion,
                            data!!
                        )
                    }

                    override fun onProgress(progress: Int) {
                        Log.e("下载进度：：$progress")
                        // Runs on the main thread through runOnUiThread, whatever thread the
                        // download reports progress from.
                        runOnUiThread {
                            updateProgressDialog.setUpdateProgress(progress)
                        }
                    }

                    override fun onFinish(filePath: String) {
                        Log.e("下载完成：：$filePath")
                        // Dismisses the progress dialog, which also calls DownLoadManager.cancel
                        // through its dismiss listener, and then hands the downloaded file to
                        // InstallUtils.
                        runOnUiThread {
                            updateProgressDialog.dismiss()
                            InstallUtils.installApk(
                                this@MainActivity,
                                filePath
                            )
                        }
                    }

                    override fun onFail(error: String) {
                        myToast("下载失败")
                        updateProgressDialog.dismiss()
                    }
                })
            }
            "next" -> {

            }
        }
    }

    /**
     * EventBus handler. REFRESH_MAIN_FRAGMNET switches to the tab at fragmentNum. The BRIGHTNESS
     * events set or clear FLAG_KEEP_SCREEN_ON on the window.
     */
    @Subscribe
    fun onMessageEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.REFRESH_MAIN_FRAGMNET) {
            switchContent(fragmentList[fragmentNum])
            changeBottomMenu(fragmentNum)
        } else if (event.eventCode == BaseEvent.BRIGHTNESS_ON) {
            android.util.Log.i("屏幕亮度状态开启 : ", "------>mKeyguardLock")
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else if (event.eventCode == BaseEvent.BRIGHTNESS_OFF) {
            android.util.Log.i("屏幕亮度状态关闭 : ", "------>mKeyguardLock")
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Back is always consumed. A second press within 3000 ms of the previous one stops push and
     * exits the app through AppManager. Example: presses at 10000 ms and 12500 ms differ by 2500,
     * so the app exits.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - currentTime < 3000) {
                JPushInterface.stopPush(this)
                AppManager.getInstance().AppExit(mContext!!)
            }
            myToast("再点击一次退出应用")
            currentTime = System.currentTimeMillis()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Redraws all five tabs. The tab whose index equals i gets its selected icon and blue_3A text,
     * and every other tab gets its normal icon and gray6 text. A value outside 0..4 leaves every
     * tab unselected.
     */
    private fun changeBottomMenu(i: Int) {
        mainBottomHomeIV.setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                if (i == 0) {
                    R.drawable.ic_opinion_select
                } else {
                    R.drawable.ic_opinion
                }
            )
        )
        mainBottomTpIV.setImageDrawable(
            ContextCompat.getDrawable(
                myContext!!,
                if (i == 1) {
                    R.drawable.ic_tripartite_select
                } else {
                    R.drawable.ic_tripartite
                }
            )
        )
        mainBottomKanIV.setImageDrawable(
            ContextCompat.getDrawable(
                myContext!!,
                if (i == 2) {
                    R.drawable.ic_selfmonitor_select
                } else {
                    R.drawable.ic_selfmonitor
                }
            )
        )
        mainBottomTaskIV.setImageDrawable(
            ContextCompat.getDrawable(
                myContext!!,
                if (i == 3) {
                    R.drawable.ic_crowdsourcing_select
                } else {
                    R.drawable.ic_crowdsourcing
                }
            )
        )
        mainBottomFTIV.setImageDrawable(
            ContextCompat.getDrawable(
                myContext!!,
                if (i == 4) {
                    R.drawable.ic_fulltime_select
                } else {
                    R.drawable.ic_fulltime
                }
            )
        )

        mainBottomHomeTV.setTextColor(
            ContextCompat.getColor(
                myContext!!,
                if (i == 0) {
                    R.color.blue_3A
                } else {
                    R.color.gray6
                }
            )
        )
        mainBottomTpTV.setTextColor(
            ContextCompat.getColor(
                myContext!!,
                if (i == 1) {
                    R.color.blue_3A
                } else {
                    R.color.gray6
                }
            )
        )
        mainBottomKanTV.setTextColor(
            ContextCompat.getColor(
                myContext!!,
                if (i == 2) {
                    R.color.blue_3A
                } else {
                    R.color.gray6
                }
            )
        )
        mainBottomTaskTV.setTextColor(
            ContextCompat.getColor(
                myContext!!,
                if (i == 3) {
                    R.color.blue_3A
                } else {
                    R.color.gray6
                }
            )
        )
        mainBottomFTTV.setTextColor(
            ContextCompat.getColor(
                myContext!!,
                if (i == 4) {
                    R.color.blue_3A
                } else {
                    R.color.gray6
                }
            )
        )
    }

    /**
     * Each bottom view maps to a fixed fragmentList index. mainBottomHome shows index 0, which
     * holds kanFragment.
     */
    override fun onClick(view: View?) {
        when (view) {
            mainBottomHome -> {
                switchContent(fragmentList[0])
                changeBottomMenu(0)
            }
            mainBottomTp -> {
                switchContent(fragmentList[1])
                changeBottomMenu(1)
            }
            mainBottomKan -> {
                switchContent(fragmentList[2])
                changeBottomMenu(2)
            }
            mainBottomTask -> {
                switchContent(fragmentList[3])
                changeBottomMenu(3)
            }
            mainBottomFT -> {
                switchContent(fragmentList[4])
                changeBottomMenu(4)
            }
        }
    }
}
