/*
 * Shows an order's detail and its report detail as two tabs sharing the fl_fragment container,
 * opening on the tab given by the intent extra "type". init builds the tabs and their listener,
 * then initFragment adds the starting fragment. After that every tab change, whether from a tap or
 * from the switch event, runs through switchTab. The fragments list and mIndex keep the selected
 * tab and the visible fragment in step.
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
import com.velrovo.smjc.presenter.examine.ExamineOrderReportDetailPresenter
import com.velrovo.smjc.ui.fragment.order.ExamineOrderDetailFragment
import com.velrovo.smjc.ui.fragment.order.ExamineReportDetailFragment
import com.velrovo.smjc.view.examine.ExamineOrderReportDetailDetailView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_market_order_detail.*
import org.greenrobot.eventbus.Subscribe

class ExamineOrderReportDetailActivity : BaseActivity<ExamineOrderReportDetailDetailView, ExamineOrderReportDetailPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_market_order_detail
    }

    override fun init() {
        initImmersionBar(R.color.jb_order_status)
        // initTab runs first so that both tabs exist when initFragment selects one by position.
        initTab()
        initFragment()
    }

    override fun initData() {

    }

    override fun createPresenter(): ExamineOrderReportDetailPresenter {
        return ExamineOrderReportDetailPresenter()
    }

    override val myContext: Context by lazy { this }

    /**
     * Both fragments get the same order_id and order_from from the intent, and each is 0 when its
     * extra is missing.
     */
    private val orderFragment by lazy {
        ExamineOrderDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("order_id", intent.getIntExtra("order_id", 0))
                putInt("order_from", intent.getIntExtra("order_from", 0))
            }
        }
    }

    private val reportFragment by lazy {
        ExamineReportDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("order_id", intent.getIntExtra("order_id", 0))
                putInt("order_from", intent.getIntExtra("order_from", 0))
            }
        }
    }

    private val fragments = arrayListOf<Fragment>()
    private var mIndex: Int = 0

    private fun initFragment() {
        fragments.add(orderFragment)
        fragments.add(reportFragment)
        // type must be 0 or 1, since any other value makes fragments[mIndex] throw. mIndex is set
        // before select() so that the listener's switchTab call finds the same index and returns.
        mIndex = intent.getIntExtra("type", 0)
        tabLayout.getTabAt(mIndex)?.select()
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_fragment, fragments[mIndex])
            .show(fragments[mIndex])
            .commit()
    }

    private fun switchTab(index: Int) {
        if (mIndex == index) return
        var fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(fragments[mIndex])

        // Each fragment is added on its first visit and afterwards only hidden or shown, so it
        // keeps its state. For example, going 0, 1, 0 adds the report fragment once and then shows
        // the order fragment again.
        if (fragments[index].isAdded) {
            fragmentTransaction.show(fragments[index])
        } else {
            fragmentTransaction.add(R.id.fl_fragment, fragments[index])
                .show(fragments[index])
        }
        fragmentTransaction.commit()
        // mIndex changes only after the transaction is built, so the hide above targets the
        // fragment that was showing.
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
        // Event EVENT_ORDER_REPORT_SWITCH moves to the report tab. The selection reaches switchTab through the tab
        // listener.
        if (event.eventCode == BaseEvent.EVENT_ORDER_REPORT_SWITCH) {
            tabLayout.getTabAt(1)?.select()
        }
    }
}
