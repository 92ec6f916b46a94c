/*
 * Shows a city picker made of one current-location row followed by one row per LetterItem group,
 * where each group shows its cities as toggleable tags in a flow layout. Selection is stored in
 * each CityItem's city_select field. Tag clicks or changeCityById flip it, and tag clicks and the
 * reload button announce the change as an EventBus CityEvent. getSelectCity reads the flags back
 * out and also copies them into the shared EventKey.citySet. A row's layout is chosen inside
 * getItemViewType, so the layout lookup depends on that call coming first.
 */
package com.velrovo.smjc.adapter.monitor

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.CityEvent
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.LetterItem
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import org.greenrobot.eventbus.EventBus

class MonitorCityListAdapter : BaseListAdapter<LetterItem>() {

    /**
     * getItemViewType writes this as a side effect and getLayoutId reads it back, so it holds the
     * layout of whichever position was asked about last.
     */
    private var layoutId: Int = 0

    // Position 0 is the current-location row; the rest are letter groups shifted by one.
    override fun getItemViewType(position: Int): Int {
        val pos = if (position == 0) {
            layoutId = R.layout.layout_city_current_item
            0
        } else {
            layoutId = R.layout.layout_city_list_item
            1
        }
        return pos
    }

    override fun getItemCount(): Int {
        // The extra slot is the location row, so an empty dataList still yields one item.
        return super.getItemCount() + 1
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // Calling getItemViewType here also rewrites layoutId for this position.
        val viewType = getItemViewType(position)

        when (viewType) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_current_city).text = (MyApplication.locationInfo?.region_name
                        ?: "定位中")
                // Tapping reload only resets the label to a placeholder and posts CITY_RELOAD. The
                // row does not fetch the location itself.
                holder.itemView.findViewById<TextView>(R.id.tv_reload).setOnClickListener {
                    holder.itemView.findViewById<TextView>(R.id.tv_current_city).text = "定位中..."
                    EventBus.getDefault().post(CityEvent(CityEvent.CITY_RELOAD))
                }
            }
            1 -> {
                // The index shifts by one to skip the location row, so position 3 reads
                // dataList[2].
                val item = dataList[position - 1]
                // Each branch sets header and letter-row visibility because recycled holders keep
                // whatever a previous group left. The recent group shows its letter row with a
                // delete icon and no header.
                if (item.name == "最近访问") {
                    holder.itemView.findViewById<LinearLayout>(R.id.layout_header).visibility = View.GONE
                    holder.itemView.findViewById<RelativeLayout>(R.id.layout_current).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_city_letter).text = item.name
                } else if (item.name.contains("热门城市", false)) {
                    holder.itemView.findViewById<LinearLayout>(R.id.layout_header).visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.layout_current).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_city_type).text = item.name
                    holder.itemView.findViewById<TextView>(R.id.tv_city_rate).text = "价格系数x" + item.smjc_modulus
                } else if (item.name == "A") {
                    holder.itemView.findViewById<LinearLayout>(R.id.layout_header).visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.layout_current).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_city_type).text = "其他城市"
                    holder.itemView.findViewById<TextView>(R.id.tv_city_rate).text = "价格系数x" + item.smjc_modulus
                    holder.itemView.findViewById<TextView>(R.id.tv_city_letter).text = item.name
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.layout_header).visibility = View.GONE
                    holder.itemView.findViewById<RelativeLayout>(R.id.layout_current).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_city_letter).text = item.name
                }
                // A fresh TagAdapter is created on every bind. setSelected seeds each tag's
                // checked state from city_select, and any non-zero value counts as selected.
                holder.itemView.findViewById<TagFlowLayout>(R.id.flow_city).adapter = object : TagAdapter<CityItem>(item.list) {
                    override fun getView(parent: FlowLayout?, position: Int, t: CityItem?): View {
                        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_flow_item_city_03, parent, false)
                        view.findViewById<Button>(R.id.tv_text).text = t!!.region_name
                        return view
                    }

                    override fun setSelected(position: Int, t: CityItem?): Boolean {
                        return t!!.city_select != 0
                    }
                }
                // A click flips the flag in this group's own list, and both 1 and 2 become 0. It
                // then broadcasts CITY_SELECT.
                holder.itemView.findViewById<TagFlowLayout>(R.id.flow_city).setOnTagClickListener { view, position1, _ ->
                    item.list[position1].city_select = if (item.list[position1].city_select == 0) 1 else 0
                    EventBus.getDefault().post(CityEvent(CityEvent.CITY_SELECT))
                    true
                }
            }
        }
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // A partial refresh touches only the location row and takes its text from the first
        // payload. Payload binds for other positions change nothing.
        if (position == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_current_city).text = payloads[0].toString()
        }
    }

    fun setCitySelect() {
    }

    /**
     * Only city_select == 1 counts here, while the tags treat any non-zero value as selected. Each
     * hit is also added to EventKey.citySet, which this method never removes from. The returned
     * list follows HashSet order.
     */
    fun getSelectCity(): List<CityItem> {
        val citySet = HashSet<CityItem>()
        for (letter in dataList) {
            for (item in letter.list) {
                if (item.city_select == 1) {
                    citySet.add(item)
                    EventKey.citySet.add(item)
                }
            }
        }
        return citySet.toList()
    }

    /**
     * Every CityItem with this region_id is toggled in every group, so a city listed both under
     * recent visits and under its letter is flipped in both. All rows are then redrawn and the
     * fresh selection is returned.
     */
    fun changeCityById(region_id: Int): List<CityItem> {
        for (letter in dataList) {
            for (item in letter.list) {
                if (item.region_id == region_id) {
                    item.city_select = if (item.city_select == 0) 1 else 0
                }
            }
        }
        notifyDataSetChanged()
        return getSelectCity()
    }
}
