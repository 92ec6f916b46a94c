/*
 * Shows a searchable, paged list of groups and lets the user apply to join a group or urge its
 * owner. FTGroupPresenter fetches pages and returns them through onLoadData, onLoadDataMore,
 * onApplyData and onFailed. The refresh layout's gestures and the search box drive those fetches.
 * The fields page, pageSize and search are shared by every request, including urging. ts_id
 * carries the tapped row's id from the urge button to onDialogClick, which runs after the dialog
 * is confirmed.
 */
package com.velrovo.smjc.ui.fulltime.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.FTGroupModel
import com.velrovo.smjc.model.response.GroupModel
import com.velrovo.smjc.model.response.TaskDetailHeaderItem
import com.velrovo.smjc.ui.fulltime.adapter.GroupItemAdapter
import com.velrovo.smjc.ui.fulltime.presenter.FTGroupPresenter
import com.velrovo.smjc.ui.fulltime.view.FTGroupView
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.widget.dialog.UrgeDialog
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.jetbrains.anko.setTextColorResource

/**
 * 群管理
 */
class FTGroupActivity : BaseActivity<FTGroupView, FTGroupPresenter>(), ToolBarManager, FTGroupView,
    OnDialogClickListener<Any> {

    /**
     * Resolved lazily because findViewById only works once the content view is set; setTitleUpDown
     * reads the title view through it.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.tb_title) }

    private lateinit var pickerView: OptionsPickerView<TaskDetailHeaderItem>
    /**
     * pageSize also decides where the list ends: a reply shorter than 20 items means there is
     * nothing more to load.
     */
    private var pageSize = 20
    /**
     * Page numbers start at 1; load-more advances the page, while refresh and search reset it to
     * 1.
     */
    private var page = 1

    /**
     * Built on the first urge tap with this activity as its listener, so the dialog's result comes
     * back through onDialogClick.
     */
    private val urgeDialog by lazy { UrgeDialog(this, this) }
    /**
     * Id of the row whose urge button was tapped last, read when the dialog reports back.
     */
    var ts_id = 0

    /**
     * Wraps the refresh layout so an empty-list layout can be swapped in and later restored.
     */
    private val viewReplacer by lazy { ViewReplacer(findViewById(R.id.groupListSm)) }

    var groupItemAdapter = GroupItemAdapter()
    var search = ""


    override fun backClick(view: View) {
        finish()
    }

    override fun titleClick(view: View) {
        // Nothing on this screen builds the picker, so the title opens one only once it is set.
        if (!::pickerView.isInitialized) return
        pickerView.show(view as TextView)
        setTitleUpDown(true)
    }

    override fun createPresenter(): FTGroupPresenter {
        return FTGroupPresenter()
    }

    override fun init() {
        initImmersionBar()
        initTaskStationToolBar("查找群")

    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.groupListRe).layoutManager =
            LinearLayoutManager(mContext)
        groupItemAdapter = GroupItemAdapter()
        findViewById<RecyclerView>(R.id.groupListRe).adapter = groupItemAdapter
        findViewById<SmartRefreshLayout>(R.id.groupListSm).setOnRefreshListener {
            page = 1
            mPresenter.getGroupList(page, pageSize, search)
        }
        findViewById<SmartRefreshLayout>(R.id.groupListSm).setOnLoadMoreListener {
            // The page advances before the request; if the request fails, onFailed steps it back.
            page++
            mPresenter.getGroupList(page, pageSize, search)

        }
        findViewById<ClearEditTextView>(R.id.edt_search).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Each edit stores the text in search, so later refresh, load-more and urge requests
            // reuse it; the query starts again from the first page.
            override fun afterTextChanged(editable: Editable?) {
                search = findViewById<ClearEditTextView>(R.id.edt_search).text.toString()
                page = 1
                mPresenter.getGroupList(
                    page,
                    pageSize,
                    findViewById<ClearEditTextView>(R.id.edt_search).text.toString()
                )
            }

        })
        // First load: page 1 with an empty search.
        mPresenter.getGroupList(page, pageSize, search)
    }

    override fun onLoadData(data: MutableList<GroupModel>) {
        if (data.isNotEmpty() && data.size != 0) {
            // Brings the list back in case an earlier empty reply replaced it with the empty
            // layout.
            viewReplacer.restore()
            // A first page replaces the adapter's whole contents rather than appending to them.
            groupItemAdapter.setNewInstance(data)
            groupItemAdapter.notifyDataSetChanged()
            groupItemAdapter.addChildClickViewIds(R.id.tv_look)
            groupItemAdapter.addChildClickViewIds(R.id.tv_urge)
            groupItemAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.tv_look -> {
                        // The row is marked as applied locally before the request is sent, so it
                        // redraws at once.
                        data[position].is_apply = 1
                        groupItemAdapter.notifyItemChanged(position)
                        mPresenter.getGroupCreate(groupItemAdapter.data[position].ts_id)
                    }
                    R.id.tv_urge -> {
                        ts_id = data[position].ts_id
                        urgeDialog.setAlbumName()
                        urgeDialog.show()
                    }
                }
            }
            // For example, 12 items is fewer than 20, so refreshing stops and load-more is turned
            // off; a full page of 20 ends only the refresh, so more pages can still load.
            if (data.size < pageSize) {
                findViewById<SmartRefreshLayout>(R.id.groupListSm).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.groupListSm).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.groupListSm).finishRefresh()
            }
        } else {
            // An empty reply stops the spinner and shows the empty layout with a tip text.
            findViewById<SmartRefreshLayout>(R.id.groupListSm).finishRefresh()
            viewReplacer.replace(R.layout.layout_empty_list)
            var img = viewReplacer.getCurrentView().findViewById<TextView>(R.id.tv_tip)
            img.setText("此任务还没有任何上传记录哦！")
        }
    }

    override fun onLoadDataMore(data: MutableList<GroupModel>) {
        // Later pages are appended after the rows already shown.
        groupItemAdapter.addData(data)
        groupItemAdapter.addChildClickViewIds(R.id.tv_look)
        groupItemAdapter.addChildClickViewIds(R.id.tv_urge)
        // This replaces the listener set in onLoadData, so taps now read rows from the adapter's
        // full list.
        groupItemAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_look -> {
                    groupItemAdapter.data[position].is_apply = 1
                    groupItemAdapter.notifyItemChanged(position)
                    mPresenter.getGroupCreate(groupItemAdapter.data[position].ts_id)
                }
                R.id.tv_urge -> {
                    // The adapter's rows are untyped here, so the id is taken only when the row is
                    // a GroupModel.
                    var o = adapter.data[position]
                    if (o is GroupModel) {
                        ts_id = o.ts_id
                    }
                    urgeDialog.setAlbumName()
                    urgeDialog.show()
                }
            }
        }
        // The same end-of-list test as the first page, applied to the load-more reply.
        if (data.size < pageSize) {
            findViewById<SmartRefreshLayout>(R.id.groupListSm).finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.groupListSm).finishLoadMore()
        }
    }


    override fun onFailed(error: String) {
        myToast(error)
        // Only a failed load-more rolls back the page. For example, if the request for page 3
        // fails, page returns to 2 and the next load-more asks for page 3 again. A failed refresh
        // leaves page unchanged.
        if (findViewById<SmartRefreshLayout>(R.id.groupListSm).isLoading) {
            page--
            findViewById<SmartRefreshLayout>(R.id.groupListSm).finishLoadMore(false)
        }
    }

    override fun onApplyData(data: FTGroupModel) {
        myToast("已提交申请，请等待群主同意或主动联系群主！")
    }

    /**
     * Switches the title's trailing arrow icon and text colour between the raised and lowered
     * states.
     */
    private fun setTitleUpDown(isUp: Boolean) {
        toolBar.findViewById<TextView>(R.id.tv_title)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                resources.getDrawable(
                    if (isUp) R.drawable.ic_camera_up else R.drawable.ic_camear_down
                    , null
                ), null
            )
        val view = toolBar.findViewById<TextView>(R.id.tv_title)
        view.setTextColorResource(if (isUp) R.color.blue_3A else R.color.black33)
    }

    override fun onDialogClick(type: String, data: Any?, position: Int) {

        // An urge confirmation sends the stored ts_id and the dialog's data as text, along with
        // the current page, pageSize and search.
        if (type == "urge") {
            /**
             * 催办
             */
            Log.e(ts_id.toString() + "测试urge" + data)
            mPresenter.getUrging(
                ts_id,
                data.toString(),
                page,
                pageSize,
                search
            )
        }
    }

    /**
     * Layout inflated for this screen.
     */
    override fun getLayoutId(): Int = R.layout.activity_fulltima_group


}
