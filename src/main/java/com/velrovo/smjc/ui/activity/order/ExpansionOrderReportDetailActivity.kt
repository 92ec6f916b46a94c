/*
 * Presents an expansion order's detail and report detail as two tabs over one fl_fragment
 * container, starting on the tab named by the intent extra "type". The tabs and their listener are
 * set up before the fragments. From then on, taps and the switch event both change fragments only
 * through switchTab. mIndex records which entry of fragments is showing.
 */
package com.velrovo.smjc.ui.activity.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.presenter.expansion.ExpansionOrderReportPresenter
import com.velrovo.smjc.ui.fragment.order.ExpansionOrderDetailFragment
import com.velrovo.smjc.ui.fragment.order.ExpansionReportDetailFragment
import com.velrovo.smjc.view.expansion.ExpansionOrderReportDetailView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_expansion_order_report_detail.*
import org.greenrobot.eventbus.Subscribe

class ExpansionOrderReportDetailActivity : BaseActivity<ExpansionOrderReportDetailView, ExpansionOrderReportPresenter>() {
    override fun getLayoutId() = R.layout.activity_expansion_order_report_detail

    override fun init() {
        initImmersionBar(R.color.jb_order_status)
        // The tabs are created before initFragment, which selects one of them by position.
        initTab()
        initFragment()
    }

    override fun initData() {

    }

    override fun createPresenter() = ExpansionOrderReportPresenter()

    /**
     * The order and report fragments read the same order_id and order_from extras, defaulting to
     * 0.
     */
    private val orderFragment by lazy {
        ExpansionOrderDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("order_id", intent.getIntExtra("order_id", 0))
                putInt("order_from", intent.getIntExtra("order_from", 0))
            }
        }
    }

    private val reportFragment by lazy {
        ExpansionReportDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("order_id", intent.getIntExtra("order_id", 0))
                putInt("order_from", intent.getIntExtra("order_from", 0))
            }
        }
    }

    /**
     * Position 0 holds the order fragment and position 1 the report fragment, matching the tab
     * order in initTab.
     */
    private val fragments = arrayListOf<Fragment>()
    private var mIndex: Int = 0

    private fun initFragment() {
        fragments.add(orderFragment)
        fragments.add(reportFragment)
        // Only 0 and 1 are valid for type; other values throw on fragments[mIndex]. Setting mIndex
        // first means the listener call triggered by select() returns early, so only this
        // transaction adds the fragment.
        mIndex = intent.getIntExtra("type", 0)
        tabLayout.getTabAt(mIndex)?.select()
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_fragment, fragments[mIndex])
            .show(fragments[mIndex])
            .commit()
    }

    private fun switchTab(index: Int) {
        // Selecting the tab that is already visible runs no transaction.
        if (mIndex == index) return
        var fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(fragments[mIndex])

        // A fragment not yet added, such as the report fragment on the first switch from 0 to 1,
        // is added here; later visits just show it again.
        if (fragments[index].isAdded) {
            fragmentTransaction.show(fragments[index])
        } else {
            fragmentTransaction.add(R.id.fl_fragment, fragments[index])
                .show(fragments[index])
        }
        fragmentTransaction.commit()
        mIndex = index
    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("订单详情"))
        tabLayout.addTab(tabLayout.newTab().setText("报告详情"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                switchTab(tab!!.position)
            }
        })
    }

    @OnClick(R.id.back_bt)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_bt -> finish()
        }
    }

    @Subscribe
    fun onTabSwicthEvent(event: BaseEvent) {
        // Code EVENT_ORDER_REPORT_SWITCH selects the report tab, and the listener then switches fragments.
        if (event.eventCode == BaseEvent.EVENT_ORDER_REPORT_SWITCH) {
            tabLayout.getTabAt(1)?.select()
        }
    }
}
