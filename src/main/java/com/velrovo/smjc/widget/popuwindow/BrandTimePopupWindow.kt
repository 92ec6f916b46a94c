/*
 * Shows a full-screen popup with a two-column grid of five time-range labels for filtering brands.
 * Tapping any label but the last posts a "time" BrandFilterEvent with that label and closes.
 * Tapping the last label only reveals a row of start and end date fields. Each field opens its own
 * picker, which writes the chosen date into the tapped field. Once both fields hold text, the
 * picker posts "start,end" as the value and "start~end" as the label, then closes. The pickers are
 * built before the click handlers that show them and are attached to layout_container instead of
 * appearing as dialogs.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.velrovo.smjc.event.BrandFilterEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.TimeFormatUtil
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class BrandTimePopupWindow(context: Context) : BasePopupWindow(context) {

    /**
     * The date row, shown only while the last option is selected.
     */
    private lateinit var layoutTime: LinearLayout
    private lateinit var rlvTime: RecyclerView
    private lateinit var adapter: BaseAdapter<String>
    /**
     * Both pickers are assigned in initTimePicker; the field click handlers depend on that having
     * run.
     */
    private lateinit var pickerStartView: TimePickerView
    private lateinit var pickerEndView: TimePickerView
    private lateinit var tvTimeSrart: TextView
    private lateinit var tvTimeEnd: TextView

    override fun getLayoutId(): Int {
        return R.layout.layout_popuwindow_brand_time
    }

    override fun initView(contentView: View?) {
        height = -1
        width = -1
        val layoutContainer: LinearLayout = contentView!!.findViewById(R.id.layout_container)
        rlvTime = contentView.findViewById(R.id.rlv_time)
        layoutTime = contentView.findViewById(R.id.layout_time)
        tvTimeSrart = contentView.findViewById(R.id.tv_time_start)
        tvTimeEnd = contentView.findViewById(R.id.tv_time_end)
        // Two columns, so the first four options fill two rows and the last one is widened to a
        // full row.
        rlvTime.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rlvTime.addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(getContext(), 10f)))
        // Called before the listeners at the end of initView so that the pickers exist when a date
        // field is tapped.
        initTimePicker(layoutContainer)
        adapter = object : BaseAdapter<String>(getContext(), arrayListOf("全部", "1年内", "3年内", "5年内", "自定义")) {
            override fun getLayoutId(): Int {
                return R.layout.layout_brand_time_list_item
            }

            override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = item
                // No starting selection is set in this class, so the first highlight depends on
                // the initial selectPos in BaseAdapter.
                holder.itemView.findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor(if (selectPos == position) "#ffffff" else "#333333"))
                holder.itemView.findViewById<TextView>(R.id.tv_content).setBackgroundResource(if (selectPos == position) R.drawable.ic_btn_blue else R.drawable.ic_btn_stroke)
                // With five items, only position 4 matches this check and gets the full-span
                // layout.
                if (position == getItemCount()-1){
                    // the last item ("custom") spans the full row
                    val params = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.isFullSpan = true
                    holder.itemView.layoutParams = params
                }
            }
        }
        rlvTime.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener<String> {
            override fun onItemClick(view: View, item: String?, position: Int) {
                // The last option keeps the popup open and posts nothing; the event waits until
                // both dates are picked.
                if (position == adapter.getItemCount()-1){
                    //自定义
                    layoutTime.visibility = View.VISIBLE
                    adapter.setSelectPosition(position)
                }else{
                    layoutTime.visibility = View.GONE
                    adapter.setSelectPosition(position)
                    layoutTime.visibility = if (position == adapter.getItemCount() - 1) View.VISIBLE else View.GONE //是否显示自定义
                    //点击直接刷新数据
                    EventBus.getDefault().post(BrandFilterEvent("time",item!!,item))
                    dismiss()
                }
            }
        })
        tvTimeSrart.setOnClickListener {
            // The tapped view is passed on, so the picker callback receives this TextView as v and
            // writes the date into it.
            pickerStartView.show(it)
        }
        tvTimeEnd.setOnClickListener {
            pickerEndView.show(it)
        }
    }

    private fun initTimePicker(layoutContainer: LinearLayout) {
        //时间选择器
        pickerStartView = TimePickerBuilder(getContext()) { date, v ->
            //选中事件回调
            (v as TextView).text = TimeFormatUtil.dateFormat("yyyy-MM-dd",date)
            // The start date just written is paired with an end date only if one is already
            // present; otherwise the popup stays open for the end pick.
            if (tvTimeEnd.text.length>0){
                //发送筛选
                EventBus.getDefault().post(BrandFilterEvent("time","${tvTimeSrart.text},${tvTimeEnd.text}","${tvTimeSrart.text}~${tvTimeEnd.text}"))
                dismiss()
            }
        }
                .setDecorView(layoutContainer)//非Dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setOutSideColor(0) //设置外部遮罩颜色
                .build()
        pickerEndView = TimePickerBuilder(getContext()) { date, v ->
            //选中事件回调
            (v as TextView).text = TimeFormatUtil.dateFormat("yyyy-MM-dd",date)
            // Mirrors the start picker: it posts only once a start date has already been chosen.
            if (tvTimeSrart.text.length>0){
                //发送筛选
                EventBus.getDefault().post(BrandFilterEvent("time","${tvTimeSrart.text},${tvTimeEnd.text}","${tvTimeSrart.text}~${tvTimeEnd.text}"))
                dismiss()
            }
        }
                .setDecorView(layoutContainer)//非Dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setOutSideColor(0) //设置外部遮罩颜色
                .build()
        // Both pickers open on the current date.
        pickerStartView.setDate(Calendar.getInstance())
        pickerEndView.setDate(Calendar.getInstance())
    }

    /**
     * Nothing is loaded here, because all options are fixed in initView.
     */
    override fun initData() {

    }
}
