/*
 * Binds one package row with its name, validity in days, expiry time and data count. The icon is
 * chosen by whether smzh_share is set.
 */
package com.velrovo.smjc.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.KZPackageItem

class KanOberverPackageChildAdapter : BaseQuickAdapter<KZPackageItem, BaseViewHolder>(R.layout.item_oberver_package) {

    override fun convert(holder: BaseViewHolder, item: KZPackageItem) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.package_name
        holder.itemView.findViewById<TextView>(R.id.tv_time_end).text = "有效期：${item.day}天"
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.expired_time
        holder.itemView.findViewById<TextView>(R.id.tv_package_num).text = "共${item.total}条数据"
        // A null or empty smzh_share gives ic_package_c; any other value gives icon_qiyeshujubao.
        holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(
            if (item.smzh_share.isNullOrEmpty()) {
                R.drawable.ic_package_c
            } else {
                R.drawable.icon_qiyeshujubao
            }
        )
    }
}
