/*
 * Holds a response's ReportAlbum list, which is empty when none is given.
 */
package com.velrovo.smjc.model.response

data class ReportAlbumModel(
    var list: List<ReportAlbum> = emptyList()
)
