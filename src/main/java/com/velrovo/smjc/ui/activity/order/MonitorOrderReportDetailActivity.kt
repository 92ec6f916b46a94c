/*
 * Shows one order as two switchable pages, an order detail fragment and a report detail fragment,
 * under a two-tab TabLayout. init builds the tabs and their listener, then fills the fragment list
 * and shows the page chosen by the "type" extra. After that, every tab selection goes through
 * switchTab, whether it comes from a touch or from a BaseEvent. Both fragments get the same
 * order_id, order_from and page extras from the launching intent. Once a fragment is added it is
 * kept alive and only hidden and shown.
 */
package com.velrovo.smjc.ui.activity.order

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.presenter.order.MonitorOrderReportDetailPresenter
import com.velrovo.smjc.ui.fragment.order.MonitorOrderDetailFragment
import com.velrovo.smjc.ui.fragment.order.MonitorReportDetailFragment
import com.velrovo.smjc.view.order.MonitorOrderReportDetailDetailView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_monitor_order_detail.*

import org.greenrobot.eventbus.Subscribe

/**
 * 订单报告详情
 */
class MonitorOrderReportDetailActivity : BaseActivity<MonitorOrderReportDetailDetailView, MonitorOrderReportDetailPresenter>() {
    //当前tab索引位置
    private var mIndex = 0
    
    override fun createPresenter(): MonitorOrderReportDetailPresenter {
        return MonitorOrderReportDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monitor_order_detail
    }

    override val myContext: Context by lazy { this }

    override fun initData() {
    }


    /**
     * initTab must run before initFragment so that the listener exists when initFragment selects
     * the starting tab.
     */
    override fun init() {
        initImmersionBar(R.color.jb_order_status)
        initTab()
        initFragment()
    }

    private fun initFragment() {
        fragments.add(orderDetailFragment)
        fragments.add(reportDetailFragment)
        // mIndex is set before the tab is selected, so for type 1 the listener's call to
        // switchTab(1) returns at once and the transaction below is the only one that adds a
        // fragment.
        mIndex = intent.getIntExtra("type",0)
        tabLayout.getTabAt(mIndex)?.select()
        supportFragmentManager.beginTransaction().add(R.id.fl_main,fragments[mIndex]).show(fragments[mIndex]).commit()
    }

    /**
     * Adds a fragment only the first time it is shown and afterwards just toggles visibility. For
     * example, going from 0 to 1 hides page 0 and adds page 1; a later switch from 1 to 0 hides
     * page 1 and shows the already added page 0.
     */
    private fun switchTab(index:Int){
        if(mIndex == index)return
        val beginTransaction = supportFragmentManager.beginTransaction().hide(fragments[mIndex])
        if(fragments[index].isAdded){
            beginTransaction.show(fragments[index])
        }else{
            beginTransaction.add(R.id.fl_main,fragments[index]).show(fragments[index])
        }
        beginTransaction.commit()
        mIndex = index
    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("订单详情"))
        tabLayout.addTab(tabLayout.newTab().setText("报告详情"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                switchTab(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }


    //订单详情
    private val orderDetailFragment by lazy { MonitorOrderDetailFragment().apply {
        // Built on first access, which happens in initFragment; missing int extras become 0 and a
        // missing page extra is stored as null.
        arguments = Bundle().apply {
            putInt("order_id", intent.getIntExtra("order_id", 0))
            putInt("order_from", intent.getIntExtra("order_from", 0))
            putString("page", intent.getStringExtra("page"))
        }
    } }

    //报告详情
    private val reportDetailFragment by lazy { MonitorReportDetailFragment().apply {
        arguments = Bundle().apply {
            putInt("order_id", intent.getIntExtra("order_id", 0))
            putInt("order_from", intent.getIntExtra("order_from", 0))
            putString("page", intent.getStringExtra("page"))
        }
    } }

    /**
     * Index 0 is the order page and index 1 the report page, matching the tab order set up in
     * initTab.
     */
    private val fragments = arrayListOf<Fragment>()

    @OnClick(R.id.iv_back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
        }
    }


    //收到切换事件时选中报告详情tab
    @Subscribe
    fun onTabSwicthEvent(event: BaseEvent) {
        // Only EVENT_ORDER_REPORT_SWITCH is acted on; selecting tab 1 triggers the tab listener,
        // which switches the page.
        when (event.eventCode) {
            BaseEvent.EVENT_ORDER_REPORT_SWITCH -> {
                tabLayout.getTabAt(1)?.select()
            }
        }
    }
}
