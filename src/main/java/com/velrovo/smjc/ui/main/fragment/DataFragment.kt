/*
 * Shows uploaded data items in one of two modes: an all-items list, which is the default, or an
 * album mode with an album column beside the items of the selected album. User actions and
 * EventBus events call DataPresenter with a page number, pageSize and the filter map paramsMap,
 * and the presenter's results come back through the DataView callbacks, which fill or append to
 * the two adapters. Page counters, paramsMap, the selected album and the companion-object mode
 * flags are shared by every load path, so each reload sets the relevant counter before it calls
 * the presenter. The filter popup and the two-level company picker both write into paramsMap and
 * then reload the first page in the current mode.
 */
package com.velrovo.smjc.ui.main.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.response.AlbumDetail
import com.velrovo.smjc.model.response.AlbumFiterModel
import com.velrovo.smjc.model.response.AlbumList
import com.velrovo.smjc.model.response.TaskPatItemModel
import com.velrovo.smjc.model.response.Tptinfo
import com.velrovo.smjc.ui.main.activity.PreviewListActivity
import com.velrovo.smjc.ui.main.adapter.AlbumDataAdapter
import com.velrovo.smjc.ui.main.adapter.AlbumListAdapter
import com.velrovo.smjc.ui.main.presenter.DataPresenter
import com.velrovo.smjc.ui.main.view.DataView
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.widget.popuwindow.MonitorFilterPopupWindow
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class DataFragment : BaseFragment<DataView, DataPresenter>(), DataView,
    OnDialogClickListener<HashMap<String, String>> {

    /**
     * Id of the album selected in the left column. It is set to the first album when the album
     * list arrives and to the tapped album on each click, and album-mode requests load its items.
     */
    var albumId = 0

    /**
     * Index in albumListAdapter.data of the album marked as selected. Click handlers clear select
     * at this index before they mark the new one, so it must stay a valid index into the adapter's
     * data.
     */
    var leftShow: Int = 0

    /**
     * Built once, on the first call to showPickerView; later calls only replace its option lists.
     */
    var pvOptions: OptionsPickerView<Any>? = null

    /**
     * The `data.size < 20` checks in the load callbacks compare against this same value as a
     * literal, so the two must change together.
     */
    private val pageSize = 20

    /**
     * Last page of the album list that has arrived. It is raised only when a non-empty page comes
     * back in onLoadAlbumListMore, and onClickAlbum resets it to 1.
     */
    private var albumPage: Int = 1

    /**
     * Page of items for the selected album. It is reset to 1 on album clicks and filter choices,
     * and raised by the item list's load-more listener before the request is sent.
     */
    private var albumDataPage: Int = 1

    /**
     * Page of the all-items list; onLoadPhoto appends when it is above 1 and replaces the list
     * otherwise.
     */
    private var allDataPage: Int = 1

    /**
     * Only ever set to 1 in this class, so every call that passes it asks for the first page.
     */
    private var currentPage: Int = 1

    /**
     * Sent as the "title" extra when an item opens PreviewListActivity.
     */
    private var taskName: String = ""

    /**
     * Wraps albumDataSR, so replace shows the empty-list layout in the item area and restore
     * brings back the list. It is lazy and uses requireView, so it may only be touched once the
     * fragment's view exists.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(requireView().findViewById(R.id.albumDataSR))
    }

    /**
     * Receives this fragment as its OnDialogClickListener, so the filter choices come back through
     * onDialogClick.
     */
    private val monitorFilterPopupWindow: MonitorFilterPopupWindow by lazy {
        MonitorFilterPopupWindow(requireActivity(), this)
    }

    /**
     * Reassigned in initAdapter, and the item adapter also in onClickAlbumData. Click listeners
     * are set on whichever instance is current when a page arrives.
     */
    var albumListAdapter = AlbumListAdapter()

    var albumDataAdapter = AlbumDataAdapter()

    var list = mutableListOf<TaskPatItemModel>()

    /**
     * Last filter model from onLoadFilter; its tptinfo feeds the company picker.
     */
    var dataList: AlbumFiterModel = AlbumFiterModel()

    /**
     * Filter parameters sent with every item request; an empty map means no filter. onDialogClick
     * replaces the whole map, while the picker only adds or removes tpt_id and tdp_id.
     */
    private var paramsMap = HashMap<String, String>()

    /**
     * These lists run in parallel: optionItems2[i] holds the second-level entries under
     * optionItems1[i], and the picker callback indexes both by the first-level position.
     */
    var optionItems1: MutableList<PickerItem> = mutableListOf()
    var optionItems2: MutableList<MutableList<PickerItem>> = mutableListOf()

    /**
     * These fields are shared by all instances. photoAlbum true means album mode and detailOrImg
     * true means the single-column layout, so init resets both rather than carrying them over from
     * an earlier instance.
     */
    companion object {
        var photoAlbum = false
        var detailOrImg = true
        var leftPoistion = 0
    }

    override fun createPresenter(): DataPresenter {
        return DataPresenter()
    }

    /**
     * Starts in the single-column, all-items state, with the matching icon.
     */
    override fun init() {
        requireView().findViewById<ImageView>(R.id.photo_detail_or_img)
            .setBackgroundResource(R.drawable.photo_details_icon)
        initAdapter()
        detailOrImg = true
        photoAlbum = false
    }

    /**
     * Puts both lists in a single column with fresh adapters, which drops any items and click
     * listeners the old adapters held.
     */
    private fun initAdapter() {
        requireView().findViewById<RecyclerView>(R.id.albumListRe)
            .layoutManager = LinearLayoutManager(getMContext())
        albumListAdapter = AlbumListAdapter()
        requireView().findViewById<RecyclerView>(R.id.albumListRe)
            .adapter = albumListAdapter
        requireView().findViewById<RecyclerView>(R.id.albumDataRe)
            .layoutManager = LinearLayoutManager(getMContext())
        albumDataAdapter = AlbumDataAdapter()
        requireView().findViewById<RecyclerView>(R.id.albumDataRe)
            .adapter = albumDataAdapter
    }

    /**
     * As in onClickFilter, where the first block calls login, the first block here shows the empty
     * tip instead of loading. Otherwise it loads the first page of all items plus the filter
     * options.
     */
    override fun initData() {
        CommonUtil.isLogin(requireContext(), {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text =
                "还没有任何数据上传记录哦！"
        }) {
            // Resetting the counter makes onLoadPhoto replace the list instead of appending to it.
            allDataPage = 1
            mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
            // Filter options load alongside the items, and their result arrives in onLoadFilter.
            mPresenter.getAlbumGetFilter()
        }
    }


    /**
     * Handles the first page of albums: it selects the first album, shows its name, wires album
     * clicks and album-list paging, and loads that album's items. An empty result shows the empty
     * tip and hides the album column and the album name.
     */
    override fun onLoadAlbumList(data: List<AlbumList>) {
        if (data.isNotEmpty() && data.size != 0) {
            albumId = data[0].album_id
            viewReplacer.restore()
            // Marking index 0 and setting leftShow to 0 together lets the next click clear the
            // right entry.
            data[0].select = true
            leftShow = 0
            requireView().findViewById<TextView>(R.id.album_name).text =
                data[0].album_name
            albumListAdapter.setNewInstance(data.toMutableList())
            // Example: with leftShow 0, tapping position 3 clears data[0].select, sets
            // data[3].select, sets leftShow to 3, resets albumDataPage to 1 and reloads the items
            // of album 3.
            albumListAdapter.setOnItemClickListener { adapter, view, position ->
                requireView().findViewById<TextView>(R.id.album_name)
                    .setText(albumListAdapter.data[position].album_name)
                albumId = data[position].album_id
                albumListAdapter.data[leftShow].select = false
                albumListAdapter.data[position].select = true
                leftShow = position
                albumListAdapter.notifyDataSetChanged()
                albumDataPage = 1
                // With no filter it uses the overload without a map; otherwise it passes
                // paramsMap.
                if (paramsMap.size == 0) {
                    mPresenter.getAlbumGetGoodsList(albumDataPage, pageSize, albumId)
                } else {
                    mPresenter.getAlbumGetGoodsList(
                        albumDataPage,
                        pageSize,
                        albumId,
                        paramsMap
                    )
                }

            }
            // The listener is installed only once a non-empty first page has arrived, so the album
            // column cannot page before that.
            requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR)
                .setOnLoadMoreListener {
                    // The next page is requested, and the page number goes up only when that page
                    // arrives, so a failed request asks for the same page next time.
                    mPresenter.getAlbumGetList(albumPage + 1, pageSize)
                }

            // Uses albumDataPage as it stands. Only album clicks, filter choices and the item
            // list's load-more listener change it.
            if (paramsMap.size == 0) {
                mPresenter.getAlbumGetGoodsList(
                    albumDataPage,
                    pageSize,
                    data[0].album_id
                )
            } else {
                mPresenter.getAlbumGetGoodsList(
                    albumDataPage,
                    pageSize,
                    data[0].album_id,
                    paramsMap
                )
            }
            // A short page (for example 7 items) ends the refresh, and a full page of 20 ends only
            // the load-more spinner.
            if (data.size < 20) {
                requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR)
                    .finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR)
                    .finishLoadMore()
            }

        } else {
            // No albums at all: the empty tip covers the item area and the album column is hidden.
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text =
                "还没有任何数据上传记录哦！"
            requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.album_name).visibility = View.GONE
        }
    }

    /**
     * Appends a page of albums. The page counter moves only when albums actually arrive, and an
     * empty page only stops the spinner.
     */
    override fun onLoadAlbumListMore(data: List<AlbumList>) {
        if (data.isNotEmpty() && data.size != 0) {

            // Example: albumPage 1, load-more asks for page 2, page 2 arrives and albumPage
            // becomes 2.
            albumPage++
            albumListAdapter.addData(data)
            // Reinstalled so the listener reads album ids from adapter.data, whose indexes now
            // include the appended albums.
            albumListAdapter.setOnItemClickListener { adapter, view, position ->
                requireView().findViewById<TextView>(R.id.album_name)
                    .setText(albumListAdapter.data[position].album_name)
                albumId = albumListAdapter.data[position].album_id
                albumListAdapter.data[leftShow].select = false
                albumListAdapter.data[position].select = true
                leftShow = position
                albumListAdapter.notifyDataSetChanged()
                albumDataPage = 1
                if (paramsMap.size == 0) {
                    mPresenter.getAlbumGetGoodsList(albumDataPage, pageSize, albumId)
                } else {
                    mPresenter.getAlbumGetGoodsList(
                        albumDataPage,
                        pageSize,
                        albumId,
                        paramsMap
                    )
                }

            }
            if (data.size < 20) {
                requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR)
                    .finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR)
                    .finishLoadMore()
            }

        } else {
            // An empty page leaves albumPage unchanged, so the next pull asks for the same page
            // again.
            requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR)
                .finishLoadMore()
        }
    }

    /**
     * Replaces the item list with the selected album's page, then wires item paging and item
     * clicks. An empty result shows the empty tip.
     */
    override fun onLoadAlbumData(data: List<AlbumDetail>) {
        if (data.isNotEmpty() && data.size != 0) {
            viewReplacer.restore()
            albumDataAdapter.setNewInstance(data.toMutableList())
            albumDataAdapter.notifyDataSetChanged()
            // The counter is raised before the request. Example: after page 1, a pull sets
            // albumDataPage to 2 and asks for page 2 of the album given by the first item's
            // album_id, with paramsMap.
            requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR)
                .setOnLoadMoreListener {
                    albumDataPage++
                    mPresenter.getAlbumGetGoodsList(
                        albumDataPage,
                        pageSize,
                        data[0].album_id,
                        paramsMap
                    )
                }
            // Opens the preview screen with the tapped item's tdp_id as tg_id, fixed type and
            // status values, the whole current item list and the tapped position, so the preview
            // can move through the loaded items.
            albumDataAdapter.setOnItemClickListener { adapter, view, position ->
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    PreviewListActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        Pair("tg_id", albumDataAdapter.data[position].tdp_id),
                        Pair("type", 1),
                        Pair("status", 3012),
                        Pair("title", taskName),
                        Pair("album_name", albumDataAdapter.data[position].album_name),
                        Pair("data", albumDataAdapter.data),
                        Pair("position", position)
                    )
                )
            }
        } else {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text =
                "还没有任何数据上传记录哦！"
        }
    }

    /**
     * Appends a page of album items. An empty page only stops the load-more spinner.
     */
    override fun onLoadAlbumDataMore(data: List<AlbumDetail>) {
        if (data.isNotEmpty() && data.size != 0) {
            // The spinner is stopped before the items are appended.
            requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishLoadMore()
            albumDataAdapter.addData(data)
            // Reinstalled after addData so positions in the appended part resolve against the
            // adapter's current data.
            albumDataAdapter.setOnItemClickListener { adapter, view, position ->
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    PreviewListActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        Pair("tg_id", albumDataAdapter.data[position].tdp_id),
                        Pair("type", 1),
                        Pair("status", 3012),
                        Pair("title", taskName),
                        Pair("album_name", albumDataAdapter.data[position].album_name),
                        Pair("data", albumDataAdapter.data),
                        Pair("position", position)
                    )
                )
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishLoadMore()
        }
    }

    /**
     * All-items mode. The first page replaces the list and later pages are appended. Load-more
     * pages on allDataPage through
     * getAlbumGetGoodsList2. An empty result hides the album list and shows the task-specific tip.
     */
    override fun onLoadPhoto(data: List<AlbumDetail>) {
        if (data.isNotEmpty() && data.size != 0) {
            viewReplacer.restore()
            // Example: initData sets allDataPage to 1, so page 1 replaces the list; after a pull
            // sets allDataPage to 2, page 2 is appended.
            if (allDataPage > 1) {
                albumDataAdapter.addData(data)
            } else {
                albumDataAdapter.setNewInstance(data.toMutableList())
            }
            albumDataAdapter.notifyDataSetChanged()
            albumDataAdapter.setOnItemClickListener { adapter, view, position ->
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    PreviewListActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        Pair("tg_id", albumDataAdapter.data[position].tdp_id),
                        Pair("type", 1),
                        Pair("status", 3012),
                        Pair("title", taskName),
                        Pair("album_name", albumDataAdapter.data[position].album_name),
                        Pair("data", albumDataAdapter.data),
                        Pair("position", position)
                    )
                )
            }
            // Raises allDataPage before asking for the next page with the current paramsMap.
            requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR)
                .setOnLoadMoreListener {
                    allDataPage++
                    mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
                }

            // Same rule as in the album list: fewer than 20 items ends the refresh, and a full
            // page ends only the load-more spinner.
            if (data.size < 20) {
                requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishLoadMore()
            }
        } else if (allDataPage > 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishLoadMore()
        } else {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text =
                "此任务还没有任何上传记录哦！"
            requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.album_name).visibility = View.GONE
        }
    }

    /**
     * Stores the filter model, sets select to 1 on every entry of every filter_array, and hands
     * the groups to the popup.
     */
    override fun onLoadFilter(data: AlbumFiterModel) {
        dataList = data
        for (i1 in 0 until data.filter.size) {
            for (i in 0 until data.filter[i1].filter_array.size)
                data.filter[i1].filter_array[i].select = 1
        }
        monitorFilterPopupWindow.setData(data.filter)
        // The company field gets its click listener only here, so the picker cannot open from a
        // tap until filter options have arrived.
        requireView().findViewById<TextView>(R.id.companyList).setOnClickListener {
            showPickerView(dataList.tptinfo)
            EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DY))
        }
    }

    /**
     * Both failure callbacks and onRefreshToken call finishRefresh on both layouts; only onFailed
     * also logs the message.
     */
    override fun onFailedFilter(error: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishRefresh()
    }

    override fun onFailed(error: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishRefresh()
        Log.e(error)
    }

    override fun onRefreshToken() {
        requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.albumDataSR).finishRefresh()
    }

    /**
     * Event dispatcher. EVENT_FILE_UPLOAD and 30026 reload. TP_XD_DATA scrolls to the top and repeats the action
     * picked by EventKey.tpDataType (1 album toggle, 2 company picker, 3 detail/grid toggle, 4
     * filter). 30033 resets to the list layout and reloads. EVENT_EXIT_LOGIN shows the empty tip.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_FILE_UPLOAD || event.eventCode == 30026) {
            initData()
        } else if (event.eventCode == BaseEvent.TP_XD_DATA) {
            // In album mode both lists scroll to the top; otherwise only the item list does,
            // because the album column is hidden.
            if (photoAlbum) {
                requireView().findViewById<RecyclerView>(R.id.albumListRe).scrollToPosition(0)
                requireView().findViewById<RecyclerView>(R.id.albumDataRe).scrollToPosition(0)
            } else {
                    requireView().findViewById<RecyclerView>(R.id.albumDataRe).scrollToPosition(0)
            }
            if (EventKey.tpDataType == 1) {
                onClickAlbum()
            } else if (EventKey.tpDataType == 2) {
                companyList()
            } else if (EventKey.tpDataType == 3) {
                onClickAlbumData()
            } else if (EventKey.tpDataType == 4) {
                onClickFilter()
            }
        } else if (event.eventCode == 30033) {
            // Puts every piece of state that init and the all-items branch of onClickAlbum touch
            // back to its starting value, then reloads from page 1 whichever mode was active.
            requireView().findViewById<TextView>((R.id.photo_or_num)).text = "全部数据"
            requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.album_name).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.photo_detail_or_img)
                .setBackgroundResource(R.drawable.photo_details_icon)
            initAdapter()
            detailOrImg = true
            photoAlbum = false
            initData()
        }
        else if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text =
                "此任务还没有任何上传记录哦！"
        }
    }

    /**
     * Bound by ButterKnife. companyList gets its own listener in onLoadFilter.
     */
    @OnClick(
        R.id.photo_or_num,
        R.id.photo_detail_or_img,
        R.id.tv_filter
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.photo_or_num -> {
                onClickAlbum()
            }
            R.id.photo_detail_or_img -> {
                onClickAlbumData()
            }
            R.id.tv_filter -> {
                onClickFilter()
            }
        }
    }

    /**
     * Code 19 matches the login(19) call in onClickFilter, so after that login the item list is
     * restored and the filter popup opens. Any other code is ignored.
     */
    override fun onLogin(code: Int) {
        if (code == 19) {
            viewReplacer.restore()
            monitorFilterPopupWindow.showAsDropDown(requireView().findViewById<TextView>(R.id.tv_filter))
        }
    }

    /**
     * Handles the filter popup's result. It acts only when type is "filter" and map is not null:
     * it takes the map as paramsMap, resets all three page counters to 1 and reloads the first
     * page in the current mode.
     */
    override fun onDialogClick(
        type: String,
        map: HashMap<String, String>?,
        position: Int
    ) {
        if (type == "filter" && map != null) {
            paramsMap = map
            currentPage = 1
            albumDataPage = 1
            allDataPage = 1
            if (photoAlbum) {
                mPresenter.getAlbumGetGoodsList(
                    albumDataPage,
                    pageSize,
                    albumId,
                    paramsMap
                )
            } else {
                mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
            }

        }
    }

    /**
     * Rebuilds the picker options from tptinfo. Each entry becomes a first-level item (tpt_id,
     * tpt_name), and its task_list becomes the second-level list. Example: two entries with 3
     * tasks and 1 task give optionItems1 of size 2 and optionItems2 of sizes 3 and 1.
     */
    fun showPickerView(tptinfo: List<Tptinfo>) {
        optionItems1 = mutableListOf()
        optionItems2 = mutableListOf()
        tptinfo.forEach {
            val op = mutableListOf<PickerItem>()
            it.task_list.forEach { task ->
                op.add(PickerItem(task.tdp_id, task.tdp_name))
            }
            optionItems2.add(op)
            optionItems1.add(PickerItem(it.tpt_id, it.tpt_name))
        }
        // The selection callback reads the optionItems1 and optionItems2 fields when it runs, so
        // rebuilding those lists on later calls keeps the single built picker in step.
        if (pvOptions == null) {
            pvOptions = OptionsPickerBuilder(getMContext()) { option1, option2, _, _ ->
                val opt1 = optionItems1[option1]
                val opt2 = optionItems2[option1][option2]
                // Resetting the page makes an all-items reload replace the list.
                allDataPage = 1
                // A first-level id of 0 shows "全部", drops tpt_id/tdp_id from paramsMap and reloads.
                if (opt1.id == 0) {
                    requireView().findViewById<TextView>((R.id.companyList)).text = "全部"
                    paramsMap.remove("tpt_id")
                    paramsMap.remove("tdp_id")
                    if (photoAlbum) {
                        mPresenter.getAlbumGetGoodsList(
                            currentPage,
                            pageSize,
                            albumId,
                            paramsMap
                        )
                    } else {
                        mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
                    }
                } else {
                    // Both branches set the label to "first-second" and store both ids as strings.
                    // Example: opt1 with id 5 and title A, opt2 with id 0 and title B give the
                    // text "A-B", tpt_id "5" and tdp_id "0".
                    if (opt2.id == 0) {
                        requireView().findViewById<TextView>((R.id.companyList))
                            .setText(opt1.title + "-" + opt2.title)
                        paramsMap["tpt_id"] = opt1.id.toString()
                        paramsMap["tdp_id"] = opt2.id.toString()
                        if (photoAlbum) {
                            mPresenter.getAlbumGetGoodsList(
                                currentPage,
                                pageSize,
                                albumId,
                                paramsMap
                            )
                        } else {
                            mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
                        }
                    } else {
                        requireView().findViewById<TextView>((R.id.companyList))
                            .setText(opt1.title + "-" + opt2.title)
                        paramsMap["tpt_id"] = opt1.id.toString()
                        paramsMap["tdp_id"] = opt2.id.toString()
                        if (photoAlbum) {
                            mPresenter.getAlbumGetGoodsList(
                                currentPage,
                                pageSize,
                                albumId,
                                paramsMap
                            )
                        } else {
                            mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
                        }
                    }
                }

            }.setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .build()
        }
        // Hands the freshly built lists to the picker on every call, so it shows the current
        // tptinfo.
        pvOptions?.setPicker(optionItems1 as List<Any>, optionItems2 as List<List<Any>>)
        pvOptions!!.show()
    }

    /**
     * Switches between the two modes. Leaving album mode resets the pages, reloads the first page
     * of all items and hides the album column. Entering album mode shows the column, resets
     * albumPage and requests the first page of albums, whose result goes to onLoadAlbumList.
     */
    fun onClickAlbum() {
        if (photoAlbum) {
            list = mutableListOf()
            currentPage = 1
            allDataPage = 1
            requireView().findViewById<TextView>((R.id.photo_or_num)).text = "全部数据"
            if (paramsMap.size == 0) {
                mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
            } else {
                mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.album_name).visibility = View.GONE
            photoAlbum = false
        } else {
            requireView().findViewById<TextView>((R.id.photo_or_num)).text = "全部相册"
            photoAlbum = true
            requireView().findViewById<SmartRefreshLayout>(R.id.albumListSR).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.album_name).visibility = View.VISIBLE
            albumPage = 1
            mPresenter.getAlbumGetList(currentPage, pageSize)
        }
    }

    /**
     * Toggles detailOrImg between a 3-column grid and a single column. Each switch swaps the icon,
     * installs a new empty adapter and reloads the current album, or all items outside album mode,
     * with paramsMap.
     */
    fun onClickAlbumData() {
        if (detailOrImg) {
            detailOrImg = false
            requireView().findViewById<ImageView>(R.id.photo_detail_or_img)
                .setBackgroundResource(R.drawable.photo_img_icon)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.albumDataRe)
                .layoutManager = androidx.recyclerview.widget.GridLayoutManager(getMContext(), 3)
            // The new adapter starts empty and without a click listener; the reload's result
            // callback fills it and reinstalls the listener.
            albumDataAdapter = AlbumDataAdapter()
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.albumDataRe)
                .adapter = albumDataAdapter
            reloadAlbumData()
        } else {
            detailOrImg = true
            requireView().findViewById<ImageView>(R.id.photo_detail_or_img)
                .setBackgroundResource(R.drawable.photo_details_icon)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.albumDataRe)
                .layoutManager = androidx.recyclerview.widget.LinearLayoutManager(getMContext())
            albumDataAdapter = AlbumDataAdapter()
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.albumDataRe)
                .adapter = albumDataAdapter
            reloadAlbumData()
        }
    }

    /**
     * In album mode it reloads the selected album at albumDataPage as it stands, always with the
     * map overload. In all-items mode it resets allDataPage to 1 so onLoadPhoto replaces the list.
     */
    private fun reloadAlbumData() {
        if (photoAlbum) {
            mPresenter.getAlbumGetGoodsList(albumDataPage, pageSize, albumId, paramsMap)
        } else {
            allDataPage = 1
            mPresenter.getAlbumGetGoodsList2(allDataPage, pageSize, paramsMap)
        }
    }

    /**
     * The first block calls login(19), and onLogin opens the popup once that login reports code
     * 19. The second block posts TP_XD_DY and opens the filter popup below the filter label.
     */
    fun onClickFilter() {
        CommonUtil.isLogin(requireContext(), {
            login(19)
        }) {
            EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DY))
            monitorFilterPopupWindow.showAsDropDown(requireView().findViewById<TextView>(R.id.tv_filter))
        }
    }

    /**
     * Does the same as a tap on the company field wired in onLoadFilter, for the TP_XD_DATA event
     * with tpDataType 2.
     */
    fun companyList() {
        showPickerView(dataList.tptinfo)
        EventBus.getDefault().post(BaseEvent(BaseEvent.TP_XD_DY))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_data
    }
}
