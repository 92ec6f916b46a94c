/*
 * Immutable, Serializable album record whose coordinates are kept as strings, with every field
 * defaulted.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class AlbumName(val album_name: String="",val album_status: Int=0,val album_lng: String = "",val album_lat: String = "",
                     val album_address: String = ""): Serializable {
}
