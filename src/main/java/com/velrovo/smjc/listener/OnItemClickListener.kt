package com.velrovo.smjc.listener

import android.view.View

/**
 * item is the element bound at position in the clicked view.
 */
interface OnItemClickListener<T> {
    fun onItemClick(view: View, item: T, position: Int)
}
