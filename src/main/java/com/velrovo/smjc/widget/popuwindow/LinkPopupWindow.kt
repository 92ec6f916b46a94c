/*
 * Shows a full-screen, focusable popup with a dimmed background that lists two fixed contact
 * entries in a RecyclerView. The inner adapter binds each entry's title, number and start icon. It
 * shows the tip only on the second row and the copy label on every row but the first. Clicks go to
 * the listener passed to the constructor: for the first row the whole row view is passed, for
 * other rows the copy label view.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.LinkItem

/**
 * Callers can tell clicks apart by position, or by whether the view passed is the row or its copy
 * label.
 */
class LinkPopupWindow internal constructor(
    context: Context,
    private val itemClickListener: OnItemClickListener<LinkItem>
) : PopupWindow(context) {
    private val mMenuView: View
    private val context: Context
    private val rlvLinkView: RecyclerView
    /**
     * Declared inner so its bind code can reach the outer itemClickListener.
     */
    inner class LinkShowAdapter(context: Context) :
        BaseAdapter<LinkItem>(context) {
        override fun onBindItemHolder(holder: BaseViewHolder, item: LinkItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).setText(item.title)
            holder.itemView.findViewById<TextView>(R.id.tv_num).setText(item.number)
            (holder.itemView.findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                context!!.getDrawable(item.drawable),
                null,
                null,
                null
            )
            // With the two fixed items, the first row shows neither tip nor copy label, and the
            // second row shows both.
            holder.itemView.findViewById<View>(R.id.tv_tip).setVisibility(if (position == 1) View.VISIBLE else View.GONE)
            holder.itemView.findViewById<View>(R.id.tv_copy).setVisibility(if (position == 0) View.GONE else View.VISIBLE)
        }

        override fun onBindListener(holder: BaseViewHolder, item: LinkItem, position: Int) {
            // Matches the visibility rules above: the first row has no copy label, so the whole
            // row is made clickable instead.
            if (position == 0) {
                holder.itemView.setOnClickListener({
                    itemClickListener.onItemClick(holder.itemView, item, position)
                })
            } else {
                holder.itemView.findViewById<View>(R.id.tv_copy).setOnClickListener({
                    itemClickListener.onItemClick(
                        holder.itemView.findViewById<TextView>(R.id.tv_copy),
                        item,
                        position
                    )
                })
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.layout_link_item
        }

    }

    init {
        this.context = context
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; the popup's own width and height set below size the content.
        mMenuView = mInflater.inflate(R.layout.popupwindow_link_show, null)
        rlvLinkView = mMenuView.findViewById<View>(R.id.rlv_link) as RecyclerView
        rlvLinkView.setLayoutManager(LinearLayoutManager(context))
        // The entries are built here and handed to the adapter after it is attached; nothing
        // outside this block changes them.
        val linkItems: MutableList<LinkItem> = ArrayList()
        linkItems.add(LinkItem("客服电话", R.drawable.ic_link_01, "400-000-0000", false))
        linkItems.add(LinkItem("技术问题反馈", R.drawable.ic_link_04, "support_account", false))
        val linkShowAdapter = LinkShowAdapter(context)
        rlvLinkView.setAdapter(linkShowAdapter)
        linkShowAdapter.setData(linkItems)

        // 设置弹出窗体的View
        setContentView(mMenuView)
        // 设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        isFocusable = true
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(-0x80000000)
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw)
    }
}
