/*
 * Shows a top-anchored dialog that lets the user pick a shooting mode from grouped options and
 * reports the pick through the listener passed to the constructor. The outer vertical list shows
 * one row per group, with its name as a header. Each row holds its own four-column grid of that
 * group's param items. showAtLocationData stores the current mode, loads the groups and positions
 * the window before showing it. A click on a selectable grid item closes the dialog and calls the
 * listener.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.util.DensityUtil
import kotlinx.android.synthetic.main.dialog_camera_media_type.*

/**
 * 摄影界面拍摄模式选择弹框
 */
class CameraMediaTypeDialog(context: Context, val listener: OnDialogClickListener<Any>) :
    BaseDialog(context, R.style.DialogCameraTheme) {
    private lateinit var cameraMediaTypeAdapter: BaseAdapter<CameraMediaTypeItem>

    private var mediaTypeList= listOf<CameraMediaTypeItem>()
    // Name of the current mode; a grid item is highlighted when its name equals this exactly.
    var media_type = ""

    // cameraMediaTypeAdapter is lateinit and assigned only here, so showAtLocationData fails
    // unless this has already run.
    override fun initView() {
        rlv_list.layoutManager = LinearLayoutManager(context)
        cameraMediaTypeAdapter = object : BaseAdapter<CameraMediaTypeItem>(context) {
            override fun getLayoutId(): Int {
                return R.layout.layout_camera_media_type_item1
            }

            override fun onBindItemHolder(
                holder: BaseViewHolder,
                item: CameraMediaTypeItem,
                position: Int
            ) {
                // A new grid adapter and click listener are built on every bind, so a recycled row
                // never keeps another group's items.
                holder.itemView.findViewById<RecyclerView>(R.id.media_type).apply {
                    // Four columns: a group with 6 params shows a row of 4, then a row of 2.
                    layoutManager = GridLayoutManager(mContext,4)
                    val mediaTypeAdapter = object : BaseAdapter<CameraMediaTypeItem>() {
                        override fun getLayoutId(): Int {
                            return R.layout.layout_camera_media_type_item
                        }

                        override fun onBindItemHolder(
                            holder: BaseViewHolder,
                            item: CameraMediaTypeItem,
                            position: Int
                        ) {

                            // Every style property is reset on each bind because recycled holders
                            // keep what the previous item set.
                            holder.itemView.findViewById<TextView>(R.id.tv_title).setBackgroundColor(Color.parseColor("#ffffff"))
                            holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor(
                                if(media_type==item.name)"#3990FA" else "#666666"
                            ))
                            holder.itemView.findViewById<TextView>(R.id.tv_title).textSize =13F
                            holder.itemView.findViewById<TextView>(R.id.tv_title).paint.apply {
                               isFakeBoldText=false
                            }
                            holder.itemView.findViewById<TextView>(R.id.tv_title).setText(item.name)

                        }

                    }
                    mediaTypeAdapter.setData(item.param)
                    mediaTypeAdapter.setOnItemClickListener(object : OnItemClickListener<CameraMediaTypeItem>{
                        override fun onItemClick(view: View, item: CameraMediaTypeItem?, position: Int) {
                            // Only items whose type is 1 respond; a null item or any other type
                            // leaves the dialog open and sends nothing.
                            if (item?.type==1) {
                                // The dialog is dismissed before the listener runs, with the key
                                // "media_type", the chosen item and its position within the group.
                                dismiss()
                                listener.onDialogClick("media_type",item,position.toInt())

                            }
                        }
                    })
                   adapter = mediaTypeAdapter!!
                }
                // Group headers use darker, larger text (14sp) than the grid items (13sp).
                holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
                holder.itemView.findViewById<TextView>(R.id.tv_title).textSize =14F
                holder.itemView.findViewById<TextView>(R.id.tv_title).paint.apply {
                    isFakeBoldText=false
                }
                holder.itemView.findViewById<TextView>(R.id.tv_title).setText(item.name)


            }

        }
        rlv_list.adapter = cameraMediaTypeAdapter
    }

    /**
     * 在指定位置显示
     */
    fun showAtLocationData(media_type: String,mediaTypeList:List<CameraMediaTypeItem>,y:Int) {
        this.mediaTypeList = mediaTypeList
        // Assigned before setData so that rows bound from the new list compare against the new
        // mode.
        this.media_type=media_type
        cameraMediaTypeAdapter.setData(mediaTypeList)
        val params = window?.attributes
        params?.x = 0
        params?.y = y
        params?.gravity = Gravity.TOP
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        params?.dimAmount = 0f //去背景遮盖
        // The width is 95% of the value from DensityUtil.getWidth, so 1080 gives 1026 pixels.
        params?.width = (DensityUtil.getWidth(context) * 0.95).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        show()
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_media_type
    }
}
