/*
 * Shows a list of file uploads, one row per FileUploadRequest, with a thumbnail, name, progress
 * bar, status text and a cancel button. A full bind derives the status from progress: -1 is
 * cancelled, 0 is waiting, 100 is complete and any other value is in progress. Partial binds
 * driven by the string payloads "progress", "success" and "failure" update only the text, bar and
 * button. A caller can therefore change progress and notify with a payload without reloading the
 * thumbnail. Items whose yuantu is "1" have their row content collapsed.
 */
package com.velrovo.smjc.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.util.DensityUtil
import java.io.File

class FileUploadAdapter : BaseAdapter<FileUploadRequest>() {
  override fun getLayoutId(): Int {
    return R.layout.layout_file_upload_list_item
  }

  override fun onBindItemHolder(holder: BaseViewHolder, item: FileUploadRequest, position: Int) {
    // For yuantu "1" the row content is hidden rather than removed, so the item still holds its
    // adapter position.
    if (item.yuantu != "1") {
      holder.itemView.findViewById<LinearLayout>(R.id.itemlist).visibility = View.VISIBLE
      holder.itemView.findViewById<TextView>(R.id.resp_name).setText(item.file_name)
      holder.itemView.findViewById<ProgressBar>(R.id.progressBar).setProgress(item.progress)
      // Type 1 loads file_path as given. Type 3 gets a fixed audio icon with no image load. Every
      // other type treats file_path as a local file and loads it through a file Uri. Thumbnails
      // are requested at 65 dp square with 6-pixel rounded corners.
      if (getDataList().get(position).file_type == 1) {
        Glide.with(holder.itemView)
            .load(item.file_path)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
            .override(DensityUtil.dp2px(65.0f).toInt(), DensityUtil.dp2px(65.0f).toInt())
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
      } else if (getDataList().get(position).file_type == 3) {
        holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.audio_gray)
      } else {
        Glide.with(holder.itemView)
            .load(Uri.fromFile(File(item.file_path)))
            .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
            .override(DensityUtil.dp2px(65.0f).toInt(), DensityUtil.dp2px(65.0f).toInt())
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
      }
      // Each case sets the cancel button, so a recycled row keeps no other row's state.
      when (item.progress) {
        -1 -> {
          holder.itemView.findViewById<TextView>(R.id.upload_type).setText("取消上传")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).setText("已取消")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.VISIBLE
        }
        0 -> {
          holder.itemView.findViewById<TextView>(R.id.upload_type).setText("等待上传中")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).setText("取消")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.VISIBLE
        }
        100 -> {
          holder.itemView.findViewById<TextView>(R.id.upload_type).setText("上传完成")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).setText("已完成")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
        }
        else -> {
          holder.itemView.findViewById<TextView>(R.id.upload_type).setText("正在上传中")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).setText("取消")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.VISIBLE
        }
      }
    } else {
      holder.itemView.findViewById<LinearLayout>(R.id.itemlist).visibility = View.GONE
    }

  }

  /**
   * The base listener binding runs first. Here only the cancel button gets a handler, and a cancel
   * tap is routed to onDoubleItemClick with the row's item and position.
   */
  override fun onBindListener(holder: BaseViewHolder, item: FileUploadRequest, position: Int) {
    super.onBindListener(holder, item, position)
    holder.itemView.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
      mItemClickListener?.onDoubleItemClick(it, item, position)
    }
  }

  /**
   * Each payload is matched by its toString(). Several payloads are applied in order, so a later
   * one overwrites texts set by an earlier one. Unknown payloads are ignored.
   */
  override fun onBindItemHolder(holder: BaseViewHolder, item: FileUploadRequest, position: Int, payloads: MutableList<Any>) {
    payloads.forEach {
      when (it.toString()) {
        "progress" -> {
          holder.itemView.findViewById<ProgressBar>(R.id.progressBar).setProgress(item.progress)
          when (item.progress) {
            -1 -> {
              holder.itemView.findViewById<TextView>(R.id.upload_type).setText("取消上传")
              holder.itemView.findViewById<TextView>(R.id.btn_cancel).setText("已取消")
              holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.VISIBLE
            }
            // Unlike the full bind, the waiting state here changes only the status text and leaves
            // the button as it was.
            0 -> holder.itemView.findViewById<TextView>(R.id.upload_type).setText("等待上传中")
            100 -> {
              holder.itemView.findViewById<TextView>(R.id.upload_type).setText("上传完成")
              holder.itemView.findViewById<TextView>(R.id.btn_cancel).setText("已完成")
              holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
            }
            else -> {
              // On this path, intermediate progress hides the cancel button, while the full bind
              // shows it.
              holder.itemView.findViewById<TextView>(R.id.upload_type).setText("正在上传中")
              holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
            }
          }
        }
        "success" -> {
          // "success" applies the finished state directly, whatever the current progress value is.
          holder.itemView.findViewById<TextView>(R.id.upload_type).setText("上传完成")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).setText("上传完成")
          holder.itemView.findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
        }
        "failure" -> {
          // "failure" changes only the status text; the bar and button keep whatever the last bind
          // left.
          holder.itemView.findViewById<TextView>(R.id.upload_type).setText("上传失败")
        }
      }
    }

  }


}
