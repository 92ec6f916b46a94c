/*
 * Immutable paging values page, pagesize and type, plus a status string that defaults to "0".
 */
package com.velrovo.smjc.model.request

class OrderRequest(
    val page: Int,
    val pagesize: Int,
    val type: Int,
    val status: String = "0"
)
