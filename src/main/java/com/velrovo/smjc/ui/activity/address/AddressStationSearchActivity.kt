/*
 * Lets the user choose a place from POI search results and return it, with an added description,
 * to the calling screen. The header views (city, title, address) first show the item passed in as
 * "poi_item", or else the first passed search result. The list is filled from the passed
 * "searchItems" or, when none are given, by a POI search around the stored location. Tapping a row
 * selects it and copies it into the header. The toolbar's right action returns the selected row.
 */
package com.velrovo.smjc.ui.activity.address

import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.AddressStationSearchAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.presenter.address.AddressStationSearchPresneter
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.address.AddressStationSearchView

import kotlinx.android.synthetic.main.activity_address_station_search.*

class AddressStationSearchActivity : BaseActivity<AddressStationSearchView, AddressStationSearchPresneter>(),
    ToolBarManager {
    override fun getLayoutId(): Int {
        return R.layout.activity_address_station_search
    }

    override fun init() {
        initImmersionBar()
        initMonitorStationToolBar()
        initAdapter()
    }

    // Shared by the list and rightClick; its selectPos decides which item is returned.
    private val poiAdapter : AddressStationSearchAdapter by lazy { AddressStationSearchAdapter() }
    private val toolbar :Toolbar by lazy {findViewById(R.id.toolbar)}

    private fun initAdapter() {
        rlv_search.layoutManager = LinearLayoutManager(this)
        rlv_search.addItemDecoration(
            RecycleViewDevider(this, LinearLayoutManager.HORIZONTAL
                , 1, Color.parseColor("#f0f0f0")
                , DensityUtil.dp2px(this,12f)
            ))
        rlv_search.adapter = poiAdapter
        poiAdapter.setOnItemClickListener(object : OnItemClickListener<PoiSearchItem>{
            override fun onItemClick(view: View, item: PoiSearchItem?, position: Int) {
                // Records the tapped row so rightClick later returns this item, not just the one
                // shown in the header.
                poiAdapter.setSelectPosition(position)
                tv_current_city.text = item?.cityName
                tv_station.text = item?.title
                tv_station_address.text = item?.address
            }
        })
    }

    override fun initData() {
        val searchKey = intent.getStringExtra("search_poi")
        val pois = intent.getSerializableExtra("searchItems") as List<PoiSearchItem>?
        val poiItem = intent.getSerializableExtra("poi_item") as PoiSearchItem?
        if (poiItem != null){
            tv_current_city.text = poiItem.cityName
            tv_station.text = poiItem.title
            tv_station_address.text = poiItem.address
        }else{
            if (pois != null && pois.isNotEmpty()) {
                val itme = pois.get(0)
                tv_current_city.text = itme?.cityName
                tv_station.text = itme?.title
                tv_station_address.text = itme?.address
            }
        }
        // The safe call yields null for a null list, and null is not false, so both a null list
        // and an empty list fall through to the live search.
        if (pois?.isNullOrEmpty() == false){
            poiAdapter.setData(pois)
        }else{

            // Without a stored location no search runs, the list stays empty and rightClick does
            // nothing.
            val locationInfo = MyApplication.getLocationInfo()
            // 搜索poi
            if (locationInfo != null) {
                // Searches searchKey within the location's region_name, centred on its latitude
                // and longitude, with 10000 as the final argument; only the success callback is
                // handled.
                CameraPoiSearchUtil.poiSearch(this,searchKey.toString(),locationInfo.region_name,object :
                    PoiSearchListener {
                    override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                        // An empty result leaves both the header and the list unchanged.
                        if (data.isNotEmpty()) {
                            tv_current_city.text = data.get(0).cityName
                            tv_station.text = data.get(0).title
                            tv_station_address.text = data.get(0).address
                            poiAdapter.setData(data)
                        }
                    }
                },locationInfo.latitude,locationInfo.longitude,10000)
            }
        }
    }

    override fun createPresenter(): AddressStationSearchPresneter {
        return AddressStationSearchPresneter()
    }

    override val toolBar: Toolbar get() {
        return toolbar
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun rightClick(view: View) {
        // With no rows there is nothing to select, so the screen stays open.
        if (poiAdapter.dataList.isNotEmpty()){
            val poiItem = poiAdapter.getItem(poiAdapter.selectPos)
            // Attaches whatever the user typed in edt_search to the chosen item before returning
            // it.
            poiItem.address_desc = edt_search.text.toString()
            val intent = Intent()
            // The cast picks the Parcelable putExtra overload; the key matches the one initData
            // reads.
            intent.putExtra("poi_item", poiItem as Parcelable)
            setResultAndFinish(intent)
        }
    }
}
