/*
 * Switches between two fragments sharing one container, driven by a two-tab strip. The self
 * fragment is added and shown when the screen is set up, and the quick fragment is added only the
 * first time its tab is picked. Later switches hide one fragment and show the other instead of
 * replacing it, so both keep their views and state. The back icon closes the screen, and the
 * banner opens WebViewActivity with a fixed page address.
 */
package com.velrovo.smjc.ui.activity.market

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.market.MarketReseachPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.fragment.market.MarketQuickFragment
import com.velrovo.smjc.ui.fragment.market.MarketSelfFragment
import com.velrovo.smjc.view.market.MarketResearchView
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_market_research.*

import org.jetbrains.anko.startActivity

class MarketResearchActivity : BaseActivity<MarketResearchView, MarketReseachPresenter>(), MarketResearchView {

    private val selfFragment by lazy {
        MarketSelfFragment()
    }

    private val quickFragment by lazy {
        MarketQuickFragment()
    }

    override fun createPresenter() = MarketReseachPresenter()

    override fun getLayoutId(): Int = R.layout.activity_market_research

    override fun init() {
        initImmersionBar(R.color.market_status)
        initTab()
        initFragment()
        onClick()
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Adding the self fragment here lets it show before any tab event has fired.
        transaction.add(R.id.container, selfFragment).show(selfFragment).commit()
    }

    /**
     * Only "market_self" and "market_quick" are handled, and any other value commits an empty
     * transaction.
     */
    private fun switchTab(type: String) {
        val transaction = supportFragmentManager.beginTransaction()
        if (type == "market_self") {
            // The check is needed because the quick fragment may never have been added, for
            // example before the second tab has been chosen.
            if (quickFragment.isAdded) {
                transaction.hide(quickFragment)
            }
            transaction.show(selfFragment)
        } else if (type == "market_quick") {
            transaction.hide(selfFragment)
            // The quick fragment is only added the first time it is shown
            if (!quickFragment.isAdded) {
                transaction.add(R.id.container, quickFragment).show(quickFragment)
            } else {
                transaction.show(quickFragment)
            }
        }
        transaction.commit()
    }


    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("自助下单"))
        tabLayout.addTab(tabLayout.newTab().setText("快捷下单"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Position 0 maps to the self fragment and any other position maps to the quick
                // fragment, so a third tab would also show the quick one.
                switchTab(if (p0!!.position == 0) "market_self" else "market_quick")
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })
    }

    fun onClick() {
        iv_back.setOnClickListener {
            finish()
        }
        layout_banner.setOnClickListener {
            startActivity<WebViewActivity>("url" to "https://h5.example/h5/125.html")
        }
    }


}
