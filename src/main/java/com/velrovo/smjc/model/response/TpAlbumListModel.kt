/*
 * Pairs a count with a list of AlbumList entries; both default to zero or empty.
 */
package com.velrovo.smjc.model.response

data class TpAlbumListModel(
    var count: Int = 0,
    var list: List<AlbumList> = emptyList()
)
