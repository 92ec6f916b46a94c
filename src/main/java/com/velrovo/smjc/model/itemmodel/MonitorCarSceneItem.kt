/*
 * Immutable pair of a scene's display name and string id, both defaulting empty.
 */
package com.velrovo.smjc.model.itemmodel

data class MonitorCarSceneItem(
    val scene_name: String = "",
    val scene_id: String = ""
)
