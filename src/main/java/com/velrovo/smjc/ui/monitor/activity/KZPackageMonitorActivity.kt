/*
 * Shows the monitor records of one item, picked by p_id, in two modes. Album mode lists albums on
 * the left and the chosen album's children on the right. Flat mode lists every record in
 * rlv_monitor. Either mode can draw as rows or as a three-column grid. Requests go through the
 * presenter with p_id, currentPage and pageSize, and the results come back through the view
 * callbacks: onKZPMAlbum and onLoadData replace what is shown, the two More callbacks append, and
 * a batch under 20 items ends paging. Ticking check_select flips an item's select flag, keeps its
 * tg_id in listDialog and shows layout_action; the delete dialog's confirm sends those ids in one
 * request, and onDeleteSuccess reloads or prunes the list and posts EVENT_PACKAGE_DATA_DELETE.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.velrovo.smjc.presenter.issue.KZPackageMonitorPresenter
import com.velrovo.smjc.ui.activity.issue.KZMonitorEditActivity
import com.velrovo.smjc.ui.monitor.adapter.KZPMonitorLeftAdapter
import com.velrovo.smjc.ui.monitor.adapter.KZPMonitorRightAdapter
import com.velrovo.smjc.ui.monitor.adapter.KZPackageMonitorAdapter
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZPackageMonitorView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.ethanhua.skeleton.ViewReplacer
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * Acts as its own presenter view, so the presenter's results land in the on… callbacks below. It
 * is also the click listener of the delete dialog.
 */
