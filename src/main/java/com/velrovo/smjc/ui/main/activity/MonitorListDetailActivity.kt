/*
 * Shows the detail of one monitor report: it reads a MonitorListItem from the launching intent,
 * fills five summary counters from it, and asks the presenter for chart data keyed by the item's
 * goods name. The presenter answers through onEchart or onFailed. onEchart turns the response into
 * a line chart of the goods series, two ring charts (goods and media) each paired with a
 * RecyclerView list, and a region list whose items carry their share of the largest region value
 * in their long field. The charts are styled once in init and show a loading placeholder until one
 * of the two callbacks replaces it, and both callbacks end by hiding the loading indicator.
 */
package com.velrovo.smjc.ui.main.activity

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnAnyDialogClickListener
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.GoodsArray
import com.velrovo.smjc.model.response.MonitorListDetailModel
import com.velrovo.smjc.model.response.MonitorListItem
import com.velrovo.smjc.model.response.MonitorMediaArray
import com.velrovo.smjc.model.response.MonitorRegionArray
import com.velrovo.smjc.ui.activity.brand.BrandSearchListActivity
import com.velrovo.smjc.ui.main.adapter.MonitorListDetailAdapter
import com.velrovo.smjc.ui.main.adapter.RightBrandAdapter
import com.velrovo.smjc.ui.main.adapter.RightScenesAdapter
import com.velrovo.smjc.ui.main.presenter.MonitorListDetailPresenter
import com.velrovo.smjc.ui.main.view.MonitorListDetailView
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.NumberUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.widget.dialog.VipDialog
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.raizlabs.android.dbflow.sql.language.SQLite

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 *@function：监控报告详情
 **/
