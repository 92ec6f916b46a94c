/*
 * One titled, labelled, priced order line, usable with Java serialization.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class SignatureOrderItem(
    var title: String,
    var label: String,
    var price: Double
) : Serializable
