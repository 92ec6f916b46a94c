/*
 * Shows each package name in a layout_package_item row with its delete icon hidden. onBindListener
 * still wires that icon to removeDataSetChanged with the row's bound position, and the activity
 * fills the list through setData with the record's package names.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.PackageName

class PackageAdapter : BaseAdapter<PackageName>() {
    override fun getLayoutId(): Int = R.layout.layout_package_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: PackageName, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_package_name).text = item.package_name
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
    }

    override fun onBindListener(holder: BaseViewHolder, item: PackageName, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            removeDataSetChanged(position)
        }
    }
}
