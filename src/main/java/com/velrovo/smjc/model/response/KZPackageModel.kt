/*
 * Groups two lists of KZPackageItem with store and type values; both lists start empty when not
 * given.
 */
package com.velrovo.smjc.model.response

data class KZPackageModel(
    var list: List<KZPackageItem> = emptyList(),
    var package_list: List<KZPackageItem> = emptyList(),
    var s_id:Int = 0,
    var store_id: Int = 0,
    var store_name:String = "",
    var type:Int = 0,
    var uuid:Int = 0
)
