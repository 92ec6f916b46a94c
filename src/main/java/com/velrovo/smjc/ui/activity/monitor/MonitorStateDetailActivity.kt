/*
 * Shows a paged daily brand-monitoring report for the item passed in the intent, and can export
 * the top rows as a watermarked, date-stamped image. initData reads the "detail" extra and asks
 * the presenter for pages. Replies arrive through onLoadData, which replaces the list, onLoadMore,
 * which appends to it, or onFailed. Both loaders keep keepList in step with the adapter so image
 * previews can index it. While binding, the adapter hides brand and theme lines that repeat the
 * previous row, and adds up to three measured row heights into the shared advertTitleHeight, which
 * the long-image button uses as its capture height.
 */
package com.velrovo.smjc.ui.activity.monitor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.response.DayReportList
import com.velrovo.smjc.model.response.DayReportModel
import com.velrovo.smjc.model.response.MonitorStateItem
import com.velrovo.smjc.presenter.monitor.MonitorStateDetailPresenter
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.LongImageUtils
import com.velrovo.smjc.util.ScreenShot
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.monitor.MonitorStateDetailView
import com.velrovo.smjc.widget.dialog.VipDialog
import com.ethanhua.skeleton.ViewReplacer

import java.io.File

import kotlinx.android.synthetic.main.layout_monitor_state_detail.*
import org.jetbrains.anko.startActivity

