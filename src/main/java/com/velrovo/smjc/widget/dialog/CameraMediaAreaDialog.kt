/*
 * Pops up an undimmed four-column grid of media areas, placed at a caller-given distance from the
 * top of the screen. Tapping a cell closes the dialog and reports the item and its index to the
 * listener under the tag "media_area". initView builds the grid and its adapter, which colours the
 * cell whose name matches mediaArea. showAtLocationData stores the current choice, loads the
 * items, sizes and places the window, and shows it, so it depends on initView having run first.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.util.DensityUtil

import kotlinx.android.synthetic.main.dialog_camera_media_area.*
import kotlinx.android.synthetic.main.layout_camera_media_area_item.view.*

import org.jetbrains.anko.textColor

class CameraMediaAreaDialog constructor(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context,R.style.DialogCameraTheme){

    /**
     * This is lateinit and assigned only in initView, so showAtLocationData throws
     * UninitializedPropertyAccessException if it is called earlier.
     */
    private lateinit var mediaAreaAdapter : BaseAdapter<CameraMediaAreaItem>

    private lateinit var mediaAreaList : List<CameraMediaAreaItem>

    private var mediaArea = ""

    override fun getLayoutId(): Int = R.layout.dialog_camera_media_area

    override fun initView() {

        findViewById<RecyclerView>(R.id.rlv_list).run {
            // Four cells per row: a list of 10 items fills three rows, the last holding two cells.
            layoutManager = GridLayoutManager(this@CameraMediaAreaDialog.context,4)
            addItemDecoration(GridSpaceItemDecoration(2, DensityUtil.dp2px(5f).toInt(),4))
        }

        mediaAreaAdapter = object :BaseAdapter<CameraMediaAreaItem>(){
            override fun onBindItemHolder(holder: BaseViewHolder, item: CameraMediaAreaItem, position: Int) {
                holder.itemView.tv_title.text = item.name
                // Only an exact name match with mediaArea gets the highlight colour, and the rest
                // stay grey.
                holder.itemView.tv_title.textColor = Color.parseColor(if (mediaArea==item.name) "#3990FA" else "#666666")
            }

            override fun getLayoutId(): Int = R.layout.layout_camera_media_area_item

        }

        rlv_list.adapter = mediaAreaAdapter

        mediaAreaAdapter.setOnItemClickListener(object : OnItemClickListener<CameraMediaAreaItem>{
            override fun onItemClick(view: View, item: CameraMediaAreaItem?, pos: Int) {
                // The dialog is dismissed before the listener is called, and a null item is passed
                // through as is.
                dismiss()
                listener.onDialogClick("media_area",item, pos)
            }
        })
    }

    fun showAtLocationData(media_area:String, mediaAreaList: List<CameraMediaAreaItem> , location:Int){
        this.mediaAreaList = mediaAreaList
        // This is assigned before setData so that cells bound from the new list compare against
        // the new choice.
        this.mediaArea = media_area
        mediaAreaAdapter.setData(mediaAreaList)

        val layoutParams = window?.attributes
        layoutParams?.x = 0
        // With top gravity, y is the offset down from the screen's top edge, and location is used
        // as given.
        layoutParams?.y= location
        layoutParams?.gravity= Gravity.TOP
        layoutParams?.dimAmount= 0.0f
        // The window takes 95% of the screen width, for example 1026 px on a 1080 px screen. Its
        // height wraps the content, so it grows with the number of rows.
        layoutParams?.width = (DensityUtil.getWidth(context)*0.95).toInt()
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        show()
    }

}
