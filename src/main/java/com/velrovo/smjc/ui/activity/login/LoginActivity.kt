/*
 * Login screen that switches between a verification-code mode (loginType 1) and a password mode
 * (loginType 2). setLoginType rebuilds the visible fields for the chosen mode, and onTextChanged
 * enables the submit button only when that mode's required fields are filled. loginByType checks
 * the agreement checkbox before it either opens SendCodeActivity or calls LoginPresenter.login.
 * The presenter answers through loginSuccess or loginFailed. On success the user is saved, the
 * submitted phone is cached and EventBus events are posted so other screens refresh, and the
 * incoming login_code extra is passed on to the follow-up screens and the login event.
 */
package com.velrovo.smjc.ui.activity.login

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.presenter.login.LoginPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.view.login.LoginView
import com.velrovo.smjc.widget.dialog.CameraDiaolog
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 登录、注册页面
 */

class LoginActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView, OnDialogClickListener<Any>{
    override val myContext: Context by lazy { this }
    override fun getLayoutId() = R.layout.activity_login

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * Mode flag: 1 is code login and 2 is password login. init applies the starting value, and
     * each later change should go through setLoginType so the layout and button state follow it.
     */
    private var loginType = 1
    /**
     * Holds the phone number captured when the form is submitted; loginSuccess arrives later and
     * caches this value instead of reading the field again.
     */
    var phonemod:String=""

    override fun init() {
        initImmersionBar(R.color.white)
        setLoginType(loginType)
        val textShow=findViewById<TextView>(R.id.tv_agreement)
        TextColorUtil.matcherUserAgreement(
            textShow,
            { startActivity<WebViewActivity>("url" to "https://app.example/h5/100.html") }
        ) { startActivity<WebViewActivity>("url" to "https://app.example/h5/101.html") }

        // The agreement text, the checkbox and its row all flip the same selected state, which
        // loginByType reads before any submission.
        tv_agreement.setOnClickListener{
            select.isSelected=!select.isSelected
        }
        select.setOnClickListener{
            select.isSelected=!select.isSelected
        }
        linselect.setOnClickListener{
            select.isSelected=!select.isSelected
        }

    }

