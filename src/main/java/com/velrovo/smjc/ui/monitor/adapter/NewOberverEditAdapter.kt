/*
 * Binds a grid of ChildImage thumbnails, each with its scan result text if it has one, and sends
 * both delete-icon taps and image taps to the shared item click listener. An image tap in the last
 * position passes a null item, so the listener can tell the final cell apart from photo cells.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ChildImage
import com.velrovo.smjc.util.ImageManager

/**
 * canEdit is read only when setting the delete icon's visibility.
 */
class NewOberverEditAdapter(context: Context, val canEdit: Boolean) : BaseAdapter<ChildImage>(context) {

    override fun onBindItemHolder(holder: BaseViewHolder, item: ChildImage, position: Int) {
        val path = item.path
        ImageManager.loadImage(context, path, holder.itemView.findViewById<ImageView>(R.id.iv_image), null, 0f, 0f, R.drawable.ic_banner_default)
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = if (canEdit) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.INVISIBLE
        // The else branch clears the text so a recycled cell does not keep the previous scan
        // result; non-empty results get a "scan result" prefix.
        if (item.qrcode_str.length > 0) {
            holder.itemView.findViewById<TextView>(R.id.qrcode_str).text = "扫描结果：" + item.qrcode_str
        } else {
            holder.itemView.findViewById<TextView>(R.id.qrcode_str).text = ""
        }
    }

    /**
     * Both views call the same listener, so the receiver must use the passed view to tell a delete
     * from an image tap.
     */
    override fun onBindListener(holder: BaseViewHolder, item: ChildImage, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            // The last cell passes no item
            if (position == itemCount - 1) {
                mItemClickListener?.onItemClick(it, null, position)
            } else {
                mItemClickListener?.onItemClick(it, dataList[position], position)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_monitor_image_item
    }

}
