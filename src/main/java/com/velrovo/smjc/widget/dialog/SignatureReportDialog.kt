/*
 * Shows a list of SignatureReportItem rows where each tap flips that item's is_select flag, and
 * the confirm button passes the adapter's selected items to the listener under the key
 * "report_select". initAdapter, run from initView, creates the adapter and wires every button.
 * setData must not be called before that, because reportAdapter is lateinit. The close icon
 * dismisses without calling the listener.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.SignatureReportAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.SignatureReportItem
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView

class SignatureReportDialog(
    context: Context,
    val listener: OnDialogClickListener<List<SignatureReportItem>>
) : BaseDialog(context) {

    private lateinit var reportAdapter: SignatureReportAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_signature_report
    }

    override fun initView() {
        initAdapter()
    }

    private fun initAdapter() {
        findViewById<MaxHeightRecyclerView>(R.id.rlv_list).apply {
            layoutManager = LinearLayoutManager(context)
            val dividerColor = Color.parseColor("#cccccc")
            addItemDecoration(RecycleViewDevider(context, LinearLayoutManager.HORIZONTAL, 1, dividerColor))
        }
        (findViewById<MaxHeightRecyclerView>(R.id.rlv_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        reportAdapter = SignatureReportAdapter()
        findViewById<MaxHeightRecyclerView>(R.id.rlv_list).adapter = reportAdapter
        reportAdapter.setOnItemClickListener(object : OnItemClickListener<SignatureReportItem> {
            override fun onItemClick(v: View, data: SignatureReportItem?, position: Int) {
                // Toggle the selection state of the tapped item
                data?.is_select = if (data?.is_select == 1) 0 else 1
                reportAdapter.notifyItemChanged(position)
            }
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The dialog closes first, so the listener receives the selection after the dialog is
            // gone.
            dismiss()
            listener.onDialogClick("report_select", reportAdapter.getSelectItems(), -1)
        }
    }

    /**
     * This hands the list straight to the adapter. The items' own is_select values decide which
     * rows start out selected.
     */
    fun setData(list: List<SignatureReportItem>) {
        reportAdapter.setData(list)
    }


}
