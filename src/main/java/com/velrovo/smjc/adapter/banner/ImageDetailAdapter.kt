/*
 * Shows monitor detail images in a list that ends with one extra add-image row. getItemCount
 * reports one more than the data, and binding and clicks treat the last position as that row.
 * Image rows show scan text when qrcode_str is set and load the file at detail_file_path, or show
 * a deleted-image notice. Taps go to the shared listener with a null item for the add row.
 */
package com.velrovo.smjc.adapter.banner

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.content.ContentUris
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.util.Log
import java.io.File

class ImageDetailAdapter(val type: Int) : BaseListAdapter<MonitorDetailModel>() {


    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // The last row is the "add image" button
        if (position == itemCount - 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_image)
                .setImageResource(if (type == 1) R.drawable.ic_preview_add else R.drawable.ic_draft_add)
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.erweima).text = ""
            holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
        } else {
            val model = dataList.get(position)
            if (model.qrcode_str.length > 0) {
                holder.itemView.findViewById<TextView>(R.id.erweima).text = "扫描结果：${model.qrcode_str}"
            } else {
                holder.itemView.findViewById<TextView>(R.id.erweima).text = ""
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            // When the file is missing, the image view is hidden so a recycled holder cannot keep
            // showing an old picture. The notice tells the user to restore the picture from the
            // system album.
            if (File(model.detail_file_path).exists()) {
                val file = File(model.detail_file_path)
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
                Glide.with(holder.itemView).load(file).into(holder.itemView.findViewById(R.id.iv_image))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
            }
            Log.e("path2----/${model.detail_file_path}")
        }
    }

    /**
     * Finds the MediaStore image whose display name equals the text after the last slash of path,
     * e.g. a.jpg from /sdcard/DCIM/a.jpg. A path without a slash is used whole, since lastIndexOf
     * gives -1. The first match's _ID is appended to the images content URI, and the method
     * returns null when nothing matches.
     */
    fun getMediaUriFromPath(context: Context, path: String): Uri? {
        val mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor: Cursor = context.getContentResolver().query(
            mediaUri,
            null,
            MediaStore.Images.Media.DISPLAY_NAME + "= ?",
            arrayOf(path.substring(path.lastIndexOf("/") + 1)),
            null
        )!!
        var uri1: Uri? = null
        if (cursor.moveToFirst()) {
            val id: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            uri1 = ContentUris.withAppendedId(mediaUri, id)
        }
        cursor.close()
        return uri1
    }

    override fun getItemCount(): Int {
        // With three images this returns 4: positions 0 to 2 are images and 3 is the add row. An
        // empty list still yields one row.
        return super.getItemCount() + 1
    }

    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            if (position == itemCount - 1) {
                if (position > 4) {
                    mItemClickListener?.onItemClick(it, null, position)
                } else {
                    mItemClickListener?.onItemClick(it, null, position)
                }
            } else {
                mItemClickListener?.onItemClick(it, dataList.get(position), position)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mItemClickListener?.onItemClick(it, dataList.get(position), position)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_preview_depreview_detail_item
    }
}
