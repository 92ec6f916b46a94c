/*
 * Pairs a name with a string value; both default to empty.
 */
package com.velrovo.smjc.model.response

data class JsonParam(
    var name: String = "",
    var value: String = ""
)
