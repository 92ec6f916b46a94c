/*
 * Shows a popup listing market dimensions, where each row holds a nested list of brands with a
 * question count and a delete button. The caller fills the outer list through setData, which needs
 * initView to have run first because it uses the adapter created there. Binding a dimension row
 * builds a fresh BrandAdapter over that dimension's children and records the row's position. A
 * brand delete can then drop its own dimension row from the outer adapter once that row has no
 * brands left. Every delete posts a DimensionEvent carrying the brand's m_id, and the popup closes
 * once no dimension remains.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.DimensionEvent
import com.velrovo.smjc.model.response.MarketBrandItem
import com.velrovo.smjc.model.response.MarketDimensionItem
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView
import org.greenrobot.eventbus.EventBus

class MarketDimensionPopupWindow(context: Context) : BasePopupWindow(context) {

    private lateinit var dimensionAdapter: DimensionAdapter

    override fun getLayoutId(): Int = R.layout.popupwindow_market_dimension

    override fun initView(contentView: View?) {

        setFocusable(false)
        contentView!!.findViewById<View>(R.id.view_back).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_dimension).layoutManager =
            LinearLayoutManager(context)
        dimensionAdapter = DimensionAdapter(context)
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_dimension).addItemDecoration(
            RecycleViewDevider(
                context,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_dimension).adapter =
            dimensionAdapter

    }

    override fun initData() {

    }

    /**
     * Call only after initView, since dimensionAdapter is lateinit and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun setData(list:List<MarketDimensionItem>){
        dimensionAdapter.setData(list)
    }

    inner class DimensionAdapter(context:Context):BaseAdapter<MarketDimensionItem>(context){

        override fun getLayoutId(): Int = R.layout.layout_question_dimension_item

        override fun onBindItemHolder(
            holder: BaseViewHolder,
            item: MarketDimensionItem,
            position: Int
        ) {
            holder.itemView.findViewById<TextView>(R.id.tv_dimension_name).text = item.name
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).layoutManager =
                LinearLayoutManager(context)

            // Decorations pile up on a recycled row's inner RecyclerView, so the 13dp spacing is
            // added only the first time that view is bound.
            if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).itemDecorationCount==0){
                holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).addItemDecoration(
                    SpaceItemDecoration(0, DensityUtil.dp2px(context,13f), false)
                )
            }
            // A new BrandAdapter is made on every bind, and position is captured as group_pos so
            // that a brand delete knows which dimension row to drop.
            val brandAdapter = BrandAdapter(item.children,position)
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).adapter = brandAdapter
        }
    }

    inner class BrandAdapter(list:List<MarketBrandItem>,val group_pos:Int):BaseAdapter<MarketBrandItem>(list){

        override fun getLayoutId(): Int = R.layout.layout_question_brand_item

        override fun onBindItemHolder(holder: BaseViewHolder, item: MarketBrandItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_brand_name).text = item.name
            // The count is followed by a literal suffix, so a count of 5 shows as "5个问题".
            holder.itemView.findViewById<TextView>(R.id.tv_brand_num).text = "${item.count}个问题"
        }

        override fun onBindListener(
            holder: BaseViewHolder,
            item: MarketBrandItem,
            position: Int
        ) {
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                // position is the value captured when this row was bound, and
                // notifyItemRangeChanged rebinds the later rows so their listeners capture their
                // shifted positions; for example, removing index 1 of 4 leaves 3 items and
                // refreshes the range starting at 1 with length 2.
                dataList.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position,dataList.size-position)
                // When a dimension loses its last brand, its whole row is removed and the outer
                // list is fully refreshed.
                if (dataList.size==0){
                    dimensionAdapter.dataList.removeAt(group_pos)
                    dimensionAdapter.notifyDataSetChanged()
                }
                // This check runs after every delete, even one that removed no dimension row.
                if (dimensionAdapter.dataList.isEmpty()){
                    dismiss()
                }
                // The event is posted after the local removal and any dismiss, once per delete,
                // and carries the removed brand's m_id.
                EventBus.getDefault().post(DimensionEvent(item.m_id))
            }
        }
    }
}
