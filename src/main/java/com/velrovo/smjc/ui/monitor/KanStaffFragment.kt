/*
 * The fragment shows one monitoring user's statistics: today and all-time image and video counts,
 * a line chart, and a donut chart with a total in its centre. init styles both charts and wires
 * pull-to-refresh. initData, onResume, refresh, onLogin and upload events all call
 * mPresenter.getKStaffInfo(), which reports back through onSuccess or onFailed. onSuccess fills
 * the counters, then either draws the charts or swaps the chart area for an empty layout through
 * viewReplacer. Two badges, tv_num and tv_upload_num, come from local data for the cached
 * "user_id" and are recounted by onResume and num(), which EventBus subscribers trigger.
 */
package com.velrovo.smjc.ui.monitor

import android.Manifest
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.UploadEvent
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.KStaffInfoModel
import com.velrovo.smjc.presenter.issue.KanStaffPresenter
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.activity.issue.KChartFilterActivity
import com.velrovo.smjc.ui.monitor.activity.KSMonitorDraftActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ButtonDelayUtil
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.issue.KanStaffView
import com.ethanhua.skeleton.ViewReplacer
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
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xxmassdeveloper.mpchartexample.custom.MyMarkerView

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class KanStaffFragment : BaseFragment<KanStaffView, KanStaffPresenter>(), KanStaffView {
    /**
     * Created in initPieChart and dereferenced with !! on a camera click, so init must have run
     * before that click.
     */
    private var tipDialog: PermissionTipDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_kan_staff

    override fun createPresenter(): KanStaffPresenter = KanStaffPresenter()

    /**
     * A pull refresh only re-requests the stats; the spinner is stopped in onSuccess or onFailed,
     * whichever the presenter calls.
     */
    override fun init() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            mPresenter.getKStaffInfo()

        }
        initLineChart()
        initPieChart()
    }

    /**
     * First stats load; onResume requests the stats again whenever a user id is cached.
     */
    override fun initData() {
        mPresenter.getKStaffInfo()
    }

    /**
     * Does nothing at all when no "user_id" is cached. The cached object is cast to Int, so any
     * other stored type throws ClassCastException here.
     */
    override fun onResume() {
        super.onResume()
        if (ACache.get(requireContext()).getAsObject("user_id")!=null)
        {
            // The where() arguments are ANDed: type 1, a non-empty main file path, latitude not
            // 0.0, and non-empty address, region and station. Only the OperatorGroup ORs its own
            // two type_visible tests, so a row passes when that column is null or empty.
            SQLite.select().from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        ACache.get(requireContext()).getAsObject("user_id") as Int
                    ), MonitorModel_Table.monitor_type.`is`(1),
                    MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.capture_lat.isNot(0.0),MonitorModel_Table.capture_address.isNot(""),MonitorModel_Table.capture_region_name.isNot(""),MonitorModel_Table.monitor_station.isNot(""),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false)
                .async()
                .queryListResultCallback { transaction, tResult ->
                    view?.findViewById<TextView>(R.id.tv_num)?.setText(tResult.size.toString()+"")
                    // The callback runs after the async query and reaches the view through view?,
                    // so it is skipped if the view is already gone. For example, 0 rows hides the
                    // badge while keeping its space (INVISIBLE); 3 rows shows "3".
                    view?.findViewById<TextView>(R.id.tv_num)?.visibility =if ( tResult.size==0) View.INVISIBLE else View.VISIBLE }
                .execute()

            // Unlike the query above, this count is taken on the calling thread, and the badge is
            // hidden when it is 0.
            val  sum= DataArrangement.getUploadingNum(ACache.get(requireContext()).getAsObject("user_id") as Int)
            requireView().findViewById<TextView>(R.id.tv_upload_num).setText(sum.toString())
            requireView().findViewById<TextView>(R.id.tv_upload_num).visibility =if (sum==0) View.INVISIBLE else View.VISIBLE
            // Stats are reloaded only inside the user-id check, so without a cached user the
            // reload comes only from initData or a refresh.
            mPresenter.getKStaffInfo()
        }

    }

    /**
     * Both steps check the view first, because a failure can arrive after the view is destroyed.
     * finishRefresh(false) ends the spinner as unsuccessful.
     */
    override fun onFailed(error: String) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
        if (view != null) myToast(error)
    }

    /**
     * 初始化折线图
     */
    private fun initLineChart() {
        // Every call looks the chart up again with findViewById. The setNoDataText("") at the end
        // of this method runs later and replaces this text, so an empty chart shows no message.
        requireView().findViewById<LineChart>(R.id.lineChart).setNoDataText("暂无数据")
        requireView().findViewById<LineChart>(R.id.lineChart).setNoDataTextColor(Color.parseColor("#999999"))
        // Null listeners mean taps only drive highlighting and the marker below.
        requireView().findViewById<LineChart>(R.id.lineChart).setOnChartGestureListener(null)
        requireView().findViewById<LineChart>(R.id.lineChart).setOnChartValueSelectedListener(null)
        // 背景
        requireView().findViewById<LineChart>(R.id.lineChart).setDrawGridBackground(false)
        // 描述
        requireView().findViewById<LineChart>(R.id.lineChart).description.isEnabled = false
        // 启用触摸
        requireView().findViewById<LineChart>(R.id.lineChart).isTouchEnabled = true
        // 放大和缩小
        requireView().findViewById<LineChart>(R.id.lineChart).setScaleEnabled(true)
        // 禁用拖动手势
        requireView().findViewById<LineChart>(R.id.lineChart).isDragEnabled = false
        // 设置X轴和Y轴的动画效果
        requireView().findViewById<LineChart>(R.id.lineChart).animateX(2500)
        // Both 2500 ms animations play when the chart first draws.
        requireView().findViewById<LineChart>(R.id.lineChart).animateY(2500)
        // 设置是否显示左右轴
        requireView().findViewById<LineChart>(R.id.lineChart).axisLeft.isEnabled=true
        requireView().findViewById<LineChart>(R.id.lineChart).axisRight.isEnabled=false
        // The marker is shown for a highlighted entry and needs the chart reference set on it
        // before being assigned.
        val mv = MyMarkerView(mContext, R.layout.custom_marker_view)

        // set the marker to the chart
        mv.setChartView(requireView().findViewById<LineChart>(R.id.lineChart))

        requireView().findViewById<LineChart>(R.id.lineChart).marker = mv

        // 左轴
        requireView().findViewById<LineChart>(R.id.lineChart).axisLeft.apply {
            textSize = 10f
            textColor = Color.parseColor("#333333")
            // With a minimum of -2, the curve sits above the bottom edge. The fill formatter in
            // setLineChart fills down to this value, so the shaded area reaches -2 rather than 0.
            axisMinimum = -2f
            axisLineColor = ColorTemplate.rgb("#cccccc")
            setDrawLabels(true)
            enableGridDashedLine(10f, 10f, 0f)
            setDrawZeroLine(false)
            setDrawAxisLine(false)
            // 左Y轴是否可见
            isEnabled = true
        }
        // X轴
        requireView().findViewById<LineChart>(R.id.lineChart).xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 10f
            textColor = Color.parseColor("#333333")
            // X values are entry indexes starting at 0, so 0 puts the first point on the left
            // edge.
            axisMinimum = 0f
            axisLineColor = ColorTemplate.rgb("#cccccc")
            // Keeps the first and last labels inside the chart width; the slight rotation helps
            // longer labels fit.
            setAvoidFirstLastClipping(true)
            labelRotationAngle = 10f
            // X轴显示的刻度总数
             labelCount = 6
            // 是否绘制网格行，默认为true
            setDrawGridLines(false)
            // 是否绘制坐标轴线
            setDrawAxisLine(false)
        }

        // 图例
        val lageng = requireView().findViewById<LineChart>(R.id.lineChart).legend
        // With form NONE and an empty dataset label, the legend draws nothing visible.
        lageng.form = Legend.LegendForm.NONE
        requireView().findViewById<LineChart>(R.id.lineChart).setNoDataText("")
    }

    /**
     * 初始化饼状图
     */
    private fun initPieChart() {
        // As in the line chart, the setNoDataText("") near the end of this method wins over this
        // text.
        requireView().findViewById<PieChart>(R.id.pieChart).setNoDataText("暂无数据")
        requireView().findViewById<PieChart>(R.id.pieChart).setNoDataTextColor(Color.parseColor("#999999"))
        // 以百分比显示
        requireView().findViewById<PieChart>(R.id.pieChart).setUsePercentValues(false)
        // Slice labels are not drawn on the donut; each "name value%" label appears only in the
        // legend.
        requireView().findViewById<PieChart>(R.id.pieChart).setDrawEntryLabels(false)
        requireView().findViewById<PieChart>(R.id.pieChart).description.isEnabled = false
        requireView().findViewById<PieChart>(
            R.id.pieChart
        ).setExtraOffsets(0f, 10f, 0f, 10f)

        // 触摸转动的速度
        requireView().findViewById<PieChart>(R.id.pieChart).dragDecelerationFrictionCoef = 0.95f

        // 设置饼状图为空心
        requireView().findViewById<PieChart>(R.id.pieChart).isDrawHoleEnabled = true
        // 设置饼状图下面的部分为空心
        requireView().findViewById<PieChart>(R.id.pieChart).setDrawSlicesUnderHole(false)
        // 设置饼状图中间的圆为白色
        requireView().findViewById<PieChart>(R.id.pieChart).setHoleColor(Color.WHITE)

        //半透明圆
        requireView().findViewById<PieChart>(R.id.pieChart).setTransparentCircleColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.pieChart).setTransparentCircleAlpha(110)

        //中间空心圆半径占整个圆的百分比
        requireView().findViewById<PieChart>(R.id.pieChart).holeRadius = 60f
        requireView().findViewById<PieChart>(R.id.pieChart).setTransparentCircleRadius(61f)

        // 是否绘制饼状图中间的文字
        requireView().findViewById<PieChart>(R.id.pieChart).setDrawCenterText(true)

        // Slices start at angle 0, and touch rotation can then turn the donut.
        requireView().findViewById<PieChart>(R.id.pieChart).rotationAngle = 0f
        // 触摸旋转
        requireView().findViewById<PieChart>(R.id.pieChart).isRotationEnabled = true
        requireView().findViewById<PieChart>(R.id.pieChart).isHighlightPerTapEnabled = true
        // The Y animation with EaseInOutQuad plays on the first draw after data is set.
        requireView().findViewById<PieChart>(R.id.pieChart).animateY(1400, Easing.EaseInOutQuad)
        requireView().findViewById<PieChart>(R.id.pieChart).setOnChartValueSelectedListener(null)
        //获取此图表的图例。在初始化数据后才能修改图例
        val mLegend = requireView().findViewById<PieChart>(R.id.pieChart).legend
        // The legend is stacked vertically on the right, outside the drawing area, with word wrap
        // for long labels.
        mLegend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        mLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        mLegend.orientation = Legend.LegendOrientation.VERTICAL
        mLegend.setDrawInside(false)
        mLegend.xEntrySpace = 5f
        mLegend.yEntrySpace = 5f
        mLegend.yOffset = 0f
        mLegend.xOffset = 13f
        mLegend.setTextColor(Color.parseColor("#333333"))
        mLegend.textSize = 12f
        mLegend.form = Legend.LegendForm.CIRCLE
        mLegend.isWordWrapEnabled = true
        // 设置饼状图中文字的颜色和大小
        requireView().findViewById<PieChart>(R.id.pieChart).setEntryLabelColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.pieChart).setEntryLabelTextSize(12f)
        requireView().findViewById<PieChart>(R.id.pieChart).setNoDataText("")
        // The permission dialog is built here rather than in init, so anything using tipDialog
        // depends on initPieChart having run.
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }

    @OnClick(
        R.id.layout_camera,
        R.id.tv_monitor_list,
        R.id.iv_chart_filter,
        R.id.tv_monitor_draft,
        R.id.tv_monitor_upload,
        R.id.pc_ys
    )
    /**
     * Each id opens a screen with fixed extras. The draft screen is reused with type/status pairs
     * 1/2001 and 0/2002.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_chart_filter -> startActivity<KChartFilterActivity>("type" to 0)
            R.id.tv_monitor_list -> startActivity<KSMonitorDraftActivity>("type" to 1, "status" to 2001)
            R.id.tv_monitor_draft -> startActivity<KSMonitorDraftActivity>("type" to 0, "status" to 2002)
            // The permission request starts only when ButtonDelayUtil.isFastClick() returns true.
            // It asks for camera and fine location, and the camera opens only when the callback
            // reports 0.
            R.id.layout_camera -> if (ButtonDelayUtil.isFastClick())XXPermissionCheck.permissionsMore(
                mContext,
                tipDialog!!,
                Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION
            ) {
                if (it == 0)
                    startActivity<KanCameraActivity>("type" to 1)
            }
            R.id.tv_monitor_upload ->{
                //我的上传弹出
                startActivity<MonitorUploadActivity>("POST_TYPE" to 1022,"type" to 1)
            }
            // Opens the web view with a fixed title and a fixed page address.
            R.id.pc_ys ->{
                //PC映射
                startActivity<CommonWebViewActivity>("title" to "PC映射","url" to "https://app.example/h5/154.html" )
            }

        }
    }

    /**
     * Uses requireView(), so unlike onFailed it throws IllegalStateException if the result arrives
     * after the view is destroyed.
     */
    override fun onSuccess(data: KStaffInfoModel) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<TextView>(R.id.tv_monitor_name).setText("监测人：${data.user_name}")
        // The four counters use the same call: the full label "图片 N" or "视频 N", the number alone
        // as the text to match, the blue colour, 1.2f and 1. The pairs are today_img/today_video,
        // then all_img/all_video.
        requireView().findViewById<TextView>(R.id.tv_img_num_01).setText(TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "图片 ${data.today_img}", data.today_img.toString(), 1.2f, 1))
        requireView().findViewById<TextView>(R.id.tv_media_num_01).setText(TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "视频 ${data.today_video}", data.today_video.toString(), 1.2f, 1))
        requireView().findViewById<TextView>(R.id.tv_img_num_02).setText(TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "图片 ${data.all_img}", data.all_img.toString(), 1.2f, 1))
        requireView().findViewById<TextView>(R.id.tv_media_num_02).setText(TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "视频 ${data.all_video}", data.all_video.toString(), 1.2f, 1))
        // Charts are drawn only when the media list and both key and value lists are non-empty;
        // otherwise the whole chart area becomes the empty layout.
        if (data.media_array.isNotEmpty() && data.goods_line.key.isNotEmpty() && data.goods_line.value.isNotEmpty()) {
            // restore() brings back the chart area if an earlier empty response had replaced it.
            viewReplacer.restore()
            val list = ArrayList<Entry>()
            val keyMap = hashMapOf<Float, String>()
            // The loop runs over value.size and reads key[i] at the same index, so key must hold
            // at least as many items as value.
            for (i in 0 until data.goods_line.value.size) {
                // The x value is the index. The y value goes through toInt(), so the plotted
                // points are whole numbers.
                list.add(Entry(i.toFloat(), data.goods_line.value[i].toInt().toFloat()))
                // keyMap links each x index to its key; the axis formatter set in setLineChart
                // reads labels from it.
                keyMap[i.toFloat()] = data.goods_line.key[i]
            }
            setLineChart(list, keyMap)
            val pieEntrys = ArrayList<PieEntry>()
            data.media_array.forEach {
                // Slice size is the raw value, and the legend label adds a percent sign. For
                // example, name "A" with value 30 gives a slice of 30 labelled "A 30%".
                pieEntrys.add(PieEntry(it.value.toFloat(), "${it.name} ${it.value}%"))
            }
            setPieChart(pieEntrys, data.total.toString())
        } else {
            // The tip view is taken from the replacement layout, which must contain R.id.tv_tip.
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.getCurrentView().findViewById<TextView>(R.id.tv_tip).setText("暂无数据")
        }
    }

    /**
     * The code is ignored; any login callback just reloads the stats.
     */
    override fun onLogin(code: Int) {
        mPresenter.getKStaffInfo()
    }

    /**
     * If the chart already holds data, only the values of dataset 0 are swapped, then the LineData
     * and the chart are notified and redrawn. Otherwise a new styled dataset is built. Either way
     * the axis formatter is replaced afterwards, so labels come from the current keyMap.
     */
    private fun setLineChart(lineEntry: List<Entry>, keyMap: HashMap<Float, String>) {
        val lineDataSet: LineDataSet
        if (requireView().findViewById<LineChart>(R.id.lineChart).data != null && requireView().findViewById<LineChart>(
                R.id.lineChart
            ).data.dataSetCount > 0
        ) {
            // The cast holds because this method is what sets the chart data, and it always puts a
            // LineDataSet at index 0.
            lineDataSet = requireView().findViewById<LineChart>(R.id.lineChart).data.getDataSetByIndex(0) as LineDataSet
            lineDataSet.values = lineEntry
            (requireView().findViewById<LineChart>(R.id.lineChart).data as LineData).notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.lineChart).notifyDataSetChanged()
            requireView().findViewById<LineChart>(R.id.lineChart).invalidate()
        } else {
            lineDataSet = LineDataSet(lineEntry, "")
            // CUBIC_BEZIER smooths the curve between points. Circles and values are turned off
            // below, so only the line and its fill show.
            lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

            // 用y轴的集合来设置参数
            lineDataSet.color = ColorTemplate.rgb("#3990FA") // 颜色
            lineDataSet.setCircleColor(ColorTemplate.rgb("#477ED1"))
            // 线宽
            lineDataSet.lineWidth = 2f
            lineDataSet.circleRadius = 2f
            //字体大小
            lineDataSet.valueTextSize = 9f

            // 不显示数值
            lineDataSet.setDrawValues(false)
            // 填充折线下方区域
            lineDataSet.setDrawFilled(true)
            //不显示节点
            lineDataSet.setDrawCircleHole(false)

            lineDataSet.setDrawCircles(false)
            //图例线宽
            lineDataSet.formLineWidth = 1f
            lineDataSet.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            lineDataSet.formSize = 15f
            //填充颜色
            lineDataSet.fillColor = ColorTemplate.rgb("#903990FA")

            lineDataSet.setDrawFilled(true)
            // 填充到左轴最小值
            lineDataSet.fillFormatter =
                IFillFormatter { dataSet, dataProvider -> requireView().findViewById<LineChart>(R.id.lineChart).axisLeft.axisMinimum }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(lineDataSet)
            //创建LineData对象 属于LineChart折线图的数据集合
            val data = LineData(dataSets)
            // 添加到图表中
            requireView().findViewById<LineChart>(R.id.lineChart).data = data
            requireView().findViewById<LineChart>(R.id.lineChart).invalidate()
        }
        // Labels are looked up by exact float key, so only whole index positions get text; any
        // other position, or a missing key, gives "". A key such as "wxyz-05-18" becomes
        // "wxyz.05.18", then "05.18" after dropping 5 characters, then "5.18" after removing one
        // leading zero. Keys must have at least 5 characters for substring(5).
        requireView().findViewById<LineChart>(R.id.lineChart).xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = if (keyMap[value] == null) "" else keyMap[value]?.replace(
                "-",
                "."
            )?.substring(5, keyMap[value]!!.length).toString().let {
                if (it.startsWith("0")) it.substring(1, it.length) else it
            }
        }
    }

    /**
     * Unlike the line chart, a new dataset replaces the old data on every call.
     */
    private fun setPieChart(pieEntrys: List<PieEntry>, total: String) {
        val pieDataSet = PieDataSet(pieEntrys, "")
        //设置饼块之间的间隔
        pieDataSet.sliceSpace = 0f
        //饼图被选中的区域突出距离
        pieDataSet.selectionShift = 3f
        // There are 5 colours, and the library cycles through them by index, so a sixth slice
        // takes the first colour again.
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#5c73e6"))
        colors.add(Color.parseColor("#ff8e1b"))
        colors.add(Color.parseColor("#ea534a"))
        colors.add(Color.parseColor("#3dcc85"))
        colors.add(Color.parseColor("#6b55dc"))
        pieDataSet.colors = colors
        pieDataSet.setDrawValues(false)
        val pieData = PieData(pieDataSet)
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.pieChart).data = pieData
        // undo all highlights
        requireView().findViewById<PieChart>(R.id.pieChart).highlightValues(null)
        requireView().findViewById<PieChart>(R.id.pieChart).centerText = generateText(total)
        requireView().findViewById<PieChart>(R.id.pieChart).invalidate()
    }

    /**
     * Builds "total" plus a newline and a fixed caption. For total "12", characters 0 to 2 are
     * scaled 1.7x, and the rest, including the newline, is gray and normal style.
     */
    private fun generateText(text: String): SpannableString? {
        val spannableString = SpannableString("$text\n监播数量")
        spannableString.setSpan(RelativeSizeSpan(1.7f), 0, text.length, 0)
        spannableString.setSpan(StyleSpan(Typeface.NORMAL), text.length, spannableString.length, 0)
        spannableString.setSpan(ForegroundColorSpan(Color.GRAY), text.length, spannableString.length, 0)

        return spannableString
    }


    /**
     * Built on first use, which is in onSuccess, from the layout_chart view. It therefore needs
     * the fragment view to exist at that moment.
     */
    private val viewReplacer by lazy {
        ViewReplacer(
            requireView().findViewById(R.id.layout_chart)
        )
    }

    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        // Event code MONITOR_CAMERA only recounts the local badges and does not reload the stats.
        if (event.eventCode==BaseEvent.MONITOR_CAMERA)
        {  num()
        }

    }

   /**
    * Type 1 reloads the server stats, type 10032 only recounts the local badges, and any other
    * type is ignored.
    */
   @Subscribe
    fun onUploadSuccessEvent(event: UploadEvent) {
        if (event.type==1)
        {  mPresenter.getKStaffInfo()
        }else if (event.type==10032)
        {
            num()
        }

    }

    /**
     * Repeats the badge part of onResume without reloading the stats, and does nothing when no
     * user id is cached.
     */
    fun num()
    {
        if (ACache.get(requireContext()).getAsObject("user_id") != null) {
            // Same count as in onResume, with the same address, region and station checks.
            SQLite.select().from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        ACache.get(requireContext()).getAsObject("user_id") as Int
                    ), MonitorModel_Table.monitor_type.`is`(1),
                    MonitorModel_Table.main_file_path.isNot(""), MonitorModel_Table.capture_lat.isNot(0.0),MonitorModel_Table.capture_address.isNot(""),MonitorModel_Table.capture_region_name.isNot(""),MonitorModel_Table.monitor_station.isNot(""),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
                )
                .orderBy(MonitorModel_Table.id, false)
                .async()
                .queryListResultCallback { transaction, tResult -> view?.findViewById<TextView>(R.id.tv_num)?.setText(tResult.size.toString()+"")

                    view?.findViewById<TextView>(R.id.tv_num)?.visibility =if ( tResult.size==0) View.INVISIBLE else View.VISIBLE }
                .execute()

            // This runs synchronously and uses requireView(), so an event that arrives while the
            // fragment has no view throws here.
            val  sum= DataArrangement.getUploadingNum( ACache.get(requireContext()).getAsObject("user_id") as Int)
            requireView().findViewById<TextView>(R.id.tv_upload_num).setText(sum.toString())
            requireView().findViewById<TextView>(R.id.tv_upload_num).visibility =if (sum==0) View.INVISIBLE else View.VISIBLE
        }
    }

}
