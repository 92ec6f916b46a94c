/*
 * Immutable record holding a title, integer drawable, number string and copy flag.
 */
package com.velrovo.smjc.model.itemmodel

data class LinkItem(
    val title: String,//名字
    val drawable: Int,
    val number: String,//号码
    val is_copy: Boolean//是否复制
) {}
