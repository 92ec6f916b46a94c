/*
 * Shows a task's uploaded media in one of two modes: an album mode, where a left list of albums
 * drives a right list of the selected album's photos, and a flat mode, where every uploaded item
 * appears in one paged list. initData reads the task id, type, media area and media ids from the
 * fragment arguments, and every presenter request sends them along with the page number. The
 * presenter answers through onLoadPhoto and onLoadMorePhoto for albums, and through onLoadData and
 * onLoadMoreData for flat items. The companion flags photoAlbum and detailOrImg pick the mode and
 * whether lists are linear or a three-column grid, and leftPoistion remembers the selected album.
 * Whenever an adapter is replaced, photoAlbumItem or dataAdapter reattaches its click listeners,
 * which open detail screens with the tapped item's id.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskPatItemModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskUEActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.activity.TaskUploadEditActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.adapter.PhotoLeftAdapter
import com.velrovo.smjc.ui.task.bottom.taskHand.adapter.PhotoRightAdapter
import com.velrovo.smjc.ui.task.bottom.taskHand.adapter.TaskPatAdapter
import com.velrovo.smjc.ui.task.bottom.taskHand.presenter.TaskPatPresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.view.TaskPatView
import com.velrovo.smjc.util.Log
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 任务中-任务上传界面
 */
