/*
 * Groups a FilterParam list and a Tptinfo list, both empty unless assigned.
 */
package com.velrovo.smjc.model.response

import com.velrovo.smjc.model.itemmodel.FilterParam

data class AlbumFiterModel(
    var filter: List<FilterParam> = emptyList(),
    var tptinfo: List<Tptinfo> = emptyList()
)
