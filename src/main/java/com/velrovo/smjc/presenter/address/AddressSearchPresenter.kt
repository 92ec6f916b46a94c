/*
 * Runs a keyword POI search limited to one city through CameraPoiSearchUtil and passes the results
 * to the view as a mutable list.
 */
package com.velrovo.smjc.presenter.address

import android.content.Context

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.view.address.AddressSearchView

class AddressSearchPresenter : BasePresenter<AddressSearchView>() {
    fun getPoiItemList(context: Context, keyword: String, cityName: String) {
        CameraPoiSearchUtil.poiSearch(
            context,
            keyword,
            cityName,
            object : PoiSearchListener {
                // Only a success callback is implemented, so no loading state or error is reported
                // to the view.
                override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                    getMView()?.onPoiSuccess(data.toMutableList())
                }
            })
    }
}
