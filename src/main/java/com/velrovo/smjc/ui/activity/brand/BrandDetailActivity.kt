/*
 * Shows one brand's advertising detail. It loads the data through the presenter, using the
 * intent's goods and industry ids and the current region and time filters. The response fills the
 * header, a trend line chart, a media pie chart, proportional region bars and a theme list paged
 * locally. Two tab layouts stay in step: a tab tap scrolls the NestedScrollView to that section's
 * offset, and a user drag moves the tabs instead, with isScrool deciding which way applies. Filter
 * choices come back through onDialogClick and trigger a new request. The export buttons are wired
 * only after a load succeeds.
 */
package com.velrovo.smjc.ui.activity.brand

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.BrandDetailAreaAdapter
import com.velrovo.smjc.adapter.BrandDetailThemeAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.BrandFilterEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.request.BrandDetailRequest
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.model.response.MediaArray
import com.velrovo.smjc.model.response.RegionArray
import com.velrovo.smjc.model.response.ThemeArray
import com.velrovo.smjc.model.response.VipListItem
import com.velrovo.smjc.net.download.HttpPredicate
import com.velrovo.smjc.net.download.HttpRequest
import com.velrovo.smjc.presenter.brand.BrandDetailPresenter
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.CommonUtil.addClick
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.FileUtils
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.LongImageUtils
import com.velrovo.smjc.util.NumberUtil
import com.velrovo.smjc.util.ScreenShot
import com.velrovo.smjc.util.SystemProperty
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.brand.BrandDetailView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.OneDialog
import com.velrovo.smjc.widget.dialog.VipDialog
import com.velrovo.smjc.widget.popuwindow.BrandDetailCityPopupWindow
import com.velrovo.smjc.widget.popuwindow.BrandDetailTimePopupWindow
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
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate.rgb
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import java.io.File

import kotlinx.android.synthetic.main.activity_brand_detail.*
import kotlinx.android.synthetic.main.dialog_date_complete_title.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * Acts as the presenter's view, as the tab listener for both tab layouts, and as the click
 * listener for the two popups and the tip dialog. onDialogClick tells these sources apart by its
 * position argument.
 */
class BrandDetailActivity : BaseActivity<BrandDetailView, BrandDetailPresenter>(), BrandDetailView, TabLayout.OnTabSelectedListener, OnDialogClickListener<String> {

    /**
     * These values are shared by every instance. init resets advertTitleHeight and itempoisition
     * to 0, so a new screen does not inherit an earlier one's values. advertTitleHeight sets the
     * long-image height and is also passed to LongImageActivity.
     */
    companion object {
        var advertTitleHeight = 0
        var itempoisition = 0
        var maxSize = 0
    }

    private lateinit var brandDetailAreaAdapter: BrandDetailAreaAdapter
    private lateinit var brandDetailThemeAdapter: BrandDetailThemeAdapter
    override val myContext: Context by lazy { this }
    /**
     * There are five tabs, and their order must match the order in which initTabPosition fills
     * positions: data, trend, media, area, advert.
     */
    private val titles = arrayListOf("数据概况", "投放趋势", "场景分布", "区域分布", "广告主题")
    private val descs = arrayListOf("投放趋势", "场景分布", "区域分布", "广告主题", "监控动态", "数据下载")
    /**
     * Holds the screen Y of each section, with the index equal to the tab index. It is empty until
     * initTabPosition has run.
     */
    private val positions = ArrayList<Int>()
    /**
     * This is layout_head's measured height. The floating title tab bar appears once scrollY
     * reaches it.
     */
    private var headHeight = 0
    /**
     * Subtracted from a section's Y so the section stops just below the tab bar instead of under
     * it.
     */
    private var topHeight = 0
    /**
     * Becomes true once the finger moves on the scroll view, and is cleared by a click on either
     * tab layout. While it is true, onTabSelected does not scroll, so tab changes driven by
     * scrolling never scroll the page back.
     */
    private var isScrool = false
    /**
     * Both popups receive this activity as their listener. Their choices arrive in onDialogClick
     * at positions 0 and 1.
     */
    private val timePopupWindow: BrandDetailTimePopupWindow by lazy { BrandDetailTimePopupWindow(this, this) }
    internal val vipDialog: VipDialog by lazy { VipDialog(this) }
    private val cityPopupWindow: BrandDetailCityPopupWindow by lazy { BrandDetailCityPopupWindow(this, this) }
    /**
     * regionId and monitorTime start empty and are sent with every detail request. An empty
     * regionId also lets setDetailData reload the city popup's options.
     */
    private var regionId = ""
    private var monitorTime = ""
    private var goodsName = ""
    private var industryId = "0"
    /**
     * textList holds every theme from the last response. currentTextList is the slice shown most
     * recently. textPage is 1-based and counts pages of PAGE_SIZE items.
     */
    var textList: List<ThemeArray> = emptyList()
    var currentTextList: List<ThemeArray> = emptyList()
    var textPage = 1
    var PAGE_SIZE = 10
    private var isVip = 0
    /**
     * Starts from the response and is then flipped locally by onMonitorSuccess without a new
     * request.
     */
    private var is_monitor = 0
    private val tipDialog: CommonTipsDialog<String> by lazy { CommonTipsDialog(this, this) }
    private var tipDialog2: PermissionTipDialog? = null

