/*
 * Lets the user pick a membership type and a payment method, pays for the chosen type, and then
 * opens the result screen. init sets up the two grids and the agreement link. initData fills the
 * fixed "ali"/"wx" method list and asks the presenter for the types, which arrive through
 * onSuccess into vipTypeAdapter. The pay handler only proceeds while tv_actioncheck, which
 * onChecked keeps in step with the checkbox, is true. The "ali" path reads its result directly
 * from the returned stream, while the "wx" path takes its outcome from onPayMessageEvent; payType
 * records which path ran so the result screen receives it.
 */
package com.velrovo.smjc.ui.activity.brand

import android.graphics.Paint
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.GridLayoutManager

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.extension.singleClick
import com.velrovo.smjc.model.itemmodel.PayMethodItem
import com.velrovo.smjc.model.response.VipTypeItem
import com.velrovo.smjc.presenter.brand.VipServicePresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.paymethod.PaySuccessActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.PayUtils
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.view.VipServiceView

import kotlinx.android.synthetic.main.activity_vip_service.*
import kotlinx.android.synthetic.main.item_payapp.view.*
import kotlinx.android.synthetic.main.layout_vip_type_item.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

class VipServiceActivity : BaseActivity<VipServiceView, VipServicePresenter>(), VipServiceView {
    override fun getLayoutId() = R.layout.activity_vip_service

    var pay_price = 0.0
    var payType = 0

    /**
     * Both adapters are created on first access, so the grids and the pay handler share the same
     * instances and their selection state.
     */
    private val vipTypeAdapter: VipTypeAdapter by lazy {
        VipTypeAdapter()
    }
    private val payMethodAdapter by lazy { PayMethodAdapter() }

    override fun createPresenter() = VipServicePresenter()

    override fun init() {
        initImmersionBar(R.color.vip_status)
        // Membership types are laid out three per row and payment methods two per row; the 18dp
        // spacing is converted to pixels before it is handed to the decoration.
        rlv_type.layoutManager = GridLayoutManager(this,3)
        val spacing = DensityUtil.dp2px(this, 18.0f)
        rlv_type.addItemDecoration(GridSpaceItemDecoration(2,spacing,3))
        rlv_method.layoutManager= GridLayoutManager(this,2)
        rlv_type.adapter = vipTypeAdapter
        rlv_method.adapter = payMethodAdapter
        // Makes the agreement title inside tv_tip tappable; a tap opens WebViewActivity with the
        // agreement page passed under the "url" key.
        TextColorUtil.matcherBaseKeyWord("《舆情会员开通协议》", tv_tip) {
            startActivity<WebViewActivity>("url" to "https://api.vendor.example/h5/132.html")
        }

    }

    override fun initData() {
        // The method list is fixed on the client. "ali" comes first, so with selectPos starting at
        // 0 it is both the preselected method and the one badged as default.
        payMethodAdapter.setData(
                arrayListOf(
                        PayMethodItem("wx", "微信支付", R.drawable.pay_wx_bg),
                        PayMethodItem("ali", "支付宝支付", R.drawable.pay_ali_bg)
                )
        )
        // The type list arrives asynchronously via onSuccess, so vipTypeAdapter stays empty until
        // then.
        mPresenter.getBrandVipInfo()
        tv_action.singleClick(3000L) {
            // tv_actioncheck mirrors the agreement checkbox, so an unticked agreement ends here
            // with a toast and no payment request.
            if (tv_actioncheck) {
                showLoading("支付中")
                // The branch is chosen by the selected method's type, which is one of the two
                // strings set in initData.
                when ((payMethodAdapter.getSelectItem() as PayMethodItem).type) {
                    "ali" -> {
                        // payType 0 marks the "ali" path; it is sent to the result screen.
                        payType = 0
                        // The payment request is keyed by the selected type's vc_id, and the
                        // subscription is handed to addDisposable.
                        addDisposable(PayUtils.aliPayVip(this, (vipTypeAdapter.getSelectItem() as VipTypeItem).vc_id)
                                .doOnSubscribe { showLoading("支付中") }
                                .subscribe({ authResult ->
                                    hideLoading()
                                    // Only a resultStatus of "9000" counts as success. Any other
                                    // status still opens PaySuccessActivity, but with isSuccess
                                    // false. A stream error only hides the loading state.
                                    if (authResult.resultStatus == "9000") {
                                        // The price is read again from the currently selected type
                                        // rather than from a stored value, so it reflects the
                                        // selection at the moment the result arrives.
                                        startActivity<PaySuccessActivity>(
                                                "order_from" to 1,
                                                "pay_from" to 1001,
                                                "pay_price" to (vipTypeAdapter.getSelectItem() as VipTypeItem).price.toString(),
                                                "payType" to payType,
                                                "isSuccess" to true
                                        )
                                    } else {
                                        startActivity<PaySuccessActivity>(
                                                "order_from" to 1,
                                                "pay_from" to 1001,
                                                "pay_price" to (vipTypeAdapter.getSelectItem() as VipTypeItem).price.toString(),
                                                "payType" to payType,
                                                "isSuccess" to false
                                        )
                                    }
                                }, { hideLoading() }))
                    }
                    "wx" -> {
                        // payType 1 marks the "wx" path, and onPayMessageEvent later passes it to
                        // the result screen.
                        payType = 1
                        // The payment starts only inside the isWxAppInstalled callback and is
                        // keyed by the selected type's vc_id.
                        CommonUtil.isWxAppInstalled(this) {
                            addDisposable(PayUtils.wxPayVip(this,(vipTypeAdapter.getSelectItem() as VipTypeItem).vc_id)
                                    .doOnSubscribe { showLoading("支付中") }
                                    .subscribe(
                                            {
                                                // This path does not take its outcome from the
                                                // stream; onPayMessageEvent opens the result screen
                                                // when the PayEvent arrives.
                                                hideLoading()

                                            },
                                            { hideLoading() }
                                    ))
                        }
                    }
                }
            }else{
                myToast("请先阅读协议并勾选")
            }


        }

    }

