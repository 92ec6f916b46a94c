/*
 * Dialog callback with a type, data, an extra string and position.
 */
package com.velrovo.smjc.listener;

public interface OnDialogFourClickListener<T> {
    void onFourDialogClick(String type, T data, String context, int position);
}
