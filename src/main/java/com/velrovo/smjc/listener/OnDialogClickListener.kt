package com.velrovo.smjc.listener

/**
 * type is a caller-chosen label passed with the clicked data and position.
 */
interface OnDialogClickListener<T> {
  fun onDialogClick(type:String, data: T, position: Int)
}
