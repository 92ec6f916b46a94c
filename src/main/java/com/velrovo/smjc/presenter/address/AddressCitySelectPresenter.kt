/*
 * Backs a region picker. getRegionList loads regions from the server, searchCityByWord filters an
 * already loaded list locally, and saveNearCity merges picks into a set and caches that set with
 * ACache under the key near_city. Unlike most presenters here, getRegionList calls the view
 * callback before hideLoading.
 */
package com.velrovo.smjc.presenter.address

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.MonitorCityModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.address.AddressCitySelectView

import java.util.HashSet

class AddressCitySelectPresenter : BasePresenter<AddressCitySelectView>() {
    fun getRegionList() {
        getMView()?.showLoading("加载中")
        HttpUtils.getAddressRegionList(object : ResponseListener<MonitorCityModel> {
            override fun onSuccess(data: MonitorCityModel, msg: String) {
                getMView()?.onSuccess(data.list.toMutableList())
                getMView()?.hideLoading()
            }

            override fun onError(error: String) {
                getMView()?.onFailed(error)
                getMView()?.hideLoading()
            }

            override fun onTokenRefresh() {
                getMView()?.onRefreshToken()
                getMView()?.hideLoading()
            }
        })
    }

    fun searchCityByWord(list: List<CityItem>, keyword: String) {
        // This is a plain case-sensitive substring match on region_name. An empty keyword matches
        // every item, so the whole list comes back.
        val filterList = list.filter {
            it.region_name.contains(keyword)
        }
        getMView()?.onSearchResult(filterList.toMutableList())
    }

    fun saveNearCity(
        nearSet: HashSet<CityItem>,
        list: List<CityItem>
    ) {
        // nearSet is changed in place, so the caller's set also gains the items. Duplicates
        // collapse according to CityItem's equals and hashCode.
        list.forEach {
            nearSet.add(it)
        }
        getMView()?.myContext?.let { ACache.get(it).put("near_city",nearSet) }
    }
}
