/*
 * Drives a dashboard screen with a grid of tool shortcuts, a storage-usage card, image and video
 * counts, a line chart and a pie chart. init wires pull-to-refresh, the tool grid and both charts,
 * then shows placeholder values. Every load goes through mPresenter.getKManagerInfo, and its
 * result arrives in onSuccess or onFailed. onSuccess stores the model in mData and derives isBind,
 * isOutMax and storeId. The tool grid and onClick read those fields to choose which activity to
 * open. Pull-to-refresh, onLogin and the two EventBus subscribers all request the same data again.
 */
package com.velrovo.smjc.ui.monitor

import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.UploadEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.HomeToolsModel
import com.velrovo.smjc.model.response.KManagerInfoModel
import com.velrovo.smjc.presenter.issue.KanManagerPresenter
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.activity.expansion.ExpansionServiceActivity
import com.velrovo.smjc.ui.activity.issue.KChartFilterActivity
import com.velrovo.smjc.ui.activity.issue.KCompanyBindActivity
import com.velrovo.smjc.ui.activity.issue.KCompanySearchActivity
import com.velrovo.smjc.ui.activity.issue.KMonitorActivity
import com.velrovo.smjc.ui.activity.issue.KZMediaParamListActivity
import com.velrovo.smjc.ui.activity.issue.KZMemberManageActivity
import com.velrovo.smjc.ui.activity.issue.KZMonitorPackageActivity
import com.velrovo.smjc.ui.activity.issue.KZPackagePackActivity
import com.velrovo.smjc.ui.activity.issue.CompanyCodeManagerActivity
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.ui.activity.signature.SignatureActivity
import com.velrovo.smjc.ui.monitor.adapter.KanManagerAdapter
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.view.issue.KanManagerView
import com.ethanhua.skeleton.ViewReplacer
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

import kotlinx.android.synthetic.main.fragment_kan_manager.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

/**
 * Acts as both the fragment and the KanManagerView callback target, so the presenter reports
 * results back into this class.
 */
class KanManagerFragment : BaseFragment<KanManagerView, KanManagerPresenter>(), KanManagerView {

    /**
     * Created on first use around layout_chart, so the chart area can be swapped for an empty-list
     * layout and restored later.
     */
    private val viewReplacer by lazy { ViewReplacer(layout_chart) }
    /**
     * The titles here must match the string branches in the tool click handler exactly, because
     * the handler dispatches on title and not on position.
     */
    private val toolList by lazy {
        arrayListOf(
            HomeToolsModel("监播列表", R.drawable.ic_manger_tool_01),
            HomeToolsModel("定制任务", R.drawable.ic_manger_tool_04),
            HomeToolsModel("上刊人员", R.drawable.ic_manger_tool_05),
            HomeToolsModel("上下刊报告", R.drawable.ic_manger_tool_02),
            HomeToolsModel("十目签章", R.drawable.ic_manger_tool_07),
            HomeToolsModel("企业码管理", R.drawable.ic_manger_tool_08),
            HomeToolsModel("媒体设置", R.drawable.ic_manger_tool_03),
            HomeToolsModel("订单", R.drawable.ic_dd)
        )
    }
    private val toolAdapter by lazy { KanManagerAdapter(2) }

    /**
     * True once the used storage reaches or passes the maximum. It is set only while a store is
     * bound, so its last value can carry over after unbinding.
     */
    var isOutMax = false
    private var storeId = 0
    /**
     * Starts true and is recomputed on each successful load from store_id > 0. Until the first
     * response arrives, the bound-only paths treat the user as bound.
     */
    private var isBind = true
    /**
     * Holds a default model until the first onSuccess, so onClick reads empty store fields if
     * tapped before data loads.
     */
    var mData = KManagerInfoModel()

    override fun createPresenter(): KanManagerPresenter {
        return KanManagerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kan_manager
    }


    /**
     * Builds the static UI only, leaving the network request to initData; setDefaultDisplay runs
     * last so the card shows placeholders until a response comes.
     */
    override fun init() {
        refreshLayout.setOnRefreshListener { mPresenter.getKManagerInfo() }
        initAdapter()
        initLineChart()
        initPieChart()
        setDefaultDisplay()
    }

