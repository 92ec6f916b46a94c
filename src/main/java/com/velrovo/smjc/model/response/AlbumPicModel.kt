/*
 * Mutable message-and-status pair that defaults to an empty message and zero status.
 */
package com.velrovo.smjc.model.response

data class AlbumPicModel(var msg: String = "",
                         var status: Int = 0) {
}
