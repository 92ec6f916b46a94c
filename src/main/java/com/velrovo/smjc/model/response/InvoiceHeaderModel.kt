/*
 * Wraps a list of invoice headers that is empty by default rather than null.
 */
package com.velrovo.smjc.model.response

data class InvoiceHeaderModel(
    var list: List<InvoiceHeaderInfo> = listOf()
)
