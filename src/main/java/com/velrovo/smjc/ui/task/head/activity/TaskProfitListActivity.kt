/*
 * Shows a user's task submission records for one task type, chosen by the "type" intent extra,
 * across status tabs, with paging, keyword search and badges for failed and pending-change counts.
 * Selecting a tab sets status. loadData combines status with the type, currentPage and keyword to
 * call the presenter, and the TaskProfitListView callbacks fill either the paged record list or
 * the revise list, then close the refresh and load-more states. initDisplay must read changeNum
 * and failed_total before initTab uses them to pick the opening tab. EventBus BaseEvents trigger
 * reloads, a loading indicator and single-row redraws of the revise list.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskProfitListAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.model.response.TaskProfitListItem
import com.velrovo.smjc.model.response.TaskTopModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.presenter.task.TaskProfitListPresenter
import com.velrovo.smjc.ui.task.head.adapter.TaskReviseAdapter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskProfitListView
import com.ethanhua.skeleton.ViewReplacer
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_task_profit_list.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class TaskProfitListActivity :
    BaseActivity<TaskProfitListView, TaskProfitListPresenter>(),ToolBarManager,TaskProfitListView {

    /**
     * Pending-change count taken from the "changeNum" extra; it decides the opening tab and is
     * subtracted from failed_total to get the failed badge.
     */
    var changeNumber: Int = 0
    var failed_total = 0
    /**
     * Position of the selected tab, 0 to 3. A value of 3 switches loadData to the unpaged modify
     * list.
     */
    private var status = 0
    /**
     * 1-based page sent to the presenter. Refreshes, searches and tab changes reset it to 1,
     * load-more raises it, and onFailed lowers it again.
     */
    private var currentPage = 1
    /**
     * Also the threshold for the end of the list: a page with fewer than 20 items marks no more
     * data.
     */
    private val pageSize = 20
    // Whether the tip banner is still shown for each tab position
    private val statusMap by lazy { hashMapOf(0 to true, 1 to true, 2 to true) }
    /**
     * Lazy, so it wraps refreshLayout_list only when first used, after the layout exists; it swaps
     * the list for an empty-state layout and back.
     */
    private val viewReplacer by lazy { ViewReplacer(refreshLayout_list) }
    private val tasklistAdapter by lazy { TaskProfitListAdapter(this) }
    private val reviseAdapter by lazy { TaskReviseAdapter(this, this) }
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * True until the first onTabSelected call, which only clears it. Later selections hide the
     * failed or pending-change badge.
     */
    var tabselect = true

    /**
     * An empty keyword selects the presenter overloads without a keyword argument.
     */
    var keyword = ""
    var listModifyList: List<ModifyList> = emptyList()

    /**
     * Swaps the toolbar for the search bar at the same height. measuredHeight is read before the
     * toolbar is set GONE.
     */
    override fun onMenuItemClick(itemId: Int) {
        layout_search.layoutParams = layout_search.layoutParams.apply {
            (this as LinearLayout.LayoutParams).height = toolbar.measuredHeight
        }
        layout_search.visibility = View.VISIBLE
        toolbar.visibility = View.GONE
    }

    @Subscribe
    fun onPackagePackEvent(event: BaseEvent) {
        // Event TASK_PROFITLIST reloads from the first page and refetches the pending-change count for this
        // type. Type 3 has no badge refresh.
        if (event.eventCode == BaseEvent.TASK_PROFITLIST) {
            currentPage = 1
            loadData()

            // 2 is the hand-clap type, so its count comes from getCharts' taskhand_modify. Type 4
            // uses getTaskInfo's taskfulltime_modify instead. Example: 150 shows "99+", 0 hides
            // the badge.
            if(intent.getIntExtra("type",2) == 2) {
                HttpUtils.getCharts(object : ResponseListener<TaskTopModel> {
                    override fun onSuccess(data: TaskTopModel, msg: String) {
                        changeNum.text = if (data.taskhand_modify > 99) "99+" else data.taskhand_modify.toString()
                        changeNum.visibility = if (data.taskhand_modify == 0) View.GONE else View.VISIBLE
                    }
                    override fun onError(error: String) {

                    }

                    override fun onTokenRefresh() {

                    }
                })
            }else if(intent.getIntExtra("type",2) == 4) {
                HttpUtils.getTaskInfo(object : ResponseListener<TaskInfoModel> {
                    override fun onSuccess(data: TaskInfoModel, msg: String) {
                        changeNum.text = if (data.taskfulltime_modify > 99) "99+" else data.taskfulltime_modify.toString()
                        changeNum.visibility = if (data.taskfulltime_modify == 0) View.GONE else View.VISIBLE
                    }
                    override fun onError(error: String) {

                    }

                    override fun onTokenRefresh() {

                    }
                })
            }
        } else if (event.eventCode == BaseEvent.TASK_PROFITLIST_LOADING) {
            // The loading indicator shown here is hidden in onSuccessRevise.
            showLoading("")
        }
    }

    /**
     * Values of the "type" intent extra; an absent extra counts as TYPE_HAND_CLAP.
     */
    companion object {
        const val TYPE_HAND_CLAP = 2
        const val TYPE_ADVERT_REPORT = 3
        const val TYPE_ADVERT_MONITOR = 4
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun getLayoutId() = R.layout.activity_task_profit_list

    override fun createPresenter() = TaskProfitListPresenter()

    /**
     * initDisplay runs before initTab because the opening tab depends on the counts it reads. Both
     * adapters are attached before any tab selection can trigger a load.
     */
    override fun init() {
        initImmersionBar()
        initDisplay()
        initTab()
        iniAdapter()
        initChangeAdapter()
        initListener()
    }

    private fun initDisplay() {
        search_back.setOnClickListener { finish() }
        changeNumber = intent.getIntExtra("changeNum", 0)

        if (changeNumber > 99)
            changeNum.text = "99+"
        else
            changeNum.text = changeNumber.toString()
        changeNum.visibility = if (changeNumber == 0) View.GONE else View.VISIBLE

        failed_total = intent.getIntExtra("failed_total", 0)
        // Failed badge shows failed_total minus changeNumber. Example: 120 and 15 give 105, which
        // shows "99+"; 10 and 10 give 0, which hides it.
        if (failed_total - changeNumber > 99)
            failed.text = "99+"
        else
            failed.text = (failed_total - changeNumber).toString()
        failed.visibility = if (failed_total - changeNumber == 0) View.GONE else View.VISIBLE

        when (intent.getIntExtra("type", TYPE_HAND_CLAP)) {
            TYPE_HAND_CLAP -> initTaskProfitListToolBar("随手拍执行记录")
            TYPE_ADVERT_REPORT -> initTaskProfitListToolBar("违规广告举报记录")
            TYPE_ADVERT_MONITOR -> initTaskProfitListToolBar("专职任务执行记录")
        }

        tv_filter.text = "取消"
        tv_filter.textColor = Color.parseColor("#3990FA")

        edt_search.hint = "请输入关键字搜索"
        layout_search.visibility = View.GONE
    }

    /**
     * Shows the revise list first when there are pending changes, matching the tab initTab selects
     * in that case.
     */
    override fun initData() {
        currentPage = 1
        if (changeNumber > 0) {
            tv_tip.text = "请在7天内对媒体场景/类型进行纠错，超时将无法修改"
            reviseList.visibility = View.VISIBLE
            rlv_list.visibility = View.GONE
        } else {
            reviseList.visibility = View.GONE
            rlv_list.visibility = View.VISIBLE
        }
    }

    /**
     * Dispatches on type, then status, then keyword. Example: type 4, tab 1, page 2, empty keyword
     * calls getTaskProfitList(4, 2, 20, 1). Status 3 calls getModifylist, which gets no page or
     * size.
     */
    private fun loadData() {
        when (intent.getIntExtra("type", TYPE_HAND_CLAP)) {
            TYPE_HAND_CLAP -> {
                if (status == 3) {
                    if (keyword.isEmpty())
                        mPresenter.getModifylist(status, TYPE_HAND_CLAP)
                    else
                        mPresenter.getModifylist(
                            status,
                            TYPE_HAND_CLAP,
                            keyword
                        )
                } else {
                    if (keyword.isEmpty())
                        mPresenter.getTaskProfitList(TYPE_HAND_CLAP, currentPage, pageSize, status)
                    else
                        mPresenter.getTaskProfitList(
                            TYPE_HAND_CLAP,
                            currentPage,
                            pageSize,
                            status,
                            keyword
                        )
                }
            }
            TYPE_ADVERT_REPORT -> {
                if (status == 3) {
                    if (keyword.isEmpty())
                        mPresenter.getModifylist(status, TYPE_ADVERT_REPORT)
                    else
                        mPresenter.getModifylist(
                            status,
                            TYPE_ADVERT_REPORT,
                            keyword
                        )
                } else {
                    if (keyword.isEmpty())
                        mPresenter.getTaskProfitList(TYPE_ADVERT_REPORT, currentPage, pageSize, status)
                    else
                        mPresenter.getTaskProfitList(
                            TYPE_ADVERT_REPORT,
                            currentPage,
                            pageSize,
                            status,
                            keyword
                        )
                }
            }
            TYPE_ADVERT_MONITOR -> {
                if (status == 3) {
                    if (keyword.isEmpty())
                        mPresenter.getModifylist(status, TYPE_ADVERT_MONITOR)
                    else
                        mPresenter.getModifylist(
                            status,
                            TYPE_ADVERT_MONITOR,
                            keyword
                        )
                } else {
                    if (keyword.isEmpty())
                        mPresenter.getTaskProfitList(TYPE_ADVERT_MONITOR, currentPage, pageSize, status)
                    else
                        mPresenter.getTaskProfitList(
                            TYPE_ADVERT_MONITOR,
                            currentPage,
                            pageSize,
                            status,
                            keyword
                        )
                }
            }
        }
    }

    private fun initListener() {
        // textChanges emits the current text on subscribe, so 500 ms later this also runs a first
        // load with the empty keyword. debounce emits off the main thread, hence observeOn before
        // touching fields and views.
        addDisposable(
            RxTextView.textChanges(edt_search)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.toString()
                }
                .subscribe {
                    keyword = it
                    currentPage = 1
                    loadData()
                }
        )
        refreshLayout_list.setOnRefreshListener { refreshLayout ->
            currentPage = 1
            loadData()
        }
        refreshLayout_list.setEnableLoadMore(true)
        // On the revise tab currentPage still increments, but getModifylist ignores it.
        refreshLayout_list.setOnLoadMoreListener { refreshLayout ->
            currentPage++
            loadData()
        }
    }

    private fun iniAdapter() {
        rlv_list.layoutManager = LinearLayoutManager(this)
        rlv_list.addItemDecoration(
            RecycleViewDevider(
                this,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        rlv_list.adapter = tasklistAdapter
        // The item comes back nullable, so every extra is read with a safe call and may be null.
        tasklistAdapter.setOnItemClickListener(object : OnItemClickListener<TaskProfitListItem> {
            override fun onItemClick(view: View, item: TaskProfitListItem?, position: Int) {
//                status: 数据状态  type类型：2、随手拍，3、avs违规广告举报，4、avs专职任务
                if (intent.getIntExtra("type", 2) == TYPE_ADVERT_REPORT) {
                    startActivity<TaskProfitListEditActivity>(
                        "tg_id" to (item?.thg_id),
                        "type" to 2,
                        "title" to item?.name,
                        "status" to 3005,
                        "album_name" to item?.album_name,
                        "abnormal" to item?.abnormal
                    )
                } else {
                    startActivity<TaskProfitListEditActivity>(
                        "tg_id" to (item?.thg_id),
                        "type" to 2,
                        "title" to item?.name,
                        "status" to 3006,
                        "album_name" to item?.album_name,
                        "abnormal" to item?.abnormal
                    )
                }
            }
        })
    }

    private fun initChangeAdapter() {
        reviseList.layoutManager = LinearLayoutManager(this)
        reviseList.addItemDecoration(
            RecycleViewDevider(
                this,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        reviseList.adapter = reviseAdapter
    }

    private fun initTab() {
        // addTab on an empty TabLayout selects that first tab before the listener below exists, so
        // no onTabSelected fires for it.
        if (intent.getIntExtra("type", 2) == TYPE_ADVERT_REPORT) {
            tabLayout.addTab(tabLayout.newTab().setText("审核中"))
            tabLayout.addTab(tabLayout.newTab().setText("已通过"))
            tabLayout.addTab(tabLayout.newTab().setText("未通过"))
            (changeNum.parent as View).visibility = View.GONE // no 待修改 tab: the 未通过 count's cell is the last of three
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("审核中"))
            tabLayout.addTab(tabLayout.newTab().setText("已通过"))
            tabLayout.addTab(tabLayout.newTab().setText("未通过"))
            tabLayout.addTab(tabLayout.newTab().setText("待修改"))
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        tv_tip.text = "审核需5-7天，审核繁忙时会有延迟，请耐心等待"
                    }
                    1 -> {
                        tv_tip.text = "已通过的数据，奖励金额48小时之内会自动转入钱包"
                    }
                    2 -> {
                        tv_tip.text = "未通过原因详见个人中心“操作指南”，如有疑问请联系客服"
                    }
                    3 -> {
                        tv_tip.text = "请在7天内对媒体场景/类型进行纠错，超时将无法修改"
                    }
                }

                if (tab.position == 3) {
                    reviseList.visibility = View.VISIBLE
                    rlv_list.visibility = View.GONE
                } else {
                    reviseList.visibility = View.GONE
                    rlv_list.visibility = View.VISIBLE
                }
                status = tab.position

                // statusMap starts with keys 0 to 2 only. Tab 3 keeps the banner's current
                // visibility until its close button stores key 3 as false.
                statusMap[tab.position]?.let {
                    layout_tip.visibility = if (it) View.VISIBLE else View.GONE
                }

                if (tabselect) {
                    tabselect = false
                } else if (tab.position == 2)
                    failed.visibility = View.GONE
                else if (tab.position == 3)
                    changeNum.visibility = View.GONE
                currentPage = 1 // a tab starts at its first page, not at the page another tab loaded more to
                refreshLayout_list.setNoMoreData(false) // nor with the no-more-data end of another tab's short page
                loadData()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // Opening tab: pending changes pick tab 3, otherwise any failed entries pick tab 2.
        // Example: 0 and 4 select tab 2. getTabAt returns null for the three-tab report type, so
        // the safe call does nothing.
        if (changeNumber > 0) {
            tabLayout.getTabAt(3)?.select()
        } else {
            if ((failed_total - changeNumber) > 0) {
                tabLayout.getTabAt(2)?.select()
            }
        }
    }

    @OnClick(R.id.layout_tip_cancel, R.id.tv_filter)
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_tip_cancel -> {
                // Remembered per tab, so returning to this tab keeps the banner hidden.
                statusMap[status] = false
                layout_tip.visibility = View.GONE
            }
            R.id.tv_filter -> {
                layout_search.visibility = View.GONE
                toolbar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Replaces the adapter's whole data, so it must receive the full first page. The refresh is
     * always closed, even when the empty layout is shown.
     */
    override fun onLoadData(is_search: Boolean, data: MutableList<TaskProfitListItem>) {
        refreshLayout_list.finishRefresh()
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            refreshLayout_list.finishLoadMore()
        } else {
            viewReplacer.restore()
            tasklistAdapter.setData(data)
            tasklistAdapter.notifyDataSetChanged()
            if (data.size < pageSize)
                refreshLayout_list.finishLoadMoreWithNoMoreData()
            else
                refreshLayout_list.finishLoadMore()
        }
    }

    /**
     * Appends to the existing rows. Example: 20 items allow another load, 7 mark the end.
     */
    override fun onLoadMore(is_search: Boolean, data: MutableList<TaskProfitListItem>) {
        if (data.size < pageSize)
            refreshLayout_list.finishLoadMoreWithNoMoreData()
        else
            refreshLayout_list.finishLoadMore()
        tasklistAdapter.addData(data)
    }

    override fun onFailed(error: String) {
        myToast(error)
        refreshLayout_list.finishRefresh()
        refreshLayout_list.finishLoadMore()
        // Undoes the increment from load-more, so the next pull asks for the same page again.
        // Example: failing on page 3 sets it back to 2, and load-more retries 3.
        if (currentPage > 1) currentPage--
    }

    /**
     * The modify list is not paged: each response replaces the revise rows, and both refresh
     * states are closed either way.
     */
    override fun onSuccessRevise(is_search: Boolean, data: TaskModifyModel) {
        if (data.list.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            refreshLayout_list.finishRefresh()
            refreshLayout_list.finishLoadMore()
            hideLoading()
        } else {
            viewReplacer.restore()
            listModifyList = data.list

            reviseAdapter.setData(listModifyList)
            reviseAdapter.notifyDataSetChanged()
            refreshLayout_list.finishRefresh()
            refreshLayout_list.finishLoadMore()
            hideLoading()
        }
    }

    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.RECORD_LIST)
            // Event RECORD_LIST redraws only the revise row whose position is held in
            // TaskReviseAdapter.nowPoition.
            reviseAdapter.notifyItemChanged(TaskReviseAdapter.nowPoition)
    }
}
