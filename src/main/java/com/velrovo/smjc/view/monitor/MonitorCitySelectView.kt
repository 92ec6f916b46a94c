/*
 * City picker callbacks: the full list arrives as letter items while search results come as city
 * items, alongside failure and token-refresh signals.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.LetterItem

interface MonitorCitySelectView : BaseView {
    fun onSuccess(data: MutableList<LetterItem>)

    fun onSearchResult(searchList: MutableList<CityItem>)

    fun onRefreshToken()

    fun onFailed(error: String)
}
