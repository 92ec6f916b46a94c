/*
 * Binds each LetterItem's name into a single fixed letter-row layout, with one view type and no
 * click listeners.
 */
package com.velrovo.smjc.adapter.monitor

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.LetterItem
import kotlinx.android.synthetic.main.layout_city_letter_item.view.*

/**
 * 城市字母展示角标
 */
class MonitorCityLetterAdapter:BaseAdapter<LetterItem>(){
    override fun onBindItemHolder(holder: BaseViewHolder, item: LetterItem, position: Int) {
        holder.itemView.tv_letter.text = item.name
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_city_letter_item
    }
}
