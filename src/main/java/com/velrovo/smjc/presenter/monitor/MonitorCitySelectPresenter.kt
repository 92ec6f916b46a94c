/*
 * Loads the selectable regions from the server, filters them locally by keyword, and stores
 * recently chosen cities in the cache. Every result reaches the view through the nullable mView,
 * so each callback is skipped while no view is attached.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.MonitorCityModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.monitor.MonitorCitySelectView

class MonitorCitySelectPresenter : BasePresenter<MonitorCitySelectView>() {

    //获取城市列表数据源
    fun getRegionList() {
        HttpUtils.getMonitorRegionList(object : ResponseListener<MonitorCityModel> {
            override fun onSuccess(data: MonitorCityModel, msg: String) {
                // The server's list is copied into a mutable list before the view gets it.
                mView?.onSuccess(data.list.toMutableList())
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
            }
        })
    }

    fun searchCityByWord(list: List<CityItem>, keyword: String) {
        // Matching is a case-sensitive substring test on region_name, and an empty keyword matches
        // every city, so the full list comes back.
        val result = list.filter {
            it.region_name.contains(keyword)
        }
        mView?.onSearchResult(result.toMutableList())
    }


    /**
     * 保存最近选择的城市
     * @param nearSet, list
     */
    fun saveNearCity(nearSet: HashSet<CityItem>, list: List<CityItem>) {
        // Each selection is added to the caller's set in place, so duplicates collapse by CityItem
        // equality before the whole set is cached under near_city.
        for (i in 0 until list.size) {
            nearSet.add(list[i])
        }
        ACache.get(mView?.myContext!!)
            .put("near_city", nearSet)
    }

    /**
     * 将当前选择的城市列表转换成集合
     * @param list
     */
    fun getSelectCity(list: List<CityItem>): HashSet<CityItem> {
        // Duplicates by CityItem equality are dropped and list order is not kept.
        val set = hashSetOf<CityItem>()
        for (i in list) {
            set.add(i)
        }
        return set
    }
}
