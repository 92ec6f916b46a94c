package com.velrovo.smjc.ui.main.fragment

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorStateAdapter
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.MonitorEvent
import com.velrovo.smjc.event.PayEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.MonitorStateItem
import com.velrovo.smjc.model.response.MonitorStateModel
import com.velrovo.smjc.presenter.monitor.MonitorStatePresenter
import com.velrovo.smjc.ui.activity.monitor.MonitorStateDetailActivity
import com.velrovo.smjc.ui.activity.monitor.MonitorWeekReportActivity
import com.velrovo.smjc.ui.other.guide.activity.HomeSubscribeEditActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.view.monitor.MonitorStateView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_monitor_state.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class MonitorStateFragment : BaseFragment<MonitorStateView, MonitorStatePresenter>(),MonitorStateView,OnLoadMoreListener,
    OnRefreshListener {


    private var currentPage = 1
    private var unReadNum = 0
    private var position = 0
    private var isVip = 0
    override val myContext by lazy {
        context
    }

    private val stateAdapter by lazy {
        MonitorStateAdapter(mContext)
    }

    override fun createPresenter(): MonitorStatePresenter {
        return MonitorStatePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_monitor_state
    }

    override fun init() {
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener(this)
        rlv_list.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        rlv_list.adapter = stateAdapter
        stateAdapter.setOnItemClickListener(object : OnItemClickListener<MonitorStateItem> {
            override fun onItemClick(view: View, item: MonitorStateItem?, position: Int) {
               this@MonitorStateFragment.position = position
                if(item?.type_id == 3){
                    startActivityForResult<MonitorWeekReportActivity>(RequestCode.TO_STATE_DETAIL,"detail" to item,"vip" to isVip)
                }else{
                    startActivityForResult<MonitorStateDetailActivity>(RequestCode.TO_STATE_DETAIL,"detail" to item)
                }

            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == RequestCode.TO_STATE_DETAIL){
            val monitorItem = stateAdapter.getItem(position)
            monitorItem.is_read = 1
            stateAdapter.notifyItemChanged(position,0)
            val unReadItems = data?.getIntExtra("state_num",0)
            if(data?.getIntExtra("is_read",0) == 0&&unReadItems!=null)
                unReadNum-=unReadItems
            tv_read_num.text = "未读:$unReadNum"
            layout_unread.visibility= if(unReadNum>0)View.VISIBLE else View.GONE
        }
    }

    override fun initData() {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_SHOW))
        mPresenter.getMonitorStateList(currentPage,20)

    }

    override fun onLoadData(data: MonitorStateModel) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        EventBus.getDefault().post(MonitorEvent(data.md_total,data.m_total))
        rlv_list.visibility = View.VISIBLE
        unReadNum  = data.unread
        isVip = data.is_vip
        tv_read_num.text = "未读:${data.unread}"
        stateAdapter.setData(data.list,data.is_vip)
        stateAdapter.setData(data.list)
        layout_empty.visibility = if(data.list.isEmpty()) View.VISIBLE else View.GONE
        layout_unread.visibility= if(data.unread>0)View.VISIBLE else View.GONE
        if(data.list.size<20){
            refreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            refreshLayout.finishRefresh()
        }

    }

    override fun onLoadMoreData(data: MonitorStateModel) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        stateAdapter.addData(data.list)
        if(data.list.size<20){
            refreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            refreshLayout.finishLoadMore()
        }
    }

    override fun onReadAll(msg: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_INFO))
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        myToast(msg)
        layout_unread.visibility = View.GONE
        currentPage = 1
        initData()
    }

    override fun onFailed(error: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        refreshLayout.finishRefresh()
        // Only a failed load-more rolls the page back; a failed mark-all-read also lands here.
        if (currentPage > 1 && refreshLayout.state == RefreshState.Loading) {
            currentPage--
        }
        refreshLayout.finishLoadMore()
        myToast(error)
    }

    override fun onRefreshToken() {
        EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_HIDE))
        refreshLayout.finishRefresh()
        layout_unread.visibility = View.GONE
        rlv_list.visibility = View.GONE
        layout_empty.visibility = View.VISIBLE

    }

    override fun onLogin(code: Int) {
        if(code == 11){
            mPresenter.getMonitorStateList(1,20)
        }

    }

    @OnClick(R.id.tv_read,R.id.btn_subscribe)
    fun onClick(view: View){
        when(view.id){
            R.id.btn_subscribe->{
                CommonUtil.isLogin(mContext, {
                    login(11)
                }, {
                    startActivity<HomeSubscribeEditActivity>()
                })
            }
            R.id.tv_read->{
                EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_FRAGMENT_LOADING_SHOW))
                mPresenter.readAllMonitor()
            }

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        initData()
    }


    @Subscribe
    fun onPayMessageEvent(event: PayEvent) {
        when (event.status) {
            1002->{
                currentPage =1
                initData()
            }

        }

    }

    @Subscribe
    fun onMonitorEvent(event:BaseEvent){
        when(event.eventCode){
            BaseEvent.EVENT_MONITOR_LIST_REFRESH->{
                currentPage = 1
                mPresenter.getMonitorStateList(currentPage,20)

            }
            BaseEvent.HOME_REFRESH_STATE->{
                currentPage = 1
                mPresenter.getMonitorStateList(currentPage,20)

            }
        }
    }



}
