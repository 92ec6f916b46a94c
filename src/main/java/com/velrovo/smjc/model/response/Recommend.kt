/*
 * Holds a recommendation as an a_id and a title, defaulting to zero and empty.
 */
package com.velrovo.smjc.model.response

data class Recommend(
    var a_id: Int = 0,
    var title: String = ""
)
