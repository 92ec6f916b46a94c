/*
 * Shows an account-deletion notice screen and lets the user move on to the deletion step only
 * after accepting an agreement. init sets up the toolbar and styled text, opens the agreement page
 * on tap, and ties the confirm button to the checkbox. The MineInfo received under "mine_info" is
 * read once in init and passed on to DeleteUserActivity under the same key. Presenter errors come
 * back through onFailed.
 */
package com.velrovo.smjc.ui.main.mine

import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.SpanUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.MineInfo
import com.velrovo.smjc.presenter.mine.DeleteAccountPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.login.DeleteUserActivity
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.mine.DeleteAccountView

import org.jetbrains.anko.startActivity

class DeleteAccountActivity : BaseActivity<DeleteAccountView,DeleteAccountPresenter>() , ToolBarManager, DeleteAccountView {
    /**
     * Set in init before the confirm listener can fire; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mineInfo: MineInfo
    /**
     * Lazy so the toolbar lookup waits until its first use in init.
     */
    override val toolBar: Toolbar by lazy {findViewById<Toolbar>(R.id.toolbar)}

    override fun backClick(view: View) {
            finish()
    }

    override fun createPresenter(): DeleteAccountPresenter {
        return DeleteAccountPresenter()
    }

    override fun init() {
        initImmersionBar(R.color.blue_3A)
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_title).setText("注销账号")
        //后退键
        toolBar.setNavigationOnClickListener {
            backClick(it)
        }
        findViewById<TextView>(R.id.tv_top_content).text = SpanUtils()
            .append("重要提示：").setBold()
            .append("十目监测账号可以申请注销。为了避免被盗号或非本人操作所带来的损失，注销前需要" +
                    "确认账号所属，以及可能设计的财产结算。申请注销的账号会同步解绑其他APP、网站的授权登录或绑定关系。").create()

        findViewById<TextView>(R.id.tv_deal).text = SpanUtils()
            .append("我已阅读并接受").setBold()
            .append("《用户注销协议》")
            .setForegroundColor(Color.parseColor("#467CD4")).create()

        findViewById<TextView>(R.id.tv_deal).setOnClickListener {
            startActivity<WebViewActivity>(
                "url" to "https://api.example/h5/151.html"
            )
        }
        // Each check change enables or disables the confirm button to match.
        findViewById<CheckBox>(R.id.cb_box).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_confim).isEnabled=isChecked
        }
        // The non-null assertion throws a NullPointerException if the extra is missing, and the
        // cast throws a ClassCastException if the extra is not a MineInfo.
        mineInfo = intent.getParcelableExtra<Parcelable>("mine_info")!! as MineInfo
        findViewById<TextView>(R.id.tv_confim).setOnClickListener {
            // The checkbox is checked again here because the button can still be enabled while the
            // box is unchecked, for example before the first toggle.
            if (!findViewById<CheckBox>(R.id.cb_box).isChecked){
                myToast("请先阅读并接受《用户注销协议》")
                return@setOnClickListener
            }
            startActivity<DeleteUserActivity>(
                "mine_info" to mineInfo
            )
        }
    }

    /**
     * Presenter failures are shown to the user as a toast.
     */
    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_delete_account
    }
}
