/*
 * Shows a city picker as one list: a header row with the located city, then one row per
 * LetterItem. Recent and hot groups show their cities as tags in a flow layout, and every other
 * group shows its letter above a nested vertical list. getItemViewType returns the row type and
 * also stores that row's layout in layoutId, which getLayoutId returns, so the layout follows
 * whichever position was typed last. Taps change no state here: they post CityEvent objects on the
 * default EventBus, either a reload request or a chosen region id and name.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.CityEvent
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.LetterItem
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagView

import org.greenrobot.eventbus.EventBus

class AddressCityListAdapter(context: Context) : BaseListAdapter<LetterItem>(context) {

    /**
     * Every getItemViewType call overwrites this and getLayoutId reads it back, so it holds the
     * layout of the last position typed, not of any fixed row.
     */
    private var layoutId = 0
    /**
     * While empty, the header shows the locating placeholder instead of a city.
     */
    private var currentCity = ""

    // Position 0 is the current-city header, so data items are offset by one
    override fun getItemViewType(position: Int): Int {
        // Type 1 is the default, kept for a group whose name has the recent-visit marker. The
        // recent check runs first, so a name with both markers stays type 1. For example, position
        // 3 reads getDataList()[2] and becomes type 2 if only the hot-city marker matches,
        // otherwise 3.
        var viewType = 1
        layoutId = when (position) {
            0 -> {
                viewType = 0
                R.layout.layout_city_current_item
            }
            else -> if (getDataList()[position - 1].name.contains("最近访问")) {
                R.layout.layout_near_city_list_item
            } else if (getDataList()[position - 1].name.contains("热门城市1")) {
                viewType = 2
                R.layout.layout_hot_city_list_item
            } else {
                viewType = 3
                R.layout.layout_address_city_list_item
            }
        }
        return viewType
    }


    /**
     * The extra row is the header, so an empty data list still gives one row showing the current
     * city.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * This matches a row only when that row was the last one passed to getItemViewType.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // Calling getItemViewType again also rewrites layoutId to this position's layout.
        when (getItemViewType(position)) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_current_city).text =
                    if (currentCity.isEmpty()) "定位中..." else currentCity
                // The tap shows the placeholder at once and posts CITY_RELOAD. The header text
                // changes again only through setCurrentCity plus a rebind, or through the payload
                // overload.
                holder.itemView.findViewById<TextView>(R.id.tv_reload).setOnClickListener {
                    holder.itemView.findViewById<TextView>(R.id.tv_current_city).text = "定位中..."
                    EventBus.getDefault().post(CityEvent(CityEvent.CITY_RELOAD))
                }
            }
            // Types 1 and 2 differ only in their layout; both bind the group's cities into the
            // same flow_city tag layout.
            1, 2 -> {
                var data = getDataList()[position - 1]
                // A new TagAdapter is set on every bind, so a recycled row shows the current
                // group's cities.
                holder.itemView.findViewById<TagFlowLayout>(R.id.flow_city).adapter =
                    object : TagAdapter<CityItem>(data.list) {
                        override fun getView(
                            parent: FlowLayout,
                            position: Int,
                            t: CityItem
                        ): View {
                            val view = LayoutInflater.from(parent.context).inflate(
                                R.layout.layout_flow_item_city_03,
                                parent,
                                false
                            )
                            val tvText = view.findViewById<Button>(R.id.tv_text)
                            tvText.text = t.region_name
                            return view
                        }

                        // Both selection callbacks clear the parent TagView's check state, so tags
                        // act as plain buttons and never stay highlighted.
                        override fun onSelected(position: Int, view: View?) {
                            (view?.parent as TagView).isChecked = false
                        }

                        override fun unSelected(position: Int, view: View?) {
                            (view?.parent as TagView).isChecked = false
                        }
                    }
                // The tapped city is read back from the adapter now set on flow_city, which is the
                // one assigned just above for this row.
                holder.itemView.findViewById<TagFlowLayout>(R.id.flow_city)
                    .setOnTagClickListener { view, position, parent ->
                        var cityItem =
                            holder.itemView.findViewById<TagFlowLayout>(R.id.flow_city).adapter.getItem(
                                position
                            ) as CityItem
                        EventBus.getDefault().post(
                            CityEvent(
                                CityEvent.CITY_ADDRESS,
                                cityItem.region_id,
                                cityItem.region_name
                            )
                        )
                        true
                    }
            }
            3 -> {
                val data = getDataList()[position - 1]
                holder.itemView.findViewById<TextView>(R.id.tv_city_letter).text = data.name
                holder.itemView.findViewById<RecyclerView>(R.id.rlv_city).layoutManager =
                    LinearLayoutManager(context)
                // A recycled row keeps its decorations, so the divider is added only when none
                // exists. Without this check, every rebind would stack another divider.
                if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_city).itemDecorationCount == 0)
                    holder.itemView.findViewById<RecyclerView>(R.id.rlv_city).addItemDecoration(
                        RecycleViewDevider(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            1,
                            Color.parseColor("#f0f0f0")
                        )
                    )
                holder.itemView.findViewById<RecyclerView>(R.id.rlv_city).adapter =
                    object : BaseAdapter<CityItem>(data.list) {
                        override fun onBindItemHolder(
                            holder: BaseViewHolder,
                            item: CityItem,
                            position: Int
                        ) {
                            holder.itemView.findViewById<TextView>(R.id.tv_city_name).text =
                                item.region_name
                        }

                        // Each city row posts the same CITY_ADDRESS event as a tag tap, so both
                        // list styles report a choice the same way.
                        override fun onBindListener(
                            holder: BaseViewHolder,
                            item: CityItem,
                            position: Int
                        ) {
                            holder.itemView.setOnClickListener {
                                EventBus.getDefault().post(
                                    CityEvent(
                                        CityEvent.CITY_ADDRESS,
                                        item.region_id,
                                        item.region_name
                                    )
                                )
                            }
                        }

                        override fun getLayoutId(): Int {
                            return R.layout.layout_address_city_item
                        }
                    }
            }
        }
    }

    /**
     * This is the partial-update path. The first payload must be a String and is written into the
     * header's city text. With an empty payload list, this override sets nothing.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_current_city).text = payloads[0] as String
        }
    }


    /**
     * Only stores the name and redraws nothing; the header updates only after the adapter is
     * notified for position 0.
     */
    fun setCurrentCity(city: String) {
        currentCity = city
    }

}
