/*
 * Lists the package entries of one monitoring record, one row per PackageNameItem, using the
 * BaseQuickAdapter library class with layout item_kz_monitor_child.
 */
package com.velrovo.smjc.adapter.issue

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.PackageNameItem

class KZMonitorChildAdapter(context: Context,val type: Int):
    BaseQuickAdapter<PackageNameItem, BaseViewHolder>(R.layout.item_kz_monitor_child) {

    override fun convert(holder: BaseViewHolder, item: PackageNameItem) {
        holder.setText(R.id.pack_name_item,item.package_name)
        // A null or empty smzh_share shows the not-bound icon; any other value shows the bound
        // icon.
        if (item.smzh_share.isNullOrEmpty()){
            holder.setImageResource(R.id.img_company,R.drawable.pack_not_bind_company)
        }else{
            holder.setImageResource(R.id.img_company,R.drawable.pack_is_bind_company)
        }
    }


}
