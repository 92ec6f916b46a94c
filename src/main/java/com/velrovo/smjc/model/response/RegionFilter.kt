/*
 * Read-only pair of region id and name, defaulting to zero and an empty string.
 */
package com.velrovo.smjc.model.response

data class RegionFilter(
    val region_id: Int = 0,
    val region_name: String = ""
)
