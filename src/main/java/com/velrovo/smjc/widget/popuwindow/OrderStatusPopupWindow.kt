/*
 * Shows a full-screen list of order statuses loaded from a string array, marking the selected row
 * with a right-hand icon and blue text. Each tap moves the selection and reports the tapped status
 * with the "status" tag and its position. The first row starts selected. setstatus swaps in a
 * second array and must follow initView, because the adapter is created there.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener

/**
 * 订单状态筛选PopupWindow
 */
class OrderStatusPopupWindow(context: Context, val listener: OnDialogClickListener<String>) :
    BasePopupWindow(context) {
    /**
     * The statuses currently shown; initView and setstatus replace it.
     */
    var list: List<String> = emptyList()
    private lateinit var adapter: BaseAdapter<String>
    override fun initView(contentView: View?) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        val rlvStatus = contentView?.findViewById<RecyclerView>(R.id.rlv_order_status)
        val layoutContainer = contentView?.findViewById<LinearLayout>(R.id.popuwindow_order)
        rlvStatus!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        list =
            context.resources.getStringArray(R.array.status).toList()
        // Binding reads adapter.selectPos, so only the selected row shows the icon and the
        // "#3990FA" color, and the rest show "#666666".
        adapter = object : BaseAdapter<String>(context, list) {
            override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = item
                holder.itemView.findViewById<ImageView>(R.id.iv_right).visibility =
                    if (adapter.selectPos == position) View.VISIBLE else View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content)
                    .setTextColor(Color.parseColor(if (adapter.selectPos == position) "#3990FA" else "#666666"))
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_brand_order_list_item
            }
        }
        // The first status starts selected.
        adapter.selectPos = 0
        rlvStatus.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener<String?> {
            override fun onItemClick(view: View, item: String?, position: Int) {
                // The selection is updated before the listener is told; the window stays open
                // after a pick.
                adapter.setSelectPosition(position)
                listener?.onDialogClick("status", item, position)
            }
        })
        // A tap on the outer layout dismisses the window without reporting a status.
        layoutContainer?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Loads the status1 array in place of the list; selectPos is not touched here, so the same
     * index stays highlighted in the new list.
     */
    fun setstatus() {
        list =
            context.resources.getStringArray(R.array.status1).toList()
        adapter.setData(list)
    }

    override fun getLayoutId(): Int {
        return R.layout.popuwindow_order_status
    }

    override fun initData() {
    }
}
