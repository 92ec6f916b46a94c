/*
 * Pairs a search string with its IMSearchItem results, both empty by default.
 */
package com.velrovo.smjc.model.response

data class IMSearchModel(
    val list: List<IMSearchItem> = listOf(),
    val search: String = ""
)
