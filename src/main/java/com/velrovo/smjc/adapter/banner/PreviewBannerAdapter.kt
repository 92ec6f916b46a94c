/*
 * Shows each MonitorModel as one page of a banner carousel by inflating a preview item layout and
 * filling it with the record's media and a status message. onCreateHolder inflates the item and
 * stores the parent's Context in mContext, which onBindView later needs for colour lookups, so a
 * holder has to be created before it is bound. onBindView picks a branch by main_file_type, checks
 * whether main_file_path still exists on disk, then chooses one status message from the empty
 * fields, thg_id and be_overdue. getDatas hands out a copy of the current items, and
 * notifyItemRemoved filters items out and reports whether the list is now empty.
 */
package com.velrovo.smjc.adapter.banner

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.youth.banner.adapter.BannerAdapter

import java.io.File

/**
 * The base adapter is built with null as its initial data; the item list is read and replaced
 * through mDatas further down.
 */
class PreviewBannerAdapter : BannerAdapter<MonitorModel, PreviewBannerAdapter.PreviewBannerHolder>(null) {
    /**
     * Set only in onCreateHolder, so reading it before any holder exists throws because it is
     * lateinit; each new holder overwrites it with its parent's context.
     */
    lateinit var mContext:Context
    /**
     * Plain holder with no cached child views, so onBindView looks up every child by id on each
     * bind.
     */
    inner class PreviewBannerHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PreviewBannerHolder {
        var view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_camera_preview_item, parent, false)
        mContext = parent.context
        return PreviewBannerHolder(view)
    }

    /**
     * Views are recycled, so each branch sets the visibility of warning, stroke_red_img, iv_play
     * and data_no_complete itself to clear whatever a previous item left behind.
     */
    override fun onBindView(
        holder: PreviewBannerHolder,
        data: MonitorModel,
        position: Int,
        size: Int
    ) {
        // The marker shows only when abnormal is non-empty and differs from that fixed text; null,
        // "" and the fixed text all hide it.
        if (!TextUtils.isEmpty(data.abnormal)&&data.abnormal!="无异常类型"){//有异常
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility = View.GONE
        }
        // Type 1 hides the play icon with INVISIBLE, which keeps its layout space, while type 3
        // and every other value show it.
        if (data.main_file_type==1){//图片
            holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.INVISIBLE
            // Existence is checked on each bind, so a file deleted after the list was loaded is
            // caught the next time its page is shown.
            if (File(data.main_file_path).exists()){//判断文件是否存在
                // RoundedCorners(6) rounds the loaded bitmap's corners with a radius of 6 pixels.
                Glide.with(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                    .load(Uri.fromFile(File(data.main_file_path)))
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                // Any of these three fields being null or empty counts as incomplete, and this
                // check comes before be_overdue, so an incomplete record never shows the
                // over-quota message.
                if (data.capture_region_name.isNullOrEmpty()||data.monitor_station.isNullOrEmpty()||
                    data.capture_address.isNullOrEmpty()
                ){//数据不完整
                    // A thg_id of 1 selects the red invalid-data message; any other value gets the
                    // white message saying the record can be completed within 120 minutes. For
                    // example, capture_address "" with thg_id 1 gives the red text.
                    if (data.thg_id.toInt()==1){
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "异常退出软件，无效数据！"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(R.color.red))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "信息不完整，120分钟内进入相机可自动补全。"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(R.color.white))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }

                }else{
                    // For type 1 only be_overdue 1 shows a message; any other value, including 2,
                    // hides the text.
                    if (data.be_overdue == 1) {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "超出任务量\n无法上传"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(
                                R.color.red
                            ))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
                    }
                }
            }else{
                // Clearing the Glide request cancels any load still pending for this recycled
                // ImageView, and the null drawable drops the previous item's picture, so a deleted
                // file shows a blank image.
                Glide.with(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                    .clear(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageDrawable(null)
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(R.color.red))
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
            }

        }else if (data.main_file_type==3){//音频
            holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            if (File(data.main_file_path).exists()){//判断文件是否存在
                // Type 3 never loads the file itself; once the file exists it shows the fixed
                // audiolong drawable.
                holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.audiolong)
                // Same completeness rule as the image branch, but be_overdue is not read here, so
                // a complete type 3 record always hides the text.
                if (data.capture_region_name.isNullOrEmpty()||data.monitor_station.isNullOrEmpty()||
                    data.capture_address.isNullOrEmpty()
                ){//数据不完整
                    if (data.thg_id.toInt()==1){
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "异常退出软件，无效数据！"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(R.color.red))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "信息不完整，120分钟内进入相机可自动补全。"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(R.color.white))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }
                }else{
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
                }
            }else{
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
            }
        }else{
            // Every main_file_type other than 1 and 3 lands here and loads the file through Glide
            // the same way type 1 does.
            holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            if (File(data.main_file_path).exists()){//判断文件是否存在
                Glide.with(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                    .load(Uri.fromFile(File(data.main_file_path)))
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                if (data.capture_region_name.isNullOrEmpty()||data.monitor_station.isNullOrEmpty()||
                    data.capture_address.isNullOrEmpty()
                ) {//数据不完整
                    if (data.thg_id.toInt()==1){
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "异常退出软件，无效数据！"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(R.color.red))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "信息不完整，120分钟内进入相机可自动补全。"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(R.color.white))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }
                }else {
                    // Unlike type 1, this branch also handles be_overdue 2 with its own red
                    // message about the task's city; values other than 1 and 2 hide the text.
                    if (data.be_overdue == 1) {//超出任务量
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "超出任务量\n无法上传"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(
                                R.color.red
                            ))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    } else if (data.be_overdue == 2) {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text =
                            "监测数据超出任务执行城市\n无法上传"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).setTextColor(mContext.resources.getColor(
                                R.color.red
                            ))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
                    }
                }
            }else{
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns a new ArrayList holding the same MonitorModel objects, so callers can add or remove
     * entries without touching the adapter's list, though changes to the models themselves are
     * shared.
     */
    fun getDatas(): ArrayList<MonitorModel> {
        var monitorModels:ArrayList<MonitorModel> = ArrayList()
         monitorModels.addAll(mDatas);
        return monitorModels;
    }


     /**
      * Removes every item whose main_file_path equals the given string, not just the first; if
      * nothing matches, the list stays the same but the refresh and the callback still happen.
      */
     fun notifyItemRemoved(monitor_id:String,block:(isAllEmpty:Boolean)->Unit) {
         // Filters a fresh copy and assigns it to mDatas, leaving the previous list object
         // unmodified.
         mDatas = ArrayList(mDatas).apply {
             removeAll {
                 it.main_file_path == monitor_id;
             }
         };
         // A full refresh is used rather than a per-item notification, so every visible page is
         // bound again.
         notifyDataSetChanged();
         // The callback gets true only when no items remain, for example after removing the single
         // matching item from a one-item list.
         if(mDatas.isEmpty()){
             block(true)
         }else{
             block(false);
         }
    }

}
