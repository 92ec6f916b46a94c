/*
 * Shows a task's execution records from the presenter, either as albums (a left list of albums and
 * a right list of the selected album's entries) or as one flat paged list, with photoAlbum
 * choosing which. Every request sends the task id from the intent, the user picked in the title
 * picker, the current page, a page size of 20 and the filter map from the popup; the view
 * callbacks fill the adapters and finish the refresh layout. The companion flags and leftPoistion
 * hold the mode, the layout and the selected album, and must agree with allList, since every album
 * click handler indexes allList[leftPoistion]. Adapters replaced during a switch lose their click
 * listeners, so photoAlbumItem or dataAdapter runs again after each rebuild.
 */
package com.velrovo.smjc.ui.task.head.activity.taskmonitor

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.task.TaskUploadAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.Children2
import com.velrovo.smjc.model.response.RecordAlbumModel
import com.velrovo.smjc.model.response.TaskExecuteHeaderItem
import com.velrovo.smjc.model.response.TaskExecuteHeaderModel
import com.velrovo.smjc.model.response.TaskRecordAlbumModel
import com.velrovo.smjc.model.response.TaskUploadItem
import com.velrovo.smjc.model.response.TaskUploadListModel
import com.velrovo.smjc.presenter.task.TaskExecuteRecordPresenter
import com.velrovo.smjc.ui.task.head.activity.TaskRecordActivity
import com.velrovo.smjc.ui.task.head.adapter.ExecuteLeftAdapter
import com.velrovo.smjc.ui.task.head.adapter.ExecuteRightAdapter
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskExecuteRecordView
import com.velrovo.smjc.widget.popuwindow.MonitorFilterPopupWindow
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.activity_task_execute.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource

/**
 * 执行记录页面
 */

