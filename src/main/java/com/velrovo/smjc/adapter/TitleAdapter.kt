/*
 * Lists recommendations as single text rows, binding each title into the name view of the
 * item_point_tv layout and passing the context straight to the base adapter.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.Recommend

class TitleAdapter(context: Context) : BaseAdapter<Recommend>(context) {

    override fun getLayoutId(): Int = R.layout.item_point_tv

    override fun onBindItemHolder(holder: BaseViewHolder, item: Recommend, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.name).text = item.title
    }
}
