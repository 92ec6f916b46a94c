/*
 * A popup lists groups of research items, each group with its own nested list of children that
 * have delete icons. A group row builds a fresh child adapter on every bind and passes it the
 * group's row position. Deleting a child updates the child list, drops the group once it has no
 * children left, and dismisses the popup when no groups remain. It then posts a ResearchEvent
 * carrying the deleted child's adv_id. The groupAdapter is created in initView, so setData works
 * only after initView has run.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.ResearchEvent
import com.velrovo.smjc.model.response.ResearchTypeChildItem
import com.velrovo.smjc.model.response.ResearchTypeGroupItem
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView
import org.greenrobot.eventbus.EventBus

class ResearchTypesPopupWindow(context: Context) : BasePopupWindow(context) {

    private lateinit var groupAdapter: TypeGroupAdapter

    override fun initView(contentView: View?) {
        // With focus off, the popup does not take key focus away from the window beneath it.
        isFocusable = false
        contentView!!.findViewById<View>(R.id.view_back).setOnClickListener { dismiss() }
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_dimension)
            .layoutManager = LinearLayoutManager(context)
        groupAdapter = TypeGroupAdapter(context)
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_dimension)
            .addItemDecoration(RecycleViewDevider(context, 0, 1, Color.parseColor("#f0f0f0")))
        contentView.findViewById<MaxHeightRecyclerView>(R.id.rlv_dimension).adapter = groupAdapter
        contentView.findViewById<TextView>(R.id.tv_title).text = "研究事项"
    }

    fun setData(list: MutableList<ResearchTypeGroupItem>) {
        groupAdapter.setData(list)
    }

    /**
     * Each group row shows the group name above a nested list of that group's children.
     */
    inner class TypeGroupAdapter(context: Context) : BaseAdapter<ResearchTypeGroupItem>(context) {
        override fun onBindItemHolder(holder: BaseViewHolder, item: ResearchTypeGroupItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_dimension_name).text = item.name
            // Rows are recycled and bound again, so the layout manager is replaced on every bind.
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).layoutManager = LinearLayoutManager(context)
            // The divider is added only once, so a reused row does not stack extra spacing on each
            // bind.
            if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).itemDecorationCount == 0) {
                holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(context, 13f), false))
            }
            // The group position is passed in so the child adapter can remove its whole group when
            // the last child is deleted.
            val adapter = TypeChildAdapter(item.children, position)
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_brand).adapter = adapter
        }

        override fun getLayoutId() : Int {
            return R.layout.layout_question_dimension_item
        }
    }

    inner class TypeChildAdapter(list: List<ResearchTypeChildItem>, val group_pos: Int) : BaseAdapter<ResearchTypeChildItem>(list) {
        override fun onBindItemHolder(holder: BaseViewHolder, item: ResearchTypeChildItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_brand_name).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tv_brand_num).text = "${item.count}个问题"
        }

        override fun onBindListener(holder: BaseViewHolder, item: ResearchTypeChildItem, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                // The click handler keeps the position it was bound with. notifyItemRangeChanged
                // binds the later rows again so their handlers get the shifted positions. For
                // example, with three children, deleting index 0 leaves two, and
                // notifyItemRangeChanged(0, 2) rebinds both.
                dataList.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, dataList.size - position)

                // Drop the whole group once its last child is removed
                if (dataList.size == 0) {
                    // notifyDataSetChanged rebinds every group row, which gives each remaining
                    // group a new child adapter with its current group position.
                    groupAdapter.dataList.removeAt(group_pos)
                    groupAdapter.notifyDataSetChanged()
                }

                if (groupAdapter.dataList.isEmpty()) {
                    dismiss()
                }
                // The event is posted after the lists are updated, and for every delete, including
                // the one that dismisses the popup.
                EventBus.getDefault().post(ResearchEvent(item.adv_id))
            }
        }

        override fun getLayoutId() : Int {
            return R.layout.layout_question_brand_item
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popupwindow_market_dimension
    }

    override fun initData() {
    }
}
