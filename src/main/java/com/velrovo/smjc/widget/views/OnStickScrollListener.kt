/*
 * Declares a one-method callback that takes two integers, first and last.
 */
package com.velrovo.smjc.widget.views

interface OnStickScrollListener {
    fun onStickScroll(first: Int, last: Int)
}
