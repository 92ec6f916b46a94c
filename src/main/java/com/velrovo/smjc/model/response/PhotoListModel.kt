/*
 * Holds one photo-list entry: its children, cover image, owner, package and origin_type, plus two
 * flags; fileWhether starts true and select false.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

/**
 * Because every property has a default, this class can be built with no arguments, and Java
 * serialization also succeeds only if the children elements are serializable.
 */
data class PhotoListModel(
    var children: List<Children> = emptyList(),
    var cover_image: String = "",
    var id: Int = 0,
    var name: String = "",
    var company_name: String = "",
    var package_id: Int = 0,
    var package_name: String = "",
    var origin_type: Int = 0,
    var fileWhether: Boolean = true,
    var select: Boolean = false
):Serializable
