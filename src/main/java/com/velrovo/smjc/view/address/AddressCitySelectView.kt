/*
 * Declares handlers for a LetterItem list, CityItem search results, token refresh and failure
 * text.
 */
package com.velrovo.smjc.view.address

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.LetterItem

interface AddressCitySelectView : BaseView {

    fun onSuccess(data: MutableList<LetterItem>)

    /**
     * Takes CityItem entries directly, while onSuccess receives LetterItem entries.
     */
    fun onSearchResult(searchList: MutableList<CityItem>)

    fun onRefreshToken()

    fun onFailed(error: String)

}
