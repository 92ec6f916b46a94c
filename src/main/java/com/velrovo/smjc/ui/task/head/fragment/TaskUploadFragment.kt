/*
 * Shows a task's uploads in one of two modes. Album mode has a list of albums on the left and the
 * selected album's items on the right. Flat mode is a single paged list of items. The presenter
 * fetches pages, and the view callbacks onLoadPhoto, onLoadMorePhoto, onLoadData and
 * onLoadMoreData fill the adapters and close the refresh layout's refresh or load-more state. The
 * mode flags and the selected album index live in the companion object, so every instance of this
 * fragment shares them. Whenever an adapter is replaced, photoAlbumItem or dataAdapter must run
 * again to attach click listeners to the new instance.
 */
package com.velrovo.smjc.ui.task.head.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskPatItemModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.presenter.task.TaskUploadPresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskUEActivity
import com.velrovo.smjc.ui.task.head.activity.TaskFTEditActivity
import com.velrovo.smjc.ui.task.head.adapter.TaskULAdapter
import com.velrovo.smjc.ui.task.head.adapter.TaskURAdapter
import com.velrovo.smjc.ui.task.head.adapter.TaskUploadListAdapter
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.task.TaskUploadView
import com.ethanhua.skeleton.ViewReplacer
import kotlinx.android.synthetic.main.fragment_task_upload.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class TaskUploadFragment  :  BaseFragment<TaskUploadView, TaskUploadPresenter>(), TaskUploadView {

    /**
     * Adapter for flat mode. onClick replaces it whenever the layout switches between list and
     * grid, so dataAdapter must be called again afterwards.
     */
    var taskPatAdapter : TaskUploadListAdapter = TaskUploadListAdapter()
    /**
     * Passed as "title" to the detail activities; it is empty when the arguments lack "title".
     */
    private var taskName : String  = ""

    override fun createPresenter() = TaskUploadPresenter()
    /**
     * taskId, mediaArea and mediaId are filled from the arguments in initData and sent unchanged
     * with every presenter request.
     */
    private var taskId : Int = 0
    /**
     * Page counter starting at 1. Load-more increments it, refresh and mode switches reset it, and
     * onFailed steps it back.
     */
    private var currentPage= 1
    /**
     * The load callbacks compare against a literal 20 rather than this field to detect the last
     * page, so change both together.
     */
    private val pageSize = 20
    /**
     * Held as a string because it may carry several ids joined by commas (see initData).
     */
    private var mediaId : String= "0"
    private var mediaArea = 0

    // 为列表设置 ViewReplacer 辅助类
    private val viewReplacer by lazy { ViewReplacer(refreshLayout_list) }

    /**
     * Left album adapter; its items carry a select flag that marks the highlighted album.
     */
    var taskLeftAdapter : TaskULAdapter = TaskULAdapter()

    var taskRightdapter : TaskURAdapter = TaskURAdapter()

    /**
     * Mirrors the left adapter's rows. Positions from left-list clicks index into it, so it must
     * stay aligned with taskLeftAdapter's data.
     */
    var allList : MutableList<TaskUploadPhotoListModel> = ArrayList()
    /**
     * Mirrors taskPatAdapter's rows; the click listener in dataAdapter indexes it by adapter
     * position.
     */
    var list : MutableList<TaskPatItemModel> = ArrayList()

    override fun getLayoutId(): Int =  R.layout.fragment_task_upload

    /**
     * Both pull-to-refresh and load-more request the flat list through getTaskPatList, whichever
     * mode is showing.
     */
    override fun init() {
        photo_detail_or_img.setBackgroundResource( R.drawable.photo_details_icon)
        // 下拉刷新
        refreshLayout_list.setOnRefreshListener {
            // Cleared before the page-1 request because onLoadData appends to list with addAll
            // instead of replacing it.
            list = ArrayList()
            currentPage = 1
            mPresenter.getTaskPatList(4,currentPage,pageSize,taskId,mediaArea,mediaId)
        }
        // 上拉加载更多
        refreshLayout_list.setOnLoadMoreListener{
            // If this page fails, onFailed decrements the counter again, so the next load-more
            // asks for the same page.
            currentPage ++
            mPresenter.getTaskPatList(4,currentPage,pageSize,taskId,mediaArea,mediaId)
        }
        //初始化适配器
        initAdapter()
        // The flags are static and can keep values left by an earlier instance, so they are reset
        // here to detail icon and album mode.
        detailOrImg = true
        photoAlbum = true
    }

    /**
     * Creates fresh adapters, and both album lists start with a linear layout.
     */
    private fun initAdapter(){
        // 设置布局管理器
        task_upload_left.layoutManager = LinearLayoutManager(mContext)
        taskLeftAdapter = TaskULAdapter()
        // 设置适配器
        task_upload_left.adapter = taskLeftAdapter

        // 设置布局管理器
        task_upload_right.layoutManager = LinearLayoutManager(mContext)
        taskRightdapter = TaskURAdapter()
        // 设置适配器
        task_upload_right.adapter = taskRightdapter
    }



    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // Missing arguments leave an empty title and zero ids.
        taskName = arguments?.getString("title")?:""
        taskId = arguments?.getInt("task_id", 0)?:0
        mediaArea = arguments?.getInt("media_area", 0)?:0
        // A non-empty media_ids list wins. For [3, 7], toString gives "[3, 7]" and the substring
        // drops the brackets, leaving "3, 7". Otherwise the single media_id is used, with 0 as its
        // default.
        arguments?.getIntegerArrayList("media_ids").let {
            mediaId = if(it!=null && it.isNotEmpty()){
                it.toString().substring(1, it.toString().lastIndex)
            } else{
                arguments?.getInt("media_id", 0).toString()
            }
        }
        // Requests the album list with whatever currentPage currently holds; initData does not
        // reset it.
        mPresenter.getTaskUploadListPhoto(4,currentPage,pageSize,taskId,mediaArea,mediaId)
        // Attaches click listeners to the adapters created in initAdapter.
        photoAlbumItem()
    }

    /**
     * A page with fewer than 20 items ends loading. Appending to allList and the left adapter
     * together keeps their indices aligned.
     */
    override fun onLoadMorePhoto(data: List<TaskUploadPhotoListModel>) {
        if(data.size < 20){
            refreshLayout_list.finishLoadMoreWithNoMoreData()
        } else{
            refreshLayout_list.finishLoadMore()
        }
        allList.addAll(data)
        taskLeftAdapter.addData(data)
        photoAlbumItem()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onLoadPhoto(data: MutableList<TaskUploadPhotoListModel>) {
        if(data.isEmpty()){
            viewReplacer.replace(R.layout.layout_empty_list)
            val emptyView = viewReplacer.currentView
            // 文字提示
            emptyView.findViewById<TextView>(R.id.tv_tip).text = "此任务还没有任何上传记录哦！"
            task_upload_left.visibility = View.GONE
            task_upload_right.visibility = View.GONE
            task_upload_list_pack.visibility = View.VISIBLE
        }else{
            if(data.size == 0){
                viewReplacer.replace(R.layout.layout_empty_list)
                val emptyView = viewReplacer.currentView
                // 文字提示
                emptyView.findViewById<TextView>(R.id.tv_tip).text = "此任务还没有任何上传记录哦！"
                task_upload_left.visibility = View.GONE
                task_upload_right.visibility = View.GONE
                task_upload_list_pack.visibility = View.VISIBLE
            } else{
                viewReplacer.restore()
                allList = data
                // The index is reset and the first item's flag set, so the highlighted row matches
                // the album the right list and the click handlers use.
                leftPoistion = 0
                data[0].select = true
                album_name.text = allList[0].name
                // toMutableList makes a new list holding the same objects, so select flags changed
                // through allList show up in the adapter's rows.
                taskLeftAdapter.setNewInstance(data.toMutableList())
                taskRightdapter.setNewInstance(data[0].children.toMutableList())
                photoAlbumItem()
                if(data.size < 20){
                    refreshLayout_list.finishLoadMore()
                } else{
                    refreshLayout_list.finishRefresh()
                }
            }
        }
    }

    /**
     * Same last-page rule as onLoadMorePhoto, applied to the flat list and its adapter.
     */
    override fun onLoadMoreData(data: List<TaskPatItemModel>) {
        if(data.size < 20){
            refreshLayout_list.finishLoadMoreWithNoMoreData()
        } else{
            refreshLayout_list.finishLoadMore()
        }
        list.addAll(data)
        taskPatAdapter.addData(data)
        dataAdapter()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onLoadData(data: List<TaskPatItemModel>) {
        if(data.isEmpty()){
            viewReplacer.replace(R.layout.layout_empty_list)
            val emptyView = viewReplacer.currentView
            // 文字提示
            emptyView.findViewById<TextView>(R.id.tv_tip).text = "此任务还没有任何上传记录哦！"
            refreshLayout_list.finishRefresh()
        }else{
            viewReplacer.restore()
            // Appending relies on the caller having cleared list before a page-1 request, as the
            // refresh listener and the photo_or switch do.
            list.addAll(data)
            taskPatAdapter.setNewInstance(data.toMutableList())
            taskPatAdapter.notifyDataSetChanged()

            if(data.size < 20){
                refreshLayout_list.finishRefresh()
            } else{
                refreshLayout_list.finishRefresh()
            }
            // Reattaches the item click listener to the adapter.
            dataAdapter()
        }
    }

    /**
     * Ends both refresh and load-more with a failure result and undoes the page increment. For
     * example, a failed page 3 sets currentPage back to 2, so the next load-more asks for 3 again.
     */
    override fun onFailed(error: String) {
        Log.e(error)
        refreshLayout_list.finishRefresh(false)
        refreshLayout_list.finishLoadMore(false)
        if (currentPage > 1) currentPage--
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    @OnClick(R.id.photo_or, R.id.photo_detail_or_img)
    fun onClick(view: View) {
        when(view.id) {
            // 全部数据，全部相册切换
            R.id.photo_or ->  if (photoAlbum) {
                list = ArrayList()
                currentPage = 1
                photo_or_num.text = "全部数据"
                task_upload_left.visibility = View.GONE
                right_lin.visibility = View.GONE
                task_upload_list_pack.visibility = View.VISIBLE
                photoAlbum = false
                //请求网络
                taskUploadList()
                dataAdapter()
            } else {
                photo_or_num.text = "全部相册"
                photoAlbum = true
                currentPage = 1
                task_upload_left.visibility = View.VISIBLE
                right_lin.visibility = View.VISIBLE
                task_upload_list_pack.visibility = View.GONE
                taskUploadListPhoto()
                photoAlbumItem()
            }
            //展示方式切换
            R.id.photo_detail_or_img -> {
                // Toggles between a linear list and a 3-column grid. The adapter is rebuilt and
                // refilled from the cached allList or list without a network request, and its
                // listeners are then attached again because a new adapter has none.
                if (detailOrImg) {
                    detailOrImg = false
                    photo_detail_or_img.setBackgroundResource(R.drawable.photo_img_icon)
                    if (photoAlbum) {
                        // Only runs once albums have loaded, because allList[leftPoistion] needs
                        // at least one entry.
                        if (allList.isNotEmpty()) {
                            task_upload_right.layoutManager = GridLayoutManager(mContext, 3)
                            taskRightdapter = TaskURAdapter()
                            task_upload_right.adapter = taskRightdapter
                            // The right list is refilled with the children of the currently
                            // selected album.
                            taskRightdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            taskRightdapter.notifyDataSetChanged()
                            photoAlbumItem()
                        }
                    } else {
                        task_upload_list.layoutManager = GridLayoutManager(mContext, 3)
                        taskPatAdapter = TaskUploadListAdapter()
                        task_upload_list.adapter = taskPatAdapter
                        taskPatAdapter.setNewInstance(list.toMutableList())
                        taskPatAdapter.notifyDataSetChanged()
                        dataAdapter()
                    }
                } else {
                    detailOrImg = true
                    photo_detail_or_img.setBackgroundResource(R.drawable.photo_details_icon)
                    if (photoAlbum) {
                        if (allList.isNotEmpty()) {
                            task_upload_right.layoutManager = LinearLayoutManager(mContext)
                            taskRightdapter = TaskURAdapter()
                            task_upload_right.adapter = taskRightdapter
                            taskRightdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            taskRightdapter.notifyDataSetChanged()
                            photoAlbumItem()
                        }
                    } else {
                        task_upload_list.layoutManager = LinearLayoutManager(mContext)
                        taskPatAdapter = TaskUploadListAdapter()
                        task_upload_list.adapter = taskPatAdapter
                        taskPatAdapter.setNewInstance(list.toMutableList())
                        taskPatAdapter.notifyDataSetChanged()
                        dataAdapter()
                    }
                }
            }
        }

    }

    /**
     * Requests the album list. When albums are already cached, it first rebuilds the right adapter
     * with a layout matching detailOrImg.
     */
    fun taskUploadListPhoto() {
        if(allList.isEmpty()) {
            mPresenter.getTaskUploadListPhoto(
                4,
                currentPage,
                pageSize,
                taskId,
                mediaArea,
                mediaId
            )
        } else{
            if(detailOrImg){
                task_upload_right.layoutManager = LinearLayoutManager(mContext)
                taskRightdapter = TaskURAdapter()
                task_upload_right.adapter = taskRightdapter
            }else{
                task_upload_right.layoutManager = GridLayoutManager(mContext,3)
                taskRightdapter = TaskURAdapter()
                task_upload_right.adapter = taskRightdapter
            }
            mPresenter.getTaskUploadListPhoto(
                4,
                currentPage,
                pageSize,
                taskId,
                mediaArea,
                mediaId
            )
        }
    }

    /**
     * Requests the flat list. When albums are cached, it first sets the flat list's layout to
     * match detailOrImg.
     */
    fun taskUploadList(){
        if(allList.isEmpty()) {
            mPresenter.getTaskPatList(
                4,
                currentPage,
                pageSize,
                taskId,
                mediaArea,
                mediaId
            )
        }else{
            if(detailOrImg){
                task_upload_list.layoutManager = LinearLayoutManager(mContext)
                // The divider is added only while the list has no decorations, so repeated mode
                // switches do not stack dividers.
                if (task_upload_list.itemDecorationCount == 0) {
                    task_upload_list.addItemDecoration(
                        RecycleViewDevider(
                            mContext, LinearLayoutManager.HORIZONTAL,1,
                            Color.parseColor("#f0f0f0")
                        )
                    )
                }
                // Reuses the existing adapter rather than creating one, so its data and listener
                // stay in place.
                task_upload_list.adapter = taskPatAdapter
            } else{
                task_upload_list.layoutManager = GridLayoutManager(mContext, 3)
                if (task_upload_list.itemDecorationCount == 0) {
                    task_upload_list.addItemDecoration(
                        RecycleViewDevider(
                            mContext, LinearLayoutManager.HORIZONTAL,1,
                            Color.parseColor("#f0f0f0")
                        )
                    )
                }
                task_upload_list.adapter = taskPatAdapter
            }
            mPresenter.getTaskPatList(
                4,
                currentPage,
                pageSize,
                taskId,
                mediaArea,
                mediaId
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun rightAdapterRefresh(list:MutableList<Children>, positionLeft:Int){
        taskRightdapter.setNewInstance(list)
        taskRightdapter.notifyDataSetChanged()
        taskRightdapter.setOnItemChildClickListener{ adapter, view, position ->
            this.startActivity<TaskUEActivity>(
                "tg_id" to allList[positionLeft].children[position].thg_id,
                "type" to 2,
                "status" to 3008,
                "title" to taskName,
                "album_name" to (taskRightdapter.data[position] as Children).album_name)
        }
    }

    /**
     * A left click moves the selection. For example, with album 0 selected, clicking row 2 clears
     * item 0's flag, sets item 2's, refreshes both rows, sets leftPoistion to 2 and reloads the
     * right list. A right click opens TaskUEActivity for the selected album's child at that
     * position.
     */
    fun photoAlbumItem(){
        taskLeftAdapter.setOnItemClickListener { adapter, view, poistion ->
            allList[leftPoistion].select = false
            taskLeftAdapter.notifyItemChanged(leftPoistion)
            allList[poistion].select = true
            taskLeftAdapter.notifyItemChanged(poistion)
            leftPoistion = poistion
            album_name.text = allList[poistion].name
            rightAdapterRefresh(allList[poistion].children.toMutableList(), poistion)
        }
        taskRightdapter.setOnItemClickListener { adapter, view, position ->
            this.startActivity<TaskUEActivity>(
                "tg_id" to allList[leftPoistion].children[position].thg_id,
                "type" to 2,
                "status" to 3008,
                "title" to taskName,
                "album_name" to (taskRightdapter.data[position] as Children).album_name)
        }
    }

    /**
     * A click opens TaskFTEditActivity, taking thg_id from list and album_name from the adapter's
     * data at the same index, so both must be in the same order.
     */
    fun dataAdapter(){
        taskPatAdapter.setOnItemClickListener { adapter, view, i ->
            this.startActivity<TaskFTEditActivity>(
                "tg_id" to list[i]?.thg_id,
                "type" to 2,
                "status" to 3008,
                "title" to taskName,
                "album_name" to (taskPatAdapter.data[i] as TaskPatItemModel).album_name)
        }
    }

    /**
     * EventBus delivers posted BaseEvent objects here; any event code other than EVENT_FILE_UPLOAD
     * is ignored.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        // Event code EVENT_FILE_UPLOAD triggers a full reload. initData re-reads the arguments and requests the
        // album list again.
        if (event.eventCode == BaseEvent.EVENT_FILE_UPLOAD) {
            initData()
        }
    }

    /**
     * Token refresh needs no handling in this fragment.
     */
    override fun onRefreshToken() {}


    /**
     * These values are static and shared by every instance. init resets detailOrImg and
     * photoAlbum, while leftPoistion is reset only when onLoadPhoto receives a non-empty album
     * list.
     */
    companion object {
        //大小图判断
        var detailOrImg = true
        //照片或列表判断
        var photoAlbum = true
        //照片分类判断
        var leftPoistion = 0
    }
}
