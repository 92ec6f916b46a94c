/*
 * Holds one listing entry's id, name, image, price, remark and type values.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class ExamineItem(
    var c_id: Int = 0,
    var image: String = "",
    var name: String = "",
    var price: Double = 0.0,
    var remark: String = "",
    var type: Int = 0,
    var type_num: Int = 0
) : Serializable
