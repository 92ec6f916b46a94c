/*
 * Callback for a dialog choice: a type, its data and position.
 */
package com.velrovo.smjc.listener;

public interface OnDialogClickListener<T> {
    void onDialogClick(String type, T data, int position);
}
