/*
 * Lists brands as result rows, highlighting the current search term in blue. When the list is
 * empty, it shows a single empty-state row that offers to create the search term as a monitor
 * keyword. The type passed in decides whether that offer is visible. Taps on a row, its monitor
 * button or its image all go to the shared item click listener; the add button on the empty row
 * reports a null item. notifyItem toggles an item's monitor flag locally and redraws just that
 * row.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.BrandListItem
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.TextColorUtil

/**
 * 品牌列表适配器
 */
class BrandListAdapter(context: Context, val type: Int) :
    BaseListAdapter<BrandListItem>(context) {

    /**
     * Search term kept from the last setData; it is used for highlighting in both row kinds.
     */
    private var search: String = ""

    /**
     * An empty list yields one empty-state row, and getItemViewType and getItemCount follow the
     * same rule.
     */
    override fun getLayoutId(): Int {
        return if (dataList.isNotEmpty()) R.layout.layout_barnd_list_item else R.layout.layout_brand_empty
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.isNotEmpty()) 0 else 1
    }

    override fun getItemCount(): Int {
        return if (dataList.isNotEmpty()) dataList.size else 1
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val item = dataList[position]
            // Colours the first match of the search term within the goods name.
            val title = TextColorUtil.matcherSearchFirstText(
                Color.parseColor("#3990FA"),
                item.goods_name,
                search
            )
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = title
            holder.itemView.findViewById<TextView>(R.id.tv_brand_type).text = item.industry_name
            ImageManager.loadImage(
                context,
                item.images_water,
                holder.itemView.findViewById<ImageView>(R.id.iv_brand),
                RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                0f,
                0f,
                R.drawable.ic_brand_default
            )
            // is_monitor equal to 1 gives the grey "monitored" style; any other value gives the
            // white-text "monitor" button.
            holder.itemView.findViewById<TextView>(R.id.tv_brand_monitor).text =
                if (item.is_monitor == 1) "已监控" else "监控"
            holder.itemView.findViewById<TextView>(R.id.tv_brand_monitor).setBackgroundResource(if (item.is_monitor == 1) R.drawable.ic_brand_yjk else R.drawable.ic_brand_jk)
            holder.itemView.findViewById<TextView>(R.id.tv_brand_monitor).setTextColor(Color.parseColor(if (item.is_monitor == 1) "#666666" else "#ffffff"))
            // Wraps only the number in a dark font tag, followed by the unit text.
            holder.itemView.findViewById<TextView>(R.id.tv_num_monitor).text =
                Html.fromHtml("<font color='#333333'>${item.total}</font>条")
            holder.itemView.findViewById<TextView>(R.id.tv_num_advert).text =
                Html.fromHtml("<font color='#333333'>${item.theme_total}</font>条")
            holder.itemView.findViewById<TextView>(R.id.tv_num_time).text =
                Html.fromHtml("<font color='#333333'>${item.monitor_time}</font>")
        } else {
            // Types 2 and 3 hide the tip, the create prompt and the add button. INVISIBLE keeps
            // the empty layout's spacing.
            holder.itemView.findViewById<TextView>(R.id.tv_tip).visibility =
                if (type != 2 && type != 3) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_build_monitor).visibility =
                if (type != 2 && type != 3) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_add_brand).visibility =
                if (type != 2 && type != 3) View.VISIBLE else View.INVISIBLE
            // Highlights the search term inside the create-keyword prompt.
            val buildTxt = TextColorUtil.matcherSearchText(
                Color.parseColor("#3990FA"),
                "您也可以创建“$search”为监控关键词",
                search
            )
            holder.itemView.findViewById<TextView>(R.id.tv_build_monitor).text = buildTxt
        }
    }

    /**
     * All three targets pass the same item and position, so a listener tells them apart by the
     * clicked view.
     */
    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            holder.itemView.setOnClickListener {
                mItemClickListener?.onItemClick(it, dataList[position], position)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_brand_monitor).setOnClickListener {
                mItemClickListener?.onItemClick(it, dataList[position], position)
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_brand).setOnClickListener {
                mItemClickListener?.onItemClick(it, dataList[position], position)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_add_brand).setOnClickListener {
                // The empty row has no item, so the listener receives null.
                mItemClickListener?.onItemClick(it, null, position)
            }
        }
    }

    /**
     * Stores the search term before refreshing, so the rebind highlights with the new term.
     */
    fun setData(
        list: List<BrandListItem>,
        search: String
    ) {
        this.search = search
        this.dataList = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Flips the flag in place: 1 becomes 0, and any other value becomes 1. Only this row is then
     * rebound.
     */
    fun notifyItem(position: Int) {
        val item = dataList[position]
        if (item.is_monitor == 1) {
            item.is_monitor = 0
        } else {
            item.is_monitor = 1
        }
        notifyItemChanged(position)
    }
}
