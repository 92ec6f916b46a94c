/*
 * Callback for a long press on a list row: view, item, position.
 */
package com.velrovo.smjc.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(View view, T item, int position);
}
