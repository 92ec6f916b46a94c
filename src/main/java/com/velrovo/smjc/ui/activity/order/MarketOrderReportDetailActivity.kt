/*
 * Displays a market order's detail and report detail as two tabs over fl_fragment, opening on the
 * tab given by the intent extra "type". Fragments are tagged when they are added. After the
 * activity is recreated, the lazy properties therefore pick up the fragments the fragment manager
 * restored instead of building new ones. initFragment then hides every restored fragment except
 * the current one, and switchTab handles all later tab changes from taps or the switch event.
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
import com.velrovo.smjc.presenter.order.MarketOrderReportDetailPresenter
import com.velrovo.smjc.ui.fragment.order.MarketOrderDetailFragment
import com.velrovo.smjc.ui.fragment.order.MarketReportDetailFragment
import com.velrovo.smjc.view.order.MarketOrderReportDetailDetailView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_market_order_detail.*
import org.greenrobot.eventbus.Subscribe

class MarketOrderReportDetailActivity : BaseActivity<MarketOrderReportDetailDetailView, MarketOrderReportDetailPresenter>() {
    override val myContext: Context by lazy { this }

    override fun getLayoutId() = R.layout.activity_market_order_detail

    override fun init() {
        initImmersionBar(R.color.jb_order_status)
        // initTab must come first so that initFragment can select a tab by position.
        initTab()
        initFragment()
    }

    override fun initData() {

    }

    override fun createPresenter() = MarketOrderReportDetailPresenter()

    private val orderDetailFragment by lazy {
        // A tagged fragment already in the manager is reused. Otherwise a new one gets order_id
        // and order_from from the intent, each 0 when missing.
        supportFragmentManager.findFragmentByTag(fragmentTags[0]) as? MarketOrderDetailFragment
            ?: MarketOrderDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("order_id", intent.getIntExtra("order_id", 0))
                putInt("order_from", intent.getIntExtra("order_from", 0))
            }
        }
    }
    
    private val reportDetailFragment by lazy { 
        supportFragmentManager.findFragmentByTag(fragmentTags[1]) as? MarketReportDetailFragment
            ?: MarketReportDetailFragment().apply { 
            arguments = Bundle().apply { 
                putInt("order_id", intent.getIntExtra("order_id", 0))
                putInt("order_from", intent.getIntExtra("order_from", 0))
            } 
        }
    }

    private val fragments = arrayListOf<Fragment>()
    /**
     * The tag at each index names the fragment at the same index in fragments, and the tab order
     * matches as well.
     */
    private val fragmentTags = arrayOf("order_detail", "report_detail")
    private var mIndex: Int = 0

    private fun initFragment() {
        fragments.add(orderDetailFragment)
        fragments.add(reportDetailFragment)
        // type must be 0 or 1, or fragments[mIndex] throws. Because mIndex is set before select(),
        // the listener's switchTab sees no change and returns.
        mIndex = intent.getIntExtra("type", 0)
        tabLayout.getTabAt(mIndex)?.select()
        val transaction = supportFragmentManager.beginTransaction()
        // The restored fragments may include the one that was showing before recreation. Hiding
        // all but fragments[mIndex] leaves only the starting tab visible.
        fragments.filter { it.isAdded && it != fragments[mIndex] }.forEach { transaction.hide(it) }
        // A restored fragment is only shown, because adding an already added fragment again
        // throws.
        if (fragments[mIndex].isAdded) {
            transaction.show(fragments[mIndex])
        } else {
            transaction.add(R.id.fl_fragment, fragments[mIndex], fragmentTags[mIndex])
                .show(fragments[mIndex])
        }
        transaction.commit()
    }

    private fun switchTab(index: Int) {
        if (mIndex == index) return
        var fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(fragments[mIndex])

        if (fragments[index].isAdded) {
            fragmentTransaction.show(fragments[index])
        } else {
            // The tag passed to add lets findFragmentByTag find this fragment after recreation.
            fragmentTransaction.add(R.id.fl_fragment, fragments[index], fragmentTags[index])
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
        // Event EVENT_ORDER_REPORT_SWITCH jumps to the report tab, and the tab listener performs the fragment switch.
        if (event.eventCode == BaseEvent.EVENT_ORDER_REPORT_SWITCH) {
            tabLayout.getTabAt(1)?.select()
        }
    }
}
