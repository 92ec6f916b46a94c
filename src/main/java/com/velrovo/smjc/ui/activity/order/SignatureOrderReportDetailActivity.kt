/*
 * Hosts an order detail fragment and a report detail fragment in one container, switched by a
 * two-tab TabLayout. Both fragments get the same order_id and order_from from the launching
 * intent, and the intent's "type" extra picks the starting tab. init builds the tabs before the
 * fragments, so selecting the starting tab goes through the listener. Later tab changes hide the
 * shown fragment and show or add the other, so both stay alive.
 */
package com.velrovo.smjc.ui.activity.order

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.presenter.signature.SignatureOrderReportDetailPresenter
import com.velrovo.smjc.ui.fragment.order.SignatureOrderDetailFragment
import com.velrovo.smjc.ui.fragment.order.SignatureReportDetailFragment
import com.velrovo.smjc.view.signature.SignatureOrderReportDetailView
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_signature_order_report.*

import org.greenrobot.eventbus.Subscribe

class SignatureOrderReportDetailActivity :
    BaseActivity<SignatureOrderReportDetailView, SignatureOrderReportDetailPresenter>() {
    /**
     * Index into fragments of the fragment now shown: 0 is order and 1 is report, the same order
     * as the tabs in initTab.
     */
    private var mIndex = 0
    /**
     * Built on first use, after the intent is available; an absent extra reaches the fragment as
     * 0.
     */
    private val orderFragment: SignatureOrderDetailFragment by lazy {
        SignatureOrderDetailFragment().apply {
            arguments = Bundle().apply {
                this.putInt("order_id", intent.getIntExtra("order_id", 0))
                this.putInt("order_from", intent.getIntExtra("order_from", 0))
            }
        }
    }
    private val reportFragment: SignatureReportDetailFragment by lazy {
        SignatureReportDetailFragment().apply {
            arguments = Bundle().apply {
                this.putInt("order_id", intent.getIntExtra("order_id", 0))
                this.putInt("order_from", intent.getIntExtra("order_from", 0))
            }
        }
    }
    private val fragments: ArrayList<Fragment> by lazy { arrayListOf<Fragment>() }
    override fun createPresenter() = SignatureOrderReportDetailPresenter()
    override fun init() {
        initImmersionBar(R.color.jb_order_status)
        initTab()
        initFragment()
    }
    private fun initFragment() {
        fragments.add(orderFragment)
        fragments.add(reportFragment)
        // mIndex is set before the tab is selected, so the listener's switchTab call sees the same
        // index and returns early, and the add below stays the only transaction; for type 0 the
        // first tab is already selected and no listener call happens.
        mIndex = intent.getIntExtra("type", 0)
        tabLayout.getTabAt(mIndex)?.select()
        supportFragmentManager.beginTransaction().apply {
            this.add(R.id.fragmentContainer, fragments[mIndex])
            this.show(fragments[mIndex])
            this.commit()
        }
    }
    private fun switchTab(index: Int) {
        // Picking the current index does nothing, which also keeps a fragment from being added
        // twice.
        if (mIndex == index) return
        supportFragmentManager.beginTransaction().apply {
            hide(fragments[mIndex])
            // Hiding instead of replacing keeps each fragment's view and state; whichever fragment
            // was not shown at start is added on its first visit.
            if (fragments[index].isAdded) {
                show(fragments[index])
            } else {
                add(R.id.fragmentContainer, fragments[index])
                show(fragments[index])
            }
            commit()
        }
        mIndex = index
    }
    private fun initTab() {
        tabLayout.run {
            addTab(tabLayout.newTab().setText("订单详情"))
            addTab(tabLayout.newTab().setText("报告详情"))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab position doubles as the fragments index because tabs and fragments are
                    // added in the same order.
                    switchTab(tab!!.position)
                }

            })
        }
    }
    @OnClick(R.id.tvBack)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tvBack -> finish()
        }
    }

    @Subscribe
    fun onTabSwicthEvent(event: BaseEvent) {
        // Event code EVENT_ORDER_REPORT_SWITCH jumps to the report tab; selecting it runs switchTab through the tab
        // listener.
        if (event.eventCode == BaseEvent.EVENT_ORDER_REPORT_SWITCH) {
            tabLayout.getTabAt(1)?.select()
        }
    }

    override fun getLayoutId() = R.layout.activity_signature_order_report
    override fun initData() {

    }
}
