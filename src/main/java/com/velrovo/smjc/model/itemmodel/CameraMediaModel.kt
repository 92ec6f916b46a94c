/*
 * Holds the CameraMediaAreaItem list beside a total count, defaulting to empty and zero.
 */
package com.velrovo.smjc.model.itemmodel

data class CameraMediaModel(
    var media_camera:List<CameraMediaAreaItem> = emptyList(),
    var total:Int = 0
)
