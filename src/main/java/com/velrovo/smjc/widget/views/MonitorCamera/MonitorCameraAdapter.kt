/*
 * Binds TaskUploadPhotoListModel rows into an album-style list in which rows carry a select flag
 * and each row shows its child count. The inherited dataList is the shared state. setDataSelect
 * flips the select flags on two rows and asks for only those rows to be rebound. onBindItemHolder
 * then reads select, children, monitor_type, wj_link, fullname and album_status to style each row.
 * Styling also depends on the static KanCameraActivity.nowModel and, when that is not 4, on the
 * "sizeChange" string in ACache, so a change to either shows only after rows are rebound.
 */
package com.velrovo.smjc.widget.views.MonitorCamera

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.ACache

/**
 * Layout inflation and item list handling come from BaseListAdapter; this class supplies only the
 * layout id, the selection move and the per-row binding.
 */
class MonitorCameraAdapter: BaseListAdapter<TaskUploadPhotoListModel>() {
    override fun getLayoutId(): Int {
        return R.layout.item_alnum_list
    }

    /**
     * Moves the selection from the row at old to the row at new.
     */
    fun setDataSelect(old: Int, new: Int) {
        // Clearing before setting means old == new leaves that row selected; both indices must lie
        // inside dataList or the access throws.
        dataList[old].select = false
        dataList[new].select = true
        // Only the two affected rows are rebound: old=2, new=5 redraws rows 2 and 5 and nothing
        // else, so any other row still flagged select keeps its look.
        notifyItemChanged(old)
        notifyItemChanged(new)
    }

