/*
 * Pairs a title with an integer count; defaults allow a no-argument constructor.
 */
package com.velrovo.smjc.model.itemmodel

data class ExamineOrderChildItem(var title: String = "", var num: Int = 0)
