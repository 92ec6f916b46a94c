/*
 * Screen for resetting a password with a phone verification code. Button clicks pass the field
 * values to ForgetPwdPresenter, which reports back through the ForgetPwdView callbacks. A
 * successful code send starts a 60-second RxJava countdown on tv_getCode. That countdown is held
 * in timer, which setCountDownTime replaces and onDestroy disposes. A successful reset closes
 * LoginActivity, posts a LoginEvent and finishes this screen.
 */
package com.velrovo.smjc.ui.activity.login

import android.content.Context
import android.graphics.Color
import android.text.Selection
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton

import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.LoginEvent
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.presenter.login.ForgetPwdPresenter
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.login.ForgetPwdView
import com.velrovo.smjc.widget.views.ClearEditTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.acitvity_forget_pwd.*

import org.greenrobot.eventbus.EventBus

class ForgetPwdActivity : BaseActivity<ForgetPwdView, ForgetPwdPresenter>(), ToolBarManager, ForgetPwdView {


    /**
     * Countdown subscription. It is cleared so that its callbacks stop writing to tv_getCode after
     * the screen is destroyed.
     */
    private var timer: Disposable? = null
    override fun createPresenter(): ForgetPwdPresenter {
        return ForgetPwdPresenter()
    }

    override val toolBar: androidx.appcompat.widget.Toolbar
            by lazy { findViewById(R.id.toolbar) as androidx.appcompat.widget.Toolbar }

    override val myContext: Context
        get() = this

    override fun init() {
        initImmersionBar(R.color.white)
        initForgetPwdToolBar()
        findViewById<ClearEditTextView>(R.id.edt_password).setHint("请设置新密码（6-24位字母、数字）")

    }

    @OnClick(R.id.tv_getCode, R.id.tv_reset_pwd)
    fun onClick(view: View) {

        when (view.id) {
            R.id.tv_getCode -> {

                // Only emptiness is checked before sending, so a phone number of any length is
                // sent. The 11-character rule below only changes the color.
                if (edt_phone.text!!.isNotEmpty()) {

                    mPresenter.sendCode(edt_phone.text.toString())

                } else {
                    myToast("请填写电话号码")
                }

            }

            R.id.tv_reset_pwd -> {

                // Nothing is checked here. The enabled state that onTextChanged sets on
                // tv_reset_pwd is the only gate.
                mPresenter.resetPwd(PassWordRequest(edt_phone.text.toString(),
                        edt_password.text.toString(),
                        edt_code.text.toString()))


            }

        }
    }


    @OnCheckedChanged(R.id.iv_hide)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {

        if (isChecked) {

            edt_password.transformationMethod = HideReturnsTransformationMethod
                    .getInstance()
            // Puts the caret after the last character: a password of 8 characters puts it at index
            // 8.
            Selection.setSelection(edt_password.text, edt_password.text.toString().length)

        } else {

            edt_password.transformationMethod = PasswordTransformationMethod
                    .getInstance()
            Selection.setSelection(edt_password.text, edt_password.text.toString().length)
        }

    }

    @OnTextChanged(R.id.edt_phone, R.id.edt_password, R.id.edt_code)
    fun onTextChanged(text: CharSequence) {


        // Runs after an edit to any of the three fields. The reset button is enabled only while
        // all three are non-empty.
        tv_reset_pwd.isEnabled = edt_phone.text!!.isNotEmpty() && edt_password.text!!
                .isNotEmpty()
                && edt_code.text!!.isNotEmpty()

        // Exactly 11 characters picks #3990FA. With 10 or 12 characters it falls back to #666666.
        if (edt_phone.text!!.isNotEmpty() && edt_phone.text!!.toString().length == 11) {

            tv_getCode.setTextColor(Color.parseColor("#3990FA"))

        } else {

            tv_getCode.setTextColor(Color.parseColor("#666666"))
        }


    }


    override fun sendCodeSuccess(msg: String) {
        myToast(msg)


        setCountDownTime()
    }

    override fun sendCodeFailed(error: String) {

        myToast(error)


    }


    override fun resetSuccess(msg: String) {

        myToast(msg)

        // LoginActivity is closed before the event is posted and this screen finishes.
        AppManager.getInstance().finishActivity(LoginActivity::class.java)

        // login_code defaults to 0 when the launching intent did not supply it.
        EventBus.getDefault().post(LoginEvent(intent.getIntExtra("login_code", 0)))

        finish()

    }

    override fun resetFailed(error: String) {

        myToast(error)

    }

    override fun getLayoutId(): Int {
        return R.layout.acitvity_forget_pwd
    }


    private fun setCountDownTime() {

        // Disposes any running countdown first so two timers never write to tv_getCode at once.
        timer?.dispose()
        // interval emits 0 at once and then 1, 2… each second, and take stops the stream once 60
        // seconds pass. The label shows 60 - tick, so tick 0 gives "60s" and tick 59 gives "1s".
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())//在IO线程进行倒计时
                .observeOn(AndroidSchedulers.mainThread())//切换到主线程
                .doOnNext {

                    // Disables the button on every tick, so it cannot be tapped again during the
                    // countdown.
                    tv_getCode.isEnabled = false

                }
                .subscribe({

                    tv_getCode.text = (60 - it).toString() + "s"

                    tv_getCode.setTextColor(Color.parseColor("#3990FA"))


                }, {

                    // Error and completion both restore the label, the color and the enabled
                    // state, so the button becomes usable again either way.
                    tv_getCode.text = "重新获取"

                    tv_getCode.setTextColor(Color.parseColor("#3990FA"))

                    tv_getCode.isEnabled = true

                }, {

                    tv_getCode.text = "重新获取"

                    tv_getCode.setTextColor(Color.parseColor("#3990FA"))

                    tv_getCode.isEnabled = true
                })

    }

    override fun backClick(view: View) {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()

        // Disposes the countdown only if it is still live. timer is set to null only in that case.
        timer?.let {

            if (!it.isDisposed) {

                it.dispose()
                timer = null
            }
        }

    }


}
