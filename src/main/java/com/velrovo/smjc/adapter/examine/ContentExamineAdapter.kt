/*
 * Shows exam items as list rows with an image, name, remark, yen price and a selected count, and
 * lets the user step that count with add and subtract buttons. Both buttons report through the one
 * shared item-click listener, which gets the tapped view, the item and its position. The overload
 * that takes payloads rewrites only the count and the subtract button. calculateTotalPrice walks
 * the whole data list and returns the summed count and cost for whatever counts are currently
 * stored.
 */
package com.velrovo.smjc.adapter.examine

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ExamineItem
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager

class ContentExamineAdapter(context: Context) : BaseAdapter<ExamineItem>(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_examine_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineItem, position: Int) {
        // Loads the image into an 88×88 target with corners rounded by 6dp, converted to pixels
        // for the current screen.
        ImageManager.loadImage(
            context,
            item.image,
            holder.itemView.findViewById(R.id.iv_type_img),
            RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context,6f))),
            88f, 88f
        )
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.remark
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "\u00A5" + item.price
        holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.type_num.toString()
        // INVISIBLE rather than GONE keeps the subtract button's space at count zero, so the row
        // layout does not shift when the count changes.
        holder.itemView.findViewById<ImageView>(R.id.iv_sub).visibility = if (item.type_num > 0) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = if (item.type_num > 0) View.VISIBLE else View.INVISIBLE
    }

    // Partial refresh: only the count and the decrease button change
    override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineItem, position: Int, payloads: MutableList<Any>) {
        holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.type_num.toString()
        holder.itemView.findViewById<ImageView>(R.id.iv_sub).visibility = if (item.type_num > 0) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = if (item.type_num > 0) View.VISIBLE else View.INVISIBLE
    }

    override fun onBindListener(holder: BaseViewHolder, item: ExamineItem, position: Int) {
        // Both buttons call the same listener, so the receiver tells subtract from add by the view
        // passed in; the position is the one captured at bind time.
        holder.itemView.findViewById<ImageView>(R.id.iv_sub).setOnClickListener {
            mItemClickListener?.onItemClick(it, item,position)
        }

        holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            mItemClickListener?.onItemClick(it, item,position)
        }
    }

    /**
     * Returns "total" as the Int sum of counts and "total_price" as the Double sum of count ×
     * price; for example, counts 2 and 1 at prices 50 and 30 give total 3 and total_price 130.0,
     * and an empty list gives 0 and 0.0.
     */
    fun calculateTotalPrice(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        var totalNum = 0
        var totalPrice = 0.0

        dataList.forEach {
            // Items with a count of zero or less add nothing to either sum.
            if (it.type_num > 0) {
                totalNum += it.type_num
                totalPrice += (it.type_num * it.price)
            }
        }

        map["total"] = totalNum
        map["total_price"] = totalPrice
        return map
    }
}