    /**
     * Only the back button is bound here, and it closes the screen.
     */
    @OnClick(R.id.back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                finish()
            }
        }
    }

    override fun onRefreshToken() {

    }

    /**
     * Fills the type grid with the presenter's result; the selection starts on the first item
     * because selectPos defaults to 0.
     */
    override fun onSuccess(data: MutableList<VipTypeItem>) {
        vipTypeAdapter.setData(data)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * Receives the "wx" payment outcome on the main thread. Status 1 opens the result screen as a
     * success, 0 and -1 open it as a failure, and any other status is ignored. The price again
     * comes from the currently selected type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onPayMessageEvent(event: PayEvent) {
        when (event.status) {
            0 -> {
                startActivity<PaySuccessActivity>(
                        "order_from" to 1,
                        "pay_from" to 1001,
                        "pay_price" to vipTypeAdapter.getSelectItem().price.toString(),
                        "payType" to payType,
                        "isSuccess" to false
                )
            }
            -1 -> {
                startActivity<PaySuccessActivity>(
                        "order_from" to 1,
                        "pay_from" to 1001,
                        "pay_price" to vipTypeAdapter.getSelectItem().price.toString(),
                        "payType" to payType,
                        "isSuccess" to false
                )
            }
            1 -> {
                startActivity<PaySuccessActivity>(
                        "order_from" to 1,
                        "pay_from" to 1001,
                        "pay_price" to vipTypeAdapter.getSelectItem().price.toString(),
                        "payType" to payType,
                        "isSuccess" to true
                )
            }
        }
    }

    /**
     * Gates the pay handler and starts false, so payment needs the box ticked first.
     */
    var tv_actioncheck: Boolean = false
    @OnCheckedChanged(R.id.checkbox)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        when (view.id) {
            R.id.checkbox -> {
                // Besides storing the flag, this switches the button between its open and closed
                // backgrounds, and the button is enabled only while the box is checked.
                if (isChecked) {
                    tv_actioncheck =true
                    tv_action.setBackgroundResource(R.drawable.vip_open)
                } else {
                    tv_actioncheck = false
                    tv_action.setBackgroundResource(R.drawable.vip_close)
                }
                tv_action.isEnabled = isChecked
            }
        }
    }

    /**
     * Binds the payment-method grid; selectPos starts at 0, so the first method is selected and is
     * the only one given the default badge.
     */
    inner class PayMethodAdapter : BaseAdapter<PayMethodItem>() {
        override var selectPos: Int = 0
        override fun getLayoutId(): Int = R.layout.item_payapp

        override fun onBindItemHolder(holder: BaseViewHolder, item: PayMethodItem, position: Int) {
            holder.itemView.pay_img.setBackgroundResource(item.drawable)
            holder.itemView.tv_pay_text.text = item.title
            // The selected method gets the blue bordered background and the others get the white
            // and gray one; each bind sets one of the two.
            if (selectPos == position) {
                holder.itemView.iv_pay.setBackgroundResource(R.drawable.corners_blue20_stroke_blue_radius7)
            } else {
                holder.itemView.iv_pay.setBackgroundResource(R.drawable.corners_white_stroke_gray_radius7)

            }
            if (position == 0) {
                holder.itemView.tv_default.visibility = View.VISIBLE
            } else {
                holder.itemView.tv_default.visibility = View.GONE
            }
        }

        override fun onBindListener(holder: BaseViewHolder, item: PayMethodItem, position: Int) {
            // A tap only records the position through setSelectPosition; the pay handler later
            // reads the choice through getSelectItem.
            holder.itemView.setOnClickListener {
                setSelectPosition(position)
            }
        }

    }

    /**
     * Binds the membership-type grid: it marks hot items, shows both prices and highlights the
     * selected cell.
     */
    inner class VipTypeAdapter : BaseAdapter<VipTypeItem>() {
        override var selectPos: Int = 0
        override fun getLayoutId(): Int = R.layout.layout_vip_type_item

        override fun onBindItemHolder(holder: BaseViewHolder, item: VipTypeItem, position: Int) {

            // INVISIBLE rather than GONE keeps the badge's space in the layout when is_hot is not
            // 1.
            holder.itemView.iv_tj.visibility = if (item.is_hot == 1) View.VISIBLE else View.INVISIBLE
            holder.itemView.tv_title.text = item.name
            // Both prices are shown as "¥" concatenated with the raw value.
            holder.itemView.tv_price.text = "¥" + item.price
            holder.itemView.tv_orginal_price.text = "¥" + item.old_price
            holder.itemView.tv_orginal_price.paint.isAntiAlias = true
            // OR-ing the flag keeps the paint's existing flags and adds the strike-through. It is
            // set on every bind because holders are reused.
            holder.itemView.tv_orginal_price.paint.flags = holder.itemView.tv_orginal_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // Each bind sets one of the two backgrounds, so a reused holder never keeps an old
            // highlight.
            holder.itemView.backgroundResource = if (selectPos == position) R.drawable.shape_solid_vip_s else R.drawable.shape_solid_vip
        }

        override fun onBindListener(holder: BaseViewHolder, item: VipTypeItem, position: Int) {
            // A tap stores this type as the selection from which the pay handler reads vc_id and
            // price.
            holder.itemView.setOnClickListener {
                setSelectPosition(position)
            }

        }

    }
}
