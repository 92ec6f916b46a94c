/*
 * Holds one order line; all three fields must be passed, since none has a default, and
 * Serializable lets it be stored or passed as serialized data.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class ExpansionOrderItem(
    var title:String,
    var label:String,
    var price:Double
) : Serializable
