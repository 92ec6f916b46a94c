/*
 * Flat media type record carrying both media_name and name, with no nested param list.
 */
package com.velrovo.smjc.model.itemmodel

class CameraMediaTypeModel(
    var media_id:Int = 0,
    var media_name:String = "",
    var name:String = "",
    var type:Int = 0,
    var select: Boolean = false
)
