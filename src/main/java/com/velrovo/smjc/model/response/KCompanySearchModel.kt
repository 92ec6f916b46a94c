/*
 * Pairs a list of KCompanyInfo entries with the search string.
 */
package com.velrovo.smjc.model.response

data class KCompanySearchModel(
    var list: List<KCompanyInfo> = listOf(),
    var search: String = ""
)
