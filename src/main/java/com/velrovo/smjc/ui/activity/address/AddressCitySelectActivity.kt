/*
 * Lets the user pick a city and returns its region id and name to the caller as the activity
 * result. init wires three lists: the grouped city list, the letter index and the search results.
 * It also starts listening for location updates, which refresh the first row of the city list, and
 * builds a permission tip dialog. initData then reads cached recently visited cities and asks the
 * presenter for the region list. onSuccess flattens the grouped cities into originList, which text
 * searches pass to the presenter, and puts a recent-visits group before the letter groups. A
 * choice comes either from a search row click or from a CityEvent, and both paths call
 * setResultAndFinish with the same two extras.
 */
package com.velrovo.smjc.ui.activity.address

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.AddressCityListAdapter
import com.velrovo.smjc.adapter.monitor.MonitorCityLetterAdapter
import com.velrovo.smjc.adapter.monitor.MonitorCitySearchAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.CityEvent
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.LetterItem
import com.velrovo.smjc.presenter.address.AddressCitySelectPresenter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.KeyInputManager
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.address.AddressCitySelectView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_address_city_select.*

import org.greenrobot.eventbus.Subscribe

/**
 * 地址城市选择页面
 */
class AddressCitySelectActivity : BaseActivity<AddressCitySelectView, AddressCitySelectPresenter>(), ToolBarManager, AddressCitySelectView {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolBar) }
    /**
     * When the search overlay is showing, back only hides it, clears focus and hides the keyboard,
     * so a second back is needed to finish the activity.
     */
    override fun backClick(view: View) {
        if (rlv_search_city.visibility == View.VISIBLE) {
            rlv_search_city.visibility = View.INVISIBLE
            edt_search.clearFocus()
            KeyInputManager.hideInput(this, window)
        } else {
            finish()
        }
    }

    override fun createPresenter(): AddressCitySelectPresenter {
        return AddressCitySelectPresenter()
    }

    private val cityListAdapter by lazy { AddressCityListAdapter(this) }
    private val citySearchAdapter by lazy { MonitorCitySearchAdapter(1) }
    private val letterAdapter by lazy { MonitorCityLetterAdapter() }
    /**
     * Stays empty when the cache holds no usable entry, and its emptiness decides the scroll
     * offset used by the letter index.
     */
    private var nearCitySet: HashSet<CityItem> = HashSet()
    /**
     * Flat list of every city across all letter groups, used as the search source; onSuccess only
     * appends to it, so each successful load adds more entries.
     */
    private val originList: ArrayList<CityItem> = ArrayList()
    override fun init() {
        initImmersionBar(R.color.white)
        initAddressCitySelectToolBar()
        initAdapter()
        initListener()
        LocationManager.getInstance(this)
                .setLocationListener(object : LocationListener {
                    override fun locationSuccess(data: LocationInfo) {
                        // Updates only row 0, the location row, with the located region name
                        // passed as a payload instead of rebinding the whole list.
                        cityListAdapter.notifyItemChanged(0, data.region_name)
                    }

                    override fun locationFailed(error: String) {

                    }

                })
        // This only builds the dialog; a CITY_RELOAD event passes tipDialog to the permission
        // check with !!, so that event depends on this having run.
        RxPermissionsDialog()
    }

    private var tipDialog: PermissionTipDialog? = null
    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)

    }

    override fun initData() {
        // The cache may hold any object under this key; only a HashSet is accepted, and it is cast
        // unchecked to CityItem elements.
        var nearCityList = ACache.get(this).getAsObject("near_city")
        if (nearCityList != null && nearCityList is HashSet<*>) {
            nearCitySet = nearCityList as HashSet<CityItem>
        }
        val city_name = intent.getStringExtra("current_city")
        // toString turns a missing extra into the text "null" instead of passing null on.
        cityListAdapter.setCurrentCity(city_name.toString())
        mPresenter.getRegionList()
    }

    private fun initAdapter() {
        rlv_city.layoutManager = LinearLayoutManager(this)
        rlv_search_city.layoutManager = LinearLayoutManager(this)
        rlv_letter.layoutManager = LinearLayoutManager(this)
        rlv_city.adapter = cityListAdapter
        rlv_letter.adapter = letterAdapter
        rlv_search_city.adapter = citySearchAdapter
        letterAdapter.setOnItemClickListener(object : OnItemClickListener<LetterItem> {
            // For example, tapping letter 3 scrolls to position 4 without recent cities and to
            // position 5 with them.
            override fun onItemClick(view: View, item: LetterItem?, position: Int) {
                // 城市列表首项为定位栏，有最近访问时字母索引需再偏移一位
                rlv_city.smoothScrollToPosition(position + if (nearCitySet.isEmpty()) 1 else 2)
            }
        })
        citySearchAdapter.setOnItemClickListener(object : OnItemClickListener<CityItem> {
            // If item is null, both extras are stored as null.
            override fun onItemClick(view: View, item: CityItem?, position: Int) {
                val intent = Intent()
                intent.putExtra("region_id", item?.region_id)
                intent.putExtra("region_name", item?.region_name)
                setResultAndFinish(intent)
            }

        })
    }

    @SuppressLint("CheckResult")
    private fun initListener() {

        // The search results list is visible exactly while the search box has focus.
        RxView.focusChanges(edt_search).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            rlv_search_city.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        // skip drops every text event in the first second after subscribing, including the initial
        // event emitted on subscribe; after that, each change runs a search over originList with
        // no debounce.
        RxTextView.textChangeEvents(edt_search).skip(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            mPresenter.searchCityByWord(originList, it.text().toString())
        }
    }

    override fun onRefreshToken() {

    }

    override fun onSuccess(data: MutableList<LetterItem>) {
        val letterList: ArrayList<LetterItem> = ArrayList()
        // Every city in every letter group is appended to originList, in group order.
        data.forEach {
            it.list.forEach {
                originList.add(it)
            }
        }
        if (!nearCitySet.isEmpty()) {
            // 最近访问最多显示 8 个城市
            val itemList = nearCitySet.toList().asReversed().filterIndexed { index, cityItem -> index < 8 }
            // The recent group is added first, so it sits right after the location row; this is
            // why the letter click adds 2 instead of 1.
            letterList.add(LetterItem(itemList, "最近访问", 1.0))
        }
        letterList.addAll(data)
        cityListAdapter.setData(letterList)
        // The letter adapter receives only the letter groups, without the recent group, so its
        // positions lag the city list by the offset added in the click handler.
        letterAdapter.setData(data)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun onSearchResult(searchList: MutableList<CityItem>) {
        citySearchAdapter.setData(searchList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_city_select
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location manager instance that was given the listener in init.
        LocationManager.getInstance(this)
                .onDestroy()
    }

    @Subscribe
    fun onCitySelectEvent(event: CityEvent) {
        when (event.eventCode) {
            CityEvent.CITY_ADDRESS -> {
                val intent = Intent()
                intent.putExtra("region_id", event.region_id)
                intent.putExtra("region_name", event.region_name)
                setResultAndFinish(intent)
            }
            CityEvent.CITY_RELOAD -> {
                XXPermissionCheck.permissions(mContext!!, tipDialog!!, Manifest.permission.ACCESS_FINE_LOCATION) {
                    // Location restarts only when the callback reports 0; any other value leaves
                    // the location row unchanged.
                    if (it == 0) {
                        LocationManager.getInstance(this).startLocation()
                    }
                }
            }
        }
    }
}