    /**
     * Each branch sets both the shown and hidden state of every view it touches, because recycled
     * holders keep whatever visibility, color and background the previous row left.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // Mode 4 always uses dark names and white count text, and ignores both the sizeChange
        // cache value and album_status.
        if(KanCameraActivity.nowModel==4){
            holder.itemView.findViewById<TextView>(R.id.album_name).setTextColor(Color.parseColor("#333333"));
            holder.itemView.findViewById<TextView>(R.id.albumid).setTextColor(Color.parseColor("#333333"));
            holder.itemView.findViewById<TextView>(R.id.album_name_num).setTextColor(Color.parseColor("#ffffff"));
            // A selected row shows its count in album_name_num on photo_album_bg, and an
            // unselected row shows it in album_name_num_gray on photo_album_white; either count
            // view is hidden when children is empty.
            if(dataList[position].select){
                if(dataList[position].children.size==0){
                    holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.GONE
                }else{
                    holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.VISIBLE
                }
                holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.item_album_img).setBackgroundResource(R.drawable.photo_album_bg)
            }else{
                holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.GONE
                if(dataList[position].children.size==0){
                    holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.GONE
                }else{
                    holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.VISIBLE
                }
                holder.itemView.findViewById<RelativeLayout>(R.id.item_album_img).setBackgroundResource(R.drawable.photo_album_white)
            }
            // Only monitor_type 4 rows can show the second line, filled with fullname, and it
            // appears only when wj_link is non-empty.
            if(dataList[position].monitor_type==4){
                holder.itemView.findViewById<TextView>(R.id.album_name).text= dataList[position].name
                if(dataList[position].wj_link.length==0){
                    holder.itemView.findViewById<TextView>(R.id.albumid).visibility= View.GONE
                }else{
                    holder.itemView.findViewById<TextView>(R.id.albumid).text= dataList[position].fullname
                    holder.itemView.findViewById<TextView>(R.id.albumid).visibility= View.VISIBLE
                }
            }else{
                holder.itemView.findViewById<TextView>(R.id.album_name).text= dataList[position].name
                holder.itemView.findViewById<TextView>(R.id.albumid).visibility= View.GONE
            }
            // Counts above 99 are capped: 150 children shows "99+", while 99 shows "99". Both
            // count views get the same text because only one of them is visible.
            holder.itemView.findViewById<TextView>(R.id.album_name_num).text= (if(dataList[position].children.size>99) "99+" else dataList[position].children.size).toString()
            holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).text= (if(dataList[position].children.size>99) "99+" else dataList[position].children.size).toString()
        }else{
            // A cached "sizeChange" of "1" switches to white names with dark count text. Any other
            // value, including nothing stored, falls to the dark-name palette below.
            if(ACache.get(MyApplication.context).getAsString("sizeChange")=="1"){
                holder.itemView.findViewById<TextView>(R.id.album_name).setTextColor(Color.parseColor("#ffffff"));
                holder.itemView.findViewById<TextView>(R.id.albumid).setTextColor(Color.parseColor("#ffffff"));
                holder.itemView.findViewById<TextView>(R.id.album_name_num).setTextColor(Color.parseColor("#333333"));
                if(dataList[position].select){
                    if(dataList[position].children.size==0){
                        holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.GONE
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.VISIBLE
                        // Sets the selected count back to white over the dark color set at the top
                        // of this palette; album_name_num is visible only here, so it always shows
                        // white.
                        holder.itemView.findViewById<TextView>(R.id.album_name_num).setTextColor(Color.parseColor("#ffffff"));
                    }
                    holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.GONE
                    holder.itemView.findViewById<RelativeLayout>(R.id.item_album_img).setBackgroundResource(R.drawable.photo_album_bg)
                }else{
                    holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.GONE
                    if(dataList[position].children.size==0){
                        holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.GONE
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.VISIBLE
                    }
                    holder.itemView.findViewById<RelativeLayout>(R.id.item_album_img).setBackgroundResource(R.drawable.photo_album_white)
                }
            }else{
                holder.itemView.findViewById<TextView>(R.id.album_name).setTextColor(Color.parseColor("#333333"));
                holder.itemView.findViewById<TextView>(R.id.albumid).setTextColor(Color.parseColor("#333333"));
                holder.itemView.findViewById<TextView>(R.id.album_name_num).setTextColor(Color.parseColor("#ffffff"));
                if(dataList[position].select){
                    if(dataList[position].children.size==0){
                        holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.GONE
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.VISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.GONE
                    holder.itemView.findViewById<RelativeLayout>(R.id.item_album_img).setBackgroundResource(R.drawable.photo_album_bg)
                }else{
                    holder.itemView.findViewById<TextView>(R.id.album_name_num).visibility= View.GONE
                    if(dataList[position].children.size==0){
                        holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.GONE
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).visibility= View.VISIBLE
                    }
                    holder.itemView.findViewById<RelativeLayout>(R.id.item_album_img).setBackgroundResource(R.drawable.photo_album_white)
                }
            }

            // This block runs after the palette. For monitor_type 4 rows its name colors replace
            // the palette's, while other rows keep the palette colors and lose the second line.
            if(dataList[position].monitor_type==4){
                if(dataList[position].wj_link.length==0){
                    holder.itemView.findViewById<TextView>(R.id.albumid).visibility= View.GONE
                }else{
                    holder.itemView.findViewById<TextView>(R.id.albumid).visibility= View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.albumid).text= dataList[position].fullname
                }
                // album_status 0 grays both names to #999999. Any other status sets #333333, which
                // also turns these rows' names dark in the white palette.
                if(dataList[position].album_status==0){
                    holder.itemView.findViewById<TextView>(R.id.albumid).setTextColor(Color.parseColor("#999999"))
                    holder.itemView.findViewById<TextView>(R.id.album_name).setTextColor(Color.parseColor("#999999"))
                }else{
                    holder.itemView.findViewById<TextView>(R.id.albumid).setTextColor(Color.parseColor("#333333"))
                    holder.itemView.findViewById<TextView>(R.id.album_name).setTextColor(Color.parseColor("#333333"))
                }
                holder.itemView.findViewById<TextView>(R.id.album_name).text= dataList[position].name
            }else{
                holder.itemView.findViewById<TextView>(R.id.albumid).visibility= View.GONE
                holder.itemView.findViewById<TextView>(R.id.album_name).text= dataList[position].name
            }

            holder.itemView.findViewById<TextView>(R.id.album_name_num).text= (if(dataList[position].children.size>99) "99+" else dataList[position].children.size).toString()
            holder.itemView.findViewById<TextView>(R.id.album_name_num_gray).text= (if(dataList[position].children.size>99) "99+" else dataList[position].children.size).toString()

        }
    }
}
