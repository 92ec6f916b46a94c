/*
 * Lets the user pick one of three payment options from a list shown full width at the bottom. Each
 * tap marks that row as selected and reports its label and position to the listener with the tag
 * "pay_method". The confirm button reports "pay_cancel" with an empty label and position -1, and
 * the close icon dismisses. The layout_pay panel is visible only while the last option is
 * selected.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener

import kotlin.collections.arrayListOf

import kotlinx.android.synthetic.main.dialog_pay_price.*

class PayMethodDialog(context: Context,val listener:OnDialogClickListener<String>) : BaseDialog(context,R.style.BottomDialogStyle) {

     // Icons are looked up by row position, so their order must match the three labels given to
     // the adapter; a longer label list would index past the end of this array.
     private val drawables = arrayOf(R.drawable.ic_pay_ali, R.drawable.ic_pay_wx, R.drawable.ic_pay_uni)

    override fun initView() {

        rlv_method.layoutManager = LinearLayoutManager(context)
        rlv_method.adapter = object : BaseAdapter<String>(arrayListOf("支付宝支付", "微信支付", "对公转账")) {
            // Starts at 0, so the first option is checked when the dialog opens.
            override var selectPos: Int = 0

            override fun onBindItemHolder(holder: BaseViewHolder, t: String, pos: Int) {
                holder.itemView.findViewById<ImageView>(R.id.iv_pay).setImageResource(drawables[pos])
                holder.itemView.findViewById<TextView>(R.id.tv_pay_text).text = t
                holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = selectPos == pos
                // The "default" marker is tied to position 0, not to the current selection.
                holder.itemView.findViewById<TextView>(R.id.tv_default).visibility =
                    if (pos == 0) View.VISIBLE else View.GONE
                // Recomputed on every row bind, so the panel follows the selection once rows are
                // rebound. With three rows it shows only when selectPos is 2.
                layout_pay.visibility = if (selectPos == itemCount - 1) View.VISIBLE else View.GONE
            }

            override fun onBindListener(holder: BaseViewHolder, t: String, pos: Int) {
                holder.itemView.setOnClickListener {
                    setSelectPosition(pos)
                    listener.onDialogClick("pay_method",t,pos)
                }
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_pay_mehod_list_item
            }
        }

        tv_confirm_pay.setOnClickListener {
            listener.onDialogClick("pay_cancel","",-1)
        }

        iv_close.setOnClickListener {
            dismiss()
        }
    }

    // Forces full width and bottom gravity whatever p and gravity are passed; only height is taken
    // from the caller.
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(1.0, Gravity.BOTTOM, height)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_price
    }


}
