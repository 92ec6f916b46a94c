/*
 * Generic dialog callback that passes a type string, the data item and its position.
 */
package com.velrovo.smjc.listener

interface OnAnyDialogClickListener<T> {
  fun onAnyDialogClick(type:String, data: T, position: Int)
}