class TaskPatFragment() : BaseFragment<TaskPatView, TaskPatPresenter>(),
    TaskPatView {

    /**
     * Filled from the arguments in initData and passed unchanged on every presenter request.
     */
    private var mediaArea:Int = 0
    private var originType = 0
    private var taskId = 0
    /**
     * One-based page number shared by the album and flat requests; refresh and the switch to flat
     * mode reset it to 1, load-more increments it, and onFailed steps it back.
     */
    private var currentPage = 1
    /**
     * A page shorter than this counts as the last one, so 20 items keep load-more enabled and 19
     * end it.
     */
    private val pageSize = 20
    /**
     * Sent to the presenter as the comma-separated id text built in initData.
     */
    private var mediaId = "0"

    private var taskName = ""

    /**
     * Built on first use, so it must not be touched before the view exists; replace swaps the
     * refresh layout for an empty-state layout and restore brings the list back.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(requireView().findViewById(R.id.refreshLayout_list))
    }

    /**
     * These adapters are reassigned whenever a list's layout manager changes, so the references
     * always point at the adapter currently attached.
     */
    var taskPatAdapter = TaskPatAdapter()
    var photoLeftAdapter = PhotoLeftAdapter()
    var photoRightAdapter = PhotoRightAdapter()
    /**
     * Albums loaded so far, indexed in step with the left list's rows and leftPoistion; while it
     * is empty, several methods treat albums as not yet loaded.
     */
    var allList: MutableList<TaskUploadPhotoListModel> = ArrayList()
    /**
     * Flat-mode items gathered across pages; dataAdapter looks up tapped items by position here.
     */
    var list: MutableList<TaskPatItemModel> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_pat
    }

    override fun createPresenter(): TaskPatPresenter {
        return TaskPatPresenter()
    }


    /**
     * Sets the detail icon and wires pull-to-refresh and load-more. It then resets both companion
     * flags to album mode with linear lists, because companion values would otherwise carry over
     * from an earlier fragment.
     */
    override fun init() {
        requireView().findViewById<ImageView>(R.id.photo_detail_or_img)
            .setBackgroundResource(R.drawable.photo_details_icon)

        // Refresh and load-more both go through taskUploadList, the flat-list request, whichever
        // mode is on screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
            .setOnRefreshListener {
                // A fresh list is needed because onLoadData appends to list rather than replacing
                // it.
                list = arrayListOf()
                currentPage = 1
                taskUploadList()
            }


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
            .setOnLoadMoreListener {
                currentPage++
                taskUploadList()
            }
        initAdapter()
        detailOrImg = true
        photoAlbum = true

    }

    /**
     * Both album lists start linear; onClick or taskUploadListPhoto later switch the right one to
     * a grid.
     */
    private fun initAdapter() {

        requireView().findViewById<RecyclerView>(R.id.task_upload_left)
            .layoutManager = LinearLayoutManager(mContext)
        photoLeftAdapter = PhotoLeftAdapter()
        requireView().findViewById<RecyclerView>(R.id.task_upload_left).adapter = photoLeftAdapter
        requireView().findViewById<RecyclerView>(R.id.task_upload_right)
            .layoutManager = LinearLayoutManager(mContext)
        photoRightAdapter = PhotoRightAdapter()
        requireView().findViewById<RecyclerView>(R.id.task_upload_right).adapter = photoRightAdapter

    }

    override fun initData() {
        // Missing arguments fall back to an empty title and zero ids.
        taskName = arguments?.getString("title") ?: ""
        taskId = arguments?.getInt("task_id", 0) ?: 0
        originType = arguments?.getInt("type", 0) ?: 0
        mediaArea = arguments?.getInt("media_area", 0) ?: 0

        // Several ids are joined by taking the list's toString and dropping the brackets, so [3,
        // 7] prints as "[3, 7]" and becomes "3, 7"; an absent or empty list falls back to the
        // single media_id, which defaults to 0.
        mediaId = arguments?.getIntegerArrayList("media_ids")?.let {
            if (it.isNotEmpty()) {
                it.toString().substring(1, it.toString().lastIndex)
            } else {
                arguments?.getInt("media_id", 0).toString()
            }
        } ?: run {
            arguments?.getInt("media_id", 0).toString()
        }
        // The first request always loads albums, matching the album mode that init selects.
        mPresenter.getTaskUploadListPhoto(
            originType,
            currentPage,
            pageSize,
            taskId,
            mediaArea,
            mediaId
        )
        photoAlbumItem()
    }

    /**
     * Appends a further album page to allList and to the left adapter, so allList indices keep
     * matching left rows. For example, a page of 20 albums leaves load-more on, while a page of 8
     * marks the end.
     */
    override fun onLoadMorePhoto(data: MutableList<TaskUploadPhotoListModel>) {
        if (data.size < pageSize) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                .finishLoadMoreWithNoMoreData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                .finishLoadMore()
        }
        allList.addAll(data)
        photoLeftAdapter.addData(data)
        photoAlbumItem()
    }

    /**
     * An empty first album page swaps in the empty-state view, hides the right album panel and
     * shows the flat-list container. A non-empty page replaces allList, selects the first album
     * and shows its photos on the right.
     */
    override fun onLoadPhoto(data: MutableList<TaskUploadPhotoListModel>) {

        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            val empty = viewReplacer.currentView
            empty.findViewById<TextView>(R.id.tv_tip).text = "此任务还没有任何上传记录哦！"
            requireView().findViewById<LinearLayout>(R.id.right_lin).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.task_upload_right).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility =
                View.VISIBLE
        } else if (data.size == 0) {
            viewReplacer.replace(R.layout.layout_empty_list)
            val empty = viewReplacer.currentView
            empty.findViewById<TextView>(R.id.tv_tip).text = "此任务还没有任何上传记录哦！"
            requireView().findViewById<LinearLayout>(R.id.right_lin).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.task_upload_right).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility =
                View.VISIBLE
        } else {
            viewReplacer.restore()

            // Kept as a separate copy of the list handed to the left adapter; onLoadMorePhoto
            // appends each new page to both.
            allList = data.toMutableList()
            data[0].select = true
            // the first album is the selected one after a reload
            leftPoistion = 0

            requireView().findViewById<TextView>(R.id.album_name).text = allList[0].name
            photoLeftAdapter.setNewInstance(data)
            photoRightAdapter.setNewInstance(data[0].children.toMutableList())
            photoAlbumItem()

            if (data.size < pageSize) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                    .finishLoadMore()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                    .finishLoadMore()
            }
        }

    }


    /**
     * 加载更多数据
     */
    override fun onLoadMoreData(data: MutableList<TaskPatItemModel>) {
        // Appends the page to both list and the adapter, then rebinds the click listener; a page
        // of fewer than 20 items turns further load-more off.
        if (data.size < pageSize) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                .finishLoadMoreWithNoMoreData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                .finishLoadMore()
        }

        list.addAll(data)

        taskPatAdapter.addData(data)
        taskPatAdapter.notifyDataSetChanged()
        dataAdapter()
    }

    /**
     * 加载数据
     */
    override fun onLoadData(data: MutableList<TaskPatItemModel>) {
        // An empty first page only stops the refresh and shows the empty-state view; list and the
        // adapter keep whatever they already held.
        if (data.isEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list).finishRefresh()
            viewReplacer.replace(R.layout.layout_empty_list)
            val empty = viewReplacer.currentView
            empty.findViewById<TextView>(R.id.tv_tip).text = "此任务还没有任何上传记录哦！"
        } else {

            viewReplacer.restore()
            // Refresh and the switch to flat mode clear list before asking for page 1, so after
            // this append list holds only that page.
            list.addAll(data)
            // The adapter gets its own copy, separate from list, and onLoadMoreData appends to
            // each of them.
            taskPatAdapter.setNewInstance(data.toMutableList())
            taskPatAdapter.notifyDataSetChanged()
            if (data.size < pageSize) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                    .finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
                    .finishRefresh()
            }
            dataAdapter()
        }

    }


    /**
     * Failures are written to the log, the refresh and load-more spinners stop, and a failed
     * load-more page is stepped back so it is requested again.
     */
    override fun onFailed(error: String) {
        Log.e(error)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_list)
        if (refreshLayout.isLoading && currentPage > 1) currentPage--
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        // Event code EVENT_FILE_UPLOAD re-runs initData, which re-reads the arguments and requests albums with
        // the current page number.
        if (event.eventCode == BaseEvent.EVENT_FILE_UPLOAD) {
            initData()
        }
    }

    /**
     * Companion values are static, so every instance of this fragment shares them and they outlive
     * any one instance. init resets both flags, while leftPoistion is reset only when a non-empty
     * album page loads.
     */
    companion object {
        var photoAlbum: Boolean = true
        var detailOrImg: Boolean = true
        var leftPoistion = 0
    }

    override fun onRefreshToken() {

    }

    /**
     * 点击
     */
    @OnClick(R.id.photo_or_num, R.id.photo_detail_or_img)
    fun onClick(view: View) {
        when (view.id) {
            // Toggles between album and flat modes. Switching to flat clears list and restarts at
            // page 1 before requesting; switching back requests albums again and rebinds the album
            // listeners.
            R.id.photo_or_num -> {
                if (photoAlbum) {
                    list = arrayListOf()
                    currentPage = 1
                    requireView().findViewById<TextView>(R.id.photo_or_num).text = "全部数据"
                    requireView().findViewById<RecyclerView>(R.id.task_upload_left).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.right_lin).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility =
                        View.VISIBLE
                    photoAlbum = false
                    taskUploadList()
                    // The listener is bound before the data arrives, which works because it reads
                    // list only when a row is tapped.
                    dataAdapter()
                } else {
                    requireView().findViewById<TextView>(R.id.photo_or_num).text = "全部相册"
                    photoAlbum = true
                    requireView().findViewById<RecyclerView>(R.id.task_upload_left).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.right_lin).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility =
                        View.GONE
                    taskUploadListPhoto()
                    photoAlbumItem()
                }
            }
            // Flips the shown mode between linear rows and a three-column grid. In album mode with
            // no albums loaded, only the icon changes.
            R.id.photo_detail_or_img -> {
                if (detailOrImg) {
                    detailOrImg = false
                    requireView().findViewById<ImageView>(R.id.photo_detail_or_img)
                        .setBackgroundResource(R.drawable.photo_img_icon)
                    if (photoAlbum) {
                        if (allList.isEmpty()) {
                        } else {
                            // A new adapter goes in with the new layout manager. It is refilled
                            // with the photos of the album at leftPoistion, and photoAlbumItem
                            // gives it the click listener that a fresh adapter lacks.
                            requireView().findViewById<RecyclerView>(R.id.task_upload_right).layoutManager =
                                GridLayoutManager(mContext, 3)
                            photoRightAdapter = PhotoRightAdapter()
                            requireView().findViewById<RecyclerView>(R.id.task_upload_right).adapter =
                                photoRightAdapter
                            photoRightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            photoRightAdapter.notifyDataSetChanged()
                            photoAlbumItem()
                        }
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.task_upload_list).layoutManager =
                            GridLayoutManager(mContext, 3)
                        taskPatAdapter = TaskPatAdapter()
                        requireView().findViewById<RecyclerView>(R.id.task_upload_list).adapter =
                            taskPatAdapter
                        // The flat list is refilled from a copy of list, and dataAdapter gives the
                        // new adapter its click listener.
                        taskPatAdapter.setNewInstance(list.toMutableList())
                        taskPatAdapter.notifyDataSetChanged()
                        dataAdapter()
                    }
                } else {
                    detailOrImg = true
                    requireView().findViewById<ImageView>(R.id.photo_detail_or_img)
                        .setBackgroundResource(R.drawable.photo_details_icon)
                    if (photoAlbum) {
                        if (allList.isEmpty()) {
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.task_upload_right).layoutManager =
                                LinearLayoutManager(mContext)
                            photoRightAdapter = PhotoRightAdapter()
                            requireView().findViewById<RecyclerView>(R.id.task_upload_right).adapter =
                                photoRightAdapter
                            photoRightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            photoRightAdapter.notifyDataSetChanged()
                            photoAlbumItem()
                        }
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.task_upload_list).layoutManager =
                            LinearLayoutManager(mContext)
                        taskPatAdapter = TaskPatAdapter()
                        requireView().findViewById<RecyclerView>(R.id.task_upload_list).adapter =
                            taskPatAdapter
                        taskPatAdapter.setNewInstance(list.toMutableList())
                        taskPatAdapter.notifyDataSetChanged()
                        dataAdapter()
                    }
                }
            }
        }
    }

    /**
     * With no albums yet, this only requests them. Otherwise it first gives the right list a fresh
     * adapter with a layout that matches detailOrImg, and onLoadPhoto then fills that adapter with
     * the first album's photos.
     */
    fun taskUploadListPhoto() {

        if (allList.isEmpty()) {
            mPresenter.getTaskUploadListPhoto(
                originType,
                currentPage,
                pageSize,
                taskId,
                mediaArea,
                mediaId
            )
        } else {
            if (detailOrImg) {
                requireView().findViewById<RecyclerView>(R.id.task_upload_right).layoutManager =
                    LinearLayoutManager(mContext)
                photoRightAdapter = PhotoRightAdapter()
                requireView().findViewById<RecyclerView>(R.id.task_upload_right).adapter =
                    photoRightAdapter
            } else {
                requireView().findViewById<RecyclerView>(R.id.task_upload_right).layoutManager =
                    GridLayoutManager(mContext, 3)
                photoRightAdapter = PhotoRightAdapter()
                requireView().findViewById<RecyclerView>(R.id.task_upload_right).adapter =
                    photoRightAdapter
            }
            mPresenter.getTaskUploadListPhoto(
                originType,
                currentPage,
                pageSize,
                taskId,
                mediaArea,
                mediaId
            )
        }

    }

    /**
     * Requests a flat-list page. When albums are loaded and the page is the first, it first sets
     * task_upload_list's layout from detailOrImg and reattaches taskPatAdapter; with allList empty
     * it only requests.
     */
    fun taskUploadList() {
        if (allList.isEmpty()) {
            mPresenter.getTaskPatList(originType, currentPage, pageSize, taskId, mediaArea, mediaId)
        } else {
            if (currentPage == 1) {
                if (detailOrImg) {
                    requireView().findViewById<RecyclerView>(R.id.task_upload_list).layoutManager =
                        LinearLayoutManager(mContext)
                    // The divider is added only when none exists, so repeated refreshes or mode
                    // switches don't stack dividers.
                    if (requireView().findViewById<RecyclerView>(R.id.task_upload_list).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.task_upload_list)
                        .addItemDecoration(
                            RecycleViewDevider(
                                mContext,
                                LinearLayoutManager.HORIZONTAL,
                                1,
                                Color.parseColor("#f0f0f0")
                            )
                        )
                    requireView().findViewById<RecyclerView>(R.id.task_upload_list).adapter =
                        taskPatAdapter
                } else {
                    requireView().findViewById<RecyclerView>(R.id.task_upload_list).layoutManager =
                        GridLayoutManager(mContext, 3)
                    if (requireView().findViewById<RecyclerView>(R.id.task_upload_list).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.task_upload_list)
                        .addItemDecoration(
                            RecycleViewDevider(
                                mContext,
                                LinearLayoutManager.HORIZONTAL,
                                1,
                                Color.parseColor("#f0f0f0")
                            )
                        )
                    requireView().findViewById<RecyclerView>(R.id.task_upload_list).adapter =
                        taskPatAdapter
                }
            }
            mPresenter.getTaskPatList(
                originType,
                currentPage,
                pageSize,
                taskId,
                mediaArea,
                mediaId
            )
        }

    }

    /**
     * Fills the right list with one album's photos and replaces its click listener with one bound
     * to that album's index. A tap then opens TaskUEActivity with the tapped photo's thg_id as
     * tg_id, plus the task title and album name.
     */
    fun rightAdapterRefresh(list: MutableList<Children>, positionLeft: Int) {
        photoRightAdapter.setNewInstance(list)
        photoRightAdapter.notifyDataSetChanged()
        photoRightAdapter.setOnItemClickListener { adapter, view, position ->
            AnkoInternals.internalStartActivity(
                requireActivity(),
                TaskUEActivity::class.java,
                arrayOf(
                    "tg_id" to allList[positionLeft].children[position].thg_id,
                    "type" to 2,
                    "status" to 3008,
                    "title" to taskName,
                    "album_name" to photoRightAdapter.data[position].album_name
                )
            )
        }
    }

    /**
     * A left tap moves the selection: with album 0 selected, tapping row 2 clears select on 0,
     * sets it on 2, redraws both rows, sets leftPoistion to 2, shows that album's name and loads
     * its photos on the right. A right tap uses leftPoistion to find the photo in allList.
     */
    fun photoAlbumItem() {
        photoLeftAdapter.setOnItemClickListener { adapter, view, position ->
            allList[leftPoistion].select = false
            photoLeftAdapter.notifyItemChanged(leftPoistion)
            allList[position].select = true
            photoLeftAdapter.notifyItemChanged(position)
            leftPoistion = position
            requireView().findViewById<TextView>(R.id.album_name).text = allList[position].name
            rightAdapterRefresh(allList[position].children.toMutableList(), position)
        }

        photoRightAdapter.setOnItemClickListener { adapter, view, position ->
            AnkoInternals.internalStartActivity(
                requireActivity(),
                TaskUEActivity::class.java,
                arrayOf(
                    "tg_id" to allList[leftPoistion].children[position].thg_id,
                    "type" to 2,
                    "status" to 3008,
                    "title" to taskName,
                    "album_name" to photoRightAdapter.data[position].album_name
                )
            )
        }
    }

    /**
     * A flat-list tap looks up the item in list by position and opens TaskUploadEditActivity with
     * its thg_id, while album_name is read from the adapter's own data at the same position.
     */
    fun dataAdapter() {
        taskPatAdapter.setOnItemClickListener { adapter, view, position ->
            val item =
                list[position]
            AnkoInternals.internalStartActivity(
                requireActivity(),
                TaskUploadEditActivity::class.java,
                arrayOf(
                    "tg_id" to item?.thg_id,
                    "type" to 2,
                    "status" to 3008,
                    "title" to taskName,
                    "album_name" to taskPatAdapter.data[position].album_name
                )
            )
        }
    }
}
