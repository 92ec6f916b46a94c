/*
 * Shows a contact screen: once the layout is set, ImmersionBar styles the status bar,
 * ToolBarManager sets up the titled toolbar, and CommonUtil fills the version label. Tapping the
 * phone entry passes a fixed number and the shared tip dialog to CommonUtil.callPhone. Tapping the
 * WeChat entry copies a fixed ID, and the copy callback shows a toast.
 */
package com.velrovo.smjc.ui.main.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velrovo.smjc.R
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

class LinkWeActivity : AppCompatActivity(), ToolBarManager {
    /**
     * This is created in onCreate before the phone listener is attached, so the !! in that
     * listener relies on onCreate having run.
     */
    private var tipDialog: PermissionTipDialog? = null

    /**
     * The lazy lookup defers findViewById until first use, which must come after setContentView.
     */
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    /**
     * The toolbar's back action simply closes this screen.
     */
    override fun backClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_we)
        ImmersionBar.with(this).apply {
            this@LinkWeActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
            init()
        }
        initBaseToolBar("联系我们")
        tipDialog = PermissionTipDialog(this, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog, 0.8)
        findViewById<TextView>(R.id.tv_version_code).setText("十目监测V${CommonUtil.getVersionName(this)}")
        findViewById<View>(R.id.tv_phone).setOnClickListener(View.OnClickListener { v: View? ->
            CommonUtil.callPhone(
                this,
                "4000123456", tipDialog!!
            )
        })
        findViewById<View>(R.id.tv_wx).setOnClickListener { v ->
            ClipboardUtil.copy(
                this,
                "demo_wechat_id"
            ) {
                Toast.makeText(
                    this,
                    "微信号已复制",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
