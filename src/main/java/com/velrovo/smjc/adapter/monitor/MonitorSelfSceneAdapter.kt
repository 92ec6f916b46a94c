/*
 * Shows the list of media scenes, highlighting the one at selectPos and showing a badge with how
 * many type entries are selected in it. notifyItemNumChanged recounts those selections for the
 * selected scene and refreshes only its badge, and calculateTotalNum then sums the badges of all
 * scenes.
 */
package com.velrovo.smjc.adapter.monitor

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MediaSceneItem

class MonitorSelfSceneAdapter :
    BaseAdapter<MediaSceneItem>() {

    /**
     * Starts at 0, so the first scene is highlighted before any selection is made.
     */
    override var selectPos: Int = 0
    override fun getLayoutId() = R.layout.layout_media_scene_list_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: MediaSceneItem, position: Int) {
        val normalColor = "#f2f2f2"
        val selectColor = "#ffffff"
        // The selected row gets a white background and every other row light grey.
        val textColor = if (selectPos == position) selectColor else normalColor
        holder.itemView.setBackgroundColor(Color.parseColor(textColor))
        holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_scene_num).text = "${item.scene_num}"
        // INVISIBLE rather than GONE, so rows keep the same layout whether or not the count shows.
        holder.itemView.findViewById<TextView>(R.id.tv_scene_num).visibility =
            if (item.scene_num > 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The payload variant updates only the count text and its visibility and leaves the background
     * colour alone.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, item: MediaSceneItem, position: Int, payloads: MutableList<Any>) {
        holder.itemView.findViewById<TextView>(R.id.tv_scene_num).text = "${item.scene_num}"
        holder.itemView.findViewById<TextView>(R.id.tv_scene_num).visibility =
            if (item.scene_num > 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Counts every type entry with is_select set in each attribute of the selected scene, writes
     * each attribute's count to attr_num and the sum to scene_num. For example, attributes with 2
     * and 1 selected entries get attr_num 2 and 1, and the scene gets 3.
     */
    fun notifyItemNumChanged() {
        var totalNum = 0
        // dataList must be non-empty with selectPos in range, otherwise indexing throws.
        dataList[selectPos].apply {
            param.forEach { attr ->
                var selectNum = 0
                attr.type.forEach { type ->
                    if (type.is_select) {
                        selectNum++
                        totalNum++
                    }
                }
                attr.attr_num = selectNum
            }
            this.scene_num = totalNum
            notifyItemChanged(selectPos, totalNum)
        }
    }

    /**
     * Sums scene_num over all scenes; each scene's value is only as current as its last
     * notifyItemNumChanged call.
     */
    fun calculateTotalNum() : Int {
        var totalNum = 0
        dataList.forEach {
            totalNum += it.scene_num
        }
        return totalNum
    }
}
