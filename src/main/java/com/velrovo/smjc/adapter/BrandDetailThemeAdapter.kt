/*
 * Shows a brand's advertising themes as a vertical list with one extra trailing row that uses its
 * own end layout. Each theme row fills its title and date range, two tag flows for region and
 * media names, and a two-column grid of images backed by a nested BrandDetailImageAdapter. The
 * image click preview is wired only when the stored VIP flag equals 1. After layout, each row adds
 * its measured height to static counters on BrandDetailActivity, but only until the first
 * min(maxSize, 3) rows have been counted.
 */
package com.velrovo.smjc.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ThemeArray
import com.velrovo.smjc.ui.activity.brand.BrandDetailActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class BrandDetailThemeAdapter(context: Context) : BaseListAdapter<ThemeArray>(context) {


    private var isVip=0

    // The last row uses the end layout; getItemViewType switches the layout accordingly
    private var layoutId: Int = 0
    override fun getLayoutId(): Int {
        return layoutId
    }
    /**
     * Returns 0 for the trailing end row and 1 for data rows, and stores the matching layout as a
     * side effect. With 3 themes, itemCount is 4, so position 3 is the end row and positions 0 to
     * 2 are themes.
     */
    override fun getItemViewType(position: Int): Int {
        val isEnd: Boolean = position == itemCount -1
        if (isEnd ) {
            layoutId= R.layout.layout_barnd_them_end_item
        } else {
            layoutId = R.layout.layout_barnd_theme_item
        }
        return if (isEnd) 0 else 1
    }

    override fun getItemCount(): Int {

        // Adds one row to the data size for the end item, so an empty list still shows one end
        // row.
        return super.getItemCount() + 1
    }
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // Calls getItemViewType again so the type check also refreshes layoutId for this position.
        if (getItemViewType(position) == 1) {
            val item=  dataList[position]

            // The date range is expected as "start~end". For example, "2020-01~2020-03" fills
            // start "2020-01" and end "2020-03". A value with no "~" leaves both time fields
            // untouched.
            val splitTiem= item.monitor_date.split("~")

            holder.itemView.findViewById<TextView>(R.id.tv_title).setText("主题:"+item.theme)

            if(splitTiem.size>1){
                holder.itemView.findViewById<TextView>(R.id.tv_time_start).setText(splitTiem[0]?:"")
                holder.itemView.findViewById<TextView>(R.id.tv_time_end).setText(splitTiem[1]?:"")
            }

            // Hides the connector line on the first row; INVISIBLE keeps its space so row
            // alignment stays the same.
            holder.itemView.findViewById<View>(R.id.line1).visibility=if(position==0) View.INVISIBLE else View.VISIBLE

            // Builds one tag view per region name; the media flow below does the same with its own
            // layout.
            holder.itemView.findViewById<TagFlowLayout>(R.id.flow_city)
                .adapter = object : TagAdapter<String>(item.region_name) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val inflater = LayoutInflater.from(parent?.context)
                    val layout = inflater.inflate(
                        R.layout.item_week_report_city,
                        parent,
                        false
                    )
                    layout.findViewById<TextView>(R.id.tv_content).text = t
                    return layout
                }
            }
            holder.itemView.findViewById<TagFlowLayout>(R.id.flow_media)
                .adapter = object : TagAdapter<String>(item.media_name) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val inflater = LayoutInflater.from(parent?.context)
                    val layout = inflater.inflate(
                        R.layout.layout_flow_item_media,
                        parent,
                        false
                    )
                    layout.findViewById<TextView>(R.id.tv_content).text = t
                    return layout
                }
            }

      // Each bind sets up a new two-column vertical grid for the images.
      holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).layoutManager=
                GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
            // Recycled holders keep their decorations, so the spacing decoration is added only
            // when none exists; otherwise the spacing would stack on every rebind.
            if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).itemDecorationCount == 0) {
                holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).addItemDecoration(
                    GridSpaceItemDecoration(
                        1,
                        DensityUtil.dp2px(context, 8f),
                        2
                    )
                )
            }

            // Each bind creates a new image adapter, so a click listener set on an earlier bind
            // does not carry over.
            val adapter = BrandDetailImageAdapter(context)
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).adapter = adapter

            adapter.setData(item.images_water)


            // For any value other than 1, no listener is set and tapping an image does nothing.
            if(isVip==1){
                adapter.setOnItemClickListener(object :OnItemClickListener<String>{
                    override fun onItemClick(view: View, item: String?, position: Int) {
                        ImageManager.previewImage(context as Activity,item.toString())
                    }
                })
            }

            // Accumulate the heights of the first rows (at most three) into the activity's title height
            holder.itemView.findViewById<LinearLayout>(R.id.item_barnd_theme).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
              override fun onGlobalLayout() {
                // Removes itself on the first layout pass, so each bind adds its height at most
                // once.
                holder.itemView.findViewById<LinearLayout>(R.id.item_barnd_theme).viewTreeObserver.removeOnGlobalLayoutListener(this)


                // The effective cap is min(maxSize, 3). With maxSize 5, only the first three
                // callbacks add height. With maxSize 2, only two do. Later callbacks leave
                // advertTitleHeight unchanged.
                if(BrandDetailActivity.maxSize>=3){
                    if( BrandDetailActivity.itempoisition<3 ){
                        BrandDetailActivity.itempoisition=BrandDetailActivity.itempoisition+1
                        BrandDetailActivity.advertTitleHeight = holder.itemView.findViewById<LinearLayout>(R.id.item_barnd_theme).measuredHeight + BrandDetailActivity.advertTitleHeight
                    }

                }else{
                    if( BrandDetailActivity.itempoisition<BrandDetailActivity.maxSize ){
                        BrandDetailActivity.itempoisition=BrandDetailActivity.itempoisition+1
                        BrandDetailActivity.advertTitleHeight = holder.itemView.findViewById<LinearLayout>(R.id.item_barnd_theme).measuredHeight + BrandDetailActivity.advertTitleHeight
                    }
                }


              }
            })

        }else{

            // The end row only hides its "end" view.
            holder.itemView.findViewById<LinearLayout>(R.id.end).visibility=View.GONE
        }


    }

    /**
     * Sets the flag before replacing the list with a copy, so the full refresh binds with the new
     * VIP state.
     */
    fun setDataVip(isVip: Int, list: List<ThemeArray>) {
        this.isVip=isVip
        dataList = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Stores the flag without notifying, so it only affects rows bound afterwards.
     */
    fun setVip(isVip: Int) {
        this.isVip=isVip
    }


}
