/*
 * Shows a mixed list of shipping rows (ReportDimensionItem) and report rows (ReportDetailItem, or
 * any other type) in one adapter with two layouts. getItemViewType stores the chosen layout in a
 * field that getLayoutId returns, so those calls must come in that order for the same position.
 * Binding fills each view type's text, and onBindListener sends button taps to mItemClickListener
 * through onDoubleItemClick with the item and position. fragmentType, set through setType, hides
 * the signature button when it is 2.
 */
package com.velrovo.smjc.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.itemmodel.ReportDimensionItem

class ReportOrderListAdapter :
    BaseAdapter<Any>() {

    /**
     * The default is 1; only the value 2 changes binding, by hiding the signature button.
     */
    var fragmentType = 1
    fun setType(type: Int) {
        fragmentType = type
    }

    /**
     * Holds the layout picked by the latest getItemViewType call; 0 until that method has run
     * once.
     */
    private var layoutId = 0

    /**
     * Besides returning the view type, this records the matching layout. Type 0 means a shipping
     * row; everything else gets type 1 and the detail layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position]) {
            is ReportDimensionItem -> {
                layoutId = R.layout.layout_report_order_dimssion_item
                0
            }
            else -> {
                layoutId = R.layout.layout_report_order_detail_item
                1
            }
        }
    }

    /**
     * Correct only right after getItemViewType for the row being inflated, because another
     * position's call would overwrite layoutId.
     */
    override fun getLayoutId(): Int = layoutId

    override fun onBindItemHolder(holder: BaseViewHolder, item: Any, position: Int) {
        when (item) {
            is ReportDimensionItem -> {
                holder.itemView.findViewById<TextView>(R.id.tv_type_name).text =
                    item.type_name
                holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                    item.add_time
                // Status 0 means not yet sent and 1 shows courier name plus tracking number. Any
                // other value means nothing needs to be sent.
                if (item.status == 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_kd_content).text =
                        "物流信息：待寄送"
                } else if (item.status == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tv_kd_content).text =
                        "物流信息：" + item.kd_name + " " + item.kd_number
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_kd_content).text =
                        "物流信息：无需寄送"
                }
                // An empty kd_time shows the placeholder --, so the date line never ends bare.
                holder.itemView.findViewById<TextView>(R.id.tv_kd_time).text =
                    if (item.kd_time.isNotEmpty()) "寄件日期：" + item.kd_time else "寄件日期：--"
                // The copy button appears only when there is a tracking number. INVISIBLE keeps
                // its space, so the row layout does not shift.
                holder.itemView.findViewById<TextView>(R.id.tv_copy_num).visibility =
                    if (item.kd_number.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
            is ReportDetailItem -> {
                // Only type 8 maps print_mode to a label: 1 is the e-seal version, 2 is paper and
                // 3 is the unsealed version. Anything else falls back to report_type; a type 5
                // row, or type 8 with print_mode 4, shows report_type.toString().
                if (item.type == 8) {
                    if (item.print_mode == 1) {
                        holder.itemView.findViewById<TextView>(R.id.tv_report_title).text =
                            "电子章版"
                    } else if (item.print_mode == 2) {
                        holder.itemView.findViewById<TextView>(R.id.tv_report_title).text =
                            "纸质版"
                    } else if (item.print_mode == 3) {
                        holder.itemView.findViewById<TextView>(R.id.tv_report_title).text =
                            "无章版"
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_report_title).text =
                            item.report_type.toString()
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_report_title).text =
                        item.report_type.toString()
                }

                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_add_date).text =
                    "生成日期:" + item.add_date
                // TextUtils.isEmpty covers both null and "", so either order_sn shows 订单编号:--.
                holder.itemView.findViewById<TextView>(R.id.tv_order_code).text =
                    "订单编号:" + if (TextUtils.isEmpty(item.order_sn)) "--" else item.order_sn
                holder.itemView.findViewById<TextView>(R.id.tv_report_num).text =
                    "报告编号:" + item.report_order_sn
                // The signature button exists only for type 8 rows.
                holder.itemView.findViewById<TextView>(R.id.tv_signature).visibility =
                    if (item.type == 8) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_signature).text =
                    if (item.is_seal == 1) "已签章" else "十目签章"
                // Once sealed (is_seal 1), the button shows the sealed label and is disabled, so
                // it cannot be tapped again.
                holder.itemView.findViewById<TextView>(R.id.tv_signature).isEnabled =
                    item.is_seal != 1
                // This must run after the visibility set above, or that line would undo the hiding
                // for type 8 rows.
                if (fragmentType == 2) {
                    holder.itemView.findViewById<TextView>(R.id.tv_signature).visibility = View.GONE
                }

            }
            else -> {
            }
        }
    }

    /**
     * The base listener is kept first, and then per-type buttons are wired. With a null
     * mItemClickListener, taps do nothing.
     */
    override fun onBindListener(holder: BaseViewHolder, item: Any, position: Int) {
        super.onBindListener(holder, item, position)
        when (item) {
            is ReportDetailItem -> {
                // All four buttons share one callback; the receiver tells them apart by the
                // clicked view passed as it.
                holder.itemView.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                    mItemClickListener?.onDoubleItemClick(it, item, position)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_send).setOnClickListener {
                    mItemClickListener?.onDoubleItemClick(it, item, position)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_download).setOnClickListener {
                    mItemClickListener?.onDoubleItemClick(it, item, position)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_signature).setOnClickListener {
                    mItemClickListener?.onDoubleItemClick(it, item, position)
                }
            }
            is ReportDimensionItem -> {
                // Shipping rows expose only the copy button, which is wired even while it is
                // INVISIBLE.
                holder.itemView.findViewById<TextView>(R.id.tv_copy_num).setOnClickListener {
                    mItemClickListener?.onDoubleItemClick(it, item, position)
                }
            }
        }

    }

}
