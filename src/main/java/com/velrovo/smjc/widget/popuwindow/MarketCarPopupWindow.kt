/*
 * Shows a non-focusable popup that lists regions, each holding a nested list of items with minus
 * and plus buttons. The buttons change DetailItem.qty in place, refresh only the quantity views
 * through a payload rebind, and post a MarketEvent with the region_id, mm_id and new qty. When a
 * region's last item drops to zero, that region is removed from the outer list. When no regions
 * remain, the popup dismisses itself. setData may be called only after initView has created
 * methodCityAdapter.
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
import com.velrovo.smjc.event.MarketEvent
import com.velrovo.smjc.model.request.DetailItem
import com.velrovo.smjc.model.request.RegionItem
import com.velrovo.smjc.util.DensityUtil
import org.greenrobot.eventbus.EventBus

class MarketCarPopupWindow(context: Context) : BasePopupWindow(context) {
    /**
     * Set in initView; the nested adapters reach this outer adapter to remove an emptied group.
     */
    private lateinit var methodCityAdapter: MarketCityAdapter

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.popuwindow_market_car
    }

    override fun initView(contentView: View?) {
        isFocusable = false
        contentView!!.findViewById<View>(R.id.view_back).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<RecyclerView>(R.id.rlv_method).layoutManager = LinearLayoutManager(context)
        methodCityAdapter = MarketCityAdapter(context)
        contentView.findViewById<RecyclerView>(R.id.rlv_method).addItemDecoration(RecycleViewDevider(context, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0")))
        contentView.findViewById<RecyclerView>(R.id.rlv_method).adapter = methodCityAdapter
    }

    /**
     * Accessing the lateinit adapter before initView has assigned it throws
     * UninitializedPropertyAccessException.
     */
    fun setData(list: List<RegionItem>) {
        methodCityAdapter.setData(list)
    }

    inner class MarketCityAdapter(context: Context) : BaseAdapter<RegionItem>(context) {
        override fun getLayoutId(): Int {
            return R.layout.layout_car_city_list_item
        }

        override fun onBindItemHolder(holder: BaseViewHolder, data: RegionItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = data.region_name
            // The multiplier is shown with an "x" prefix; for example, a region_modulus of 1.5
            // shows "x1.5".
            holder.itemView.findViewById<TextView>(R.id.tv_city_ratio).text = "x${data.region_modulus}"
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).layoutManager = LinearLayoutManager(context)
            // Rows are recycled, so the spacing decoration is added only once per nested
            // RecyclerView; without this check, the spacing would stack on every rebind.
            if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).itemDecorationCount == 0) {
                holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).addItemDecoration(
                    SpaceItemDecoration(
                        0,
                        DensityUtil.dp2px(context, 13f),
                        false
                    )
                )
            }
            // Each bind creates a new inner adapter and captures this row's position as groupId,
            // which is used later to remove the whole group.
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).adapter = MarketMethodAdapter(data.detail, position)

        }

        inner class MarketMethodAdapter(list: List<DetailItem>, val groupId: Int) : BaseAdapter<DetailItem>(list) {
            override fun getLayoutId(): Int {
                return R.layout.layout_car_method_list_item
            }

            override fun onBindItemHolder(holder: BaseViewHolder, data: DetailItem, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_type_content).text = data.title
                holder.itemView.findViewById<TextView>(R.id.tv_num).text = data.qty.toString()
                holder.itemView.findViewById<ImageView>(R.id.iv_sub).visibility = if (data.qty > 0) View.VISIBLE else View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = if (data.qty > 0) View.VISIBLE else View.INVISIBLE
            }

            /**
             * Handles partial rebinds caused by notifyItemChanged with a payload, updating only
             * the quantity views. With no payloads, this override does nothing.
             */
            override fun onBindItemHolder(
                holder: BaseViewHolder,
                data: DetailItem,
                position: Int,
                payloads: MutableList<Any>
            ) {
                if (payloads.isNotEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tv_num).text = data.qty.toString()
                    holder.itemView.findViewById<ImageView>(R.id.iv_sub).visibility = if (data.qty > 0) View.VISIBLE else View.INVISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = if (data.qty > 0) View.VISIBLE else View.INVISIBLE
                }
            }

            override fun onBindListener(holder: BaseViewHolder, data: DetailItem, position: Int) {
                holder.itemView.findViewById<ImageView>(R.id.iv_sub).setOnClickListener {
                    // A decrement at min drops straight to 0, and otherwise subtracts step. For
                    // example, with min 2 and step 1, the quantity goes 3 to 2, then 2 to 0.
                    data.qty = if (data.qty == data.min) {
                        0
                    } else {
                        data.qty - data.step
                    }
                    if (data.qty == 0) {
                        // The position was captured at bind time, so after the removal the range
                        // change rebinds the rows that follow to renew their listeners' positions.
                        // For example, removing index 1 from 3 rows rebinds 1 row from index 1.
                        dataList.removeAt(position)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(position, this.dataList.size - position)
                        //如果该分组全部被删掉 则删除该组
                        if (dataList.isEmpty()){
                            // groupId is the outer position from the last bind;
                            // notifyDataSetChanged rebinds every group so the remaining groups
                            // capture their new indices.
                            methodCityAdapter.dataList.removeAt(groupId)
                            methodCityAdapter.notifyDataSetChanged()
                            if (methodCityAdapter.dataList.isEmpty()){
                                this@MarketCarPopupWindow.dismiss()
                            }
                        }
                    } else {
                        notifyItemChanged(position, data.qty)
                    }
                    // The event is posted both for a change and for a removal; a removal sends qty
                    // 0.
                    EventBus.getDefault().post(MarketEvent(1, data.region_id, data.mm_id, data.qty))
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                    // An increment from 0 jumps to min, and otherwise adds step. For example, with
                    // min 2 and step 1, the quantity goes 0 to 2, then 2 to 3.
                    data.qty = if (data.qty == 0) {
                        data.min
                    } else {
                        data.qty + data.step
                    }
                    notifyItemChanged(position, data.qty)
                    EventBus.getDefault().post(MarketEvent(1, data.region_id, data.mm_id, data.qty))
                }
            }
        }
    }
}
