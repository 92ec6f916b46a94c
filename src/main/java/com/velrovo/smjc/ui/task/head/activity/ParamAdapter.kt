/*
 * Binds each TaskJsonParam to a key/value row. Rows whose effective flag is set get an end-side
 * drawable on the value text, which is loaded through the detail activity's resources.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskJsonParam

class ParamAdapter(private val activity: TaskAdvertDetailActivity) : BaseAdapter<TaskJsonParam>() {
    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskJsonParam, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_key).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_value).text = item.value
        // Passing null when effective is false clears any icon that a recycled row still carries
        // from an earlier item.
        holder.itemView.findViewById<TextView>(R.id.tv_value).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null,
            if (item.effective) activity.resources.getDrawable(R.drawable.ic_task_cha, null) else null,
            null
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_task_param_item
    }
}
