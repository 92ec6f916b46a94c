package com.velrovo.smjc.listener

import com.velrovo.smjc.model.itemmodel.PoiSearchItem

/**
 * Only a success callback is declared, so no error path exists here.
 */
interface PoiSearchListener {
    fun poiSearchSuccess(data: List<PoiSearchItem>)
}
