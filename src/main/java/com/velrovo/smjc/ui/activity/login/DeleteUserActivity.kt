/*
 * Runs the account-deletion screen: it shows the phone number from the passed MineInfo, asks the
 * presenter to send a verification code, then deletes the account once the user enters the code
 * and confirms a dialog. The presenter reports back through sendCodeSuccess/sendCodeFailed and
 * onSuccess/onFailed. A successful code send starts a 60-second countdown that locks the get-code
 * button. A successful deletion logs out and closes the related screens.
 */
package com.velrovo.smjc.ui.activity.login

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import butterknife.OnClick
import butterknife.OnTextChanged

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.MineInfo
import com.velrovo.smjc.presenter.login.DeleteUserPresenter
import com.velrovo.smjc.ui.main.mine.DeleteAccountActivity
import com.velrovo.smjc.ui.mine.PersonCenterActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.login.DeleteUserView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.acitvity_delete_user.*

import org.jetbrains.anko.textColor

class DeleteUserActivity:BaseActivity<DeleteUserView,DeleteUserPresenter>(), ToolBarManager,
    DeleteUserView,OnDialogClickListener<Int>{

    override fun getLayoutId():Int = R.layout.acitvity_delete_user
    override val myContext:Context by lazy { this }
    override val toolBar:Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun backClick(view: View) {
        finish()
    }

    private lateinit var mineInfo:MineInfo
    private var timer: Disposable?=null

    override fun createPresenter(): DeleteUserPresenter = DeleteUserPresenter()

    private val deleteDialog by lazy {
        CommonTipsDialog(myContext,this)
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initForgetPwdToolBar()

        // The launching intent must carry a MineInfo under "mine_info"; the cast throws if the
        // extra is absent or of another type.
        mineInfo = intent.getParcelableExtra<Parcelable>("mine_info") as MineInfo

        edt_phone.text=Editable.Factory.getInstance().newEditable(mineInfo.phone_mob)

    }

    @OnClick(R.id.tv_getCode, R.id.tv_delete_user)
    fun onClick(view: View){
        when(view.id){
            R.id.tv_getCode->{
                if(edt_phone.text.isNotEmpty()){
                    mPresenter.sendCode(edt_phone.text.toString())
                }else{
                    myToast("请填写电话号码")
                }
            }

            R.id.tv_delete_user->{
                // Deletion is only offered once a code is typed; the actual request waits for the
                // dialog's confirm callback.
                if(edt_code.text!!.isNotEmpty()){
                    deleteDialog.setData("是否注销账号？","",-1,-1)
                    deleteDialog.show()
                }else{
                    myToast("请填写验证码")
                }
            }
        }
    }

    override fun onDialogClick(type: String, data: Int?, position: Int) {
        // Any other dialog result, such as a cancel, does nothing, so the account survives.
        if ("confirm" == type) {

            mPresenter.deleteAccount(edt_code.text.toString())
        }
    }

    @OnTextChanged(R.id.edt_phone,R.id.edt_code)
    fun onTextChanged(text: CharSequence) {
        // Both fields must be non-empty, so clearing either one disables the delete button again.
        tv_delete_user.isEnabled = edt_phone.text.isNotEmpty()&&edt_code.text!!.isNotEmpty()
    }

    override fun sendCodeSuccess(msg: String) {
        myToast(msg)
        setCountDownTime()
    }

    override fun sendCodeFailed(error: String) {
        myToast(error)
    }

    private fun setCountDownTime(){
        // Cancelling any running countdown first keeps a second successful send from having two
        // timers write to the same button.
        timer?.dispose()
        // The interval emits 0 at once, so the label reads "60s", then 59s, 58s…; take stops the
        // stream after 60 seconds, which runs the completion handler below.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // This runs before every tick, so the button cannot be pressed while the countdown
                // runs.
                tv_getCode.isEnabled = false
            }
            .subscribe ({
                tv_getCode.text = (60 - it).toString() + "s"
                tv_getCode.textColor = ContextCompat.getColor(this, R.color.gray9)
            }, {
                // An error restores the button exactly like normal completion, so the user can
                // always request again.
                tv_getCode.text = "重新获取"
                tv_getCode.textColor = ContextCompat.getColor(this, R.color.main_color)

                tv_getCode.isEnabled = true
            }, {
                tv_getCode.text = "重新获取"
                tv_getCode.textColor = ContextCompat.getColor(this, R.color.main_color)

                tv_getCode.isEnabled = true
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops ticks from touching views of an activity that has been destroyed.
        if(timer!=null&&!timer!!.isDisposed){
            timer?.dispose()
            timer = null
        }
    }

    override fun onSuccess(data: String) {
       myToast("注销成功")
        // Logging out comes first, then the account screens that led here are closed before this
        // one finishes.
        mPresenter.exitLogin(this)
        AppManager.getInstance().finishActivity(DeleteAccountActivity::class.java)

        AppManager.getInstance().finishActivity(PersonCenterActivity::class.java)
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }
}
