package com.velrovo.smjc.listener

import android.view.View

/**
 * The Boolean result follows the consumed flag of View.OnLongClickListener.
 */
interface OnItemLongClickListener<T> {
    fun onItemLongClick(view: View, item: T, position: Int): Boolean
}
