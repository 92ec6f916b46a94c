/*
 * Holds a name/value string pair, both defaulting to empty and java.io-serializable.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class CustomItem(
    var name: String="",
    var value: String=""
) : Serializable
