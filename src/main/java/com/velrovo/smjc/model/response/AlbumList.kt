/*
 * Holds one album's ids, name, path, total and type, plus a Boolean selection flag that starts
 * false.
 */
package com.velrovo.smjc.model.response

data class AlbumList(
    var album_id: Int = 0,
    var album_name: String = "",
    var path: String = "",
    var total: Int = 0,
    var type: Int = 0,
    var select: Boolean = false,//是否选中
) {
}