class KZPackageMonitorActivity : BaseActivity<KZPackageMonitorView, KZPackageMonitorPresenter>(),ToolBarManager,
    KZPackageMonitorView,OnDialogClickListener<HashMap<String, String>> {

    /**
     * Read from the "p_id" extra in init(), 0 when absent, and passed unchanged to every list and
     * album request.
     */
    private var p_id: Int = 0
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolBar) }
    /**
     * One-based page number. It is set back to 1 by pull-to-refresh, list() and album(), raised by
     * load-more, and lowered again by onFailed when a load-more fails.
     */
    private var currentPage = 1
    /**
     * The callbacks compare against the literal 20 rather than this field, so the two must change
     * together.
     */
    private val pageSize = 20
    /**
     * Filled through a string template, so a missing "title" extra becomes the text "null". It is
     * passed as "title" to the edit screen.
     */
    private var taskName:String = ""

    /**
     * Wraps refreshLayout so that replace() can swap in the empty-list layout and restore() can
     * bring the real content back. Lazy, so the lookup runs on first use in a load callback.
     */
    private val viewReplacerLazy by lazy {
        ViewReplacer(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }
    /**
     * Built once, on first access in init(), with the "type" extra (0 when absent). Both flat-mode
     * layouts reuse this same instance.
     */
    private val monitorAdapterLazy by lazy { KZPackageMonitorAdapter(this,intent.getIntExtra("type",0)) }

    /**
     * Toolbar back action; it only closes this screen.
     */
    override fun backClick(view: View) {
        finish()
    }

    private val viewReplacer: ViewReplacer
        get() = viewReplacerLazy


    private val monitorAdapter: KZPackageMonitorAdapter
        get() = monitorAdapterLazy
    override fun createPresenter(): KZPackageMonitorPresenter = KZPackageMonitorPresenter()

    override fun getLayoutId(): Int = R.layout.activity_kzpackage_monitor

    /**
     * Sets up the whole screen and resets it to album mode with rows. It also runs again from
     * onPackagePackEvent and onDeleteSuccess. Each run clears the selected ids, makes new left and
     * right adapters and sets the refresh listeners again.
     */
    override fun init() {
        // Shows the details icon, which matches detailOrImg being set to true further down.
        val imageView = findViewById<View>(R.id.photo_detail_or_img) as ImageView
        imageView.setBackgroundResource(R.drawable.photo_details_icon)
        taskName = "${intent.getStringExtra("title")}"

        initImmersionBar()

        initBaseToolBar("${intent.getStringExtra("title")}")

        // Both starters put "p_id" as an Int.
        p_id = intent.getIntExtra("p_id", 0)
        Log.e("p_id" + p_id)

        // Pull-to-refresh restarts at page 1 and load-more advances the page first. Both fetch
        // through refreshList, which asks for albums or the flat list by the mode shown.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            currentPage = 1
            loadingDialog?.setMessage("刷新中")
            loadingDialog?.show()
            refreshList()
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener {
            currentPage++
            loadingDialog?.setMessage("刷新中")
            loadingDialog?.show()
            refreshList()
        }

        findViewById<RecyclerView>(R.id.rlv_monitor).layoutManager = LinearLayoutManager(this@KZPackageMonitorActivity)
        // Because init() can run more than once, the divider is only added while the list has no
        // decoration; otherwise each rerun would stack another 1px line.
        if (findViewById<RecyclerView>(R.id.rlv_monitor).itemDecorationCount == 0) findViewById<RecyclerView>(R.id.rlv_monitor)!!.addItemDecoration(
            RecycleViewDevider(
                this@KZPackageMonitorActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0")
            )
        )
        findViewById<RecyclerView>(R.id.rlv_monitor)!!.adapter = monitorAdapter
        // With no item animator, the notifyItemChanged calls made on each tick redraw the row in
        // place without a change animation.
        findViewById<RecyclerView>(R.id.rlv_monitor)!!.itemAnimator = null

        // A fresh list, so any tg_ids selected before a rerun of init() are dropped.
        listDialog= ArrayList<String>()

        // Sets up the flat-list click handling first, then builds the album adapters.
        monitorAdapter()
        initAdapter()

        // Both flags are shared companion state, so they are reset here rather than kept from an
        // earlier instance.
        detailOrImg = true
        photoAlbum = true
        // Deleting is only offered when the "smzh_share" extra is null or empty. Otherwise a toast
        // says the data is bound to an enterprise code, and that binding has to be removed first.
        // The dialog gets an empty map and position -1, which onDialogClick does not read.
        findViewById<LinearLayout>(R.id.layout_action).setOnClickListener {
           var type =intent.getStringExtra("smzh_share")
            if (type == null || type.isEmpty()){
                deleteDialog.setData(
                    "确认删除此数据？",
                    "（删除后，数据不可恢复，请谨慎操作！！！）",
                    hashMapOf<String, String>(),
                    -1
                )
                deleteDialog.show()
            }else{
                myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
            }

        }

        // Same check and dialog as the layout_action tap above.
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            val type =intent.getStringExtra("smzh_share")
            if (type == null || type.isEmpty()){
                deleteDialog.setData(
                    "确认删除此数据？",
                    "（删除后，数据不可恢复，请谨慎操作！！！）",
                    hashMapOf<String, String>(),
                    -1
                )
                deleteDialog.show()
            }else{
                myToast("删除失败该数据已绑定企业码\n解除企业码绑定关系后才能删除")
            }
        }



    }


    /**
     * The loaded albums. onKZPMAlbum replaces this list and onKZPMAlbumMore appends to it, and
     * leftPoistion indexes into it. The right adapter gets a new list built with toMutableList,
     * but it holds the same child objects, so select flags set through either list are the same
     * flags.
     */
    var allList : MutableList<KZPMListItemModel> = ArrayList()
    /**
     * Replaced by initAdapter(), album() and the layout toggle in onClick(). After any of these,
     * listeners must be set on the new instance.
     */
    var leftAdapter = KZPMonitorLeftAdapter()
    var rightAdapter = KZPMonitorRightAdapter()
    var checkList : List<Children> = ArrayList()

    /**
     * Gives both album lists a vertical layout and new adapters. The loading dialog shown here is
     * dismissed by the load callbacks.
     */
    private fun initAdapter() {

        findViewById<RecyclerView>(R.id.task_upload_left).layoutManager = LinearLayoutManager(mContext)
        leftAdapter = KZPMonitorLeftAdapter()
        findViewById<RecyclerView>(R.id.task_upload_left).adapter = leftAdapter

        findViewById<RecyclerView>(R.id.task_upload_right).layoutManager = LinearLayoutManager(mContext)
        rightAdapter = KZPMonitorRightAdapter()
        findViewById<RecyclerView>(R.id.task_upload_right).adapter = rightAdapter

        loadingDialog?.show()

    }


    /**
     * Codes other than the three checked below are ignored. This includes
     * EVENT_PACKAGE_DATA_DELETE, which this screen posts itself after a delete.
     */
    @Subscribe
    fun onPackagePackEvent(event: BaseEvent){
        // Events ADVERTISE_HISTORY_LIST and ADVERTISE_MONITOR_LIST both refetch the list at the current page number.
        if (event.eventCode == BaseEvent.ADVERTISE_HISTORY_LIST){
            mPresenter.getKZPackageMonitorList(p_id, currentPage, pageSize)
        }else if (event.eventCode == BaseEvent.ADVERTISE_MONITOR_LIST){
            mPresenter.getKZPackageMonitorList(p_id, currentPage, pageSize)
        }else if(event.eventCode == BaseEvent.EVENT_PACKAGE_PACK){
            // In album mode event EVENT_PACKAGE_PACK reruns the full setup and reloads albums. In list mode it
            // only refetches the current list page.
            if (photoAlbum){
                init()
                initData()
            }else {
                mPresenter.getKZPackageMonitorList(p_id, currentPage, pageSize)
            }
        }
    }


    /**
     * Requests the albums for currentPage and sets the click listeners on the current left and
     * right adapters.
     */
    override fun initData() {
        mPresenter.getKZPMAlbumList(p_id, currentPage, pageSize)
        rightAdapter()
    }


    /**
     * Rows from the last onLoadData. The layout toggle in onClick hands these back to
     * monitorAdapter. Rows added by onLoadMoreData go only into the adapter and not into this
     * list.
     */
    var listdata:List<KZMonitorItem> = ArrayList()
    /**
     * Runs when an album is tapped on the left. It shows that album's children and adds the
     * child-click ids and listener again. By the time it is called, leftPoistion already points at
     * the tapped album, so every lookup in the listener uses it.
     */
    private fun rightAdapterRefresh(list: MutableList<Children>, positionLeft: Int){
        rightAdapter.setNewInstance(list)
        rightAdapter.notifyDataSetChanged()
        rightAdapter.addChildClickViewIds(R.id.check_select)
        rightAdapter.addChildClickViewIds(R.id.item_photo_img)
        rightAdapter.addChildClickViewIds(R.id.layout_content)
        rightAdapter.setOnItemChildClickListener { _, view, position ->
            if (!intent.getBooleanExtra("isOutMax", false)){
                if (view.id == R.id.check_select) {
                    // Any value other than 1 becomes 1, and 1 becomes 0.
                    allList[leftPoistion].children[position]?.select = if (allList[leftPoistion].children[position]?.select == 1) 0 else 1
                    rightAdapter.notifyItemChanged(position)
                    val tgId = allList[leftPoistion].children[position]?.tg_id.toString()
                    // Removing before the conditional add keeps each tg_id in the list at most
                    // once. For example, ticking 7 on, off and on again leaves a single "7".
                    listDialog.remove(tgId)
                    if (allList[leftPoistion].children[position]?.select == 1) listDialog.add(tgId)
                    // Only the shown album's children are checked. Ids ticked in another album
                    // stay in listDialog even when the bar hides.
                    var select = false
                    for (child in allList[leftPoistion].children){
                        if (child.select==1)select = true
                    }
                    findViewById<LinearLayout>(R.id.layout_action).setVisibility(if (!select) View.GONE else View.VISIBLE)
                } else {
                    // The fixed status value and activity_type go along with the child's own ids,
                    // album name and abnormal flag.
                    val pairs =
                        arrayOf(
                            "tg_id" to allList[leftPoistion].children[position]?.tg_id ,
                            "pg_id" to allList[leftPoistion].children[position]?.id ,
                            "smzh_share" to intent.getStringExtra("smzh_share"),
                            "p_id" to intent.getIntExtra("p_id", 0),
                            "status" to 2003,
                            "activity_type" to "任务列表",
                            "type" to intent.getIntExtra("type", 0),
                            "album_name" to allList[leftPoistion].children[position]?.album_name ,
                            "abnormal" to allList[leftPoistion].children[position]?.abnormal ,
                            "title" to taskName
                        )
                    startActivity<KZMonitorEditActivity>(*pairs)
                }
            }else{
                // When full, ticking still flips the flag and drives the action bar, but
                // listDialog is left as it is. Every other child view shows a "capacity full"
                // toast.
                if (view.id == R.id.check_select){
                    allList[leftPoistion].children[position]?.select = if (allList[leftPoistion].children[position]?.select == 1)  0 else 1
                    rightAdapter.notifyItemChanged(position)
                    var dialog = false
                    for (child in allList[leftPoistion].children){
                        if (child.select == 1){
                            dialog = true
                        }
                    }
                    findViewById<LinearLayout>(R.id.layout_action).setVisibility(if (dialog) View.VISIBLE else View.GONE)
                }else{
                    myToast("容量已满,请先扩容")
                }
            }

        }
    }


    /**
     * Appends a later album page to both allList and the left list, so indexes stay the same in
     * both. A batch of 7 is under 20, so the footer switches to no more data.
     */
    override fun onKZPMAlbumMore(data: List<KZPMListItemModel>) {
        if (data.size < 20) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        }
        allList.addAll(data)
        leftAdapter.addData(data)
        loadingDialog?.dismiss()
    }

    /**
     * An empty result hides both album lists, shows the list pack and puts the empty layout in
     * place of refreshLayout. A non-empty result highlights the first album and shows its
     * children.
     */
    override fun onKZPMAlbum(data: MutableList<KZPMListItemModel>) {
        if (data.isEmpty()) {
            viewReplacer.apply {
                replace(R.layout.layout_empty_list)
                currentView.findViewById<TextView>(R.id.tv_tip).text = "此任务还没有任何上传记录哦！"
            }
            findViewById<RecyclerView>(R.id.task_upload_left).visibility  = View.GONE
            findViewById<RecyclerView>(R.id.task_upload_right).visibility  = View.GONE
            findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility  = View.VISIBLE
            hideLoading()
        } else {
            viewReplacer.restore()
            findViewById<RecyclerView>(R.id.task_upload_left).visibility  = View.VISIBLE
            findViewById<RecyclerView>(R.id.task_upload_right).visibility  = View.VISIBLE
            findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility  = View.GONE
            // allList becomes a copy of data, but data[0] is the same object in both, so the
            // select flag set next shows in allList too.
            allList = data.toMutableList()
            data[0].select = true
            // Reset before the listeners are set again, so a tap on the right reads the first
            // album's children.
            leftPoistion = 0
            leftAdapter.setNewInstance(data)
            leftAdapter.notifyDataSetChanged()
            rightAdapter.setNewInstance(data[0].children.toMutableList())
            rightAdapter.notifyDataSetChanged()
            rightAdapter()

            // A first page of 20 only finishes the refresh, so load-more stays open; 19 or fewer
            // ends paging.
            if (data.size < 20) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefreshWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
            }
            loadingDialog?.dismiss()
        }
    }


    /**
     * Appends a flat-list page. 20 items keep load-more open; fewer end it.
     */
    override fun onLoadMoreData(data: List<KZMonitorItem>) {
        if (data.size < 20) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        }
        monitorAdapter.addData(data)
        loadingDialog?.dismiss()
    }

    /**
     * An empty first page shows the empty layout with a "no data" tip. Otherwise it brings the
     * list back, stores the rows in listdata and sets the click listener again.
     */
    override fun onLoadData(data: List<KZMonitorItem>) {
        if (data.isEmpty()) {
            // Finished before the replace below takes refreshLayout out of the window.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            viewReplacer.apply {
                replace(R.layout.layout_empty_list)
                currentView.findViewById<TextView>(R.id.tv_tip).text = "暂无数据"
            }
            loadingDialog?.dismiss()
        } else {
            viewReplacer.restore()
            listdata   =  data
            monitorAdapter.setData(data)
            monitorAdapter()
            if (data.size < 20) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefreshWithNoMoreData()
            } else {
                // A full page clears an earlier no-more-data state, so load-more works again after
                // a short page.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.resetNoMoreData()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
            }
            loadingDialog?.dismiss()
        }
    }

    /**
     * Both refresh and load-more are finished so neither spinner keeps running after an error. A
     * failed load-more gives its page back, so trying again asks for the same page.
     */
    override fun onFailed(error: String) {
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.isLoading) currentPage--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
    }


    override fun onRefreshToken() {
    }

    /**
     * Hides the action bar. In album mode the screen is rebuilt and the albums are fetched again.
     * In flat mode, rows whose id the adapter reports as selected are removed in place and the
     * selected ids are cleared.
     */
    override fun onDeleteSuccess(msg: String) {
        findViewById<LinearLayout>(R.id.layout_action).setVisibility(View.GONE)

        if (photoAlbum){
            init()
            initData()
        } else{
            // Rows are matched on the adapter's own selected-id list, not on the tg_ids kept in
            // listDialog.
            monitorAdapter.dataList.removeAll { monitorAdapter.getSelectIdList().contains(it.id) }
            monitorAdapter.notifyDataSetChanged()
            listDialog.clear()
            loadingDialog?.dismiss()
        }
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_DATA_DELETE))
    }

    /**
     * Created on first use with this activity as its listener, so its buttons end up in
     * onDialogClick. It throws if mContext is null at that point.
     */
    private val deleteDialogLazy by lazy { CommonTipsDialog<HashMap<String, String>>(mContext!!, this) }
    private val deleteDialog: CommonTipsDialog<HashMap<String, String>>
        get() = deleteDialogLazy
    /**
     * tg_id strings of the ticked items, in tick order. They are joined in onDialogClick and
     * cleared by init() and by a flat-mode delete.
     */
    var listDialog :ArrayList<String> = ArrayList<String>()
    /**
     * "filter" closes the dialog and "confirm" sends the delete. Any other type does nothing, and
     * map and position are never read.
     */
    override fun onDialogClick(
        type: String,
        map: HashMap<String, String>?,
        position: Int
    ) {
        if (type == "filter"){
            deleteDialog.dismiss()
        }else if (type == "confirm"){
            // selected ids joined by commas, last one first
            var allIds = ""
            // Each later id is put in front. For example, ["5","8","9"] gives "5", then "8,5",
            // then "9,8,5".
            for ((idx, id) in listDialog.withIndex()) {
                if (idx == 0) {
                    allIds = id
                } else {
                    allIds = "$id,$allIds"
                }
            }
            // The loading dialog is dismissed by onDeleteSuccess in flat mode; in album mode the
            // reload's callbacks dismiss it.
            loadingDialog?.show()
            mPresenter.deleteKZPackageData(allIds)

        }
    }


    private fun refreshList() {
        if (photoAlbum) mPresenter.getKZPMAlbumList(p_id, currentPage, pageSize)
        else mPresenter.getKZPackageMonitorList(p_id, currentPage, pageSize)
    }
    /**
     * These fields live in the companion object, so every instance of this screen shares them and
     * they outlive it. init() resets photoAlbum and detailOrImg; each album load resets leftPoistion.
     */
    companion object {
        /**
         * Puts only "type", "title" and "p_id". Started this way, "smzh_share" is null, so delete
         * is offered, and "isOutMax" reads false, so the editor can open.
         */
        @JvmStatic
        fun start(context: Context,type: Int,title:String,p_id:Int) {
            val starter = Intent(context, KZPackageMonitorActivity::class.java).putExtra("type", type).putExtra("title", title).putExtra("p_id",p_id)
            context.startActivity(starter)
        }
        var photoAlbum = true
        var detailOrImg = true
        /**
         * Index of the highlighted album in allList. Every right-side handler reads allList at
         * this index.
         */
        var leftPoistion = 0
    }

    /**
     * photo_or_album switches between album and flat mode. photo_detail_or_img switches between
     * rows and a three-column grid for whichever mode is shown.
     */
    @OnClick(R.id.photo_or_album,R.id.photo_detail_or_img)
    fun onClick(view: View) {
        when (view.id) {
            R.id.photo_or_album-> {
                if (photoAlbum){
                    // Going to flat mode hides the album lists, empties listdata and then fetches
                    // page 1 through list().
                    photoAlbum = false
                    findViewById<TextView>(R.id.photo_or_num).text = "全部数据"
                    findViewById<RecyclerView>(R.id.task_upload_left).visibility  = View.GONE
                    findViewById<RecyclerView>(R.id.task_upload_right).visibility  = View.GONE
                    findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility  = View.VISIBLE

                    listdata = ArrayList()

                    list()
                }  else{
                    val imageView2 = findViewById<TextView>(R.id.photo_or_num)
                    imageView2.text = "全部相册"
                    // Going back to album mode shows the album lists again and refetches through
                    // album().
                    photoAlbum = true
                    findViewById<RecyclerView>(R.id.task_upload_left).visibility  = View.VISIBLE
                    findViewById<RecyclerView>(R.id.task_upload_right).visibility  = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.task_upload_list_pack).visibility  = View.GONE

                    album()
                }
            }
            R.id.photo_detail_or_img->{
                // Switching to grid: in album mode the right list gets a new adapter with the
                // current album's children and its listeners are set again; in flat mode
                // rlv_monitor gets a three-column grid over listdata.
                if (detailOrImg){
                    val imageView = findViewById<ImageView>(R.id.photo_detail_or_img)
                    imageView.setBackgroundResource(R.drawable.photo_img_icon)
                    detailOrImg = false
                    if (photoAlbum){
                        // With no albums loaded there are no children to show, so only the icon
                        // and the flag change.
                        if (allList.isNotEmpty()){
                            findViewById<RecyclerView>(R.id.task_upload_right).layoutManager = GridLayoutManager(mContext,3)
                            rightAdapter = KZPMonitorRightAdapter()
                            findViewById<RecyclerView>(R.id.task_upload_right).adapter = rightAdapter
                            rightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            rightAdapter.notifyDataSetChanged()
                            rightAdapter()
                        }
                    } else {
                        findViewById<RecyclerView>(R.id.rlv_monitor).layoutManager =
                            GridLayoutManager(mContext, 3)
                        findViewById<RecyclerView>(R.id.rlv_monitor)!!.adapter = monitorAdapter
                        monitorAdapter.setData(listdata)
                        monitorAdapter.notifyDataSetChanged()
                    }
                }
                else{
                    // Switching back to rows mirrors the grid case, using a vertical layout
                    // instead.
                    val imageView = findViewById<ImageView>(R.id.photo_detail_or_img)
                    imageView.setBackgroundResource(R.drawable.photo_details_icon)
                    detailOrImg = true
                    if (photoAlbum){
                        if (allList.isNotEmpty()){
                            findViewById<RecyclerView>(R.id.task_upload_right).layoutManager = LinearLayoutManager(mContext)
                            rightAdapter = KZPMonitorRightAdapter()
                            findViewById<RecyclerView>(R.id.task_upload_right).adapter = rightAdapter
                            rightAdapter.setNewInstance(allList[leftPoistion].children.toMutableList())
                            rightAdapter.notifyDataSetChanged()
                        }
                    }
                    else{
                        findViewById<RecyclerView>(R.id.rlv_monitor).layoutManager = LinearLayoutManager(mContext)
                        findViewById<RecyclerView>(R.id.rlv_monitor)!!.adapter = monitorAdapter
                        monitorAdapter.setData(listdata)
                        monitorAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Flat mode always fetches page 1. The layout manager is only set again when albums were
     * already loaded, using rows or grid by detailOrImg.
     */
    fun list(){
        currentPage = 1 // 全部数据 starts at its first page, not at the page the album list loaded more to
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false) // nor with the album list's no-more-data end
        if (allList.isEmpty()){
            mPresenter.getKZPackageMonitorList(p_id, currentPage, pageSize)
        } else{
            if (detailOrImg){
                findViewById<RecyclerView>(R.id.rlv_monitor).layoutManager = LinearLayoutManager(mContext)
                findViewById<RecyclerView>(R.id.rlv_monitor).adapter = monitorAdapter
            } else{
                findViewById<RecyclerView>(R.id.rlv_monitor).layoutManager = GridLayoutManager(mContext,3)
                findViewById<RecyclerView>(R.id.rlv_monitor).adapter = monitorAdapter
            }
            mPresenter.getKZPackageMonitorList(p_id, currentPage, pageSize)
        }
    }

    /**
     * Restarts album paging at page 1. When albums are already loaded, the right list gets a new
     * adapter in the current row or grid layout before the refetch.
     */
    fun album(){
        currentPage = 1
        if (allList.isEmpty()){
            mPresenter.getKZPMAlbumList(p_id, currentPage, pageSize)
        }else{
            if (detailOrImg){
                findViewById<RecyclerView>(R.id.task_upload_right).layoutManager = LinearLayoutManager(mContext)
                rightAdapter = KZPMonitorRightAdapter()
                findViewById<RecyclerView>(R.id.task_upload_right).adapter = rightAdapter
            } else{
                findViewById<RecyclerView>(R.id.task_upload_right).layoutManager = GridLayoutManager(mContext,3)
                rightAdapter = KZPMonitorRightAdapter()
                findViewById<RecyclerView>(R.id.task_upload_right).adapter = rightAdapter
            }
            mPresenter.getKZPMAlbumList(p_id, currentPage, pageSize)
        }
    }


    /**
     * Sets the left list's album taps and the right list's child taps on the current adapters. It
     * must be called again after either adapter is replaced.
     */
    private fun rightAdapter(){
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            allList[leftPoistion].select = false
            leftAdapter.notifyItemChanged(leftPoistion)
            allList[position].select = true
            leftAdapter.notifyItemChanged(position)
            leftPoistion = position
            rightAdapterRefresh(allList[position].children.toMutableList(), position)
        }
        rightAdapter.addChildClickViewIds(R.id.check_select)
        rightAdapter.addChildClickViewIds(R.id.item_photo_img)
        rightAdapter.addChildClickViewIds(R.id.layout_content)
        rightAdapter.setOnItemChildClickListener { adapter, view, position ->
            // when storage is full only selecting items is allowed
            if (!intent.getBooleanExtra("isOutMax", false)) {
                // Same tick handling as in rightAdapterRefresh: flip the flag, keep tg_id in
                // listDialog at most once, then show the bar only while a child of this album is
                // ticked.
                if (view.id == R.id.check_select) {
                    allList[leftPoistion]?.children?.get(position)?.select=if (allList[leftPoistion]?.children?.get(position)?.select==1)0 else 1
                    rightAdapter.notifyItemChanged(position)
                    val tgId = allList[leftPoistion]?.children?.get(position)?.tg_id.toString()
                    listDialog.remove(tgId)
                    if (allList[leftPoistion]?.children?.get(position)?.select == 1) listDialog.add(tgId)
                    var select = false
                    for (child in allList[leftPoistion].children){
                        if (child.select==1)select = true
                    }
                    findViewById<LinearLayout>(R.id.layout_action).setVisibility(if (!select) View.GONE else View.VISIBLE)
                } else {
                    // Opens the editor for the tapped child, with the same extras as the album-tap
                    // listener.
                    val pairs =
                        arrayOf(
                            "tg_id" to allList[leftPoistion]?.children?.get( position ?: 0)?.tg_id ,
                            "pg_id" to allList[leftPoistion]?.children?.get( position ?: 0)?.id ,
                            "smzh_share" to intent.getStringExtra("smzh_share"),
                            "p_id" to intent.getIntExtra("p_id", 0),
                            "status" to 2003,
                            "activity_type" to "任务列表",
                            "type" to intent.getIntExtra("type", 0),
                            "album_name" to allList[leftPoistion]?.children?.get( position ?: 0)?.album_name ,
                            "abnormal" to allList[leftPoistion]?.children?.get( position ?: 0)?.abnormal ,
                            "title" to (taskName ?: "")
                        )
                    startActivity<KZMonitorEditActivity>(*pairs)
                }
            } else{
                // When full, only ticking works; other child taps show the "capacity full" toast.
                if (view.id == R.id.check_select){
                    allList[leftPoistion].children[position]?.select = if (allList[leftPoistion].children[position]?.select == 1)  0 else 1
                    rightAdapter.notifyItemChanged(position)
                    var dialog = false
                    for (child in allList[leftPoistion].children){
                        if (child.select == 1){
                            dialog = true
                        }
                    }
                    findViewById<LinearLayout>(R.id.layout_action).setVisibility(if (dialog) View.VISIBLE else View.GONE)
                }else{
                    myToast("容量已满,请先扩容")
                }
            }
        }
    }


    /**
     * Flat-list clicks. The adapter passes the tapped view and the row's item, which may be null.
     * Whether the action bar shows depends on the adapter's own selected ids rather than
     * listDialog.
     */
    private fun monitorAdapter(){
        monitorAdapter.setOnItemClickListener(object : OnItemClickListener<KZMonitorItem> {
            override fun onItemClick(view: View, item: KZMonitorItem?, position: Int) {
                if (!intent.getBooleanExtra("isOutMax", false)){
                    if (view.id == R.id.check_select) {
                        // With a null item the flip does nothing, and tg_id becomes the text
                        // "null" for listDialog.
                        item?.select=if (item?.select==1)0 else 1
                        monitorAdapter.notifyItemChanged(position)
                        listDialog.remove(item?.tg_id.toString())
                        if (item?.select == 1) listDialog.add(item?.tg_id.toString())
                        findViewById<LinearLayout>(R.id.layout_action).setVisibility(if (monitorAdapter.getSelectIds().isEmpty()) View.GONE else View.VISIBLE)
                    } else {
                     // Opens the editor for this row with the same extras the album mode sends.
                     startActivity<KZMonitorEditActivity>("tg_id" to item?.tg_id, "pg_id" to item?.id,
                        "smzh_share" to intent.getStringExtra("smzh_share"),
                        "p_id" to intent.getIntExtra("p_id", 0),
                        "status" to 2003,
                        "activity_type" to "任务列表",
                        "type" to intent.getIntExtra("type", 0),
                        "album_name" to item?.album_name ,
                        "abnormal" to item?.abnormal,
                        "title" to (taskName ?: "")
                    )
                    }
                }else{
                    if (view.id == R.id.check_select){
                        // When full, ticking flips the flag and updates the bar but leaves
                        // listDialog as it is.
                        item?.select = if (item?.select == 1)  0 else 1
                        monitorAdapter.notifyItemChanged(position)
                        findViewById<LinearLayout>(R.id.layout_action).setVisibility(if (monitorAdapter.getSelectIds().isEmpty()) View.GONE else View.VISIBLE)
                    }else{
                        myToast("容量已满,请先扩容")
                    }
                }
            }
        })
    }
}
