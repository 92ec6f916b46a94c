/*
 * Shows a full-screen popup listing two fixed contact rows in a RecyclerView and reports a tapped
 * row to the caller. A row tap goes from LinkShowAdapter.onBindListener through the adapter's item
 * listener to listener.onDialogClick with the tag "link", and the popup then dismisses itself.
 * setData stores a suffix in phone, which the adapter appends to the first row's number when it
 * binds that row.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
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
import com.velrovo.smjc.model.itemmodel.LinkItem

class LinkShowPopupWindow(context: Context, listener: OnDialogClickListener<LinkItem>) : BasePopupWindow(context) {

    val listener = listener
    /**
     * Suffix appended to row 0's number; it is read only at bind time, so changing it does not
     * redraw a row that is already bound.
     */
    var phone = ""

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.popupwindow_link_show
    }

    override fun initView(contentView: View?) {
        // The popup fills the parent, so taps outside the list land on pop_link_show, whose click
        // handler below dismisses it.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        val rlvLink = contentView!!.findViewById<RecyclerView>(R.id.rlv_link)
        rlvLink.layoutManager = LinearLayoutManager(context)
        val listItem = arrayListOf(
                LinkItem("客服电话", R.drawable.ic_link_01, "400-000-0000", false),
                LinkItem("技术问题反馈", R.drawable.ic_link_04, "helpdesk000000", false)
        )
        LinkShowAdapter(context).apply {
            rlvLink.adapter = this
            setData(listItem)
            this.setOnItemClickListener(object : OnItemClickListener<LinkItem> {
                override fun onItemClick(view: View, data: LinkItem?, position: Int) {
                    // The popup closes after every forwarded click, so the caller gets at most one
                    // item per showing through this path.
                    listener.onDialogClick("link", data, position)
                    dismiss()
                }
            })
        }
        contentView.findViewById<LinearLayout>(R.id.pop_link_show).setOnClickListener {
            dismiss()
        }
    }

    fun setData(change: Int) {
        // A change of 0 clears the suffix; for example, 12 gives "(转12)".
        phone = if (change == 0) {
            ""
        } else {
            "(转"+change+")"
        }
    }

    inner class LinkShowAdapter(context: Context) : BaseAdapter<LinkItem>(context) {

        override fun onBindListener(holder: BaseViewHolder, data: LinkItem, position: Int) {
            // Row 0 is clickable as a whole, while other rows respond only through tv_copy, and
            // that TextView is passed as the clicked view.
            if (position == 0) {
                holder.itemView.setOnClickListener {
                    mItemClickListener?.onItemClick(holder.itemView, data, position)
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
                    mItemClickListener?.onItemClick(holder.itemView.findViewById<TextView>(R.id.tv_copy), data, position)
                }
            }
        }

        override fun onBindItemHolder(holder: BaseViewHolder, data: LinkItem, position: Int) {
            // Layout depends on position: row 0 hides the divider and copy button and gets the
            // phone suffix, and row 1 alone shows tv_tip.
            if (position == 0) holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE else holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.title
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = if (position == 0) data.number + phone else data.number
            holder.itemView.findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(context!!.getDrawable(data.drawable), null, null, null)
            holder.itemView.findViewById<TextView>(R.id.tv_tip).visibility = if (position == 1) View.VISIBLE else View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_copy).visibility = if (position == 0) View.GONE else View.VISIBLE
        }

        override fun getLayoutId(): Int {
            return R.layout.layout_link_item
        }

    }
}
