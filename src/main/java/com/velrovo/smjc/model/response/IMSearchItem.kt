/*
 * Holds one search suggestion's keyword, title and subtitle, each empty by default.
 */
package com.velrovo.smjc.model.response

data class IMSearchItem(
    val keyword: String = "",
    val subtitle: String = "",
    val title: String = ""
)
