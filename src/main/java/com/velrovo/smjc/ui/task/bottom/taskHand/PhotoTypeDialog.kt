/*
 * Shows a dialog with a three-column grid of MediaType entries and reports taps to the
 * OnDialogClickListener passed to the constructor. The caller fills the dialog through setdata,
 * which sizes the dialog to the item count, builds a new PhotoTypeAdapter and wires its item
 * clicks. The adapter draws each entry's image, name, price and remaining count, and uses status
 * to decide graying. Taps on entries with status 0 get a toast and are not passed to the listener.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.MediaType
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log

import kotlinx.android.synthetic.main.dialog_photo_type.*

class PhotoTypeDialog(context: Context, val listener: OnDialogClickListener<MediaType>) : BaseDialog(context) {

    private var photoTypeAdapter: PhotoTypeAdapter? = null
    var dataList: List<MediaType>? = null
    var position: Int? = null


    override fun getLayoutId(): Int {
        return R.layout.dialog_photo_type
    }

    // Tapping topid closes the dialog without notifying the listener.
    override fun initView() {
        topid.setOnClickListener {
            dismiss()
        }
    }

    // Each call builds a new adapter and click handler and replaces the old ones. The cast needs
    // dialogPhotoType's layout params to be RelativeLayout.LayoutParams, or it throws
    // ClassCastException.
    fun setdata(mediaType: List<MediaType>,savdCheckedIndex:Int) {
        this.dataList = mediaType
        this.position = savdCheckedIndex
        val layoutParams = dialogPhotoType.layoutParams as RelativeLayout.LayoutParams
        // With three columns, up to 3 items fill one row and get 160dp. More than 6 items get
        // 460dp. From 4 to 6 items the else branch applies, so 5 items give 300dp.
        if(dataList!!.size <= 3){
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = DensityUtil.dp2px(mContext,160f)
            dialogPhotoType.layoutParams = layoutParams
        }else if(dataList!!.size > 3 && dataList!!.size > 6 && dataList!!.size > 6){
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = DensityUtil.dp2px(mContext,460f)
            dialogPhotoType.layoutParams = layoutParams
        }else{
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = DensityUtil.dp2px(mContext,300f)
            dialogPhotoType.layoutParams = layoutParams
        }
        val typeManager = GridLayoutManager(mContext, 3)
        typeManager.orientation = GridLayoutManager.VERTICAL
        dialogPhotoTypeRe.layoutManager = typeManager
        photoTypeAdapter = PhotoTypeAdapter()
        photoTypeAdapter!!.context = mContext
        dialogPhotoTypeRe.adapter = photoTypeAdapter

        photoTypeAdapter!!.setData(mediaType)
        photoTypeAdapter!!.setOnItemClickListener(object : OnItemClickListener<MediaType> {

            // The whole row and its itemImage both report here, and view.id tells them apart. The
            // listener gets the tag itemImage or photoType, plus the entry and its adapter
            // position.
            override fun onItemClick(view: View, t: MediaType?, position: Int) {
                when (view.id) {
                    R.id.itemImage -> {
                        // Status 0 stops the tap here with a toast. A null entry skips this check
                        // and goes to the listener as null.
                        if (t!=null && t.status==0){
                            myToast("任务被抢光了，下次早点来哦！")
                        }else{
                            listener.onDialogClick("itemImage", t, position)
                        }
                    }
                    else -> {
                        if (t!=null && t.status==0){
                            myToast("任务被抢光了，下次早点来哦！")
                        }else{
                            listener.onDialogClick("photoType", t, position)
                        }
                    }
                }
            }


        })

    }
    class PhotoTypeAdapter : BaseAdapter<MediaType>() {

        /**
         * Starts at the first item.
         */
        override var selectPos = 0

        override fun getLayoutId(): Int {
            return R.layout.item_photo_type
        }


        override fun onBindItemHolder(holder: BaseViewHolder, t: MediaType, position: Int) {
            // Status 1 clears the filter on photo_img, because holders are recycled and a
            // grayscale filter from an earlier binding would otherwise stay. Any other status puts
            // a zero-saturation ColorMatrix on photo_img, so it is drawn in grayscale.
            if (t.status ==1) {
                Glide.with(context).load(t.images).fitCenter().into(holder.itemView.findViewById(R.id.itemImage) as ImageView)
                holder.itemView.findViewById<ImageView>(R.id.photo_img).clearColorFilter()
            } else {
                Glide.with(context).load(t.images).fitCenter().into(holder.itemView.findViewById(R.id.itemImage) as ImageView)
                val matrix = ColorMatrix()
                matrix.setSaturation(0F)         //设置饱和度
                val colorFilter = ColorMatrixColorFilter(matrix)
                holder.itemView.findViewById<ImageView>(R.id.photo_img).colorFilter = colorFilter
            }
            holder.itemView.findViewById<TextView>(R.id.itemName).text = t.name
            holder.itemView.findViewById<TextView>(R.id.itemPrice).text = "¥"+t.price

            // Listeners are set again on every bind, so the captured t and position always match
            // the current entry. Passing the clicked view lets the dialog tell itemImage apart
            // from the rest of the row.
            holder.itemView.setOnClickListener {
                if (mItemClickListener != null) {
                    mItemClickListener!!.onItemClick(it, t, position)
                }
            }
            holder.itemView.findViewById<ImageView>(R.id.itemImage).setOnClickListener {
                if (mItemClickListener!= null){
                    mItemClickListener!!.onItemClick(it,t,position)
                }
            }
            Log.e("")

            //执行了已完成 ，总完成数小于任务
            if (t.numbers > t.execute_numbers){
                // Remaining is numbers minus execute_numbers. For example, 10 and 4 show 6 in
                // blue. Once execute_numbers reaches numbers, the fixed sold-out text is shown in
                // gray.
                holder.itemView.findViewById<TextView>(R.id.execute_numbers).text ="剩"+ (t.numbers -t.execute_numbers)
                holder.itemView.findViewById<TextView>(R.id.execute_numbers).setTextColor(ContextCompat.getColor(context,R.color.blue_3A))
            }else{
                holder.itemView.findViewById<TextView>(R.id.execute_numbers).text = "已抢完"
                holder.itemView.findViewById<TextView>(R.id.execute_numbers).setTextColor(ContextCompat.getColor(context,R.color.gray6))
            }
        }
    }

}
