/*
 * Pops up an undimmed single-column list of media error types near a given vertical position.
 * Tapping an entry closes the dialog and reports the item and its index to the listener under the
 * tag "media_error_type". initView builds the list and its adapter, which colours the entry whose
 * name matches mediaArea. showAtLocationData then stores the current choice, loads the items,
 * sizes and places the window, and shows it, so it depends on initView having run first.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.Gravity
import android.view.View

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

import kotlinx.android.synthetic.main.dialog_camera_media_area.*
import kotlinx.android.synthetic.main.layout_camera_error_item.view.*

import org.jetbrains.anko.textColor

class CameraErrorTypeDialog constructor(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context,R.style.DialogCameraTheme){

    /**
     * This is lateinit and assigned only in initView, so calling showAtLocationData before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaAreaAdapter : BaseAdapter<CameraMediaTypeItem>

    private lateinit var mediaAreaList : List<CameraMediaTypeItem>

    /**
     * Holds the current choice's name. Rows whose name equals it exactly get the highlight colour,
     * and every other row gets the grey one.
     */
    private var mediaArea = ""

    override fun getLayoutId(): Int = R.layout.dialog_camera_media_area

    override fun initView() {
        findViewById<RecyclerView>(R.id.rlv_list).run {
            layoutManager = LinearLayoutManager(this@CameraErrorTypeDialog.context)
        }


        mediaAreaAdapter = object :BaseAdapter<CameraMediaTypeItem>(){
            override fun onBindItemHolder(holder: BaseViewHolder, item: CameraMediaTypeItem, position: Int) {
                holder.itemView.tv_title.text = item.name
                holder.itemView.tv_title.textColor = Color.parseColor(if (mediaArea==item.name) "#3990FA" else "#666666")
            }

            override fun getLayoutId(): Int = R.layout.layout_camera_error_item

        }

        rlv_list.adapter = mediaAreaAdapter

        mediaAreaAdapter.setOnItemClickListener(object : OnItemClickListener<CameraMediaTypeItem>{
            override fun onItemClick(view: View, item: CameraMediaTypeItem?, pos: Int) {
                // The dialog closes before the listener runs. The item is passed on unchanged,
                // even when it is null.
                dismiss()
                listener.onDialogClick("media_error_type",item, pos)
            }
        })
    }

    fun showAtLocationData(media_area:String, mediaAreaList: List<CameraMediaTypeItem> , location:Int){
        this.mediaAreaList = mediaAreaList
        // This is set before setData so that rows bound from the new list already compare against
        // the new choice.
        this.mediaArea = media_area
        mediaAreaAdapter.setData(mediaAreaList)

        val layoutParams = window?.attributes
        // offsets and sizes are fractions of the screen width
        layoutParams?.x = (DensityUtil.getWidth(context)*0.2708333333333333).toInt()
        // With bottom gravity, y counts up from the screen's bottom edge. For example, a location
        // of 600 at density 3 gives 600 - 42 = 558 px.
        layoutParams?.y= location - dip2px(14F)
        layoutParams?.gravity= Gravity.BOTTOM
        layoutParams?.dimAmount= 0.0f
        // On a screen 1080 px wide, this makes the window 356 px wide and x about 292 px.
        layoutParams?.width = (DensityUtil.getWidth(context)*0.33).toInt()
        // The height is fixed regardless of how many rows there are: at density 3, 270 dp becomes
        // 810 px.
        layoutParams?.height = dip2px(270f)
        window?.attributes = layoutParams
        show()
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel, so 14 dp at
     * density 3 gives 42.5, which becomes 42. It uses the system display density rather than the
     * dialog context's density.
     */
    fun dip2px( dpValue:Float):Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
