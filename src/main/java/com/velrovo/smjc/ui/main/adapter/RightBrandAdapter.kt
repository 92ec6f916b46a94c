/*
 * Binds legend rows that pair a percentage label with a colour swatch. Each label joins a name
 * with item.value and a percent sign. The swatch colour comes from a resource id carried as text
 * in item.color.
 */
package com.velrovo.smjc.ui.main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.GoodsArray

class RightBrandAdapter(context: Context) : BaseAdapter<GoodsArray>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_text
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: GoodsArray, position: Int) {
        // An empty goods_name falls back to name. Name "A" with value "30" shows "A30%", with no
        // separator between them.
        if(item.goods_name.length==0){
            holder.itemView.findViewById<TextView>(R.id.name).text = item.name + item.value + "%"
        }else{
            holder.itemView.findViewById<TextView>(R.id.name).text = item.goods_name + item.value + "%"
        }
        // item.color must hold a decimal integer that is a colour resource id. Integer.parseInt
        // throws on any other text, and getColor needs a valid id.
        holder.itemView.findViewById<View>(R.id.poi).setBackgroundColor(
            ContextCompat.getColor(context, Integer.parseInt(item.color))
        )

    }

    /**
     * Adds nothing to the base listener binding.
     */
    override fun onBindListener(holder: BaseViewHolder, item: GoodsArray, position: Int) {
        super.onBindListener(holder, item, position)
    }
}
