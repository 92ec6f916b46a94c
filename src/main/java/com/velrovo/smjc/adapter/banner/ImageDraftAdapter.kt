/*
 * Shows monitor detail images in one of two modes chosen by number. With 1, every position is an
 * image row. With 0, the last position is an add-image row whose taps reach the listener with a
 * null item. setItemCount and setItemCountWithAddRow switch the mode and return a count, but
 * getItemCount is not overridden here, so itemCount comes from the base adapter. Image rows show
 * scan text and the file at detail_file_path, or a deleted-image notice.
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
import com.velrovo.smjc.base.BaseImage4Adapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.util.Log
import java.io.File

class ImageDraftAdapter(val type: Int) : BaseImage4Adapter<MonitorDetailModel>() {
    // 1: list shows only images; 0: list ends with an "add image" row
    var number = 0

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // In image-only mode no position is treated as the add row, so the last data item binds
        // like every other.
        if (number == 1) {
            val model = dataList.get(position)
            if (model.qrcode_str.length > 0) {
                holder.itemView.findViewById<TextView>(R.id.erweima).text = "扫描结果：${model.qrcode_str}"
            } else {
                holder.itemView.findViewById<TextView>(R.id.erweima).text = ""
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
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
        } else if (position == itemCount - 1) {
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
     * Matches MediaStore images by the text after the last slash of path, e.g. a.jpg from
     * /sdcard/DCIM/a.jpg. It returns the first match's content URI with its _ID appended, or null
     * when nothing matches.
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

    /**
     * Sets number to 1 and returns the base count unchanged. Rows already bound keep their old
     * contents until they are bound again, but click handling changes at once.
     */
    fun setItemCount(): Int {
        number = 1
        return super.getItemCount()
    }

    /**
     * Switches back to add-row mode and returns the base count plus one, e.g. 4 for three images.
     */
    fun setItemCountWithAddRow(): Int {
        number = 0
        return super.getItemCount() + 1
    }

    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            // number is read when the tap happens, not when the listener is set, so a mode switch
            // applies to existing rows immediately.
            if (number == 1) {
                mItemClickListener?.onItemClick(it, dataList.get(position), position)
            } else {
                if (position == itemCount - 1) {
                    mItemClickListener?.onItemClick(it, null, position)
                } else {
                    mItemClickListener?.onItemClick(it, dataList.get(position), position)
                }
            }
        }
        // Delete taps look up dataList at the bound position in both modes.
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mItemClickListener?.onItemClick(it, dataList.get(position), position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_preview_depreview_detail_item
    }

}