class TaskExecuteRecordActivity : BaseActivity<TaskExecuteRecordView, TaskExecuteRecordPresenter>(), ToolBarManager, TaskExecuteRecordView,
    OnDialogClickListener<HashMap<String, String>> {

    override fun backClick(view: View) {
        finish()
    }

    override fun titleClick(view: View) {
        setTitleUpDown(true)
        // pickerView is lateinit and set only in setPickerView, so this works only after
        // onHeaderData has run; the picker's dismiss listener turns the arrow back down.
        pickerView.show(view as TextView)
    }

    override fun createPresenter() = TaskExecuteRecordPresenter()
    /**
     * Its options are filled once, from the first record list response.
     */
    private val monitorFilterPopupWindow by lazy { MonitorFilterPopupWindow(this, this) }
    private lateinit var pickerView: OptionsPickerView<TaskExecuteHeaderItem>
    /**
     * Starts at 0 and changes only when a user is picked in the title picker.
     */
    private var userId = 0
    /**
     * One-based; refresh and every filter, user or mode change set it to 1, load-more adds one,
     * and onFailed takes that one back.
     */
    private var currentPage = 1
    /**
     * Replaced as a whole on each popup choice and sent with every later request.
     */
    private var paramsMap: Map<String, String> = emptyMap()
    private var isFirst = true
    private var taskName: String = ""
    private val corderAdapter by lazy { TaskUploadAdapter(this) }
    /**
     * Swaps refreshLayout for the empty-list layout when a first page has no items; restore puts
     * it back when a later page has some.
     */
    private val viewReplacer by lazy { ViewReplacer(refreshLayout) }
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.include_toolbar) }
    var leftAdapter: ExecuteLeftAdapter = ExecuteLeftAdapter()
    var rightAdapter: ExecuteRightAdapter = ExecuteRightAdapter()
    /**
     * Last full record page, kept so the layout toggle can refill corderAdapter after changing the
     * layout manager.
     */
    var listdata: List<TaskUploadItem> = mutableListOf()
    /**
     * Albums in left-list order; leftPoistion indexes it, and it must stay index-aligned with
     * leftAdapter's data.
     */
    var allList = mutableListOf<RecordAlbumModel>()

    /**
     * Held in the companion, so the values are shared and outlive any one activity; init sets both
     * flags back to true.
     */
    companion object {
        var photoAlbum : Boolean = true  //控制布局背景和层级1
        // True gives one-per-row LinearLayoutManager, false a three-column GridLayoutManager, for
        // both the right album list and rlv_list.
        var detailOrImg : Boolean = true         //控制item的显示方式  2
        var leftPoistion = 0
    }

    override fun init() {
        initImmersionBar()
        initTaskExecuteToolBar("执行记录")
        photo_detail_or_img.setBackgroundResource(R.drawable.photo_details_icon)
        detailOrImg = true
        photoAlbum = true
        initAdapter()
        // Pull-to-refresh and load-more both call list(), so they fetch the flat record list, with
        // the page set to 1 or advanced by one.
        refreshLayout.setOnRefreshListener {
            currentPage = 1
            list()
        }
        refreshLayout.setOnLoadMoreListener {
            currentPage += 1
            list()
        }

        tv_filter.setOnClickListener {
            monitorFilterPopupWindow.showAsDropDown(tv_filter)
        }
    }

    override fun initData() {
        // Requests the header, the record list and the albums for page 1 with userId 0 and the
        // empty filter map, then attaches the album click handlers.
        mPresenter.getTaskExecuteRecordHeader(intent.getIntExtra("task_id", 0))
        mPresenter.getTaskExecuteRecord(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
        mPresenter.getTaskExecuteRecordAlbum(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
        photoAlbumItem()
    }

    private fun initAdapter() {
        task_upload_left.layoutManager = LinearLayoutManager(mContext)
        leftAdapter = ExecuteLeftAdapter()
        task_upload_left.adapter = leftAdapter
        task_upload_right.layoutManager = LinearLayoutManager(mContext)
        rightAdapter = ExecuteRightAdapter()
        task_upload_right.adapter = rightAdapter

        // rlv_list keeps corderAdapter for the life of the activity; later code only swaps its
        // layout manager.
        rlv_list.layoutManager = LinearLayoutManager(this)
        rlv_list.addItemDecoration(RecycleViewDevider(this,  LinearLayoutManager.HORIZONTAL, 1,Color.parseColor("#f0f0f0")))
        rlv_list.adapter = corderAdapter
    }

    override fun onHeaderData(data: TaskExecuteHeaderModel) {
        // The drop-down arrow and the title's enabled state both follow whether user_list has
        // entries, and the picker is rebuilt from that list on each header response.
        toolBar.findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            if (data.user_list.isNotEmpty()) {
                resources.getDrawable(R.drawable.ic_camear_down, null)
            } else null,
            null
        )
        toolBar.findViewById<TextView>(R.id.tv_title).isEnabled = data.user_list.isNotEmpty()
        setPickerView(data.user_list)
    }

    override fun onLoadMoreData(data: List<TaskUploadItem>) {
        // A page shorter than 20, say 7 items, marks the end so load-more stops; exactly 20 leaves
        // it open.
        if (data.size < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        corderAdapter.addData(data)
        dataAdapter()
    }

    override fun onLoadData(data: TaskUploadListModel) {
        // The popup takes data.filter only from the first response, so later or filtered results
        // don't replace its options.
        if (isFirst) {
            monitorFilterPopupWindow.setData(data.filter)
            isFirst = false
        }
        // An empty page hides both album lists and shows the list area, with the empty layout and
        // tip in place of refreshLayout.
        if (data.list.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.getCurrentView().findViewById<TextView>(R.id.tv_tip).setText("此任务还没有任何执行记录哦！")
            right_lin.setVisibility(View.GONE)
            task_upload_left.setVisibility(View.GONE)
            task_upload_list_pack.setVisibility(View.VISIBLE)
            refreshLayout.finishRefresh()
        } else {
            viewReplacer.restore()
            listdata = data.list
            corderAdapter.setData(data.list)
            dataAdapter()
            // A first page shorter than 20 already holds every record, so load-more is shut off at
            // once.
            if (data.list.size < 20) {
                refreshLayout.finishRefreshWithNoMoreData()
            } else {
                refreshLayout.finishRefresh()
            }
        }
    }

    override fun onFailed(error: String) {
        Log.e("error:::${error}")
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A failed load-more of page 3 leaves the page at 2, so the next load-more asks for 3
        // again; page 1 stays 1.
        if (currentPage > 1) currentPage--
    }

    override fun onLoadMoreAlbumData(data: TaskRecordAlbumModel) {
        if (data.list.size < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        // allList and leftAdapter hold separate lists, since onLoadDataAlbum copies data.list
        // twice, so both get the new albums to keep their indices aligned.
        allList.addAll(data.list)
        leftAdapter.addData(data.list)
        photoAlbumItem()
    }

    override fun onLoadDataAlbum(data: TaskRecordAlbumModel) {
        // Returning on an empty page matters: the steps below read element 0, which would throw on
        // an empty list.
        if (data.list.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.getCurrentView().findViewById<TextView>(R.id.tv_tip).setText("此任务还没有任何上传记录哦！")
            right_lin.setVisibility(View.GONE)
            task_upload_left.setVisibility(View.GONE)
            task_upload_list_pack.setVisibility(View.VISIBLE)
            return
        }else if(data.list.size ==0){
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.getCurrentView().findViewById<TextView>(R.id.tv_tip).setText("此任务还没有任何上传记录哦！")
            right_lin.setVisibility(View.GONE)
            task_upload_right.setVisibility(View.GONE)
            task_upload_list_pack.setVisibility(View.VISIBLE)
            return
        }else {
            viewReplacer.restore()
        }
        // toMutableList copies the list but not its elements, so setting select through allList
        // also changes the items leftAdapter shows.
        allList = data.list.toMutableList()
        allList[0].select = true
        // the first album is the selected one after a reload
        leftPoistion = 0
        album_name.setText(allList[0].name)

        // leftAdapter gets its own copy of the list; the right list starts with the first album's
        // entries.
        leftAdapter.setNewInstance(data.list.toMutableList())
        leftAdapter.notifyDataSetChanged()
        rightAdapter.setNewInstance(data.list[0].children.toMutableList())
        rightAdapter.notifyDataSetChanged()
        // Reattaches the listeners because album() may have swapped in a new rightAdapter.
        photoAlbumItem()
        if (data.list.size < 20) {
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    private fun setPickerView(list: List<TaskExecuteHeaderItem>) {
        // options1 is the picked row's index into list; a choice resets to page 1 and re-requests
        // only the flat record list, whatever mode is shown, with the current filters.
        pickerView = OptionsPickerBuilder(this) { options1, opt2, options3, v ->
            toolBar.findViewById<TextView>(R.id.tv_title).textColorResource = R.color.blue_AF
            userId = list[options1].user_id
            currentPage = 1
            mPresenter.getTaskExecuteRecord(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
        }.setTitleText("请选择").setTitleSize(16).setSubCalSize(14).build()
        pickerView.setPicker(list)
        pickerView.setOnDismissListener {
            setTitleUpDown(false)
        }
    }

    private fun setTitleUpDown(isUp: Boolean) {
        // Open shows the up arrow in blue_3A, closed the down arrow in black33.
        toolBar.findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(if (isUp) R.drawable.ic_camera_up else R.drawable.ic_camear_down, null),
            null
        )
        toolBar.findViewById<TextView>(R.id.tv_title).textColorResource = if (isUp) R.color.blue_3A else R.color.black33
    }

    override fun onDialogClick(type: String, map: HashMap<String, String>?, position: Int) {
        // A null map changes nothing; otherwise page 1 is fetched with the new filters for
        // whichever mode photoAlbum says is shown.
        map?.let {
            paramsMap = map
            currentPage = 1
            if (photoAlbum) {
                mPresenter.getTaskExecuteRecordAlbum(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
            } else {
                mPresenter.getTaskExecuteRecord(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
            }
        }
    }

    @OnClick(R.id.iv_photo_detail_or_img, R.id.tv_photo_or_num)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_photo_or_num -> if (photoAlbum) {
                // Clearing listdata means a layout toggle before the new list arrives gives
                // corderAdapter an empty list.
                listdata = mutableListOf()
                currentPage = 1
                photo_or_num.setText("全部数据")
                task_upload_left.setVisibility(View.GONE)
                right_lin.setVisibility(View.GONE)
                task_upload_list_pack.setVisibility(View.VISIBLE)
                photoAlbum = false
                list()
                dataAdapter()
            } else {
                photo_or_num.setText("全部相册")
                photoAlbum = true
                currentPage = 1
                task_upload_left.setVisibility(View.VISIBLE)
                right_lin.setVisibility(View.VISIBLE)
                task_upload_list_pack.setVisibility(View.GONE)
                // album() may replace rightAdapter, so photoAlbumItem reattaches the handlers
                // right after.
                album()
                photoAlbumItem()
            }
            R.id.iv_photo_detail_or_img ->
                if (detailOrImg) {
                    detailOrImg = false
                    if (photoAlbum) {
                        if (allList.isNotEmpty()) {
                            task_upload_right.layoutManager = GridLayoutManager(mContext,3)
                            rightAdapter = ExecuteRightAdapter()
                            task_upload_right.adapter = rightAdapter
                            rightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            rightAdapter.notifyDataSetChanged()
                            photoAlbumItem()
                        }
                    } else {
                        rlv_list.layoutManager = GridLayoutManager(mContext,3)
                        rlv_list.adapter = corderAdapter
                        corderAdapter.setData(listdata)
                        corderAdapter.notifyDataSetChanged()
                        dataAdapter()
                    }
                } else {
                    detailOrImg = true
                    if (photoAlbum) {
                        if (allList.isNotEmpty()) {
                            task_upload_right.layoutManager = LinearLayoutManager(mContext)
                            rightAdapter = ExecuteRightAdapter()
                            task_upload_right.adapter = rightAdapter
                            rightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            rightAdapter.notifyDataSetChanged()
                            photoAlbumItem()
                        }
                    } else {
                        rlv_list.layoutManager = LinearLayoutManager(mContext)
                        rlv_list.adapter = corderAdapter
                        corderAdapter.setData(listdata)
                        corderAdapter.notifyDataSetChanged()
                        dataAdapter()
                    }
                }
        }
    }

    fun refreshList(){
        // Re-requests the album page with the current user, page and filters without touching the
        // layout.
        mPresenter.getTaskExecuteRecordAlbum(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
    }

   fun list(){
       // Both branches send the same request; with albums loaded, rlv_list first gets the layout
       // manager matching detailOrImg, so after a grid toggle a refresh keeps three columns.
       if (allList.isEmpty()) {
           mPresenter.getTaskExecuteRecord(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
       } else {
           if (detailOrImg) {
               rlv_list.layoutManager = LinearLayoutManager(mContext)
               rlv_list.adapter = corderAdapter
           } else {
               rlv_list.layoutManager = GridLayoutManager(mContext,3)
               rlv_list.adapter = corderAdapter
           }
           mPresenter.getTaskExecuteRecord(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
       }
   }

    fun album(){
        // With albums loaded, a new rightAdapter with the layout matching detailOrImg is set
        // before the request; it has no click listener until photoAlbumItem runs again.
        if (allList.isEmpty()) {
            mPresenter.getTaskExecuteRecordAlbum(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
        } else {
            if (detailOrImg) {
                task_upload_right.layoutManager = LinearLayoutManager(mContext)
                rightAdapter = ExecuteRightAdapter()
                task_upload_right.adapter = rightAdapter
            } else {
                task_upload_right.layoutManager = GridLayoutManager(mContext,3)
                rightAdapter = ExecuteRightAdapter()
                task_upload_right.adapter = rightAdapter
            }
            mPresenter.getTaskExecuteRecordAlbum(intent.getIntExtra("task_id", 0), userId, currentPage, 20, paramsMap)
        }
    }

    fun rightAdapterRefresh(list: MutableList<Children2>, positionLeft: Int) {
        // The click handler reads allList[leftPoistion], so leftPoistion must already point at the
        // shown album, as the left click handler ensures by setting it first.
        rightAdapter.setNewInstance(list)
        rightAdapter.notifyDataSetChanged()
        rightAdapter.setOnItemClickListener { adapter, view, i ->
            startActivity<TaskRecordActivity>(
                "tg_id" to allList[leftPoistion].children[i].thg_id,
                "type" to 2,
                "title" to allList[leftPoistion].children[i].task_name,
                "task_name" to intent.getStringExtra("task_name"),
                "album_name" to allList[leftPoistion].children[i].album_name
            )
        }
    }

    // 处理相册逻辑
    fun photoAlbumItem() {
        // Only one album stays selected: the old flag is cleared, the new one set, and just those
        // two rows redrawn. Example: with album 0 selected, tapping row 2 clears row 0, marks row
        // 2, sets leftPoistion to 2 and shows allList[2].children on the right.
        leftAdapter.setOnItemClickListener { adapter, view, i ->
            allList[leftPoistion].select = false
            leftAdapter.notifyItemChanged(leftPoistion)
            allList[i].select = true
            leftAdapter.notifyItemChanged(i)
            leftPoistion = i
            album_name.setText(allList[i].name)
            rightAdapterRefresh(allList[i].children.toMutableList(), i)
        }
        // The id and title come from allList[leftPoistion].children[i], which matches the tapped
        // row only while the right list holds the selected album's children.
        rightAdapter.setOnItemClickListener { adapter, view, i ->
            startActivity<TaskRecordActivity>(
                "tg_id" to allList[leftPoistion].children[i].thg_id,
                "type" to 2,
                "title" to allList[leftPoistion].children[i].task_name,
                "task_name" to intent.getStringExtra("task_name"),
                "album_name" to rightAdapter.data[i].album_name
            )
        }
    }

    fun dataAdapter() {
        // Set after every fill of corderAdapter; a null item sends null tg_id, title and
        // album_name extras.
        corderAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadItem> {
            override fun onItemClick(view: View, item: TaskUploadItem?, position: Int) {
                startActivity<TaskRecordActivity>(
                    "tg_id" to item?.thg_id,
                    "type" to 2,
                    "title" to item?.name,
                    "task_name" to intent.getStringExtra("task_name"),
                    "album_name" to item?.album_name
                )
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_task_execute

}
