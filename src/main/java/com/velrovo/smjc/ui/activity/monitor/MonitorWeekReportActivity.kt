/*
 * Shows a weekly brand report for the monitor item passed in the intent as "detail", loads it
 * through the presenter, and fills one vertical report list and two horizontal industry title
 * lists. The presenter answers through onWeekReport for the first load and through
 * onIndustryWeekReport after an industry tab is tapped. The second callback cancels any delayed
 * append still pending from the first, so the two share appendHandler. parent_id holds the
 * selected industry and goes with every brand search launched from a row. For logged-in VIP users,
 * the long-image button draws the scroll view into a bitmap, stacks a footer image under it,
 * stamps the date and saves the result.
 */
package com.velrovo.smjc.ui.activity.monitor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Environment
import android.os.Handler
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.MonitorStateItem
import com.velrovo.smjc.model.response.WeekReportModel
import com.velrovo.smjc.presenter.monitor.MonitorWeekReportPresenter
import com.velrovo.smjc.ui.activity.brand.BrandSearchListActivity
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.ui.main.adapter.WeekReportListAdapter
import com.velrovo.smjc.ui.main.adapter.WeekReportTitleAdapter
import com.velrovo.smjc.ui.main.adapter.WeekReportTitleAdapter2
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.LongImageUtils
import com.velrovo.smjc.util.ScreenShot
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.monitor.MonitorWeekReportView
import com.velrovo.smjc.widget.dialog.VipDialog
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File

import kotlinx.android.synthetic.main.layout_monitor_week_detail.*
import org.jetbrains.anko.startActivity

