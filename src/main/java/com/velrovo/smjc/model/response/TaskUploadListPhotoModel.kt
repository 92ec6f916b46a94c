/*
 * Wraps a list of photo list models, empty by default.
 */
package com.velrovo.smjc.model.response

data class TaskUploadListPhotoModel(
    var list: List<TaskUploadPhotoListModel> = listOf()
)
