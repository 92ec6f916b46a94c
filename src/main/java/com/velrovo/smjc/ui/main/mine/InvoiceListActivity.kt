/*
 * Shows two invoice fragments in one container, chosen by a two-tab bar, and switches between them
 * by hiding and showing instead of replacing them. init sets up the toolbar, then builds both
 * fragments with one shared argument Bundle, then registers the tabs. initFragment must run before
 * initTab, because tab selection indexes into fragments. mIndex holds the visible position that
 * switchTab compares and updates.
 */
package com.velrovo.smjc.ui.main.mine

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.presenter.mine.InvoiceListpresenter
import com.velrovo.smjc.ui.fragment.invoice.InvoiceApplyListFragment
import com.velrovo.smjc.ui.fragment.invoice.InvoiceRecordListFragment
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.mine.InvoiceListView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_invoice_list.*

/**
 * @Description: 发票列表
 */
class InvoiceListActivity : BaseActivity<InvoiceListView, InvoiceListpresenter>(), ToolBarManager {
    override val toolBar by lazy { findViewById<Toolbar>(R.id.toolBar) }
    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): InvoiceListpresenter {
        return InvoiceListpresenter()
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("发票列表")
        initFragment()
        initTab()
    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("发票申请"))
        tabLayout.addTab(tabLayout.newTab().setText("发票记录"))
        // The listener is attached after both tabs exist, so selecting the first tab automatically
        // does not reach switchTab.
        tabLayout.addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                switchTab(tab!!.position)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
        })
    }

    private fun initFragment() {
        var bundle = Bundle()
        // Both fragments receive the same Bundle, with "type" falling back to 1 when the launching
        // intent has no such extra.
        bundle.putInt("type",intent.getIntExtra("type",1))
        invoiceApplyFragment.arguments = bundle
        fragments.add(invoiceApplyFragment)
        invoiceRecordFragment.arguments = bundle
        fragments.add(invoiceRecordFragment)
        val mT = supportFragmentManager.beginTransaction()
        // Only the first fragment is attached now; the second is added on its first selection.
        mT.add(R.id.fl_container, fragments[0]).show(fragments[0]).commit()
    }


    private val invoiceApplyFragment by lazy {
        InvoiceApplyListFragment()
    }
    private val invoiceRecordFragment by lazy {
        InvoiceRecordListFragment()
    }

    private val fragments by lazy {
        arrayListOf<Fragment>()
    }

    // Starts at 0 to match the fragment attached in initFragment.
    private var mIndex = 0
    private fun switchTab(index: Int) {
        if (mIndex == index) {
            return
        }
        val mT = supportFragmentManager.beginTransaction()
        mT.hide(fragments[mIndex])
        // Example: moving from 0 to 1 the first time hides the apply fragment and adds the record
        // fragment. Moving back to 0 hides record and only shows apply, so each keeps its state.
        if (!fragments[index].isAdded) {
            mT.add(R.id.fl_container, fragments[index]).show(fragments[index])
        } else {
            mT.show(fragments[index])
        }
        mT.commit()
        mIndex = index

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_list
    }
}
