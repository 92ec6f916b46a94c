/*
 * Shows a paged, filterable list of monitor items and lets the user tick rows and delete them
 * together. Requests go to the presenter through getKZMonitorList, paced by currentPage, pageSize
 * and the stored paramsMap. Replies come back through onLoadData, which replaces the rows, or
 * onLoadMoreData, which appends them. Ticked ids collect in list as checkboxes change. The delete
 * button opens a confirm dialog, and its confirm callback sends those ids to deleteKZMonitor. A
 * successful delete, a new filter or a package event reloads page 1.
 */
package com.velrovo.smjc.ui.activity.kanManager

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.blankj.utilcode.util.LogUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZMonitorAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.KZMonitorItem
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.presenter.issue.KZMonitorPresenter
import com.velrovo.smjc.ui.activity.issue.KZMemberManageActivity
import com.velrovo.smjc.ui.activity.issue.KZMonitorEditActivity
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.issue.KZMonitorView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.popuwindow.MonitorFilterPopupWindow
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.fragment_kzmonitor.*
import kotlinx.android.synthetic.main.layout_empty_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class KZMonitorFragment : BaseFragment<KZMonitorView, KZMonitorPresenter>(),
    KZMonitorView, OnDialogClickListener<HashMap<String, String>> {

    /**
     * Page number of the last request. It is raised before a load-more and rolled back by onFailed
     * if that load fails.
     */
    private var currentPage = 1
    /**
     * A reply shorter than this ends paging. For example, 13 rows returned for a 20-row page means
     * there is no more data.
     */
    private val pageSize = 20
    /**
     * Stays true until the first onLoadData, so only the first reply feeds filter options to the
     * popup.
     */
    private var isFirst = true
    /**
     * Holds the filter last chosen in the popup. Refresh, load-more, reloads after events and
     * reloads after deletes all reuse it until another filter replaces it.
     */
    private var paramsMap= HashMap<String,String>()
    /**
     * When true, tapping a row only shows a toast and does not open the editor. requireArguments
     * throws if the fragment has no arguments.
     */
    var isOutMax:Boolean = false
    override fun createPresenter(): KZMonitorPresenter {
        return KZMonitorPresenter()
    }


    override fun onRefreshToken() {
    }

    override fun init() {
        isOutMax = requireArguments().getBoolean("isOutMax")
        refreshLayout.setOnRefreshListener {
            // Page 1 is requested so that the reply replaces the list instead of extending it.
            currentPage = 1
            mPresenter.getKZMonitorList(currentPage, pageSize,paramsMap)
        }
        refreshLayout.setOnLoadMoreListener {
            currentPage += 1
            mPresenter.getKZMonitorList(currentPage, pageSize,paramsMap)

        }
        rlv_monitor.layoutManager = LinearLayoutManager(requireContext())
        rlv_monitor.addItemDecoration(
            RecycleViewDevider(
                requireContext(),
                0,
                1,   //分割线高度(px)
                Color.parseColor("#f0f0f0") //分割线颜色"#f0f0f0"
            )
        )
        rlv_monitor.adapter = monitorAdapter
        rlv_monitor.itemAnimator = null
        // A recreated view starts with no ticked ids.
        list = ArrayList()
        monitorAdapter.setOnItemClickListener(object : OnItemClickListener<KZMonitorItem> {
            override fun onItemClick(view: View, item: KZMonitorItem?, position: Int) {
                when (view.id) {
                    R.id.check_select -> {
                        if (item != null) {
                            // Toggles 1 to 0 and anything else to 1.
                            item.select = if (item.select == 1) 0 else 1
                        }
                        monitorAdapter.notifyItemChanged(position)
                        // A tick adds the tapped id once; an untick removes it.
                        if (!list.remove(item?.tg_id.toString())) list.add(item?.tg_id.toString())
                        // The delete bar is shown only while the adapter still reports a
                        // selection.
                        layout_action.visibility = if (monitorAdapter.getSelectIds().isEmpty()) View.GONE else View.VISIBLE
                    }
                    else -> {
                        if (isOutMax){
                            myToast("容量已满,请先扩容")
                        } else {
                            // Both pg_id and tg_id carry item.id. A row with no packages opens the
                            // editor without smzh_share; otherwise the first package's smzh_share
                            // is passed along.
                            if (item != null && item.package_name.isNullOrEmpty()){
                                startActivity<KZMonitorEditActivity>(
                                    Pair("pg_id", item.id),
                                    Pair("tg_id", item.id),
                                    Pair("activity_type", "监播列表"),
                                    Pair("status", 2003),
                                    Pair("type",1),
                                    Pair("title", item.store_name)
                                    )
                            }else startActivity<KZMonitorEditActivity>(
                                Pair("pg_id", item?.id),
                                Pair("tg_id", item?.id),
                                Pair("activity_type", "监播列表"),
                                Pair("status", 2003),
                                Pair("smzh_share",item?.package_name!![0].smzh_share),
                                Pair("type",1),
                                Pair("title", item.store_name)
                            )
                        }

                    }
                }
            }

        })
        tv_delete.text = "删除"
    }

    /**
     * Holds the string ids of ticked rows. It is cleared by each onLoadData and joined for the
     * delete request.
     */
    var list= ArrayList<String>()
    override fun initData() {
        mPresenter.getKZMonitorList(currentPage, pageSize,paramsMap)
    }

    override fun onLoadMoreData(datas: List<KZMonitorItem>) {
        // A short page disables further load-more; a full page leaves it enabled.
        if (datas.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        // New rows are appended after the ones already shown.
        monitorAdapter.addData(datas)
    }

    override fun onLoadData(datas: KZMonitorListModel) {
        Log.e("当前数据：${datas.total}")
        // A fresh page-1 list replaces the rows, so the delete bar is hidden and the ticked ids
        // cleared until something is checked again.
        layout_action.visibility = View.GONE
        list.clear()
        if (isFirst){
            monitorFilterPopupWindow.setData(datas.filter)
            isFirst = false
        }
        // For an empty reply, viewReplacer swaps the list for the empty layout, whose button opens
        // member management. Otherwise restore brings the list back.
        if (datas.list.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.tv_tip.text = "上刊人员还没有上传监播数据"
            viewReplacer.currentView.tv_action.text = "查看上刊人员"
            viewReplacer.currentView.tv_action.visibility = View.VISIBLE
            viewReplacer.currentView.tv_action.setOnClickListener {
                startActivity<KZMemberManageActivity>()
            }
        } else {
            viewReplacer.restore()
            monitorAdapter.setData( datas.list)
            monitorAdapter.notifyDataSetChanged()
        }

        if (datas.list.size < pageSize) {
            // Any earlier no-more-data state is cleared, and the refresh then ends in the
            // no-more-data state.
            refreshLayout.resetNoMoreData()
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
    }

    override fun onFailed(errorMsg: String) {
        LogUtils.e(">>>. $errorMsg")
        // Only a failed load-more undoes its page step. For example, if page 3 fails, currentPage
        // returns to 2 and the next load-more asks for 3 again.
        if (refreshLayout.isLoading) currentPage--
        refreshLayout.finishRefresh()
        // Both finish calls run because the code does not track which request was in flight.
        refreshLayout.finishLoadMore()
    }

    /**
     * Lazy, so it is built on first use in onLoadData, once rlv_monitor exists.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(rlv_monitor)
    }

    private val monitorAdapter: KZMonitorAdapter by lazy {
        KZMonitorAdapter(requireContext(),1)
    }

    private val deleteDialog: CommonTipsDialog<HashMap<String, String>> by lazy {
        // The fragment is the listener, so the dialog's confirm button comes back to onDialogClick
        // with type "confirm".
        CommonTipsDialog(requireContext(), this)
    }

    private val monitorFilterPopupWindow: MonitorFilterPopupWindow by lazy {
        // The popup reports the chosen filter through onDialogClick with type "filter".
        MonitorFilterPopupWindow(requireActivity(), this)
    }


    override fun onDeleteSuccess(msg: String) {
        // The ticked ids are not cleared here; the reload's onLoadData clears them.
        layout_action.visibility = View.GONE
        currentPage = 1
        // Reloads page 1 with paramsMap, the same filter used for later refresh and load-more.
        mPresenter.getKZMonitorList(currentPage, pageSize, paramsMap)
    }


    @OnClick(R.id.tv_delete, R.id.tv_filter)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_delete -> {
                // This local shadows the field: it holds the adapter's selected items and is used
                // only for the check below, while the ids that are sent come from the field.
                var list = monitorAdapter.getSelectList()
                if (null == list || list.isEmpty()) {
                    return
                }
                var errorFlag = false
                // Any selected item with a package whose smzh_share is non-empty blocks the
                // delete, and a toast is shown once for each such item.
                for (supom in list) {
                    if (!supom.package_name.isNullOrEmpty()) {
                        if (supom.package_name!!.any { !it.smzh_share.isNullOrEmpty() }) {
                            myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
                            errorFlag = true
                        }
                    }
                }
                if (errorFlag) {
                    return
                }
                // The empty map and position -1 are carried through the dialog, but the confirm
                // branch ignores them.
                deleteDialog.setData("确认删除此数据？", "（删除后，数据不可恢复，请谨慎操作！！！）", HashMap(), -1)
                deleteDialog.show()
            }
            R.id.tv_filter -> {
                // The popup is anchored under the filter button.
                monitorFilterPopupWindow.showAsDropDown(tv_filter)
            }
            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kzmonitor
    }


    /**
     * Runs for BaseEvent posts on the EventBus; registering the fragment happens elsewhere.
     */
    @Subscribe
    fun onPackagePackEvent(event: BaseEvent) {
        when (event.eventCode) {
            // A package change clears the delete bar and reloads from page 1.
            BaseEvent.EVENT_PACKAGE_PACK -> {
                layout_action.visibility = View.GONE
                currentPage = 1
                mPresenter.getKZMonitorList(currentPage, pageSize, paramsMap)
            }
            BaseEvent.ADVERTISE_MONITOR_LIST -> {
                // The currentPage number is kept, so the last requested page is fetched again.
                mPresenter.getKZMonitorList(currentPage, pageSize, paramsMap)
            }
        }
    }


    override fun onDialogClick(type: String, t: HashMap<String, String>?, position: Int) {


        when (type) {
            "filter" -> {//筛选相关
                // A null map is ignored, so the current filter and page stay as they are.
                t?.also {
                    paramsMap = it
                    currentPage = 1
                    mPresenter.getKZMonitorList(currentPage, pageSize, it)
                }
            }
            "confirm" -> {
                // Every ticked id is sent for deletion, joined with commas.
                mPresenter.deleteKZMonitor(list.joinToString(","))
            }
        }
    }


}
