/*
 * Carries one integer order_id, which has no default and must be supplied.
 */
package com.velrovo.smjc.model.response

class CreateOrderResultModel (
     val order_id:Int,
)
