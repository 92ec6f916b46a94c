/*
 * Binds one monitoring record card: a title with the matching goods names highlighted, a cover
 * image, a type badge and a count of dynamic entries. Items with type_id 3 show the industry,
 * media scene and send_date_week with a yellow badge and no theme line. Every other item shows the
 * theme, media type, address and add_time. setData replaces the whole list and redraws it, keeping
 * the given isVip value in this adapter.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MonitorStateItem
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil

class MonitorStateAdapter(context: Context) :
    BaseAdapter<MonitorStateItem>(context) {

    /**
     * Written only by setData.
     */
    private var isVip: Int = 0

    override fun getLayoutId() = R.layout.layout_monitor_state_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorStateItem, position: Int) {
        // Highlighting is tried only when both keyword and goods_name are present; otherwise the
        // title is the plain keyword.
        if (item.keyword.isNotEmpty()) {
            if (item.goods_name.isNotEmpty()) {
                // Both strings are lists joined with the 、 separator, so each one is compared part
                // by part.
                val colorKeywordList = item.keyword.split("、")
                val colorGoodsList = item.goods_name.split("、")
                var targetColorList = arrayListOf<String>()
                // Collects each goods name found inside any keyword part, once only. For example,
                // keyword "apple pie、apple tart" with goods_name "apple、pear" yields ["apple"],
                // even though two parts match it.
                colorKeywordList.indices.forEach { i ->
                    colorGoodsList.indices.forEach { j ->
                        if (colorKeywordList[i].contains(colorGoodsList[j])) {
                            if (targetColorList.size == 0) {
                                targetColorList.add(colorGoodsList[j])
                            } else {
                                var isNotContains = true
                                targetColorList.forEach { k ->
                                    if (k == colorGoodsList[j]) {
                                        isNotContains = false
                                    }
                                }
                                if (isNotContains) {
                                    targetColorList.add(colorGoodsList[j])
                                }
                            }
                        }
                    }
                }
                // The full keyword, the matched names and the blue_3A colour are handed to
                // TextColorUtil, which writes the result to tv_title.
                TextColorUtil.setSpanColorStr(
                    item.keyword, targetColorList,
                    ContextCompat.getColor(context, R.color.blue_3A),
                    holder.itemView.findViewById<TextView>(R.id.tv_title)
                )
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.keyword
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.keyword
        }
        Log.e("item.keyword" + item.keyword)
        context.let {
            ImageManager.loadImage(
                it, item.cover_image,
                holder.itemView.findViewById<ImageView>(R.id.iv_monitor),
                null, 108f, 102f,
                R.drawable.ic_default
            )
        }
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = item.type_name
        // The total is shown in dark grey and the trailing label in light grey, rendered through
        // Html.fromHtml below.
        val htmlString = "<font color='#333333'>${item.total}</font><font color='#999999'>条动态</font>"
        // Type 3 records use a different set of labels and a different date field from all other
        // records.
        if (item.type_id == 3) {
            holder.itemView.findViewById<TextView>(R.id.tv_theme).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_type).apply {
                setBackgroundResource(R.drawable.bg_yellow_bq)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_media_type).text = "投放行业:${item.industry_name}"
            holder.itemView.findViewById<TextView>(R.id.tv_address).text = "媒体场景:${item.media_name}"
            holder.itemView.findViewById<TextView>(R.id.tv_state_num).text = Html.fromHtml(htmlString)
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.send_date_week
        } else {
            // Every field that the type 3 branch changes is set again here, because recycled rows
            // may have been bound to a type 3 item before.
            holder.itemView.findViewById<TextView>(R.id.tv_theme).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_type).apply {
                setBackgroundResource(R.drawable.ic_monitor_rb)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_media_type).text = "媒体类型:${item.media_name}"
            holder.itemView.findViewById<TextView>(R.id.tv_address).text = "监测地点:${item.address}"
            holder.itemView.findViewById<TextView>(R.id.tv_state_num).text = Html.fromHtml(htmlString)
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.add_time
        }
        // tv_new is hidden on every bind, whatever the item holds.
        holder.itemView.findViewById<TextView>(R.id.tv_new).visibility = View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_theme).text = "投放主题:${item.theme}"
        holder.itemView.findViewById<TextView>(R.id.tv_city).text = "投放城市:${item.region_name}"
    }

    /**
     * Adds no listener of its own; the base class handles it.
     */
    override fun onBindListener(holder: BaseViewHolder, item: MonitorStateItem, position: Int) {
        super.onBindListener(holder, item, position)
    }

    /**
     * Replaces the data list with a copy of the given list and redraws every row, storing isVip
     * first.
     */
    fun setData(list: List<MonitorStateItem>, isVip: Int) {
        this.isVip = isVip
        setDataList(list.toMutableList())
        notifyDataSetChanged()
    }
}
