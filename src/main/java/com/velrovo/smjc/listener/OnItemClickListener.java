/*
 * Callback for a tap on a list row: view, item, position.
 */
package com.velrovo.smjc.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
