/*
 * Wraps a mutable list of Advisorytype entries, empty by default.
 */
package com.velrovo.smjc.model.response

data class AdvisorytypeListModel(
    var list: List<Advisorytype> = listOf()
)
