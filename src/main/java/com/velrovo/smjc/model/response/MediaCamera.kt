/*
 * Mutable data holder pairing a name and media_area with a Param list.
 */
package com.velrovo.smjc.model.response

data class MediaCamera(
    var media_area: Int = 0,
    var name: String = "",
    var param: List<Param> = listOf()
)
