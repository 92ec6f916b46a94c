/*
 * Shows a self-service fragment and a quick fragment under two tabs, with buttons to close the
 * screen and to open a web page. Each fragment is first looked up by tag in the fragment manager
 * and created only if absent, so instances the manager already holds are reused rather than
 * duplicated. initFragment makes the self fragment visible, and tab taps go through switchTab by
 * tag string, which adds the quick fragment on first use.
 */
package com.velrovo.smjc.ui.activity.monitor

import android.content.Context
import android.view.View
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.monitor.MonitorServicePresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.fragment.monitor.MonitorQuickFragment
import com.velrovo.smjc.ui.fragment.monitor.MonitorSelfFragment
import com.velrovo.smjc.view.monitor.MonitorServiceView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_monitor_service.*
import org.jetbrains.anko.startActivity

/**
 *@Description: 监控服务
 */

class MonitorServiceActivity : BaseActivity<MonitorServiceView, MonitorServicePresenter>() {

    /**
     * lazy defers the tag lookup until first use; the safe cast falls back to a new instance when
     * no fragment has that tag or it has another type.
     */
    private val selfFragment: MonitorSelfFragment by lazy {
        supportFragmentManager.findFragmentByTag("monitor_self") as? MonitorSelfFragment ?: MonitorSelfFragment()
    }
    private val quickFragment: MonitorQuickFragment by lazy {
        supportFragmentManager.findFragmentByTag("monitor_quick") as? MonitorQuickFragment ?: MonitorQuickFragment()
    }
    override val myContext: Context by lazy {
        this
    }

    override fun createPresenter(): MonitorServicePresenter {
        return MonitorServicePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monitor_service
    }

    override fun init() {
        initImmersionBar(R.color.colorPrimary)
        initTab()
        initFragment()
    }

    /**
     * The self fragment is added only if it is not already attached, and the quick one is hidden
     * if present, so the self fragment ends up visible whatever the manager already held.
     */
    private fun initFragment() {
        val ft = supportFragmentManager.beginTransaction()
        if (!selfFragment.isAdded) {
            ft.add(R.id.nav_host_fragment, selfFragment, "monitor_self")
        }
        if (quickFragment.isAdded) {
            ft.hide(quickFragment)
        }
        ft.show(selfFragment)
            .commit()
    }


    /**
     * 切换fragment
     */
    private fun switchTab(type: String) {
        val ft = supportFragmentManager.beginTransaction()
        // A type matching neither tag skips both branches and commits an empty transaction.
        if (type == "monitor_self") {
            if (quickFragment.isAdded) {
                ft.hide(quickFragment)
            }
            ft.show(selfFragment)
        } else if (type == "monitor_quick") {
            // initFragment has already added the self fragment, so it is hidden here without an
            // isAdded check.
            ft.hide(selfFragment)
            if (!quickFragment.isAdded) {
                ft.add(R.id.nav_host_fragment, quickFragment, "monitor_quick")
                    .show(quickFragment)
            } else {
                ft.show(quickFragment)
            }

        }
        ft.commit()
    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("自助下单"))
        tabLayout.addTab(tabLayout.newTab().setText("快捷下单"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Position 0 maps to the self tag, and every other position maps to the quick tag.
                switchTab(
                    if (p0!!.position == 0) {
                        "monitor_self"
                    } else {
                        "monitor_quick"
                    }
                )
            }
        })
    }

    @OnClick(
        R.id.close,
        R.id.lookWeb
    )

    /**
     * close finishes the activity; lookWeb opens WebViewActivity with the page address in its
     * "url" extra.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.close -> {
                finish()
            }
            R.id.lookWeb -> {
                startActivity<WebViewActivity>("url" to "https://api.monitor-app.example/h5/124.html")
            }
        }
    }


}
