/*
 * A child industry entry holding only an id and a name.
 */
package com.velrovo.smjc.model.response

data class IndustryChildren (
    var industry_id: Int = 0,
    var industry_name: String = ""
)
