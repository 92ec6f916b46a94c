/*
 * Lets the user choose how many expansion units to buy, shows the running total and passes an
 * order summary to the order-creation screen. init sets up the toolbar and draws the zero-count
 * state, and initData asks the presenter for product info. Its onSuccess callback replaces the
 * default unit price and per-unit memory. The add and subtract clicks change num and redraw
 * through setAddSubText, which also recomputes totalPrice. Confirm then packs num, totalPrice and
 * one line item into extras for the next screen.
 */
package com.velrovo.smjc.ui.activity.expansion

import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.ExpansionInfoModel
import com.velrovo.smjc.model.response.ExpansionOrderItem
import com.velrovo.smjc.presenter.expansion.ExpansionServicePresenter
import com.velrovo.smjc.ui.activity.order.ExpansionCreateOrderActivity
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.expansion.ExpansionServiceView

import kotlinx.android.synthetic.main.activity_expansion_service.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * @Desc   扩容服务
 */
class ExpansionServiceActivity : BaseActivity<ExpansionServiceView, ExpansionServicePresenter>(),
    ExpansionServiceView, ToolBarManager {
    /**
     * Selected unit count. setAddSubText changes the view only for zero or positive values, and
     * the subtract button is hidden at zero.
     */
    private var num = 0
    /**
     * Set only inside setAddSubText, so it is recalculated when the count changes, not when
     * onSuccess updates the unit price.
     */
    private var totalPrice = 0.0
    /**
     * Defaults that stay in use until onSuccess overwrites them with the server's price and
     * memory.
     */
    private var singlePrice = 99.0
    private var singleMemory = 1

    override fun getLayoutId(): Int = R.layout.activity_expansion_service

    override fun backClick(view: View) {
        finish()
    }

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun createPresenter(): ExpansionServicePresenter =
        ExpansionServicePresenter()

    override fun init() {
        initImmersionBar(R.color.white)
        initExpansionTooBar()
        // Draws the zero state, which keeps confirm disabled until at least one unit is added.
        setAddSubText(num)
    }

    override fun initData() {
        mPresenter.getExpansionInfo()
    }

    @OnClick(R.id.iv_sub, R.id.iv_add, R.id.tv_confirm)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_sub -> {
                --num
                setAddSubText(num)
            }
            R.id.iv_add -> {
                ++num
                setAddSubText(num)
            }
            R.id.tv_confirm -> {
                // For 3 units at 99.0, the map holds total=3 and total_price "297.0", and the item
                // text reads "99.0元x3份".
                val totalMap = HashMap<String, Any>()
                totalMap["total"] = num
                totalMap["total_price"] = totalPrice.toString() + ""
                val details = ArrayList<ExpansionOrderItem>()
                val info = ExpansionOrderItem("扩容服务费", "${singlePrice}元x$num" + "份", totalPrice)
                details.add(info)
                AnkoInternals.internalStartActivity(
                    this,
                    ExpansionCreateOrderActivity::class.java,
                    arrayOf(
                        "totalMap" to totalMap,
                        "details" to details
                    )
                )

            }
        }
    }

    override fun onSuccess(data: ExpansionInfoModel) {
        val info = data.info
        tv_expansion_title.text = info.name
        tv_expansion_desc.text = info.label
        tv_expansion_price.text = "${info.price}/份"
        // Changes the price and memory used by later count changes, but does not redraw the totals
        // already on screen.
        singleMemory = info.memory
        singlePrice = info.price
        ImageManager.loadImage(iv_banner, info.image, iv_banner)
        tv_describe_content.text =
            HtmlUtils.fromHtml(this, tv_describe_content, data.content)
    }

    private fun setAddSubText(num: Int) {
        if (num == 0) {
            iv_sub.visibility = View.INVISIBLE
            tv_num.visibility = View.INVISIBLE
            tv_total_title.text = "请选择服务套餐"
            tv_total_price.visibility = View.GONE
            tv_total_num.visibility = View.GONE
            tv_confirm.isEnabled = false
            tv_num.text = num.toString()
            totalPrice = 0.0

        } else if (num > 0) {
            iv_sub.visibility = View.VISIBLE
            tv_num.visibility = View.VISIBLE
            tv_total_title.text = "合计费用"
            tv_total_price.visibility = View.VISIBLE
            tv_total_num.visibility = View.VISIBLE
            tv_num.text = num.toString()
            // For num 2 at 99.0, this gives 198.0, shown as "¥198.0". The capacity line shows 1*2,
            // so it reads "合计2G容量".
            totalPrice = num * singlePrice
            tv_total_num.text = "合计${singleMemory * num}G容量"
            tv_total_price.text = "¥$totalPrice"
            tv_confirm.isEnabled = true

        }
    }
}
