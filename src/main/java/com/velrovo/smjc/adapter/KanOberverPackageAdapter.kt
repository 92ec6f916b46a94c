/*
 * Shows packages grouped by store: each outer row shows the store name and a nested list bound by
 * KanOberverPackageChildAdapter. Tapping a child opens KZPackageObserverActivity with the group's
 * type, the package name, p_id and the store name. A long press copies the package's store_id and
 * sp_id into the shared fields and shows a confirm dialog. onDialogClick then reads those fields
 * to request deletion, so the fields must not change between the press and the answer. On success
 * a refresh event is posted.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.activity.KZPackageObserverActivity
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.event.BaseEvent
import org.greenrobot.eventbus.EventBus

class KanOberverPackageAdapter(var mContext: Context) : BaseQuickAdapter<KZPackageModel, BaseViewHolder>(R.layout.item_observer_parent_package), LoadMoreModule,OnDialogClickListener<Int> {

    /**
     * Created on the first long press and reused afterwards; this adapter is its click listener.
     */
    private val tipDialog by lazy { CommonTipsDialog(mContext, this) }

    /**
     * Written by the long-press handler and read by onDialogClick; each long press overwrites both
     * fields.
     */
    var id:Int=0
    var store_id:Int=0
    override fun convert(holder: BaseViewHolder, item: KZPackageModel) {
        // A new child adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous group's list.
        val mAdapter = KanOberverPackageChildAdapter()
        val view = holder.getView<RecyclerView>(R.id.rv_child)
        view.layoutManager = LinearLayoutManager(mContext)
        view.adapter = mAdapter
        mAdapter.setList(item.package_list)
        mAdapter.setOnItemClickListener { _, _, position ->
            KZPackageObserverActivity.start(mContext, item.type, mAdapter.data[position].package_name, mAdapter.data[position].p_id.toInt(), item.store_name)
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            store_id=item.package_list.get(position).store_id
            id= item.package_list.get(position).sp_id
            tipDialog.setData("是否删除任务？", "", 0, -1)
            tipDialog.show()
            // Returning true consumes the long press, so it does not also count as a click.
            true
        }
        holder.setText(R.id.tv_title, item.store_name)
    }

    override fun onDialogClick(type: String, data: Int?, position: Int) {
        // Only "confirm" triggers the delete. On success, BaseEvent(EVENT_REFRESH_OBSERVER_DATA) is posted over EventBus.
        if (type.equals("confirm")){
            Log.e(store_id.toString()+":::"+id.toString())
            HttpUtils.getDeletePackage(store_id, id, object:ResponseListener<TaskModifyModel>{
                // The list is not changed here; rows go away only when an EventBus subscriber
                // reloads the data.
                override fun onSuccess(data: TaskModifyModel, msg: String) {
                    ToastUtil.show("删除成功")
                    EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_REFRESH_OBSERVER_DATA))
                }

                override fun onError(error: String) {
                    ToastUtil.show(error)
                }

                // A token refresh callback does nothing here.
                override fun onTokenRefresh() {
                }

            })
        }
    }

}
