/*
 * Message that carries one media-type item together with a code from 1005 to 1009 telling
 * receivers which control acted on it.
 */
package com.velrovo.smjc.event

import com.velrovo.smjc.model.response.TaskAdvertDetailMediaType

class AdvertAdapterEvent(val eventCode: Int, val item: TaskAdvertDetailMediaType) {
    companion object {
        const val tv_draft = 1005
        const val tv_snap = 1006
        const val tv_uploading = 1007
        const val tv_upload = 1008
        const val iv_capture = 1009
    }
}
