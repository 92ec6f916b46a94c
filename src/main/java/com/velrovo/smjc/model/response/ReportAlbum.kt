/*
 * Album node holding a list of child entries, plus a mutable selection flag and size.
 */
package com.velrovo.smjc.model.response

data class ReportAlbum(
    var children: List<ReportAlbumChildren> = emptyList(),
    var id: Int = 0,
    var name: String = "",
    var tpt_id: Int = 0,
    var select: Boolean = false,
    var size: Int = 0
)
