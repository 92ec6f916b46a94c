/*
 * Binds home labels: each string item is written into tv_content of a layout_home_label_item row,
 * and position is not used.
 */
package com.velrovo.smjc.ui.main

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder

class HomeLabelAdapter : BaseAdapter<String>() {
    override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
        (holder.itemView.findViewById(R.id.tv_content) as TextView).text=item
    }

    override fun getLayoutId(): Int = R.layout.layout_home_label_item
}
