/*
 * Lets the user pick monitoring cities, set per-scene point counts for the selected city, choose a
 * monitoring frequency through a dialog, and see a running total before creating an order. Media
 * scenes arrive through the intent in initData. The city adapter holds one MonitorCarCityItem per
 * city, each with its own scene list, and the scene adapter shows the list of whichever city is
 * selected. Count and frequency changes are written onto those items in place; setRatioEnable then
 * refreshes the frequency row and setTotalPrice reads the city adapter's totals map. The click
 * handlers share cityAdapter.selectPos, nowCity and the cached dialogs in list.
 */
package com.velrovo.smjc.ui.activity.monitor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorCarCityAdapter
import com.velrovo.smjc.adapter.monitor.MonitorCarSceneAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.MonitorCarCityItem
import com.velrovo.smjc.model.itemmodel.MonitorCarTypeItem
import com.velrovo.smjc.model.itemmodel.RatioItem
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.MediaSceneItem
import com.velrovo.smjc.presenter.monitor.MonitorCarPresenter
import com.velrovo.smjc.ui.activity.order.MonitorCreateOrderActivity
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.OrderDataHelper
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.monitor.MonitorCarView
import com.velrovo.smjc.widget.dialog.MonitorCarRatioDialog

import kotlinx.android.synthetic.main.activity_monitor_car.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MonitorCarActivity : BaseActivity<MonitorCarView, MonitorCarPresenter>(), ToolBarManager, OnDialogClickListener<RatioItem> {
    override fun createPresenter(): MonitorCarPresenter {
        return MonitorCarPresenter()
    }

    /**
     * Lazy, so the view is looked up on first access rather than at construction, when no view
     * hierarchy exists yet.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolBar) }

    override fun backClick(view: View) {
        finish()
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initMonitorCarTooBar()
        initAdapter()
    }

    /**
     * Kept after initData because every city added later from the picker gets its own scene list
     * built from it by OrderDataHelper in onActivityResult.
     */
    private lateinit var mediaData: List<MediaSceneItem>
    /**
     * Falls back to 0.0 when the intent has no "region_modulus" extra; only the initial city
     * receives this value, while cities added from the picker use their own smjc_modulus.
     */
    private var regionModulus: Double = 0.00
    override fun initData() {
        // Unchecked cast: the extra must be a serialized List of MediaSceneItem, and a missing
        // extra makes the cast to a non-null List throw.
        mediaData = intent.getSerializableExtra("media_data") as List<MediaSceneItem>
        regionModulus = intent.getDoubleExtra("region_modulus", 0.00)
        Log.e("城市系数：${regionModulus}")
        val monitorDataAfterHandle = OrderDataHelper.getMonitorDataAfterHandle(mediaData)
        val list = ArrayList<MonitorCarCityItem>()
        // The list starts with a single city built from MyApplication.locationInfo, falling back
        // to fixed defaults when locationInfo is null.
        list.add(
            MonitorCarCityItem(MyApplication.locationInfo?.region_name ?: "成都市", MyApplication.locationInfo?.region_id ?: 358, true, monitorDataAfterHandle, regionModulus)
        )
        if (list.size > 0) {
            cityAdapter.setData(list)
            sceneAdapter.setData(list[0].list)
        }
    }

    /**
     * Both adapters are lazy, so initAdapter and initData can use them in either order and always
     * get the same instance.
     */
    private val cityAdapter: MonitorCarCityAdapter by lazy { MonitorCarCityAdapter(this) }
    private val sceneAdapter: MonitorCarSceneAdapter by lazy { MonitorCarSceneAdapter(this) }
    private fun initAdapter() {
        rlv_car_city.layoutManager = LinearLayoutManager(this)
        rlv_car_scene.layoutManager = LinearLayoutManager(this)
        rlv_car_city.adapter = cityAdapter
        rlv_car_scene.adapter = sceneAdapter
        cityAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorCarCityItem> {
            override fun onItemClick(view: View, item: MonitorCarCityItem?, position: Int) {
                // the last entry opens the city picker
                if (position == cityAdapter.itemCount - 1)
                    // Request code TO_CITY_SELECT must match the check in onActivityResult. The current
                    // cities are passed so the picker can show them as already chosen.
                    startActivityForResult<MonitorCitySelectActivity>(
                        RequestCode.TO_CITY_SELECT, Pair("select_city", cityAdapter.dataList.map {
                            CityItem(it.region_id, it.region_name, it.city_ratio, 1)
                        }), Pair("title", "请选择监测城市"))
                else {
                    // Clicks on other positions switch the selected city: nowCity is updated for
                    // the frequency dialog lookup, the scene list is swapped to that city's items,
                    // and the frequency row is refreshed.
                    nowCity = item?.region_name.toString()
                    Log.e(nowCity)
                    cityAdapter.setSelectPosition(position)
                    sceneAdapter.setData(cityAdapter.dataList[position].list)
                    setRatioEnable()
                }
            }
        })
        // Typed Any because the scene list can hold rows other than MonitorCarTypeItem; clicks on
        // those only trigger the total refresh at the end.
        sceneAdapter.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, item: Any?, position: Int) {
                if (item is MonitorCarTypeItem) {
                    when (view.id) {
                        R.id.iv_add -> {
                            // The count is changed in place on the item, and the city adapter is
                            // then notified so its row and totals can reflect it; for example,
                            // type_num 2 becomes 3.
                            item.type_num += 1
                            sceneAdapter.notifyItemChanged(position, item)
                            cityAdapter.notifyItemNumChanged()
                            setRatioEnable()
                        }
                        R.id.iv_sub -> {
                            item.type_num -= 1
                            sceneAdapter.notifyItemChanged(position, item)
                            cityAdapter.notifyItemNumChanged()
                            setRatioEnable()
                        }
                    }
                }
                // Runs for every click on the scene list, including ones that changed nothing, so
                // the totals always follow the current counts.
                setTotalPrice(cityAdapter.calculateCountPrice())
            }
        })
    }

    @OnClick(R.id.iv_route_search, R.id.tv_create_order)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_create_order -> {//生成订单
                // Passes the totals map from calculateCountPrice and the per-city order data to
                // the order screen.
                startActivity<MonitorCreateOrderActivity>(
                    Pair("totalMap", cityAdapter.calculateCountPrice()),
                    Pair("regions", cityAdapter.createOrderData()))
            }
            R.id.iv_route_search -> {
                // One frequency dialog is kept per city. A city that already has a cached dialog
                // reopens it instead of building a new one.
                if (nowCity == EventKey.City) {
                    if (list.any { it.cityname == nowCity }) {
                        if (list.size == 0)
                            return
                        for (i in 0 until list.size) {
                            if (list[i].cityname.equals(nowCity)) {
                                ratioDialog = list[i]
                                list[i].show()
                            }
                        }
                    } else {
                        ratioDialog = MonitorCarRatioDialog(this, this)
                        ratioDialog?.setCityName(nowCity)
                        ratioDialog?.show()
                        list.add(ratioDialog!!)
                        cs += nowCity
                    }
                } else {
                    if (list.any { it.cityname == nowCity }) {
                        for (i in 0 until list.size) {
                            if (list[i].cityname.equals(nowCity)) {
                                ratioDialog = list[i]
                                list[i].show()
                            }
                        }
                    } else {
                        ratioDialog = MonitorCarRatioDialog(this, this)
                        ratioDialog?.setCityName(nowCity)
                        ratioDialog?.show()
                        list.add(ratioDialog!!)
                        cs += nowCity
                    }
                }
            }
        }
    }

    var allData: List<Any> = listOf()
    /**
     * Name of the selected city; the frequency dialog is looked up by this name, while the
     * dialog's result is written to the item at cityAdapter.selectPos.
     */
    var nowCity = "成都市"
    private var ratioDialog: MonitorCarRatioDialog? = null
    /**
     * Cache of frequency dialogs, holding at most one per city name, since a dialog is only added
     * when none with that name exists.
     */
    private val list = ArrayList<MonitorCarRatioDialog>()
    /**
     * Each newly created dialog appends its city name here by plain concatenation, with no
     * separator.
     */
    var cs: String? = ""
    /**
     * Callback from the frequency dialog. The dialog is dismissed first, and a null ratioItem then
     * changes nothing else. Otherwise the choice is copied onto the selected city item, whose text
     * depends on the type: type 0 gives a single-check text with the date and a count of one, and
     * any other type uses content, date and num, e.g. content X, date D, num 4 gives X(D)4次.
     * Totals and the frequency row are then refreshed.
     */
    override fun onDialogClick(type: String, ratioItem: RatioItem?, position: Int) {
        ratioDialog?.dismiss()
        ratioItem?.let {
            val item = cityAdapter.getItem(cityAdapter.selectPos)
            item.city_type = ratioItem.type
            item.city_rate_type = ratioItem.count
            item.city_rate = ratioItem.num
            item.city_date = ratioItem.date
            item.city_desc = ratioItem.desc
            item.city_ratio_text = if (ratioItem.type == 0) "单次监测(${ratioItem.date})" + "1次" else ratioItem.content + "(${ratioItem.date})${ratioItem.num}次"
            cityAdapter.notifyItemNumChanged()
            setTotalPrice(cityAdapter.calculateCountPrice())
            tv_ratio.text = item.city_ratio_text
        }
    }

    /**
     * Called after any change to the selected city's counts or selection. When city_count is 0,
     * the item's rate, text and date are reset, which clears a stale frequency, and the row is
     * disabled with an icon drawn at its right end. With a count above 0, the row is enabled, the
     * icon is removed and the stored text is shown.
     */
    private fun setRatioEnable() {
        val item = cityAdapter.getItem(cityAdapter.selectPos)
        if (item.city_count == 0) {
            item.city_rate = 0
            item.city_ratio_text = "请选择监测频次"
            item.city_date = ""
        }
        tv_ratio.isEnabled = item.city_count > 0
        tv_ratio.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (item.city_count == 0) resources.getDrawable(R.drawable.ic_car_exit)
                else null,
                null)
        tv_ratio.text = if (item.city_count == 0) "请选择监测频次" else item.city_ratio_text
    }

    @SuppressLint("SetTextI18n")
    private fun setTotalPrice(map: Map<String, Any>) {
        val allCountPoint = map["total"] as Int
        val totalPrice = map["total_price"] as Double
        val allDate = map["all_date"] as Boolean
        tv_total_num.text = "合计${allCountPoint}个点位"
        tv_total_price.text = "¥ $totalPrice"
        with(tv_create_order) {
            isEnabled = map["total_price"] as Double > 0 && allDate
        }
    }

    /**
     * Merges the picker result with the current cities, matching by region_name only. Cities still
     * chosen keep their existing item with its counts and frequency, newly chosen ones get a fresh
     * item with scenes rebuilt from mediaData and their own smjc_modulus, and dropped ones are
     * removed. For example, old A,B with picked B,C gives B then C.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TO_CITY_SELECT && data != null) {
            val select_city = data.getSerializableExtra("select_city") as HashSet<CityItem>
            val oldCity = cityAdapter.dataList
            val selectCityName = select_city.map { it.region_name }
            val oldCityName = oldCity.map { it.region_name }
            val newCity = oldCity.filter { selectCityName.contains(it.region_name) }.toMutableList()
            newCity.addAll(select_city
                    .filter {
                        !oldCityName.contains(it.region_name)
                    }
                    .map {
                        MonitorCarCityItem(it.region_name, it.region_id, false, OrderDataHelper.getMonitorDataAfterHandle(mediaData),
                                it.smjc_modulus)
                    })
            // Selection is reset to the first city, and nowCity, the scene list, the frequency row
            // and the totals follow it; newCity[0] needs the result to hold at least one city.
            cityAdapter.selectPos = 0
            cityAdapter.setData(newCity)
            sceneAdapter.setData(newCity[0].list)
            nowCity = newCity[0].region_name
            setRatioEnable()
            setTotalPrice(cityAdapter.calculateCountPrice())

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monitor_car
    }
}
