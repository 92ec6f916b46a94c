/*
 * A popup lists signature report items, and tapping an item removes it. After each removal the
 * listener receives the adapter's dataList with the tag "report_remove" and -1. show() loads the
 * list, sets the popup height from the screen measurements and the offset h, and displays the
 * popup. The adapter is created in initView, so show must run after initView.
 */
package com.velrovo.smjc.widget.popuwindow

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.SignatureSelectAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.SignatureReportItem
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView

class SignatureSelectPopupWindow(
    context: Context,
    val listener: OnDialogClickListener<List<SignatureReportItem>>
) : BasePopupWindow(context) {

    private lateinit var selectAdapter: SignatureSelectAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_signature_select
    }

    override fun initView(contentView: View?) {
        // The adapter is created in also even when the recycler view is not found, so the lateinit
        // selectAdapter is always set before the listener is attached below.
        contentView?.findViewById<MaxHeightRecyclerView?>(R.id.rv_signature)?.apply {
            layoutManager = LinearLayoutManager(this@SignatureSelectPopupWindow.context)
            addItemDecoration(RecycleViewDevider(this@SignatureSelectPopupWindow.context))
        }.also {
            selectAdapter = SignatureSelectAdapter()
            it?.adapter = selectAdapter
        }

        selectAdapter.setOnItemClickListener(object : OnItemClickListener<SignatureReportItem> {
            override fun onItemClick(view: View, item: SignatureReportItem?, position: Int) {
                selectAdapter.removeDataSetChanged(position)
                listener.onDialogClick("report_remove", selectAdapter.dataList, -1)
            }
        })

        contentView?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    override fun initData() {
    }

    fun show(activity: Activity, view: View, list: List<SignatureReportItem>, h: Int) {
        selectAdapter.setData(list)
        // The height is the content height minus h minus the status bar height. For example, 1800
        // - 200 - 60 = 1540.
        this.height = DensityUtil.getContentHeight(activity) - h - DensityUtil.getStatusBarHeight(activity)

        // NO_GRAVITY with offsets 0, 0 places the popup at the top-left of the window that holds
        // view.
        this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
    }
}
