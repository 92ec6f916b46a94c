/*
 * Pairs a Filter list with a RecordAlbumModel list, and both start empty.
 */
package com.velrovo.smjc.model.response

data class TaskRecordAlbumModel(
    var filter: List<Filter> = listOf(),
    var list: List<RecordAlbumModel> = listOf()
)
