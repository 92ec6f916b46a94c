/*
 * Shows the user's monitored items as a paged list, fetched by MonitorListPresenter and returned
 * through the MonitorListView callbacks this fragment implements. Each request asks for 20 items
 * in the current region, and the request from onResume first posts a loading-show event that every
 * response callback answers with a loading-hide. Full loads replace the adapter data and record
 * the two totals; cancelling an item through the confirm dialog removes its row and reposts the
 * totals as a MonitorEvent. The toolbar button either calls login(2) or opens
 * HomeSubscribeEditActivity, as CommonUtil.isLogin decides.
 */
package com.velrovo.smjc.ui.main.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorListAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.MonitorEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.MonitorListItem
import com.velrovo.smjc.model.response.MonitorListModel
import com.velrovo.smjc.presenter.monitor.MonitorListPresenter
import com.velrovo.smjc.ui.main.activity.MonitorListDetailActivity
import com.velrovo.smjc.ui.other.guide.activity.HomeSubscribeEditActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DoubleClickUtil
import com.velrovo.smjc.view.monitor.MonitorListView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_monitor_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

/*
 * 已关注列表界面
 * */
class MonitorListFragment : BaseFragment<MonitorListView,MonitorListPresenter>(),MonitorListView, OnRefreshListener, OnLoadMoreListener,OnDialogClickListener<MonitorListItem> {

    /**
     * Lazy keeps whatever context returns on first access, null included, so reading it before the
     * fragment is attached pins a null value.
     */
    override val myContext by lazy { context }
    //页码
    private var currentPage = 1
    //监测状态总数
    private var totalStateNum = 0
    //监测总数
    private var totalListNum = 0
    //列表适配器
    private val listAdapter by lazy {
        MonitorListAdapter()
    }
    var modeldata = HobbyHotModel()

    override fun init() {
        // Pull-to-refresh is switched off and only the load-more listener is registered, so this
        // layout does not call onRefresh.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        //列表
        rlv_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rlv_list.adapter = listAdapter
        //点击事件
        listAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorListItem> {
            override fun onItemClick(view: View, item: MonitorListItem?, position: Int) {
                // The tapped item goes to the detail screen as the extra named detail, and it may
                // be null because the listener's item parameter is nullable.
                startActivity<MonitorListDetailActivity>("detail" to item)
            }
        })
        // The count entry is made visible only when a non-empty token is cached; otherwise it
        // keeps the visibility the layout gives it.
        if (!ACache.get(context).getAsString("token").isNullOrEmpty()){
            tv_num.visibility = View.VISIBLE
        }
        tv_num.setOnClickListener{
            startActivity<HomeSubscribeEditActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_SHOW))
        // Without a known region name the request falls back to 成都市.
        mPresenter.getMonitorList(currentPage,20, MyApplication.locationInfo?.region_name?:"成都市")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_monitor_list
    }

    override fun initData() {}

    override fun createPresenter(): MonitorListPresenter = MonitorListPresenter()

    override fun onLoadData(data: MonitorListModel) {
        // Every response path (load, load more, failure, token refresh) posts HOME_FRAGMENT_LOADING_HIDE, pairing the
        // HOME_FRAGMENT_LOADING_SHOW posted before each request in onResume.
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        // md_total feeds the state total and m_total the list total; both are kept so
        // onCancelSuccess can post them again after a removal.
        totalStateNum = data.md_total
        totalListNum = data.m_total
        refreshLayout.finishRefresh()
        // An empty list shows the empty view, and setData still replaces the adapter contents with
        // that empty list.
        layout_empty.visibility = if (data.list.isNotEmpty()) View.GONE else View.VISIBLE
        listAdapter.setData(data.list)
        //通知监测数量变化
        EventBus.getDefault().post(MonitorEvent(totalStateNum,totalListNum))
    }

    override fun onLoadMoreData(data: MonitorListModel) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        refreshLayout.finishLoadMore()
        // Later pages are appended, and neither the totals nor the empty view change.
        listAdapter.addData(data.list)
    }

    override fun onFailed(error: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        myToast(error)
    }

    override fun onRefreshToken() {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        refreshLayout.finishRefresh()
        // The adapter data is left as it was; only the empty view is made visible.
        layout_empty.visibility = View.VISIBLE
    }

    override fun onLogin(code: Int) {
        // Only code 2, the value the toolbar click passes to login, triggers a reload from page 1.
        if (code == 2){
            currentPage = 1
            mPresenter.getMonitorList(currentPage,20, MyApplication.locationInfo?.region_name?:"成都市")
        }
    }

    /**
     * The prefix decrement lowers totalListNum before posting, so subscribers get the new count,
     * while totalStateNum is sent unchanged.
     */
    override fun onCancelSuccess(position: Int, msg: String) {
        listAdapter.dataList.removeAt(position)
        listAdapter.notifyItemRemoved(position)
        // Every row from the removed index to the end is rebound; for example, with 5 rows and
        // position 1 removed, 4 remain and rows 1 to 3 are rebound.
        listAdapter.notifyItemRangeChanged(position,listAdapter.dataList.size - position)
        //通知监测数量变化
        EventBus.getDefault().post(MonitorEvent(totalStateNum,--totalListNum))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        initData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        initData()
    }

    override fun onDialogClick(type: String, item: MonitorListItem?, position: Int) {
        //点击了确认,即取消监测
        if (type == "confirm"){
            // Any type other than confirm is ignored, and item is passed on as given, even when
            // null.
            mPresenter.cancelMonitor(item,position)
        }
    }

    /**
     * 监测刷新
     * */
    @Subscribe
    fun onMonitorEvent(event: BaseEvent){
        //刷新已监测
        if (event.eventCode == BaseEvent.EVENT_MONITOR_LIST_REFRESH) {
            // Both refresh events reset to page 1 and send the same request, but unlike onResume
            // they post no loading-show event.
            currentPage = 1
            mPresenter.getMonitorList(currentPage, 20, MyApplication.locationInfo?.region_name ?:"成都市")
        }
        //刷新已监测
        else if (event.eventCode == BaseEvent.HOME_REFRESH_LIST) {
            currentPage = 1
            mPresenter.getMonitorList(currentPage, 20, MyApplication.locationInfo?.region_name ?:"成都市")
        }

    }


    private val tipingDialog by lazy {
        CommonTipsDialog<MonitorListItem>(requireContext(),this)
    }

    @OnClick(R.id.iv_toopbar_right)
    public fun onClick(view: View) {
        // Taps that DoubleClickUtil reports as too fast are dropped before the login check.
        if (DoubleClickUtil.isFastDoubleClick()) {
            return
        }
        when (view.id) {
            R.id.iv_toopbar_right -> {
                //未登录则先登录,已登录则跳转到订阅编辑
                CommonUtil.isLogin(mContext,{
                    login(2)
                },{
                    startActivity<HomeSubscribeEditActivity>()
                })
            }
        }
    }

    override fun onHobbyGuideSuccess(model: HobbyHotModel) {
        modeldata= model

    }

}
