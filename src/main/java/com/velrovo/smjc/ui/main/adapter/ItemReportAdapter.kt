package com.velrovo.smjc.ui.main.adapter

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.ui.activity.monitor.MonitorStateDetailActivity
import com.velrovo.smjc.util.ImageManager

class ItemReportAdapter :
    BaseQuickAdapter<Children, BaseViewHolder>(R.layout.item_theme_report) {

    override fun convert(holder: BaseViewHolder, item: Children) {
        holder.itemView.findViewById<TextView>(R.id.tv_city).text = "投放城市: "+item.region_name
        // The brand line is hidden, although its text is still filled in.
        holder.itemView.findViewById<TextView>(R.id.tv_brand).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_brand).text = "品牌名称: "+item.brand
        holder.itemView.findViewById<TextView>(R.id.tv_media_type).text = "媒体类型: "+item.media_name
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = "监测地点: "+item.local_address


        ImageManager.loadImage(context, item.path, holder.itemView.findViewById<ImageView>(R.id.imgBanner))


        // Sums the measured heights of the first three report items
        val dayReport = holder.itemView.findViewById<LinearLayout>(R.id.day_report)
        dayReport.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            // The counter and height total are shared statics, and the cap counts one layout
            // per bound row. Once the counter reaches 3, nothing more is added until the counter is
            // lowered. The listener removes itself after its first layout pass.
            dayReport.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (MonitorStateDetailActivity.itempoisition < 3) {
                MonitorStateDetailActivity.itempoisition++
                MonitorStateDetailActivity.advertTitleHeight = MonitorStateDetailActivity.advertTitleHeight + dayReport.measuredHeight
            }
            }
        })

    }


}