class MonitorListDetailActivity : BaseActivity<MonitorListDetailView, MonitorListDetailPresenter>(),
    MonitorListDetailView, OnAnyDialogClickListener<Any>, ToolBarManager {
    /**
     * Resolved lazily on first access, so it must not be read before the layout from getLayoutId
     * has been inflated.
     */
    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolBar) }

    /**
     * The toolbar back button closes the screen directly, the same as the system back key below.
     */
    override fun backClick(view: View) {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun createPresenter(): MonitorListDetailPresenter {
        return MonitorListDetailPresenter()
    }

    /**
     * The loading indicator shown here stays up until onEchart or onFailed calls hideLoading, and
     * the chart setup only styles the views; no data is drawn yet.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        showLoading("加载中")
        //初始化折线图属性
        initLineChart()
        //初始化饼图属性
        initPieChart()
        //初始化商品饼图属性
        initGoodsPieChart()
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rlv_area).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_area)
            .addItemDecoration(SpaceItemDecoration(0, 10, false))
        // The adapter must be assigned before getEchart is requested below, because onEchart
        // writes region rows into this lateinit field and would throw if it were still unassigned.
        monitorListDetailAdapter = MonitorListDetailAdapter(this)
        findViewById<RecyclerView>(R.id.rlv_area).adapter = monitorListDetailAdapter
        //接收数据
        val detail = intent.getParcelableExtra<MonitorListItem>("detail")
        var toolbarTitle = ""
        // The detail extra is required, and a missing extra fails at the !!. An empty goods name
        // requests the chart with an empty string and keeps the plain title; otherwise the name is
        // both the query and the title suffix, e.g. name "X" gives "监控报告-X".
        if (detail!!.goods_name.isEmpty()) {
            mPresenter.getEchart("")
            toolbarTitle = "监控报告"
        } else {
            toolbarTitle = "监控报告-" + detail!!.goods_name
            mPresenter.getEchart(detail!!.goods_name)
        }
        initBaseToolBar(toolbarTitle)
        // The five counters come straight from the passed item, not from the chart response, so
        // they are filled before the request returns.
        find<TextView>(R.id.ad_volume).text = detail.total.toString()
        find<TextView>(R.id.brand_entry).text = detail.gn_total.toString()
        find<TextView>(R.id.ad_theme).text = detail.theme_total.toString()
        find<TextView>(R.id.city_distribution).text = detail.region_total.toString()
        find<TextView>(R.id.cover_scene).text = detail.media_total.toString()
        // Each tap queries the single stored AppBaseUser row, and a missing row fails at the !!.
        // The brand search for this goods name opens only when SqlUserUtil.searchLogin returns
        // true or vip equals 1; otherwise the VIP dialog is shown instead.
        find<TextView>(R.id.tolist).setOnClickListener {
            val userInfo = SQLite.select()
                .from(AppBaseUser::class.java)
                .querySingle()
            if (SqlUserUtil.searchLogin(userInfo!!) || (userInfo.vip == 1)) {
                startActivity<BrandSearchListActivity>(
                    "search" to detail.goods_name,
                    "search_type" to 1, "frequency" to 0
                )
            } else {
                vipDialog.setImg(1)
                vipDialog.show()
            }
        }
    }

    override fun onEchart(data: MonitorListDetailModel) {
        //构建折线图数据
        val lineEntry = ArrayList<Entry>()
        // Each point's x is its list index (0, 1, 2, ...) and keyMap maps that index back to the
        // key at the same position, which the axis formatter in setLineChart shows as the label.
        // Keys are read by the values' index, so key must be at least as long as value.
        val keyMap = HashMap<Float, String>()
        var keyIndex = 0f
        if (data.list.goods_line.value.size > 0) {
            for (i in 0 until data.list.goods_line.value.size) {
                keyIndex = i.toFloat()
                // Each value goes through toInt() before becoming a Float, so every entry holds a
                // whole number.
                val float = data.list.goods_line.value[i].toInt().toFloat()
                lineEntry.add(Entry(keyIndex, float))
                keyMap[keyIndex] = data.list.goods_line.key[i]
            }
            setLineChart(lineEntry, keyMap)
        } else {
            // An empty series replaces the "正在加载..." placeholder from initLineChart with a no-data
            // message.
            find<LineChart>(R.id.lineChart).setNoDataText("暂无数据")
            find<LineChart>(R.id.lineChart).invalidate()
        }
        //构建饼图数据
        var pieEntry = ArrayList<PieEntry>()
        // Ten color resource ids; the goods and media loops store the id at each item's position,
        // as a string, in that item's color field.
        val colorList = arrayListOf<Int>(
            R.color.ring_test1,
            R.color.ring_test2,
            R.color.ring_test3,
            R.color.ring_test4,
            R.color.ring_test5,
            R.color.ring_test6,
            R.color.ring_test7,
            R.color.ring_test8,
            R.color.ring_test9,
            R.color.ring_test10
        )
        if (data.list.goods_array.size > 0) {
            for ((i, x) in data.list.goods_array.withIndex()) {
                x.color = colorList[i].toString()

                pieEntry.add(PieEntry(x.value.toFloat(), x.goods_name.toString()))
            }

            // The ring's center starts on the first goods item's total and label, falling back to
            // name when goods_name is empty, the same rule the tap listener uses.
            setGoodsPieChart(
                data.list.goods_array,
                pieEntry,
                data.list.goods_array[0].total.toString(),
                if (data.list.goods_array[0].goods_name.isEmpty()) data.list.goods_array[0].name else data.list.goods_array[0].goods_name
            )

            // Each response builds a fresh adapter for the goods list and hands it the same
            // goods_array that feeds the ring.
            find<RecyclerView>(R.id.goodspieChartList).layoutManager = LinearLayoutManager(mContext!!)


            rightBrandAdapter = RightBrandAdapter(mContext!!)
            find<RecyclerView>(R.id.goodspieChartList).adapter = rightBrandAdapter
            rightBrandAdapter.setData(data.list.goods_array)
        } else {
            find<PieChart>(R.id.goodspieChart).setNoDataText("暂无数据")
            find<PieChart>(R.id.goodspieChart).invalidate()
        }
        //构建饼图数据
        if (data.list.media_array.size > 0) {
            // A fresh list replaces pieEntry here so the media ring gets none of the goods slices.
            pieEntry = ArrayList()
            for ((i, x) in data.list.media_array.withIndex()) {
                x.color = colorList[i].toString()

                pieEntry.add(PieEntry(x.value.toFloat(), x.name.toString()))
            }

            // The media ring starts centered on the first media item's total and name.
            setPieChart(
                data.list.media_array,
                pieEntry,
                data.list.media_array[0].total.toString(),
                data.list.media_array[0].name
            )
            find<RecyclerView>(R.id.pieChartList).layoutManager = LinearLayoutManager(mContext!!)
            rightScenesAdapter = RightScenesAdapter(mContext!!)
            find<RecyclerView>(R.id.pieChartList).adapter = rightScenesAdapter
            rightScenesAdapter.setData(data.list.media_array)
        } else {
            find<PieChart>(R.id.pieChart).setNoDataText("暂无数据")
            find<PieChart>(R.id.pieChart).invalidate()
        }

        //构建城市分布数据
        if (data.list.region_array.size > 0) {
            // Scans for the largest value, comparing as floats but keeping the string; e.g. values
            // "30", "120", "45" give max "120". Seeding from index 0 means a non-empty list never
            // leaves max as the initial empty string.
            var max: String = "" // 获取最大值
            data.list.region_array.forEachIndexed { index, s ->
                if (index == 0) {
                    max = s.value
                } else {
                    if (s.value.toFloat() > max.toFloat()) max = s.value
                }
            }


            // Sets long on each region item in place and collects them in a new list. The first
            // item is set to 100 without any computation; each later one gets value / max * 100
            // passed through NumberUtil.doubleFormat1, e.g. 45 against max 120 gives 37.5 before
            // formatting.
            val list = ArrayList<MonitorRegionArray>()
            data.list.region_array.forEachIndexed { index, monitorRegionArray ->
                if (index == 0) {
                    MonitorRegionArray()
                    monitorRegionArray.long = (100).toFloat()
                    list.add(monitorRegionArray)
                } else {
                    MonitorRegionArray()
                    monitorRegionArray.long = (NumberUtil.doubleFormat1(((monitorRegionArray.value.toFloat() / max.toFloat()) * 100))).toFloat()
                    list.add(monitorRegionArray)
                }
            }
            // With an empty region list this branch is skipped, and the adapter keeps whatever
            // rows it already held.
            monitorListDetailAdapter.setData(list)
        }
        // Loading is hidden only after all four sections have been handled, whether they got data
        // or the no-data text.
        hideLoading()
    }

    //初始化折线图
    private fun initLineChart() {
        // Listeners are cleared and touch and drag are disabled below, so the line chart is for
        // display only.
        find<LineChart>(R.id.lineChart).onChartGestureListener = null
        find<LineChart>(R.id.lineChart).setOnChartValueSelectedListener(null)
        find<LineChart>(R.id.lineChart).setDrawGridBackground(false)

        val description = find<LineChart>(R.id.lineChart).description
        description.isEnabled = false
        //touch enabled
        find<LineChart>(R.id.lineChart).setTouchEnabled(false)

        // enable scaling
        find<LineChart>(R.id.lineChart).isScaleEnabled = true
        find<LineChart>(R.id.lineChart).setNoDataText("正在加载...")
        find<LineChart>(R.id.lineChart).setNoDataTextColor(ContextCompat.getColor(this, R.color.black_33))
        find<LineChart>(R.id.lineChart).isDragEnabled = false
        find<LineChart>(R.id.lineChart).animateX(2500)
        find<LineChart>(R.id.lineChart).animateY(2500)
        find<LineChart>(R.id.lineChart).axisLeft.isEnabled = true
        find<LineChart>(R.id.lineChart).axisRight.isEnabled = false
        val axisLeft = find<LineChart>(R.id.lineChart).axisLeft
        axisLeft.textSize = 10f
        axisLeft.textColor = Color.parseColor("#333333")
        // The left axis lower bound sits below zero, so a series of zeros is drawn above the
        // bottom edge. Only its dashed grid lines show, because its labels, zero line and axis
        // line are all hidden.
        axisLeft.axisMinimum = -20f
        axisLeft.axisLineColor = ColorTemplate.rgb("#cccccc")
        axisLeft.setDrawLabels(false)//不显示刻度标签
        axisLeft.enableGridDashedLine(10f, 10f, 0f)//设置分度线为虚线
        axisLeft.setDrawZeroLine(false)
        axisLeft.setDrawAxisLine(false)
        // The x axis starts at 0 to match the first entry index. Its labels come from the keyMap
        // formatter set in setLineChart, are tilted 10 degrees, and keep the first and last label
        // inside the chart.
        val xAxis = find<LineChart>(R.id.lineChart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 10f
        xAxis.textColor = Color.parseColor("#333333")
        xAxis.axisMinimum = 0f
        xAxis.axisLineColor = ColorTemplate.rgb("#cccccc")
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.labelRotationAngle = 10f
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        find<LineChart>(R.id.lineChart).legend.form = Legend.LegendForm.NONE

    }

    //饼图属性
    private fun initGoodsPieChart() {
        // Goods ring styling: raw values rather than percentages, no slice labels, and a white
        // hole of radius 60 edged by a translucent white circle at 61, with center text drawn from
        // generateText.
        find<PieChart>(R.id.goodspieChart).setUsePercentValues(false)
        find<PieChart>(R.id.goodspieChart).setDrawEntryLabels(false)
        find<PieChart>(R.id.goodspieChart).description.isEnabled = false
        find<PieChart>(R.id.goodspieChart).setExtraOffsets(0f, 10f, 0f, 10f)
        find<PieChart>(R.id.goodspieChart).dragDecelerationFrictionCoef = 0.95f
        find<PieChart>(R.id.goodspieChart).isDrawHoleEnabled = true
        find<PieChart>(R.id.goodspieChart).setDrawSlicesUnderHole(false)
        find<PieChart>(R.id.goodspieChart).setHoleColor(Color.WHITE)
        find<PieChart>(R.id.goodspieChart).setTransparentCircleColor(Color.WHITE)
        find<PieChart>(R.id.goodspieChart).setTransparentCircleAlpha(110)
        find<PieChart>(R.id.goodspieChart).setHoleRadius(60f)
        find<PieChart>(R.id.goodspieChart).transparentCircleRadius = 61f
        find<PieChart>(R.id.goodspieChart).setDrawCenterText(true)

        // The placeholder stays until setGoodsPieChart supplies data, or until onEchart or
        // onFailed swaps in the no-data text.
        find<PieChart>(R.id.goodspieChart).setNoDataText("正在加载...")
        find<PieChart>(R.id.goodspieChart).setNoDataTextColor(ContextCompat.getColor(this, R.color.black_33))

        find<PieChart>(R.id.goodspieChart).rotationAngle = 0f
        find<PieChart>(R.id.goodspieChart).isRotationEnabled = true
        find<PieChart>(R.id.goodspieChart).isHighlightPerTapEnabled = true
        find<PieChart>(R.id.goodspieChart).animateY(1400, Easing.EaseInOutQuad)
        find<PieChart>(R.id.goodspieChart).setOnChartValueSelectedListener(null)
        // The legend is styled to sit vertically on the right, but setGoodsPieChart turns it off
        // once data is set.
        find<PieChart>(R.id.goodspieChart).legend?.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(false)
            xEntrySpace = 5f
            yEntrySpace = 5f
            yOffset = 0f
            xOffset = 13f
            textColor = Color.parseColor("#333333")
            textSize = 12f
            form = Legend.LegendForm.CIRCLE
            isWordWrapEnabled = true
        }
        find<PieChart>(R.id.goodspieChart).setEntryLabelColor(Color.WHITE)
        find<PieChart>(R.id.goodspieChart).setEntryLabelTextSize(12f)
    }

    //饼图属性
    private fun initPieChart() {
        // Applies the same settings as initGoodsPieChart to the media ring.
        find<PieChart>(R.id.pieChart).setUsePercentValues(false)
        find<PieChart>(R.id.pieChart).setDrawEntryLabels(false)
        find<PieChart>(R.id.pieChart).description.isEnabled = false
        find<PieChart>(R.id.pieChart).setExtraOffsets(0f, 10f, 0f, 10f)
        find<PieChart>(R.id.pieChart).dragDecelerationFrictionCoef = 0.95f
        find<PieChart>(R.id.pieChart).isDrawHoleEnabled = true
        find<PieChart>(R.id.pieChart).setDrawSlicesUnderHole(false)
        find<PieChart>(R.id.pieChart).setHoleColor(Color.WHITE)
        find<PieChart>(R.id.pieChart).setTransparentCircleColor(Color.WHITE)
        find<PieChart>(R.id.pieChart).setTransparentCircleAlpha(110)
        find<PieChart>(R.id.pieChart).setHoleRadius(60f)
        find<PieChart>(R.id.pieChart).transparentCircleRadius = 61f
        find<PieChart>(R.id.pieChart).setDrawCenterText(true)

        find<PieChart>(R.id.pieChart).setNoDataText("正在加载...")
        find<PieChart>(R.id.pieChart).setNoDataTextColor(ContextCompat.getColor(this, R.color.black_33))

        find<PieChart>(R.id.pieChart).rotationAngle = 0f
        find<PieChart>(R.id.pieChart).isRotationEnabled = true
        find<PieChart>(R.id.pieChart).isHighlightPerTapEnabled = true
        find<PieChart>(R.id.pieChart).animateY(1400, Easing.EaseInOutQuad)
        find<PieChart>(R.id.pieChart).setOnChartValueSelectedListener(null)
        find<PieChart>(R.id.pieChart).legend?.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(false)
            xEntrySpace = 5f
            yEntrySpace = 5f
            yOffset = 0f
            xOffset = 13f
            textColor = Color.parseColor("#333333")
            textSize = 12f
            form = Legend.LegendForm.CIRCLE
            isWordWrapEnabled = true
        }
        find<PieChart>(R.id.goodspieChart).setEntryLabelColor(Color.WHITE)
        find<PieChart>(R.id.goodspieChart).setEntryLabelTextSize(12f)
    }

    //刷新折线图数据
    private fun setLineChart(lineEntry: ArrayList<Entry>, keyMap: HashMap<Float, String>) {
        // When the chart already holds a dataset, only its values are swapped in, and LineData is
        // notified before the chart, so the earlier styling is kept. Otherwise a new styled
        // dataset is built, which is the path the first response takes.
        if (find<LineChart>(R.id.lineChart).data != null &&
            (find<LineChart>(R.id.lineChart).data as LineData).dataSetCount > 0
        ) {
            val set1 = (find<LineChart>(R.id.lineChart).data as
                    LineData).getDataSetByIndex(0) as LineDataSet
            set1.values = lineEntry
            (find<LineChart>(R.id.lineChart).data as LineData).notifyDataChanged()
            find<LineChart>(R.id.lineChart).notifyDataSetChanged()
            find<LineChart>(R.id.lineChart).invalidate()
        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(lineEntry, "")
            // A cubic bezier line with filled area underneath and no point circles or value
            // labels.
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            set1.color = ColorTemplate.rgb("#3990FA")
            set1.setCircleColor(ColorTemplate.rgb("#477ED1"))
            set1.lineWidth = 2f
            set1.circleRadius = 2f
            set1.valueTextSize = 9f
            set1.setDrawValues(false)
            set1.setDrawFilled(true)//是否填充颜色
            set1.setDrawCircleHole(false)//是否是空心圆
            set1.setDrawCircles(false)//是否显示折线上的点
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.fillColor = ColorTemplate.rgb("#903990FA")

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the datasets
            // create a data object with the datasets
            val data = LineData(dataSets)
            find<LineChart>(R.id.lineChart).data = data
            find<LineChart>(R.id.lineChart).invalidate()
        }

        // The formatter is set after both branches so each response's keyMap replaces the previous
        // one. Positions with no key get an empty label; e.g. keyMap {0f:"A", 1f:"B"} labels 0 as
        // "A" and 0.5 as "".
        find<LineChart>(R.id.lineChart).xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (keyMap[value] == null) "" else keyMap[value]!!
            }
        }
    }

    //刷新饼图数据
    private lateinit var rightBrandAdapter: RightBrandAdapter
    /**
     * Builds a new dataset on each call, colors its slices from a fixed ten-color list that the
     * library cycles past ten slices, clears any earlier highlight and hides the legend. The tap
     * listener uses h.x as an index into pieEntrys, e.g. slice 2 reads pieEntrys[2].label. It then
     * shows the total of whichever goods item has a matching goods_name.
     */
    private fun setGoodsPieChart(
        goods_array: List<GoodsArray>,
        pieEntrys: ArrayList<PieEntry>,
        total: String,
        name: String
    ) {
        val pieDataSet = PieDataSet(pieEntrys, "")//修改饼状图的颜色
        pieDataSet.sliceSpace = 0f

        pieDataSet.selectionShift = 3f

        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#7487EA"))
        colors.add(Color.parseColor("#FF8E1B"))
        colors.add(Color.parseColor("#F44472"))
        colors.add(Color.parseColor("#15C3BD"))
        colors.add(Color.parseColor("#C943FA"))
        colors.add(Color.parseColor("#FFDA44"))
        colors.add(Color.parseColor("#00FF00"))
        colors.add(Color.parseColor("#29CC7A"))
        colors.add(Color.parseColor("#0000FF"))
        colors.add(Color.parseColor("#C0C0C0"))
        pieDataSet.colors = colors
        pieDataSet.setDrawValues(false)
        val pieData = PieData(pieDataSet)
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(Color.WHITE)
        find<PieChart>(R.id.goodspieChart).data = pieData
        find<PieChart>(R.id.goodspieChart).highlightValues(null)
        find<PieChart>(R.id.goodspieChart).centerText = generateText(total, name)
        find<PieChart>(R.id.goodspieChart).legend.isEnabled = false
        find<PieChart>(R.id.goodspieChart).invalidate()

        // Registering here replaces the null listener set in initGoodsPieChart, and each call
        // replaces the listener from the call before it.
        find<PieChart>(R.id.goodspieChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                Log.e(e!!.data.toString() + "")
                goods_array.forEach {
                    if (it.goods_name == pieEntrys[h!!.x.toInt()].label) {
                        // An empty goods_name only matches an empty slice label, and in that case
                        // the text uses name instead, as onEchart does for the first item.
                        if (it.goods_name.isEmpty()) {
                            find<PieChart>(R.id.goodspieChart).centerText =
                                generateText(it.total.toString(), it.name)
                            find<PieChart>(R.id.goodspieChart).invalidate()
                        } else {
                            find<PieChart>(R.id.goodspieChart).centerText =
                                generateText(it.total.toString(), it.goods_name)
                            find<PieChart>(R.id.goodspieChart).invalidate()
                        }

                    }
                }
            }

            override fun onNothingSelected() {

            }
        })
    }
    //刷新饼图数据
    private lateinit var rightScenesAdapter: RightScenesAdapter
    private lateinit var monitorListDetailAdapter: MonitorListDetailAdapter

    /**
     * Same flow as setGoodsPieChart for the media ring, except that a tapped slice is matched
     * against each item's name.
     */
    private fun setPieChart(
        media_array: List<MonitorMediaArray>,
        pieEntrys: ArrayList<PieEntry>,
        total: String,
        name: String
    ) {
        val pieDataSet = PieDataSet(pieEntrys, "")//修改饼状图的颜色
        pieDataSet.sliceSpace = 0f

        pieDataSet.selectionShift = 3f

        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#7487EA"))
        colors.add(Color.parseColor("#FF8E1B"))
        colors.add(Color.parseColor("#F44472"))
        colors.add(Color.parseColor("#15C3BD"))
        colors.add(Color.parseColor("#C943FA"))
        colors.add(Color.parseColor("#FFDA44"))
        colors.add(Color.parseColor("#00FF00"))
        colors.add(Color.parseColor("#29CC7A"))
        colors.add(Color.parseColor("#0000FF"))
        colors.add(Color.parseColor("#C0C0C0"))
        pieDataSet.colors = colors
        pieDataSet.setDrawValues(false)
        val pieData = PieData(pieDataSet)
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(Color.WHITE)
        find<PieChart>(R.id.pieChart).data = pieData
        find<PieChart>(R.id.pieChart).highlightValues(null)
        find<PieChart>(R.id.pieChart).centerText = generateText(total, name)
        find<PieChart>(R.id.pieChart).legend.isEnabled = false
        find<PieChart>(R.id.pieChart).invalidate()
        find<PieChart>(R.id.pieChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                Log.e(e.toString() + "")
                media_array.forEach {
                    // If several items share the slice label, each match rewrites the center text,
                    // and the last one in media_array is what stays.
                    if (it.name == pieEntrys[h!!.x.toInt()].label) {
                        find<PieChart>(R.id.pieChart).centerText =
                            generateText(it.total.toString(), it.name)
                        find<PieChart>(R.id.pieChart).invalidate()
                    }
                }
            }

            override fun onNothingSelected() {}
        })
    }

    /**
     * Builds the two-line ring center text. For example, ("350", "Video") gives "350\nVideo", with
     * "350" drawn at 1.7 times size and "\nVideo" in normal style and gray.
     */
    fun generateText(number: String, tag: String): SpannableString {
        val spannableString = SpannableString("${number}\n${tag}")
        spannableString.setSpan(
            RelativeSizeSpan(1.7f), 0, number.length,
            0
        )
        spannableString.setSpan(StyleSpan(Typeface.NORMAL), number.length, spannableString.length, 0);
        spannableString.setSpan(ForegroundColorSpan(Color.GRAY), number.length, spannableString.length, 0);
        return spannableString
    }

    /**
     * On a failed request all three charts switch from the loading placeholder to the no-data
     * text, while the counters and the region list are left as they are.
     */
    override fun onFailed(error: String) {
        find<LineChart>(R.id.lineChart).setNoDataText("暂无数据")
        find<LineChart>(R.id.lineChart).invalidate()
        find<PieChart>(R.id.goodspieChart).setNoDataText("暂无数据")
        find<PieChart>(R.id.goodspieChart).invalidate()
        find<PieChart>(R.id.pieChart).setNoDataText("暂无数据")
        find<PieChart>(R.id.pieChart).invalidate()
        hideLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monitor_list_detail
    }

    /**
     * Dialog clicks are ignored on this screen.
     */
    override fun onAnyDialogClick(type: String, data: Any, position: Int) {

    }

    /**
     * Created only when a tap on the list link fails the access check, and reused for later taps.
     */
    private val vipDialog: VipDialog by lazy { VipDialog(this) }

}
