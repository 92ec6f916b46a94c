/*
 * Shows a paged list of reports with pull-to-refresh and load-more, and opens ReportDetailActivity
 * when an item is tapped. Refresh and load-more both ask ReportListPresenter for a page of 20, and
 * the results come back through the ReportListView callbacks: loadData replaces the list, loadMore
 * appends to it, and onFailed reports an error. The shared currentPage ties these together:
 * refresh resets it, load-more advances it and a failure rolls it back.
 */
package com.velrovo.smjc.ui.activity.report

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.HomeListAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.ArticleItem
import com.velrovo.smjc.model.response.HomeReportListModel
import com.velrovo.smjc.presenter.report.ReportListPresenter
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.report.ReportListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_report_list.*
import org.jetbrains.anko.startActivity

class ReportListActivity : BaseActivity<ReportListView, ReportListPresenter>(),
    ToolBarManager, OnRefreshListener, OnLoadMoreListener, ReportListView {

    /**
     * 1-based page number of the last page requested; it is changed before each request and undone
     * on failure.
     */
    private var currentPage = 1
    override val toolBar: androidx.appcompat.widget.Toolbar by lazy {
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolReportListBar)
    }

    override fun backClick(view: View) {
        finish()
    }

    override val myContext: Context by lazy { this@ReportListActivity }
    override fun createPresenter(): ReportListPresenter {
        return ReportListPresenter()
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initReportListToolBar()

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        rlv_reports.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Adds a divider between rows in #f0f0f0, with 12 dp converted to pixels by DensityUtil.
        rlv_reports.addItemDecoration(RecycleViewDevider(
            this, 0, 1,
            Color.parseColor("#f0f0f0"),
            DensityUtil.dp2px(12f).toInt()
        ))
        // The adapter is a lazy property, so it is created here on first access.
        rlv_reports.adapter = homeListAdapter
        homeListAdapter.setOnItemClickListener(object : OnItemClickListener<ArticleItem> {
            override fun onItemClick(view: View, item: ArticleItem?, position: Int) {
                // Item may be null, so the extras can arrive empty at the detail screen; a_id is the report ReportDetailActivity loads.
                startActivity<ReportDetailActivity>(
                    "link" to item?.link,
                    "pdf_link" to item?.pdf_link,
                    "a_id" to item?.a_id
                )
            }
        })
    }

    override fun initData() {
        // The first load asks for page 1 with 20 items per page.
        mPresenter.getReportList(currentPage, 20)
    }

    private val homeListAdapter by lazy { HomeListAdapter(this) }
    override fun loadData(data: HomeReportListModel) {
        // Replaces the whole list, then stops the refresh spinner.
        homeListAdapter.setData(data.list)
        refreshLayout.finishRefresh()
    }

    override fun loadMore(data: HomeReportListModel) {
        // Appends the new page to the rows already shown.
        homeListAdapter.addData(data.list)
        refreshLayout.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page before asking for it. If page 2 then fails, onFailed sets the
        // page back to 1, so the next load-more asks for page 2 again.
        currentPage++
        mPresenter.getReportList(currentPage, 20)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mPresenter.getReportList(currentPage, 20)
    }

    override fun onFailed(error: String) {
        // The guard keeps the page at 1 or more when a first-page request fails.
        if (currentPage > 1) currentPage--
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        myToast(error)
    }

    override fun onRefreshToken() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_list
    }
}
