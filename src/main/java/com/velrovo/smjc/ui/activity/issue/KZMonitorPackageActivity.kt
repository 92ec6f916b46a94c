/*
 * Hosts two fragments in one container and swaps them as the user picks a tab. It hides the
 * current fragment and shows or adds the other rather than replacing it. init builds the tabs
 * before adding the first fragment, and both fragments receive the same arguments bundle carrying
 * the isOutMax flag from the launching intent. mIndex records which fragment is visible, and
 * switchTab reads it to decide what to hide. The add button is visible only on the first tab and
 * opens KZPackagePackActivity.
 */
package com.velrovo.smjc.ui.activity.issue

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.issue.KZMonitorPackagePresenter
import com.velrovo.smjc.ui.activity.kanManager.KZMonitorFragment
import com.velrovo.smjc.ui.activity.kanManager.KZPackageFragment
import com.velrovo.smjc.view.issue.KZMonitorPackageView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_kzmonitor_package.*
import org.jetbrains.anko.startActivity

/**
 * Switches between the task list and the monitor list tabs.
 */
class KZMonitorPackageActivity : BaseActivity<KZMonitorPackageView, KZMonitorPackagePresenter>() {

    private val packageFragment: KZPackageFragment by lazy { KZPackageFragment() }
    private val monitorFragment: KZMonitorFragment by lazy { KZMonitorFragment() }
    private val fragments: ArrayList<Fragment> by lazy { arrayListOf<Fragment>() }
    /**
     * Index into fragments of the one currently shown; starting at 0 makes the package fragment
     * the one displayed at launch.
     */
    private var mIndex: Int = 0

    override fun createPresenter(): KZMonitorPackagePresenter {
        return KZMonitorPackagePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kzmonitor_package
    }

    override fun init() {
        initImmersionBar()
        initTab()
        initFragment()
    }

    private fun initFragment() {

        // A single Bundle is shared by both fragments; when the caller passed no isOutMax extra
        // the flag is false.
        val bundle = Bundle().apply {
            putBoolean(
                "isOutMax",
                intent.getBooleanExtra("isOutMax", false)
            )
        }

        packageFragment.arguments = bundle
        // Adding in this order puts packageFragment at index 0 and monitorFragment at 1, matching
        // the positions of the two tabs added in initTab.
        fragments.add(packageFragment)

        monitorFragment.arguments = bundle
        fragments.add(monitorFragment)

        // Only the fragment at mIndex is attached now; the other is added the first time its tab
        // is selected.
        supportFragmentManager.beginTransaction().run {
            add(R.id.container, fragments[mIndex]).run {
                show(fragments[mIndex])
            }
            commit()
        }
    }

    private fun switchTab(index: Int) {
        // Reselecting the visible index is a no-op, so the fragment is not hidden and reshown.
        if (mIndex == index) return

        supportFragmentManager.beginTransaction().run {
            hide(fragments[mIndex])

            // The isAdded check keeps a fragment from being added twice: the first switch from 0
            // to 1 adds monitorFragment, and a later switch back only shows it again.
            if (fragments[index].isAdded) {
                show(fragments[index])
            } else {
                add(R.id.container, fragments[index]).run {
                    show(fragments[index])
                }
            }
            commit()
        }
        // Updated after the transaction so the next switch hides the fragment that is now visible.
        mIndex = index

    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("任务列表"))
        tabLayout.addTab(tabLayout.newTab().setText("监播列表"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab position is used directly as the index into fragments.
                switchTab(tab!!.position)
                iv_add.visibility = if (tab.position == 0) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    @OnClick(value = [R.id.iv_add, R.id.iv_back])
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.iv_add -> {
                startActivity<KZPackagePackActivity>()
            }
        }
    }


}
