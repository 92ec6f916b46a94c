/*
 * Shows a research order as an order detail page and a report detail page under a two-tab
 * TabLayout. init creates the tabs and their listener before initFragment picks the start page
 * from the "type" extra. Every later tab selection, whether from a touch or from a BaseEvent, ends
 * in switchTab. Both fragments receive order_id and order_from from the launching intent, and once
 * added they are only hidden and shown, never replaced.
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
import com.velrovo.smjc.presenter.order.ResearchOrderReportDetailPresenter
import com.velrovo.smjc.ui.fragment.order.ResearchOrderDetailFragment
import com.velrovo.smjc.ui.fragment.order.ResearchReportDetailFragment
import com.velrovo.smjc.view.order.ResearchOrderReportDetailDetailView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_market_order_detail.*

import org.greenrobot.eventbus.Subscribe

/**
 * 订单报告详情
 */
class ResearchOrderReportDetailActivity : BaseActivity<ResearchOrderReportDetailDetailView, ResearchOrderReportDetailPresenter>() {
    //当前tab索引位置
    private var mIndex = 0

    override val myContext: Context by lazy { this }

    override fun createPresenter(): ResearchOrderReportDetailPresenter {
        return ResearchOrderReportDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_market_order_detail
    }

    override fun initData() {
    }

    override fun init() {
        initImmersionBar(R.color.jb_order_status)
        initTab()
        initFragment()
    }

    private fun initFragment() {
        fragments.add(orderFragment)
        fragments.add(reportFragment)
        // Assigning mIndex before selecting the tab makes the resulting listener call to switchTab
        // return early, so only the transaction below adds the first page.
        mIndex = intent.getIntExtra("type",0)
        tabLayout.getTabAt(mIndex)?.select()
        supportFragmentManager.beginTransaction().add(R.id.fl_main,fragments[mIndex]).show(fragments[mIndex]).commit()
    }

    /**
     * Example: going from 0 to 1 hides page 0 and adds and shows page 1; going from 1 back to 0
     * hides page 1 and shows the already added page 0.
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
                // The tab position is used as the index into fragments: 0 for order detail and 1
                // for report detail.
                switchTab(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }


    private val orderFragment by lazy { ResearchOrderDetailFragment().apply {
        // Arguments are read from the intent the first time the fragment is used; absent extras
        // become 0.
        arguments = Bundle().apply {
            putInt("order_id", intent.getIntExtra("order_id", 0))
            putInt("order_from", intent.getIntExtra("order_from", 0))
        }
    } }



    private val reportFragment by lazy { ResearchReportDetailFragment().apply {
        arguments = Bundle().apply {
            putInt("order_id", intent.getIntExtra("order_id", 0))
            putInt("order_from", intent.getIntExtra("order_from", 0))
        }
    } }

    private val fragments by lazy { arrayListOf<Fragment>() }

    @OnClick(R.id.iv_back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
        }
    }

    //收到切换事件时选中报告详情tab
    @Subscribe
    fun onTabSwicthEvent(event: BaseEvent) {
        // Other event codes are ignored; selecting tab 1 reaches switchTab through the tab
        // listener.
        when (event.eventCode) {
            BaseEvent.EVENT_ORDER_REPORT_SWITCH -> {
                tabLayout.getTabAt(1)?.select()
            }
        }
    }

}
