/*
 * Runs a positioned dialog for picking an address or a monitoring station while the camera preview
 * is open. The caller first calls showAtLocation or showAtLocation1, which store the task,
 * matching mode and location, fill the search field and then show the dialog. Edits to that field
 * reach an RxBinding subscription. In mode 2 it queries the server's station list, and in every
 * other mode it runs a map POI search; either way the results go into poiAdapter. Tapping a row or
 * the save button reports back through listener with the tag "station" or "station_save". The
 * needChange flag is shared by the text setters and the subscriber, so text set by code can skip
 * one search. poiAdapter is created in initView, so every setter and show method relies on
 * initView having run first.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.AddressStationSearchAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.response.StationModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.PoiSearchUtil
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.dialog_camera_kan_address.*
import java.util.concurrent.TimeUnit

/**
 * 相机预览界面 选择地址的弹窗
 */
class CameraKanStationAddressDialog(mContext: Context, val listener: OnDialogClickListener<Any>) :
    BaseDialog(mContext, R.style.DialogCameraTheme) {
    lateinit var poiAdapter: AddressStationSearchAdapter // 地理位置搜索的适配器
    var task_id: Int = 0 //任务id
    /**
     * When true, the subscriber's next text event does nothing except reset this flag to false.
     * Code that sets the field's text sets this first, so its own text change does not start a
     * second search.
     */
    var needChange: Boolean = true
    /**
     * A value of 2 selects the server station list and a save that must match a listed station;
     * any other value uses map POI search and a save that always succeeds.
     */
    var point_matching: Int = 1 //点位匹配类型
    /**
     * Handed to poiAdapter together with non-empty POI results, and sent to the adapter directly
     * by the show methods.
     */
    var keyword: String = "" //选中搜索的关键词
    /**
     * Used as the search term when the field is empty. It also decides which POI search utility a
     * non-empty query uses.
     */
    private var nullkey: String = "" // 媒体名称
    /**
     * The save button matches the typed text against these titles. Only setData and a successful
     * station search replace it.
     */
    var list: MutableList<PoiSearchItem>? = ArrayList() //显示站点的集合
    private lateinit var locationInfo: LocationInfo

    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_kan_address
    }

    override fun initView() {
        //周边poi适配器初始化
        rlv_search.layoutManager = LinearLayoutManager(context)
        rlv_search.addItemDecoration(RecycleViewDevider(context, 0, 1, Color.parseColor("#f0f0f0")))
        poiAdapter = AddressStationSearchAdapter()
        rlv_search.adapter = poiAdapter
        poiAdapter.setOnItemClickListener(object : OnItemClickListener<PoiSearchItem> {
            override fun onItemClick(view: View, item: PoiSearchItem?, position: Int) {
                // Writing the title into the field raises a text-change event, and the subscriber
                // treats it like typed input unless needChange is set.
                edt_search.text = Editable.Factory.getInstance().newEditable(item?.title)
                item?.title?.apply { edt_search.setSelection(this.length) }
                poiAdapter.setData("${item?.title}", position)

                listener?.onDialogClick("station", item, position)
            }
        })
        tv_save.setOnClickListener {
            if (TextUtils.isEmpty(edt_search.text.toString())) {
                Toast("请输入地址搜索")
                return@setOnClickListener
            }

            // Built from the typed text with an empty address. Its coordinates are filled only
            // when a listed title matches, and otherwise keep the PoiSearchItem defaults.
            var stationitem = PoiSearchItem().apply {
                title = edt_search.text.toString()
                address = ""
            }

            // These static resets happen before the match check, so they also take effect when
            // mode 2 shows the toast and leaves the dialog open.
            CameraTimeDialog.saveStation = 1
            KanCameraActivity.timer?.cancel()
            CameraTimeDialog.timeChange = 0

            var isContains = false
            list?.apply {
                // Compares the text with every title and does not stop early. With duplicate
                // titles the last match supplies lng and lat.
                for (i in 0..(list?.size!! - 1)) {
                    var item = list!![i]
                    if (edt_search.text.toString() == item?.title) {
                        isContains = true
                        stationitem.lng = item.lng
                        stationitem.lat = item.lat
                    }

                }
            }


            //去创建相册
            if (point_matching == 2) {
                // In station mode the dialog closes only for a listed station. For example, if the
                // list holds "A", typing "A" sends "station_save" with A's coordinates, while
                // typing "B" only shows the toast.
                if (isContains) {
                    listener?.onDialogClick("station_save", stationitem, 0)
                    dismiss()
                } else {
                    Toast("请先选择监测站点")
                }

            } else {
                // Outside station mode the dialog always closes. A matched title is reported as
                // "station_save" with coordinates, and free text is reported as "station" with
                // none.
                if (isContains) {
                    listener?.onDialogClick("station_save", stationitem, 0)
                } else {
                    listener?.onDialogClick("station", stationitem, 0)
                }
                dismiss()
            }
        }

        // Gives the subscriber a location object to read before either show method replaces it.
        locationInfo = LocationInfo()
        // The one-second skip drops every text event that arrives in the first second after
        // subscribing, so early setup of the field's text triggers no search.
        RxTextView.afterTextChangeEvents(edt_search)
            .skip(1, TimeUnit.SECONDS)
            .dispatchDefault()
            .subscribe { model ->
                if (needChange) {
                    needChange = false
                } else {
                    //模糊匹配站点
                    if (point_matching == 2) {
                        // The query text is captured here so that onSuccess can tell whether the
                        // field changed while the request was in flight.
                        val query = edt_search.text.toString()
                        HttpUtils.getstation(
                            task_id,
                            locationInfo.latitude.toString(), locationInfo.longitude.toString(),
                            edt_search.text.toString(),
                            object : ResponseListener<StationModel> {
                                override fun onSuccess(data: StationModel, msg: String) {
                                    // Drops a stale response: if the user kept typing, a later
                                    // request owns the result list.
                                    if (query != edt_search.text.toString()) return
                                    // A fresh list replaces the old one, so the save button
                                    // matches only the latest results. If reporting is empty, the
                                    // range 0..-1 adds nothing and the adapter receives an empty
                                    // list.
                                    list = ArrayList()
                                    for (i in 0..(data.reporting.size - 1)) {
                                        var item = PoiSearchItem()
                                        item.address = data.reporting[i].album_address
                                        // An empty coordinate string becomes 0.0 rather than being
                                        // parsed.
                                        item.lat = if (data.reporting[i].album_lat.isEmpty()) {
                                            0.0
                                        } else {
                                            data.reporting[i].album_lat.toDouble()
                                        }
                                        item.lng = if (data.reporting[i].album_lng.isEmpty()) {
                                            0.0
                                        } else {
                                            data.reporting[i].album_lng.toDouble()
                                        }
                                        // Null, empty or "0" distances are kept as they are. Any
                                        // other value is normalised through Double, so "350"
                                        // becomes "350.0".
                                        item.distance =
                                            if (data.reporting[i].distance.isNullOrEmpty()
                                                || data.reporting[i].distance == "0"
                                            ) {
                                                data.reporting[i].distance
                                            } else {
                                                data.reporting[i].distance.toDouble().toString()
                                            }
                                        item.title = data.reporting[i].album_name
                                        item.album_status =
                                            data.reporting[i].album_status
                                        list!!.add(item)
                                    }
                                    // The current field text goes to the adapter together with the
                                    // station rows.
                                    poiAdapter.setData(edt_search.text.toString(), list!!)
                                }

                                override fun onError(error: String) {

                                }

                                override fun onTokenRefresh() {

                                }
                            })
                    } else {
                        // 周边poi搜索
                        val length = model.view().text.length
                        if (length > 0) {
                            // This is a substring test of nullkey against the comma-joined
                            // category text. A hit uses PoiSearchUtil with an empty last argument,
                            // and a miss passes nullkey to CameraPoiSearchUtil.
                            if (("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外").contains(nullkey)) {
                                PoiSearchUtil.keyWordSearch(
                                    context,
                                    edt_search.text.toString(),
                                    locationInfo.region_name,
                                    object : PoiSearchListener {
                                        override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                                            if (data.isNotEmpty()) {
                                                // Non-empty results are shown with keyword, while no
                                                // results clear the list together with its keyword.
                                                poiAdapter.setData(keyword, data)
                                            } else {
                                                poiAdapter.setData("", ArrayList())
                                            }
                                        }

                                    }, locationInfo.latitude, locationInfo.longitude, 10000, ""
                                )
                            } else {
                                // When the location has no region name, the search falls back to a
                                // fixed default city. Every search in this file passes 10000 as
                                // the radius-like argument.
                                CameraPoiSearchUtil.poiSearch(
                                    context,
                                    edt_search.text.toString(),
                                    if (locationInfo.region_name.isNullOrEmpty()) "成都市" else locationInfo.region_name,
                                    object : PoiSearchListener {
                                        override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                                            if (data.isNotEmpty()) {
                                                poiAdapter.setData(keyword, data)
                                            } else {
                                                poiAdapter.setData("", ArrayList())
                                            }
                                        }
                                    }, locationInfo.latitude, locationInfo.longitude, 10000, nullkey
                                )
                            }
                        } else {//搜索内容为空时按媒体名称搜索
                            // With an empty field and no media name, no search runs and the
                            // adapter keeps its previous rows.
                            if (nullkey.isNotEmpty()) {
                                if (("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外").contains(nullkey)) {
                                    PoiSearchUtil.keyWordSearch(
                                        context, "", locationInfo.region_name,
                                        object : PoiSearchListener {
                                            override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                                                if (data.isNotEmpty()) {
                                                    poiAdapter.setData(keyword, data)
                                                } else {
                                                    poiAdapter.setData("", ArrayList())
                                                }
                                            }
                                        }, locationInfo.latitude, locationInfo.longitude, 10000, ""
                                    )
                                } else {
                                    // With an empty field and a media name outside the category
                                    // text, the media name itself becomes the search keyword.
                                    PoiSearchUtil.keyWordSearch(
                                        context, nullkey, locationInfo.region_name,
                                        object : PoiSearchListener {
                                            override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                                                if (data.isNotEmpty()) {
                                                    poiAdapter.setData(keyword, data)
                                                } else {
                                                    poiAdapter.setData("", ArrayList())
                                                }
                                            }
                                        }, locationInfo.latitude, locationInfo.longitude, 10000, nullkey
                                    )
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Replaces list as well, so a later save can match against these rows and take their
     * coordinates.
     */
    fun setData(keyword: String, data: MutableList<PoiSearchItem>, mediaName: String = "") {
        this.keyword = keyword
        nullkey = mediaName
        this.list = data

        poiAdapter.setData(keyword, data)
    }

    /**
     * Leaves needChange as it is, so this text change starts a search unless the flag is already
     * set.
     */
    fun setSearchText(keyword: String, mediaName: String) {
        this.keyword = keyword
        nullkey = mediaName
        edt_search.text = Editable.Factory.getInstance().newEditable(keyword)
    }

    /**
     * This searches immediately. The text change from setText is swallowed by the subscriber's
     * needChange check.
     */
    fun setData(
        keyword: String, region_name: String, latitude: Double, longitude: Double, mediaName: String = ""
    ) {
        this.keyword = keyword
        this.nullkey = mediaName
        // Set before setText so the subscriber ignores that change, and the explicit search below
        // is the only one that runs.
        needChange = true
        edt_search.setText(keyword)
        // Searches with the region and coordinates given as arguments, not the stored
        // locationInfo.
        CameraPoiSearchUtil.poiSearch(
            this.mContext, keyword, region_name,
            object : PoiSearchListener {
                override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                    com.velrovo.smjc.util.Log.e("${region_name}>>>${keyword}")
                    if (data.isNotEmpty()) {
                        poiAdapter.setData(keyword, data)
                    } else {
                        poiAdapter.setData("", ArrayList())
                    }
                }
            }, latitude, longitude, 10000, mediaName
        )
    }

    fun showAtLocation(
        title: String, task_id: Int, point_matching: Int, locationInfo: LocationInfo, x: Int, y: Int,
        gravity: Int
    ) {
        // Prepares the subscriber to ignore the text change caused by filling the field below.
        needChange = true
        this.task_id = task_id
        // Mode 2 relabels the save button and swaps which hint is visible. It also changes how
        // both the subscriber and the save handler behave.
        this.point_matching = point_matching //点位匹配类型（2时为站点列表）
        this.locationInfo = locationInfo

        if (point_matching == 2) {
            tv_save.text = "创建相册"
            tv_tip2.visibility = View.VISIBLE
            tv_tip.visibility = View.GONE
            tv_bottom_hint.visibility = View.GONE
            // With the placeholder prompt the field is not written, so needChange is cleared here
            // and the user's first edit is not swallowed.
            if (title.equals("请选择媒体站点")) {
                keyword = ""
                needChange = false
            } else {
                edt_search.text = Editable.Factory.getInstance().newEditable(title)
                edt_search.setSelection(title.length)
            }
        } else {
            tv_save.text = "保存"
            tv_tip2.visibility = View.GONE
            tv_tip.visibility = View.VISIBLE
            tv_bottom_hint.visibility = View.VISIBLE
            // Outside station mode the field and keyword both start from the location's aoiName.
            edt_search.text = Editable.Factory.getInstance().newEditable(locationInfo.aoiName)
            edt_search.setSelection(locationInfo.aoiName.length)
            keyword = locationInfo.aoiName
        }
        // Stores the location's media name for empty-field searches and for the category check.
        nullkey = locationInfo.key
        // Pushes the keyword to the adapter and redraws it without replacing its rows.
        poiAdapter.keyword = keyword
        poiAdapter.notifyDataSetChanged()

        // The attributes are edited and assigned back so the window applies them. A dimAmount of 0
        // leaves the background undimmed, and the width is 95% of the value DensityUtil.getWidth
        // returns, so 1080 gives 1026.
        var params = window?.attributes
        params?.x = x
        params?.y = y
        params?.gravity = gravity
        params?.dimAmount = 0f
        params?.width = (DensityUtil.getWidth(context) * 0.95).toInt()
        params?.height = DensityUtil.dp2px(330f).toInt()
        window?.attributes = params

        show()
    }

    /**
     * Shows a full-screen variant with a back button. It leaves task_id and point_matching as they
     * were, so the previous mode still drives searching and saving.
     */
    fun showAtLocation1(
        locationInfo: LocationInfo, x: Int, y: Int,
        gravity: Int
    ) {
        needChange = true
        com.velrovo.smjc.util.Log.e(">>>showAtLocation1 ${locationInfo.aoiName}")
        this.locationInfo = locationInfo

        edt_search.text = Editable.Factory.getInstance().newEditable(locationInfo.aoiName)
        edt_search.setSelection(locationInfo.aoiName.length)
        back.visibility = View.VISIBLE
        back.setOnClickListener {
            dismiss()
        }
        tv_bottom_hint.visibility = View.GONE

        keyword = locationInfo.aoiName
        nullkey = locationInfo.key
        poiAdapter.keyword = keyword
        poiAdapter.notifyDataSetChanged()

        var params = window?.attributes
        params?.x = x
        params?.y = y
        params?.gravity = gravity
        params?.dimAmount = 0f
        params?.width = 1 * DensityUtil.getWidth(context)
        // Fills the screen below the status bar. For example, a 2340 px screen with an 80 px
        // status bar gives 2260.
        params?.height = ScreenUtils.getScreenHeight() - getStatusBarHeight()
        window?.attributes = params

        show()
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels. getIdentifier returns 0 when no
     * such resource exists, and then this returns 0.
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        var resourceId =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId)
        }
        return result
    }

}
