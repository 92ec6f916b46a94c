/*
 * Wraps the list of top-level industries, which is empty when none are given.
 */
package com.velrovo.smjc.model.response

data class IndustryModel (
    var list: List<IndustryItem> = listOf()
)
