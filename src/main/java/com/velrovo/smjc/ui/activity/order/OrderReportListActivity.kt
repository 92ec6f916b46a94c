/*
 * Shows an order list and a report list on one screen, switched by the rd_order and rd_report
 * radio buttons in rg_list. initFragment gives both fragments the same argument bundle, picks the
 * starting page from the "type" extra and adds it. Later radio changes go through switchTab, which
 * also shows the sample report button only while the report list is visible. Tapping that button
 * opens RemotePDFActivity on a fixed sample PDF.
 */
package com.velrovo.smjc.ui.activity.order

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import androidx.fragment.app.Fragment

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.order.OrderReportListPresenter
import com.velrovo.smjc.ui.activity.RemotePDFActivity
import com.velrovo.smjc.ui.main.fragment.OrderListFragment
import com.velrovo.smjc.ui.main.fragment.ReportListFragment
import com.velrovo.smjc.view.order.OrderReportListView
import kotlinx.android.synthetic.main.activity_order_list.*

import org.jetbrains.anko.startActivity

/**
 * 订单列表
 */
class OrderReportListActivity : BaseActivity<OrderReportListView, OrderReportListPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override val myContext: Context by lazy { this }

    override fun createPresenter(): OrderReportListPresenter {
        return OrderReportListPresenter()
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initFragment()
    }

    private var mIndex = 0
    private val orderListFragment by lazy { OrderListFragment() }

    private val reportListFragment by lazy { ReportListFragment() }

    private val fragments= arrayListOf<Fragment>()
    private var type = 1
    private fun initFragment(){

        // One Bundle instance is shared as the arguments of both fragments; mainType falls back to
        // 1, while scroll and showType fall back to 0.
        val bundle = Bundle().apply {
            putInt("mainType", intent.getIntExtra("mainType", 1))
            putInt("scroll", intent.getIntExtra("scroll", 0))
            putInt("showType", intent.getIntExtra("showType", 0))
        }
        orderListFragment.arguments =bundle
        fragments.add(orderListFragment)

        reportListFragment.arguments =bundle
        fragments.add(reportListFragment)

        // With mainType 1 the report radio button is hidden, which leaves the order list as the
        // only page the user can select.
        type= intent.getIntExtra("mainType",0)
        if(type==1){
            rd_report.visibility= View.GONE
        }

        mIndex = intent.getIntExtra("type", 0)
        if(mIndex!=0){
            sampleReport.visibility= View.VISIBLE
        }else{
            sampleReport.visibility= View.GONE
        }
        // mIndex is already set here, so if checking the button fires onRadioCheck, switchTab sees
        // the same index and returns.
        rg_list.check(if (mIndex == 0) R.id.rd_order else R.id.rd_report)

        supportFragmentManager.beginTransaction().add(R.id.fl_main,fragments[mIndex]).show(fragments[mIndex]).commit()
    }

    private fun switchTab(position: Int) {
        if(mIndex == position)return
        // Hides the current page and adds the target only the first time it is needed; later
        // switches just show it again, so each fragment keeps its state.
        val beginTransaction = supportFragmentManager.beginTransaction().hide(fragments[mIndex])
        if(fragments[position].isAdded){
            beginTransaction.show(fragments[position])
        }else{
            beginTransaction.add(R.id.fl_main,fragments[position]).show(fragments[position])
        }
        beginTransaction.commit()
        mIndex = position
        if(mIndex==1){
            sampleReport.visibility= View.VISIBLE
        }else{
            sampleReport.visibility= View.GONE
        }
    }


    @OnClick(R.id.iv_back,R.id.sampleReport)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.sampleReport -> {
                val url = "https://files.example/od_monitor/2022-10-28/sample_report.pdf"
                // Passes the PDF location and the page title as the url and title extras.
                startActivity<RemotePDFActivity>(
                    "url" to url,
                    "title" to "示例报告"
                )
            }
        }
    }

    @OnCheckedChanged(R.id.rd_order, R.id.rd_report)
    fun onRadioCheck(view: RadioButton, isChanged: Boolean) {
        when (view.id) {
            // A change in the checked button calls this for both buttons, but only the newly
            // checked one has isChanged true, so switchTab runs once per change.
            R.id.rd_order-> if(isChanged) switchTab(0)
            R.id.rd_report->  if(isChanged) switchTab(1)
        }
    }

}
