package com.velrovo.smjc.listener

/**
 * Here context is a String, not an Android Context.
 */
interface OnDialogFourClickListener<T> {
  fun onFourDialogClick(type:String, data: T, context: String, position: Int)
}
