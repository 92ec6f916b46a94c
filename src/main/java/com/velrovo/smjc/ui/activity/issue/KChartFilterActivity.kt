/*
 * Shows a line chart and a pie chart of monitoring statistics for a type passed in the intent, and
 * lets the user refilter them through a drop-down popup. init styles both charts, then initData
 * reads the type and asks the presenter for data with an empty parameter map. onSuccess fills the
 * popup's filter options once, then turns the model into entries for setLineChart and setPieChart.
 * A choice made in the popup comes back through onDialogClick, which requests again with the same
 * type and the chosen parameters, and the charts are redrawn in place.
 */
package com.velrovo.smjc.ui.activity.issue

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.KChartFilterModel
import com.velrovo.smjc.presenter.issue.KChartFilterPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KChartFilterView
import com.velrovo.smjc.widget.popuwindow.MonitorFilterPopupWindow
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate

import kotlinx.android.synthetic.main.activity_kchart_filter.*

class KChartFilterActivity : BaseActivity<KChartFilterView, KChartFilterPresenter>(), KChartFilterView,
    ToolBarManager, OnDialogClickListener<HashMap<String, String>> {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    // Makes only the first successful response fill the popup's filter options, so later filtered
    // responses leave the option list as it was.
    private var isFirst = true
    // Nothing in this class adds to this map, so the first request goes out with no filter
    // parameters.
    private var paramsMap = HashMap<String, String>()
    // Built on first access, which is either the first onSuccess or a tap on the reset button,
    // whichever comes first.
    private val monitorFilterPopupWindow by lazy {
        MonitorFilterPopupWindow(this, this)
    }
    // Kept so that requests from the filter popup reuse the same type; it is 0 when the intent has
    // no "type" extra.
    private var chartType = 0

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter() = KChartFilterPresenter()

    override fun getLayoutId() = R.layout.activity_kchart_filter

    // Styling must run before initData, so the first data set picks up these axis and legend
    // settings.
    override fun init() {
        initImmersionBar()
        initBaseToolBar("更多筛选")
        initLineChart()
        initPieChart()
    }

    override fun initData() {
        chartType = intent.getIntExtra("type", 0)
        mPresenter.getKChartData(chartType, paramsMap)
    }

    private fun initLineChart() {
        lineChart.setNoDataText("") //没有数据时显示的文字
        lineChart.onChartGestureListener = null //设置手势滑动事件
        lineChart.onChartValueSelectedListener = null //设置数值选择监听
        lineChart.setDrawGridBackground(false) //是否显示表格颜色
        lineChart.description.isEnabled = false //设置描述
        lineChart.setTouchEnabled(true) // 设置是否可以触摸
        lineChart.isScaleEnabled = true // 是否可以缩放
        // Pinch zoom still works, but a zoomed chart cannot be panned.
        lineChart.isDragEnabled = false // 是否可以拖拽
        //显示linechart图表时的动画效果
        lineChart.animateX(2500)
        lineChart.animateY(2500)

        //Y轴左侧信息显示
        val yAxisLeft: YAxis = lineChart.axisLeft
        yAxisLeft.isEnabled = true //设置y轴左边是否可用
        yAxisLeft.textSize = 10f
        yAxisLeft.textColor = Color.parseColor("#333333")
        // A minimum of -2 leaves a margin below zero, so a run of zero values is not drawn on the
        // bottom edge; labels are hidden anyway.
        yAxisLeft.axisMinimum = -2f
        yAxisLeft.axisLineColor = ColorTemplate.rgb("#cccccc")
        yAxisLeft.setDrawLabels(false)
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f)
        yAxisLeft.setDrawZeroLine(false)
        yAxisLeft.setDrawAxisLine(false) //是否绘制轴线
        //Y轴右侧信息显示
        lineChart.axisRight.isEnabled = false

        //X轴信息显示
        val xAxis: XAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM //设置X轴在底部
        xAxis.textSize = 10f
        xAxis.textColor = Color.parseColor("#333333")
        xAxis.axisMinimum = 0f
        xAxis.axisLineColor = ColorTemplate.rgb("#cccccc")
        xAxis.setAvoidFirstLastClipping(true) //图表将避免第一个和最后的标签条目被裁减在图表或屏幕的边缘
        xAxis.labelRotationAngle = 0f //设置x轴标签的旋转角度
        xAxis.labelCount = 6 //设置x轴显示标签数量
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)

        //不绘制图例图形
        val legend: Legend = lineChart.legend
        legend.form = Legend.LegendForm.NONE
    }

    private fun initPieChart() {
        //设置pieChart图表基本属性
        pieChart.setNoDataText("") //没有数据时显示的文字
        pieChart.setUsePercentValues(false) //设置是否使用百分比
        pieChart.setDrawEntryLabels(false)
        pieChart.description.isEnabled = false //设置pieChart图表的描述
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f) //设置饼状图距离上下左右的偏移量
        pieChart.dragDecelerationFrictionCoef = 0.95f //设置pieChart图表转动阻力摩擦系数[0,1]

        //设置pieChart图表中心圆相关属性
        pieChart.isDrawHoleEnabled = true
        pieChart.setDrawSlicesUnderHole(false)
        // The 61 radius of the transparent circle against a 60 hole leaves a thin translucent ring
        // around the hole.
        pieChart.holeRadius = 60f //半径
        pieChart.setHoleColor(Color.WHITE) //实心圆颜色
        pieChart.setTransparentCircleColor(Color.WHITE) //透明圆颜色
        pieChart.setTransparentCircleAlpha(110) //透明度
        pieChart.transparentCircleRadius = 61f //透明圆半径

        //设置pieChart图表转向属性
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 0f
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true

        //设置pieChart图表Y轴动画
        pieChart.animateY(1400, Easing.EaseInOutQuad)

        // 设置pieChart图表点击Item的监听事件
        pieChart.onChartValueSelectedListener = null

        //设置饼状图例
        val leged: Legend = pieChart.legend
        leged.verticalAlignment = Legend.LegendVerticalAlignment.CENTER //垂直方向
        leged.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT //水平方向
        leged.orientation = Legend.LegendOrientation.VERTICAL //设置图例的设置要显示的方向
        leged.setDrawInside(false)
        leged.xEntrySpace = 5f
        leged.yEntrySpace = 5f
        leged.yOffset = 0f
        leged.xOffset = 13f
        leged.textColor = Color.parseColor("#333333")
        leged.textSize = 12f
        leged.form = Legend.LegendForm.CIRCLE
        leged.setWordWrapEnabled(true)
        pieChart.setEntryLabelColor(Color.WHITE)
        pieChart.setEntryLabelTextSize(12f)
    }

    // Bound by ButterKnife; the "reset" button opens the filter popup anchored below
    // layout_filter.
    @OnClick(R.id.reset)
    fun onClick(view: View) {
        when (view.id) {
            R.id.reset -> {
                monitorFilterPopupWindow.showAsDropDown(layout_filter)
            }
        }
    }

    // For each index i, goods_line.value[i] goes through toInt, so the plotted y is a whole
    // number, and it is plotted at x = i; keyMap keeps goods_line.key[i] under the same float x so
    // the axis formatter can show it.
    override fun onSuccess(data: KChartFilterModel) {
        if (isFirst) {
            monitorFilterPopupWindow.setData(data.filter)
            isFirst = false
        }
        val entryList = ArrayList<Entry>()
        val keyMap = HashMap<Float, String>()
        data.goods_line.value.forEachIndexed { index, value ->
            entryList.add(Entry(index.toFloat(), value.toInt().toFloat()))
            // Requires key to have at least as many items as value, or the indexing throws.
            keyMap[index.toFloat()] = data.goods_line.key[index].toString()
        }
        setLineChart(entryList, keyMap)

        val pieEntryList = ArrayList<PieEntry>()
        data.media_array.forEach {
            // The slice size is the raw value, and the legend text shows the name followed by that
            // value and a "%" sign; the pie is not set to use percent values, so the sizes are not
            // rescaled.
            pieEntryList.add(PieEntry(it.value.toFloat(), it.name + " " + it.value + "%"))
        }
        setPieChart(pieEntryList, data.total.toString())
    }

    override fun onFailed(error: String) {}

    /**
     * 设置折线图数据
     */
    private fun setLineChart(lineEntry: MutableList<Entry>, keyMap: HashMap<Float, String>) {
        // After the first load, this branch only swaps the entries of the first data set, so the
        // styling set below on first build is kept.
        if (lineChart.data != null && (lineChart.data as LineData).dataSetCount > 0) {
            val dataSetByIndex = (lineChart.data as LineData).getDataSetByIndex(0) as LineDataSet
            // Both notify calls are needed: the first recomputes the data's min and max, the
            // second makes the chart recompute its axes before the redraw.
            dataSetByIndex.values = lineEntry
            (lineChart.data as LineData).notifyDataChanged()
            lineChart.notifyDataSetChanged()
            lineChart.invalidate()
        } else {
            // First load: builds a single smoothed, filled data set with no circles or value
            // labels.
            val dataSet = LineDataSet(lineEntry, "")
            dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
            dataSet.color = ColorTemplate.rgb("#3990FA")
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
            // The leading 90 is the alpha byte, so the fill is a translucent form of the line
            // colour.
            dataSet.fillColor = ColorTemplate.rgb("#903990FA") //填充色
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(dataSet)
            val data = LineData(dataSets)
            lineChart.data = data
            lineChart.invalidate()
        }
        // X轴标签：按索引取日期，"-" 换成 "."，去掉前5个字符及开头的0
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // An x value with no key gets an empty label; otherwise every "-" becomes "." and
                // the first five characters are cut, so a key shaped like four characters, dash,
                // two, dash, two ends up as the last five with a dot between. A key shorter than
                // five characters makes subSequence throw.
                val str: String = if (keyMap[value] == null) {
                    ""
                } else {
                    keyMap[value]?.replace("-", ".")?.subSequence(5, keyMap[value]!!.length)
                        .toString()
                }
                // Only one leading "0" is removed.
                return if (str.startsWith("0")) {
                    str.subSequence(1, str.length).toString()
                } else {
                    str
                }
            }
        }
    }

    // A fresh PieData is built on every call rather than updating the old one.
    private fun setPieChart(pieEntrys: List<PieEntry>, total: String) {
        val pieDataSet = PieDataSet(pieEntrys, "")
        pieDataSet.sliceSpace = 0f //设置每个饼状图之间的间隙
        pieDataSet.selectionShift = 3f //选中高亮模块之间的距离
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#5c73e6"))
        colors.add(Color.parseColor("#ff8e1b"))
        colors.add(Color.parseColor("#ea534a"))
        colors.add(Color.parseColor("#3dcc85"))
        colors.add(Color.parseColor("#6b55dc"))
        // Five colours; when there are more slices, the library repeats them from the start by
        // index.
        pieDataSet.colors = colors
        pieDataSet.setDrawValues(false)
        //需要转化为PieData
        val pieData = PieData(pieDataSet)
        pieData.setValueTextSize(11f) //设置描述饼状图值字体大小
        pieData.setValueTextColor(Color.WHITE) //设置描述饼状图值的字体颜色
        pieChart.data = pieData
        // Clears any tapped slice, since its index may not match the new entries.
        pieChart.highlightValues(null)
        // The total goes in the middle of the donut hole.
        pieChart.centerText = generateText(total)
        pieChart.invalidate()
    }

    private fun generateText(text: String): SpannableString {
        // The total is enlarged 1.7 times on the first line; the spans on the label start at
        // text.length, so they also cover the newline.
        val s = SpannableString(text + "\n" + "监播数量")
        s.setSpan(RelativeSizeSpan(1.7f), 0, text.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), text.length, s.length, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), text.length, s.length, 0)
        return s
    }

    // A null map is ignored; type and position are not used, and the map from the popup replaces
    // the filter parameters entirely for this request.
    override fun onDialogClick(type: String, data: HashMap<String, String>?, position: Int) {
        data?.let {
            mPresenter.getKChartData(chartType, it)
        }
    }
}
