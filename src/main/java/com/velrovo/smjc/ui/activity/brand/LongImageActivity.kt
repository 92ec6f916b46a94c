package com.velrovo.smjc.ui.activity.brand

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.Html
import androidx.core.content.ContextCompat
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.request.BrandDetailRequest
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.presenter.brand.BrandDetailPresenter
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.LongImageUtils
import com.velrovo.smjc.view.brand.BrandDetailView
import kotlinx.android.synthetic.main.activity_long_image.*
import java.io.File

/**
 * 品牌舆情长图: lays out the brand's overview and ad themes for "goods_name", then saves the
 * scroll view with the logo below it as one image in the app's DCIM folder.
 * "advert_title_height" is the height of the theme rows already measured on the detail page.
 */
class LongImageActivity : BaseActivity<BrandDetailView, BrandDetailPresenter>(), BrandDetailView {

    override val myContext: Context by lazy { this }
    private var goodsName = ""
    private var advertTitleHeight = 0

    override fun getLayoutId(): Int = R.layout.activity_long_image

    override fun createPresenter(): BrandDetailPresenter = BrandDetailPresenter()

    override fun init() {
        initImmersionBar(R.color.white)
        goodsName = intent.getStringExtra("goods_name") ?: ""
        advertTitleHeight = intent.getIntExtra("advert_title_height", 0)
        ic_back.setOnClickListener { finish() }
    }

    override fun initData() {
        showLoadingDialog("生成长图中")
        mPresenter.getBrandDetail(BrandDetailRequest(goodsName, "0", "", ""))
    }

    override fun onSuccess(data: BrandDetailModel, msg: String) {
        tv_goods_title.text = "品牌：" + data.goods_name
        tv_brand_type.text = data.industry_name
        tv_num_monitor.text = Html.fromHtml("监控数据 <font color='#333333'>${data.goods_total}</font>条")
        tv_num_advert.text = Html.fromHtml("广告主题 <font color='#333333'>${data.theme_total}</font>条")
        tv_num_time.text = "监控时间 " + data.monitor_date
        tv_themes.text = data.theme_array.joinToString("\n") {
            it.theme + "  " + it.media_name.joinToString("、") + "  " + it.region_name.joinToString("、")
        }
        // Drawn once the new texts are laid out; the image is as tall as the overview plus the
        // theme rows, and never shorter than the content itself.
        scrollView.post {
            val height = maxOf(advertTitleHeight + layout_top.measuredHeight, layout_content.measuredHeight) +
                    DensityUtil.dp2px(35f).toInt()
            val time = System.currentTimeMillis().toString()
            val path = ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_DCIM)[0].absolutePath + File.separator + time
            val logo = BitmapFactory.decodeResource(resources, R.drawable.dwonimg)
            LongImageUtils.scrollViewAddImg(scrollView, path, height, this, time, logo)
            hideLoadingDialog()
            myToast("生成完成，请在相册中查看")
        }
    }

    override fun onSuccessExport(data: BrandDetailModel, msg: String) {
    }

    override fun onMonitorSuccess(msg: String) {
    }

    override fun onRefreshToken() {
        hideLoadingDialog()
        login(3)
    }

    override fun onLogin(code: Int) {
        if (code == 3) initData()
    }

    override fun onFailed(error: String) {
        hideLoadingDialog()
        myToast(error)
    }
}
