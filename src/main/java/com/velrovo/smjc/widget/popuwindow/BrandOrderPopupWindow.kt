/*
 * Shows a full-screen popup listing seven fixed sort labels and highlights the chosen one. When a
 * row is tapped, it records the selection, posts the label as an "order" BrandFilterEvent on the
 * default EventBus, and closes. BasePopupWindow supplies the layout through getLayoutId and the
 * wiring through initView.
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
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BrandFilterEvent
import com.velrovo.smjc.listener.OnItemClickListener
import org.greenrobot.eventbus.EventBus

class BrandOrderPopupWindow(context: Context) : BasePopupWindow(context) {

    /**
     * Public and lateinit, so reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseAdapter<String>

    override fun getLayoutId(): Int {
        return R.layout.popuwindow_brand_order
    }

    override fun initView(contentView: View?) {
        // -1 is MATCH_PARENT, so the popup fills the window in both directions.
        height = -1
        width = -1
        val rlvBrandOrder = contentView!!.findViewById<RecyclerView>(R.id.rlv_brand_order)
        rlvBrandOrder.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        rlvBrandOrder.addItemDecoration(RecycleViewDevider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0")))
        adapter = object : BaseAdapter<String>(getContext(), arrayListOf("默认排序", "按监测时间从早到晚", "按监测时间从晚到早", "按监测数量从高到低", "按监测数量从低到高", "按广告主题数量从高到低", "按广告主题数量从低到高")) {
            override fun getLayoutId(): Int {
                return R.layout.layout_brand_order_list_item
            }

            override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = item
                // The selection is read at bind time, so only the row at selectPos shows the
                // check mark and the blue text. Every other row is reset to hidden and grey,
                // because rows are recycled.
                holder.itemView.findViewById<ImageView>(R.id.iv_right).visibility = if (adapter.selectPos == position) View.VISIBLE else View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor(if (adapter.selectPos == position) "#3990FA" else "#666666"))
                holder.itemView.setOnClickListener {
                    // The ?. means a tap does nothing until a listener is registered, as it is
                    // below.
                    mItemClickListener?.onItemClick(holder.itemView, item, position)
                }
            }
        }
        // Set before the adapter is attached so that the first bind already marks the first label
        // as selected.
        adapter.selectPos = 0
        rlvBrandOrder.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener<String> {
            override fun onItemClick(view: View, item: String?, position: Int) {
                adapter.setSelectPosition(position)
                // The value is the row index as text and the label is the row text: tapping the
                // fourth row posts ("order", "3", that label).
                EventBus.getDefault().post(BrandFilterEvent("order",position.toString(),item!!))
                // Runs after the post, so subscribers see the event even though the popup is
                // closing.
                dismiss()
            }
        })
    }

    override fun initData() {

    }
}
