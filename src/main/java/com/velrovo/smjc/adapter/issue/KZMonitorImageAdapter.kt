/*
 * Binds ChildImage entries to rows. Each row loads the image at item.path into iv_image, shows
 * iv_delete only when canEdit is true, and shows qrcode_str after a fixed label. Taps on either
 * view go to mItemClickListener from the base adapter. An image tap at the last position reports a
 * null item instead of the data entry.
 */
package com.velrovo.smjc.adapter.issue

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ChildImage
import com.velrovo.smjc.util.ImageManager

class KZMonitorImageAdapter(context: Context, val canEdit: Boolean) : BaseAdapter<ChildImage>(context) {

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: ChildImage,
        position: Int
    ) {
        val context=this.context
        val path=item.path
        holder.itemView.findViewById<ImageView>(R.id.iv_image).let {
            ImageManager.loadImage(context, path,it,null,0f,0f, R.drawable.ic_banner_default)
        }
        // INVISIBLE rather than GONE keeps the delete icon's space, so a row has the same layout
        // whether or not editing is allowed.
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility=if(canEdit) View.VISIBLE else View.INVISIBLE

        if(item.qrcode_str.isNotEmpty()){
            holder.itemView.findViewById<TextView>(R.id.qrcode_str).text="扫描结果："+item.qrcode_str

        }else{
            // Rows are recycled, so the text must be cleared here or a previous item's scan result
            // would stay on screen.
            holder.itemView.findViewById<TextView>(R.id.qrcode_str).text=""
        }


    }

    override fun onBindListener(
        holder: BaseViewHolder,
        item: ChildImage,
        position: Int
    ) {
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mItemClickListener?.onItemClick(it,item,position)
        }

        holder.itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            // The last position reports null rather than dataList[position]; e.g. with itemCount
            // 4, tapping position 3 passes null, while positions 0–2 pass their own entries.
            if(position==this.itemCount-1){
                mItemClickListener?.onItemClick(it,null,position)
            }else{
                mItemClickListener?.onItemClick(it,dataList[position],position)

            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_monitor_image_item
    }
}
