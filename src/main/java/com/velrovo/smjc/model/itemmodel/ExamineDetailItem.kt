/*
 * Serializable holder for one detail entry: a type code, text fields, two paths and a LocalMedia,
 * all defaulted to empty values.
 */
package com.velrovo.smjc.model.itemmodel

import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable

data class ExamineDetailItem(
    var type: Int = 0,
    var path: String = "",
    var content: String = "",
    var label: String = "",
    var local_path: String = "",
    var localMedia: LocalMedia = LocalMedia(),
) : Serializable
