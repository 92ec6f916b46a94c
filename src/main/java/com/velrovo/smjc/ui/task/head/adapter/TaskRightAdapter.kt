/*
 * Binds each TaskAdvertDetailMedia row by giving its listOne RecyclerView a vertical layout and a
 * nested TaskRightSecondAdapter filled with the row's media_paream list.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskAdvertDetailMedia

class TaskRightAdapter constructor(context: Context) :
    BaseAdapter<TaskAdvertDetailMedia>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskAdvertDetailMedia, position: Int) {
        // A new nested adapter is built on every bind, so a recycled row shows only its current
        // item's media.
        var rightSecondAdapter = TaskRightSecondAdapter(context)
        holder.itemView.findViewById<RecyclerView>(R.id.listOne).setLayoutManager(
            LinearLayoutManager(context)
        )
        holder.itemView.findViewById<RecyclerView>(R.id.listOne).setAdapter(rightSecondAdapter)
        rightSecondAdapter.setData(item.media_paream)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_task_advert_itme01
    }
}
