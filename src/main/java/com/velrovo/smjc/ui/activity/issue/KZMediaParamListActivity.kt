/*
 * Shows a paged list of media parameter records fetched through the presenter, with
 * swipe-to-delete and a settings screen for editing or adding a record. Pull-to-refresh resets the
 * page counter to 1 and load-more increments it. The presenter answers through onLoadData or
 * onLoadMoreData, which fill the adapter and end the refresh layout's loading state. Deletions and
 * settings results change the adapter's dataList in place and send row-level notifications instead
 * of reloading. An empty-list placeholder replaces refreshLayout when the list is empty and is
 * restored when rows arrive.
 */
package com.velrovo.smjc.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZMediaParamAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.model.response.KZMediaParamInfo
import com.velrovo.smjc.presenter.issue.KZMediaParamListPresenter
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZMediaParamListView
import com.ethanhua.skeleton.ViewReplacer
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration

import kotlinx.android.synthetic.main.activity_media_param_list.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

class KZMediaParamListActivity : BaseActivity<KZMediaParamListView, KZMediaParamListPresenter>(),
        KZMediaParamListView ,
        ToolBarManager {

    private val mediaAdapter by lazy { KZMediaParamAdapter() }
    /**
     * Both listeners share this counter, so refresh must reset it before requesting, or a refresh
     * would fetch a later page.
     */
    private var currentPage = 1 //页码
    /**
     * A page shorter than this is treated as the last one: 13 rows end paging, while 20 rows allow
     * another load-more.
     */
    private val pageSize = 20  //每页大小
    /**
     * Lazy, so refreshLayout is looked up on first use rather than while the activity is being
     * constructed.
     */
    private val viewReplacer by lazy { ViewReplacer(refreshLayout) }

    override fun getLayoutId(): Int = R.layout.activity_media_param_list

    override fun createPresenter(): KZMediaParamListPresenter = KZMediaParamListPresenter()

    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.mtb_media_param_list) }

    override fun init() {
        initImmersionBar()
        //初始化appBar
        initMediaParamListToolBar()
        //初始化adapter
        initAdapter()
        //刷新监听
        refreshLayout.setOnRefreshListener { currentPage = 1; mPresenter.getMediaParamsList(currentPage, pageSize) }
        //加载更多监听
        refreshLayout.setOnLoadMoreListener { currentPage++; mPresenter.getMediaParamsList(currentPage, pageSize) }
    }

    override fun initData() {
        // Starting a refresh runs the refresh listener, which loads the first page.
        refreshLayout.autoRefresh()
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        rlv_media.run {
            setLayoutManager(LinearLayoutManager(this@KZMediaParamListActivity))
            addItemDecoration(DefaultItemDecoration(Color.parseColor("#f0f0f0"), 1, 1))
            setSwipeMenuCreator { _, rightMenu, _ ->
                val deleteItem = SwipeMenuItem(this@KZMediaParamListActivity)
                deleteItem.setBackgroundColor(resources.getColor(R.color.red_ff))
                deleteItem.setWidth(DensityUtil.dp2px(this@KZMediaParamListActivity, 70f))
                // A height of -1 is the match-parent value, so the delete button fills the row
                // height.
                deleteItem.setHeight(-1)
                deleteItem.setText("删除")
                deleteItem.setTextColor(resources.getColor(R.color.white))
                rightMenu.addMenuItem(deleteItem)
            }
            // The row position goes to the presenter so that onDeleteSuccess can remove the same
            // row once the delete succeeds.
            setOnItemMenuClickListener { menuBridge, position -> menuBridge.closeMenu(); mPresenter.deleteMediaParamInfo(mediaAdapter.getItem(position).id, position) }
            setOnItemClickListener { _, position ->
                startActivityForResult<KZMediaParamSettingActivity>(RequestCode.TO_MEDIA_SETTING, "param" to mediaAdapter.getItem(position), "position" to position)
            }
            setAdapter(mediaAdapter)
        }
    }

    override fun backClick(view: View) = finish()

    override fun onMenuItemClick(itemId: Int) {
        // A position of -1 tells onActivityResult that this is a new record, not an edit.
        startActivityForResult<KZMediaParamSettingActivity>(RequestCode.TO_MEDIA_SETTING, "position" to -1)
    }

    override fun onLoadData(data: MutableList<KZMediaParamInfo>) {
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text = "还没有设置媒体参数!"
        } else {
            viewReplacer.restore()
            //设置数据
            mediaAdapter.setData(data)
        }

        // Ending with no more data turns off load-more when even the first page is short.
        if (data.size < pageSize) {
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMoreData(data: MutableList<KZMediaParamInfo>) {
        if (data.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        // The new rows are appended after the loading state has ended.
        mediaAdapter.addData(data)
    }

    override fun onDeleteSuccess(position: Int, msg: String) {

        // The row is removed from the backing list before notifying, so the counts match the new
        // size. The range change then rebinds the later rows so their positions are current:
        // deleting position 2 of 6 leaves 5 rows and rebinds the 3 rows from position 2 on.
        mediaAdapter.dataList.removeAt(position)
        mediaAdapter.notifyItemRemoved(position)
        mediaAdapter.notifyItemRangeChanged(position, mediaAdapter.dataList.size - position)

        mediaAdapter.dataList.run {
            if (this.isNullOrEmpty()) {
                viewReplacer.replace(R.layout.layout_empty_list)
                viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text = "还没有设置媒体参数!"
            }
        }

    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Request code TO_MEDIA_SETTING covers both editing a row and adding a new one; the "position"
            // extra tells them apart.
            if (requestCode == RequestCode.TO_MEDIA_SETTING && data != null) {
                val mediaParamInfo: KZMediaParamInfo? = data.getParcelableExtra("param")
                val position = data.getIntExtra("position", -1)
                if (position == -1) {
                    // A new record goes at the top, and restore removes any empty-list
                    // placeholder.
                    mediaParamInfo?.let { mediaAdapter.dataList.add(0, it) }
                    viewReplacer.restore()
                    mediaAdapter.run {
                        notifyItemInserted(0)
                        // Every row is rebound, because the insert shifts all existing positions
                        // down by one.
                        notifyItemRangeChanged(0, mediaAdapter.dataList.size)
                    }
                } else {
                    mediaParamInfo?.let { mediaAdapter.dataList[position] = it }
                    // The updated item is passed as the change payload for that row.
                    mediaAdapter.notifyItemChanged(position, mediaParamInfo)
                }
            }
        }
    }

}
