/*
 * Holds a package item: pg_id, package_name and smzh_share, all defaulting to zero or empty.
 */
package com.velrovo.smjc.model.response

data class PackageNameItem(
    var pg_id: Int = 0,
    var package_name: String = "",
    var smzh_share: String = ""
)
