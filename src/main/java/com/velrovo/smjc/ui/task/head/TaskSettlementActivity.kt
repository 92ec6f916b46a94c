/*
 * Shows a profile screen whose layout depends on login state and on an integer "type" extra, and
 * fetches the user's info and total income through TaskSettlementPresenter. Every onResume reruns
 * initData, which toggles view visibility and, when the profile branch runs, shows a loading state
 * and asks the presenter for data. The presenter reports back through onSuccess or onFailed, and
 * onSuccess stores the returned MineInfo for later clicks. The click handler routes taps to other
 * screens, to web pages or to an app market, and sends most actions to login(20) when the login
 * prompt applies.
 */
package com.velrovo.smjc.ui.task.head

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.MineInfo
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.presenter.task.TaskSettlementPresenter
import com.velrovo.smjc.ui.activity.BridgeWebViewActivity
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.task.TaskMyProfitActivity
import com.velrovo.smjc.ui.main.mine.LinkWeActivity
import com.velrovo.smjc.ui.main.mine.SettingActivity
import com.velrovo.smjc.ui.mine.PersonCenterActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskSettlementView

import kotlinx.android.synthetic.main.activity_task_settlement.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class TaskSettlementActivity : BaseActivity<TaskSettlementView, TaskSettlementPresenter>(),
    ToolBarManager, TaskSettlementView {

    /**
     * Resolved lazily, on first access, so the lookup runs only after the layout has been set.
     */
    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolbar)}

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): TaskSettlementPresenter = TaskSettlementPresenter()

    override fun getLayoutId(): Int = R.layout.activity_task_settlement

    override fun init() {
        initMine("我的")
        initImmersionBar(R.color.blue_3A)
    }

    /**
     * Rerunning initData here refreshes the screen after returning from login, settings or any
     * other started screen.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Read again from the "type" extra on each initData, defaulting to 4. Value 4 and every other
     * value select different view sets, and the value is also passed on to SettingActivity.
     */
    var intentType: Int = 4
    override fun initData() {
        intentType = intent.getIntExtra("type", 4)
        // The first block shows the login entry and the default avatar, and makes no request. The
        // second shows profile views and starts the fetch.
        CommonUtil.isLogin(this, {
            tv_person.visibility = View.GONE
            tv_login.visibility = View.VISIBLE
            login_over.visibility = View.GONE
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
            Glide.with(this)
                .load(R.drawable.ic_mine_default)
                .apply(requestOptions)
                .into(iv_advert)

            // For example, with type 5 the monitor entry is shown and task_recod is hidden. With
            // type 4 the monitor entry stays hidden.
            if (intentType == 4){
                tv_task_monitor.visibility = View.GONE
            } else {
                tv_task_monitor.visibility = View.VISIBLE
                task_recod.visibility = View.GONE
            }

        }, {
            tv_person.visibility = View.VISIBLE
            tv_login.visibility = View.GONE
            login_over.visibility = View.VISIBLE
            if (intentType == 4){
                tv_person_info.visibility = View.GONE
                tv_total_sr.visibility = View.VISIBLE
                tv_task_monitor.visibility = View.GONE
            } else {
                task_recod.visibility = View.GONE
                tv_person_info.visibility = View.VISIBLE
                tv_total_sr.visibility = View.GONE
                tv_task_monitor.visibility = View.VISIBLE
            }
            // The loading state started here is ended in onSuccess or onFailed.
            showLoading("")
            mPresenter.getMineInfo(intentType)
        })
    }

    /**
     * Holds an empty MineInfo until onSuccess runs, so opening the profile screen before then
     * passes empty info.
     */
    private var mineInfo: MineInfo = MineInfo()
    override fun onSuccess(data: MineInfoModel) {
        // Falls back to the phone number when the user name is empty. For example, a user_name of
        // "" with phone_mob "138..." shows the phone.
        tv_nick_name.text = if (data.info.user_name.isEmpty()) data.info.phone_mob else data.info.user_name
        tv_total_sr.text = "总收入:¥${data.price}"
        mineInfo = data.info
        hideLoading()
        try {
            // If loading the portrait throws, the catch block loads the default avatar with circle
            // cropping, so the image view is never left unset by this call.
            ImageManager.loadImage(this, data.info.portrait, iv_advert, RequestOptions.circleCropTransform(), 50f, 50f, R.drawable.ic_mine_default, R.drawable.ic_mine_default)
        }catch (e : Exception){
            Glide.with(this).load(R.drawable.ic_mine_default)
                .centerCrop()
                .placeholder(R.drawable.ic_banner_default)
                .error(R.drawable.ic_banner_default)
                .apply(RequestOptions.circleCropTransform())
                .into(iv_advert)
        }
    }

    /**
     * Code 20 matches the login(20) requests made in onClick, so only those logins reload the
     * screen.
     */
    override fun onLogin(code : Int) {
        if (code == 20) {
            initData()
        }
    }

    @OnClick(R.id.tv_login, R.id.tv_setting, R.id.tv_task_monitor, R.id.iv_advert
    ,R.id.tv_person, R.id.layout_link, R.id.tv_about, R.id.layout_tx, R.id.layout_high_comment,
        R.id.layout_sr, R.id.tv_person_info, R.id.layout_handbook)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_advert, R.id.tv_person -> {
                startActivity<PersonCenterActivity>("mine_info" to mineInfo)
            }
            R.id.tv_login -> {
                // Starts login only when no token is cached, whether the stored value is null or
                // empty.
                if (ACache.get(this).getAsString("token").isNullOrEmpty()) {
                    login(20)
                }
            }
            R.id.tv_setting -> {
                startActivity<SettingActivity>("type" to intentType)
            }
            R.id.tv_task_monitor -> {
                CommonUtil.isLogin(this, {
                    login(20)
                }, {
                    startActivity<TaskStatisticsActivity>()
                })
            }

            R.id.tv_person_info -> {
                // Builds the detail page address from the cached user's id.
                val userInfo = ACache.get(this).getAsObject("user_info") as UserInfoModel
                Log.e("H5地址：" + "https://api.vendor.example/userdetail/${userInfo.user_id}.html")
                startActivity<BridgeWebViewActivity>("url" to "https://api.vendor.example/userdetail/${userInfo.user_id}.html")
            }

            R.id.layout_link -> {
                startActivity<LinkWeActivity>()
            }

            R.id.layout_high_comment -> {
                // The brand checks are case-sensitive, so each listed spelling is compared
                // separately. Brands not listed make this tap do nothing.
                if (Build.BRAND.equals("vivo")) {
                    launchAppDetail("com.velrovo.smjc", "com.bbk.appstore")
                } else if (Build.BRAND.equals("Huawei") || Build.BRAND.equals("HONOR") || Build.BRAND.equals("HUAWEI")) {
                    launchAppDetail("com.velrovo.smjc", "com.huawei.appmarket")
                } else if (Build.BRAND.equals("Xiaomi") || Build.BRAND.equals("Redmi")) {
                    launchAppDetail("com.velrovo.smjc", "com.xiaomi.market")
                }
            }

            R.id.layout_handbook ->{
                // Only types 5 and 4 have a guide page. Any other type ignores the tap.
                if (intentType == 5){
                    startActivity<CommonWebViewActivity>("title" to "操作指南", "url" to "http://help.vendor.example/manual/zz_smjc.html")
                }else if (intentType == 4){
                    startActivity<CommonWebViewActivity>("title" to "操作指南", "url" to "http://help.vendor.example/manual/smjcdamo.html")
                }

            }

            R.id.layout_sr -> {
                CommonUtil.isLogin(this, {
                    login(20)
                }, {
                    // The extra 0 here and 1 below select which view TaskMyProfitActivity shows.
                    startActivity<TaskMyProfitActivity>("type" to 0)
                })
            }

            R.id.layout_tx -> {
                CommonUtil.isLogin(this, {
                    login(20)
                }, {
                    startActivity<TaskMyProfitActivity>("type" to 1)
                })
            }

            R.id.tv_about -> {
                startActivity<WebViewActivity>("url" to "https://api.vendor.example/h5/128.html ")
            }
        }
    }

    /**
     * Logs the error and ends the loading state. The views keep whatever initData last set.
     */
    override fun onFailed(error: String) {
        Log.e(error)
        hideLoading()
    }

    // Opens the app's detail page, in the given market app if one is named
    fun launchAppDetail(appPkg: String, marketPkg: String?) {
        try {
            // An empty package name returns without starting anything.
            if (TextUtils.isEmpty(appPkg)) return
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // With a null or empty market package the intent is left open to any app that handles
            // market URIs.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            // Needed when the call runs outside an activity task, and harmless here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            // Errors are printed, and the user stays on this screen.
            e.printStackTrace()
        }
    }

    /**
     * Left empty, so a token refresh event does nothing on this screen.
     */
    override fun onRefreshToken() {

    }
}
