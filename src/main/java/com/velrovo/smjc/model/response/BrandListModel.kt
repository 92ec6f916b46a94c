/*
 * Bundles BrandListItem entries with an integer total and a search string that callers may omit.
 */
package com.velrovo.smjc.model.response

data class BrandListModel(
    val list: List<BrandListItem>,
    val total: Int,
    val search: String = ""
)
