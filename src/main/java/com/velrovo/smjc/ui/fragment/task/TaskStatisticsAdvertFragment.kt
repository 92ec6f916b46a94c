/*
 * Shows a user's monthly task statistics as a two-series line chart and a media breakdown as a
 * donut pie chart, with pickers that narrow each request. The charts are styled once in init, and
 * initData asks the presenter for both data sets. The presenter reports back through
 * onMonthSuccess and onMediaSuccess, which turn the model lists into chart entries. The selected
 * month, media month, media area, media id and user id are kept in fields, so every later request
 * reuses the latest filters. An event carrying a new user id reloads both charts with the current
 * filters.
 */
package com.velrovo.smjc.ui.fragment.task

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.TaskStatisticsEvent
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.response.TaskStatisticsMediaModel
import com.velrovo.smjc.model.response.TaskStatisticsMonthLine
import com.velrovo.smjc.model.response.TaskStatisticsMonthModel
import com.velrovo.smjc.presenter.task.TaskStatisticsAdvertPresenter
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.task.TaskStatisticsAdvertView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_task_statistics_advert.*

import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own presenter's view: results arrive through the view callbacks, and requests go out
 * through mPresenter, which is dereferenced with !! on every call.
 */
class TaskStatisticsAdvertFragment :
    BaseFragment<TaskStatisticsAdvertView, TaskStatisticsAdvertPresenter>(),
    TaskStatisticsAdvertView {

    /**
     * Sent with every filtered request; only onTaskStatisticsEvent changes it from 0.
     */
    private var userId = 0
    /**
     * Stays empty until the month picker fires, so the click handler then opens the picker at the
     * current date.
     */
    private var monthDate = ""
    private var mediaDate = ""
    /**
     * Set together with mediaId only by the media options picker; both stay 0 until the user
     * picks.
     */
    private var mediaArea = 0
    private var mediaId = 0

    /**
     * Parallel lists: mediaChildItems[i] holds the children of mediaGroupItems[i]. The options
     * picker resolves its two indices against this pairing.
     */
    private val mediaGroupItems = mutableListOf<PickerItem>()
    private val mediaChildItems = mutableListOf<List<PickerItem>>()
    /**
     * One time picker serves both month labels; the view passed to show() comes back in the
     * callback and selects which request runs.
     */
    private lateinit var timePickerView: TimePickerView
    private lateinit var mediaPickerView: OptionsPickerView<PickerItem>

    override fun createPresenter() = TaskStatisticsAdvertPresenter()

    override fun getLayoutId() = R.layout.fragment_task_statistics_advert

    override fun init() {
        initLineChart()
        initPieChart()
        initTimePicker()
        onClick()
    }

    @SuppressLint("SetTextI18n")
    private fun initTimePicker() {
        tv_media_time.text = TimeFormatUtil.timeFormat("yyyy-MM", System.currentTimeMillis())
        tv_month_time.text = TimeFormatUtil.timeFormat("yyyy-MM", System.currentTimeMillis())
        // The callback writes the chosen yyyy-MM into the tapped label and stores it in the field
        // for that chart. Only that chart is reloaded.
        timePickerView = TimePickerBuilder(activity) { date, v: View ->
            (v as TextView).text = TimeFormatUtil.dateFormat("yyyy-MM", date)
            if (v.id == R.id.tv_month_time) {
                monthDate = TimeFormatUtil.dateFormat("yyyy-MM", date)
                mPresenter!!.getTaskStatisticsMonth(userId, monthDate)
            } else {
                mediaDate = TimeFormatUtil.dateFormat("yyyy-MM", date)
                mPresenter!!.getTaskStatisticsMediaPercent(userId, mediaDate, mediaArea, mediaId)
            }
        }
            .setTitleText("请选择时间")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .setRangDate(Calendar.getInstance().apply {
                set(2020, 0, 1)
            }, Calendar.getInstance().apply {
                set(get(Calendar.YEAR), 11, 30)
            })
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .build()

        //选项选择器
        mediaPickerView = OptionsPickerBuilder(activity) { option1, option2, option3, v ->
            mediaArea = mediaGroupItems[option1].id
            mediaId = mediaChildItems[option1][option2].id
            mPresenter!!.getTaskStatisticsMediaPercent(userId, mediaDate, mediaArea, mediaId)
        }
            .setTitleText("请选择媒体类型")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .build<PickerItem>()
    }

    override fun initData() {
        // The first load uses the no-argument overloads rather than the current filter fields.
        mPresenter!!.getTaskStatisticsMonth()
        mPresenter!!.getTaskStatisticsMediaPercent()
    }

    private fun initLineChart() {
        lineChart.setNoDataText("")
        lineChart.onChartGestureListener = null
        lineChart.onChartValueSelectedListener = null
        lineChart.setDrawGridBackground(false)
        lineChart.description.isEnabled = false
        // With touch off, the scale and drag flags below have no effect from gestures.
        lineChart.setTouchEnabled(false)
        lineChart.isScaleEnabled = true
        lineChart.isDragEnabled = false
        lineChart.animateX(2500)
        lineChart.animateY(2500)

        lineChart.axisRight.isEnabled = false
        //Y轴
        lineChart.axisLeft?.apply {
            textSize = 10f
            textColor = Color.parseColor("#333333")
            axisMinimum = 0f
            axisLineColor = ColorTemplate.rgb("#cccccc")
            setDrawLabels(true)
            enableGridDashedLine(10f, 10f, 0f)
            granularity = 1f
            labelCount = 5
            setDrawZeroLine(true)
            setDrawAxisLine(false)
        }

        //X轴
        lineChart.xAxis?.apply {
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 10f
            textColor = Color.parseColor("#333333")
            axisMinimum = 0f
            axisLineColor = ColorTemplate.rgb("#cccccc")
            setAvoidFirstLastClipping(true)
            labelRotationAngle = 0f
            setDrawGridLines(false)
            setDrawAxisLine(false)
            // Forcing six evenly spaced labels can put ticks between integer x values; the
            // formatter in setLineChart returns an empty string for those.
            setLabelCount(6, true)
            granularity = 1f
        }
        //线的说明
        lineChart.legend.form = Legend.LegendForm.NONE
    }

    private fun initPieChart() {
        pieChart.setNoDataText("")
        pieChart.setUsePercentValues(false)
        pieChart.setDrawEntryLabels(false)
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f)
        pieChart.dragDecelerationFrictionCoef = 0.95f
        //中间孔洞相关
        pieChart.isDrawHoleEnabled = true
        pieChart.setDrawSlicesUnderHole(false)
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        pieChart.holeRadius = 60f
        pieChart.transparentCircleRadius = 61f

        //设置中心文字
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 0f
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true
        // 改变动画加速
        pieChart.animateY(1400, Easing.EaseInOutQuad)
        // 无事件回调
        pieChart.onChartValueSelectedListener = null

        val l = pieChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 5f
        l.yEntrySpace = 5f
        l.yOffset = 0f
        l.xOffset = 13f
        l.textColor = Color.parseColor("#333333")
        l.textSize = 12f
        l.form = Legend.LegendForm.CIRCLE
        l.isWordWrapEnabled = true

        // 扇区标签文字颜色
        pieChart.setEntryLabelColor(Color.WHITE)
        // 扇区标签文字大小
        pieChart.setEntryLabelTextSize(12f)
    }

    /**
     * Both counters are filled before the chart, so they show even when goods_line is empty.
     */
    override fun onMonthSuccess(data: TaskStatisticsMonthModel) {
        tv_month_upload.setNumValue(data.execute_total.toString())
        // pass_rate is a whole percent, shown with the percent sign appended.
        tv_month_access.setNumValue("${data.pass_rate}%")
        val lineEntry1 = ArrayList<Entry>()
        val lineEntry2 = ArrayList<Entry>()
        val keyMap = HashMap<Float, String>()
        val lineEntrys = ArrayList<List<Entry>>()
        // The list index becomes the x value of both series, and keyMap records which monitor_date
        // belongs to each x for the axis labels.
        data.goods_line.forEachIndexed { index: Int, element: TaskStatisticsMonthLine ->
            lineEntry1.add(index, Entry(index.toFloat(), element.pass_total.toFloat()))
            lineEntry2.add(index, Entry(index.toFloat(), element.total.toFloat()))
            keyMap[index.toFloat()] = element.monitor_date
        }
        // Order matters: setLineChart styles index 0 (pass_total) with the blue line and its own
        // fill, and index 1 (total) with the teal line.
        lineEntrys.add(lineEntry1)
        lineEntrys.add(lineEntry2)
        setLineChart(lineEntrys, keyMap)
    }

    override fun onMediaSuccess(data: TaskStatisticsMediaModel) {
        // The picker options are built only from the first response that has a filter list. Later
        // responses only replace the pie slices.
        if (mediaGroupItems.isEmpty() || mediaChildItems.isEmpty()) {
            data.filter.forEach {
                mediaGroupItems.add(PickerItem(it.media_area, it.name))
                val list = mutableListOf<PickerItem>()
                it.param.forEach { p ->
                    list.add(PickerItem(p.media_id, p.name))
                }
                mediaChildItems.add(list)
            }
            // The pie always gets the latest media_array, whatever the picker state.
            mediaPickerView.setPicker(mediaGroupItems, mediaChildItems)
        }
        val pieEntrys = ArrayList<PieEntry>()
        for (item in data.media_array) {
            // The label is what the legend shows, e.g. a name and a value of 25 give "name 25%";
            // slice size is the raw value.
            pieEntrys.add(PieEntry(item.value.toFloat(), item.name + " " + item.value + "%"))
        }
        setPieChart(pieEntrys, data.total.toString())
    }

    override fun onFailed(error: String) {
    }

    /**
     * Builds one LineDataSet per inner list, in list order, and then swaps in the x axis formatter
     * for this data.
     */
    private fun setLineChart(lineEntrys: List<List<Entry>>, keyMap: java.util.HashMap<Float, String>) {
        val dataSets: MutableList<ILineDataSet> = ArrayList()
        lineEntrys.forEachIndexed { index: Int, list:  List<Entry> ->
            val dataSet = LineDataSet(list, "")
            dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
            dataSet.color = ColorTemplate.rgb(if (index == 0) "#3990FA" else "#15C3BD")
            dataSet.setCircleColor(ColorTemplate.rgb("#477ED1"))
            dataSet.lineWidth = 2f
            dataSet.circleRadius = 2f
            dataSet.valueTextSize = 9f
            dataSet.setDrawValues(false)
            dataSet.setDrawFilled(true)
            dataSet.setDrawCircleHole(false)
            dataSet.setDrawCircles(false)
            dataSet.formLineWidth = 1f
            dataSet.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            dataSet.formSize = 15f
            // Only the first series gets an explicit fill color; the second is filled with the
            // library's default fill.
            if (index == 0) {
                dataSet.fillColor = ColorTemplate.rgb("#903990FA")
            }
            dataSets.add(dataSet)
        }

        val lineData = LineData(dataSets)
        lineChart.data = lineData
        lineChart.invalidate()

        // 重写X轴时间
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            // Looks up the exact float x value. For a date shaped yyyy-MM-dd it swaps dashes for
            // dots, drops the first five characters (year and dot), then one leading zero, so a
            // month 03, day 05 value is shown as 3.05. Values with no key become "".
            override fun getFormattedValue(value: Float) = if (keyMap[value] == null) "" else keyMap[value]?.replace("-", ".")?.subSequence(5, keyMap[value]!!.length).toString().run {
                if (startsWith("0")){
                    subSequence(1, length).toString()
                } else this
            }
        }
    }

    private fun setPieChart(pieEntrys: List<PieEntry>, total: String) {
        // Five colors for any number of slices; the dataset repeats them from the start once the
        // slices outnumber them.
        val dataSet = PieDataSet(pieEntrys, "")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 3f
        val colors: MutableList<Int> = ArrayList()
        colors.add(Color.parseColor("#5c73e6"))
        colors.add(Color.parseColor("#ff8e1b"))
        colors.add(Color.parseColor("#ea534a"))
        colors.add(Color.parseColor("#3dcc85"))
        colors.add(Color.parseColor("#6b55dc"))
        dataSet.setColors(colors)
        dataSet.setDrawValues(false)
        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        pieChart.data = data
        // 清除高亮
        pieChart.highlightValues(null)

        //设置pieChart中心的文字和提示
        pieChart.centerText = generateText(total)

        // 更新视图
        pieChart.invalidate()
    }

    fun onClick() {
        tv_month_time.setOnClickListener {
            val calendar = Calendar.getInstance()
            // Reopens the picker at the last chosen month, or at today when none has been picked.
            if (monthDate.isNotEmpty()) calendar.time = TimeFormatUtil.parseDate("yyyy-MM", monthDate)
            timePickerView.setDate(calendar)
            timePickerView.show(tv_month_time)
        }
        tv_media_time.setOnClickListener {
            val calendar = Calendar.getInstance()
            if (mediaDate.isNotEmpty()) calendar.time = TimeFormatUtil.parseDate("yyyy-MM", mediaDate)
            timePickerView.setDate(calendar)
            timePickerView.show(tv_media_time)
        }
        tv_media_type.setOnClickListener {
            mediaPickerView.show(tv_media_type)
        }
    }

    // 构建详细描述
    private fun generateText(text: String): SpannableString {
        // For a total of "128", characters 0 to 3 (the number) are drawn at 1.7 times size.
        // Everything from index 3 on, which covers the newline and the caption, is drawn in gray
        // at normal weight.
        val s = SpannableString("$text\n监播数量")
        s.setSpan(RelativeSizeSpan(1.7f), 0, text.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), text.length, s.length, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), text.length, s.length, 0)
        return s
    }

    /**
     * EventBus handler: adopts the new user id and reloads both charts with the filters already
     * selected for this fragment.
     */
    @Subscribe
    fun onTaskStatisticsEvent(event: TaskStatisticsEvent) {
        this.userId = event.user_id
        mPresenter!!.getTaskStatisticsMediaPercent(userId, mediaDate, mediaArea, mediaId)
        mPresenter!!.getTaskStatisticsMonth(userId, monthDate)
    }
}
