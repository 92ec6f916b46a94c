/*
 * Hosts two record fragments in one container and switches between them with hide and show. Each
 * fragment is added once and keeps its state while hidden. init adds the fragment picked by the
 * type extra, and the tab listener calls switchTab, which tracks the visible index in mIndex.
 */
package com.velrovo.smjc.ui.activity.task

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.task.TaskMyProfitPresenter
import com.velrovo.smjc.ui.fragment.task.TaskCashRecordFragment
import com.velrovo.smjc.ui.fragment.task.TaskRevenueRecordFragment
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskMyProfitView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_task_my_profit.*
import org.jetbrains.anko.find

/**
 * My profit: revenue records (tab 0, the way to cash-out and binding Alipay) and cash records
 * (tab 1). The "type" extra picks the tab shown first.
 */
class TaskMyProfitActivity : BaseActivity<TaskMyProfitView, TaskMyProfitPresenter>(),
    ToolBarManager, TaskMyProfitView {

    private val fragments by lazy { arrayListOf<Fragment>(TaskRevenueRecordFragment(), TaskCashRecordFragment()) }
    private var mIndex = 0

    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolBar) }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): TaskMyProfitPresenter {
        return TaskMyProfitPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_my_profit
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("我的收益")
        // The value indexes fragments directly, so only 0 and 1 work; any other value throws
        // IndexOutOfBoundsException.
        mIndex = intent.getIntExtra("type", 0)
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, fragments[mIndex])
            .show(fragments[mIndex])
            .commit()
        // Each tab is added already selected when it matches mIndex, so the highlighted tab agrees
        // with the fragment shown.
        tabLayout.addTab(tabLayout.newTab().setText("收益记录"), mIndex == 0)
        tabLayout.addTab(tabLayout.newTab().setText("提现记录"), mIndex == 1)
        // The listener is attached only after both tabs exist, so the initial selection does not
        // call switchTab.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                switchTab(tab?.position ?: 0)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun switchTab(index: Int) {
        // Reselecting the visible index does nothing; otherwise the current fragment is hidden
        // before the other is shown.
        if (mIndex == index) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragments[mIndex])
        // The other fragment is added on its first selection only, because adding a fragment that
        // is already added throws.
        if (fragments[index].isAdded) {
            transaction.show(fragments[index])
        } else {
            transaction.add(R.id.fl_container, fragments[index]).show(fragments[index])
        }
        transaction.commit()
        mIndex = index
    }
}
