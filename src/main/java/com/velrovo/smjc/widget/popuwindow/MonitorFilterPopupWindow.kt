/*
 * Shows a full-screen filter panel whose rows are FilterParam items drawn by MonitorFilterAdapter,
 * lets the user edit each row in place, and hands the result to the listener as a key-to-string
 * map. Row edits arrive through the adapter's item click listener: date rows open a date picker,
 * and value rows open a one- or two-level options picker, each writing into the clicked
 * FilterParam and refreshing that row. Reset clears the same fields in every row. Commit reads
 * them back by row type, dismisses, then reports the "filter" event. setData works only after
 * initView, because the adapter is created there.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.MonitorFilterAdapter
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.FilterParam
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView

import java.util.Calendar

/**
 * 监测条件筛选PopupWindow
 */
class MonitorFilterPopupWindow(
    context: Context,
    val listener: OnDialogClickListener<HashMap<String, String>>
) : BasePopupWindow(context) {
    /**
     * Created in initView; its dataList is the single set of FilterParam rows that the pickers,
     * reset and commit all read and change in place.
     */
    private lateinit var filterAdapter: MonitorFilterAdapter
    /**
     * Outer layout of the window; a tap on it dismisses the window (see initListener).
     */
    private lateinit var layoutContainer: LinearLayout
    /**
     * Sizes the window to match its parent in both directions; contentView must be non-null here,
     * or the !! below throws.
     */
    override fun initView(contentView: View?) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        layoutContainer = contentView!!.findViewById(R.id.layout_container)
        val rlvFilter = contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_filter)
        val tvReset = contentView.findViewById<TextView>(R.id.tv_reset)
        val tvCommitFilter = contentView.findViewById<TextView>(R.id.tv_commit_filter)
        tvReset?.setOnClickListener { resetFilter() }
        tvCommitFilter?.setOnClickListener { commitFilter() }
        filterAdapter = MonitorFilterAdapter(context)
        rlvFilter?.layoutManager = LinearLayoutManager(context)
        rlvFilter?.adapter = filterAdapter
        // Must run after filterAdapter is assigned, since initListener registers on it.
        initListener()
    }

    /**
     * Builds one entry per row keyed by key_name: type 1 gives the selected option uuids, types 2
     * and 3 give the stored key_value, and type 4 gives start and end joined by a comma. Rows of
     * any other type add nothing, and a repeated key_name keeps the later row's value.
     */
    private fun commitFilter() {
        val mMap = hashMapOf<String, String>()
        filterAdapter.dataList.forEach {
            when (it.type) {
                1 -> {
                    val selectArray = StringBuilder()
                    // Each option with select == 1 adds its uuid followed by a comma, so selected
                    // uuids 7 and 9 give "7,9,"; with nothing selected the value is an empty
                    // string.
                    it.filter_array.forEach { data ->
                        if (data.name == "异常" || data.name == "正常") {
                            if (data.select == 1) {
                                selectArray.append("${data.uuid},")
                            }
                        } else {
                            if (data.select == 1) {
                                selectArray.append("${data.uuid},")
                            }
                        }
                    }
                    if (selectArray.length > 2) {
                        selectArray.substring(0, selectArray.length - 2)
                    }
                    mMap[it.key_name] = selectArray.toString()
                }
                2 -> {
                    mMap[it.key_name] = it.key_value
                }
                3 -> {
                    mMap[it.key_name] = it.key_value
                }
                4 -> {
                    // An unset date is an empty string, so a row with only a start date gives that
                    // date followed by a comma, and a reset row gives ",".
                    mMap[it.key_name] = it.start_time + "," + it.end_time
                }
            }
        }
        // The window closes before the listener runs; the map is passed under the "filter" tag
        // with position -1.
        dismiss()
        listener.onDialogClick("filter", mMap, -1)
    }

    /**
     * Clears the fields that commit reads, keeping the rows themselves; the window stays open and
     * the listener is not called.
     */
    private fun resetFilter() {
        filterAdapter.dataList.forEach {
            when (it.type) {
                1 -> {
                    it.filter_array.forEach { data ->
                        data.select = 0
                    }
                }
                2 -> {
                    // key_value is what commit sends and value is the shown text, so both are
                    // cleared together.
                    it.key_value = ""
                    it.value = ""
                }
                3 -> {
                    it.key_value = ""
                    it.value = ""
                }
                4 -> {
                    it.start_time = ""
                    it.end_time = ""
                }
            }
        }
        // Redraws the whole list because every row may have changed.
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * Dispatches on the id of the view tapped inside a row; position is the row index, used to
     * redraw only that row once a choice is made.
     */
    private fun initListener() {
        filterAdapter.setOnItemClickListener(object : OnItemClickListener<FilterParam?> {
            override fun onItemClick(view: View, item: FilterParam?, position: Int) {
                when (view.id) {
                    R.id.tv_start_time -> {
                        // The chosen date is stored as "yyyy-MM-dd" text in start_time; if item is
                        // null nothing is stored but the row is still redrawn.
                        val build = TimePickerBuilder(context) { date, _ ->
                            item?.start_time = TimeFormatUtil.dateFormat("yyyy-MM-dd", date)
                            filterAdapter.notifyItemChanged(position)
                        }.setContentTextSize(16)
                            .setSubCalSize(13)
                            .setTitleSize(13)//标题文字大小
                            .setTitleColor(context.resources.getColor(R.color.black33))//标题文字颜色
                            .setTitleText("请选择${item?.name}")
                            .isDialog(true)//是否显示为对话框样式
                            .build()
                        // The picker is built with isDialog(true), so the code expects a dialog
                        // and window; a null window would throw here.
                        val dialogWindow = build.dialog.window!!
                        // A width of -1 equals MATCH_PARENT; with bottom gravity, the dialog sits
                        // along the bottom edge across the full width.
                        dialogWindow.attributes.also {
                            it.gravity = Gravity.BOTTOM
                            it.width = -1
                        }
                        // Assigning the attributes back makes the window apply the changed values.
                        dialogWindow.attributes = dialogWindow.attributes

                        // The cast throws ClassCastException if the container's params are not
                        // FrameLayout params; margins are zeroed so the sheet spans the full
                        // width.
                        val params: FrameLayout.LayoutParams =
                            build.dialogContainerLayout.layoutParams as FrameLayout.LayoutParams
                        params.also {
                            it.leftMargin = 0
                            it.rightMargin = 0
                            it.gravity = Gravity.BOTTOM
                            it.width = -1
                        }
                        build.dialogContainerLayout.layoutParams = params
                        // The picker opens on today's date, not on the date already stored in the
                        // row.
                        build.setDate(Calendar.getInstance())
                        build.show()
                    }
                    R.id.tv_end_time -> {
                        // Same flow as the start picker, but it writes end_time and uses the
                        // picker's default title and text sizes.
                        val build = TimePickerBuilder(context) { date, _ ->
                            item?.end_time = TimeFormatUtil.dateFormat("yyyy-MM-dd", date)
                            filterAdapter.notifyItemChanged(position)
                        }.isDialog(true)//是否显示为对话框样式
                            .build()
                        val dialogWindow = build.dialog.window!!
                        dialogWindow.attributes.also {
                            it.gravity = Gravity.BOTTOM
                            it.width = -1
                        }
                        dialogWindow.attributes = dialogWindow.attributes

                        val params: FrameLayout.LayoutParams =
                            build.dialogContainerLayout.layoutParams as FrameLayout.LayoutParams
                        params.also {
                            it.leftMargin = 0
                            it.rightMargin = 0
                            it.gravity = Gravity.BOTTOM
                            it.width = -1
                        }
                        build.dialogContainerLayout.layoutParams = params
                        build.setDate(Calendar.getInstance())
                        build.show()
                    }
                    R.id.tv_value -> {
                        // Returns from onItemClick without opening a picker.
                        if (item == null) return
                        // mList holds the first-level options from filter_array, and
                        // mOptionList[i] holds the children of option i, so list indexes match the
                        // picker's wheel positions.
                        val mList = mutableListOf<PickerItem>()
                        val mOptionList = mutableListOf<MutableList<PickerItem>>()
                        item?.filter_array?.forEach { first ->
                            mList.add(
                                PickerItem(
                                    first.uuid,
                                    first.name
                                )
                            )
                            val twoLevel = mutableListOf<PickerItem>()
                            first.children.forEach { stage ->
                                twoLevel.add(
                                    PickerItem(
                                        stage.uuid,
                                        stage.name
                                    )
                                )
                            }
                            mOptionList.add(twoLevel)
                        }
                        // The first two callback arguments are the selected first- and
                        // second-level indexes.
                        val pvOptions =
                            OptionsPickerBuilder(context , OnOptionsSelectListener { two_optionsPosition, three_optionsPosition, _, _ ->
                                when (item?.type) {
                                    2 -> {
                                        // For type 2, value becomes "first title-second title" and
                                        // key_value becomes "firstId,secondId"; picking option 0
                                        // and its child 1 reads mList[0] and mOptionList[0][1]. A
                                        // title that is not a String makes the cast throw.
                                        item.value =
                                            (mList?.get(two_optionsPosition)?.title as String) + "-" + (mOptionList?.get(
                                                two_optionsPosition
                                            )?.get(three_optionsPosition)?.title as String)
                                        item.key_value =
                                            "${mList?.get(two_optionsPosition)?.id},${mOptionList?.get(
                                                two_optionsPosition
                                            )?.get(three_optionsPosition)?.id}"
                                        filterAdapter.notifyItemChanged(position)
                                    }
                                    else -> {
                                        // Other types use only the first level; key_value is the
                                        // id's string form.
                                        item.value = mList?.get(two_optionsPosition)?.title as String
                                        item.key_value =
                                            mList?.get(two_optionsPosition)?.id.toString()
                                        filterAdapter.notifyItemChanged(position)
                                    }
                                }
                            }).setContentTextSize(16) //滚轮文字大小
                                .setSubCalSize(13)
                                .setTitleSize(13)//标题文字大小
                                .setTitleColor(context.resources.getColor(R.color.black33))//标题文字颜色
                                .setTitleText("请选择${item?.name}")
                                .isDialog(true) //是否显示为对话框样式
                                .build<PickerItem>()
                        val dialogWindow = pvOptions.dialog.window!!
                        dialogWindow.attributes.also {
                            it.gravity = Gravity.BOTTOM
                            it.width = -1
                        }
                        dialogWindow.attributes = dialogWindow.attributes

                        val params: FrameLayout.LayoutParams =
                            pvOptions.dialogContainerLayout.layoutParams as FrameLayout.LayoutParams
                        params.also {
                            it.leftMargin = 0
                            it.rightMargin = 0
                            it.gravity = Gravity.BOTTOM
                            it.width = -1
                        }
                        pvOptions.dialogContainerLayout.layoutParams = params
                        // Type 2 gets a two-level picker and type 3 a one-level picker; any other
                        // type gets no picker data before show.
                        when (item?.type) {
                            2 -> pvOptions.setPicker(mList, mOptionList)
                            3 -> pvOptions.setPicker(mList)
                        }
                        pvOptions.show()
                    }
                }
            }

        })
        // Dismissing this way commits nothing, but edits already made stay in the rows.
        layoutContainer.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Replaces the rows shown; valid only after initView has created filterAdapter.
     */
    fun setData(data: List<FilterParam>) {
        filterAdapter.setData(data)
    }

    override fun getLayoutId(): Int {
        return R.layout.popuwindow_monitor_filter
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }
}
