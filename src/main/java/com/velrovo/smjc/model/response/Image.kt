/*
 * Describes an image by id, path and two integer flags, with Java serialization support.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class Image (
    var id: Int = 0,
    var is_main: Int = 0,
    var is_oss: Int = 0,
    var path: String = ""
):Serializable
