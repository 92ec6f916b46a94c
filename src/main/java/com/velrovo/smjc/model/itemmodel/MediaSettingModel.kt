/*
 * Root of a three-level tree: settings hold MediaGroup entries, which hold MediaChild entries.
 */
package com.velrovo.smjc.model.itemmodel

data class MediaSettingModel (
    var media:List<MediaGroup> = emptyList()
)