    override fun createPresenter(): BrandDetailPresenter {
        return BrandDetailPresenter()
    }

    /**
     * Buttons are disabled until the first onSuccess enables them. The two intent extras must be
     * present, because the !! throws if either is missing.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        advertTitleHeight = 0
        itempoisition = 0
        initTabLayout()
        initListener()
        initLineChart()
        initPieChart()
        setBtnEnable(false)
        rlv_area.layoutManager = LinearLayoutManager(this)
        rlv_area.addItemDecoration(SpaceItemDecoration(0, 10, false))
        brandDetailAreaAdapter = BrandDetailAreaAdapter(this)
        rlv_area.adapter = brandDetailAreaAdapter
        rlv_theme.layoutManager = LinearLayoutManager(this)
        brandDetailThemeAdapter = BrandDetailThemeAdapter(this)
        rlv_theme.adapter = brandDetailThemeAdapter
        goodsName = intent.getStringExtra("goods_name")!!
        industryId = intent.getStringExtra("industry_id")!!
        RxPermissionsDialog()
    }

    /**
     * Builds the storage-permission tip dialog once, sized by UIUtils with factor 0.8. The
     * long-image handler relies on it being non-null before it shows or dismisses it.
     */
    fun RxPermissionsDialog() {
        tipDialog2 = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog2!!, 0.8)
    }

    /**
     * Sends one detail request built from the intent ids and the current region and time filters.
     */
    override fun initData() {
        mPresenter?.getBrandDetail(BrandDetailRequest(goodsName, industryId, regionId, monitorTime))
    }

    private fun initListener() {
        // Clicks on either tab layout clear isScrool, so the tab selection that follows scrolls
        // the page to that section.
        CommonUtil.addClick(contentTabLayout) { _, _ ->
            isScrool = false
        }
        CommonUtil.addClick(titleTabLayout) { _, _ ->
            isScrool = false
        }
        ic_back.setOnClickListener { finish() }
        // Returning false leaves the scroll view handling the event itself; this listener only
        // records that a drag happened.
        scrollView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                isScrool = true
            }
            return@setOnTouchListener false
        }
        // Chooses the last section whose top minus topHeight is at or above scrollY. Example:
        // positions 800, 1400, 2000, 2600, 3200 with topHeight 200 and scrollY 1900 gives 3000 and
        // 2400, both above 1900, then 1800 ≤ 1900, so both tab layouts move to index 2.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            titleTabLayout.visibility = if (scrollY >= headHeight) View.VISIBLE else View.GONE
            if (isScrool && positions.size >= 4) {
                if (scrollY >= positions[4] - topHeight) {
                    titleTabLayout.setScrollPosition(4, 0f, true)
                    contentTabLayout.setScrollPosition(4, 0f, true)
                } else if (scrollY >= positions[3] - topHeight) {
                    titleTabLayout.setScrollPosition(3, 0f, true)
                    contentTabLayout.setScrollPosition(3, 0f, true)
                } else if (scrollY >= positions[2] - topHeight) {
                    titleTabLayout.setScrollPosition(2, 0f, true)
                    contentTabLayout.setScrollPosition(2, 0f, true)
                } else if (scrollY >= positions[1] - topHeight) {
                    titleTabLayout.setScrollPosition(1, 0f, true)
                    contentTabLayout.setScrollPosition(1, 0f, true)
                } else {
                    titleTabLayout.setScrollPosition(0, 0f, true)
                    contentTabLayout.setScrollPosition(0, 0f, true)
                }
            }
        })
    }

    /**
     * Both layouts get the same listener and the same tabs in the same order, so a tab index means
     * the same section in either one.
     */
    private fun initTabLayout() {
        titleTabLayout.addOnTabSelectedListener(this)
        contentTabLayout.addOnTabSelectedListener(this)
        titles.forEach { i ->
            titleTabLayout.addTab(titleTabLayout.newTab().setText(i))
            contentTabLayout.addTab(contentTabLayout.newTab().setText(i))
        }
    }

    /**
     * Screen Y values are only valid after layout, which is why this runs from
     * onWindowFocusChanged rather than init. Each call replaces the five entries, one per tab.
     */
    private fun initTabPosition() {
        // Clearing first keeps repeated focus changes from adding more than five entries.
        positions.clear()
        headHeight = layout_head.measuredHeight
        val location = IntArray(2)
        layout_head.getLocationOnScreen(location)
        // Adds the content tab bar's height to layout_head's screen top, so section offsets are
        // measured from below that bar.
        topHeight = location[1] + contentTabLayout.measuredHeight
        val dataLocation = IntArray(2)
        layout_data.getLocationOnScreen(dataLocation)
        positions.add(dataLocation[1])

        val trendLocation = IntArray(2)
        layout_qs.getLocationOnScreen(trendLocation)
        positions.add(trendLocation[1])
        val mediaLocation = IntArray(2)
        layout_media.getLocationOnScreen(mediaLocation)
        positions.add(mediaLocation[1])
        val areaLocation = IntArray(2)
        layout_area.getLocationOnScreen(areaLocation)
        positions.add(areaLocation[1])
        val advertLocation = IntArray(2)
        layout_advert.getLocationOnScreen(advertLocation)
        positions.add(advertLocation[1])
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Scrolls only for taps. It returns early while the user is dragging or before positions are
     * measured. Example: tab 3 with positions[3] = 2600 and topHeight 200 scrolls smoothly to
     * 2400.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (isScrool || positions.size <= 0) {
            return
        }
        val index = positions[tab!!.position] - topHeight
        scrollView.smoothScrollTo(0, index)
    }

    /**
     * Touch and drag are off, so the trend chart is display-only. The left axis keeps its dashed
     * grid but hides labels and its axis line. A minimum of -20 places zero values above the
     * bottom edge.
     */
    private fun initLineChart() {
        lineChart.setOnChartGestureListener(null)
        lineChart.setOnChartValueSelectedListener(null)
        lineChart.setDrawGridBackground(false)
        lineChart.description.isEnabled = false
        lineChart.setTouchEnabled(false)
        lineChart.setScaleEnabled(true)
        lineChart.setDragEnabled(false)
        lineChart.animateX(2500)
        lineChart.animateY(2500)
        lineChart.getAxisLeft().setEnabled(true)
        lineChart.getAxisRight().setEnabled(false)

        val leftAxis = lineChart.axisLeft
        leftAxis.textSize = 10f
        leftAxis.textColor = Color.parseColor("#333333")
        leftAxis.axisMinimum = -20f
        leftAxis.axisLineColor = rgb("#cccccc")
        leftAxis.setDrawLabels(false) //不显示label文字
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setDrawZeroLine(false)
        leftAxis.setDrawAxisLine(false)
        val xAxis = lineChart.xAxis

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 10f
        xAxis.textColor = Color.parseColor("#333333")
        xAxis.axisMinimum = 0f
        xAxis.axisLineColor = rgb("#cccccc")
        xAxis.setAvoidFirstLastClipping(true) //图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        xAxis.setLabelRotationAngle(10f)
        xAxis.setDrawGridLines(false)// vertical grid lines
        xAxis.setDrawAxisLine(false)

        val l = lineChart.legend
        l.form = Legend.LegendForm.NONE

    }

    /**
     * Sets up a donut chart with a 60% hole and a slightly larger translucent ring at 61%. Slice
     * labels are hidden, and the legend sits to the right as a vertical list.
     */
    private fun initPieChart() {
        pieChart.setUsePercentValues(false)    //设置是否通过百分比来定义扇形尺寸
        pieChart.setDrawEntryLabels(false)  //设置是否绘制条目内容
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f)
        pieChart.dragDecelerationFrictionCoef = 0.95f
        pieChart.isDrawHoleEnabled = true

        pieChart.setDrawSlicesUnderHole(false)
        pieChart.holeRadius = 60f
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        pieChart.transparentCircleRadius = 61f
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 0f
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true
        pieChart.animateY(1400, Easing.EaseInOutQuad)
        pieChart.setOnChartValueSelectedListener(null)
        val l = pieChart.legend    //获取图形注释（类似于label）
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER  //图形注释的显示位置：上下左右
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 5f    //设置图形注释之间的间隔，防止太拥挤，也可以调节图表到屏幕边缘的距离，从而调节图表的宽度
        l.yEntrySpace = 5f
        l.yOffset = 0f
        l.xOffset = 13f
        l.textColor = Color.parseColor("#333333")
        l.textSize = 12f
        l.form = Legend.LegendForm.CIRCLE   //设置注释的样式
        l.isWordWrapEnabled = true//设置图形注释标签是否自动换行
        pieChart.setEntryLabelColor(Color.WHITE)
        pieChart.setEntryLabelTextSize(12f)

    }


    /**
     * First hides loading, then fills the views, then wires the export buttons to this response,
     * and only then re-enables the filter and monitor buttons.
     */
    override fun onSuccess(data: BrandDetailModel, msg: String) {
        hideLoadingDialog()
        setDetailData(data)
        successListen(data)
        setBtnEnable(true)
    }

    /**
     * Each successful load replaces both click listeners, so they always use the latest response's
     * download_app.
     */
    fun successListen(data: BrandDetailModel) {
        file_down.setOnClickListener {
            CommonUtil.isLogin(mContext!!, {
                mPresenter?.getBrandExport(goodsName)
            }, {
                // When this system property is set, the download button shows a dialog with
                // data.download_app instead of exporting, and offers to copy that text to the
                // clipboard.
                if (SystemProperty.getSystemProperty("ro.miui.ui.version.name") != null) {
                    val view = LayoutInflater.from(this).inflate(
                            R.layout.dialog_date_complete_title,
                            null, false
                    )
                    view.tv_content.setText("由于小米手机系统限制，无线局域网下请使用浏览器“" + data.download_app + "”打开下载报告")

                    // A true result from the dialog copies download_app and shows a toast.
                    OneDialog(this, view, false, "取消", "复制", false) {
                        if (it) {
                            ClipboardUtils.copyText(data.download_app)
                            myToast("已复制")
                        }
                    }.show()
                } else {
                    mPresenter?.getBrandExport(goodsName)

                }
            })
        }
        long_pic.setOnClickListener {
            CommonUtil.isLogin(mContext!!, {
                    vipDialog.show()
            }, {
                // If the storage group passes either check, LongImageActivity opens straight away
                // with the response's goodsname and the shared advertTitleHeight.
                if (XXPermissions.isGranted(mContext, Permission.Group.STORAGE) || XXPermissions.isHasPermission(mContext, Permission.Group.STORAGE)) {
                    showLoadingDialog("数据导出中")
                    startActivity<LongImageActivity>(
                            "goods_name" to goodsname,
                            "advert_title_height" to advertTitleHeight
                    )
                } else {
                    // The tip dialog is skipped when storage is permanently denied, but the
                    // request is made in either case. Both callbacks dismiss the dialog.
                    if (!XXPermissions.isPermanentDenied(mContext, Permission.Group.STORAGE))
                        tipDialog2?.show()
                    XXPermissions.with(mContext)
                            .permission(Permission.Group.STORAGE)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(
                                        permissions: MutableList<String>,
                                        all: Boolean
                                ) {
                                    tipDialog2!!.dismiss()
                                    showLoadingDialog("数据导出中")
                                    startActivity<LongImageActivity>(
                                            "goods_name" to goodsname,
                                            "advert_title_height" to advertTitleHeight
                                    )
                                }

                                override fun onDenied(
                                        permissions: MutableList<String>,
                                        never: Boolean
                                ) {
                                    tipDialog2!!.dismiss()
                                    // never is true for a permanent denial, so the user is sent to
                                    // the app's permission settings instead of only seeing a
                                    // toast.
                                    if (never) {
                                        myToast("被永久拒绝授权，请手动授予存储权限")
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(mContext!!, permissions)
                                    } else {

                                        myToast("获取存储权限失败")
                                    }
                                }
                            })
                }

            })
        }
    }

    /**
     * The message code that handler checks before building the long image.
     */
    val updateMsg = 1
    /**
     * Runs on the main looper. It draws the scroll view into a bitmap that is advertTitleHeight
     * plus the height of top plus 35dp tall, so content below that is cut off. It then appends the
     * logo and the report date and saves the image under app-specific DCIM, named by the current
     * time in milliseconds.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //根据消息的值执行不同的操作
            if (msg.what == updateMsg) {
                showLoadingDialog("生成长图中")
                val imgName=System.currentTimeMillis().toString()
                val path = ContextCompat.getExternalFilesDirs(mContext!!, Environment.DIRECTORY_DCIM)[0].getAbsolutePath() + File.separator
                val bitmap = Bitmap.createBitmap(
                        scrollView.width,
                        advertTitleHeight + top.measuredHeight + DensityUtil.dp2px(35f).toInt(),
                        Bitmap.Config.ARGB_8888
                )
                val bitmapLogo = BitmapFactory.decodeResource(this@BrandDetailActivity.resources, R.drawable.dwonimg)

                val canvas = Canvas(bitmap)
                scrollView.draw(canvas)
                val bitmap2=mergeBitmap(bitmap,bitmapLogo)!!
                // The date text is placed 60px below the captured area. Its x uses integer
                // division: a width of 1080 gives 1080/162 = 6, times 70, which is 420.
                val bitmap3=LongImageUtils.drawTextToLeftTop(mContext!!,bitmap2, "简报日期："+TimeFormatUtil.timeFormat("yyyy年MM月dd日",System.currentTimeMillis()),6,R.color.black_ff_00, bitmap.height + 60,bitmap.width/162*70)
                ScreenShot.bitmapToFile(bitmap3, path,mContext!!, imgName)
                // The loading dialog closes one second after saving starts, and the completion
                // toast appears at the same moment.
                Handler().postDelayed({
                    hideLoadingDialog()
                    myToast("生成完成，请在相册中查看")
                }, 1000)
            }
        }
    }
    /**
     * Returns a new bitmap that is as wide as the first one and 40px taller than both heights
     * added together. It is filled white, with the first bitmap at the top and the second 20px
     * below it. Example: 1080x3000 plus a 600x200 logo gives 1080x3240, with the logo at left 240
     * and top 3020. A logo wider than the first bitmap starts at 0 and is clipped.
     */
    private fun mergeBitmap(firstBitmap: Bitmap, secondBitmap: Bitmap): Bitmap? {
        val firstBitmapWidth = firstBitmap.width
        val firstBitmapHeight = firstBitmap.height
        val secondBitmapWidth = secondBitmap.width

        val secondBitmapHeight = secondBitmap.height

        val bitmap = Bitmap.createBitmap(firstBitmapWidth, firstBitmapHeight + secondBitmapHeight+40, firstBitmap.config)

        val canvas = Canvas(bitmap)
        canvas.drawRGB(255, 255, 255)

        canvas.drawBitmap(firstBitmap, Matrix(), null)
        val x0 = firstBitmapWidth - secondBitmapWidth
        var left = 0
        if (x0 > 0) {
            left = x0 / 2
        }
        canvas.drawBitmap(secondBitmap, left.toFloat(), firstBitmapHeight.toFloat() + 20f, null)
        return bitmap
    }
    /**
     * Set from the response's goods_name, not the intent's goodsName. It is used in the report
     * file name and the long-image extra.
     */
    var goodsname = ""
    /**
     * Example: a path ending in "r.pdf?t=1" keeps "r.pdf", which gives the extension "pdf". A last
     * segment with no dot gets no extension.
     */
    override fun onSuccessExport(data: BrandDetailModel, msg: String) {
        // Kotlin's split always returns at least one element, so the file name is always built. It
        // has the form date-goodsname-广告舆情报告, followed by the extension of the last path segment.
        val endIndex = data.path.split("/")
        var filename = ""
        if (endIndex.isNotEmpty()) {
            filename = TimeFormatUtil.timeFormat("yyyy年MM月dd日", System.currentTimeMillis()) + "-" + goodsname + "-广告舆情报告"
            val ext = endIndex.last().substringBefore('?').substringAfterLast('.', "")
            if (ext.isNotEmpty()) filename += ".$ext"
        }
        val sysCacheDir: String?
        //sdcard是否可用的标识
        val sdMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
        sysCacheDir = if (sdMounted) {
            MyApplication.context.getExternalFilesDir("smjc")?.getAbsolutePath()
        } else {
            MyApplication.context.filesDir.toString() + "${File.separator}smjc"
        }

        val downLoadPath = "$sysCacheDir${File.separator}$filename"
        // Every callback sends its UI work through runOnUiThread, so it works on whichever thread
        // HttpRequest calls it from.
        HttpRequest.executeAsync(object : HttpPredicate {
            override fun getUrl(): String = data.path

            override fun getFileName(): String = filename

            override fun getFilePath(): String = downLoadPath

            override fun onStart() {
                runOnUiThread { showLoadingDialog("下载中,请勿操作...") }
            }

            override fun onError(error: String) {
                runOnUiThread {
                    hideLoadingDialog()
                    myToast(error)
                }
            }

            override fun onSuccess() {
                runOnUiThread {
                    hideLoadingDialog()
                    // Only a file saved to external storage is opened in a viewer. The file goes
                    // through FileProvider, and its MIME type comes from FileUtils.getMIMEType.
                    // Otherwise only a toast points to the file manager.
                    if (sdMounted) {
                        val file = File(downLoadPath)
                        val intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        val type = FileUtils.getMIMEType(downLoadPath)
                        // 设置intent的data和Type属性。
                        val uri = getFileProvider(this@BrandDetailActivity, file)
                        intent.setDataAndType(uri, type)
                        startActivity(intent)
                    } else {
                        myToast("下载成功，请在文件管理中查看")
                    }
                }
            }
        })
    }
    /**
     * The authority is the package name plus ".fileProvider", which must match the provider
     * declared for the app. FileProvider.getUriForFile throws IllegalArgumentException for a file
     * outside the provider's configured paths, and the !! rejects a null file.
     */
    fun getFileProvider(context: Context, file: File?): Uri? {
        val authority: String = context.getPackageName().toString() + ".fileProvider"
        val imageUri: Uri = FileProvider.getUriForFile(context, authority, file!!)
        // Read access to this URI is granted to the package named here. The view intent grants it
        // to whichever app handles it.
        context.grantUriPermission(
            "com.tencent.mm",
            imageUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return imageUri
    }
    /**
     * Toggles the monitor, region and time buttons together. They are off from init until a load
     * succeeds.
     */
    private fun setBtnEnable(isEnable: Boolean) {
        tv_brand_monitor.isEnabled = isEnable
        tv_area.isEnabled = isEnable
        tv_time.isEnabled = isEnable
    }

    /**
     * Also stores isVip and is_monitor for later clicks. The monitor button's text, background and
     * text color follow the same rule that onMonitorSuccess uses.
     */
    private fun setDetailData(data: BrandDetailModel) {
        isVip = data.is_vip
        is_monitor = data.is_monitor
        ImageManager.loadImage(
            mContext!!,
            data.images_water,
            iv_brand,
            RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(this, 6f))),
            88f, 74f,
            R.drawable.ic_brand_default
        )
        goodsname=data.goods_name
        tv_goods_title.text = "品牌：" + data.goods_name
        tv_company.text = "${data.goods_name}"
        tv_brand_type.text = "${data.industry_name}"
        tv_brand_monitor.text = if (data.is_monitor == 1) "已监控" else "监控"
        tv_brand_monitor.setBackgroundResource(if (data.is_monitor == 1) R.drawable.ic_brand_yjk else R.drawable.ic_brand_jk)
        tv_brand_monitor.setTextColor(Color.parseColor(if (data.is_monitor == 1) "#666666" else "#ffffff"))
        tv_num_monitor.text = Html.fromHtml("<font color='#333333'>${data.goods_total}</font>条")
        tv_num_advert.text = Html.fromHtml("<font color='#333333'>${data.theme_total}</font>条")
        tv_num_time.text = data.monitor_date
        val goodsLineData = ArrayList<Entry>()
        val keyMap = HashMap<Float, String>()
        val goodsLine = data.goods_line
        // The x value is the list index, and keyMap maps that index to goodsLine.key, which the
        // axis formatter later shows as the label. key needs at least as many entries as value, or
        // the lookup throws.
        goodsLine.value.forEachIndexed { ier, item ->
            goodsLineData.add(Entry(ier.toFloat(), goodsLine.value[ier].toInt().toFloat()))
            keyMap[ier.toFloat()] = goodsLine.key[ier]
        }

        setLineChart(goodsLineData, keyMap)
        val pieChartData = ArrayList<PieEntry>()
        val pieChart = data.media_array
        // Each slice label joins name, value and a percent sign. Example: name "TV" with value 30
        // becomes "TV30%".
        pieChart.forEachIndexed { ier, item ->
            pieChartData.add(PieEntry(pieChart[ier].value.toFloat(), pieChart[ier].name + pieChart[ier].value + "%"))
        }
        setPieChart(data.media_array, pieChartData, "${data.goods_total.toString()}")
        // Finds the largest region value by comparing the strings as floats, and the first element
        // seeds max. An empty region list leaves max empty, and the second loop then never runs.
        var max = ""
        var index = 0
        data.region_array.forEach {
            if (index++ == 0) {
                max = it.value
            } else {
                if (it.value.toFloat() > max.toFloat()) {
                    max = it.value
                }
            }
        }
        // Each bar length is a percentage of max, formatted by NumberUtil.doubleFormat1. Example:
        // max "50" and value "20" give 40. The first entry is always set to 100. The response's
        // own RegionArray items are changed and passed to the adapter.
        val regionArray = ArrayList<RegionArray>()
        var index2 = 0
        data.region_array.forEach {
            if (index2++ == 0) {
                RegionArray().apply {
                    it.long = 100f
                    regionArray.add(it)
                }
            } else {
                RegionArray().apply {
                    it.long = NumberUtil.doubleFormat1(it.value.toFloat() / max.toFloat() * 100)
                    regionArray.add(it)
                }
            }
        }
        brandDetailAreaAdapter.setData(regionArray)
        maxSize = data.theme_array.size
        // City options load only while no region is selected, so the popup keeps its full list
        // after a region filter is applied.
        if (regionId.isEmpty()) {
            cityPopupWindow.setData(data.region_filter)
        }
        textList = data.theme_array
        brandDetailThemeAdapter.setVip(isVip)
        // Each load restarts paging at page 1 and re-enables load-more. Pull-to-refresh is
        // disabled, and every load-more step advances textPage and shows the next slice.
        textPage = 1
        refreshLayout.setNoMoreData(false)
        showTextList()
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener { texRefreshlayout ->
            textPage++
            showTextList()

        }
        iv_empty.visibility = View.GONE
    }

    /**
     * Shows a slice while more items remain beyond the current page. Page 1 replaces the adapter
     * data, and later pages append. Example with 23 items: page 1 shows items 0-9, page 2 appends
     * 10-19, and page 3 fails 30 < 23, so all 23 replace the data and load-more ends.
     */
    private fun showTextList() {
        if (PAGE_SIZE * textPage < textList.size) {
            if (textPage == 1) {
                currentTextList =
                        textList.subList(0, (PAGE_SIZE * textPage))
                brandDetailThemeAdapter.setData(currentTextList)
            } else {
                currentTextList =
                        textList.subList(
                                (textPage - 1) * PAGE_SIZE,
                                (PAGE_SIZE * textPage)
                        )
                brandDetailThemeAdapter.addData(currentTextList)
                refreshLayout.finishLoadMore()
            }
        } else {
            currentTextList = textList
            brandDetailThemeAdapter.setData(currentTextList)
            refreshLayout.finishRefreshWithNoMoreData()
            brandDetailThemeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Positions are measured again on every focus change, whether the window gains or loses focus,
     * after layout has given the sections their screen coordinates.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        initTabPosition()
    }

    /**
     * Item 0 fills the "three" widgets, item 1 the "two" widgets and item 2 the "one" widgets.
     * Further items are ignored. Old prices get a strike-through, and the hot badge shows only
     * when is_hot is 1.
     */
    private fun setVipDisplay(vipList: List<VipListItem>) {
        vipList.forEachIndexed { index, _ ->
            if (index == 0) {
                tv_three.text = vipList[index].name
                three_price.text = "¥" + vipList[index].price
                three_price_old.text = "¥" + vipList[index].old_price
                three_img.visibility = if (vipList[index].is_hot == 1) View.VISIBLE else View.INVISIBLE
                three_price_old.paint.flags = three_price_old.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            } else if (index == 1) {
                tv_two.text = vipList[index].name
                two_price.text = "¥" + vipList[index].price
                two_price_old.text = "¥" + vipList[index].old_price
                two_img.visibility = if (vipList[index].is_hot == 1) View.VISIBLE else View.INVISIBLE
                two_price_old.paint.flags = two_price_old.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            } else if (index == 2) {
                tv_one.text = vipList[index].name
                one_price.text = "¥" + vipList[index].price
                one_price_old.text = "¥" + vipList[index].old_price
                one_img.visibility = if (vipList[index].is_hot == 1) View.VISIBLE else View.INVISIBLE
                one_price_old.paint.flags = one_price_old.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    /**
     * Reuses the existing dataset when there is one and replaces its values; otherwise it builds a
     * filled cubic curve. The formatter is set again each time so it uses the new keyMap. An x
     * value with no key shows an empty label.
     */
    private fun setLineChart(lineEntry: List<Entry>, keyMap: HashMap<Float, String>) {
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            val lineDataSet = lineChart.data.getDataSetByIndex(0) as LineDataSet
            lineDataSet.values = lineEntry
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
            lineChart.invalidate()
        } else {
            //create a dataset and give it a type
            val set1 = LineDataSet(lineEntry, "")

            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            set1.color = rgb("#3990FA")
            set1.setCircleColor(rgb("#477ED1"))
            set1.lineWidth = 2f
            set1.circleRadius = 2f
            set1.valueTextSize = 9f
            set1.setDrawValues(false)
            set1.setDrawFilled(true)
            set1.setDrawCircleHole(false)
            set1.setDrawCircles(false)//不绘制圆形
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.fillColor = rgb("#903990FA")
            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the datasets
            //create a data object with the datasets
            val data = LineData(dataSets)
            //set data
            lineChart.data = data
            lineChart.invalidate()
        }
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return keyMap[value] ?: ""
            }
        }
    }

    /**
     * With more than ten slices the chart library reuses these colors, taking the slice index
     * modulo the list size. Values are not drawn on the slices; names and percentages appear only
     * in the legend labels.
     */
    private fun setPieChart(media_array: List<MediaArray>, pieEntrys: List<PieEntry>, total: String) {
        val dataSet = PieDataSet(pieEntrys, "")

        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 3f

        // add a lot of colors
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

        dataSet.setColors(colors)
        dataSet.setDrawValues(false)

        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        pieChart.data = data

        // undo all highlights
        pieChart.highlightValues(null)
        // The center text starts from media_array[0]. An empty list leaves the center text blank.
        pieChart.centerText = media_array.firstOrNull()?.let { generateText(it.total.toString(), it.name) }

        pieChart.invalidate()
        // For a pie chart, the highlight's x is the entry index. The loop finds that index and
        // shows the matching media total and name in the center.
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                for (i in pieEntrys.indices) {
                    if (h.x == i.toFloat()) {
                        pieChart.description.isEnabled = false
                        pieChart.centerText = generateText(media_array[i].total.toString(), media_array[i].name)
                    }
                }
            }

            override fun onNothingSelected() {
                pieChart.description.isEnabled = false
            }
        })
    }

    /**
     * The number goes on the first line at 1.7 times the normal size, and the name goes below it
     * in gray. Example: "120" and "TV" give spans 0-3 and 3-6, and the second span includes the
     * newline.
     */
    internal fun generateText(text: String, name: String): SpannableString {
        val s = SpannableString(text +"\n"+ name)
        s.setSpan(RelativeSizeSpan(1.7f), 0, text.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), text.length, s.length, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), text.length, s.length, 0)

        return s
    }

    override fun onFailed(error: String) {
        hideLoading()
        myToast(error)
    }

    /**
     * Logs in with code 3, and onLogin reloads the detail only for that code.
     */
    override fun onRefreshToken() {
        login(3)
    }

    override fun onLogin(code: Int) {
        if (code == 3) {
            mPresenter?.getBrandDetail(BrandDetailRequest(goodsName, industryId, regionId, monitorTime))
        }
    }

    /**
     * A PayEvent with status 1002 reloads the detail with the current filters, so VIP-dependent
     * content reflects the new status.
     */
    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        if (event.status == 1002) {
            mPresenter?.getBrandDetail(BrandDetailRequest(goodsName, industryId, regionId, monitorTime))
        }
    }

    /**
     * Flips the local monitor state instead of reloading the detail. It then posts two events so
     * other screens can refresh their brand and monitor lists.
     */
    override fun onMonitorSuccess(msg: String) {
        myToast(msg)
        is_monitor = if (is_monitor == 1) 0 else 1
        tv_brand_monitor.text = if (is_monitor == 1) "已监控" else "监控"
        tv_brand_monitor.setBackgroundResource(if (is_monitor == 1) R.drawable.ic_brand_yjk else R.drawable.ic_brand_jk)
        tv_brand_monitor.setTextColor(Color.parseColor(if (is_monitor == 1) "#666666" else "#ffffff"))
        EventBus.getDefault().post(BrandFilterEvent("refresh", "", ""))
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_MONITOR_LIST_REFRESH))
    }

    override fun getLayoutId(): Int = R.layout.activity_brand_detail

    /**
     * ButterKnife binds these three ids. Both popups drop down below contentTabLayout.
     */
    @OnClick(R.id.tv_area, R.id.tv_brand_monitor, R.id.tv_time)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_area -> {
                cityPopupWindow.showAsDropDown(contentTabLayout)
            }
            R.id.tv_time -> {
                timePopupWindow.showAsDropDown(contentTabLayout)
            }
            R.id.tv_brand_monitor -> {
                // Calls login(4) in the first branch. Otherwise a brand already monitored asks for
                // confirmation first, and an unmonitored brand is added directly.
                CommonUtil.isLogin(this, {
                    login(4)
                }, {
                    if (is_monitor == 1) {
                        tipDialog.setData("是否取消监控?", "取消后将从监控列表中删除", "", 2)
                        tipDialog.show()
                    } else {
                        mPresenter?.addAndCancelMonitor(goodsName, industryId)
                    }
                })
            }
        }
    }

    /**
     * The position names the sender: 0 is the city popup, 1 the time popup, 2 the tip dialog, 3
     * opens the order report list, and 4 and 5 reopen the popups. For the filters, type is the
     * shown label and data the id sent in the request. The label "全部" is shown gray, and any other
     * choice is shown blue.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        when (position) {
            0 -> {
                tv_area.text = type
                tv_area.setTextColor(if (type == "全部") Color.parseColor("#666666") else Color.parseColor("#3990FA"))
                regionId= "$data"
                cityPopupWindow.dismiss()
                showLoadingDialog("加载中")
                mPresenter?.getBrandDetail(BrandDetailRequest(goodsName, industryId, regionId, monitorTime))
            }
            1 -> {
                tv_time.text = type
                tv_time.setTextColor(if (type == "全部") Color.parseColor("#666666") else Color.parseColor("#3990FA"))
                monitorTime = "$data"
                timePopupWindow.dismiss()
                showLoadingDialog("加载中")
                mPresenter?.getBrandDetail(BrandDetailRequest(goodsName, industryId, regionId, monitorTime))
            }
            // Only a "confirm" result toggles monitoring; any other result from the tip dialog
            // does nothing.
            2 -> {
                if (type == "confirm") {
                    mPresenter?.addAndCancelMonitor(goodsName, industryId)
                }
            }
            3->{
                startActivity<OrderReportListActivity>()
            }
            4-> cityPopupWindow.showAsDropDown(contentTabLayout)
            5-> timePopupWindow.showAsDropDown(contentTabLayout)
        }
    }
}
