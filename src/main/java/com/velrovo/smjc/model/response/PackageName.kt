/*
 * Holds a package record: id, p_id and package_name, defaulting to zero and empty.
 */
package com.velrovo.smjc.model.response

data class PackageName(
    var id: Int = 0,
    var p_id: Int = 0,
    var package_name: String = ""
)
