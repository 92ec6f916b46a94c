/*
 * Shows one row per report album, each holding its own nested list of child reports, and lets the
 * user open or delete a child. Tapping a child builds a ReportDetailItem and starts
 * ReportModuleActivity with it. A long press stores that child's id in the adapter-wide id field
 * and shows a confirm dialog. The dialog calls back into onDialogClick, which sends the delete
 * request and, on success, posts a refresh event. The intent, id and dialog fields are shared by
 * every row, so each new tap or long press overwrites what the last one left there.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.response.ReportAlbum
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.activity.report.ReportModuleActivity
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import org.greenrobot.eventbus.EventBus

class KanOberverReportAdapter(var mContext: Context) :
    BaseQuickAdapter<ReportAlbum, BaseViewHolder>(R.layout.item_observer_parent_package),
    LoadMoreModule, OnDialogClickListener<Int> {
    /**
     * One Intent serves every child tap; each tap overwrites its "report_item" extra and target
     * class before starting the activity.
     */
    val intent = Intent()
    override fun convert(holder: BaseViewHolder, item: ReportAlbum) {
        //套报告
        holder.setText(R.id.tv_name, item.name)


        // A fresh child adapter and layout manager are built on every bind, so a recycled row
        // always lists the current album's children.
        val mAdapter = OberverChildAdapter()
        val chilren = holder.itemView.findViewById<RecyclerView>(R.id.rv_child)
        chilren.layoutManager = LinearLayoutManager(mContext)
        chilren.adapter = mAdapter
        mAdapter.setList(item.children)
        // position indexes into item.children, the list just passed to mAdapter by setList, so
        // both lookups below refer to the same child.
        mAdapter.setOnItemClickListener { adapter, view, position ->

            val reportDetailItem =
                ReportDetailItem().also {
                    it.url = item.children[position].path
                    it.down_path = item.children[position].down_path
                    it.size = mAdapter.data[position].size
                    // is_seal is set to 1 for every report opened from this list, whatever the
                    // child holds.
                    it.is_seal = 1
                }

            intent.putExtra("report_item", reportDetailItem)
            intent.setClass(context, ReportModuleActivity::class.java)
            context.startActivity(intent)
        }
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            id = item.children[position].id
            tipDialog.setData("是否删除任务？","",0,-1)
            tipDialog.show()
            true
        }
    }
    var id = 0
    /**
     * Built once, on the first long press, with this adapter as its click listener.
     */
    private val tipDialog: CommonTipsDialog<Int> by lazy {
        CommonTipsDialog<Int>(mContext, this )
    }
    override fun onDialogClick(type: String, data: Int?, position: Int) {
        // Any type other than "confirm" does nothing; data and position are not read.
        if (type == "confirm") {
            HttpUtils.getDeleteReport(id,object : ResponseListener<TaskModifyModel> {
                override fun onSuccess(data: TaskModifyModel, msg: String) {
                    ToastUtil.show("删除成功")
                    // Subscribers to EVENT_REFRESH_OBSERVER_DATA hear of the deletion. Nothing here removes the
                    // row.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_REFRESH_OBSERVER_DATA))
                }

                override fun onError(error: String) {
                    ToastUtil.show(error)
                }

                override fun onTokenRefresh() {
                }
            })
        }
    }
}
