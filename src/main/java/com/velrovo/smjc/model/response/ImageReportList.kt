/*
 * Carries a title, content text and image URL, all empty strings by default.
 */
package com.velrovo.smjc.model.response

data class ImageReportList (
    var content: String = "",
    var img_url: String = "",
    var title: String = ""
)
