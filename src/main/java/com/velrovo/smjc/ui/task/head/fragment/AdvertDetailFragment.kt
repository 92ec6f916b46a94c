/*
 * Loads one advert task's detail through the presenter and shows its media areas in two lists: a
 * left list of areas and a right list split into sections. Each list moves the other by position.
 * initData asks mPresenter.getTaskOutSideDetail for the data, and the presenter answers with
 * onSuccess or onFailed. onSuccess keeps the model in dataList, writes album rows to the local
 * MonitorModel table through saveSql, rebuilds both adapters and, while optionItem is set, refills
 * the shared EventKey picker lists with assemble. Adapter events then open the upload, snapshot or
 * camera screens, and the camera path runs through footprintDialog, onDialogClick and quanxian
 * before openCamera.
 */
package com.velrovo.smjc.ui.task.head.fragment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.task.TaskLeftAdapter
import com.velrovo.smjc.base.AppDatabase
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.AdvertAdapterEvent
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.AlbumName
import com.velrovo.smjc.model.response.TaskAdvertDetailMedia
import com.velrovo.smjc.model.response.TaskAdvertDetailMediaType
import com.velrovo.smjc.model.response.TaskAdvertDetailModel
import com.velrovo.smjc.net.newobserver.PositionServer
import com.velrovo.smjc.net.newobserver.ServiceUtils
import com.velrovo.smjc.presenter.task.TaskAdvertDetailPresenter
import com.velrovo.smjc.ui.activity.CommonWebViewActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.head.TaskSnapBoxActivity
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.ui.task.head.activity.TaskDraftUploadActivity
import com.velrovo.smjc.ui.task.head.adapter.TaskRightAdapter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.OrderDataHelper
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.task.TaskAdvertDetailView
import com.velrovo.smjc.widget.dialog.task.FootprintDialog
import com.velrovo.smjc.widget.views.grouprecycleview.SectionDecoration
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import kotlinx.android.synthetic.main.fragment_task_advert_detail_test.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as the presenter's view and as the click listener of footprintDialog, so the dialog's
 * buttons come back through onDialogClick.
 */
