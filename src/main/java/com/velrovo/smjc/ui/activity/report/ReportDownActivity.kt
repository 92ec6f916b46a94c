/*
 * Shows a report download screen where the user picks a report format and enters an email. The
 * is_vip extra read in initData decides both how the action button looks and what a tap on it
 * does. A non-member is sent to the VIP signup screen. A member's tap goes through onLogin(7),
 * which asks the presenter to create the report. A successful request shows the prompt dialog, and
 * any click in that dialog opens the report order list.
 */
package com.velrovo.smjc.ui.activity.report

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.presenter.report.ReportDownPresenter
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.report.ReportDownView
import com.velrovo.smjc.widget.dialog.ReportCreateDialog
import com.velrovo.smjc.widget.views.ClearEditTextView

/**
 * @method 报告下载Activity
 */
class ReportDownActivity : BaseActivity<ReportDownView, ReportDownPresenter>(), ToolBarManager,
    ReportDownView, OnDialogClickListener<String> {

    override val toolBar: Toolbar by lazy {
        findViewById(R.id.tool_bar)
    }

    override val myContext: Context by lazy {
        this
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): ReportDownPresenter {
        return ReportDownPresenter()
    }

    /**
     * 是否已开通会员
     */
    private var isVip = 0

    override fun init() {
        initImmersionBar(R.color.white)
        initReportDownToolBar()
    }

    override fun initData() {
        // A missing extra defaults to 0 and is treated as a non-member; any nonzero value counts
        // as a member.
        isVip = intent.getIntExtra("is_vip", 0)
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift between
        // the two states.
        findViewById<TextView>(R.id.tv_vip_tip).visibility = if (isVip == 0) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tv_action).text = if (isVip == 0) "立即开通" else "下载报告"
        findViewById<TextView>(R.id.tv_action).setTextColor(Color.parseColor(if (isVip == 0) "#61481C" else "#ffffff"))
        findViewById<TextView>(R.id.tv_action).setBackgroundResource(
            if (isVip == 0) R.drawable.shape_report_open else R.drawable.shape_report_download)
    }

    /**
     * 报告生成提示弹窗
     */
    private val reportCreateDialog: ReportCreateDialog by lazy {
        // Created on first use and shown by onCreateSuccess once the report request succeeds.
        ReportCreateDialog(this, this)
    }

    @OnClick(R.id.tv_action)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_action -> {
                // 非会员先去开通会员；会员直接生成报告（请求同 onLogin(7)）
                if (isVip == 0) startActivity(Intent(this, VipServiceActivity::class.java)) else onLogin(7)
            }
        }
    }

    override fun onFailed(error: String) {
    }

    /**
     * The message is ignored, and the same lazily created dialog is shown again on each success.
     */
    override fun onCreateSuccess(msg: String) {
        reportCreateDialog.show()
    }

    /**
     * Passes the same code 7 that onLogin handles, so the report request is sent again.
     */
    override fun onRefreshToken() {
        login(7)
    }

    /**
     * 登录回调，重新登录后生成报告
     */
    override fun onLogin(code: Int) {
        when (code) {
            7 -> {
                val goodsName = intent.getStringExtra("goods_name")
                val email= findViewById<ClearEditTextView>(R.id.edt_email)
                // With the PDF button checked this gives "1"; any other choice, including none
                // checked (-1), gives "2".
                val reportType =if (findViewById<RadioGroup>(R.id.rg_report_type).checkedRadioButtonId== R.id.rd_report_pdf) "1" else "2"
                // The !! throws if the intent carries no "goods_name". The email is sent as typed,
                // with no check here.
                mPresenter.createOrderReport(goodsName!!,email.text.toString(),reportType)
            }
        }
    }

    /**
     * Every click opens the list, whatever the type, data or position.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        startActivity(Intent(this,OrderReportListActivity::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_down
    }
}
