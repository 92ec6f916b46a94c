/*
 * Shows a cancel/confirm dialog and reports "groupCancel" or "groupSure" to the listener, always
 * with position 1. The data passed is a private field that nothing here assigns, so it stays null.
 * The listener runs before the dialog is dismissed.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.Tation

class GroupChangeDialog<T>(context: Context, val listener: OnDialogClickListener<T>) : BaseDialog(context) {

        private var data : T? = null
        var tationList : ArrayList<Tation> = ArrayList()
        private var companyAdapter: BaseAdapter<Tation>? = null


        override fun initView() {
            findViewById<TextView>(R.id.groupCancel).setOnClickListener {
                listener.onDialogClick("groupCancel", data, 1)
                dismiss()
            }

            findViewById<TextView>(R.id.groupSure).setOnClickListener {
                listener.onDialogClick("groupSure", data, 1)
                dismiss()
            }
        }

        fun setData(tation_list: List<Tation>) {
            // The argument must actually be an ArrayList, since any other List type makes the cast
            // throw ClassCastException. The list is kept by reference.
            this.tationList = (tation_list as java.util.ArrayList<Tation>?)!!
        }

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_change
    }

    }
