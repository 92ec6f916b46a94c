/*
 * Holds an album record with nested Children2 entries and a select flag starting false; unlike
 * PhotoListModel, it is not Serializable.
 */
package com.velrovo.smjc.model.response

data class RecordAlbumModel(
    var children: List<Children2> = emptyList(),
    var cover_image: String = "",
    var id: Int = 0,
    var name: String = "",
    var select: Boolean = false,
    var origin_type: Int = 0,
)
