/*
 * Mutable holder for a captcha string and an accompanying link.
 */
package com.velrovo.smjc.model.response

data class CodeCreateModel(
    var captcha: String = "",
    var link: String = ""
)
