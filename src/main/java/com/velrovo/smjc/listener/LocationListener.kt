/*
 * Callback pair that reports either a LocationInfo result or a failure message.
 */
package com.velrovo.smjc.listener

import com.velrovo.smjc.model.itemmodel.LocationInfo

interface LocationListener {
    fun locationSuccess(data: LocationInfo)
    fun locationFailed(error: String)
}
