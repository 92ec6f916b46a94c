/*
 * Lets the user pick research dimensions and the brands under each, then pass the result on to the
 * car screen. The presenter loads the dimension list for the current region, and onSuccess fills
 * the left list of dimensions and the right list of brands. Clicks and EventBus events then keep
 * both adapters' selection state and the bottom total in step. The popup opened from the bottom
 * bar lists the selected dimensions and fills the space above that bar, using the screen Y
 * recorded after layout.
 */
package com.velrovo.smjc.ui.fragment.market

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.market.MarketSelfBrandAdapter
import com.velrovo.smjc.adapter.market.MarketSelfDimensionAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.event.DimensionEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.MarketBrandItem
import com.velrovo.smjc.model.response.MarketDimensionItem
import com.velrovo.smjc.model.response.MarketDimensionModel
import com.velrovo.smjc.presenter.market.MarketSelfPresenter
import com.velrovo.smjc.ui.activity.market.MarketBrandDetailActivity
import com.velrovo.smjc.ui.activity.market.MarketCarActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.view.market.MarketSelfView
import com.velrovo.smjc.widget.popuwindow.MarketDimensionPopupWindow

import kotlinx.android.synthetic.main.fragment_market_self.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class MarketSelfFragment : BaseFragment<MarketSelfView, MarketSelfPresenter>(), MarketSelfView {
    /**
     * Screen Y of the bottom bar's top edge, refreshed on every global layout pass; it stays 0
     * until the first pass, so the popup position depends on layout having run.
     */
    private var topY = 0
    private val dimensionAdapter by lazy {
        MarketSelfDimensionAdapter()
    }
    private val brandAdapter by lazy {
        MarketSelfBrandAdapter(myContext!!)
    }
    private val questionPopupWindow by lazy {
        MarketDimensionPopupWindow(myContext!!)
    }

    /**
     * Stays 1.0 until onSuccess stores the region's value, and is forwarded unchanged to
     * MarketCarActivity.
     */
    private var regionModulus = 1.0

    override fun createPresenter(): MarketSelfPresenter {
        return MarketSelfPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_self
    }

    override fun init() {
        initAdapter()
        // Remember the bottom bar's screen position; the popup is placed just above it
        layout_bottom.viewTreeObserver.addOnGlobalLayoutListener {
            val location = IntArray(2)
            layout_bottom.getLocationOnScreen(location)
            topY = location[1]
        }
    }

    private fun initAdapter() {
        rlv_market_left.layoutManager = LinearLayoutManager(myContext!!)
        rlv_market_right.layoutManager = LinearLayoutManager(myContext!!)
        rlv_market_left.adapter = dimensionAdapter
        rlv_market_right.adapter = brandAdapter
        dimensionAdapter.mItemClickListener = object : OnItemClickListener<MarketDimensionItem> {
            override fun onItemClick(view: View, item: MarketDimensionItem?, position: Int) {
                // Marks the tapped dimension and replaces the brand list with its children; item!!
                // throws if the adapter passes a null item.
                dimensionAdapter.setSelectPosition(position)
                brandAdapter.setData(item!!.children)
            }
        }
        brandAdapter.mItemClickListener = object : OnItemClickListener<MarketBrandItem> {
            override fun onItemClick(view: View, item: MarketBrandItem?, position: Int) {
                if (view.id == R.id.iv_market_add) {
                    // The new select value is sent as the change payload, so the row can rebind
                    // partially instead of redrawing fully.
                    brandAdapter.notifyItemChanged(
                        position,
                        toggleSelect(
                            item
                        )
                    )
                    // The dimension counts and the bottom total are recomputed only after the
                    // toggle, so they include this change.
                    dimensionAdapter.notifyItemChangedNum()
                    setTotalText(dimensionAdapter.calculateDimensionNam())
                } else {
                    // Any tap other than the add icon opens the detail screen with the selected
                    // dimension and the brand's position within that dimension's children.
                    startActivity<MarketBrandDetailActivity>("dimension_item" to dimensionAdapter.getItem(dimensionAdapter.selectPos),"position" to position)
                }
            }

            private fun toggleSelect(item: MarketBrandItem?): Int? {
                // 1 becomes 0, and any other value, 0 included, becomes 1; a null item is left
                // alone and null is returned as the payload.
                item?.select = if (item?.select == 1) 0 else 1
                return item?.select
            }

        }
    }

    override fun initData() {
        // Falls back to the fixed city name when there is no location info.
        mPresenter.getMarketDimension(MyApplication.locationInfo?.region_name ?: "成都市")
    }

    override fun onSuccess(data: MarketDimensionModel) {
        regionModulus = data.region_modulus
        // The first dimension is selected here to match the brand list being filled from list[0];
        // on an empty list the brand adapter keeps its previous data.
        dimensionAdapter.selectPos = 0
        dimensionAdapter.setData(data.list)
        if (data.list.isNotEmpty()) brandAdapter.setData(
            data.list[0].children
        )
        setTotalText(dimensionAdapter.calculateDimensionNam())
    }

    override fun onFailed(error: String) {
    }

    override fun onRefreshToken() {
    }

    override fun setTotalText(total: Int) {
        // A total of 0 or less hides the count and disables next; a total of 3 shows the count
        // text with 3 and enables next.
        tv_total_tip.text = if (total > 0) "已选：" else "请选择调研维度"
        tv_total_num.visibility = if (total > 0) View.VISIBLE else View.GONE
        tv_total_num.text = "${total.toString()}个调研维度"
        tv_next.isEnabled = total > 0
    }

    @OnClick(R.id.layout_dimension, R.id.tv_next)
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_dimension -> {
                // The bottom bar click toggles the popup, and it only opens when at least one
                // dimension is selected.
                if (questionPopupWindow.isShowing) {
                    questionPopupWindow.dismiss()
                } else {
                    if (dimensionAdapter.getSelectDimension().isNotEmpty()) {
                        questionPopupWindow.setData(dimensionAdapter.getSelectDimension())
                        // Content height minus status bar minus bottom bar, e.g. 1800 − 60 − 150 =
                        // 1590, shown at y = topY − 1590 so its bottom edge meets the bar's top.
                        val questionPopupHeight =
                            DensityUtil.getContentHeight(activity!!) - DensityUtil.getStatusBarHeight(
                                activity!!
                            )- layout_bottom.measuredHeight
                        questionPopupWindow.height =questionPopupHeight
                        questionPopupWindow.showAtLocation(
                            activity!!.window.decorView.findViewById<View>(
                                android.R.id.content
                            ),
                            Gravity.NO_GRAVITY,
                            0,
                            topY - questionPopupHeight
                        )
                    }else{
                        myToast("请选择调研品牌")
                    }
                }

            }
            R.id.tv_next -> {
                // The popup is dismissed before leaving so it does not stay attached to this
                // screen.
                if (questionPopupWindow.isShowing) questionPopupWindow.dismiss()
                startActivity<MarketCarActivity>(
                    "region_modulus" to regionModulus, "dimension_data" to dimensionAdapter.getMarketCreateOrderData()
                )
            }
        }
    }

    @Subscribe
    fun onDimensionEvent(event: DimensionEvent) {
        // Updates the dimension matching event.m_id; brandAdapter is passed so the adapter can
        // refresh brand rows too, then the total is recounted.
        dimensionAdapter.notifyItemChangedById(event.m_id, brandAdapter)
        setTotalText(dimensionAdapter.calculateDimensionNam())
    }

    @Subscribe
    fun onCreateOrderEvent(event: CreateOrderEvent) {
        // Only code 1001 reloads the dimensions, which resets selection through onSuccess.
        if (event.code == 1001) mPresenter.getMarketDimension(
            MyApplication.locationInfo?.region_name ?: "成都市"
        )
    }
}
