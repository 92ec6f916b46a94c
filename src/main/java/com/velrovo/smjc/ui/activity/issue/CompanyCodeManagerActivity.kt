/*
 * Shows a paged company package list with pull-to-refresh and load-more. init wires both gestures
 * to loadData and loadMore, which set the shared page counter and request pageSize items from the
 * presenter. Results come back through onLoadData, onLoadMore or onError, each of which ends the
 * matching refresh animation. An empty first page swaps the list for an empty-list layout, and a
 * later non-empty first page restores it.
 */
package com.velrovo.smjc.ui.activity.issue

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.CompanyCodeManagerAdapter
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.CompanyPackageItem
import com.velrovo.smjc.presenter.issue.CompanyCodeManagerPresenter
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.CompanyCodeManagerView
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_compant_code_manager.*

/**
 * @description  企业码管理
 */
class CompanyCodeManagerActivity : BaseActivity<CompanyCodeManagerView, CompanyCodeManagerPresenter>(),
    CompanyCodeManagerView, ToolBarManager {

    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolBar)
    }

    private val pageSize = 20
    // 1-based page number; loadData resets it to 1 and loadMore advances it before requesting.
    private var page = 1
    private val companyManagerAdapter by lazy {
        CompanyCodeManagerAdapter()
    }
    // Wraps refreshLayout so the whole list area can be swapped for a placeholder layout.
    private val viewReplacer by lazy {
        ViewReplacer(refreshLayout)
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar(title = "企业码管理")
        refreshLayout.setOnRefreshListener {
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        rlv_list.layoutManager = LinearLayoutManager(this)
        // Adds 13dp of horizontal spacing per item and no vertical spacing.
        rlv_list.addItemDecoration(SpaceItemDecoration(leftRight = DensityUtil.dp2px(13F).toInt(),
            topBottom = 0))
        rlv_list.adapter = companyManagerAdapter

    }

    override fun initData() {
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_compant_code_manager
    }

    override fun createPresenter(): CompanyCodeManagerPresenter {
        return CompanyCodeManagerPresenter()
    }

    private fun loadData() {
        page = 1
        mPresenter.companyPackageManeager(page, pageSize)
    }

    private fun loadMore() {
        // Incremented before the request, so with page 1 shown the next request asks for page 2.
        ++page
        mPresenter.companyPackageManeager(page, pageSize)
    }

    override fun onError(msg: String) {
        // Both are finished because the callback does not say whether a refresh or a load-more
        // failed.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A failed load-more gives its page back so the next load-more asks for it again.
        if (page > 1) --page
    }

    override fun onLoadData(list: MutableList<CompanyPackageItem>) {
        refreshLayout.finishRefresh()
        if (list.isNotEmpty()){
            viewReplacer.restore()
            companyManagerAdapter.setData(list)
        }else{
            // The adapter keeps its previous items; only the visible view is replaced.
            viewReplacer.replace(R.layout.layout_empty_list)
        }
    }

    override fun onLoadMore(list: MutableList<CompanyPackageItem>) {
        refreshLayout.finishLoadMore()
        // An empty page adds nothing, but page stays advanced.
        if (list.isNotEmpty()){
            companyManagerAdapter.addData(list)
        }
    }


    override fun backClick(view: View) {
        finish()
    }

}
