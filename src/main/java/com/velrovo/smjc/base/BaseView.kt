/*
 * The contract presenters use on their view: a context, plus showing and hiding a loading message.
 */
package com.velrovo.smjc.base

import android.content.Context

interface BaseView {
    val myContext: Context?
    fun showLoading(msg: String = "请求中")
    fun hideLoading()
}
