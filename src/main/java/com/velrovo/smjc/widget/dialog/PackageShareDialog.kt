/*
 * Offers share choices in a four-column grid at the bottom of the screen. Picking one reads the
 * radio group, turns the checked button into a day count, and reports the item's type, its content
 * and that count to the listener before closing the dialog. The two choices are fixed in initView,
 * and cancel only dismisses.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.ReportShareAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.ShareTypeItem

import kotlinx.android.synthetic.main.dialog_report_share.*

class PackageShareDialog(context: Context,private val listener: OnDialogClickListener<String>) : BaseDialog(context) {

    private lateinit var shareAdapter:ReportShareAdapter
    override fun initView() {
        rlv_share.layoutManager = GridLayoutManager(context, 4)
        shareAdapter = ReportShareAdapter()
        rlv_share.adapter = shareAdapter
        shareAdapter.setOnItemClickListener(object : OnItemClickListener<ShareTypeItem>{
            override fun onItemClick(view: View, item: ShareTypeItem?, position: Int) {
                // Maps rb_day to 7, rb_week to 30 and rb_forever to 180. When no button is
                // checked, the value falls back to 7.
                val days = when(rg_report.checkedRadioButtonId){
                    R.id.rb_day -> 7
                    R.id.rb_week -> 30
                    R.id.rb_forever -> 180
                    else -> 7
                }
                listener.onDialogClick(item!!.type,item.content,days)
                dismiss()
            }
        })
        shareAdapter.setData(
            mutableListOf(
                ShareTypeItem("wx", R.drawable.ic_wx,"微信好友"),
                ShareTypeItem("code",R.drawable.ic_copy,"生成提取码")
            )
        )
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    // Discards the passed p and gravity in favour of full width at the bottom; only height comes
    // from the caller.
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(1.0, Gravity.BOTTOM, height)
    }



    override fun getLayoutId(): Int {
        return R.layout.dialog_report_share
    }
}
