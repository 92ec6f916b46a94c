/*
 * Holds the same page, pagesize and type fields as OrderRequest, without a status field.
 */
package com.velrovo.smjc.model.request

class ROrderRequest(
    val page: Int,
    val pagesize: Int,
    val type: Int
)