class MonitorStateDetailActivity : BaseActivity<MonitorStateDetailView, MonitorStateDetailPresenter>(),
    MonitorStateDetailView, OnDialogClickListener<String> {

    /**
     * Both values live in the companion object, so every instance of this screen shares them; init
     * resets them so a new screen does not start from an earlier count.
     */
    companion object {
        /**
         * Counts the row layout callbacks so far; counting stops at 3.
         */
        var itempoisition = 0
        /**
         * Running sum of measured row heights, used as the capture height of the long image; rows
         * of 500, 520 and 480 px give 1500.
         */
        var advertTitleHeight = 0
    }

    /**
     * Both are copied from the "detail" extra in initData and handed back in the result intent
     * when the screen closes.
     */
    private var isRead = 0
    private var stateNum = 0

    var dayReportAdapter = DayReportAdapter()

    /**
     * Any click from the dialog opens the report list screen; type, data and position are ignored.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        startActivity<OrderReportListActivity>()
    }

    val vipDialog by lazy {
        VipDialog(this)
    }
    override fun createPresenter(): MonitorStateDetailPresenter {
        return MonitorStateDetailPresenter()
    }

    /**
     * One-based page index: refresh resets it to 1, load-more increments it, and a failed load
     * rolls it back.
     */
    private var currentPage = 1

    private val pageSize = 20

    /**
     * Swaps the content of refreshType3 for the empty-list layout and back; it is lazy so it wraps
     * the view only after the layout is set.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(refreshType3)
    }

    /**
     * Holds a copy of every loaded row, kept alongside the adapter data so image previews can be
     * built from all paths.
     */
    var keepList = mutableListOf<DayReportList>()
    /**
     * upTheme and goodsName are rewritten by the adapter on each bind with the previous row's
     * values.
     */
    var upTheme = ""
    var goodsName = ""
    /**
     * Holds the delimited keyword list from the last first-page response, used to highlight
     * brands.
     */
    var keyword = ""

    override fun init() {
        initImmersionBar(R.color.white)
        itempoisition = 0
        advertTitleHeight = 0
        ic_back.setOnClickListener {
            // putExtra adds to this screen's own launch intent and returns it, so the caller gets
            // the original extras plus these two values.
            val resultIntent = intent.putExtra("state_num", stateNum).putExtra("is_read", isRead)
            setResultAndFinish(resultIntent)
        }
        long_pic.setOnClickListener {
            // The first lambda asks the user to log in; the second builds the image for VIP users
            // and otherwise shows the VIP dialog.
            CommonUtil.isLogin(mContext!!, {
                login(3)
            }, {
                runOnUiThread {
                    if (SqlUserUtil.checkVip()) {
                        showLoadingDialog("生成长图中")
                        val timeStamp = System.currentTimeMillis().toString()
                        // The file is named by the current millisecond timestamp inside the first
                        // of the app's external DCIM directories.
                        val filePath =  ContextCompat.getExternalFilesDirs(mContext!!, Environment.DIRECTORY_DCIM)[0].absolutePath + File.separator + timeStamp
                        // Bitmap.createBitmap rejects a height of zero or less, so nothing is
                        // generated until enough row height has been laid out.
                        var imageHeight =  advertTitleHeight
                        // On devices with this Build.BRAND value the capture is 50 px shorter, so
                        // 1500 becomes 1450.
                        if (Build.BRAND == "vivo"){
                            imageHeight-=50
                        }
                        if (imageHeight <= 0) {
                            hideLoadingDialog()
                            return@runOnUiThread
                        }
                        // Only the top imageHeight pixels of the scroll view are kept, because
                        // drawing is clipped to this bitmap's size.
                        val bitmap = Bitmap.createBitmap(
                            scrollView.width,
                            imageHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val mWaterMarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.dwonimg)
                        var canvas = Canvas(bitmap)
                        scrollView.draw(canvas)
                        val mergedBitmap = mergeBitmap(bitmap, mWaterMarkBitmap)!!
                        val leftX  = 60
                        // The integer division runs first: a width of 1080 gives 1080 / 162 = 6,
                        // then 6 * 70 = 420; any width under 162 gives 0.
                        val leftY = bitmap.width / 162 * 70
                        // Stamps the formatted current date on the merged image; the third number
                        // passed is the capture height plus 60, so 1500 gives 1560.
                        val longBitmap = LongImageUtils.drawTextToLeftTop(
                            mContext!!,
                            mergedBitmap,
                            "简报日期：" + TimeFormatUtil.timeFormat("yyyy年MM月dd日",System.currentTimeMillis()),
                            6,
                            R.color.black_ff_00,
                            bitmap.height+leftX,
                            leftY
                        )
                        ScreenShot.bitmapToFile(longBitmap, filePath, mContext!!,timeStamp)
                        // The loading dialog is dismissed and the toast shown one second after the
                        // file call returns.
                        Handler().postDelayed({
                        hideLoadingDialog()
                        myToast("生成完成，请在相册中查看")
                        },1000)

                    } else {
                        vipDialog.setImg(2)
                        vipDialog.show()
                    }
                }
            })

        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        dayReportAdapter = DayReportAdapter()
        recyclerView.adapter = dayReportAdapter
    }

    /**
     * Stacks two bitmaps vertically on a white canvas. The result keeps the first bitmap's width
     * and is h1 + h2 + 40 high, so 1500 + 200 + 40 = 1740. The first bitmap goes at the top-left
     * and the second 20 px below it, centred horizontally.
     */
    internal fun mergeBitmap(firstBitmap: Bitmap, secondBitmap: Bitmap): Bitmap? {
        //第一张图片的宽度
        val width = firstBitmap.width
        //第一张图片的高度
        val height = firstBitmap.height
        //第二张图片的宽度
        val width2 = secondBitmap.width
        //创建一个新的bitmap，
        //new  bitmap的大小应该适合两张bitmap
        val bitmap = Bitmap.createBitmap(width, height+ secondBitmap.getHeight()+40, firstBitmap.getConfig())

        val canvas = Canvas(bitmap)
        //使新的bitmap为白色
        canvas.drawRGB(255, 255, 255)

        //把一张bitmap放在左上角
        canvas.drawBitmap(firstBitmap, Matrix(), null)
        //在第一个下方水平居中绘制第二个bitmap
        var marge = width-width2
        // Widths of 1080 and 600 give an offset of 240; if the second bitmap is as wide or wider,
        // the offset is 0 and anything past the first bitmap's width falls outside the canvas.
        if(marge>0){
            marge=marge/2
        }else{
            marge=0
        }
        canvas.drawBitmap(secondBitmap, marge.toFloat(),height+20.toFloat(), null)
        return bitmap
    }


    override fun initData() {
        itempoisition = 0
        // The non-null assertion below means this screen needs a MonitorStateItem under "detail".
        val detail = intent.getParcelableExtra<MonitorStateItem>("detail")
        showLoading("加载中")
        item_title.text = "品牌监控日报"
        item_title_small.text = "(" + detail!!.add_time + ")"
        // Refresh restarts from page 1 for the same md_id, while load-more asks for the next page.
        refreshType3.setOnRefreshListener {
            currentPage = 1
            mPresenter.getDayReport(detail.md_id, currentPage, pageSize)
        }
        refreshType3.setOnLoadMoreListener {
            currentPage++
            mPresenter.getDayReport(detail.md_id, currentPage, pageSize)
        }
        mPresenter.getDayReport(detail.md_id, currentPage, pageSize)
        isRead = detail.is_read
        stateNum = detail.total
        // The read request is sent only for unread items; isRead keeps the value from the extra.
        if (detail.is_read != 1) {
            mPresenter.readMonitor(detail.md_id)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key returns the same result as the back icon; other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val resultIntent = intent.putExtra("state_num", stateNum).putExtra("is_read", isRead)
            setResultAndFinish(resultIntent)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onFailed(error: String) {
        // Rolls back a failed load-more page so the next attempt asks for it again: if page 3
        // fails the index returns to 2, and the next load-more requests 3. Both refresh and
        // load-more are finished as failed, since this callback does not know which one was
        // running.
        if (currentPage > 1) currentPage--
        refreshType3.finishRefresh(false)
        refreshType3.finishLoadMore(false)
        hideLoading()
        myToast(error)
    }

    override fun onSuccess(msg: String) {
    }

    override fun onLoadData(data: DayReportModel) {
        refreshType3.finishRefresh()
        // The keyword is stored before the rows are set so that convert can highlight brands in
        // the new rows.
        keyword = data.info.keyword
        if (data.list.isNotEmpty()) {
            viewReplacer.restore()
            // keepList and the adapter get separate copies, so later appends must go to both
            // lists.
            keepList = data.list.toMutableList()
            dayReportAdapter.setNewInstance(keepList.toMutableList())
            dayReportAdapter.addChildClickViewIds(R.id.imgBanner)
            // Tapping a row's image opens a preview of every loaded image path, starting at the
            // tapped position.
            dayReportAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.imgBanner) {
                    var imgs = mutableListOf<MonitorDetailModel>()
                    keepList.forEach {
                        val model = MonitorDetailModel()
                        model.detail_file_path = it.path
                        imgs.add(model)
                    }
                    ImageManager.previewImages(this, imgs, position)
                }
            }
        } else {
            // An empty first page shows the empty-list layout in place of the list.
            viewReplacer.replace(R.layout.layout_empty_list)
        }
        hideLoading()
    }

    override fun onLoadMore(data: DayReportModel) {
        refreshType3.finishLoadMore()
        // An empty page leaves both the list and keepList unchanged.
        if (data.list.isNotEmpty()) {
            // The same rows go to keepList and to the adapter so that preview indices line up with
            // the list.
            keepList.addAll(data.list)
            dayReportAdapter.addData(data.list)
            dayReportAdapter.addChildClickViewIds(R.id.imgBanner)
            dayReportAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.imgBanner) {
                    var imgs = mutableListOf<MonitorDetailModel>()
                    keepList.forEach {
                        val model = MonitorDetailModel()
                        model.detail_file_path = it.path
                        imgs.add(model)
                    }
                    ImageManager.previewImages(this, imgs, position)
                }

            }
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.layout_monitor_state_detail
    }

    /**
     * It is an inner class so that binding can read and write the activity's keyword, goodsName
     * and upTheme, and the shared height counters.
     */
    inner class DayReportAdapter :
        BaseQuickAdapter<DayReportList, BaseViewHolder>(R.layout.item_day_report) {
        override fun convert(holder: BaseViewHolder, item: DayReportList) {
            // For example, "A、B" splits into ["A", "B"], and an empty keyword gives one empty
            // entry.
            val keyList = keyword.split("、")
            // goodsName holds the brand of the previous row in the list; the brand line and
            // divider are hidden when this row has the same brand.
            val rowIndex = holder.adapterPosition - headerLayoutCount
            // rowIndex counts rows after the headers; for rowIndex 0, or a position outside the
            // data, both previous values become empty and the row is treated as the first.
            goodsName = if (rowIndex > 0 && rowIndex <= data.size) data[rowIndex - 1].goods_name else ""
            upTheme = if (rowIndex > 0 && rowIndex <= data.size) data[rowIndex - 1].theme else ""
            if (goodsName.isNotEmpty()) {
                if (goodsName == item.goods_name) {
                    holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_goods_name).visibility =
                        View.GONE
                } else {
                    var keystr = ""
                    // keystr ends up as the last keyword contained in the brand: with ["A", "B"]
                    // and brand "AB" it is "B".
                    keyList.forEach {
                        if (item.goods_name.contains(it)) {
                            keystr = it
                        }
                    }
                    TextColorUtil.singleKeyWord(
                        "品牌：" + item.goods_name,
                        keystr,
                        holder.itemView.findViewById(R.id.tv_goods_name)
                    )
                    holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_goods_name).visibility =
                        View.VISIBLE
                    goodsName = item.goods_name
                }
            } else {
                // The first row shows the brand but never the divider.
                holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
                goodsName = item.goods_name
                holder.itemView.findViewById<TextView>(R.id.tv_goods_name).visibility = View.VISIBLE
                var keystr = ""
                keyList.forEach {
                    if (item.goods_name.contains(it)) {
                        keystr = it
                    }
                }
                TextColorUtil.singleKeyWord(
                    "品牌：" + item.goods_name,
                    keystr,
                    holder.itemView.findViewById(R.id.tv_goods_name)
                )
            }

            // Same rule as the brand: the theme is shown only when it differs from the previous
            // row.
            if (upTheme.isEmpty()) {
                upTheme = item.theme
                holder.itemView.findViewById<TextView>(R.id.tv_theme).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_theme).text =
                    "投放主题: " + item.theme
            } else {
                if (upTheme == item.theme) {
                    holder.itemView.findViewById<TextView>(R.id.tv_theme).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_theme).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_theme).text =
                        "投放主题: " + item.theme
                    upTheme = item.theme
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tv_city).text =
                "投放城市: " + item.region_name
            holder.itemView.findViewById<TextView>(R.id.tv_media_type).text =
                "媒体类型: " + item.media_name
            holder.itemView.findViewById<TextView>(R.id.tv_address).text =
                "监测地点: " + item.local_address
            val path = item.path
            ImageManager.loadImage(
                context,
                path,
                holder.itemView.findViewById<ImageView>(R.id.imgBanner)
            )
            // A one-shot listener is added on every bind, so the three counted heights come from
            // the first three callbacks, not necessarily three distinct rows.
            val reportView = holder.itemView.findViewById<LinearLayout>(R.id.item_day_report)
            reportView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed on its first callback, so each bind contributes at
                    // most one height.
                    reportView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // After three callbacks, later binds leave advertTitleHeight unchanged.
                if (itempoisition<3) {
                    itempoisition += 1
                    val cardView = holder.itemView.findViewById<LinearLayout>(R.id.item_day_report)
                    val height = cardView.measuredHeight
                    advertTitleHeight += height
                }
                }
            })
        }
    }
}
