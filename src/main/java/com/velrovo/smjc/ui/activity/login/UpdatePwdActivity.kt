/*
 * Drives a change-password screen. The phone number comes from the launching intent and is locked;
 * the user asks for a verification code and enters the new password twice, and the presenter makes
 * both network requests. Clicks, visibility toggles and text changes are bound by annotations, and
 * the presenter reports back through the four success and failure callbacks. A successful code
 * request starts a 60-second countdown held in timer, which is disposed before a new one starts
 * and when the screen is destroyed. A successful reset closes the login screen, posts a
 * LoginEvent, then closes this screen.
 */
package com.velrovo.smjc.ui.activity.login

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Selection
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.Toolbar

import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.presenter.login.UpdatePwdPresenter
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.login.UpdatePwdView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_update_pwd.*

import org.greenrobot.eventbus.EventBus

class UpdatePwdActivity : BaseActivity<UpdatePwdView, UpdatePwdPresenter>(), ToolBarManager, UpdatePwdView{
    override val myContext: Context by lazy { this }
    override val toolBar: Toolbar by lazy { this.findViewById<Toolbar>(R.id.toolbar) }


    override fun backClick(view: View) {
        this.finish()
    }

    override fun createPresenter(): UpdatePwdPresenter {
        return UpdatePwdPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_pwd
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initBaseToolBar("修改密码")
        edt_password.setHint("请设置新密码（6-24位字母、数字）")
        tv_reset_pwd.setText("提交")
        // The phone number comes only from the "phone_mob" extra. Disabling the field and hiding
        // its clear icon keeps both the code request and the reset request on that number.
        edt_phone.setText(Editable.Factory.getInstance().newEditable(intent.getStringExtra("phone_mob")))
        edt_phone.isEnabled = false
        edt_phone.setClearIcon(false)
    }

    @OnClick(R.id.tv_getCode, R.id.tv_reset_pwd)
    fun onClick(v: View) {
        when(v.id){
            R.id.tv_getCode ->{
                // A code is requested only when the phone field is non-empty; its format is not
                // checked here.
                if (edt_phone.text!!.isNotEmpty()){
                    mPresenter.sendCode(edt_phone.text.toString())
                }else{
                    val p = Pattern.compile("")
                    myToast("请填写电话号码")
                }
            }
            R.id.tv_reset_pwd ->{
                // The two passwords are compared as exact strings. Only when they match is the
                // request built, from phone, new password and code in that order.
                if (edt_password.text.toString() != edt_password_again.text.toString()){
                    myToast("两次密码不一致")
                }else{
                    mPresenter.resetPwd(PassWordRequest(edt_phone.text.toString(),edt_password.text.toString(),edt_code.text.toString()))
                }
            }
        }
    }
    @OnCheckedChanged(value = [R.id.iv_hide,R.id.iv_hide_again])
    fun onChecked(buttonView: CompoundButton,isChecked:Boolean){
         when(buttonView.id){
             R.id.iv_hide->{//隐藏或显示密码
                 if (isChecked) {
                     edt_password.transformationMethod = HideReturnsTransformationMethod.getInstance() // 密码显示
                     // Moving the selection to the text length keeps the cursor after the last
                     // character once the transformation method is swapped.
                     Selection.setSelection(edt_password.text, edt_password.text!!.toString().length)
                 } else {
                     edt_password.transformationMethod = PasswordTransformationMethod.getInstance()
                     Selection.setSelection(edt_password.text, edt_password.text!!.toString().length)
                 }
             }
             R.id.iv_hide_again ->{
                 if (isChecked) {
                     edt_password_again.transformationMethod = HideReturnsTransformationMethod.getInstance() // 密码显示
                     Selection.setSelection(edt_password_again.text, edt_password_again.text!!.toString().length)
                 } else {
                     edt_password_again.transformationMethod = PasswordTransformationMethod.getInstance()
                     Selection.setSelection(edt_password_again.text, edt_password_again.text!!.toString().length)
                 }
             }
         }
    }

    @OnTextChanged(value = [R.id.edt_password,R.id.edt_phone,R.id.edt_password_again,R.id.edt_code])
    fun onTextChanged(text: CharSequence){
        // Any edit in any of the four fields recomputes this. Submit is enabled only when all four
        // are non-empty, so clearing just the code field disables it again.
        tv_reset_pwd.isEnabled = !(edt_phone.text!!.isEmpty() || edt_password.text!!.isEmpty() || edt_password_again.text!!.isEmpty() || edt_code.text!!.isEmpty())
    }
    override fun sendCodeSuccess(msg: String) {
        myToast(msg)
        // The countdown starts only after the presenter reports success, so a failed request
        // leaves the button usable.
        setCountDownTime()
    }

    override fun sendCodeFailed(error: String) {
        myToast(error)
    }

    override fun resetSuccess(msg: String) {
        myToast(msg)
        // The login screen is finished before the event is posted. The event carries the
        // "login_code" extra, or 0 when the extra is absent, and only then does this screen close.
        AppManager.getInstance().finishActivity(LoginActivity::class.java)
        EventBus.getDefault().post(LoginEvent(intent.getIntExtra("login_code", 0)))
        this@UpdatePwdActivity.finish()
    }

    override fun resetFailed(error: String) {
        myToast(error)
    }
    private var timer: Disposable? = null
    private fun setCountDownTime(){
        // Disposing any earlier countdown stops two timers from writing to the same button after a
        // repeated code request.
        timer?.dispose()
        // interval emits 0, 1, 2, ... once a second, starting at once, and take ends the stream
        // after 60 seconds. Results are observed on the main thread because they update views.
        timer = Observable.interval(0,1,TimeUnit.SECONDS).take(60,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    tv_getCode.isEnabled = false
                }.subscribe({
                    // The first tick (it = 0) shows "60s" and the tick with it = 59 shows "1s".
                    tv_getCode.text = (60 - it).toString() + "s"
                    this.tv_getCode.setTextColor(Color.parseColor("#3990FA"))
                },{
                    // On error the button is restored just as on completion, so it does not stay
                    // disabled.
                    tv_getCode.text = "重新获取"
                    this.tv_getCode.setTextColor(Color.parseColor("#3990FA"))
                    tv_getCode.isEnabled = true
                },{
                    tv_getCode.text = "重新获取"
                    this.tv_getCode.setTextColor(Color.parseColor("#3990FA"))
                    tv_getCode.isEnabled = true
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops ticks from updating the views of a destroyed activity.
        if (null != timer){
            if(!timer!!.isDisposed){
                timer?.dispose()
                timer = null
            }
        }
    }
}
