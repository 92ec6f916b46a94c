/*
 * Prompts for an app update. setUpdateInfo stores the download size and the forced flag, fills the
 * change list through the inner adapter and shows the version. "Update now" reports "update" with
 * the stored size and closes. The second button is visible only when isForced is true, and then
 * reports "next" with 0.0 before closing. Touching outside the dialog does not close it.
 * setUpdateInfo must run after initView, because updateAdapter is lateinit.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.singleClick
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView

class UpdateCheckDialog(
    context: Context,
    val listener: OnDialogClickListener<Double>
) : BaseDialog(context) {

    /**
     * This stays at 0.0 until setUpdateInfo is called, so an earlier tap on update reports 0.0.
     */
    private var size = 0.0
    private var isForced = false
    private lateinit var updateAdapter: UpdateListAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_update_check
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
        findViewById<MaxHeightRecyclerView>(R.id.rlv_list).layoutManager =
            LinearLayoutManager(context)
        updateAdapter = UpdateListAdapter()
        findViewById<MaxHeightRecyclerView>(R.id.rlv_list).adapter = updateAdapter

        findViewById<TextView>(R.id.tv_update_now).singleClick {
            listener.onDialogClick("update", size, -1)
            dismiss()
        }
        // When isForced is false, this only closes the dialog and calls no listener.
        findViewById<TextView>(R.id.tv_next_say).singleClick {
            if (isForced) {
                listener.onDialogClick("next", 0.0, -1)
                dismiss()
            } else {
                dismiss()
            }
        }
    }

    fun setUpdateInfo(size: Double, isForced: Boolean, version: String, list: List<String>) {
        this.size = size
        this.isForced = isForced
        updateAdapter.setData(list)
        // The version string is appended to a fixed prefix.
        findViewById<TextView>(R.id.tv_describe).text = "检测到新版本$version"
        // This visibility rule is the only thing that decides whether the second button can be
        // tapped.
        if (isForced) {
            findViewById<TextView>(R.id.tv_next_say).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_next_say).visibility = View.GONE
        }
    }

    /**
     * This is an inner class, so it can reach the dialog's members. Each string is bound as-is to
     * tv_text in its row.
     */
    inner class UpdateListAdapter : BaseAdapter<String>() {

        override fun getLayoutId() = R.layout.layout_update_item

        override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
            val tv_text = holder.itemView.findViewById<TextView>(R.id.tv_text)
            tv_text.text = "$item"
        }
    }
}
