/*
 * Shows a grouped list in which each TaskAdvertSceneItem is one group with a header and no footer.
 * Each group's children are either TaskAdvertAttrItem rows or TaskAdvertTypeItem rows.
 * setDetailData replaces the whole list and calls notifyDataSetChanged. The
 * GroupedRecyclerViewAdapter base then calls the count, view-type, layout and bind methods here,
 * and all of them index into that same list. Clicks on a type row's capture icon and action labels
 * all go to one registered OnItemViewClickListener, which gets the view, the group and child
 * positions, and the item.
 */
package com.velrovo.smjc.adapter.task

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.model.itemmodel.TaskAdvertAttrItem
import com.velrovo.smjc.model.itemmodel.TaskAdvertSceneItem
import com.velrovo.smjc.model.itemmodel.TaskAdvertTypeItem
import com.velrovo.smjc.widget.views.grouprecycleview.BaseViewHolder
import com.velrovo.smjc.widget.views.grouprecycleview.GroupedRecyclerViewAdapter

import org.jetbrains.anko.imageResource

class TaskOutSideDetailAdapter(val context: Context) : GroupedRecyclerViewAdapter(context) {
    /**
     * Starts empty, so getGroupCount returns 0 until setDetailData supplies data. It is replaced
     * as a whole, never changed in place.
     */
    private var list: List<TaskAdvertSceneItem> = mutableListOf()
    /**
     * Stays null until setOnItemViewClickListener is called; while it is null, the safe call drops
     * every click.
     */
    private var onItemViewClickListener: OnItemViewClickListener? = null

