/*
 * Shows a popup offering preset time ranges in a two-column list, plus a custom range picked with
 * two date pickers, and reports the choice through the OnDialogClickListener passed in. initView
 * finds the views, builds the pickers through initTimePicker, then wires the adapter and click
 * handlers. Tapping a preset reports it at once and closes the popup, while tapping the last entry
 * reveals the start and end fields. Each picker's callback writes its date into its field and
 * reports "start,end" only once both fields hold text. Other views either just dismiss or report a
 * separate code 4.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.TimeFormatUtil

import org.jetbrains.anko.textColor

import java.util.Calendar

/**
 * 时间选择
 */
class BrandDetailTimePopupWindow(context: Context, val listener: OnDialogClickListener<String>) : BasePopupWindow(context) {

    /**
     * These views are assigned in initView; being lateinit, any use before initView runs throws.
     */
    private lateinit var rlvTime: RecyclerView
    private lateinit var layoutTime: LinearLayout
    private lateinit var adapter: BaseAdapter<String>
    private lateinit var tvTimeSrart: TextView
    private lateinit var tvTimeEnd: TextView
    private lateinit var layout_data: RelativeLayout
    private lateinit var tv_area: TextView
    private lateinit var tv_time: TextView

    override fun getLayoutId(): Int {
        return R.layout.layout_popuwindow_brand_time
    }

    /**
     * Sizes the popup to full width and content height, finds the views, and builds the pickers
     * before attaching the handlers that show them.
     */
    override fun initView(contentView: View?) {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val layout = contentView!!.findViewById<LinearLayout>(R.id.layout)
        rlvTime = contentView.findViewById(R.id.rlv_time)
        layoutTime = contentView.findViewById(R.id.layout_time)
        tvTimeSrart = contentView.findViewById<TextView>(R.id.tv_time_start)
        tvTimeEnd = contentView.findViewById<TextView>(R.id.tv_time_end)

        layout_data = contentView.findViewById(R.id.layout_data)
        tv_area = contentView.findViewById(R.id.tv_area)
        tv_time = contentView.findViewById(R.id.tv_time)

        // Two columns, vertical. With five entries, items 0 to 3 fill two rows and item 4 gets its
        // own row through the full-span rule in onBindItemHolder.
        rlvTime.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val divider = SpaceItemDecoration(0, DensityUtil.dp2px(getContext(), 10f))
        rlvTime.addItemDecoration(divider)

        // Runs before the tvTimeSrart and tvTimeEnd listeners are set, so pickerStartView and
        // pickerEndView are initialized before either can be shown.
        initTimePicker()
        // The click handler finds the custom entry by position itemCount - 1, not by its text, so
        // it must stay last.
        val list = arrayListOf("全部", "1年内", "3年内", "5年内", "自定义")
        adapter = object : BaseAdapter<String>(context, list) {
            override fun getLayoutId(): Int {
                return R.layout.layout_brand_time_list_item
            }

            override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.text = item
                // The entry at selectPos gets white text on the blue background; every other entry
                // gets dark text on the stroke background.
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.textColor = Color.parseColor(if (selectPos == position) "#ffffff" else "#333333")
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.setBackgroundResource(if (selectPos == position) R.drawable.ic_btn_blue else R.drawable.ic_btn_stroke)

                // Only the last position is made full span, so the custom entry (position 4 of 5)
                // stretches across both columns.
                if (position == itemCount - 1) {
                    // 将当前布局设置为占据行
                    val staggeredGridLayoutManagerLayoutParams = StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    staggeredGridLayoutManagerLayoutParams.isFullSpan = true
                    holder.itemView.layoutParams = staggeredGridLayoutManagerLayoutParams
                }
            }

        }