    /**
     * Resets the header card to the unbound state; onSuccess calls it again whenever the response
     * has no store_id above zero.
     */
    private fun setDefaultDisplay() {
        iv_advert.setImageResource(R.drawable.ic_kan_default)
        tv_company_name.text = "点击创建企业/监管机构"
        tv_expansion_num.text = "1G"
        progressBar.progress = 0
        progressBar.progressDrawable = myContext?.resources?.getDrawable(R.drawable.shape_progress_bg_kan1, null)
        // The expand button stays disabled while unbound and is enabled only in the bound branch
        // of onSuccess.
        tv_expansion.isEnabled = false
        tv_time_end.visibility = View.INVISIBLE
        tv_img_num_01.text = "图片  --"
        tv_img_num_02.text = "图片  --"
        tv_media_num_01.text = "视频  --"
        tv_media_num_02.text = "视频  --"
    }

    private fun initAdapter() {
        // A four-column grid, so the eight tools lay out as two rows.
        rlv_tools.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        rlv_tools.adapter = toolAdapter
        toolAdapter.setData(toolList)
        toolAdapter.setOnItemClickListener(object : OnItemClickListener<HomeToolsModel> {
            override fun onItemClick(view: View, item: HomeToolsModel?, position: Int) {
                // Each bound-only entry passes the current isBind flag and the launch block to
                // CommonUtil.isBind, which decides what happens. The report, signature and order
                // entries launch directly with no such check.
                when (item?.title) {
                    "监播列表" -> {
                        CommonUtil.isBind(context!!, isBind) {
                            startActivity<KZMonitorPackageActivity>(
                                Pair("isOutMax", isOutMax)
                            )
                        }
                    }
                    "定制任务" -> {
                        // Custom tasks are refused with a toast when storage is full; the monitor
                        // list instead receives isOutMax as an extra and opens regardless.
                        CommonUtil.isBind(context!!, isBind) {
                            if (!isOutMax) {
                                startActivity<KZPackagePackActivity>()
                            } else {
                                Toast.makeText(requireActivity(), "容量已满，请先扩容", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    "上刊人员" -> {
                        CommonUtil.isBind(context!!, isBind) {
                            startActivity<KZMemberManageActivity>()
                        }
                    }
                    "上下刊报告" -> {
                        // Opens the same list activity as the order entry but with type 1 and an
                        // extra scroll flag, whereas the order entry passes type 0.
                        startActivity<OrderReportListActivity>(Pair("type", 1), Pair("mainType", 3), Pair("scroll", 1))
                    }
                    "十目签章" -> {
                        startActivity<SignatureActivity>()
                    }
                    "企业码管理" -> {
                        CommonUtil.isBind(context!!, isBind) {
                            startActivity<CompanyCodeManagerActivity>()
                        }
                    }
                    "媒体设置" -> {
                        CommonUtil.isBind(context!!, isBind) {
                            startActivity<KZMediaParamListActivity>()
                        }
                    }
                    "订单" -> {
                        startActivity<OrderReportListActivity>(Pair("type", 0), Pair("mainType", 3))
                    }
                }
            }
        })
    }


    /**
     * The chart is display-only because touch is disabled, so the scale, drag and listener
     * settings below have no user-facing effect.
     */
    private fun initLineChart() {
        lineChart.setNoDataText("暂无数据")
        lineChart.setNoDataTextColor(Color.parseColor("#999999"))
        lineChart.onChartGestureListener = null
        lineChart.setOnChartValueSelectedListener(null)
        lineChart.setDrawGridBackground(false)
        lineChart.description.isEnabled = false
        lineChart.setTouchEnabled(false)
        lineChart.setScaleEnabled(true)
        lineChart.isDragEnabled = false
        lineChart.animateX(2500)
        lineChart.animateY(2500)
        lineChart.axisLeft.isEnabled = true
        lineChart.axisRight.isEnabled = false
        val leftAxis: YAxis = lineChart.axisLeft
        leftAxis.textSize = 10f
        leftAxis.textColor = Color.parseColor("#333333")
        // The left axis starts at -2 so a zero-valued point sits above the bottom edge instead of
        // on it; its labels and axis line are hidden, leaving only dashed grid lines.
        leftAxis.axisMinimum = -2f
        leftAxis.axisLineColor = ColorTemplate.rgb("#cccccc")
        leftAxis.setDrawLabels(false)
        leftAxis?.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setDrawZeroLine(false)
        leftAxis.setDrawAxisLine(false)
        val xAxis: XAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 10f
        xAxis.textColor = Color.parseColor("#333333")
        // X values are entry indexes starting at 0, which matches the index-based entries built in
        // onSuccess.
        xAxis.axisMinimum = 0f
        xAxis.axisLineColor = ColorTemplate.rgb("#cccccc")
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setLabelCount(6)
        xAxis.setLabelRotationAngle(0f)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        val legend: Legend = lineChart.legend
        legend.form = Legend.LegendForm.NONE
    }

    /**
     * Sets up a donut chart whose centre text is filled later by setPieChart; the legend sits
     * outside on the right, stacked vertically.
     */
    private fun initPieChart() {
        pieChart.setNoDataText("暂无数据")
        pieChart.setNoDataTextColor(Color.parseColor("#999999"))
        pieChart.setUsePercentValues(false)
        pieChart.setDrawEntryLabels(false)
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f)
        pieChart.dragDecelerationFrictionCoef = 0.95f
        pieChart.isDrawHoleEnabled = true
        pieChart.setDrawSlicesUnderHole(false)
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        // The transparent ring is one unit wider than the hole, giving a thin white border around
        // the hole.
        pieChart.holeRadius = 60f
        pieChart.transparentCircleRadius = 61f
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 0f
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true
        pieChart.animateY(1400, Easing.EaseInOutQuad)

        pieChart.setOnChartValueSelectedListener(null)
        val legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.xEntrySpace = 5f
        legend.yEntrySpace = 5f
        legend.yOffset = 0f
        legend.xOffset = 13f
        legend.textColor = Color.parseColor("#333333")
        legend.textSize = 12f
        legend.form = Legend.LegendForm.CIRCLE
        legend.isWordWrapEnabled = true
        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE)
        pieChart.setEntryLabelTextSize(12f)
    }

    /**
     * Issues the first load; later loads come from pull-to-refresh, onLogin and the event
     * subscribers.
     */
    override fun initData() {
        mPresenter.getKManagerInfo()
    }


    /**
     * Handles a loaded model in three stages: the disabled-store overlay, the header and count
     * card, and then the charts.
     */
    override fun onSuccess(data: KManagerInfoModel) {
        mData = data
        refreshLayout.finishRefresh()
        // Status 2 shows a covering layer. Its empty click listener makes the layer clickable, so
        // it consumes taps instead of letting them reach views underneath.
        if (data.store_info.status == 2) {
            fllaout_cant.visibility = View.VISIBLE
            fllaout_cant.setOnClickListener {
            }
            tv_content.text = SpanUtils()
                .append("您的企业已被禁用，如有疑问请\n联系客服：")
                .append("400-555-0100").setForegroundColor(Color.parseColor("#3990FA"))
                .create()
            tv_content.setOnClickListener {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4005550100"))
                startActivity(intent)
            }
        } else fllaout_cant.visibility = View.GONE

        // A store_id of 0 or below means no company is bound, and every bound-only path keys off
        // this flag.
        isBind = data.store_info.store_id > 0
        if (isBind) {
            isOutMax = data.store_info.exists_total >= data.store_info.max_total
            storeId = data.store_info.store_id
            tv_company_name.text = data.store_info.store_name
            // The logo is loaded either way; only the fallback image differs, depending on whether
            // wfenter_code is present.
            if (data.store_info.wfenter_code.isNullOrEmpty()) {
                ImageManager.loadImage(requireContext(), data.store_info.store_logo, iv_advert, RequestOptions.circleCropTransform(), 0f, 0f, R.drawable.ic_kan_default)
            } else {
                ImageManager.loadImage(requireContext(), data.store_info.store_logo, iv_advert, RequestOptions.circleCropTransform(), 0f, 0f, R.drawable.jigou)
            }
            tv_expansion_num.text = "${data.store_info.exists_total}G/${data.store_info.max_total}G"
            // For example, exists_total 0.5 and max_total 2 give 0.5 * 100 / 2 = 25, and toInt
            // truncates any fraction.
            progressBar.progress = (data.store_info.exists_total * 100 / data.store_info.max_total).toInt()
            // Picks the bar colour: kan3 when nothing is left, kan2 when at most 100 of the 1/1024
            // sub-units remain (for example max 2 and used 1.95 leaves 51.2), and kan1 otherwise.
            progressBar.progressDrawable = myContext?.resources?.getDrawable(
                when {
                    data.store_info.max_total - data.store_info.exists_total <= 0.0 -> R.drawable.shape_progress_bg_kan3
                    else ->
                        if (data.store_info.max_total * 1024 - data.store_info.exists_total * 1024 <= 100.0) R.drawable.shape_progress_bg_kan2
                        else R.drawable.shape_progress_bg_kan1
                }
                , null
            )
            tv_expansion.isEnabled = true
            // The number in each label is passed as the search text, so TextColorUtil can style
            // that part of the "图片  N" or "视频  N" string.
            tv_img_num_01.text = TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "图片  " + data.today_img, data.today_img.toString(), 1.2f, 1)
            tv_media_num_01.text = TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "视频  " + data.today_video, data.today_video.toString(), 1.2f, 1)
            tv_img_num_02.text = TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "图片  " + data.all_img, data.all_img.toString(), 1.2f, 1)
            tv_media_num_02.text = TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), "视频  " + data.all_video, data.all_video.toString(), 1.2f, 1)
        } else {
            setDefaultDisplay()
        }
        // Charts are drawn only when bound and when the key list, value list and media array are
        // all non-empty; otherwise the chart area is swapped for the empty layout.
        if (isBind && data.goods_line.key.isNotEmpty() && data.goods_line.value.isNotEmpty() && data.media_array.isNotEmpty()) {
            // Puts the original chart view back in case an earlier load had replaced it with the
            // empty layout.
            viewReplacer.restore()
            val list = arrayListOf<Entry>()
            val map = hashMapOf<Float, String>()
            // Each value becomes a point at x = its index, and the key at the same index is stored
            // for the axis formatter, so key needs at least as many entries as value.
            data.goods_line.value.forEachIndexed { index, i ->
                list.add(Entry(index.toFloat(), i.toFloat()))
                map[index.toFloat()] = data.goods_line.key[index]
            }
            setLineChart(list, map)

            val dList = arrayListOf<PieEntry>()
            // Slice size is the raw value, and the legend label appends that value with a percent
            // sign. The index is not used.
            data.media_array.forEachIndexed { index, media ->
                dList.add(PieEntry(media.value.toFloat(), "${media.name} ${media.value}%"))
            }
            setPieChart(dList, "${data.total}")

        } else {
            // The empty layout must contain a tv_tip TextView, because its text is set on the
            // replaced view right after.
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView
                .findViewById<TextView>(R.id.tv_tip).text = "暂无数据"
        }
    }

    /**
     * Stops the refresh spinner so a failed pull-to-refresh does not hang, then shows the error
     * text.
     */
    override fun onFailed(error: String) {
        refreshLayout.finishRefresh()
        myToast(error)
    }

    /**
     * A login callback simply reloads the dashboard data.
     */
    override fun onLogin(code: Int) {
        mPresenter.getKManagerInfo()
    }

    /**
     * Shared click handler bound by ButterKnife to the listed view ids.
     */
    @OnClick(R.id.layout_monitor_info, R.id.layout_chart, R.id.pc_ys, R.id.tv_expansion, R.id.iv_head, R.id.tv_company_name)
    fun onClick(view: View) {
        when (view.id) {
            // Uses the bind screen when no wfenter_code is present and the monitor screen
            // otherwise, both passing storeId from the last load.
            R.id.iv_head, R.id.tv_company_name -> {
                CommonUtil.isBind(requireContext(), isBind) {
                    if (mData.store_info.wfenter_code.isNullOrEmpty()) {
                        startActivity<KCompanyBindActivity>(Pair("type", 2), Pair("store_id", storeId))
                    } else {
                        startActivity<KMonitorActivity>(Pair("type", 2), Pair("wfenter_code", mData.store_info.wfenter_code), Pair("store_id", storeId))
                    }
                }
            }

            // The chart card opens company search while unbound and the chart filter with type 1
            // once bound.
            R.id.layout_chart -> {
                if (!isBind) {
                    startActivity<KCompanySearchActivity>(Pair("wfenter_code", mData.store_info.wfenter_code))
                } else startActivity<KChartFilterActivity>(Pair("type", 1))
            }
            // The monitor info card reacts only while unbound; once bound, tapping it does
            // nothing.
            R.id.layout_monitor_info -> {
                if (!isBind) startActivity<KCompanySearchActivity>(Pair("wfenter_code", mData.store_info.wfenter_code))
            }
            // Opens a fixed H5 page in the in-app web view with an empty title.
            R.id.pc_ys -> {
                startActivity<CommonWebViewActivity>(Pair("title", ""), Pair("url", "https://api.example/h5/155.html"))
            }
            R.id.tv_expansion -> {
                startActivity<ExpansionServiceActivity>()
            }
        }
    }

    /**
     * 折线图
     */
    private fun setLineChart(lineEntry: List<Entry>, keyMap: HashMap<Float, String>) {
        val set1: LineDataSet
        // If a data set already exists, its values are swapped in place and the chart is told to
        // recompute; otherwise a new styled set is built.
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            set1 = lineChart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = lineEntry
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
            lineChart.invalidate()
        } else {
            set1 = LineDataSet(lineEntry, "")
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            set1.color = ColorTemplate.rgb("#3990FA")
            set1.setCircleColor(ColorTemplate.rgb("#477ED1"))
            set1.lineWidth = 2f
            set1.circleRadius = 2f
            set1.valueTextSize = 9f
            set1.setDrawValues(false)
            set1.setDrawFilled(true)
            set1.setDrawCircleHole(false)
            set1.setDrawCircles(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            // The first two hex digits of the fill colour are its alpha, so the area under the
            // curve is partly transparent.
            set1.fillColor = ColorTemplate.rgb("#903990FA")
            val dataSets = arrayListOf<ILineDataSet>()
            dataSets.add(set1) // add the data sets

            // create a data object with the data sets
            val data = LineData(dataSets)
            lineChart.data = data
            lineChart.invalidate()
        }
        // The formatter is replaced on every call, so it always reads the keyMap from the latest
        // load.
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Axis positions with no stored key, such as fractional label positions, get an
                // empty label.
                if (keyMap[value] == null) return ""
                // Dashes become dots and the first five characters are dropped, so a key shaped
                // yyyy-MM-dd becomes MM.dd before the leading zero is trimmed.
                val text = keyMap[value]?.replace("-", ".")?.subSequence(5, keyMap[value]!!.length)
                var s = text.toString()
                // drop the leading zero of the month
                if (s.startsWith("0")) s = s.subSequence(1, s.length).toString()
                return s

            }
        }
    }

    /**
     * 占比
     */
    private fun setPieChart(pieEntrys: List<PieEntry>, total: String) {

        // A new pie data set is built on every call rather than reused as the line chart does.
        val dataSet = PieDataSet(pieEntrys, "")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 3f
        val colors = arrayListOf<Int>()
        colors.add(Color.parseColor("#5c73e6"))
        colors.add(Color.parseColor("#ff8e1b"))
        colors.add(Color.parseColor("#ea534a"))
        colors.add(Color.parseColor("#3dcc85"))
        colors.add(Color.parseColor("#6b55dc"))
        // Five colours are supplied; the library cycles them when there are more slices than
        // colours.
        dataSet.colors = colors
        dataSet.setDrawValues(false)
        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        pieChart.data = data

        // undo all highlights
        pieChart.highlightValues(null)
        // The centre shows the total above a fixed caption.
        pieChart.centerText = generateText(total)
        pieChart.invalidate()
    }

    /**
     * Builds the two-line centre text: the number enlarged and the caption in normal gray.
     */
    private fun generateText(t1: String): SpannableString {
        val s = SpannableString(t1 + "\n监播数量")
        // For t1 = "12", characters 0 to 2 are enlarged to 1.7 times, and the newline plus caption
        // from index 2 to the end are made normal and gray.
        s.setSpan(RelativeSizeSpan(1.7f), 0, t1.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), t1.length, s.length, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), t1.length, s.length, 0)
        return s
    }


    /**
     * EventBus subscriber that lets a company change made on other screens refresh this dashboard.
     */
    @Subscribe
    fun onBindCompanyEvent(event: BaseEvent) {
        // Only event code EVENT_COMPANY_ACTION triggers a reload. Other codes are ignored.
        when (event.eventCode) {
            BaseEvent.EVENT_COMPANY_ACTION -> {
                mPresenter.getKManagerInfo()
            }
        }
    }

    /**
     * Reloads the dashboard after an upload event, but only for type 1.
     */
    @Subscribe
    fun onUploadSuccessEvent(event: UploadEvent) {
        if (event.type == 1) {
            mPresenter.getKManagerInfo()
        }
    }

}
