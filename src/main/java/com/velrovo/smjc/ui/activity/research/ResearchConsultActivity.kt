/*
 * Shows two research ordering fragments in one container and switches between them by tab. init
 * colours the status bar, builds the tabs, then adds and shows the self fragment. Tab position 0
 * maps to the self fragment and any other position to the quick fragment. Fragments are hidden and
 * shown, never replaced, so each keeps its state.
 */
package com.velrovo.smjc.ui.activity.research

import android.view.View

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.reseach.ResearchConsultPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.fragment.research.ResearchQuickFragment
import com.velrovo.smjc.ui.fragment.research.ResearchSelfFragment
import com.velrovo.smjc.view.research.ResearchConsultView
import com.google.android.material.tabs.TabLayout

import butterknife.OnClick

import kotlinx.android.synthetic.main.activity_reseach_consult.*

import org.jetbrains.anko.startActivity

class ResearchConsultActivity : BaseActivity<ResearchConsultView, ResearchConsultPresenter>() {
    override fun createPresenter() = ResearchConsultPresenter()

    /**
     * Lazy single instances, so every switch reuses the same fragment objects.
     */
    private val selfFragment by lazy { ResearchSelfFragment() }
    private val quickFragment by lazy { ResearchQuickFragment() }

    override fun init() {
        initImmersionBar(R.color.colorPrimary)
        initTab()
        initFragment()
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment, selfFragment)
            .show(selfFragment)
            .commit()
    }

    private fun switchTab(type: String) {
        val tran = supportFragmentManager.beginTransaction()
        when (type) {
            "research_self" -> {
                // The quick fragment is unattached until its tab is first opened, so hiding it
                // before then is skipped.
                if (quickFragment.isAdded) {
                    tran.hide(quickFragment)
                }
                tran.show(selfFragment)
            }
            "research_quick" -> {
                tran.hide(selfFragment)
                // The quick fragment is only added the first time its tab is opened
                if (!quickFragment.isAdded) {
                    tran.add(R.id.fragment, quickFragment).show(quickFragment)
                } else {
                    tran.show(quickFragment)
                }
            }
        }
        // A type matching neither branch commits an empty transaction.
        tran.commit()
    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("自助下单"))
        tabLayout.addTab(tabLayout.newTab().setText("快捷下单"))
        // The listener is registered after both tabs exist, so selecting the first tab
        // automatically does not reach switchTab; initFragment shows the self fragment instead.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // For example, position 1 gives "research_quick"; a null tab throws here.
                switchTab(if (p0!!.position == 0) "research_self" else "research_quick")
            }

        })
    }

    override fun getLayoutId() = R.layout.activity_reseach_consult

    /**
     * Butterknife routes both views here; any other id does nothing.
     */
    @OnClick(R.id.iv_back, R.id.tvProtocol)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tvProtocol -> startActivity<WebViewActivity>("url" to "https://app.example/h5/126.html")
        }
    }
}
