/*
 * Pairs an InfoDetail with a MediaArea list; unlike the list, info has no default and must always
 * be supplied.
 */
package com.velrovo.smjc.model.response

data class TaskHandDetailModel(var info: InfoDetail, var media_area: List<MediaArea> = emptyList())
