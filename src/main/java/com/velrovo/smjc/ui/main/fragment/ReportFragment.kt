package com.velrovo.smjc.ui.main.fragment

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.HomeListAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ArticleItem
import com.velrovo.smjc.model.response.HomeReportListModel
import com.velrovo.smjc.ui.activity.report.ReportDetailActivity
import com.velrovo.smjc.ui.main.presenter.ReportPresenter
import com.velrovo.smjc.ui.main.view.ReportView
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton

import kotlinx.android.synthetic.main.fragment_report.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

class ReportFragment : BaseFragment<ReportView, ReportPresenter>(),ReportView {

    private var currentPage = 1
    private val homeAdapter by lazy {
        HomeListAdapter(mContext)
    }

    private var skeletonScreen: RecyclerViewSkeletonScreen? = null
    override fun createPresenter(): ReportPresenter {
        return ReportPresenter()
    }

    override fun initData() {

    }

    override fun init() {
        rlv_list.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        rlv_list.addItemDecoration(RecycleViewDevider(requireContext(), RecyclerView.HORIZONTAL, 1, Color.parseColor("#f0f0f0"), DensityUtil.dp2px(12F).toInt()))
        rlv_list.adapter = homeAdapter
        homeAdapter.setOnItemClickListener(object : OnItemClickListener<ArticleItem> {
            override fun onItemClick(view: View, item: ArticleItem?, position: Int) {
                Log.e("link--"+item?.link)
                startActivity<ReportDetailActivity>("link" to item?.link, "pdf_link" to item?.pdf_link,"a_id" to item?.a_id)
            }
        })

        skeletonScreen = Skeleton.bind(rlv_list)
            .adapter(homeAdapter)
            .shimmer(false)
            .color(R.color.gray9)
            .angle(20)
            .frozen(false)
            .duration(1200)
            .count(5)
            .load(R.layout.layout_skeleton_report_item)
            .show()

        mPresenter.getReportList(currentPage,20)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener{
            currentPage++
            mPresenter.getReportList(currentPage,20)
        }
    }

    override fun onFailed(error: String) {
        Log.e(error)
        if (currentPage > 1) currentPage-- else skeletonScreen?.hide()
        refreshLayout.finishLoadMore(false)
    }

    override fun loadData(data: HomeReportListModel) {
        skeletonScreen?.hide()
        homeAdapter.setData(data.list)
        refreshLayout.finishLoadMore()
    }

    override fun loadMore(data: HomeReportListModel) {

        homeAdapter.addData(data.list)
        if(data.list.size<20){
            refreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            refreshLayout.finishLoadMore()
        }
    }

    @Subscribe
    fun onRehreshEvent(event: BaseEvent){
        if(event.eventCode == BaseEvent.HOME_REFRESH_REPORT){
            currentPage = 1
            mPresenter.getReportList(currentPage,20)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }


}
