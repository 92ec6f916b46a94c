/*
 * Names one media entry by numeric id, defaulting to zero and empty.
 */
package com.velrovo.smjc.model.itemmodel

data class MediaChild(
    var media_id: Int = 0,
    var name: String = ""
)
