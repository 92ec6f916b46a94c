/*
 * Shows one member per row from dataList: phone number, nickname in parentheses, and the add time
 * string as given.
 */
package com.velrovo.smjc.adapter.issue

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.KZMemberInfo

/** 刊例成员列表 */
class KZMemberAdapter : BaseListAdapter<KZMemberInfo>() {

    override fun getLayoutId() = R.layout.layout_kzmember_list_item

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        val info = dataList[position]

        holder.itemView.findViewById<TextView>(R.id.tv_user_phone).text = info.phone_mob
        // The parentheses are added even when the nickname is empty, which gives "()".
        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = "(${info.nick_name})"
        holder.itemView.findViewById<TextView>(R.id.tv_add_time).text = info.add_time
    }
}
