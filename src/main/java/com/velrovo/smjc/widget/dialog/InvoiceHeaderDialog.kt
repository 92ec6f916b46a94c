/*
 * Presents a bottom sheet listing invoice headers and turns the user's choice into a tagged
 * listener callback. initView builds the adapter and wires up the list, the add button and the
 * close button, and setHeaderData then pushes rows into that adapter. Row clicks come back through
 * the adapter's item listener, where the clicked view decides between "select" and "update". The
 * add button reports "add" with no item and position -1. Every path that reports to the listener
 * dismisses the dialog first.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.InvoiceHeaderInfo
import com.velrovo.smjc.util.DensityUtil
import kotlinx.android.synthetic.main.invoice_header.*

class InvoiceHeaderDialog : BaseDialog {
    // lateinit and assigned only in initView, so calling setHeaderData before initView throws
    // UninitializedPropertyAccessException.
    private lateinit var invoiceAdapter: InvoiceHeaderAdapter
    val listener: OnDialogClickListener<InvoiceHeaderInfo>

    constructor(context: Context, listener: OnDialogClickListener<InvoiceHeaderInfo>) : super(
            context,
            R.style.BottomDialogStyle
    ) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.invoice_header
    }

    override fun initView() {
        invoiceAdapter = InvoiceHeaderAdapter()
        // Captures the dialog's context before entering run. Inside run the receiver is the
        // RecyclerView, so an unqualified context would resolve to the view's own.
        val dialogContext = context
        rlv_list.run {
            layoutManager = LinearLayoutManager(dialogContext)
            addItemDecoration(RecycleViewDevider(dialogContext, 0, 1, Color.parseColor("#f2f2f2"), DensityUtil.dp2px(12f).toInt()))
            adapter = invoiceAdapter
        }

        tv_action.setOnClickListener {
            dismiss()
            listener.onDialogClick("add", null, -1)
        }

        iv_close.setOnClickListener { dismiss() }


        invoiceAdapter.setOnItemClickListener(object : OnItemClickListener<InvoiceHeaderInfo> {
            override fun onItemClick(view: View, item: InvoiceHeaderInfo?, position: Int) {
                dismiss()
                // The row and its edit button call the same listener, so the clicked view's id is
                // the only way to tell an edit from a plain selection.
                if (view.id == R.id.tv_edit) {
                    listener.onDialogClick("update", item, position)
                } else {
                    listener.onDialogClick("select", item, position)
                }
            }
        })
    }

    fun setHeaderData(data: List<InvoiceHeaderInfo>) {
        invoiceAdapter.setData(data)
    }

    // Always full width at the bottom of the screen
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        // Only the height comes from the caller; the passed p and gravity are ignored.
        super.setDialogAttr(1.0, Gravity.BOTTOM, height)
    }

    inner class InvoiceHeaderAdapter() : BaseAdapter<InvoiceHeaderInfo>() {
        override fun getLayoutId(): Int {
            return R.layout.layout_invoice_item
        }

        override fun onBindItemHolder(holder: BaseViewHolder, item: InvoiceHeaderInfo, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.bill_name
            // A bill_type of 1 shows the first label; every other value, including unexpected
            // ones, shows the second.
            holder.itemView.findViewById<TextView>(R.id.tv_type).text = if (item.bill_type == 1) {
                "企业"
            } else {
                "个人"
            }
        }

        override fun onBindListener(holder: BaseViewHolder, item: InvoiceHeaderInfo, position: Int) {
            holder.itemView.setOnClickListener {
                mItemClickListener?.onItemClick(it, item, position)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
                mItemClickListener?.onItemClick(it, item, position)
            }
        }

    }
}
