/*
 * Mutable pair of p_id and package_name, defaulting to zero and empty string.
 */
package com.velrovo.smjc.model.response

data class PackageItem(
    var p_id : Int = 0,
    var package_name : String = "",
)
