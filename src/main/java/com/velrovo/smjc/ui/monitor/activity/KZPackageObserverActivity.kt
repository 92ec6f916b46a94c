/*
 * Shows a task's uploaded records in one of two modes: an album mode, with albums in
 * task_upload_left and the chosen album's children in task_upload_right, and an all-data mode,
 * with one paged list in rlv_monitorType3. init() wires pull-to-refresh, load-more, the adapters
 * and the delete buttons, then asks the presenter for the first page. The presenter answers
 * through the KZPackageObserverView callbacks, which fill allList, listdata and the adapters and
 * settle the refresh layout. The intent extra "type" picks the request, and type 3 goes to the
 * store and observer endpoints. Checked items keep their tg_id strings in listDialog, which the
 * delete dialog's confirm joins into one id string for deleteKZPackageData.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.monitor.Children
import com.velrovo.smjc.model.monitor.KZPMListItemModel
import com.velrovo.smjc.model.response.KZMonitorItem
import com.velrovo.smjc.ui.monitor.adapter.KZPMonitorLeftAdapter
import com.velrovo.smjc.ui.monitor.adapter.KZPackObserverAdapter
import com.velrovo.smjc.ui.monitor.adapter.OberverRightAdapter
import com.velrovo.smjc.ui.monitor.presenter.KZPackageObserverPresenter
import com.velrovo.smjc.ui.monitor.view.KZPackageObserverView
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.ethanhua.skeleton.ViewReplacer

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_kzpackage_observer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class KZPackageObserverActivity : BaseActivity<KZPackageObserverView, KZPackageObserverPresenter>(),
    ToolBarManager, KZPackageObserverView,
    OnDialogClickListener<HashMap<String, String>> {


    /**
     * Companion members are static, so every instance of this screen shares them and they outlive
     * it. init() resets photoAlbum and detailOrImg; each album load sets leftPoistion back to 0.
     */
    companion object {
        /**
         * Index into allList of the album highlighted on the left. Every right-side click reads
         * allList[leftPoistion], so it must stay below allList.size.
         */
        var leftPoistion = 0
        /**
         * Read from the "p_id" extra in init() and sent as the first argument of every presenter
         * request.
         */
        var pId = 0

        //相册或者全部数据的标记
        var photoAlbum = true

        //Tab:item切换
        var detailOrImg = true

        /**
         * Puts the extras that init(), refreshList() and the click handlers read back.
         * "smzh_share" and "isOutMax" are not put here, so through this path they read as null and
         * false.
         */
        @JvmStatic
        fun start(
            context: Context,
            type: Int,
            title: String,
            p_id: Int,
            name: String,
        ) {
            val starter = Intent(context, KZPackageObserverActivity::class.java)
                .putExtra("type", type)
                .putExtra("title", title)
                .putExtra("p_id", p_id)
                .putExtra("company_name", name)
            context.startActivity(starter)
        }
    }


    /**
     * Looked up on first use, so it needs the layout to be inflated before the toolbar is first
     * touched.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    /**
     * 1-based page sent with every request. Pull-to-refresh, list() and album() set it to 1,
     * load-more adds 1, and onFailed takes back a failed load-more.
     */
    private var currentPage = 1
    /**
     * Sent as the page size, but the callbacks test against a literal 20 to detect the last page,
     * so the two must change together.
     */
    private val pageSize = 20

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): KZPackageObserverPresenter {
        return KZPackageObserverPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kzpackage_observer
    }

    /**
     * Left empty, so a token refresh triggers nothing on this screen.
     */
    override fun onRefreshToken() {}

    /**
     * Holds the "title" extra and is passed on as "title" to NewOberverEditActivity.
     */
    private var taskName = ""
    /**
     * Swaps task_upload_right for the empty-state layout and back. Both the album callbacks and
     * the all-data callbacks use this same RecyclerView for their empty state.
     */
    private val viewReplacer by lazy { ViewReplacer(findViewById<RecyclerView>(R.id.task_upload_right)) }

    override fun init() {
        findViewById<ImageView>(R.id.photo_detail_or_img)
            .setBackgroundResource(R.drawable.photo_details_icon)
        // A missing "title" extra is a null String?, and toString() turns it into the text "null".
        taskName = intent.getStringExtra("title").toString()
        initImmersionBar()//沉隐式状
        initBaseToolBar(intent.getStringExtra("title").toString())

        //任务pID
        pId = intent.getIntExtra("p_id", 0)

        // Pull-to-refresh goes back to page 1 and reloads whichever list refreshList() picks for
        // the current type and mode.
        refreshType3.setOnRefreshListener {
            currentPage = 1
            loadingDialog?.setMessage("刷新中")
            loadingDialog?.show()
            refreshList()
        }
        refreshType3.setOnLoadMoreListener {

            // Load-more asks for the next page. The matching *More callback appends it, and
            // onFailed steps the page back if the request fails.
            currentPage++
            loadingDialog?.setMessage("刷新中")
            loadingDialog?.show()
            refreshList()
        }

        rlv_monitorType3.layoutManager = LinearLayoutManager(this)
        // The check stops a second divider from being added when init() runs again from
        // onPackagePackEvent or onDeleteSuccess.
        if (rlv_monitorType3.itemDecorationCount == 0) rlv_monitorType3.addItemDecoration(
            RecycleViewDevider(
                this, RecyclerView.HORIZONTAL, 1,
                Color.parseColor("#f0f0f0")
            )
        )
        // Assigns the lazy adapter property. The no-argument call two lines below is the private
        // function of the same name, which attaches its click listener.
        rlv_monitorType3.adapter = monitorAdapter
        rlv_monitorType3.itemAnimator = null
        // A fresh list, so any checked ids are dropped each time init() runs.
        listDialog = ArrayList()
        //列表适配器的回调
        monitorAdapter()
        // Both album adapters are replaced here, so listeners that rightAdapter() attached to the
        // old ones are gone until the next album load calls it again.
        initAdapter()

        //默认为切相册的item
        detailOrImg = true
        // Every run of init() returns to album mode with the detail layout, whatever mode was
        // active before.
        photoAlbum = true

        //单条删除
        delete.setOnClickListener {
            //删除接口
            if (intent.getStringExtra("smzh_share").isNullOrEmpty()) {
                // The empty map and position -1 are not used: the confirm branch of onDialogClick
                // reads only listDialog.
                deleteDialog.setData("确认删除此数据？", "（删除后，数据不可恢复，请谨慎操作！！！）", HashMap(), -1)
                deleteDialog.show()
            } else {
                // Deletion is refused whenever the "smzh_share" extra is non-empty.
                myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
            }
        }

        //单条删除
        li_delete.setOnClickListener {
            //删除接口
            if (intent.getStringExtra("smzh_share").isNullOrEmpty()) {
                // Same rule as the delete button: the dialog opens only when "smzh_share" is null
                // or empty.
                deleteDialog.setData("确认删除此数据？", "（删除后，数据不可恢复，请谨慎操作！！！）", HashMap(), -1)
                deleteDialog.show()
            } else {
                myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
            }
        }
        //全部相册
        if (intent.getIntExtra("type", 0) == 3) {
            // init() does not reset currentPage, so on a re-run this asks for whatever page was
            // reached last.
            mPresenter.getStoreList(pId, currentPage, pageSize)
        } else {
            mPresenter.getKZPMAlbumList(pId, currentPage, pageSize)
        }
    }

    /**
     * Type 3 always reloads the store list, whatever the mode. Other types load the monitor list
     * in all-data mode and the album list in album mode.
     */
    fun refreshList() {
        if (intent.getIntExtra("type", 0) == 3) {
            mPresenter.getStoreList(pId, currentPage, pageSize)
        } else if (!photoAlbum) {
            mPresenter.getKZPackageMonitorList(pId, currentPage, pageSize)
        } else {
            mPresenter.getKZPMAlbumList(pId, currentPage, pageSize)
        }
    }

    /**
     * Albums loaded so far. A first page replaces it and a load-more appends to it. Right-side
     * clicks index it by leftPoistion and position.
     */
    var allList: MutableList<KZPMListItemModel> = ArrayList()
    var leftAdapter: KZPMonitorLeftAdapter = KZPMonitorLeftAdapter()
    var rightAdapter: OberverRightAdapter = OberverRightAdapter()
    var checkList: List<Children> = ArrayList()
    /**
     * The last first page of all-data rows. onClick hands it back to monitorAdapter when it
     * switches between list and grid.
     */
    var listdata: List<KZMonitorItem> = arrayListOf()

    //包柜监控适配器的适配和初始化
    private val monitorAdapter: KZPackObserverAdapter by lazy { KZPackObserverAdapter(this@KZPackageObserverActivity,
        intent.getIntExtra("type",0)) }

    //相册的适配器初始化
    fun initAdapter() {
        //更新左右联动界面
        task_upload_left.layoutManager = LinearLayoutManager(mContext)
        // New adapter instances drop the earlier item and child-click listeners.
        leftAdapter = KZPMonitorLeftAdapter()
        task_upload_left.adapter = leftAdapter
        task_upload_right.layoutManager = LinearLayoutManager(mContext)
        rightAdapter = OberverRightAdapter()
        task_upload_right.adapter = rightAdapter
        // Shown here and closed by the next data callback or by onFailed.
        loadingDialog?.show()
    }

    //事件总线监听
    @Subscribe
    fun onPackagePackEvent(event: BaseEvent) {
        // Codes ADVERTISE_HISTORY_LIST and ADVERTISE_MONITOR_LIST both reload only the store list, whatever the current mode.
        if (event.eventCode == BaseEvent.ADVERTISE_HISTORY_LIST) {
            mPresenter.getStoreList(pId, currentPage, pageSize)
        } else if (event.eventCode == BaseEvent.ADVERTISE_MONITOR_LIST) {
            mPresenter.getStoreList(pId, currentPage, pageSize)
        } else if (event.eventCode == BaseEvent.EVENT_PACKAGE_PACK) {
            // In album mode the whole screen is rebuilt by init() and initData(). In all-data mode
            // only the store list is requested again.
            if (photoAlbum) {
                init()
                initData()
            } else {
                mPresenter.getStoreList(pId, currentPage, pageSize)
            }
        }
    }

    /**
     * Type 3 asks for the observer album list and attaches the album click listeners at once.
     * Every other type asks for the monitor list.
     */
    override fun initData() {
        if (intent.getIntExtra("type", 0) == 3) {
            mPresenter.getObserverAlbumList(pId, currentPage, pageSize)
            rightAdapter()
        } else {
            mPresenter.getKZPackageMonitorList(pId, currentPage, pageSize)
        }
    }

    /**
     * Puts the given children into the right list, then registers the child-click ids again and
     * sets a click listener that replaces the previous one.
     */
    fun rightAdapterRefresh(list: MutableList<Children>, positionLeft: Int) {
        rightAdapter.setNewInstance(list)
        rightAdapter.notifyDataSetChanged()
        //右面子项的点击
        rightAdapter.addChildClickViewIds(R.id.check_select)
        rightAdapter.addChildClickViewIds(R.id.layout_content)
        rightAdapter.addChildClickViewIds(R.id.item_photo_img)

        rightAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!intent.getBooleanExtra("isOutMax",false)){
                when (view.id) {
                    R.id.check_select -> {
                        // Flips select between 1 and 0. Any value other than 1 becomes 1.
                        allList[leftPoistion].children?.get(position)
                            ?.let {
                                it.select =
                                    if (allList[leftPoistion]
                                            .children?.get(position)?.select == 1
                                    )0 else 1
                            }
                        rightAdapter.notifyItemChanged(position)

                        // Copies listDialog without this child's tg_id. For example, ["5","9"]
                        // with tg_id 9 becomes ["5"].
                        val pgIds = arrayListOf<String>()
                        // For an empty listDialog, lastIndex is -1 and the loop is skipped.
                        // Otherwise the post-increment test runs the body for i = 0 through
                        // lastIndex.
                        val lastIndex = listDialog.size - 1
                        var i = 0
                        if (i <= lastIndex) {
                            do {
                                val pgId = listDialog[i]
                                if (pgId != allList[leftPoistion].children?.get(position)?.tg_id.toString()) {
                                    pgIds.add(pgId)
                                }
                            } while (i++ != lastIndex)
                        }
                        // listDialog becomes a new list object rather than being cleared in place.
                        listDialog = arrayListOf()
                        listDialog.addAll(pgIds)

                        //返回重新添集合
                        if (allList[leftPoistion].children?.get(position)?.select == 1 && listDialog.size == pgIds.size) {
                            listDialog.add(allList[leftPoistion].children?.get(position)?.tg_id.toString())
                        }

                        if (allList[leftPoistion].children?.get(position)?.select == 1 && listDialog.size == pgIds.size) {
                            listDialog.add(allList[leftPoistion].children?.get(position)?.tg_id.toString())

                        }

                        // Shows the delete bar while any child of the current album is checked.
                        // Checks left in other albums are not counted.
                        findViewById<LinearLayout>(R.id.delete).visibility =
                            if (allList[leftPoistion]
                                    .children?.any { it.select == 1 } == false
                            ) View.GONE else View.VISIBLE

                    }
                    else -> {
                        //右面子项的点击-查看详情
                        startActivity<NewOberverEditActivity>(
                            "tg_id" to allList[leftPoistion].children?.get(position)?.tg_id,
                            "pg_id" to allList[leftPoistion].children?.get(position)?.id,
                            "smzh_share" to intent.getStringExtra("smzh_share"),
                            "p_id" to intent.getIntExtra("p_id", 0),
                            "status" to 2003,
                            "activity_type" to "任务列表",
                            "type" to intent.getIntExtra("type", 0),
                            "album_name" to allList[leftPoistion].children?.get(position)?.album_name,
                            "abnormal" to allList[leftPoistion].children?.get(position)?.abnormal,
                            "company_name" to intent.getStringExtra("company_name").toString(),
                            "title" to taskName
                        )
                    }
                }

            }else{
                // Toggles the check and the delete bar only. listDialog stays as it was before the
                // tap.
                when (view.id) {
                    R.id.check_select -> {
                        allList[leftPoistion].children?.get(position)
                            ?.let {
                                it.select =
                                    if (allList[leftPoistion]
                                            .children?.get(position)?.select == 1
                                    )0 else 1
                            }
                        rightAdapter.notifyItemChanged(position)
                        findViewById<LinearLayout>(R.id.delete).visibility =
                            if (allList[leftPoistion]
                                    .children?.any { it.select == 1 } == false
                            ) View.GONE else View.VISIBLE

                    }else->myToast("容量已满,请先扩容")
                }
            }
        }
    }

    /**
     * Created on first use with mContext!!, so mContext must be set by then. Passing this as the
     * listener sends the "confirm" and "filter" clicks to onDialogClick.
     */
    private val deleteDialog: CommonTipsDialog<HashMap<String, String>> by
    lazy { CommonTipsDialog<HashMap<String, String>>(mContext!!, this) }
    /**
     * tg_id strings of the checked items, in the order they were checked. The confirm branch of
     * onDialogClick joins them for deletion.
     */
    var listDialog = arrayListOf<String>()
    /**
     * A page shorter than 20 marks the end of the data. The new albums go into both allList and
     * the left adapter.
     */
    override fun onKZPMAlbumMore(data: List<KZPMListItemModel>) {
        if (data.size < 20) {
            refreshType3.finishLoadMoreWithNoMoreData()
        } else {
            refreshType3.finishLoadMore()
        }

        allList.addAll(data)
        leftAdapter.addData(data)
        loadingDialog?.dismiss()
    }

    /**
     * Handles the first page of albums. An empty result shows the empty tip. Otherwise the first
     * album is highlighted and its children fill the right list.
     */
    override fun onKZPMAlbum(data: List<KZPMListItemModel>) {

        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip)
                .text = "此任务还没有任何上传记录哦！"

            task_upload_left.visibility = View.GONE
            task_upload_right.visibility = View.GONE
            task_upload_list_pack.visibility = View.VISIBLE
            //关闭刷新页面
            refreshType3.finishRefresh()
            // Emptying allList makes list() and album() treat the screen as having no albums
            // loaded.
            allList = ArrayList()


            hideLoading()
        } else {
            viewReplacer.restore()
            // allList is a new list that holds the same album objects as the left adapter. A
            // select flag set through allList therefore shows in the adapter after
            // notifyItemChanged.
            allList = data.toMutableList()
            //更新左右联动界面
            allList[0].select = true
            // Goes back to the first album because a new first page has replaced the old indices.
            leftPoistion = 0
            leftAdapter.setNewInstance(data as MutableList<KZPMListItemModel>)
            leftAdapter.notifyDataSetChanged()
            rightAdapter.setNewInstance(allList[0].children.toMutableList())
            rightAdapter.notifyDataSetChanged()
            // Attaches the left and right click listeners now that both adapters hold data.
            rightAdapter()
            if (data.size < 20) {
                refreshType3.finishRefreshWithNoMoreData()
            } else {
                refreshType3.finishRefresh()
            }

            loadingDialog?.dismiss()
        }

    }
    /**
     * Appends a page of all-data rows. Fewer than 20 rows means no more pages.
     */
    override fun onLoadMoreData(data: List<KZMonitorItem>) {
        if (data.size < 20) {
            refreshType3.finishLoadMoreWithNoMoreData()
        } else {
            refreshType3.finishLoadMore()
        }
        monitorAdapter.addData(data)
        loadingDialog?.dismiss()
    }

    /**
     * Handles the first page of all-data rows. An empty result still sets the adapter and
     * listdata, so rows from earlier do not remain behind the empty tip.
     */
    override fun onLoadData(data: List<KZMonitorItem>) {
        //不为空添加
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip)
                .text = "暂无数据"
            // Stored so that switching between list and grid can show these rows again.
            listdata = data
            monitorAdapter.setData(data)
            refreshType3.finishRefresh()
            loadingDialog?.dismiss()

        } else {
            viewReplacer.restore()
            listdata = data
            monitorAdapter.setData(data)
            // Attaches the row click listener for the current type after the data is set.
            monitorAdapter()
            // A short page clears any earlier no-more-data state, then finishes the refresh with
            // no more data.
            if (data.size < 20) {
                refreshType3.resetNoMoreData()
                refreshType3.finishRefreshWithNoMoreData()
            } else {
                refreshType3.finishRefresh()
            }
            loadingDialog?.dismiss()
        }
    }
    /**
     * Same as onLoadMoreData: it appends rows to monitorAdapter and marks the end on a short page.
     */
    override fun onLoadMoreDataold(data: List<KZMonitorItem>) {
        if (data.size < 20) {
            refreshType3.finishLoadMoreWithNoMoreData()
        } else {
            refreshType3.finishLoadMore()
        }
        monitorAdapter.addData(data)
        loadingDialog?.dismiss()
    }


    /**
     * Another first-page handler. Unlike onLoadData, it applies the refresh-end state, listdata
     * and the adapter data after either branch, the empty one included.
     */
    override fun onLoadDataold(data: List<KZMonitorItem>) {

        //不为空添加
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip)
                .text = "暂无数据"

        } else {
            viewReplacer.restore()
            monitorAdapter.setData(data)
        }

        // An empty page has size 0, which is below 20, so it also ends with the no-more-data
        // state.
        if (data.size < 20) {
            refreshType3.resetNoMoreData()
            refreshType3.finishRefreshWithNoMoreData()
        } else {
            refreshType3.finishRefresh()
        }
        loadingDialog?.dismiss()
        listdata = data
        monitorAdapter.setData(data)
        monitorAdapter()
    }

    override fun onFailed(error: String) {
        // Both indicators are stopped because the failed request may have come from either
        // pull-to-refresh or load-more. A failed load-more steps currentPage back.
        if (refreshType3.isLoading && currentPage > 1) currentPage--
        refreshType3.finishRefresh()
        // Stops the load-more indicator as well, because the failed request may have been a
        // load-more.
        refreshType3.finishLoadMore()
        loadingDialog?.dismiss()
        myToast(error)
    }

    /**
     * Hides the action bar. Album mode then rebuilds and reloads the screen, while all-data mode
     * drops the deleted rows locally.
     */
    override fun onDeleteSuccess(msg: String) {
        layout_action.visibility = View.GONE
        //删除成功
        if (photoAlbum) {
            init()
            initData()
        } else {
            // Removes every row whose id is in monitorAdapter.getSelectIdList() and does not ask
            // the server again.
            monitorAdapter.dataList.removeAll { it.id in monitorAdapter.getSelectIdList() }
            monitorAdapter.notifyDataSetChanged()
            // Clears the checked ids so the next delete does not send them again.
            listDialog.clear()
        }
        // Posts EVENT_PACKAGE_DATA_DELETE so other EventBus subscribers learn that data was
        // removed.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_DATA_DELETE))
    }

    /** 对话框回调*/
    override fun onDialogClick(
        type: String,
        resultParams: HashMap<String, String>?,
        position: Int
    ) {
        // "filter" only closes the dialog. "confirm" joins the checked ids and sends them for
        // deletion.
        when (type) {
            "filter" -> {
                deleteDialog.dismiss()
            }
            "confirm" -> {
                // Each id is put in front of the earlier ones. For example, ["3","7","9"] gives
                // "3", then "7,3", then "9,7,3". An empty listDialog sends "".
                var ids = ""
                val lastIndex = listDialog.size - 1
                var include = true
                var i = 0
                if (i <= lastIndex) {
                    do {
                        ids = if (include) {
                            listDialog[i]
                        } else {
                            "${listDialog[i]},$ids"
                        }
                        include = false
                    } while (i++ != lastIndex)
                }
                // The loading dialog stays up until onDeleteSuccess reloads the screen or onFailed
                // closes it.
                loadingDialog?.show()
                mPresenter.deleteKZPackageData(
                  ids
                )
            }
        }
    }

    //相册/数据切换,样式切换
    @OnClick(R.id.photo_or_num, R.id.photo_detail_or_img)
    fun onClick(view: View) {
        // photo_or_num switches between album mode and all-data mode. photo_detail_or_img switches
        // between the detail list and a 3-column grid.
        when (view.id) {
            R.id.photo_or_num -> {
                if (photoAlbum) {
                    //全部相册转化为 全部数据
                    listdata = arrayListOf()
                    photo_or_num.text = "全部数据"
                    task_upload_left.visibility = View.GONE
                    task_upload_right.visibility = View.GONE
                    task_upload_list_pack.visibility = View.VISIBLE
                    photoAlbum = false
                    // Loads the all-data list starting at page 1.
                    list()
                } else {
                    //全部数据 转化为 全部相册
                    photo_or_num.text = "全部相册"
                    photoAlbum = true
                    task_upload_left.visibility = View.VISIBLE
                    task_upload_right.visibility = View.VISIBLE
                    task_upload_list_pack.visibility = View.GONE
                    // Loads the album list starting at page 1.
                    album()
                }
            }
            R.id.photo_detail_or_img -> {
                if (detailOrImg) {
                    // Shows the grid icon because the layout is about to become a grid.
                    photo_detail_or_img.setBackgroundResource(R.drawable.photo_img_icon)
                    detailOrImg = false
                    if (photoAlbum) {
                        //img默认为grid
                        if (allList.isNotEmpty()) {
                            task_upload_right.layoutManager =
                                GridLayoutManager(
                                    mContext,
                                    3
                                )
                            // A new adapter is needed for the new layout manager, so
                            // rightAdapter() must run again to attach its click listeners.
                            rightAdapter = OberverRightAdapter()
                            task_upload_right.adapter = rightAdapter
                            rightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            rightAdapter.notifyDataSetChanged()

                            rightAdapter()
                        }
                    } else {
                        // All-data mode keeps the same monitorAdapter and only swaps in a 3-column
                        // grid with the saved listdata.
                        rlv_monitorType3.layoutManager =
                            GridLayoutManager(
                                mContext,
                                3
                            )
                        rlv_monitorType3.adapter = monitorAdapter
                        monitorAdapter.setData(listdata)
                        monitorAdapter.notifyDataSetChanged()
                    }
                } else {
                    // Back to the detail icon and the single-column list.
                    photo_detail_or_img.setBackgroundResource(R.drawable.photo_details_icon)//详
                    detailOrImg = true
                    if (photoAlbum) {
                        if (allList.isNotEmpty()) {
                            // Rebuilds the right list as one column with the current album's
                            // children.
                            task_upload_right.layoutManager = LinearLayoutManager(mContext)
                            rightAdapter = OberverRightAdapter()
                            task_upload_right.adapter = rightAdapter
                            rightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            rightAdapter.notifyDataSetChanged()

                            rightAdapter()
                        }
                    } else {
                        // Puts the saved listdata back into a single-column list.
                        rlv_monitorType3.layoutManager = LinearLayoutManager(mContext)
                        rlv_monitorType3.adapter = monitorAdapter
                        monitorAdapter.setData(listdata)
                        monitorAdapter.notifyDataSetChanged()


                    }
                }
            }
        }
    }

    //列表
    fun list() {
        currentPage = 1 // 全部数据 starts at its first page, not at the page the album list loaded more to
        refreshType3.setNoMoreData(false) // nor with the album list's no-more-data end
        // Both branches send the same request. When albums are loaded, the layout for
        // rlv_monitorType3 is first set from detailOrImg.
        if (allList.isEmpty()) {
            if (intent.getIntExtra("type", 0) == 3) {
                mPresenter.getStoreList(pId, currentPage, pageSize)
            } else {
                mPresenter.getKZPackageMonitorList(pId, currentPage, pageSize)
            }
        } else {
            if (detailOrImg) {
                rlv_monitorType3.layoutManager = LinearLayoutManager(mContext)
                rlv_monitorType3.adapter = monitorAdapter
            } else {
                rlv_monitorType3.layoutManager = GridLayoutManager(mContext, 3)
                rlv_monitorType3.adapter = monitorAdapter
            }

            if (intent.getIntExtra("type", 0) == 3) {
                mPresenter.getStoreList(pId, currentPage, pageSize)
            } else {
                mPresenter.getKZPackageMonitorList(pId, currentPage, pageSize)
            }
        }
    }

    //全部相册
    fun album() {
        // Starts the albums at page 1. The no-more-data state from the other mode is not reset
        // here.
        currentPage = 1
        if (allList.isEmpty()) {
            if (intent.getIntExtra("type", 0) == 3) {
                mPresenter.getObserverAlbumList(pId, currentPage, pageSize)
            } else {
                mPresenter.getKZPMAlbumList(pId, currentPage, pageSize)
            }
        } else {
            // The right list gets a new adapter to match detailOrImg. Its listeners come back when
            // the album callback calls rightAdapter().
            if (detailOrImg) {
                task_upload_right.layoutManager = LinearLayoutManager(mContext)
                rightAdapter = OberverRightAdapter()
                task_upload_right.adapter = rightAdapter
            } else {
                task_upload_right.layoutManager = GridLayoutManager(mContext, 3)
                rightAdapter = OberverRightAdapter()
                task_upload_right.adapter = rightAdapter
            }
            // Type 3 loads the observer album list, delivered to onAlbum or onKAlbumMore. Other
            // types load the KZPM album list.
            if (intent.getIntExtra("type", 0) == 3) {
                mPresenter.getObserverAlbumList(pId, currentPage, pageSize)
            } else {
                mPresenter.getKZPMAlbumList(pId, currentPage, pageSize)
            }
        }
    }

    /**
     * Works like onKZPMAlbumMore, but it ends the load-more on refreshLayout instead of
     * refreshType3.
     */
    override fun onKAlbumMore(data: List<KZPMListItemModel>) {
        if (data.size < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }

        allList.addAll(data)
        leftAdapter.addData(data)
        loadingDialog?.dismiss()
    }

    /**
     * Works like onKZPMAlbum, but it uses refreshLayout, and on an empty result it leaves allList
     * as it was.
     */
    override fun onAlbum(data: List<KZPMListItemModel>) {
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip)
                .text = "此任务还没有任何上传记录哦！"

            task_upload_left.visibility = View.GONE
            task_upload_right.visibility = View.GONE
            task_upload_list_pack.visibility = View.VISIBLE
            //关闭刷新页面
            refreshLayout.finishRefresh()

            hideLoading()
        } else {
            viewReplacer.restore()
            allList = data.toMutableList()
            //更新左右联动界面
            allList[0].select = true
            leftPoistion = 0
            // The adapter gets the list object from the presenter, while allList is a copy that
            // holds the same items.
            leftAdapter.setNewInstance(data as MutableList<KZPMListItemModel>)
            leftAdapter.notifyDataSetChanged()
            rightAdapter.setNewInstance(allList[0].children.toMutableList())
            rightAdapter.notifyDataSetChanged()
            // Attaches the album click listeners after both adapters hold the new data.
            rightAdapter()

            if (data.size < 20) {
                refreshLayout.finishRefreshWithNoMoreData()
            } else {
                refreshLayout.finishRefresh()
            }

            loadingDialog?.dismiss()
        }

    }

    /**
     * Attaches the click listeners for both album lists. The left list moves the highlight, and
     * the right list toggles checks or opens the detail screen.
     */
    private fun rightAdapter() {
        //左边的点击事件<recyclerview>
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            allList[leftPoistion].select = false
            leftAdapter.notifyItemChanged(leftPoistion)
            allList[position].select = true
            leftAdapter.notifyItemChanged(position)

            leftPoistion = position
            // Shows the tapped album's children on the right through rightAdapterRefresh, which
            // also sets the child-click listener again.
            rightAdapterRefresh(allList[position].children.toMutableList(), position)
        }

        //右面子项的点击
        rightAdapter.addChildClickViewIds(R.id.check_select)
        rightAdapter.addChildClickViewIds(R.id.layout_content)
        rightAdapter.addChildClickViewIds(R.id.item_photo_img)
        rightAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!intent.getBooleanExtra("isOutMax",false)){
                when (view.id) {
                    R.id.check_select -> {
                        allList[leftPoistion].children?.get(position)
                            ?.let {
                                allList[leftPoistion].children?.get(position)?.select =
                                    if (allList[leftPoistion].children?.get(position)?.select == 1) 0 else 1
                            }
                        rightAdapter.notifyItemChanged(position)

                        val pgIds = arrayListOf<String>()
                        val lastIndex = listDialog.size - 1
                        var i: Int = 0
                        if (i <= lastIndex) {
                            do {
                                val pgId = listDialog[i]
                                if (pgId != allList[leftPoistion].children?.get(position)?.tg_id.toString()) {
                                    pgIds.add(pgId)
                                }
                            } while (i++ != lastIndex)
                        }
                        listDialog = arrayListOf()
                        listDialog.addAll(pgIds)

                        //返回重新添集合
                        if (allList[leftPoistion].children?.get(position)?.select == 1) {
                            listDialog.add(allList[leftPoistion].children?.get(position)?.tg_id.toString())
                        }

                        // The delete bar reflects only the current album's children.
                        findViewById<LinearLayout>(R.id.delete).visibility =
                            if (allList[leftPoistion].children?.any { it.select == 1 } == false) View.GONE else View.VISIBLE

                    }
                    else -> {
                        //右面子项的点击-查看详情
                        startActivity<NewOberverEditActivity>(
                            "tg_id" to allList[leftPoistion].children?.get(position)?.tg_id,
                            "pg_id" to allList[leftPoistion].children?.get(position)?.id,
                            "smzh_share" to intent.getStringExtra("smzh_share"),
                            "p_id" to intent.getIntExtra("p_id", 0),
                            "status" to 2003,
                            "activity_type" to "任务列表",
                            "type" to intent.getIntExtra("type", 0),
                            "album_name" to allList[leftPoistion].children?.get(position)?.album_name,
                            "abnormal" to allList[leftPoistion].children?.get(position)?.abnormal,
                            "company_name" to intent.getStringExtra("company_name").toString(),
                            "title" to taskName
                        )
                    }
                }

            }else{
                when (view.id) {
                    R.id.check_select -> {
                        allList[leftPoistion].children?.get(position)
                            ?.let {
                                allList[leftPoistion].children?.get(position)?.select =
                                    if (allList[leftPoistion].children?.get(position)?.select == 1) 0 else 1
                            }
                        rightAdapter.notifyItemChanged(position)
                        findViewById<LinearLayout>(R.id.delete).visibility =
                            if (allList[leftPoistion].children?.any { it.select == 1 } == false) View.GONE else View.VISIBLE

                    }else->myToast("容量已满,请先扩容")
                }
            }

        }
    }

    /**
     * For type 3, rows toggle a check or open NewOberverEditActivity. Every other type always
     * opens NewOberverEditActivity with only tg_id, type, title and company_name.
     */
    private fun monitorAdapter() {
        //item
        if (intent.getIntExtra("type", 0) == 3) {
            // Type 3 rows can be checked for deletion or opened for detail.
            monitorAdapter.setOnItemClickListener(object : OnItemClickListener<KZMonitorItem> {
                override fun onItemClick(
                    view: View,
                    item: KZMonitorItem?,
                    position: Int,
                ) {
                    // When "isOutMax" is false, a check tap updates listDialog and any other tap
                    // opens the detail screen with the full set of extras.
                    if (!intent.getBooleanExtra("isOutMax",false)){
                        when (view.id) {
                            R.id.check_select -> {
                                // With a null item, both item?.select reads give null, so the
                                // assignment does nothing and the notify redraws the row
                                // unchanged.
                                item?.select = if (item?.select == 1) 0 else 1
                                monitorAdapter.notifyItemChanged(position)
                                val pgIds = arrayListOf<String>()
                                val lastIndex = listDialog.size - 1
                                var i: Int = 0
                                if (i <= lastIndex) {
                                    do {
                                        val pgId = listDialog[i]
                                        // Keeps every id except this row's tg_id, using the same
                                        // do-while pass as the album lists.
                                        if (pgId != item?.tg_id.toString()) {
                                            pgIds.add(pgId)
                                        }
                                    } while (i++ != lastIndex)
                                }
                                listDialog = arrayListOf()
                                listDialog.addAll(pgIds)

                                //返回重新添集合
                                if (item?.select == 1) {
                                    listDialog.add(item?.tg_id.toString())
                                }

                                // The action bar follows monitorAdapter.getSelectIds(), not
                                // listDialog.
                                findViewById<LinearLayout>(R.id.layout_action).visibility =
                                    if (monitorAdapter.getSelectIds().isEmpty()) View.GONE else View.VISIBLE

                            }
                            else -> {
                                //查看详情
                                startActivity<NewOberverEditActivity>(
                                    "tg_id" to item?.tg_id,
                                    "pg_id" to item?.id,
                                    "smzh_share" to intent.getStringExtra("smzh_share"),
                                    "p_id" to intent.getIntExtra("p_id", 0),
                                    "status" to 2003,
                                    "activity_type" to "任务列表",
                                    "type" to intent.getIntExtra("type", 0),
                                    "album_name" to item?.album_name,
                                    "abnormal" to item?.abnormal,
                                    "company_name" to intent.getStringExtra("company_name").toString(),
                                    "title" to taskName
                                )
                            }
                        }
                    }else{
                        // When "isOutMax" is true, only checking works. listDialog is not updated,
                        // and other taps show the capacity toast.
                        when (view.id) {
                            R.id.check_select -> {
                                item?.select = if (item?.select == 1) 0 else 1
                                monitorAdapter.notifyItemChanged(position)

                                findViewById<LinearLayout>(R.id.layout_action).visibility =
                                    if (monitorAdapter.getSelectIds().isEmpty()) View.GONE else View.VISIBLE

                            }else->myToast("容量已满,请先扩容")
                        }
                    }

                }

            })
        } else {
            // For types other than 3, every tap opens the detail screen. No check state or
            // listDialog is involved.
            monitorAdapter.setOnItemClickListener(object : OnItemClickListener<KZMonitorItem> {
                override fun onItemClick(
                    view: View,
                    item: KZMonitorItem?,
                    position: Int,
                ) {
                    startActivity<NewOberverEditActivity>(
                        "tg_id" to item?.tg_id,
                        "type" to intent.getIntExtra("type", 0),
                        "title" to taskName,
                        "company_name" to intent.getStringExtra("company_name").toString()
                    )

                }

            })
        }

    }
}
