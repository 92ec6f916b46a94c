/*
 * Binds tool entries as icon-and-title cells, all in one layout. A type flag passed in at
 * construction controls whether one cell is hidden.
 */
package com.velrovo.smjc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.HomeToolsModel

class HomeToolsAdapter(type: Int) : BaseAdapter<HomeToolsModel>() {
  private var layoutId = R.layout.layout_toolview
  var type = type
  override fun getLayoutId(): Int {
    return layoutId
  }

  /**
   * Always returns 0, so the view-type checks in onBindItemHolder always pass. It also resets
   * layoutId to the tool layout on each call.
   */
  override fun getItemViewType(position: Int): Int {
    layoutId = R.layout.layout_toolview
    return 0
  }

  override fun onBindItemHolder(holder: BaseViewHolder, item: HomeToolsModel, position: Int) {
    if (getItemViewType(position) == 0) {
      holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
      holder.itemView.findViewById<ImageView>(R.id.iv_icon)
          .setImageResource(item.drawable)
    }
    // When type is 2, the second-to-last cell hides its title and icon but keeps its space. Every
    // other cell is set back to VISIBLE so recycled views do not stay hidden. With 6 items,
    // position 4 is the hidden one.
    if (type == 2) {
      if (getItemViewType(position) == 0) {
        if (position == itemCount - 2) {
          holder.itemView.findViewById<TextView>(R.id.tv_title).visibility = View.INVISIBLE
          holder.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.INVISIBLE
        }else{
          holder.itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
          holder.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
        }
      }
    }
  }
}
