/*
 * Binds legend rows for media scenes. Each label is name followed by value and a percent sign, and
 * a swatch shows the colour whose resource id is stored as text in item.color.
 */
package com.velrovo.smjc.ui.main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MonitorMediaArray

class RightScenesAdapter(context: Context) : BaseAdapter<MonitorMediaArray>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_text
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorMediaArray, position: Int) {
        // Name "Bus" with value "25" shows "Bus25%".
        holder.itemView.findViewById<TextView>(R.id.name).text = item.name + item.value + "%"
        // item.color is parsed with Integer.parseInt as a colour resource id, so it must be a
        // decimal integer string.
        holder.itemView.findViewById<View>(R.id.poi).setBackgroundColor(
            ContextCompat.getColor(context, Integer.parseInt(item.color))
        )

    }

    /**
     * Only delegates to the base class.
     */
    override fun onBindListener(holder: BaseViewHolder, item: MonitorMediaArray, position: Int) {
        super.onBindListener(holder, item, position)
    }
}
