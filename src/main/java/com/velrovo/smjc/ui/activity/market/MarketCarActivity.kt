/*
 * Builds a market survey order. It reads the brand list and a region modulus from the launching
 * intent, then asks the presenter for survey methods. The result is shown as city rows plus the
 * method rows of the selected city, and each method row has a quantity that can be raised or
 * lowered. The city adapter holds each city's state: selection, counts, dates and its method list.
 * The method adapter only displays the selected city's list. Every quantity change, date pick,
 * city pick or MarketEvent reruns calculateTotalPrice and setRatioEnable, which refresh the bottom
 * bar and the date button. onSuccess must have run before the city picker returns, because the
 * merge there rebuilds method lists from resultList.
 */
package com.velrovo.smjc.ui.activity.market

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.market.MarketCarCityAdapter
import com.velrovo.smjc.adapter.market.MarketCarMethodAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.MarketEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.MarketCarCityItem
import com.velrovo.smjc.model.itemmodel.MarketCarTypeItem
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.MarketBrandItem
import com.velrovo.smjc.model.response.MarketMethodItem
import com.velrovo.smjc.model.response.MarketMethodModel
import com.velrovo.smjc.presenter.market.MarketCarPresenter
import com.velrovo.smjc.ui.activity.monitor.MonitorCitySelectActivity
import com.velrovo.smjc.ui.activity.order.MarketCreateOrderActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.OrderDataHelper
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.market.MarketCarView
import com.velrovo.smjc.widget.dialog.CommonDescriptionDialog
import com.velrovo.smjc.widget.dialog.MarketCarDateDialog
import com.velrovo.smjc.widget.popuwindow.MarketCarPopupWindow

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MarketCarActivity : BaseActivity<MarketCarView, MarketCarPresenter>(),
    ToolBarManager, MarketCarView, OnDialogClickListener<String> {

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.mToolBar)
    }

    /**
     * Brand list taken from the "dimension_data" extra in initData. It is passed unchanged to the
     * order screen, so the create-order click relies on initData having run.
     */
    private lateinit var dimensionData: List<MarketBrandItem>

    /**
     * Raw method list from the latest onSuccess. Each city added from the picker gets a method
     * list built from it by OrderDataHelper.getMarketDataAfterHandle.
     */
    private lateinit var resultList: List<MarketMethodItem>

    /**
     * Modulus from the "region_modulus" extra, defaulting to 0.0. Only the initial located city
     * uses it; cities added from the picker take the picker's smjc_modulus instead.
     */
    private var regionModulus: Double = 0.0

    /**
     * Screen Y of the bottom bar's top edge, set by the layout listener in init. The popup is
     * placed relative to this value.
     */
    private var topY = 0

    private val cityAdapter: MarketCarCityAdapter by lazy {
        MarketCarCityAdapter(this)
    }

    private val methodAdapter: MarketCarMethodAdapter by lazy {
        MarketCarMethodAdapter()
    }

    /**
     * The activity is passed as the listener, so the chosen date comes back through onDialogClick.
     */
    private val marketTimeDialog: MarketCarDateDialog by lazy {
        MarketCarDateDialog(this, this)
    }

    private val rulesDiaolog: CommonDescriptionDialog by lazy {
        CommonDescriptionDialog(this)
    }

    private val marketCarPopupwindow: MarketCarPopupWindow by lazy {
        MarketCarPopupWindow(this)
    }

    @OnClick(R.id.tv_ratio, R.id.layout_bottom, R.id.tv_create_order)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_ratio -> {
                marketTimeDialog.show()
            }
            R.id.layout_bottom -> {
                // A tap on the bottom bar toggles the popup. It only opens when createOrderData
                // yields something; otherwise a toast asks the user to pick a survey brand.
                if (marketCarPopupwindow.isShowing) {
                    marketCarPopupwindow.dismiss()
                } else if (cityAdapter.createOrderData().isNotEmpty()) {
                    marketCarPopupwindow.setData(cityAdapter.createOrderData())
                    // The popup fills the space above the bar. For example, with contentHeight
                    // 1590 and topY 1650 it is shown at y = 60, so it spans from 60 down to 1650,
                    // exactly where the bar starts.
                    val contentHeight = DensityUtil.getContentHeight(this)
                        .minus(DensityUtil.getStatusBarHeight(this))
                        .minus(findViewById<LinearLayout>(R.id.layout_bottom).measuredHeight)
                    marketCarPopupwindow.height = contentHeight
                    marketCarPopupwindow.showAtLocation(
                        window.decorView.findViewById<View>(android.R.id.content),
                        Gravity.NO_GRAVITY,
                        0, topY - contentHeight
                    )
                } else {
                    myToast("请选择调研品牌")
                }
            }
            R.id.tv_create_order -> {
                if (marketCarPopupwindow.isShowing) {
                    marketCarPopupwindow.dismiss()
                }
                // The order screen gets the totals map, the brand list and the order data, all
                // read at the moment of the tap.
                startActivity<MarketCreateOrderActivity>(
                    "totalMap" to cityAdapter.calculateTotalPrice(),
                    "dimension_data" to dimensionData,
                    "method_data" to cityAdapter.createOrderData()
                )
            }
        }
    }

    override fun createPresenter(): MarketCarPresenter {
        return MarketCarPresenter()
    }

    /**
     * The layout listener is added after the adapters are set up. topY stays 0 until the first
     * layout pass has run.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        initMarketCarToolbar()
        initAdapter()

        // This listener is never removed, so it fires on every global layout. topY therefore
        // follows the bar if its position changes.
        findViewById<LinearLayout>(R.id.layout_bottom)
            .viewTreeObserver
            .addOnGlobalLayoutListener {
                IntArray(2).apply {
                    findViewById<LinearLayout>(R.id.layout_bottom)
                        .getLocationOnScreen(this)
                    topY = this[1] //运动开始的Y轴位置
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_market_car
    }

    override fun initData() {
        //读取一次数据
        dimensionData = intent.getSerializableExtra("dimension_data") as List<MarketBrandItem>
        regionModulus =
            intent.getDoubleExtra("region_modulus", 0.0)
        mPresenter.getMarketResearchMethod(MyApplication.locationInfo?.region_name ?: "成都市")
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rlv_car_city).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_car_method).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_car_city).adapter = cityAdapter
        findViewById<RecyclerView>(R.id.rlv_car_method).adapter = methodAdapter

        cityAdapter.setOnItemClickListener(object :
            OnItemClickListener<MarketCarCityItem> {
            override fun onItemClick(view: View, item: MarketCarCityItem, position: Int) {
                // The adapter's last row is the "+" entry. It opens the city picker with the
                // current cities preselected, and TO_CITY_SELECT must match the check in onActivityResult.
                if (position == cityAdapter.itemCount - 1) {
                    //这里是+号
                    val list = mutableListOf<CityItem>()
                    cityAdapter.dataList.forEach {
                        list.add(CityItem(it.region_id, it.region_name, it.city_ratio, 1))
                    }
                    startActivityForResult<MonitorCitySelectActivity>(
                        RequestCode.TO_CITY_SELECT,
                        "select_city" to list,
                        "title" to "请选择调研城市"
                    )
                } else {
                    // Tapping a real city row makes it the selected city, shows its method list,
                    // and then recomputes the totals and the date button for it.
                    cityAdapter.setSelectPosition(position)
                    methodAdapter.setData(cityAdapter.dataList[position].list)
                    setTotalText(cityAdapter.calculateTotalPrice())

                    setRatioEnable()
                }
            }
        })

        methodAdapter.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, item: Any, position: Int) {
                when (view.id) {
                    R.id.iv_add -> {
                        if (item is MarketCarTypeItem) {
                            // Adding from zero jumps straight to min; after that it grows by
                            // type_step. With min 5 and step 5 the count goes 0, 5, 10.
                            item.type_num =
                                if (item.type_num == 0) item.min else item.type_num + item.type_step //点击加
                            methodAdapter.notifyItemChanged(position, item)
                            // The city adapter is notified before the totals are recalculated, so
                            // calculateTotalPrice and setRatioEnable see the updated count.
                            cityAdapter.notifyItemChangedNum() //通知cityadapter数量变化
                            setTotalText(cityAdapter.calculateTotalPrice())
                            setRatioEnable()
                        }
                    }
                    R.id.iv_sub -> {
                        if (item is MarketCarTypeItem) {
                            // Subtracting at min drops straight to 0; otherwise the count shrinks
                            // by type_step. With min 5 and step 5 the count goes 10, 5, 0.
                            item.type_num =
                                if (item.type_num == item.min) 0 else item.type_num - item.type_step //点击减
                            methodAdapter.notifyItemChanged(position, item)
                            cityAdapter.notifyItemChangedNum() //通知cityadapter数量变化
                            setTotalText(cityAdapter.calculateTotalPrice())
                            setRatioEnable()
                        }
                    }
                }
            }
        })
    }

    /**
     * Syncs the date button with the selected city. With city_count 0 the button is disabled,
     * shows the ic_car_exit drawable and a prompt, and the city's date is cleared. With a count
     * above 0 the button is enabled and shows the saved date, or the prompt if no date is set.
     */
    private fun setRatioEnable() {
        val marketCarCityItem = cityAdapter.getItem(cityAdapter.selectPos)
        findViewById<TextView>(R.id.tv_ratio).isEnabled = marketCarCityItem.city_count > 0
        findViewById<TextView>(R.id.tv_ratio).setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            if (marketCarCityItem.city_count == 0) {
                resources.getDrawable(R.drawable.ic_car_exit, null)
            } else {
                null
            }, null
        )
        // Clearing the date when the count reaches 0 means a city whose quantities are removed and
        // added again needs a new date pick.
        marketCarCityItem.city_date = if (marketCarCityItem.city_count == 0) {
            ""
        } else {
            marketCarCityItem.city_date
        }
        findViewById<TextView>(R.id.tv_ratio).text = if (marketCarCityItem.city_count == 0) {
            "请选择调研日期"
        } else {
            if (marketCarCityItem.city_date.isEmpty()) {
                "请选择调研日期"
            } else {
                "调研日期：${marketCarCityItem.city_date}"
            }

        }
    }

    private fun setTotalText(map: HashMap<String, Any>) {
        // The map from calculateTotalPrice must hold "total" as Int, "total_price" as Double and
        // "all_date" as Boolean, or these casts throw.
        val total = map["total"] as Int
        val total_price = map["total_price"] as Double
        val all_date = map["all_date"] as Boolean

        // Counts above 99 show as "99+", for example 120 shows "99+". A zero count is hidden with
        // INVISIBLE, which keeps its layout space.
        findViewById<TextView>(R.id.tv_total_num).text = if (total > 99) "99+" else total.toString()
        findViewById<TextView>(R.id.tv_total_num).visibility =
            if (total > 0) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_total_price).text =
            if (total_price > 0) total_price.toString() else "--"
        // Creating an order needs both a positive price and all_date true.
        findViewById<TextView>(R.id.tv_create_order).isEnabled =
            if (total_price > 0) all_date else false
    }

    /**
     * Each successful load resets the screen to a single city, the located one, falling back to
     * "成都市" and id 358. The method list shown comes from that single row.
     */
    override fun onSuccess(data: MarketMethodModel) {
        resultList = data.list
        //重新对结果进行计算
        val areaList = OrderDataHelper.getMarketDataAfterHandle(resultList)
        val items = mutableListOf<MarketCarCityItem>()
        //最初只有一个
        items.add(
            MarketCarCityItem(
                MyApplication.locationInfo?.region_name ?: "成都市",
                MyApplication.locationInfo?.region_id ?: 358,
                true,
                areaList,
                regionModulus
            )
        )
        cityAdapter.setData(items)
        //设置第一个的数据
        if (items.isNotEmpty()) {
            methodAdapter.setData(items[0].list)
        }
    }

    override fun onFailed(error: String) {
    }

    /**
     * The right toolbar button shows the pricing-rule text in the description dialog.
     */
    override fun rightClick(view: View) {
        rulesDiaolog.setTextContent("计价规则", resources.getString(R.string.str_rule_case))
        rulesDiaolog.show()
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun onRefreshToken() {
    }

    override fun onDialogClick(type: String, data: String?, position: Int) {
        // The picked date is stored on the selected city, both as city_date and as
        // city_ratio_text. Totals are then recomputed, since all_date depends on the dates.
        val marketCarCityItem = cityAdapter.getItem(cityAdapter.selectPos)
        marketCarCityItem.city_date = data.toString()
        marketCarCityItem.city_ratio_text = data.toString()
        findViewById<TextView>(R.id.tv_ratio).text = "调研日期：${data}"
        setTotalText(cityAdapter.calculateTotalPrice())
        setRatioEnable()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Merges the picker result by region_name. Existing cities that are still picked keep
        // their quantities and dates, and newly picked cities are appended with fresh method lists
        // and the flag false. For example, old cities X and Y with picks Y and Z give [Y, Z].
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TO_CITY_SELECT) {
            if (data != null) {
                val selectCity =
                    data.getSerializableExtra("select_city") as HashSet<CityItem>
                val oldList = cityAdapter.dataList
                val selectCityNames = selectCity.map { it.region_name }
                val oldSelectCityNames = oldList.map { it.region_name }
                val saveList = oldList.filter {
                    selectCityNames.contains(it.region_name)
                }.toMutableList()
                selectCity.filter {
                    !oldSelectCityNames.contains(it.region_name)
                }.forEach {
                    saveList.add(
                        MarketCarCityItem(
                            it.region_name,
                            it.region_id,
                            false,
                            OrderDataHelper.getMarketDataAfterHandle(resultList),
                            it.smjc_modulus
                        )
                    )
                }
                // After the merge the first city is always selected and shown, whatever was
                // selected before.
                cityAdapter.selectPos = 0 //每次都是0
                cityAdapter.setData(saveList)
                methodAdapter.setData(saveList[0].list)
                setTotalText(cityAdapter.calculateTotalPrice())
                setRatioEnable()
            }
        }
    }

    @Subscribe
    fun onMarketNumMessageEvent(event: MarketEvent) {
        // Only events of type 1 are handled. The city adapter applies type_num to the matching
        // region and type and is given methodAdapter to update; the totals and the date button are
        // refreshed afterwards.
        if (event.type == 1) {
            cityAdapter.notifyAllChangedNum(
                event.region_id,
                event.type_id,
                event.type_num,
                methodAdapter
            )
            setTotalText(cityAdapter.calculateTotalPrice())
            setRatioEnable()
        }
    }
}
