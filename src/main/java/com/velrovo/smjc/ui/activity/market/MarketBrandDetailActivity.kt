/*
 * Shows the children of one market dimension as tabbed pages, with a toolbar whose back button
 * closes the screen and whose right button opens a dialog. The pager and tab strip are linked once
 * when the screen is set up. Data comes from the launching intent: the parcelable "dimension_item"
 * supplies the title, the page list and the dialog's sample text. The optional "position" extra
 * picks the starting page.
 */
package com.velrovo.smjc.ui.activity.market

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.market.MarketBrandDetailPagerAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.MarketDimensionItem
import com.velrovo.smjc.presenter.market.MartBrandDetailPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.market.MarketBrandDetailView
import com.velrovo.smjc.widget.dialog.CaseOrRuleDialog

import kotlinx.android.synthetic.main.layout_market_brand_detail.*

class MarketBrandDetailActivity : BaseActivity<MarketBrandDetailView, MartBrandDetailPresenter>(),
    ToolBarManager {

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    private val questionCaseDialog by lazy {
        CaseOrRuleDialog(this)
    }

    private val viewPagerAdapter by lazy {
        MarketBrandDetailPagerAdapter(this)
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun rightClick(view: View) {
        questionCaseDialog.show()
    }

    override fun createPresenter() = MartBrandDetailPresenter()

    override fun getLayoutId(): Int = R.layout.layout_market_brand_detail

    override fun init() {
        initImmersionBar(R.color.market_brand_status)
        initMarketBrandDetailToolbar()
        initViewPager()
    }

    override fun initData() {
        val dimensionItem = intent.getParcelableExtra<MarketDimensionItem>("dimension_item")
        val tvTitle = toolBar.findViewById<TextView>(R.id.tv_title)
        // The `!!` throws if the intent carries no "dimension_item" extra, so every caller must
        // supply it.
        tvTitle.text = dimensionItem!!.name
        viewPagerAdapter.setData(dimensionItem.children)
        // Without a "position" extra this falls back to 0, the first child page.
        viewPager.currentItem = intent.getIntExtra("position", 0)
        questionCaseDialog.setTextContent("查看问卷用例", dimensionItem.sample)
    }


    private fun initViewPager() {
        viewPager.adapter = viewPagerAdapter
        // Linking the tabs to the pager makes the tab titles come from the adapter, so they follow
        // the data passed to setData.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0
        // Keep the tab indicator in step when the pager's adapter is replaced
        viewPager.addOnAdapterChangeListener { pager, _, _ ->
            tabLayout.setScrollPosition(pager.currentItem, 0F, true)
        }
    }

}
