/*
 * Shows a paged list of reports inside a pull-to-refresh layout, with tabs that choose which order
 * type is requested. init wires up the tabs, the refresh listeners and the adapter; initData shows
 * a skeleton placeholder and calls loadData, which asks the presenter for a page built from
 * currentPage and type. The presenter answers through onLoadData, onChangeData, onLoadMoreData,
 * onFailed and onRefreshToken, which hide the skeleton, switch between the list and an empty
 * layout, and end the refresh indicators. Item clicks copy a number, open a report or signature
 * screen, or download a file in the background. EventBus events trigger reloads.
 */
package com.velrovo.smjc.ui.main.fragment

import android.content.Context
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.ReportOrderListAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.itemmodel.ReportDimensionItem
import com.velrovo.smjc.model.request.ROrderRequest
import com.velrovo.smjc.model.response.ReportOrderModel
import com.velrovo.smjc.net.download.ApiService
import com.velrovo.smjc.net.download.DownloadDTO
import com.velrovo.smjc.net.download.DownloadFileUtil
import com.velrovo.smjc.net.download.HttpPredicate
import com.velrovo.smjc.net.download.HttpRequest
import com.velrovo.smjc.ui.activity.report.ReportModuleActivity
import com.velrovo.smjc.ui.activity.signature.SignatureActivity
import com.velrovo.smjc.ui.fragment.order.Presenter.ReportListFragmentPresenter
import com.velrovo.smjc.ui.fragment.order.view.ReportListFragmentView
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.OrderDataHelper
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewReplacer
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class ReportListFragment : BaseFragment<ReportListFragmentView, ReportListFragmentPresenter>(),ReportListFragmentView,OnLoadMoreListener,
    OnRefreshListener{
    /**
     * The lazy delegate keeps whatever context returns on first read, so if it is first read
     * before the fragment is attached, null stays cached.
     */
    override val myContext: Context? by lazy {
        context
    }
    private var mActionDownX1 = 0f
    private var mActionDownX2 = 0f
    private var mActionDownY1 = 0f
    private var mActionDownY2 = 0f
    var down1 = 0
    var down2 = 0
    /**
     * Order type code sent with every request. It is set from mainType in initTabLayout, from the
     * selected tab's text, or from EventKey.tpReportType.
     */
    private var type = 0//订单类型

    /**
     * 当前页码
     */
    private var currentPage = 1

    /**
     * tabLayout title
     */
    private val titles = arrayOf(
        "全部",
        "广告舆情",
        "广告内容预审",
        "广告三方监测",
        "商业调查",
        "消费市场研究",
        "十目签章"
    )
    /**
     * These tabs are added when mainType is 2, and titles3 is the single tab for mainType 3. Their
     * text must match the strings in onTabSelected, because type is chosen by tab text.
     */
    private val titles2 = arrayOf("广告三方监测", "广告内容预审", "商业调查", "消费市场研究")
    private val titles3 = arrayOf("十目签章")

    override fun createPresenter(): ReportListFragmentPresenter {
        return ReportListFragmentPresenter()
    }

    /**
     * 报告列表
     */
    private val reportAdapter: ReportOrderListAdapter by lazy {
        ReportOrderListAdapter()
    }
    /**
     * Wraps the refresh layout so the empty layout can be swapped into its place and the list
     * restored later. It is built on first use, which needs the fragment's view to exist.
     */
    private val viewReplace: ViewReplacer by lazy {
        ViewReplacer(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    override fun init() {
        // Runs before anything else here, so type already matches the first tab for mainType 2 or
        // 3.
        initTabLayout()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // Only pull-to-refresh is enabled, so the layout's own load-more gesture does not call
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        //开启越界回弹功能
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollBounce(true)
        requireView().findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rlv_list).adapter = reportAdapter
        // mainType defaults to 1 when the argument is missing, and initTabLayout reads the same
        // value.
        reportAdapter.setType(requireArguments().getInt("mainType",1))
        reportAdapter.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, item: Any?, position: Int) {
                // Dimension items copy kd_number to the clipboard. For detail items, the action
                // depends on which child view was clicked.
                if (item is ReportDimensionItem) {
                    ClipboardUtil.copy(activity!!, item.kd_number) {
                        myToast("已复制！")
                    }
                } else if (item is ReportDetailItem) {
                    when (view.id) {
                        R.id.tv_check -> {
                            AnkoInternals.internalStartActivity(requireActivity(), ReportModuleActivity::class.java, arrayOf("report_item" to item))
                        }
                        R.id.tv_download -> {
                            // The file name is the current time in milliseconds followed by the
                            // last path segment, so repeated downloads of one report get distinct
                            // names. For down_path "x/y/report.pdf" at time 1234, it is
                            // "1234report.pdf".
                            val suffix =
                                item.down_path.split("/").let {
                                    if (it.isNotEmpty()) {
                                        System.currentTimeMillis().toString() + it[it.size - 1]
                                    } else {
                                        ""
                                    }
                                }
                            // Uses the app-specific smjc folder on external storage when that
                            // storage is mounted, and otherwise an smjc folder under internal
                            // files.
                            val savePath =
                                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                                    MyApplication.context.getExternalFilesDir("smjc")?.absolutePath
                                } else {
                                    "${MyApplication.context.filesDir}${File.separator}smjc"
                                }
                            val filePath =
                                "${savePath.toString()}${File.separator}$suffix"
                            // The loading dialog is hidden on each exit below: the request
                            // exception, and the success and failure callbacks.
                            showLoading("正在下载")
                            HttpRequest.executeAsync(object : HttpPredicate {
                                override suspend fun execute(service: ApiService) {
                                    // If fetching the response throws, the error toast is shown
                                    // and execute returns before any file is written.
                                    val response = try {
                                        service.downloadFile(item.down_path)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        hideLoading()
                                        ToastShow("下载失败")
                                        return
                                    }
                                    // Writes the response to filePath and reports progress,
                                    // success or failure through the callback. Progress is only
                                    // logged.
                                    DownloadFileUtil.download(
                                        DownloadDTO(
                                            suffix,
                                            filePath,
                                            response,
                                            object : DownloadDTO.DownloadCallback{
                                                override fun onSuccess(file: File) {
                                                    Log.e("下载完成${file.path}")
                                                    hideLoading()
                                                    ToastShow("下载完成")
                                                }

                                                override fun onProgress(progress: Int) {
                                                    Log.e("下载$progress")
                                                }

                                                override fun onFailure(e: Exception) {
                                                    e.printStackTrace()
                                                    hideLoading()
                                                    ToastShow("下载失败")
                                                }

                                            }
                                        )
                                    )
                                }
                            })
                        }
                        R.id.tv_signature -> {
                            // Opens the signature screen, passing only the report's r_id.
                            AnkoInternals.internalStartActivity(requireActivity(), SignatureActivity::class.java, arrayOf("r_id" to item.r_id))
                        }
                    }
                }
            }

        })
    }
    private fun initTabLayout() {
        // mainType 1 adds no tabs here. For 2 and 3, the tabs are added before the listener is
        // attached, so the automatic selection of the first tab fires no callback. For that reason
        // type is set by hand to the code the first tab would map to: 1 for the first tab of
        // titles2 and 8 for titles3.
        if (requireArguments().getInt("mainType",1) != 1){
            requireArguments().getInt("mainType", 1).let {
                when (it) {
                    2 -> {
                        type = 1
                        titles2.forEach {
                            requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(
                                requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(it))
                        }
                    }
                    3 -> {
                        type = 8
                        titles3.forEach {
                            requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(
                                requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(it))
                        }
                    }
                }
            }
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                currentPage = 1  //获取第一页
                // Maps tab text to an order type code, with 0 for null or unknown text. Changing a
                // title string without changing this mapping makes that tab request type 0.
                type = when (p0?.text ?: "") {
                    "全部" -> 0
                    "广告舆情" -> 2
                    "广告内容预审" -> 3
                    "广告三方监测" -> 1
                    "商业调查" -> 4
                    "十目签章" -> 8
                    "消费市场研究" -> 5
                    else -> 0
                }
                loadData()
            }

            // Reselecting the current tab does nothing, so it does not reload.
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })
    }
    override fun initData() {
        // On first access the lazy builder has already shown the skeleton, so this show() repeats
        // it.
        skeletonScreen.show()
        loadData()
    }
    /**
     * The skeleton is built and shown on first access, even when that access is a hide() call. Six
     * placeholder rows stand in for reportAdapter until hide puts the adapter back.
     */
    private val skeletonScreen: RecyclerViewSkeletonScreen by lazy {
        Skeleton.bind(requireView().findViewById<RecyclerView>(R.id.rlv_list))
            .adapter(reportAdapter)
            .count(6)
            .angle(25)
            .frozen(false)
            .shimmer(false)
            .load(R.layout.layout_skeleton_order_item)
            .show()
    }
    /**
     * 报告列表
     */
    private fun loadData() {
        // isLogin picks one of two callbacks. The first swaps in the empty layout without a
        // request. The second requests page currentPage of the current type with a page size of
        // 20.
        CommonUtil.isLogin(requireContext(), {
            viewReplace.replace(R.layout.layout_empty_report)
        }) {
            val rOrderRequest = ROrderRequest(currentPage, 20, type)
            mPresenter.getOrderListFragment(rOrderRequest)
        }
    }

    override fun onLoadData(data: ReportOrderModel) {
        skeletonScreen.hide()
        // An empty list shows the empty layout, and neither refresh indicator is ended in that
        // case.
        if (data.list.isEmpty()){
            viewReplace.replace(R.layout.layout_empty_report)
        }
        else{
            // Restores the original view first, then replaces it with the refresh layout itself,
            // which leaves the list visible.
            viewReplace.restore()
            viewReplace.replace(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            // Items pass through OrderDataHelper before they replace the adapter's data.
            val sort = OrderDataHelper.reSetReportListData(data.list)
            reportAdapter.setData(sort)
            reportAdapter.notifyDataSetChanged()
        }

        // Fewer than 5 items ends the refresh with no more data, and 5 or more ends it normally.
        // For example, 3 items call finishRefreshWithNoMoreData and 20 items call finishRefresh.
        if (data.list.size < 5) {
            if (data.list.isNotEmpty()){
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefreshWithNoMoreData()//没有数据了
            }
        } else if (data.list.isNotEmpty()){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()//成功刷新
        }
    }

    /**
     * Unlike onLoadData, this appends to the adapter and keeps the current view even for an empty
     * page. Fewer than 5 items, including 0, marks no more data.
     */
    override fun onLoadMoreData(data: ReportOrderModel) {
        skeletonScreen.hide()
        if (data.list.size < 5) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()//没有数据了
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()//成功加载
        }
        val sort = OrderDataHelper.reSetReportListData(data.list)
        reportAdapter.addData(sort)
    }

    /**
     * Ends both the refresh and the load-more indicators, because either kind of request may be
     * the one that failed.
     */
    override fun onFailed(error: String) {
        skeletonScreen.hide()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        myToast(error)
    }

    /**
     * Ends both indicators, then starts login with code 8. onLogin reloads only for that code, so
     * the interrupted request is repeated with the same page and type.
     */
    override fun onRefreshToken() {
        skeletonScreen.hide()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        login(8)
    }

    override fun onLogin(code: Int) {
        if (code==8){
            loadData()
        }
    }
    /**
     * 刷新
     *
     * @param refreshLayout 刷新布局
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Starts again from the first page.
        currentPage = 1 //获取第一页
        loadData()
    }
    /**
     * 加载
     *
     * @param refreshLayout 刷新布局
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request is built, and nothing in this class lowers it again
        // when the request fails.
        currentPage += 1
        loadData()
    }

    @Subscribe
    fun onReportRefresh(event: BaseEvent) {
        // TP_XD_REPORT reloads, adopting EventKey.tpReportType as the type unless EventKey.tptablayout is
        // set. EVENT_EXIT_LOGIN shows the empty layout without a request. 30026 reloads with the current type
        // and page.
        if (event.eventCode == BaseEvent.TP_XD_REPORT) {
            if (!EventKey.tptablayout) {
                type = EventKey.tpReportType
            }
            loadData()
        } else if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            viewReplace.replace(R.layout.layout_empty_report)
        } else if (event.eventCode == 30026) {
            loadData()
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_rorder

    /**
     * Handled the same way as onLoadData: it replaces the list or shows the empty layout, then
     * ends the refresh using the same 5-item threshold.
     */
    override fun onChangeData(data: ReportOrderModel) {
        skeletonScreen.hide()
        if (data.list.isEmpty()){
            viewReplace.replace(R.layout.layout_empty_report)
        }
        else{
            viewReplace.restore()
            viewReplace.replace(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            val sort = OrderDataHelper.reSetReportListData(data.list)
            reportAdapter.setData(sort)
            reportAdapter.notifyDataSetChanged()
        }

        if (data.list.size < 5) {
            if (data.list.isNotEmpty()){
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefreshWithNoMoreData()//没有数据了
            }
        } else if (data.list.isNotEmpty()){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()//成功刷新
        }
    }
}