    /**
     * Picks the view type from the child's runtime class: 0 for attribute rows and 1 for type
     * rows. Any other class falls back to the base's type. getChildLayout and
     * onBindChildViewHolder both depend on these exact numbers.
     */
    override fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        if (list[groupPosition].child_list[childPosition] is TaskAdvertAttrItem) {
            return 0
        } else if (list[groupPosition].child_list[childPosition] is TaskAdvertTypeItem) {
            return 1
        }
        return super.getChildViewType(groupPosition, childPosition)
    }

    /**
     * Every view type other than 0, including a type returned by the base, gets the type-row
     * layout.
     */
    override fun getChildLayout(viewType: Int): Int {
        return if (viewType == 0) {
            R.layout.layout_task_outside_detail_itme02
        } else {
            R.layout.layout_task_outside_detail_itme03
        }
    }

    /**
     * Returns 0 because hasFooter is false for every group.
     */
    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.layout_task_outside_detail_itme01
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return list[groupPosition].child_list.size
    }

    override fun getGroupCount(): Int {
        return list.size
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    /**
     * Every group gets a header, so each group adds one header row to its children.
     */
    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    /**
     * Fills the group header with the scene name and the three scene totals inside layout_scene.
     * total1 is wrapped in slashes, so a total1 of 8 reads "/8/".
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        if (holder != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = list[groupPosition].media_scene_name
            holder.itemView.findViewById<View>(R.id.layout_scene).findViewById<TextView>(R.id.tv_total3).text = list[groupPosition].media_scene_total3.toString()
            holder.itemView.findViewById<View>(R.id.layout_scene).findViewById<TextView>(R.id.tv_total1).text = "/${list[groupPosition].media_scene_total1}/"
            holder.itemView.findViewById<View>(R.id.layout_scene).findViewById<TextView>(R.id.tv_total2).text = list[groupPosition].media_scene_total2.toString()
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    /**
     * Here, position is a group index. At 0 the result is always true. Otherwise it is true when
     * the previous group's scene name differs from the scene name of this group's first child.
     * That name is read from a scene or attribute child and is taken as "" for any other class.
     * For example, previous "A" and first child named "B" gives true. The group needs a non-empty
     * child_list, or the [0] access throws.
     */
    fun isItemHeader(position: Int): Boolean {
        return if (position != 0) {
            list[position - 1].media_scene_name !=
                    if (list[position].child_list[0] is TaskAdvertSceneItem) (list[position].child_list[0] as TaskAdvertSceneItem).media_scene_name
                    else if (list[position].child_list[0] is TaskAdvertAttrItem) (list[position].child_list[0] as TaskAdvertAttrItem).media_scene_name
                    else ""
        } else {
            true
        }
    }

    /**
     * Looks up the group by index, so it throws for an index outside the list.
     */
    fun getGroupName(position: Int): String {
        return list[position].media_scene_name
    }

    /**
     * Branches on getChildViewType. Type 0 is bound as an attribute row, and every other type is
     * cast to TaskAdvertTypeItem, so each child must be one of those two classes.
     */
    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        if (holder != null) {
            if (getChildViewType(groupPosition, childPosition) == 0) {
                val item = list[groupPosition].child_list[childPosition] as TaskAdvertAttrItem
                holder.itemView.findViewById<TextView>(R.id.tv_attr_name).text = item.media_attr_name
                holder.itemView.findViewById<TextView>(R.id.tv_attr_content).text = item.media_attr_desc
                holder.itemView.findViewById<View>(R.id.layout_attr).findViewById<TextView>(R.id.tv_total3).text = item.media_attr_total3.toString()
                // Same slash wrapping as in the header: a total1 of 12 shows as "/12/".
                holder.itemView.findViewById<View>(R.id.layout_attr).findViewById<TextView>(R.id.tv_total1).text = "/${item.media_attr_total1}/"
                holder.itemView.findViewById<View>(R.id.layout_attr).findViewById<TextView>(R.id.tv_total2).text = item.media_attr_total2.toString()
            } else {
                val item = list[groupPosition].child_list[childPosition] as TaskAdvertTypeItem
                holder.itemView.findViewById<TextView>(R.id.tv_type_name).text = item.media_type_name
                holder.itemView.findViewById<TextView>(R.id.tv_draft_num).text = item.media_type_draft_num.toString()
                // The draft badge shows only for a positive count; 0 or less hides it with GONE.
                holder.itemView.findViewById<TextView>(R.id.tv_draft_num).visibility = if (item.media_type_draft_num > 0) View.VISIBLE else View.GONE
                // Joins total3, total1 and total2 with slashes; for example 3, 10 and 4 give
                // "3/10/4".
                holder.itemView.findViewById<TextView>(R.id.tv_type_num).text = "${item.media_type_total3}/${item.media_type_total1}/${item.media_type_total2}"
                holder.itemView.findViewById<ImageView>(R.id.iv_capture).apply {
                    // the whole row is enabled only while the task is in an active status
                    val image = when (item.media_camera_type) {
                        1 -> {
                            if (item.media_status == 0 || item.media_status == 2) {
                                // Status 0 or 2 disables the row and shows the grey icon. Any
                                // other status, even one outside 0–3, enables it.
                                holder.itemView.isEnabled = false
                                R.drawable.ic_task_m3//灰色的手机拍照
                            } else {
                                holder.itemView.isEnabled = true
                                R.drawable.ic_task_m1//自动抓拍
                            }
                        }
                        2 -> {
                            if (item.media_status == 0 || item.media_status == 2) {
                                holder.itemView.isEnabled = false
                                R.drawable.ic_task_m2//灰色的外站抓拍
                            } else {
                                holder.itemView.isEnabled = true
                                R.drawable.ic_task_m4//外站抓拍
                            }
                        }
                        else -> {
                            // Any other camera type disables the row and shows the grey phone
                            // icon, whatever the status.
                            holder.itemView.isEnabled = false
                            R.drawable.ic_task_m3
                        }
                    }
                    // imageResource is Anko's property setter for the ImageView's image resource.
                    imageResource = image
                }
                // A capture click is passed on only for status 1 or 3. A row enabled by another
                // status value, such as 4, still ignores capture clicks.
                holder.itemView.findViewById<ImageView>(R.id.iv_capture).setOnClickListener {
                    if (item.media_status == 1 || item.media_status == 3) {
                        // Reads the item from list at click time, using the positions captured
                        // when the row was bound.
                        onItemViewClickListener?.onItemClick(it,
                                groupPosition, childPosition, list[groupPosition].child_list[childPosition] as TaskAdvertTypeItem)
                    }
                }
                // The draft, snap, uploading and upload labels all pass clicks on without
                // conditions. The listener tells them apart by the view it receives.
                holder.itemView.findViewById<TextView>(R.id.tv_draft).setOnClickListener {
                    onItemViewClickListener?.onItemClick(it,
                            groupPosition, childPosition, list[groupPosition].child_list[childPosition] as TaskAdvertTypeItem)
                }
                // Like the other counters, this badge is hidden with GONE when the count is not
                // positive.
                holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.media_type_zhua_num.toString()
                holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = if (item.media_type_zhua_num > 0) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_uploading_num).text = item.media_type_upload_num.toString()
                holder.itemView.findViewById<TextView>(R.id.tv_uploading_num).visibility = if (item.media_type_upload_num > 0) View.VISIBLE else View.GONE
                // The upload badge shows execute_user_total, not an upload count field.
                holder.itemView.findViewById<TextView>(R.id.tv_upload_num).text = item.execute_user_total.toString()
                holder.itemView.findViewById<TextView>(R.id.tv_upload_num).visibility = if (item.execute_user_total > 0) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_snap).setOnClickListener {
                    onItemViewClickListener?.onItemClick(it,
                            groupPosition, childPosition, list[groupPosition].child_list[childPosition] as TaskAdvertTypeItem)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_uploading).setOnClickListener {
                    onItemViewClickListener?.onItemClick(it,
                            groupPosition, childPosition, list[groupPosition].child_list[childPosition] as TaskAdvertTypeItem)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_upload).setOnClickListener {
                    onItemViewClickListener?.onItemClick(it,
                            groupPosition, childPosition, list[groupPosition].child_list[childPosition] as TaskAdvertTypeItem)
                }
            }
        }
    }

    /**
     * Returns the same list reference the adapter reads from, not a copy.
     */
    fun getData(): List<TaskAdvertSceneItem> {
        return list
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up only after the
     * next rebind. A full notifyDataSetChanged redraws every row.
     */
    fun setDetailData(list: List<TaskAdvertSceneItem>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemViewClickListener(onItemViewClickListener: OnItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener
    }

    /**
     * Callers must check view.id to tell apart the capture, draft, snap, uploading and upload
     * clicks.
     */
    interface OnItemViewClickListener {
        fun onItemClick(view: View, group: Int, child: Int, item: TaskAdvertTypeItem)
    }
}
