/*
 * Binds KZPackageItem rows with a title, a time, a total-count line, a select checkbox, and an
 * icon chosen by whether smzh_share is set. Selection state lives in each item's select field,
 * where 1 means selected. The helpers at the end read that state back as an Int list, as a
 * comma-joined string, or as the first selected id. Checkbox taps and row taps both forward to
 * mItemClickListener with the same item and position.
 */
package com.velrovo.smjc.adapter.issue

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.KZPackageItem

class KZPackageAdapter : BaseAdapter<KZPackageItem>() {

    override fun onBindItemHolder(holder: BaseViewHolder, item: KZPackageItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.package_name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_str
        holder.itemView.findViewById<TextView>(R.id.tv_package_num).text="共"+item.total+"条数据"
        val isCheck= item.select==1
        holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = isCheck
        // A null or empty smzh_share picks ic_package_c; any other value picks icon_qiyeshujubao.
        holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(if(item.smzh_share.isNullOrEmpty()){
            R.drawable.ic_package_c
        }else{
            R.drawable.icon_qiyeshujubao
        })

    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: KZPackageItem,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload refreshes only the checkbox, so a selection change can update a row
        // without rebinding its text and icon; with no payloads this override binds nothing
        // itself.
        if (payloads.isNotEmpty()) {
            val isCheck= item.select==1
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = isCheck
        }
    }

    override fun onBindListener(holder: BaseViewHolder, item: KZPackageItem, position: Int) {
        holder.itemView.findViewById<CheckBox>(R.id.check_select).setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }


        holder.itemView.setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_kzpackage_list_item
    }


    /**
     * Collects p_id for every item whose select is 1, in list order.
     */
    fun getSelectIds(): List<Int> {
        val selectIds = mutableListOf<Int>()
        dataList.forEach {
            if (it.select == 1) {
                selectIds.add(it.p_id.toInt())
            }
        }
        return selectIds
    }

    fun getSelectIdStr(): String {

        val selectIds = StringBuffer()

        dataList.forEach {
            if (it.select == 1) {
                selectIds.append(it.p_id).append(",")
            }
        }

        // Drops the trailing comma left by the loop; e.g. selected ids 3 and 7 build "3,7," and
        // return "3,7", while no selection returns "".
        return if (selectIds.isNotEmpty())
            selectIds.substring(0, selectIds.length - 1)
        else
            ""
    }

    /**
     * Returns the p_id of the first selected item in list order and ignores any later ones;
     * returns 0 when nothing is selected.
     */
    fun getSelectId(): Int {
        dataList.forEach {
            if (it.select == 1) {
                return it.p_id.toInt()

            }
        }
        return 0
    }
}
