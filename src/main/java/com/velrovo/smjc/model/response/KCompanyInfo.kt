/*
 * Describes a store: numeric id, text fields and a read-only package list.
 */
package com.velrovo.smjc.model.response

data class KCompanyInfo(
    var store_id: Int = 0,
    var store_name: String = "",
    var tel: String = "",
    var wfenter_code: String = "",
    var search: String = "",
    val package_list: List<KPackageInfo> = listOf()
)
