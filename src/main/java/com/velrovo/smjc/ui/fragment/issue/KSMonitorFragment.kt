/*
 * Shows a paged list of monitoring records in a pull-to-refresh list and opens an edit screen for
 * the tapped record. Every request goes through the presenter's getKSMonitorList with currentPage,
 * pageSize and paramsMap. Refresh and filter changes reset currentPage to 1, and load-more raises
 * it. Results come back through the view callbacks: onLoadData replaces the list and fills the
 * filter popup from the first response, onLoadMoreData appends rows, and onFailed stops both
 * indicators. The filter popup reports choices to onDialogClick, which swaps paramsMap and
 * reloads, and a file-upload event repeats the last request.
 */
package com.velrovo.smjc.ui.fragment.issue

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.KSMonitorItem
import com.velrovo.smjc.model.response.KSMonitorListModel
import com.velrovo.smjc.presenter.issue.KSMonitorPresenter
import com.velrovo.smjc.ui.activity.issue.KZMonitorEditActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.issue.KSMonitorView
import com.velrovo.smjc.widget.popuwindow.MonitorFilterPopupWindow
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class KSMonitorFragment : BaseFragment<KSMonitorView, KSMonitorPresenter>(), KSMonitorView,
    OnDialogClickListener<HashMap<String, String>> {

    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 by refresh and filter
     * changes, is raised by load-more, and is lowered again in onFailed when a load-more fails.
     */
    private var currentPage: Int = 1
    private val pageSize: Int = 20
    /**
     * Stays true until the first onLoadData, so the filter popup gets its options from the first
     * response only; filter data in later responses is ignored.
     */
    private var isFirst: Boolean = true

    /**
     * Filter values sent with every request; onDialogClick replaces the whole map rather than
     * merging into it.
     */
    private var paramsMap: HashMap<String, String> = HashMap()

    var status: Int = 0

    /**
     * Built on the first tap of the filter button or the first onLoadData, whichever comes first.
     * The fragment is passed as its listener, so chosen filters arrive in onDialogClick.
     */
    private val monitorFilterPopupWindow: MonitorFilterPopupWindow by lazy {
        MonitorFilterPopupWindow(requireActivity(), this)
    }

    private val monitorAdapter: BaseAdapter<KSMonitorItem> by lazy {
        object : BaseAdapter<KSMonitorItem>() {
            @SuppressLint("SetTextI18n")
            override fun onBindItemHolder(holder: BaseViewHolder, item: KSMonitorItem, position: Int) {
                holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility = View.INVISIBLE
                // Image corners are rounded by 6dp converted to pixels for the current screen
                // density, and a default drawable shows while the image loads.
                Glide.with(this@KSMonitorFragment)
                    .load(item.path)
                    .centerCrop()
                    .placeholder(R.drawable.ic_banner_default)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(requireContext(), 6f))))
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))

                holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
                // Media name and address share one line, so a name A and an address B show as "A |
                // B".
                holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = "${item.media_name} | ${item.address}"
                holder.itemView.findViewById<TextView>(R.id.tv_company_name).text = item.store_name
                holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address

                holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.id_num).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.id_num).text = "${item.id}"
                // The warning icon and red outline show only when abnormal is non-empty and
                // differs from the one fixed label string. Both are set to GONE otherwise, because
                // RecyclerView reuses row views that keep their earlier visibility.
                if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                    holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.GONE
                }
                // The type icon is hidden for type 1 and shown for any other value.
                holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility =
                    if (item.type == 1) View.GONE else View.VISIBLE
            }

            override fun getLayoutId(): Int = R.layout.layout_ksmonitor_list_item
        }
    }

    private val viewReplacer by lazy {
        // Lazy because it needs the fragment's view; it is first used in onLoadData, which swaps
        // the list view for an empty layout and back.
        ViewReplacer(requireView().findViewById<RecyclerView>(R.id.rlv_monitor))
    }

    override fun createPresenter(): KSMonitorPresenter = KSMonitorPresenter()

    override fun init() {
        // Pull-to-refresh restarts at page 1 and keeps the current filters.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            currentPage = 1
            mPresenter.getKSMonitorList(currentPage, pageSize, paramsMap)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page is raised before the request is sent, and onFailed lowers it again if this
            // load fails.
            currentPage++
            mPresenter.getKSMonitorList(currentPage, pageSize, paramsMap)
        }

        requireView().findViewById<RecyclerView>(R.id.rlv_monitor).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rlv_monitor).addItemDecoration(
            RecycleViewDevider(
                requireContext(),
                0,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rlv_monitor).adapter = monitorAdapter

        // Tapping a row opens the edit screen with the row's id, store name and abnormal value as
        // extras. The item is nullable, so those extras can be null.
        monitorAdapter.mItemClickListener = object : OnItemClickListener<KSMonitorItem> {
            override fun onItemClick(view: View, item: KSMonitorItem?, position: Int) {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    KZMonitorEditActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "tg_id" to item?.id,
                        "type" to 0,
                        "title" to item?.store_name,
                        "status" to status,
                        "abnormal" to item?.abnormal,
                        "status" to 2002
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            monitorFilterPopupWindow.showAsDropDown(requireView().findViewById<TextView>(R.id.tv_filter))
        }

        // Bundle.getInt gives 0 for a missing key, and a missing arguments bundle also falls back
        // to 0.
        status = arguments?.getInt("status") ?: 0
    }

    override fun initData() {
        // The first load uses page 1 and empty filters. The upload event calls this again with
        // whatever page and filters are current at that time.
        mPresenter.getKSMonitorList(currentPage, pageSize, paramsMap)
    }

    override fun onLoadMoreData(data: MutableList<KSMonitorItem>) {
        // A short page ends load-more. With pageSize 20, a page of 13 items calls
        // finishLoadMoreWithNoMoreData, while exactly 20 items leaves load-more on so the next
        // pull asks for the next page.
        if (data.size < pageSize) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // New rows are appended after the rows already shown.
        monitorAdapter.addData(data)
    }

    override fun onLoadData(data: KSMonitorListModel) {
        if (isFirst) {
            monitorFilterPopupWindow.setData(data.filter)
            isFirst = false
        }
        // An empty result swaps the list view for the empty layout and sets its tip text.
        if (data.list.isEmpty()) {
            with(viewReplacer) {
                replace(R.layout.layout_empty_list)
                currentView.findViewById<TextView>(R.id.tv_tip).text = "还没有拍摄监播数据"
            }
        } else {
            // Restoring first brings back the list view if an earlier empty result replaced it;
            // the new rows then replace the old ones.
            viewReplacer.restore()
            monitorAdapter.setData(data.list)
            monitorAdapter.notifyDataSetChanged()
        }

        // resetNoMoreData runs first in both branches, clearing a no-more-data state left by an
        // earlier load-more. A page shorter than 20 then sets that state again, as onLoadMoreData
        // does.
        if (data.list.size < pageSize) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefreshWithNoMoreData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    /**
     * Which request failed is not tracked, so both the refresh and load-more indicators are
     * stopped. A failed load-more gives its page back, so trying again asks for the same page.
     */
    override fun onFailed(error: String) {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) currentPage--
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        Log.e(error)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ksmonitor
    }

    override fun onRefreshToken() {

    }

    /**
     * A null map is ignored. Otherwise the chosen filters replace the old ones and the list
     * reloads from page 1.
     */
    override fun onDialogClick(type: String, map: HashMap<String, String>?, position: Int) {
        map?.let {
            paramsMap = it
            currentPage = 1
            mPresenter.getKSMonitorList(currentPage, pageSize, paramsMap)
        }
    }

    /**
     * EventBus subscriber. Event code EVENT_FILE_UPLOAD repeats the request with the current page and filters.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_FILE_UPLOAD) {
            initData()
        }
    }
}