class MonitorWeekReportActivity : BaseActivity<MonitorWeekReportView,
        MonitorWeekReportPresenter>(), MonitorWeekReportView,
    OnDialogClickListener<String> {
    /**
     * Every click reported by a dialog opens the order report list, whatever its type, data or
     * position.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        startActivity<OrderReportListActivity>()
    }

    override fun createPresenter(): MonitorWeekReportPresenter {
        return MonitorWeekReportPresenter()
    }

    private lateinit var weekReportListAdapter: WeekReportListAdapter
    private lateinit var weekReporttitleAdapter: WeekReportTitleAdapter
    private lateinit var weekReporttitleAdapter2: WeekReportTitleAdapter2
    val vipDialog: VipDialog by lazy { VipDialog(this) }
    /**
     * Kept as a field so that onIndustryWeekReport can cancel the delayed append posted by
     * onWeekReport. A handler created locally could not be cleared from there.
     */
    private val appendHandler = Handler()

    /**
     * Id of the industry tab tapped last. It stays 0 until a tab is tapped, so a brand search
     * started before that sends "0" as industry_id.
     */
    var parent_id: Int = 0
    /**
     * Copied from the detail in onWeekReport and returned to the caller as state_num and is_read
     * when leaving by the back icon or the back key. Before the report arrives, both values are 0.
     */
    private var stateNum: Int = 0
    private var isRead: Int = 0
    override fun init() {
        initImmersionBar(R.color.white)
        ic_back.setOnClickListener {
            setResultAndFinish(
                intent
                    .putExtra("state_num", stateNum)
                    .putExtra("is_read", isRead)
            )
        }
        // Login is checked first: a logged-out user goes to login(3). Only a logged-in VIP gets
        // the image; other users see the VIP dialog.
        long_pic.setOnClickListener {
            CommonUtil.isLogin(mContext!!, {
                login(3)
            }, {
                runOnUiThread {
                    if (SqlUserUtil.checkVip()) {
                        showLoadingDialog("生成长图中")

                        // The current time in milliseconds becomes the file name, so each export
                        // gets a new name under the first external DCIM files directory.
                        val savePath =
                            System.currentTimeMillis().toString()
                        val PATH = ContextCompat.getExternalFilesDirs(
                            (mContext!!),
                            Environment.DIRECTORY_DCIM
                        )[0].absolutePath + File.separator + savePath
                        // The height is WeekReportHeight plus 216 dp, not the scroll view's own
                        // height. While WeekReportHeight is 0, only the top 216 dp of the scroll
                        // view are drawn.
                        val viewBitmap = Bitmap.createBitmap(
                            scrollView.width,
                            WeekReportHeight + DensityUtil.dp2px(216f).toInt(),
                            Bitmap.Config.ARGB_8888
                        )
                        val footerBitmap =
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.dwonimg
                            )
                        // 把view中的内容绘制在画布上
                        val viewCanvas = Canvas(viewBitmap)
                        scrollView.draw(viewCanvas)

                        var pic = mergeBitmap(viewBitmap, footerBitmap)!!
                        // mergeBitmap places the footer 20 px below the view bitmap, and the date
                        // text starts 60 px below the view's bottom. x is 70/162 of the width
                        // using integer division: a width of 1080 gives 1080/162 = 6, and 6 × 70 =
                        // 420.
                        val waterY = viewBitmap.height + 50 + 10
                        val waterX = (viewBitmap.width / 162) * 70
                        pic = LongImageUtils.drawTextToLeftTop(
                            mContext!!,
                            pic,
                            "简报日期：" + TimeFormatUtil.timeFormat(
                                "yyyy年MM月dd日",
                                System.currentTimeMillis()
                            ),
                            6,
                            R.color.black_ff_00,
                            waterY,
                            waterX
                        )

                        // The loading dialog is hidden one second after the save call returns.
                        // This is a fixed delay, not a callback from the save.
                        ScreenShot.bitmapToFile(pic, PATH, mContext!!, savePath)
                        Handler().postDelayed({
                            hideLoadingDialog()
                            myToast("生成完成，请在相册中查看")
                        }, 1000)
                    } else {
                        vipDialog.setImg(2)
                        vipDialog.show()
                    }
                }
            })
        }
    }

    /**
     * Sets the main list vertical and both title lists horizontal before requesting the report for
     * industry 0. The detail extra must be a MonitorStateItem, or the cast throws.
     */
    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        weekReportListAdapter = WeekReportListAdapter()
        recyclerView.adapter = weekReportListAdapter
        //设置行业
        val layoutManager1 =
            LinearLayoutManager(mContext)
        layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        title_list.layoutManager = layoutManager1
        weekReporttitleAdapter = WeekReportTitleAdapter()
        title_list.adapter = weekReporttitleAdapter
        //设置子行业
        val layoutManager2 =
            LinearLayoutManager(mContext)
        layoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        title_list2.layoutManager = layoutManager2
        weekReporttitleAdapter2 = WeekReportTitleAdapter2()
        title_list2.adapter = weekReporttitleAdapter2
        val detail =
            intent.getParcelableExtra<MonitorStateItem>("detail") as MonitorStateItem
        showLoadingDialog("加载中")
        mPresenter.getWeekReport(detail.md_id, 0)
    }

    override fun onWeekReport(data: WeekReportModel) {
        // The detail is read from the intent again because initData keeps no copy of it.
        val detail =
            intent.getParcelableExtra<MonitorStateItem>("detail") as MonitorStateItem
        item_title.text = "品牌舆情速览"
        item_title_small.text = "(${detail.send_date_week})"
        isRead = detail.is_read
        stateNum = detail.total
        // The first industry starts selected. Each title adapter gets its own list, but both lists
        // hold the same industry objects, so a change to is_select shows in both after
        // notifyDataSetChanged.
        data.industry[0].is_select = true
        weekReporttitleAdapter.setNewInstance(data.industry.toMutableList())
        weekReporttitleAdapter2.setNewInstance(data.industry.toMutableList())
        // Only the second title list reacts to taps. A tap marks just the tapped industry as
        // selected, stores its parent_id, and shows the inline loading view while that industry's
        // report loads.
        weekReporttitleAdapter2.setOnItemClickListener { adapter, view, position ->
            data.industry.forEachIndexed { index, _ ->
                if (index == position) {
                    data.industry[position].is_select = true
                    parent_id = data.industry[position].parent_id
                } else {
                    data.industry[index].is_select = false
                }
            }
            weekReporttitleAdapter2.notifyDataSetChanged()
            weekReporttitleAdapter.notifyDataSetChanged()
            loading.visibility = View.VISIBLE
            mPresenter.getIndustryWeekReport(detail.md_id, parent_id)
        }
        hideLoadingDialog()
        // With more than five rows, the first five show at once and the rest are appended after 3
        // s. For example, with 12 rows, 5 show and then rows 5 to 11 are added. setDataVip gets
        // the full list before the append, so the VIP state covers every row.
        if (data.list.size > 5) {
            val top_data = data.list.subList(0, 5)
            weekReportListAdapter.setDataVip(intent.getIntExtra("vip", 0), top_data.toList())
            weekReportListAdapter.setNewInstance(top_data.toMutableList())

            appendHandler.postDelayed({
                weekReportListAdapter.setDataVip(intent.getIntExtra("vip", 0), data.list.toList())
                weekReportListAdapter.addData(
                    data.list.subList(
                        5,
                        data.list.size
                    ).toMutableList()
                )
                weekReportListAdapter.notifyDataSetChanged()
            }, 3000)
        } else {
            weekReportListAdapter.setDataVip(intent.getIntExtra("vip", 0), data.list.toList())
            weekReportListAdapter.setNewInstance(data.list.toMutableList())
        }
        // For a tap on a row's brand-search view, a user who fails searchLogin and is not vip 1
        // sees the VIP dialog. Other users open the brand search with the row's goods_name as both
        // the name and the search term. The query expects a stored AppBaseUser row; the !! throws
        // if none is found.
        weekReportListAdapter.addChildClickViewIds(R.id.report_lajing)
        weekReportListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.report_lajing) {
                val user =
                    SQLite.select().from(AppBaseUser::class.java).querySingle()!!
                if (!SqlUserUtil.searchLogin(user) && user.vip != 1) {
                    vipDialog.setImg(1)
                    vipDialog.show()
                } else {
                    startActivity<BrandSearchListActivity>(
                        "goods_name" to data.list[position].goods_name,
                        "industry_id" to parent_id.toString(),
                        "search" to data.list[position].goods_name
                    )
                }
            }
        }
        // The read call is made only for an item not yet marked read, so a revisit skips it.
        if (detail.is_read != 1) {
            mPresenter.readMonitor(detail.md_id)
        }
    }

    override fun onIndustryWeekReport(data: WeekReportModel) {
        // Drops the pending delayed append, so rows from the first report cannot be added after
        // this industry's rows. The child click listener is replaced so that positions index this
        // new list.
        appendHandler.removeCallbacksAndMessages(null)
        weekReportListAdapter.setDataVip(intent.getIntExtra("vip", 0),  data.list)
        weekReportListAdapter.setNewInstance(data.list.toMutableList())
        weekReportListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.report_lajing) {
                startActivity<BrandSearchListActivity>(
                    "goods_name" to data.list[position].goods_name,
                    "industry_id" to parent_id.toString(),
                    "search" to data.list[position].goods_name
                )
            }
        }
        weekReportListAdapter.notifyDataSetChanged()
        loading.visibility = View.GONE
    }

    /**
     * onSuccess only hides the dialog. onFailed also hides the inline loading view shown during an
     * industry switch.
     */
    override fun onSuccess(msg: String) {
        hideLoadingDialog()
    }

    override fun onFailed(error: String) {
        hideLoadingDialog()
        loading.visibility = View.GONE
    }

    override val myContext: Context by lazy {
        this
    }

    /**
     * Shared by every instance of this activity. WeekReportHeight sets the height of the exported
     * bitmap.
     */
    companion object {
        var WeekReportHeight = 0
        var itempoisition = 0
    }

    /**
     * The back key returns the same result extras as the back icon and consumes the event. All
     * other keys fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                setResultAndFinish(
                    intent
                        .putExtra("state_num", stateNum)
                        .putExtra("is_read", isRead)
                )
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 返回两张Bitmap上下拼接后的合并图
     * @param firstBitmap 上方的Bitmap
     * @param secondBitmap 下方的Bitmap
     */
    fun mergeBitmap(firstBitmap: Bitmap, secondBitmap: Bitmap): Bitmap? {
        val width1 = firstBitmap.width
        val baseH1 = firstBitmap.height
        val width2 = secondBitmap.width
        val heigth2 = secondBitmap.height
        // The result has the first bitmap's width and the sum of both heights plus 40 px, on a
        // white fill, with the second bitmap 20 px below the first. For example, 1080x2000 over
        // 600x200 gives 1080x2240, with the footer at x 240, y 2020. A second bitmap wider than
        // the first starts at x 0 and is cut off at the right edge.
        val bitmap: Bitmap = Bitmap.createBitmap(width1, baseH1 + heigth2 + 40, firstBitmap.config)
        val cvs: Canvas = Canvas(bitmap)
        cvs.drawRGB(255, 255, 255)
        cvs.drawBitmap(firstBitmap, Matrix(), null)
        //偏移，使合并的图像居中
        val left = if (width1 - width2 > 0) (width1 - width2) / 2 else 0
        cvs.drawBitmap(secondBitmap, left.toFloat(), (baseH1 + 20).toFloat(), null)
        return bitmap
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_monitor_week_detail
    }
}
