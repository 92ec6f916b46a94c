/*
 * Renders a mixed list of scene headings, attribute rows and selectable type rows with a quantity
 * stepper. The layout and view type are chosen from each element's class. Only type rows get
 * listeners: both the minus and plus buttons report the same item and position to
 * mItemClickListener, so the listener must tell them apart by the clicked view. The payload bind
 * refreshes just the quantity display of type rows, leaving every other row as it is.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.MonitorCarAttrItem
import com.velrovo.smjc.model.itemmodel.MonitorCarSceneItem
import com.velrovo.smjc.model.itemmodel.MonitorCarTypeItem
import com.velrovo.smjc.util.ImageManager
import kotlinx.android.synthetic.main.layout_monitor_car_attr_list_item.view.*
import kotlinx.android.synthetic.main.layout_monitor_car_scene_list_item.view.*
import kotlinx.android.synthetic.main.layout_monitor_car_type_list_item.view.*

/**
 * 车载监测的场景分类
 */
class MonitorCarSceneAdapter(context: Context):BaseAdapter<Any>(context) {
    // getItemViewType stores the chosen layout here and getLayoutId returns it, so the layout
    // reported follows the most recent getItemViewType call.
    private var layoutId: Int = 0
    private var ITEM_SCENE = 0
    private val ITEM_ATTR = 1
    private val ITEM_TYPE = 2

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getItemViewType(position: Int): Int {
        val viewType: Int
        when (dataList[position]) {
            is MonitorCarSceneItem -> {
                layoutId = R.layout.layout_monitor_car_scene_list_item
                viewType = ITEM_SCENE
            }
            is MonitorCarAttrItem -> {
                layoutId = R.layout.layout_monitor_car_attr_list_item
                viewType = ITEM_ATTR
            }
            is MonitorCarTypeItem -> {
                layoutId = R.layout.layout_monitor_car_type_list_item
                viewType = ITEM_TYPE
            }
            else -> {
                // Any other element gets the type layout with the scene view-type value, and
                // onBindItemHolder binds nothing for it.
                layoutId = R.layout.layout_monitor_car_type_list_item
                viewType = ITEM_SCENE
            }
        }
        return viewType
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: Any, position: Int) {
        when(item){
            is MonitorCarSceneItem -> {
                holder.itemView.tv_scene_name.text = item.scene_name
            }
            is MonitorCarAttrItem -> {
                holder.itemView.tv_attr_name.text = item.attr_name
                holder.itemView.tv_attr_desc.text = item.attr_desc
                holder.itemView.tv_attr_price.text = item.attr_price.toString()
            }
            is MonitorCarTypeItem -> {
                ImageManager.loadImage(context,item.type_image,holder.itemView.iv_image,null,0f,0f,R.drawable.ic_select_type)
                holder.itemView.tv_type_name.text = item.type_name
                holder.itemView.tv_num.text = item.type_num.toString()
                // INVISIBLE rather than GONE keeps the views' space, so the row does not reflow
                // when the count crosses zero.
                holder.itemView.iv_sub.visibility = if (item.type_num > 0)View.VISIBLE else View.INVISIBLE
                holder.itemView.tv_num.visibility = if (item.type_num > 0)View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun onBindListener(holder: BaseViewHolder, item: Any, position: Int) {
        if (item is MonitorCarTypeItem){
            // 数量加减按钮的点击回调
            holder.itemView.iv_sub.setOnClickListener {
                // Minus and plus send identical arguments; only the view passed as `it`
                // distinguishes them.
                if (mItemClickListener != null)mItemClickListener!!.onItemClick(it,item,position)
            }
            holder.itemView.iv_add.setOnClickListener {
                if (mItemClickListener != null)mItemClickListener!!.onItemClick(it,item,position)
            }
        }
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: Any, position: Int, payloads: MutableList<Any>) {
        // Payload updates on scene or attribute rows do nothing.
        if (item is MonitorCarTypeItem){
            holder.itemView.tv_num.text = item.type_num.toString()
            holder.itemView.iv_sub.visibility = if (item.type_num > 0)View.VISIBLE else View.INVISIBLE
            holder.itemView.tv_num.visibility = if (item.type_num > 0)View.VISIBLE else View.INVISIBLE
        }
    }
}
