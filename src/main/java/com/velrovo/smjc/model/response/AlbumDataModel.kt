/*
 * Pairs a count with AlbumDetail entries; nothing ties count to the list size.
 */
package com.velrovo.smjc.model.response

data class AlbumDataModel(
    var count: Int = 0,
    var list: List<AlbumDetail> = emptyList()
)
