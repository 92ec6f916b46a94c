/*
 * Lets the user search for places by keyword within a city, and returns the chosen place to the
 * calling screen. initData fills the search box and the city label from intent extras or
 * MyApplication.locationInfo, then asks the presenter for matches. The presenter answers through
 * onPoiSuccess, which refills the adapter. Later edits to the text, or a new city picked in
 * AddressCitySelectActivity, run the same presenter query. Tapping a result finishes the screen
 * with that item and the current regionId.
 */
package com.velrovo.smjc.ui.activity.address

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.AddressSearchAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.presenter.address.AddressSearchPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.address.AddressSearchView
import com.jakewharton.rxbinding2.widget.RxTextView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_address_search.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

class AddressSearchActivity : BaseActivity<AddressSearchView, AddressSearchPresenter>(), ToolBarManager, AddressSearchView {

    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.tool_bar) }
    private val searchAdapter: AddressSearchAdapter by lazy {
        AddressSearchAdapter()
    }
    /**
     * This default is sent back on item click unless locationInfo or a city-picker result replaces
     * it.
     */
    private var regionId = 358

    override fun backClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_search
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initAddressSearchToolBar()
        initAdapter()
    }

    override fun createPresenter(): AddressSearchPresenter {
        return AddressSearchPresenter()
    }

    override fun initData() {

        // getStringExtra gives null when the extra is absent; that, and the text "null", are
        // treated as empty.
        var currentCity = intent.getStringExtra("address").orEmpty()
        if (currentCity.isNotEmpty() && currentCity != "null") {
            edt_search.text = Editable.Factory.getInstance().newEditable(currentCity)
        } else {
            edt_search.text = Editable.Factory.getInstance().newEditable("")
        }
        val locationInfo = MyApplication.locationInfo
        // Only regionId keeps this value. The label text set here is always replaced below, by the
        // regionName extra or by the fallback name.
        if (locationInfo != null) {
            tv_current_city.text = locationInfo.region_name
            regionId = locationInfo.region_id
        }
        currentCity = intent.getStringExtra("regionName").orEmpty()
        if (currentCity.isNotEmpty() && currentCity != "null") {
            tv_current_city.text = intent.getStringExtra("regionName").toString()
        } else {
            tv_current_city.text = "成都市"
        }
        // The first query runs right away with the starting text and city. Later queries come only
        // from the text-change stream below.
        mPresenter.getPoiItemList(this, edt_search.text.toString(), tv_current_city.text.toString())
        // Text changes within the first second (including the initial value) are ignored
        val observable = RxTextView.textChangeEvents(edt_search).skip(1, TimeUnit.SECONDS)
        observable.dispatchDefault()
                .subscribe {
                    // The city is read from the label at emit time, so a city picked later applies
                    // to the next keystroke.
                    mPresenter.getPoiItemList(this, it.text().toString(), tv_current_city.text.toString())
                }


    }

    private fun initAdapter() {
        rlv_search.layoutManager = LinearLayoutManager(this)
        // This draws a 1-pixel divider in the colour #f0f0f0 between rows.
        rlv_search.addItemDecoration(RecycleViewDevider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0")))
        rlv_search.adapter = searchAdapter

        searchAdapter.setOnItemClickListener(object : OnItemClickListener<PoiSearchItem> {
            // item is nullable and is put into the result as is. A caller must allow for a missing
            // poiSearchItem extra.
            override fun onItemClick(view: View, item: PoiSearchItem?, position: Int) {
                val intent = Intent()
                intent.putExtra("poiSearchItem", item)
                // The caller gets the regionId of the city that was current at tap time, not the
                // one the item came from.
                intent.putExtra("region_id", regionId)
                setResultAndFinish(intent)
            }

        })
    }

    override fun onPoiSuccess(data: MutableList<PoiSearchItem>) {
        // Each response replaces the whole list rather than appending to it, so the newest query's
        // result wins.
        searchAdapter.setData(data)

    }


    @OnClick(R.id.ll_current_city)
    fun onClick(view: View) {
        when (view.id) {
            // Request code TO_ADDRESS_CITY must match the check in onActivityResult.
            R.id.ll_current_city -> startActivityForResult<AddressCitySelectActivity>(RequestCode.TO_ADDRESS_CITY, Pair("current_city", tv_current_city.text.toString()))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled city pick leaves the label, regionId and results unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.TO_ADDRESS_CITY) {
                val region_name = data?.getStringExtra("region_name")
                tv_current_city.text = region_name
                // getIntExtra returns 0 when region_id is absent, so a result without it sets
                // regionId to 0.
                regionId = data?.getIntExtra("region_id", 0)!!
                // The search is repeated with the existing keyword so the list matches the newly
                // selected city.
                mPresenter.getPoiItemList(this, edt_search.text.toString(), region_name!!)
            }
        }
    }

}