class AdvertDetailFragment : BaseFragment<TaskAdvertDetailView, TaskAdvertDetailPresenter>(),
    TaskAdvertDetailView, OnDialogClickListener<Any> {
    /**
     * Read again from the "id" argument on every initData call, and 0 when there are no arguments.
     * It is also passed to PositionServer.startFirst after the footprint dialog is confirmed.
     */
    internal var advertTaskId: Int = 0

    private val taskLeftAdapter by lazy { TaskLeftAdapter() }

    /**
     * Last left-list position the user tapped. getGroupLast also overwrites it and compares it
     * with the section position it is given.
     */
    internal var checkPosition = 0
    private var mItemDecoration: SectionDecoration? = null
    /**
     * The left-list highlight the code chose last. After a reload, a nonzero value makes onSuccess
     * scroll back to it.
     */
    internal var selectPos: Int = 0
    /**
     * Recreated right before each permission request and passed with !! to XXPermissionCheck, so
     * it must be assigned before quanxian runs.
     */
    private var tipDialog: PermissionTipDialog? = null

    /**
     * Lazy, so requireContext is only called on first use, after the fragment is attached.
     */
    private val footprintDialog: FootprintDialog<Any> by lazy { FootprintDialog<Any>(requireContext(), this) }
    var titleName: String = ""
    /**
     * When true, the next successful load rebuilds the EventKey picker lists. onSuccess sets it
     * back to false once assemble has run.
     */
    var optionItem: Boolean = true
    private var task_name = ""

    /**
     * Argument map shared by every mPresenter.savePhoto call in saveSql. It holds the fixed task
     * fields plus whichever album was written into it last.
     */
    var captureInfoMap = hashMapOf<String, Any>()

    /**
     * Copied from each loaded detail. The value 2 skips saveSql, and the value is forwarded to
     * KanCameraActivity.
     */
    var point_matching: Int = 1

    /**
     * The detail that this instance loaded last.
     */
    var dataList = TaskAdvertDetailModel()

    override fun createPresenter(): TaskAdvertDetailPresenter {
        return TaskAdvertDetailPresenter()
    }

    /**
     * Only attaches the left adapter. Loading starts in initData, and rlv_detail gets its adapter
     * and layout manager in onSuccess.
     */
    override fun init() {
        initAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_advert_detail_test
    }

    /**
     * Receives plain String events on the main thread. Only "typeTaskAdvertRefresh" reloads, and
     * it sets optionItem first so the picker lists are rebuilt too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(msg: String) {
        if (msg == "typeTaskAdvertRefresh") {
            optionItem = true
            initData()
        }
    }

    /**
     * Has no thread mode, so EventBus delivers it on the thread that posted it. Event code 9
     * starts the same reload as the string message.
     */
    @Subscribe()
    fun onMessageEvent(event: BaseEvent) {
        if (event.eventCode == 9) {
            optionItem = true
            initData()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    private fun initAdapter() {
        rlv_scene.layoutManager = LinearLayoutManager(context)
        rlv_scene.adapter = taskLeftAdapter

    }


    /**
     * The showLoading here is paired with hideLoading in both onSuccess and onFailed.
     */
    override fun initData() {
        showLoading()
        advertTaskId = arguments?.getInt("id", 0) ?: 0
        mPresenter.getTaskOutSideDetail(advertTaskId)
    }

    /**
     * Needs a non-empty media_list, and the last area needs a first param group, because both are
     * indexed directly. When that last group has more than one type, media_list also needs at
     * least two areas for the beforelasth check.
     */
    override fun onSuccess(data: TaskAdvertDetailModel) {
        hideLoading()
        titleName = data.info.name

        // Must be set before saveSql runs. saveSql, changeAdvert's callers, the event handlers and
        // openCamera read dataList, not the data parameter.
        dataList = data
        // When the value is 2, no local album rows are written.
        point_matching = data.info.point_matching


        if (data.info.point_matching != 2)
            saveSql(data) //写入数据库
        task_name = data.info.name
        (activity as TaskAdvertDetailActivity).setDetailInfo(data.info)

        // The cached "user_id" must hold a non-null Int, because the cast here has no fallback.
        val userId = ACache.get(requireContext()).getAsObject("user_id") as Int
        // Begin and end times become "yyyy-MM-dd" strings for OrderDataHelper. The 1006 event
        // branch works out the same pair again from dataList.
        var monStartTime = TimeFormatUtil.formatTime(
            "yyyy-MM-dd",
            data.info.begin_time
        )
        val monEndTime = TimeFormatUtil.formatTimelastad(
            "yyyy-MM-dd",
            data.info.end_time
        )

        // True when the last area's first param group has more than 5 media types; for example, 6
        // types gives true. getGroupLast then highlights every position it is given.
        var lasth =
            data.media_list[data.media_list.size - 1].media_paream[0].media_type_list.size > 5
        // When the last group has exactly 1 type, this reduces to 1 > 5, which is false. Otherwise
        // it adds (last size - 1) and (second-last size - 1): sizes 4 and 3 give 5, so false,
        // while 4 and 4 give 6, so true.
        var beforelasth =
            if (data.media_list[data.media_list.size - 1].media_paream[0].media_type_list.size == 1) {
                data.media_list[data.media_list.size - 1].media_paream[0].media_type_list.size > 5
            } else {
                ((data.media_list[data.media_list.size - 1].media_paream[0].media_type_list.size - 1) +
                        (data.media_list[data.media_list.size - 2].media_paream[0].media_type_list.size - 1)) > 5

            }


        // A tap highlights the item and scrolls rlv_detail so that position sits at the top with
        // offset 0. The cast works because GridLayoutManager extends LinearLayoutManager.
        taskLeftAdapter.setOnItemClickListener(object : OnItemClickListener<TaskAdvertDetailMedia> {
            override fun onItemClick(view: View, item: TaskAdvertDetailMedia?, position: Int) {
                checkPosition = position
                selectPos = position
                Log.e("SectionDecoration" + checkPosition)
                Log.e("taskLeftAdapter" + selectPos)
                taskLeftAdapter.setSelectPosition(position)

                (rlv_detail.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    position,
                    0
                )
            }

        })

        // The same rebuilt list feeds the left adapter, the right adapter and the section
        // decoration, so a position means the same entry in all three.
        val detailData: List<TaskAdvertDetailMedia> = OrderDataHelper.reBuildTaskOutSideData(
            getMContext(),
            userId,
            data.info,
            data.info.tft_id,
            data.info.status,
            data.media_list,
            monStartTime,
            monEndTime,
            data.info.region_area_filter
        )
        taskLeftAdapter.setData(detailData)
        mItemDecoration?.let { rlv_detail.removeItemDecoration(it) }
        mItemDecoration = SectionDecoration(
            detailData,
            getMContext(),
            object : SectionDecoration.DecorationCallback {
                // Group id and group title both come from the area name at that index of this
                // call's data.media_list, not of detailData.
                override fun getGroupId(position: Int): String {
                    return if (data.media_list[position] != null) ((data.media_list[position].media_area_name)) else "-1"
                }

                override fun getGroupFirstLine(position: Int): String {
                    return if (data.media_list[position] != null) ((data.media_list[position].media_area_name)) else ""
                }

                // The decoration calls this with the position it is drawing. If neither size flag
                // is set and the position differs from checkPosition, the old checkPosition is
                // highlighted first and the new position is stored. So with checkPosition 0 and
                // position 2, 0 is highlighted; when 2 comes again, 2 is highlighted. The returned
                // value is just the position as text.
                override fun getGroupLast(position: Int): String {

                    if (lasth) {
                        taskLeftAdapter.setSelectPosition(position)
                        selectPos = position

                    } else {
                        if (beforelasth) {
                            taskLeftAdapter.setSelectPosition(position)
                            selectPos = position
                        } else {
                            Log.e("SectionDecoration:" + position + "---" + checkPosition)
                            if (checkPosition != position) {
                                Log.e("SectionDecoration:5>" + position + "---" + checkPosition)
                                taskLeftAdapter.setSelectPosition(checkPosition)
                                selectPos = checkPosition
                                checkPosition = position
                                Log.e("taskLeftAdapter" + selectPos)
                            } else {
                                taskLeftAdapter.setSelectPosition(position)
                                selectPos = position
                                Log.e("taskLeftAdapter" + selectPos)
                            }
                        }
                    }
                    return position.toString()

                }

            })

        // The previous decoration is removed before a new one is built, so refreshes do not stack
        // headers and the attached decoration reads the latest media list.
        if (rlv_detail.itemDecorationCount == 0) {
            rlv_detail.addItemDecoration(mItemDecoration!!)
        }
        // A new right adapter and a one-column GridLayoutManager replace the old ones on every
        // load, which resets the scroll offset.
        var detailAdapter = TaskRightAdapter(getMContext())
        detailAdapter.setData(detailData)
        rlv_detail.setAdapter(detailAdapter)
        var layoutManager = GridLayoutManager(getMContext(), 1)
        rlv_detail.layoutManager = layoutManager

        Log.e("taskLeftAdapter" + selectPos)
        // selectPos lasts across reloads of this instance, so a refresh puts back the highlight
        // and scroll. Position 0 needs no scroll, because the new layout starts at the top.
        if (selectPos != 0) {
            //滑动到指定的位置
            checkPosition = selectPos
            taskLeftAdapter.setSelectPosition(selectPos)
            (rlv_detail.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                selectPos,
                0
            )

        }

        // The shared EventKey option lists are cleared and rebuilt on the first successful load of
        // this instance and after each refresh event.
        if (optionItem) {
            optionItem = false
            Log.e("taskLeftAdapter" + optionItem)
            // These shared lists are replaced by empty ones before assemble adds to them, so a
            // repeated load does not add the same entries twice.
            EventKey.options1Items = ArrayList()
            EventKey.options2Items = ArrayList()
            EventKey.options3Items = ArrayList()
            assemble(data)

        }
    }

    /**
     * Handles adapter events by code, and codes that are not listed are ignored. 1005 and 1008
     * open the same draft upload screen and differ only in type_from (0 or 1). 1007 passes only
     * type 4.
     */
    @Subscribe
    fun onCitySelectEvent(event: AdvertAdapterEvent) {
        when (event.eventCode) {
            1005 -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    TaskDraftUploadActivity::class.java, arrayOf(
                        Pair("type_from", 0),
                        Pair("type", 4),
                        Pair("task_id", event.item.media_task_id),
                        Pair("media_area", event.item.media_area),
                        Pair("media_id", event.item.mt_id),
                        Pair("media_ids", event.item.mt_ids),
                        Pair("title", titleName)
                    )
                )
            }
            1006 -> {
                // The date range is recomputed from dataList, not from the event item.
                val startTime = TimeFormatUtil.formatTime(
                    "yyyy-MM-dd",
                    dataList.info.begin_time
                )
                val endTime = TimeFormatUtil.formatTimelastad(
                    "yyyy-MM-dd",
                    dataList.info.end_time
                )
                val regionAreaFilter = dataList.info.region_area_filter
                // The item's media ids, the rebuilt dates, the region filter and the title all go
                // to the snapshot box screen.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    TaskSnapBoxActivity::class.java, arrayOf(
                        Pair("type", 9),
                        Pair("task_id", event.item.media_task_id),
                        Pair("media_area", event.item.media_area),
                        Pair("media_id", event.item.mt_id),
                        Pair("media_ids", event.item.mt_ids),
                        Pair("startTime", startTime),
                        Pair("endTime", endTime),
                        Pair("region_area_filter", regionAreaFilter),
                        Pair("title", titleName)
                    )
                )
            }
            1007 -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    MonitorUploadActivity::class.java, arrayOf(
                        Pair("type", 4)
                    )
                )
            }
            1008 -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    TaskDraftUploadActivity::class.java, arrayOf(
                        Pair("type_from", 1),
                        Pair("type", 4),
                        Pair("task_id", event.item.media_task_id),
                        Pair("media_area", event.item.media_area),
                        Pair("media_id", event.item.mt_id),
                        Pair("media_ids", event.item.mt_ids),
                        Pair("title", titleName)
                    )
                )
            }
            1009 -> {
                // If PositionServer is already running, the permission check runs straight away.
                // If not, and allow_mark is 1, the footprint dialog is shown first. In all other
                // cases the permission check also runs straight away.
                if (ServiceUtils.isServiceRunning(getMContext(), PositionServer::class.java)) {
                    tipDialog = PermissionTipDialog(getMContext(), R.style.dialog50)
                    quanxian(event.item)
                } else if (dataList.info.allow_mark == 1) {
                    // The whole event is passed as the dialog's data, so onDialogClick can get the
                    // item back when confirm is tapped.
                    footprintDialog.setData(
                        "\u6b64\u4efb\u52a1\u9700\u8981\u5916\u52d2\u6253\u5361\uff0c\n\u662f\u5426\u7b7e\u5230\u5e76\u542f\u52a8\u4efb\u52a1?",
                        ContextCompat.getColor(getMContext(), R.color.black_33),
                        ContextCompat.getColor(getMContext(), R.color.blue_3A),
                        event,
                        0
                    )
                    footprintDialog.show()
                } else {
                    tipDialog = PermissionTipDialog(getMContext(), R.style.dialog50)
                    quanxian(event.item)
                }
            }
        }
    }

    /**
     * Builds three matching levels of picker options. options1Items gets one CameraMediaAreaItem
     * per area, and options2Items gets one list per area of group items, each with media_id 0 and
     * type 0. options3Items gets, for each area, one list of camera params per group. An empty
     * media_list gives the empty range 0..-1 and adds nothing.
     */
    fun assemble(data: TaskAdvertDetailModel) {
        for (m in 0..data.media_list.size - 1) {
            var mediaOptionItem = CameraMediaAreaItem()

            mediaOptionItem.media_area = data.media_list[m].ma_id
            mediaOptionItem.name = data.media_list[m].media_area_name
            var mediaTypeOptionItems1: ArrayList<CameraMediaTypeItem>
            mediaTypeOptionItems1 = ArrayList()
            var mediaItem = CameraMediaTypeItem()

            var paramOptionItem: ArrayList<MutableList<CameraMediaTypeItem>>
            paramOptionItem = ArrayList()


            var paramitemm = ArrayList<ArrayList<CameraMediaTypeItem>>()
            var paramitemmdata = ArrayList<Any>()
            // Each param group becomes one level-2 item and one level-3 list, so their indices
            // match inside an area.
            for (mptype in 0..data.media_list[m].media_paream.size - 1) {
                var mediaTypeOptionItem = CameraMediaTypeItem()
                var mediaTypeOptionItems: ArrayList<CameraMediaTypeItem>
                mediaTypeOptionItems = ArrayList()

                var paramitemdata1 = ArrayList<CameraMediaTypeItem>()
                mediaTypeOptionItem.media_id = 0
                mediaTypeOptionItem.name = data.media_list[m].media_paream[mptype].media_param_name
                mediaTypeOptionItem.type = 0
                // Goes through every media type in the group but reads only media_camera[0], so
                // each type needs at least one camera.
                for (paramitype in 0..data.media_list[m].media_paream[mptype].media_type_list.size - 1) {

                    for (i in 0..data.media_list[m].media_paream[mptype].media_type_list[paramitype].media_camera[0].param.size - 1) {
                        // Params whose media_id is 0 are left out. For example, ids 5, 0 and 7
                        // become [5, 7] in both the group's param list and its level-3 list.
                        if (data.media_list[m].media_paream[mptype].media_type_list[paramitype]
                                .media_camera[0].param[i].media_id != 0
                        ) {
                            var mediaTypeOptionItem1 = CameraMediaTypeItem()
                            mediaTypeOptionItem1.media_id =
                                data.media_list[m].media_paream[mptype].media_type_list[paramitype]
                                    .media_camera[0].param[i].media_id
                            mediaTypeOptionItem1.name =
                                data.media_list[m].media_paream[mptype].media_type_list[paramitype]
                                    .media_camera[0].param[i].name
                            mediaTypeOptionItem1.type =
                                data.media_list[m].media_paream[mptype].media_type_list[paramitype]
                                    .media_camera[0].param[i].type
                            mediaTypeOptionItems.add(mediaTypeOptionItem1)
                            paramitemdata1.add(mediaTypeOptionItem1)

                        }
                    }
                }
                mediaTypeOptionItem.param = mediaTypeOptionItems
                mediaTypeOptionItems1.add(mediaTypeOptionItem)
                paramitemm.add(paramitemdata1)
            }
            // Each area adds exactly one entry to each of the three lists, so index m points to
            // the same area at every level.
            EventKey.options2Items.add(mediaTypeOptionItems1)
            EventKey.options3Items.add(paramitemm)
            mediaOptionItem.param = mediaTypeOptionItems1
            EventKey.options1Items.add(mediaOptionItem)

        }

    }

    /**
     * Only hides the loading view. dataList and the adapters keep whatever the last successful
     * load put there.
     */
    override fun onFailed(error: String) {
        hideLoading()
    }


    fun quanxian(item: TaskAdvertDetailMediaType) {
        // Sizes tipDialog to 0.8, then asks for camera and fine location together. The camera
        // opens only when the callback reports 0.
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
        XXPermissionCheck.permissionsMore(
            getMContext(),
            tipDialog!!,
            "android.permission.CAMERA",
            "android.permission.ACCESS_FINE_LOCATION"
        ) {
            if (it == 0) {
                openCamera(item)
            }
        }
    }

    //保存sql到本地
    fun saveSql(data: TaskAdvertDetailModel) {
        // Keeps local MonitorModel rows in step with the task's albums. Both queries use the same
        // filter: monitor_type 4, an empty main_file_path, this user and task, and type_visible
        // null or empty. The results are ordered newest id first.
        var album_name = dataList.info.album_name
        val albumList = ArrayList<String>()
        for (i in album_name) {
            albumList.add(i.album_name)
        }

        val monitorModelList = ArrayList<MonitorModel>()
        //查询同步记录新添（更新）
        val monQueryList: List<MonitorModel> = SQLite.select()
            .from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.album_name.`in`(albumList),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(4),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(activity).getAsObject("user_id") as Int),
                MonitorModel_Table.monitor_task_id.`is`(dataList.info.tft_id),
                OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.`is`(""))
            )
            .orderBy(MonitorModel_Table.id, false)
            .queryList()

        //查询同步记录新添（更新）
        val defaultMonitor: List<MonitorModel> = SQLite.select()
            .from(MonitorModel::class.java)
            .where(
                MonitorModel_Table.album_name.`is`("默认相册"),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(4),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(activity).getAsObject("user_id") as Int),
                MonitorModel_Table.monitor_task_id.`is`(dataList.info.tft_id),
                    OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.`is`(""))
            )
            .orderBy(MonitorModel_Table.id, false)
            .queryList()


        // Every row created in one call shares this timestamp. index counts the rows so that
        // savePhoto gets a different index for each one.
        var saveTimeStamp = System.currentTimeMillis()
        var index = 0
        captureInfoMap.put("monitor_station", "")
        captureInfoMap.put("monitor_t_id", dataList.info.tft_id)
        captureInfoMap.put("monitor_type", 4)
        // A missing user id is stored as 0 in the map.
        captureInfoMap.put(
            "monitor_user_id",
            if (ACache.get(activity).getAsObject("user_id") == null) {
                0
            } else {
                ACache.get(activity).getAsObject("user_id") as Int
            }
        )
        captureInfoMap.put("monitor_task_name", task_name)
        captureInfoMap.put(
            "origin_type",
            4
        )

        //创建
        if (monQueryList.size > 0) {
            var changeRequest = false
            for (i in 0..album_name.size - 1) {
                var isSameAlbum = false
                for (j in 0..monQueryList.size - 1) {
                    if (album_name[i].album_name.equals(monQueryList[j].album_name)) {
                        var album_status = monQueryList[j].album_status
                        if (album_status != album_name[i].album_status) {
                            monQueryList[j].album_status = album_name[i].album_status
                            monQueryList[j].save()
                        }

                        changeRequest = if (
                            album_name[i].album_lat.isNotEmpty() &&
                            (album_name[i].album_lat.toDouble() != monQueryList[j].capture_lat ||
                                    album_name[i].album_lng.toDouble() != monQueryList[j].capture_lng)
                        ) {
                            true
                        } else {
                            false
                        }
                        isSameAlbum = true
                        break
                    }
                }

                if (!isSameAlbum) {

                    captureInfoMap.put(
                        "album_name",
                        album_name[i].album_name
                    )
                    captureInfoMap.put(
                        "album_status",
                        album_name[i].album_status
                    )
                    // Coordinates are stored as the server's strings when a latitude exists.
                    // Otherwise the address is empty and both coordinates are 0.0.
                    if (album_name[i].album_lat.isNotEmpty()) {
                        captureInfoMap.put(
                            "monitor_address",
                            album_name[i].album_address
                        )
                        captureInfoMap.put(
                            "capture_lat",
                            album_name[i].album_lat
                        )
                        captureInfoMap.put(
                            "capture_lng",
                            album_name[i].album_lng
                        )
                    } else {

                        captureInfoMap.put("monitor_address", "")
                        captureInfoMap.put("capture_lat", 0.0)
                        captureInfoMap.put("capture_lng", 0.0)
                    }
                    // The callback collects the built model. The transaction at the end of this
                    // method writes everything that was collected.
                    mPresenter.savePhoto(captureInfoMap, getMContext(), saveTimeStamp, index) {
                        monitorModelList.add(it)
                    }
                    index++

                } else {

                    if (changeRequest) {
                        changeAdvert(album_name, i, album_name[i].album_name, dataList.info.tft_id)


                    }
                }
            }
        } else {
            // If no row exists, one new row is made for each album. A row for the fixed album
            // literal, with status 1, is added only when defaultMonitor is empty.
            for (i in 0..album_name.size - 1) {

                captureInfoMap.put("album_name", album_name[i].album_name)
                captureInfoMap.put("album_status", album_name[i].album_status)
                if (album_name[i].album_lat.isNotEmpty()) {
                    captureInfoMap.put(
                        "monitor_address",
                        album_name[i].album_address
                    )
                    captureInfoMap.put("capture_lat", album_name[i].album_lat)
                    captureInfoMap.put("capture_lng", album_name[i].album_lng)
                } else {
                    captureInfoMap.put("monitor_address", "")
                    captureInfoMap.put("capture_lat", 0.0)
                    captureInfoMap.put("capture_lng", 0.0)
                }
                mPresenter.savePhoto(captureInfoMap, getMContext(), saveTimeStamp, index) {
                    monitorModelList.add(it)
                }
                index++
            }
            // This extra row keeps whatever address and coordinates the last album left in
            // captureInfoMap. If the album list is empty, those keys keep earlier values or are
            // absent.
            if (defaultMonitor.size == 0){
                captureInfoMap.put("album_name", "默认相册")
                captureInfoMap.put("album_status", 1)
                mPresenter.savePhoto(captureInfoMap, getMContext()!!, saveTimeStamp, index) {
                    monitorModelList.add(it)
                }
            }

        }

        //插入记录
        FlowManager.getDatabase(AppDatabase::class.java)
            .beginTransactionAsync(
                ProcessModelTransaction.Builder<MonitorModel>(
                    ProcessModelTransaction.ProcessModel { model, wrapper -> model.save() }).addAll(
                    monitorModelList
                ).build()
            )
            .success {
                // Reached after save() has run on each collected model inside the transaction.
                // executeSync runs that transaction on the calling thread.
                LogUtils.d("数据库插入成功", System.currentTimeMillis().toString())
            }.error { transaction: Transaction, _: Throwable -> transaction.transaction() }
            .build().executeSync()
    }


    fun changeAdvert(  info: List<AlbumName>, i: Int,  albumName: String,task_id: Int) {
        SQLite.update(MonitorModel::class.java)
            .set(
                MonitorModel_Table.album_name.`is`(info[i].album_name),
                MonitorModel_Table.capture_lat.`is`(info[i].album_lat.toDouble()),
                MonitorModel_Table.capture_lng.`is`(info[i].album_lng.toDouble()),
                MonitorModel_Table.monitor_address.`is`(info[i].album_address)

            )
            .where(
                MonitorModel_Table.album_name.`in`(albumName),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(4),
                MonitorModel_Table.monitor_user_id.`is`(
                    ACache.get(activity).getAsObject("user_id") as Int
                ),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.`is`(""))
            )
            .execute()
    }




    /**
     * Passes the item's camera params and ids, together with task_name, point_matching and
     * dataList's navigation flag and album list. Type 4 matches the monitor_type of the rows
     * saveSql keeps.
     */
    private fun openCamera(item: TaskAdvertDetailMediaType) {
        AnkoInternals.internalStartActivity(
            requireActivity(),
            KanCameraActivity::class.java, arrayOf(
                Pair("type", 4),
                Pair("point_matching", point_matching),
                Pair("ts_id", item.media_task_id),
                Pair("media_params", item.media_camera),
                Pair("media_area", item.media_area),
                Pair("media_id", item.mt_id),
                Pair("media_ids", item.mt_ids),
                Pair("custom_media", item.custom_media),
                Pair("station", item.tft_station),
                Pair("wj_link", item.wj_link),
                Pair("task_name", task_name),
                Pair(
                    "allow_navigation", dataList.info.allow_navigation,
                ),
                Pair("albumList",dataList.info.album_name)
            )
        )
    }


    /**
     * "confirm" continues the 1009 flow only when the data is an AdvertAdapterEvent. "yiwen" opens
     * a web page with a fixed title, and "cancel" does nothing.
     */
    override fun onDialogClick(
        type: String,
        data: Any?,
        position: Int
    ) {
        when (type) {
            "confirm" -> {
                if (data is AdvertAdapterEvent) {
                    // Assigned before the post, so the location request and quanxian both use this
                    // dialog.
                    tipDialog = PermissionTipDialog(getMContext(), R.style.dialog50)
                    // Inside the post, PositionServer is set up and location is requested. A
                    // result of 0 starts the service for advertTaskId. quanxian is called straight
                    // after the request is made, without waiting for its result.
                    Handler(Looper.getMainLooper()).post {
                        PositionServer.init(context)
                        XXPermissionCheck.permissions(
                            getMContext(),
                            tipDialog!!,
                            "android.permission.ACCESS_FINE_LOCATION"
                        ) {
                            if (it == 0) {
                                PositionServer.startFirst(getMContext(), advertTaskId)
                            }
                        }
                        quanxian(data.item)
                    }

                }
            }
            "yiwen" -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    CommonWebViewActivity::class.java, arrayOf(
                        Pair("title", "足迹声明"),
                        Pair("url", "https://app.vendor.example/h5/168.html")
                    )
                )
            }
            "cancel" -> {

            }
        }
    }


}
