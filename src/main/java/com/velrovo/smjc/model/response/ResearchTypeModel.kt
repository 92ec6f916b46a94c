/*
 * Wraps a list of research type groups, which is empty by default.
 */
package com.velrovo.smjc.model.response

data class ResearchTypeModel (
    var list: List<ResearchTypeGroupItem> = listOf(),
)