        rlvTime.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener<String> {
            override fun onItemClick(view: View, item: String?, position: Int) {
                // A preset tap reports the label, its index as a string and code 1, then closes.
                // For example, "3年内" at index 2 sends ("3年内", "2", 1).
                if (position != adapter.itemCount - 1) {
                    layoutTime.visibility = View.GONE
                    adapter.setSelectPosition(position)
                    layoutTime.visibility = if (position == adapter.itemCount - 1) View.VISIBLE else View.INVISIBLE
                    listener.onDialogClick(item!!, position.toString(), 1)

                    dismiss()
                } else {
                    // A custom tap keeps the popup open, shows the date fields and clears both.
                    // This stops a date left from an earlier pick from completing a range after
                    // only one new pick.
                    layoutTime.visibility = View.VISIBLE
                    tvTimeSrart.text = ""
                    tvTimeEnd.text = ""
                    adapter.setSelectPosition(position)
                }

            }

        })

        tvTimeSrart.setOnClickListener {
            // The tapped TextView is passed to show, and the picker callback receives it back as
            // v, casts it and fills in the date.
            pickerStartView.show(it)
        }
        tvTimeEnd.setOnClickListener {
            pickerEndView.show(it)
        }
        // Sends the custom label with empty data and code 4, not a date range.
        tv_area.setOnClickListener {
            listener.onDialogClick("自定义", "", 4)
            dismiss()
        }

        layout_data.setOnClickListener {
            dismiss()
        }

        tv_time.setOnClickListener {
            dismiss()

        }


    }

    private lateinit var pickerStartView: TimePickerView
    private lateinit var pickerEndView: TimePickerView

    private fun initTimePicker() {
        // Formats the picked date as yyyy-MM-dd into the field. If the end field already has text,
        // it reports the range with code 1 and closes, so whichever picker is confirmed second
        // completes the range.
        pickerStartView = TimePickerBuilder(getContext()) { date, v ->
            (v as TextView).text = TimeFormatUtil.dateFormat("yyyy-MM-dd", date)
            if (tvTimeEnd.text.isNotEmpty()) {
                listener.onDialogClick("自定义", "${tvTimeSrart.text},${tvTimeEnd.text}", 1)
                dismiss()

            }
        }
                .isDialog(true)
                .build()
        //修改日期选择器的位置大小
        val window = pickerStartView.dialog.window!!
        // Anchors the dialog window to the bottom at full width. The !! assumes the dialog built
        // with isDialog(true) has a window.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        // Clears the container's side margins and matches its width so the picker fills the bottom
        // edge. The cast assumes its layout params are FrameLayout.LayoutParams.
        val dialogView = pickerStartView.dialogContainerLayout.layoutParams as FrameLayout.LayoutParams
        dialogView.leftMargin = 0
        dialogView.rightMargin = 0
        dialogView.gravity = Gravity.BOTTOM
        dialogView.width = WindowManager.LayoutParams.MATCH_PARENT
        pickerStartView.dialogContainerLayout.layoutParams = dialogView
        pickerStartView.setDate(Calendar.getInstance())

        // Mirrors the start callback but checks the start field. The reported string always reads
        // start first and end second, whichever picker was confirmed last.
        pickerEndView = TimePickerBuilder(getContext()) { date, v ->
            (v as TextView).text = TimeFormatUtil.dateFormat("yyyy-MM-dd", date)
            if (tvTimeSrart.text.isNotEmpty()) {
                listener.onDialogClick("自定义", "${tvTimeSrart.text},${tvTimeEnd.text}", 1)
                dismiss()

            }

        }
                .isDialog(true)
                .build()
        //修改日期选择器的位置大小
        val window1 = pickerEndView.dialog.window!!
        val layoutParams1 = window1.attributes
        layoutParams1.gravity = Gravity.BOTTOM
        layoutParams1.width = WindowManager.LayoutParams.MATCH_PARENT
        window1.attributes = layoutParams1
        val dialogView1 = pickerEndView.dialogContainerLayout.layoutParams as FrameLayout.LayoutParams
        dialogView1.leftMargin = 0
        dialogView1.rightMargin = 0
        dialogView1.gravity = Gravity.BOTTOM
        dialogView1.width = WindowManager.LayoutParams.MATCH_PARENT
        pickerEndView.dialogContainerLayout.layoutParams = dialogView1
        // Both pickers open on the current date.
        pickerEndView.setDate(Calendar.getInstance())
        pickerStartView.setDate(Calendar.getInstance())
        pickerEndView.setDate(Calendar.getInstance())
    }

    override fun initData() {

    }

}