    /**
     * 事件处理
     */
    @OnClick(R.id.tv_register, R.id.tv_login, R.id.swicth_login, R.id.swicth_onkey, R.id.tv_froget_pw)
    fun onClick(view: View) {
        when(view.id) {
            R.id.tv_register -> finish()
            R.id.tv_login -> loginByType()
            // 密码登录/验证码登录
            R.id.swicth_login -> {
                setLoginType(if (loginType == 1) 2 else 1)
            }
            // 忘记密码
            R.id.tv_froget_pw -> {
                // Passes on the caller's login_code, or 0 when the extra is absent, so the next
                // screen gets the same value.
                startActivity<ForgetPwdActivity>("login_code" to intent.getIntExtra("login_code",0))
            }
        }
    }
    /**
     * A dialog click tagged textShow also flips the agreement selection.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "textShow") {
            select.isSelected=!select.isSelected
        }
    }
    /**
     * 密码是否显示
     */
    @OnCheckedChanged(R.id.iv_hide)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            edt_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Puts the cursor back at the end of the password after the display mode changes; the
            // cast relies on the field holding Spannable text.
            Selection.setSelection(edt_password.text as Spannable, edt_password.text.toString().length)
        } else {
            edt_password.transformationMethod = PasswordTransformationMethod.getInstance()
            Selection.setSelection(edt_password.text as Spannable, edt_password.text.toString().length)
        }
    }


    /**
     * 编辑框监听事件
     */
    @OnTextChanged(R.id.edt_password, R.id.edt_phone)
    fun onTextChanged(text: CharSequence) {
        when(loginType) {
            // Code mode needs only a phone, while password mode needs both fields; for example, a
            // filled phone with an empty password leaves the button disabled.
            1 -> tv_login.isEnabled = edt_phone.text!!.isNotEmpty()
            2 -> tv_login.isEnabled = edt_phone.text!!.isNotEmpty() && edt_password.text!!.isNotEmpty()
        }
        // Clearing the phone also wipes the password. The resulting text change fires this handler
        // again, but with both fields empty the condition fails, so it goes no further.
        if (TextUtils.isEmpty(edt_phone.text) && !TextUtils.isEmpty(edt_password.text)){
            edt_password.setText("")
        }
    }

    /**
     * 设置登录类型
     */
    private fun setLoginType(loginType: Int) {
        // Stored before the layout switch so that onTextChanged, which reads this field, sees the
        // new mode.
        this.loginType = loginType
        when(loginType) {
            // 验证码登录
            1 -> {
                tv_login_tip.text = "验证码登录"
                tv_code_tip.visibility = TextView.VISIBLE
                layout_password.visibility = LinearLayout.GONE
                tv_froget_pw.visibility = TextView.GONE
                tv_login.text = "获取验证码"
                swicth_login.text = "密码登录"
                swicth_onkey.text = "一键登录"
                // Re-evaluates the button right away, since switching modes changes which fields
                // are required.
                tv_login.isEnabled = edt_phone.text!!.isNotEmpty()
            }
            // 密码登录
            2 -> {
                tv_login_tip.text = "密码登录"
                tv_code_tip.visibility = TextView.GONE
                layout_password.visibility = LinearLayout.VISIBLE
                tv_froget_pw.visibility = TextView.VISIBLE
                tv_login.text = "登录"
                swicth_login.text = "验证码登录"
                swicth_onkey.text = "一键登录"
                tv_login.isEnabled = edt_phone.text!!.isNotEmpty() && edt_password.text!!.isNotEmpty()
            }
        }
    }

    /**
     * 登录或注册
     */
    private fun loginByType() {
        //先判断是否勾选
        if (loginType != 1 && !select.isSelected){
            //勾选的弹窗
            val diaolog = CameraDiaolog(this,this)
            // In password mode an unselected agreement opens the consent dialog and returns. Code
            // mode repeats the same check in its own branch below, so neither mode submits without
            // the agreement.
            val textShow="为了更好的保障您的合法权益，请您阅读并同意《用户协议》及《隐私政策》，未注册的手机号验证后将自动创建账号"
            diaolog.setTipContent("服务协议及隐私保护",textShow,"","同意","我再想想")
            diaolog.show()
            return
        }

        val userNum = edt_phone.text.toString()
        val userPsw = edt_password.text.toString()
        phonemod=edt_phone.text.toString()
        when(loginType) {
        // 验证码登录
            1 -> {
                //验证码勾选
                if (!select.isSelected){
                    //勾选的弹窗
                    val diaolog = CameraDiaolog(this,this)
                    val textShow="为了更好的保障您的合法权益，请您阅读并同意《用户协议》及《隐私政策》，未注册的手机号验证后将自动创建账号"
                    diaolog.setTipContent("服务协议及隐私保护",textShow,"","同意","我再想想")
                    diaolog.show()
                    return
                }
                // Code mode does not call the presenter here; SendCodeActivity receives the phone
                // and the passed-on login_code.
                startActivity<SendCodeActivity>("login_code" to intent.getIntExtra("login_code",0),"phone_mob" to edt_phone.text.toString())
            }
        // 密码登录
            else -> {
                // Password mode sends pwd and phone_mob to the presenter, which answers through
                // loginSuccess or loginFailed.
                val params = HashMap<String, String>()
                params["pwd"] = userPsw
                params["phone_mob"] = userNum
                mPresenter.login(params)
            }
        }
    }

    override fun loginSuccess(data: UserInfoModel, msg: String) {
        try {
            // If storing the user locally throws, the error is only logged and the rest of the
            // success flow still runs.
            SqlUserUtil.saveData(data, mContext!!)
        } catch (e: Exception) {
            Log.e("${e.message}")
        }
        ACache.get(mContext).put("login_phone_mob",phonemod)
        // LoginEvent carries the login_code this screen was opened with, defaulting to 0.
        EventBus.getDefault().post(LoginEvent(intent.getIntExtra("login_code",0)))
        /**
        * 通知其他页面刷新数据
        * */
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_TASK_SNAP_REFRSH))
        EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_HAND_DRAFT_BOX3))
        //跳转到兴趣页面
        if (data.is_hobby == 0) {
            // 跳转到兴趣引导页
            startActivity<InterestGuideActivity>()
        } else {
            // A user with is_hobby 0 goes to the interest guide and this screen stays open; any
            // other value closes it.
            finish()
        }
    }

    override fun loginFailed(error: String) {
        myToast(error)

    }

}
