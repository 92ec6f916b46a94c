/*
 * Declares one handler beyond BaseView, which receives a mutable PoiSearchItem list.
 */
package com.velrovo.smjc.view.address

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.itemmodel.PoiSearchItem

interface AddressSearchView : BaseView {

    fun onPoiSuccess(data: MutableList<PoiSearchItem>)

}
