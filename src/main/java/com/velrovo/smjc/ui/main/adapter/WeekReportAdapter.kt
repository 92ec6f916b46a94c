/*
 * Binds a list of ThemeArray report rows plus one extra footer row. getItemViewType returns the
 * row type and also stores the matching layout in layoutId, which getLayoutId then returns, so the
 * layout follows whichever position was last typed. A report row fills in a title, start and end
 * dates split from monitor_date, city and media tag lists, and a two-column image grid. Image
 * preview on click is wired only when isVip is 1. Each bind also registers a one-shot layout
 * listener that adds the row's measured height to a total kept on MonitorWeekReportActivity.
 */
package com.velrovo.smjc.ui.main.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.BrandDetailImageAdapter
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ThemeArray
import com.velrovo.smjc.ui.activity.monitor.MonitorWeekReportActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class WeekReportAdapter(context: Context) : BaseListAdapter<ThemeArray>(context) {


    /**
     * Set only as a side effect of getItemViewType and stays 0 until a position has been typed.
     */
    private var layoutId: Int=0
    /**
     * Stays 0 until setDataVip is called; only the value 1 turns on image preview.
     */
    private var isVip = 0

    override fun getLayoutId(): Int {
        return layoutId
    }

    // The last row is a footer item; every other row is a report item
    override fun getItemViewType(position: Int): Int {
        // Example: with 3 themes itemCount is 4, so position 3 gets type 0 with the footer layout,
        // and positions 0 to 2 get type 1.
        return if(position == itemCount -1){
            layoutId = R.layout.layout_barnd_them_end_item
            0
        }else{
            layoutId = R.layout.layout_week_report_item
            1
        }
    }

    override fun getItemCount(): Int {
        // Adds the footer slot, so an empty list still shows one row.
        return super.getItemCount() + 1
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // Calling getItemViewType again resets layoutId for this position. Indexing dataList works
        // only for type 1, because the footer position equals dataList's size.
        if(getItemViewType(position )== 1){
        val item = dataList[position]
        // A value with one tilde splits into start and end. Without a tilde there is only one
        // part, and both date views are left unchanged.
        val time = item.monitor_date.split("~")

        holder.itemView.findViewById<TextView>(R.id.tv_title).setText("主题:${item.theme}")
        if(time.size>1) {
            holder.itemView.findViewById<TextView>(R.id.tv_time_start).text = time.get(0)
            holder.itemView.findViewById<TextView>(R.id.tv_time_end).text = time.get(1)
        }

        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the first row hides line1 but keeps its
        // space.
        holder.itemView.findViewById<View>(R.id.line1).visibility = if(position==0){
            4
        }else{
            0
        }

        holder.itemView.findViewById<TagFlowLayout>(R.id.flow_city).adapter = object : TagAdapter<String>(item.region_name){
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {

                val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_week_report_city,parent,false)
                view.findViewById<TextView>(R.id.tv_content).text =t
                return view

            }
        }

        holder.itemView.findViewById<TagFlowLayout>(R.id.flow_media).adapter = object : TagAdapter<String>(item.media_name){
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {

                val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_flow_item_media,parent,false)
                view.findViewById<TextView>(R.id.tv_content).text =t
                return view

            }
        }



        // A new layout manager is set on every bind. The spacing decoration is added only when
        // none is present, so recycled holders do not stack spacing.
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).layoutManager = GridLayoutManager(context,2,GridLayoutManager.VERTICAL,false)
        if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).itemDecorationCount == 0){
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).addItemDecoration(GridSpaceItemDecoration(1,DensityUtil.dp2px(context,8f),2))
        }
        // Each bind creates a fresh image adapter, so no earlier click listener carries over.
        // Non-VIP rows get no tap action.
        val mAdapter = BrandDetailImageAdapter(context)
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_image).adapter = mAdapter
        mAdapter.setData(item.images_water)

        if(isVip==1) {
            mAdapter.setOnItemClickListener(object : OnItemClickListener<String> {
                override fun onItemClick(view: View, item: String?, position: Int) {
                    // The cast requires the context given to this adapter to be an Activity.
                    ImageManager.previewImage(context as Activity, item.toString())

                }

            })
        }

        // 文本布局的监听
        val themeView = holder.itemView.findViewById<LinearLayout>(R.id.item_barnd_theme)
        themeView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener { override fun onGlobalLayout() {
            themeView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Fires once per bind, on the first layout pass; the shared counter stops the height
            // sum after three additions.
            if(MonitorWeekReportActivity.itempoisition<3){
                MonitorWeekReportActivity.itempoisition++
                MonitorWeekReportActivity.WeekReportHeight += holder.itemView.findViewById<LinearLayout>(R.id.item_barnd_theme).measuredHeight
            }

        } })

        }else{
            // Footer row: only the end view inside the footer layout is hidden.
            holder.itemView.findViewById<LinearLayout>(R.id.end).visibility = View.GONE
        }
    }

    /**
     * Stores the flag and a copy of the list, then redraws every row, including the footer.
     */
    fun setDataVip(isVip: Int, list: List<ThemeArray>) {
        this.isVip = isVip
        dataList = list.toMutableList()
        notifyDataSetChanged()
    }


}
