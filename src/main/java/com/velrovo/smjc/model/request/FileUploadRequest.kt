/*
 * Holds one file upload record as mutable fields, each defaulting to zero or an empty string, so
 * an instance can be created blank and filled in field by field.
 */
package com.velrovo.smjc.model.request

import com.raizlabs.android.dbflow.structure.BaseModel
import java.io.Serializable

/**
 * Extending DBFlow's BaseModel gives it save, update, delete and load calls, and because every
 * parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class FileUploadRequest(
        var id: Long = 0,
        var user_id: Int = 0,
        var file_name: String = "",
        var file_path: String = "",
        var add_time: String = "",
        var file_type: Int = 0,
        var model_id: Long = 0,
        var album_name: String = "",
        var origin_type: Int = 0,
        var cover_image: String = "",
        var thg_id: Long = 0,
        var album_id: Long = 0,
        var children_is_oss: Long = 0,
        var yuantu: String = "",
        var qrcode_str: String = "",
        var upload: Long = 0,
        var detailModel_id: Long = 0,
        var progress: Int = 0




) : BaseModel(), Serializable
