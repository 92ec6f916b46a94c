/*
 * Shows a paged list of recovery items with pull-to-refresh and load-more, lets the user toggle
 * each item's selection, and deletes the selected items. The activity asks KSRecoveryPresenter for
 * a page with currentPage and pageSize, and results return through the KSRecoveryView callbacks
 * onLoadData, onLoadMoreData, onDeleteSuccess and onFailed. currentPage is the shared state:
 * refresh and a successful delete set it to 1, load-more raises it before the request, and a
 * failed load-more lowers it again. initData starts the first load through autoRefresh.
 */
package com.velrovo.smjc.ui.activity.issue

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KSRecoveryAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.KSRecoveryItem
import com.velrovo.smjc.presenter.issue.KSRecoveryPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KSRecoveryView
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class KSRecoveryActivity :
    BaseActivity<KSRecoveryView, KSRecoveryPresenter>(), ToolBarManager, KSRecoveryView {

        /**
         * Page number of the most recent request, starting at 1.
         */
        private var currentPage = 1
        private val pageSize = 20
        private val recoveryAdapter: KSRecoveryAdapter by lazy { KSRecoveryAdapter(this) }
        /**
         * Swaps the refresh layout for an empty-list view and back. Being lazy, it looks up the
         * layout on first use, in onLoadData.
         */
        private val viewReplacer: ViewReplacer by lazy {
            ViewReplacer(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        }
        override val toolBar: Toolbar by lazy { findViewById(R.id.toolBar) }

        override fun getLayoutId(): Int = R.layout.activity_ks_recovery


        override fun backClick(view: View) {
            finish()
        }

        override fun createPresenter(): KSRecoveryPresenter {
            return KSRecoveryPresenter();
        }

        override fun init() {
            initImmersionBar()
            initRecoveryToolBar()
            initAdapter()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                currentPage = 1
                mPresenter.getKSRecoveryList(currentPage, pageSize)
            }

            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
                // Raised before the request so the presenter receives the next page, e.g. 1
                // becomes 2. onFailed lowers it again if that load fails.
                currentPage++
                mPresenter.getKSRecoveryList(currentPage, pageSize)
            }
        }

        private fun initAdapter() {
            findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rlv_list).addItemDecoration(
                RecycleViewDevider(
                    this,
                    0,
                    1,
                    Color.parseColor("#f0f0f0")

                )
            )
            findViewById<RecyclerView>(R.id.rlv_list).adapter = recoveryAdapter
            recoveryAdapter.setOnItemClickListener(object :
                OnItemClickListener<KSRecoveryItem> {
                override fun onItemClick(
                    view: View,
                    item: KSRecoveryItem?,
                    position: Int
                ) {


                    // Flips select between 0 and 1, and any other nonzero value becomes 0. For a
                    // null item nothing flips, but the row is still notified.
                    item?.apply {
                        select = if (select == 0) {
                            1
                        } else {
                            0
                        }
                    }
                    recoveryAdapter.notifyItemChanged(position, item)
                    // The clear button stays visible only while getSelectIds returns a non-empty
                    // value, so it hides again once the last selection is removed.
                    val selectIds = recoveryAdapter.getSelectIds()
                    findViewById<TextView>(R.id.tv_clear)
                        .setVisibility(if (selectIds.length > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        })
                }
            })
        }

        override fun initData() {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }

        override fun onLoadData(data: List<KSRecoveryItem>) {
            if (data.isEmpty()){
                // An empty first page puts the empty-list layout in place of the list and sets its
                // tip text.
                viewReplacer.replace(R.layout.layout_empty_list)
                viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text="还没有拍摄监播数据"

            } else{
                // Brings the list back if an empty view was showing. setData then replaces the
                // items instead of appending to them.
                viewReplacer.restore()
                recoveryAdapter.setData(data)
            }
            // A page shorter than pageSize (20), such as 12 items, is the last one. Any earlier
            // no-more-data flag is cleared, and the refresh then ends in the no-more-data state.
            if (data.size < pageSize) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefreshWithNoMoreData()
            }else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        }

        /**
         * Handles a load-more page: a page shorter than pageSize ends paging, and its items are
         * appended to those already shown.
         */
        override fun onLoadMoreData(data: List<KSRecoveryItem>) {

            if (data.size < pageSize) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
            recoveryAdapter.addData(data)
        }

        override fun onDeleteSuccess(msg: String) {
            myToast(msg)
            // Reloads page 1 straight from the presenter without the refresh animation, and the
            // result arrives in onLoadData.
            currentPage = 1
            mPresenter.getKSRecoveryList(currentPage, pageSize)
        }

        override fun onFailed(error: String) {
            myToast(error)
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // Only a failed load-more rolls the page back, e.g. from 3 to 2, so the next load-more
            // asks for page 3 again. finishRefresh(false) runs either way to end any refresh still
            // in progress.
            if (refreshLayout.isLoading) {
                currentPage--
                refreshLayout.finishLoadMore(false)
            }
            refreshLayout.finishRefresh(false)
        }

        @OnClick(R.id.tv_clear)
        fun onClick(view: View) {
            when (view.id) {
                R.id.tv_clear -> {
                    // Sends the adapter's selected ids to deleteRecovery in a single call. Success
                    // comes back through onDeleteSuccess and failure through onFailed.
                    val selectIds = recoveryAdapter.getSelectIds()
                    mPresenter.deleteRecovery(selectIds)
                }
            }
        }

}
