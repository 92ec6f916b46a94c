/*
 * Runs the SMS-code login step for the phone number passed in the intent: it requests a code when
 * data loads, counts down before another code can be requested, and submits the entered code with
 * that number. The activity is the view for SendCodePersenter, calling sendCode and codeLogin and
 * receiving their success and failure callbacks. Login needs a full code and the agreement toggle
 * selected.
 */
package com.velrovo.smjc.ui.activity.login

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.request.CodeLoginRequest
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.presenter.login.SendCodePersenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.login.SendCodeView
import com.velrovo.smjc.widget.dialog.CameraDiaolog
import com.tuo.customview.VerificationCodeView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_send_code.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class SendCodeActivity : BaseActivity<SendCodeView, SendCodePersenter>(), ToolBarManager, SendCodeView, OnDialogClickListener<Any> {

    override val myContext: Context by lazy {
        this
    }

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.sendCodeToolBar)
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): SendCodePersenter = SendCodePersenter()

    /**
     * Holds the running countdown subscription; replaced on each successful send and disposed in
     * onDestroy.
     */
    private var timer: Disposable? = null

    private val phoneMob: String by lazy {
        intent.extras?.get("phone_mob").toString()
    }

    override fun getLayoutId(): Int = R.layout.activity_send_code

    override fun init() {
        initImmersionBar(R.color.white)
        initSendCodeToolBar()
        // inputComplete enables login only when the entered length equals the field's digit count,
        // and any deletion disables it again, so the button never submits a partial code.
        verifiaction.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                if (verifiaction.inputContent.length == verifiaction.etNumber) {
                    tv_login.isEnabled = true
                }
            }

            override fun deleteContent() {
                tv_login.isEnabled = false
            }
        })
        TextColorUtil.matcherUserAgreement(tv_agreement, {
            startActivity<WebViewActivity>("url" to "https://api.example/h5/100.html")
        },{
            startActivity<WebViewActivity>("url" to "https://api.example/h5/101.html")
        })

        tv_agreement.isSelected = false

        // The agreement text and the select view both flip the same select state, which onClick
        // checks before logging in.
        tv_agreement.setOnClickListener {
            select.isSelected = !select.isSelected
        }
        select.setOnClickListener {
            select.isSelected = !select.isSelected
        }
    }

    override fun initData() {
        // Masks indices 3 to 6 with four asterisks, e.g. "13812345678" becomes "138****5678".
        // Throws if the number is shorter than 7 characters.
        tv_phone_mob.text = phoneMob.replaceRange(3,7,"****")

        // Requests a code on entry; the countdown starts only if the presenter reports success.
        mPresenter.sendCode(phoneMob)

    }

    @OnClick(R.id.tv_getCode, R.id.tv_login)
    fun onClick(view: View){
        when (view.id){
            R.id.tv_getCode ->{
                mPresenter.sendCode(phoneMob)
            }
            R.id.tv_login ->{
                // Without the agreement selected, the consent dialog replaces the login request;
                // the user must press login again after selecting it.
                if (!select.isSelected) {
                    var diaolog = CameraDiaolog(this, this)
                    diaolog.setTipContent(
                        "服务协议及隐私保护",
                        "为了更好的保障您的合法权益，请您阅读并同意《用户协议》及《隐私政策》，未注册的手机号验证后将自动创建账号",
                        "",
                        "同意",
                        "我再想想"
                    )
                    diaolog.show()
                    return
                }
                mPresenter.codeLogin(CodeLoginRequest(phoneMob, verifiaction.inputContent))
            }
        }
    }

    /**
     * Only the textShow type flips the agreement state; other dialog types are ignored.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "textShow") {
            select.isSelected = !select.isSelected
        }
    }

    override fun codeLoginSuccess(data: UserInfoModel,msg: String) {
        // A failure to store the user is logged and swallowed, so the rest of the login flow still
        // runs.
        try {
            SqlUserUtil.saveData(data, mContext!!)
        } catch (e: Exception) {
            Log.e(e.message.toString())
        }
        myToast(msg)
        AppManager.getInstance().finishActivity(LoginActivity::class.java)
        ACache.get(mContext).put("login_phone_mob", phoneMob)
        // The login_code extra defaults to 0 when absent and is forwarded in LoginEvent.
        EventBus.getDefault().post(LoginEvent(intent.getIntExtra("login_code", 0)))
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
        EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_DRAFT_BOX3))
        // With is_hobby 0 the interest guide opens while this screen stays; any other value closes
        // it.
        if (data.is_hobby == 0){
            startActivity<InterestGuideActivity>()
        }else{
            finish()
        }
    }

    private fun setCountDownTime() {
        // Disposing any earlier countdown first keeps two timers from updating the button at once.
        timer?.dispose()
        // interval emits 0, 1, 2 and so on each second starting immediately, and take stops it
        // after 60 seconds, so the label counts from 60s downward.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Disabled on each tick, so no new code can be requested mid-countdown.
                tv_getCode.isEnabled = false
            }
            .subscribe({
                tv_getCode.text = "${60 - it}s后可重新获取"
                tv_getCode.setTextColor(Color.parseColor("#3990FA"))
            }, {
                tv_getCode.text = "重新获取"
                tv_getCode.setTextColor(Color.parseColor("#3990FA"))
                tv_getCode.isEnabled = true
            }, {
                tv_getCode.text = "重新获取"
                tv_getCode.setTextColor(Color.parseColor("#3990FA"))
                tv_getCode.isEnabled = true
            })
    }

    override fun codeLoginFailed(error: String) {
        myToast(error)
    }

    override fun sendCodeSuccess(msg: String) {
        myToast(msg)
        setCountDownTime()
    }

    override fun sendCodeFailed(error: String) {
        myToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops ticks from touching views after the activity is destroyed.
        if (timer != null && !timer!!.isDisposed) {
            timer?.dispose()
            timer = null
        }
    }

}
