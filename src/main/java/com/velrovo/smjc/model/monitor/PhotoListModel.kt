/*
 * Mutable entry whose children use the response package's Children type, plus a select flag.
 */
package com.velrovo.smjc.model.monitor

data class PhotoListModel(
    var children: List<com.velrovo.smjc.model.response.Children> = listOf(),
    var cover_image: String = "",
    var id: Int = 0,
    var name: String = "",
    var origin_type: Int = 0,
    var select: Boolean = false,
)
