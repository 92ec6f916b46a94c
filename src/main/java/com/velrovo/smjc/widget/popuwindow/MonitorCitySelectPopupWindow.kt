/*
 * Shows a popup of selected cities, each with a delete button, and removes them one at a time. A
 * row's delete icon forwards to the adapter's item click listener, which initView installs. That
 * listener removes the row, posts a CityEvent with CITY_REMOVE and the city's region_id, and
 * closes the popup when no rows remain. Data arrives through setData, which relies on the adapter
 * created in initView.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.CityEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView
import org.greenrobot.eventbus.EventBus

class MonitorCitySelectPopupWindow(context: Context) : BasePopupWindow(context) {

    private lateinit var citySelectAdapter: CitySelectAdapter

    override fun getLayoutId(): Int = R.layout.popuwindow_city_select

    override fun initView(contentView: View?) {
        setFocusable(false)
        contentView!!.findViewById<MaxHeightRecyclerView>(R.id.rlv_select_city).layoutManager =
            LinearLayoutManager(context)
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_select_city).addItemDecoration(
            RecycleViewDevider(
                context,
                LinearLayoutManager.HORIZONTAL,
                1,
                context.resources.getColor(R.color.color_f0)
            )
        )
        citySelectAdapter = CitySelectAdapter()
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_select_city).adapter =
            citySelectAdapter

        contentView.findViewById<View>(R.id.view_back).setOnClickListener {
            dismiss()
        }

        citySelectAdapter.setOnItemClickListener(object : OnItemClickListener<CityItem> {
            override fun onItemClick(view: View, item: CityItem?, position: Int) {
                // Removal happens before the event is posted and before itemCount is read, so the
                // empty check sees the shortened list; position is the value captured when the row
                // was bound.
                citySelectAdapter.removeDataSetChanged(position)
                EventBus.getDefault()
                    .post(CityEvent(CityEvent.CITY_REMOVE, item!!.region_id))
                // For example, deleting the only remaining city leaves itemCount at 0 and
                // dismisses the popup after the event is sent.
                if (citySelectAdapter.itemCount==0){
                    dismiss()
                }
            }
        })
    }

    override fun initData() {
    }


    /**
     * A nested rather than inner class, so it holds no reference to the popup and reports deletes
     * only through its listener.
     */
    class CitySelectAdapter : BaseAdapter<CityItem>() {

        override fun getLayoutId(): Int = R.layout.layout_select_city_item

        override fun onBindItemHolder(holder: BaseViewHolder, item: CityItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_city).text = item.region_name
            // The click goes through mItemClickListener instead of being handled here, and with no
            // listener set the tap does nothing.
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                mItemClickListener?.onItemClick(it, item, position)
            }
        }
    }

    /**
     * 设置数据
     */
    fun setData( list: List<CityItem>) {
        // Call only after initView, because citySelectAdapter is lateinit.
        citySelectAdapter.setData(list)
    }
}
