/*
 * Shows the detail screen for one research type: a tab strip bound to a view pager of its child
 * items, a sample dialog opened from the toolbar's right action, and a bottom bar with a running
 * total and a next button. Data comes from the Intent's "detail_item" parcelable when present, or
 * otherwise from the presenter by "adv_id" and "at_id", whose onSuccess fills the pager and the
 * total. Event bus subscribers recompute the total or reload the detail. The lazily built pager
 * adapter holds the items that the total and the order data are computed from.
 */
package com.velrovo.smjc.ui.activity.research

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.research.ResearchTypeDetailPagerAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.event.ResearchEvent
import com.velrovo.smjc.model.response.ResearchDetailModel
import com.velrovo.smjc.model.response.ResearchTypeGroupItem
import com.velrovo.smjc.presenter.reseach.ResearchTypeDetailPresenter
import com.velrovo.smjc.ui.activity.order.ResearchCreateOrderActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.research.ResearchTypeDetailView
import com.velrovo.smjc.widget.dialog.CaseOrRuleDialog

import java.util.HashMap

import kotlinx.android.synthetic.main.layout_market_brand_detail.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class ResearchTypeDetailActivity : BaseActivity<ResearchTypeDetailView, ResearchTypeDetailPresenter>(), ToolBarManager,
        ResearchTypeDetailView {
    override fun getLayoutId(): Int
        = R.layout.layout_market_brand_detail

    /**
     * Built in RxPermissionsDialog during init. The tv_call handler dereferences it with !!, so a
     * call click before init would throw.
     */
    private var tipDialog: PermissionTipDialog? = null

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun backClick(view: View) {
        finish()
    }

    /**
     * Lazy, so both data paths and rightClick share one dialog instance whose text is set in
     * initData or onSuccess.
     */
    private val questionCaseDialog by lazy {
        CaseOrRuleDialog(this)
    }

    override fun rightClick(view: View) {
        questionCaseDialog.show()
    }

    private val viewPagerAdapter by lazy {
        ResearchTypeDetailPagerAdapter(this)
    }

    override fun createPresenter(): ResearchTypeDetailPresenter {
        return ResearchTypeDetailPresenter()
    }

    override fun init() {
        initImmersionBar(R.color.colorPrimary)
        initMarketBrandDetailToolbar()
        initViewPager()
        RxPermissionsDialog()
    }

    /**
     * Sizes the permission tip dialog with factor 0.8 through UIUtils. It is later handed to
     * callPhone.
     */
    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)
    }


    override fun initData() {
        // With "detail_item", no request is made and "position" picks the starting tab (default
        // 0). Without it, the presenter fetches using ids that default to 0, and only this path
        // makes layout_bottom visible.
        if (intent.hasExtra("detail_item")) {
            val detailData = intent.getParcelableExtra<ResearchTypeGroupItem>("detail_item")
            val tv_title = toolBar.findViewById<TextView>(R.id.tv_title)
            tv_title.text = detailData!!.name
            viewPagerAdapter.setData(detailData.children)
            questionCaseDialog.setTextContent("查看问卷样例", detailData.sample)
            viewPager.currentItem = intent.getIntExtra("position", 0)
        } else {
            mPresenter.getResearchDetail(intent.getIntExtra("adv_id", 0), intent.getIntExtra("at_id", 0))
            layout_bottom.visibility = View.VISIBLE
        }
    }

    private fun initViewPager() {
        viewPager.adapter = viewPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0
        // Re-aligns the tab indicator with the current page whenever the pager's adapter is
        // replaced.
        viewPager.addOnAdapterChangeListener { viewPager, oldAdapter, newAdapter ->
            tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true)
        }
    }

    override fun onSuccess(data: ResearchDetailModel) {
        val info = data.info
        val tv_title = toolBar.findViewById<TextView>(R.id.tv_title)
        tv_title.text = info.name
        questionCaseDialog.setTextContent("查看问卷样例", info.sample)
        // Clears every child's select flag before handing the list to the adapter, so a reload
        // from onCreateOrderEvent starts with nothing chosen.
        for (item in info.children) {
            item.select = 0
        }
        viewPagerAdapter.setData(info.children)
        setTotalText(viewPagerAdapter.calculateTotalPrice())
    }

    override fun onFailed(error: String) {

    }

    override fun onRefreshToken() {

    }

    @OnClick(R.id.tv_call, R.id.tv_next)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_call -> {
                CommonUtil.callPhone(this, "4001234567", tipDialog!!)
            }
            R.id.tv_next -> {
                // Passes the same totals map that setTotalText reads, alongside the adapter's
                // order data.
                startActivity<ResearchCreateOrderActivity>(
                        Pair("type_data", viewPagerAdapter.createOrderData()),
                        Pair("totalMap", viewPagerAdapter.calculateTotalPrice())
                )
            }
        }
    }

    /**
     * The casts expect an Int under "total" and a Double under "total_price", and throw otherwise.
     * Example: total 3 and 1500.0 show "合计3项研究事项" and "1500.0起" and enable next. Total 0 hides
     * both labels. Next follows the price, not the count, so total 2 with price 0.0 shows "--" and
     * stays disabled.
     */
    private fun setTotalText(map: HashMap<String, Any>) {
        val total = map.get("total") as Int
        val total_price = map.get("total_price") as Double
        tv_tip.text = if (total > 0) "费用预估" else "请选择研究事项"
        tv_total_num.visibility = if (total > 0) View.VISIBLE else View.GONE
        tv_total_num.text = "合计" + total + "项研究事项"
        tv_total_num.visibility = if (total > 0) View.VISIBLE else View.GONE
        tv_total_price.visibility = if (total > 0) View.VISIBLE else View.GONE
        tv_total_price.text = if (total_price > 0) "${total_price}起" else "--"
        tv_next.isEnabled = total_price > 0
    }

    @Subscribe
    fun onResearchEvent(event: ResearchEvent) {
        // Any ResearchEvent refreshes the bottom bar from the adapter's current selection.
        setTotalText(viewPagerAdapter.calculateTotalPrice())
    }

    @Subscribe
    fun onCreateOrderEvent(event: CreateOrderEvent) {
        // Only code 1002 reloads, using the same ids as the fallback path in initData.
        if (event.code == 1002) {
            mPresenter.getResearchDetail(intent.getIntExtra("adv_id", 0), intent.getIntExtra("at_id", 0))
        }
    }

}
