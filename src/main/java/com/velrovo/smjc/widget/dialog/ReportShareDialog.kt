/*
 * Lets the user pick a share method from a four-column grid and a validity period from a radio
 * group. A tap sends the item's type, its content and the chosen day count to the listener, then
 * dismisses the dialog. The grid always holds two items, "wx" and "copy".
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.ReportShareAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.ShareTypeItem
import kotlinx.android.synthetic.main.dialog_report_share.*

class ReportShareDialog(context: Context, val listener: OnDialogClickListener<String>) : BaseDialog(context) {

    private lateinit var shareAdapter: ReportShareAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_report_share
    }

    // Ignores p and gravity, always passing 1.0 and bottom gravity.
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(1.0, Gravity.BOTTOM, height)
    }

    override fun initView() {
        rlv_share.layoutManager = GridLayoutManager(getContext(), 4)
        shareAdapter = ReportShareAdapter()
        rlv_share.adapter = shareAdapter
        shareAdapter.setOnItemClickListener(object :OnItemClickListener<ShareTypeItem>{
            override fun onItemClick(view: View, item: ShareTypeItem?, position: Int) {
                // The radio group is read when the user taps, so the choice current at that moment
                // is what gets sent.
                val day = findViewById<RadioGroup>(R.id.rg_report).checkedRadioButtonId
                // Stays at 7 if no button is checked or the checked id matches none of the three
                // cases.
                var dayNum = 7
                when (day) {
                    R.id.rb_day -> dayNum = 7
                    R.id.rb_week -> dayNum = 30
                    R.id.rb_forever -> dayNum = 180
                }
                // Throws if the adapter passes a null item.
                listener.onDialogClick(item!!.type, item.content, dayNum)
                dismiss()
            }
        })
        shareAdapter.setData(mutableListOf(
                ShareTypeItem("wx", R.drawable.ic_wx, "微信好友"),
                ShareTypeItem("copy", R.drawable.ic_copy, "生成提取码")))
        tv_cancel.setOnClickListener { dismiss() }
    }

}
