/*
 * Shows the issue's member list in a swipeable RecyclerView inside a pull-to-refresh layout and
 * lets each row be deleted from a swipe menu. Loading starts only from the refresh listener set in
 * init, so initData's autoRefresh must run after init. The presenter reports back through
 * onSuccess, onDeleteSuccess and onFailed. Those callbacks update the adapter or swap the refresh
 * layout for an empty-state view through viewReplacer.
 */
package com.velrovo.smjc.ui.activity.issue

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZMemberAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.KZMemberInfo
import com.velrovo.smjc.presenter.issue.KZMemberManagePresenter
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZMemberManageView
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration

class KZMemberManageActivity : BaseActivity<KZMemberManageView,KZMemberManagePresenter>(),
    ToolBarManager,KZMemberManageView {

    private val memberAdapter: KZMemberAdapter by lazy { KZMemberAdapter() }
    /**
     * Lazy so findViewById runs after the layout is set; replace swaps the refresh layout for
     * another layout and restore brings it back.
     */
    private val viewReplacer:ViewReplacer by lazy {
        ViewReplacer(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolBar) }
    override fun backClick(view: View) = finish()

    override fun getLayoutId(): Int = R.layout.activity_kzmember_manage

    override fun createPresenter(): KZMemberManagePresenter = KZMemberManagePresenter()

    override fun init() {
        initImmersionBar()
        initBaseToolBar("上刊人员")
        initAdapter()

        // The only path to getKZMembers, for both manual pulls and the autoRefresh in initData.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener{
            mPresenter.getKZMembers()
        }

    }

    private fun initAdapter(){
        findViewById<SwipeRecyclerView>(R.id.rlv_member).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.rlv_member).addItemDecoration(
            DefaultItemDecoration(
                Color.parseColor("#f0f0f0"), 1, 1
            ))
        //设置“创建菜单”监听器
        findViewById<SwipeRecyclerView>(R.id.rlv_member).setSwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val width = DensityUtil.dp2px(this,70f)
            // The delete item is 70dp wide, converted to pixels, and fills the row's height.
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            val deleteItem = SwipeMenuItem(this).apply {
                setBackgroundColor(resources.getColor(R.color.red_ff))
                setWidth(width)
                setHeight(height)
                setText("删除")
                setTextColor(resources.getColor(R.color.white))
            }
            //在Item右侧添加一个菜单。
            rightMenu.addMenuItem(deleteItem)
        }
        findViewById<SwipeRecyclerView>(R.id.rlv_member).setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            // The adapter position goes to the presenter along with the item id; onDeleteSuccess
            // removes the row at the position it receives.
            mPresenter.deleteKZMember(1,memberAdapter.getItem(adapterPosition).id,adapterPosition)
        }
        findViewById<SwipeRecyclerView>(R.id.rlv_member).setOnItemClickListener { itemView, position ->

        }
        findViewById<SwipeRecyclerView>(R.id.rlv_member).adapter = memberAdapter

    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onSuccess(data: MutableList<KZMemberInfo>) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // An empty result shows the empty layout with the member icon and tip instead of the list.
        if (data.isNullOrEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.ic_member_default)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text = "还没有上刊人员哦!"
        } else {
            // Needed because an earlier empty load or deletion may have left the empty layout in
            // place.
            viewReplacer.restore()
            memberAdapter.setData(data)
        }

    }

    override fun onDeleteSuccess(msg: String, position: Int) {
        memberAdapter.dataList.removeAt(position)
        memberAdapter.notifyItemRemoved(position)
        // Rebinds the rows after the removed one. For example, deleting position 2 from 5 rows
        // leaves 4, so rows 2 and 3 are refreshed.
        memberAdapter.notifyItemRangeChanged(position, memberAdapter.dataList.size - position)
        // Deleting the last row shows the same empty state as an empty load.
        if (memberAdapter.dataList.isNullOrEmpty()){
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.ic_member_default)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text = "还没有上刊人员哦!"
        }
    }

    override fun onFailed(error: String) {
        // Ends the refresh as failed and leaves the current list as it is.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }
}
