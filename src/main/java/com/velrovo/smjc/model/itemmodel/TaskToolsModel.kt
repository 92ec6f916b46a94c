/*
 * Plain, non-data holder of a title, a mutable count and a drawable integer.
 */
package com.velrovo.smjc.model.itemmodel

class TaskToolsModel(val title: String = "", var num: Int = 0, val drawable: Int = 0)
