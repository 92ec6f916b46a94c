/*
 * Hosts two monitor fragments under a tab bar and keeps the visible fragment matched to the
 * selected tab. init creates the toolbar, tabs and fragments, and attaches the tab listener last.
 * The intent's "type" extra chooses the starting tab. Later taps go through switchTab, which hides
 * the current fragment and adds the target only when it is first needed.
 */
package com.velrovo.smjc.ui.activity.monitor

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.MonitorEvent
import com.velrovo.smjc.presenter.monitor.MMonitorListPresenter
import com.velrovo.smjc.ui.activity.brand.BrandSearchActivity
import com.velrovo.smjc.ui.main.fragment.MonitorListFragment
import com.velrovo.smjc.ui.main.fragment.MonitorStateFragment
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.monitor.MMonitorListView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_monitor_list.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 *@Description: 监控列表
 */
class MMonitorListActivity : BaseActivity<MMonitorListView, MMonitorListPresenter>(), ToolBarManager {

    override fun backClick(view: View) {
        finish()
    }

    /**
     * Only the add menu item is handled, and it opens brand search; any other id is ignored.
     */
    override fun onMenuItemClick(itemId: Int) {
        if (R.id.add == itemId)
            startActivity<BrandSearchActivity>()
    }

    override fun createPresenter(): MMonitorListPresenter {
        return MMonitorListPresenter()
    }

    private val listFragment by lazy {
        MonitorListFragment()
    }

    private val stateFragment by lazy {
        MonitorStateFragment()
    }

    /**
     * Fragments are kept in tab order, so an index here equals a tab position: 0 is the state
     * fragment and 1 is the list fragment.
     */
    private val fragments by lazy {
        ArrayList<Fragment>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monitor_list
    }

    /**
     * Index of the fragment currently shown; it starts at 0 and is overwritten from the intent in
     * initFragment.
     */
    private var mIndex = 0;

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolBar)
    }

    override val myContext: Context by lazy {
        this
    }

    override fun isBindEventBus(): Boolean {
        return true
    }

    /**
     * Order matters: the tabs must exist before initFragment selects one, and initListener comes
     * last so setup selections never call switchTab before any fragment is added.
     */
    override fun init() {
        initMonitorListToolBar()
        initImmersionBar(R.color.white)
        initTabLayout()
        initFragment()
        initListener()
    }

    private fun initFragment() {
        fragments.add(stateFragment)
        fragments.add(listFragment)
        // "type" must be 0 or 1 because it indexes fragments; a missing extra gives 0.
        mIndex = intent.getIntExtra("type", 0)
        val tab = tabLayout.getTabAt(mIndex)
        tab?.apply {
            select()
        }
        // Only the starting fragment is added here; switchTab adds the other one when it is first
        // selected.
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.nav_host_fragment, fragments[mIndex])
            .show(fragments[mIndex])
            .commit()
    }

    /**
     * 切换fragment
     */
    private fun switchTab(index: Int) {
        if (mIndex == index) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.hide(fragments[mIndex])
        // For example, with type 1 and a tap on tab 0: the list fragment is hidden, the state
        // fragment is added and shown, and mIndex becomes 0. Tapping tab 1 again only shows the
        // list fragment, which is already added.
        if (fragments[index].isAdded) {
            ft.show(fragments[index])
        } else {
            ft.add(R.id.nav_host_fragment, fragments[index])
                .show(fragments[index])
        }
        ft.commit()
        mIndex = index
    }


    private fun initTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText("监控动态"))
        tabLayout.addTab(tabLayout.newTab().setText("监控列表"))
        // mIndex is still 0 at this point, so the first tab is selected; initFragment then
        // reselects from the intent.
        val tab = tabLayout.getTabAt(mIndex)
        tab?.apply {
            select()
        }
    }

    private fun initListener() {
        tabLayout.addOnTabSelectedListener(
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(p0: TabLayout.Tab?) {
                switchTab(p0!!.position)
            }
        })
    }

    /**
     * The event's contents are not read; any MonitorEvent sets both tab titles back to their fixed
     * labels.
     */
    @Subscribe
    fun onMonitorNumEvent(event: MonitorEvent) {
        tabLayout.getTabAt(0)?.text = "监控动态"
        tabLayout.getTabAt(1)?.text = "监控列表"
    }
}
