/*
 * Shows a two-pane picker of research types: the left list holds groups, and tapping one loads
 * that group's children into the right list. initData asks the presenter for the types, and
 * onSuccess fills both lists, starting with the first group's children. Tapping a child's add icon
 * flips its select flag, and the group adapter's total map is then shown in the bottom bar. A
 * popup of every selected type opens above the bottom bar. EventBus events either resync one item
 * or reload all the data.
 */
package com.velrovo.smjc.ui.fragment.research

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.research.ResearchTypeChildAdapter
import com.velrovo.smjc.adapter.research.ResearchTypeGroupAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.event.ResearchEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ResearchTypeChildItem
import com.velrovo.smjc.model.response.ResearchTypeGroupItem
import com.velrovo.smjc.model.response.ResearchTypeModel
import com.velrovo.smjc.presenter.reseach.ResearchSelfPresenter
import com.velrovo.smjc.ui.activity.order.ResearchCreateOrderActivity
import com.velrovo.smjc.ui.activity.research.ResearchTypeDetailActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.research.ResearchSelfView
import com.velrovo.smjc.widget.popuwindow.ResearchTypesPopupWindow

import kotlinx.android.synthetic.main.fragment_research_self.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class ResearchSelfFragment : BaseFragment<ResearchSelfView, ResearchSelfPresenter>(), ResearchSelfView {

    /**
     * Created in init through RxPermissionsDialog; the call button uses it with !!, so it throws
     * if init has not run.
     */
    private var tipDialog: PermissionTipDialog? = null
    private val typeGroupAdapter by lazy { ResearchTypeGroupAdapter() }
    /**
     * Lazy and built with myContext!!, so first use must come after the fragment has a context;
     * initAdapter is the first place it is touched.
     */
    private val typeChildAdapter by lazy { ResearchTypeChildAdapter(myContext!!) }
    private val typePopupWindow by lazy { ResearchTypesPopupWindow(myContext!!) }
    /**
     * Screen Y of the top edge of layout_bottom; it stays 0 until the first global layout pass.
     */
    private var topY = 0

    override fun createPresenter(): ResearchSelfPresenter {
        return ResearchSelfPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_research_self
    }

    override fun init() {
        initAdapter()
        // Remember the screen Y of the bottom bar so the popup can be placed above it
        layout_bottom.viewTreeObserver.addOnGlobalLayoutListener {
            val location = IntArray(2)
            layout_bottom.getLocationOnScreen(location)
            topY = location[1]
        }
        RxPermissionsDialog()
    }

    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, .8)
    }

    private fun initAdapter() {
        rlv_research_left.layoutManager = LinearLayoutManager(myContext!!)
        rlv_research_right.layoutManager = LinearLayoutManager(myContext!!)
        rlv_research_left.adapter = typeGroupAdapter
        rlv_research_right.adapter = typeChildAdapter

        typeGroupAdapter.setOnItemClickListener(object : OnItemClickListener<ResearchTypeGroupItem> {
            override fun onItemClick(view: View, item: ResearchTypeGroupItem?, position: Int) {
                // The tapped group is highlighted before its children replace the right list; item
                // is assumed non-null.
                typeGroupAdapter.setSelectPosition(position)
                typeChildAdapter.setData(item!!.children)
            }
        })

        typeChildAdapter.setOnItemClickListener(object : OnItemClickListener<ResearchTypeChildItem> {
            override fun onItemClick(view: View, item: ResearchTypeChildItem?, position: Int) {
                // One listener serves the whole child row: only the add icon toggles selection,
                // and any other view opens the detail screen for the selected group with the
                // child's index.
                if (view.id == R.id.iv_type_add) {
                    // toggleSelect runs first, so the payload is the new select value, which lets
                    // the adapter do a partial rebind.
                    typeChildAdapter.notifyItemChanged(position, toggleSelect(item))
                    // Must follow the toggle so that the group counts and the total reflect the
                    // new state.
                    typeGroupAdapter.notifyItemChangedNum()
                    setTotalText(typeGroupAdapter.calculateTotalPrice())
                } else {
                    startActivity<ResearchTypeDetailActivity>(
                        "detail_item" to typeGroupAdapter.getItem(typeGroupAdapter.selectPos),
                        "position" to position)
                }
            }

            // Any value other than 1 becomes 1, and 1 becomes 0; a null item stays null.
            private fun toggleSelect(item: ResearchTypeChildItem?): Int? {
                item?.run {
                    select = if (select == 1) 0 else 1
                }
                return item?.select
            }
        })
    }

    override fun initData() {
        mPresenter.getResearchType()
    }

    override fun onSuccess(data: ResearchTypeModel) {
        typeGroupAdapter.setData(data.list)
        // This guards the index: with an empty list the right pane keeps its old rows and only the
        // totals update.
        if (data.list.isNotEmpty())
            typeChildAdapter.setData(data.list[0].children)
        setTotalText(typeGroupAdapter.calculateTotalPrice())
    }

    override fun onRefreshToken() {
    }

    override fun onFailed(error: String) {
    }

    override fun setTotalText(map: HashMap<String, Any>) {
        // The map must carry "total" as an Int and "total_price" as a Double; a missing key or a
        // different type fails the cast.
        val total = map["total"] as Int
        val total_price = map["total_price"] as Double
        tv_tip.text = if (total > 0) "费用预估" else "请选择研究事项"
        tv_total_num.visibility = if (total > 0) View.VISIBLE else View.GONE
        tv_total_num.text = "合计${total}项研究事项"
        tv_total_num.visibility = if (total > 0) View.VISIBLE else View.GONE
        tv_total_price.visibility = if (total > 0) View.VISIBLE else View.GONE
        // For example, total_price 0.0 shows "--" and leaves tv_next disabled, while 120.5 shows
        // 120.5 with the suffix and enables tv_next.
        tv_total_price.text = if (total_price > 0) "${total_price}起" else "--"
        tv_next.isEnabled = total_price > 0
    }

    @OnClick(R.id.layout_type, R.id.tv_next, R.id.tv_call)
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_type -> { //选择品牌
                if (typePopupWindow.isShowing) {
                    typePopupWindow.dismiss()
                } else {
                    if (typeGroupAdapter.getSelectAllTypes().isNotEmpty()) {
                        typePopupWindow.setData(typeGroupAdapter.getSelectAllTypes())
                        // The popup fills the content height minus the status bar and the bottom
                        // bar, for example 1800 − 60 − 150 = 1590 px.
                        val height = DensityUtil.getContentHeight(requireActivity()) - DensityUtil.getStatusBarHeight(requireActivity()) - layout_bottom.measuredHeight
                        typePopupWindow.setHeight(height)
                        val rootview = requireActivity().window.decorView.findViewById<View>(android.R.id.content)
                        // Gravity 0 with y = topY − height puts the popup's bottom edge on the top
                        // of the bottom bar.
                        typePopupWindow.showAtLocation(rootview, 0, 0, topY - height)
                    } else myToast("请选择调研品牌")
                }
            }
            R.id.tv_next -> {
                if (typePopupWindow.isShowing) {
                    typePopupWindow.dismiss()
                }
                // The popup is dismissed first so it does not stay over the next screen; the order
                // data and a freshly computed total map are passed along.
                startActivity<ResearchCreateOrderActivity>("type_data" to typeGroupAdapter.createOrderData(), "totalMap" to typeGroupAdapter.calculateTotalPrice())
            }
            R.id.tv_call -> CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)
        }
    }

    @Subscribe
    fun onResearchEvent(event: ResearchEvent) {
        // The group adapter locates the item by adv_id and may update the child adapter, then the
        // totals are recomputed.
        typeGroupAdapter.notifyItemChangedById(event.adv_id, typeChildAdapter)
        setTotalText(typeGroupAdapter.calculateTotalPrice())
    }

    @Subscribe
    fun onCreateOrderEvent(event: CreateOrderEvent) {
        // Only code 1002 reloads the types, which then flow through onSuccess and rebuild both
        // lists.
        if (event.code == 1002) {
            mPresenter.getResearchType()
        }
    }
}
