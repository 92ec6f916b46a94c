/*
 * Lists companies. Each row shows store fields and a nested vertical list of the company's
 * packages. A tap on the down arrow sets the item's hasMore to false and calls notifyItemChanged
 * with the item as a payload. The payload overload of onBindItemHolder then swaps in a fresh
 * nested adapter and hides the arrow, leaving the rest of the row as it was. Tapping a nested
 * package opens KZPackageMonitorActivity for that package.
 */
package com.velrovo.smjc.adapter.issue

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.singleClick
import com.velrovo.smjc.model.response.CompanyPackageItem
import com.velrovo.smjc.model.response.PackageItem
import com.velrovo.smjc.ui.monitor.activity.KZPackageMonitorActivity
import com.velrovo.smjc.util.DensityUtil
import org.jetbrains.anko.startActivity

class CompanyCodeManagerAdapter : BaseAdapter<CompanyPackageItem>() {

    /**
     * Expanding is one-way here: nothing in this adapter sets hasMore back to true once the arrow
     * has been tapped.
     */
    override fun onBindListener(holder: BaseViewHolder, item: CompanyPackageItem, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_down).singleClick {
            item.hasMore = false
            notifyItemChanged(position, item)
        }
    }


    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: CompanyPackageItem,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list is left to the three-argument overload. A non-empty one comes from
        // the arrow tap, and only the nested list and the arrow are rebuilt. hasMore!! throws if
        // hasMore is null.
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).adapter =
                PackageDetailAdapter(item.`package`, item.hasMore!!)
            holder.itemView.findViewById<ImageView>(R.id.iv_down).visibility =
                if (item.hasMore!!) View.VISIBLE else View.GONE

        }
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: CompanyPackageItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = item.store_logo
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.store_name
        holder.itemView.findViewById<TextView>(R.id.tv_detail).text = item.smzh_share
        // The layout manager is replaced on every bind, including on recycled rows.
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).layoutManager =
            LinearLayoutManager(holder.itemView.context)
        // Recycled rows keep their decorations, so the count check stops another 9dp spacing
        // decoration from stacking up each time the row is rebound.
        if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).itemDecorationCount == 0) {
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).addItemDecoration(
                SpaceItemDecoration(
                    0,
                    DensityUtil.dp2px(holder.itemView.context, 9f),
                    false
                )
            )
        }


        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).adapter =
            PackageDetailAdapter(item.`package`, item.hasMore!!)

        // The arrow is visible only while the list is still collapsed.
        holder.itemView.findViewById<ImageView>(R.id.iv_down).visibility =
            if (item.hasMore!!) View.VISIBLE else View.GONE


    }


    override fun getLayoutId(): Int {
        return R.layout.layout_company_code_manager_item
    }


    /**
     * hasMore is fixed when the nested adapter is built, so a change in collapse state needs a new
     * instance, which is why both bind paths create one.
     */
    inner class PackageDetailAdapter(list: List<PackageItem>, val hasMore: Boolean) :
        BaseAdapter<PackageItem>(list) {
        // While collapsed, only the first three packages are shown
        override fun getItemCount(): Int {
            // With 5 packages and hasMore true, 3 rows are shown. With hasMore false all 5 are
            // shown. With 2 packages, 2 rows are shown either way.
            return if (dataList.size > 3 && hasMore) {
                3
            } else {
                super.getItemCount()
            }
        }

        override fun onBindItemHolder(holder: BaseViewHolder, item: PackageItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.package_name
        }

        override fun onBindListener(holder: BaseViewHolder, item: PackageItem, position: Int) {
            // The activity gets type fixed at 1, plus the package name as the title and its p_id.
            holder.itemView.singleClick {
                holder.itemView.context.startActivity<KZPackageMonitorActivity>(
                    "type" to 1, "title" to item.package_name, "p_id" to item.p_id
                )
            }

        }

        override fun getLayoutId(): Int {
            return R.layout.layout_detail_package_item
        }
    }


}
