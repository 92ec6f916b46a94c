/*
 * Bundles a task advert's info, media list and reporting entries into one serializable value.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class TaskAdvertDetailModel(
    var info: TaskAdvertDetailInfo = TaskAdvertDetailInfo(),
    var media_list: List<TaskAdvertDetailMedia> = emptyList(),
    val reporting : List<Reporting> = emptyList()
) : Serializable
