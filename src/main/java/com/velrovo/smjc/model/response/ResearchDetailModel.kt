/*
 * Wraps one research item under info, defaulting to a newly built ResearchTypeGroupItem.
 */
package com.velrovo.smjc.model.response

data class ResearchDetailModel(
    val info: ResearchTypeGroupItem = ResearchTypeGroupItem()
)
