/*
 * Shows a search dialog that lists PoiSearchItem results and reports either the tapped result or
 * the typed text to the listener under the "station" tag. initView wires the list, the save button
 * and an RxTextView subscription that runs a POI search whenever the box text changes. The
 * setData, setSearchText and showAtLocation methods preload keyword, nullkey and locationInfo,
 * which the subscription reads later. Which search utility runs depends on whether nullkey appears
 * in a fixed comma-separated category string. needChange is shared between those methods and the
 * subscription so that their own programmatic setText does not start a second search.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.AddressStationSearchAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.PoiSearchUtil
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit

/**
 * Both the list click and the save button report through listener, with the "station" tag, an item
 * and a position.
 */
class CameraStationAddressDialog(mContext: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(mContext, R.style.DialogCameraTheme) {

    /**
     * Created in initView, so setData and both showAtLocation methods need initView to have run
     * first; otherwise the lateinit access throws.
     */
    lateinit var poiAdapter: AddressStationSearchAdapter
    override fun getLayoutId(): Int = R.layout.dialog_camera_address
    /**
     * initView sets an empty LocationInfo so the subscription can read a region and coordinates
     * before any showAtLocation call replaces it.
     */
    private lateinit var locationInfo: LocationInfo
    /**
     * The highlight keyword passed to the adapter with every result set; it holds the last value
     * set by setData or showAtLocation, not the live box text.
     */
    var keyword = ""
    /**
     * Picks the search branch and is passed as the last search argument in some branches; it comes
     * from mediaName or locationInfo.key.
     */
    private var nullkey = ""
    /**
     * Set true by the four-argument setData and both showAtLocation methods just before they write
     * the box; setSearchText leaves it unchanged, so its text does start a search.
     */
    var needChange = true
    override fun initView() {
        findViewById<RecyclerView>(R.id.rlv_search).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rlv_search).addItemDecoration(RecycleViewDevider(context, 0, 1, Color.parseColor("#f0f0f0")))
        poiAdapter = AddressStationSearchAdapter()
        findViewById<RecyclerView>(R.id.rlv_search).adapter = poiAdapter
        // Closes the dialog before reporting the tapped item with its adapter position.
        poiAdapter.setOnItemClickListener(object : OnItemClickListener<PoiSearchItem> {
            override fun onItemClick(view: View, item: PoiSearchItem, position: Int) {
                dismiss()
                listener.onDialogClick("station", item, position)
            }
        })
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // An empty box only shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(findViewById<ClearEditTextView>(R.id.edt_search).text.toString())) {
                myToast("请输入地址搜索")
            } else {
                // Reports the raw typed text as the title with an empty address, so the receiver
                // gets an item that came from no search.
                val item = PoiSearchItem()
                item.title = findViewById<ClearEditTextView>(R.id.edt_search).text.toString()
                item.address = ""
                // The static flags and the activity timer change before the listener runs, so the
                // listener sees saveStation as 1 and timeChange as 0.
                CameraTimeDialog.saveStation = 1
                KanCameraActivity.timer.cancel()
                CameraTimeDialog.timeChange = 0
                listener.onDialogClick("station", item, 0)
                dismiss()
            }
        }

        locationInfo = LocationInfo()
        // skip(1, SECONDS) drops every text event in the first second after subscribing, whatever
        // its content.
        RxTextView.afterTextChangeEvents(findViewById<ClearEditTextView>(R.id.edt_search)).skip(1, TimeUnit.SECONDS)
                .dispatchDefault().subscribe {
                    // The first change after the text was set programmatically does not trigger a search
                    if (needChange) {
                        needChange = false
                        return@subscribe
                    }
                    val textKey = it.view().text
                    if (textKey.isNotEmpty()) {
                        // String.contains tests for a substring, so a nullkey equal to an entry or
                        // to part of one picks keyWordSearch. An empty nullkey also matches, so
                        // typed text with no media name always goes to keyWordSearch with an empty
                        // last argument.
                        if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(nullkey)) {
                            PoiSearchUtil.keyWordSearch(
                                    context,
                                    findViewById<ClearEditTextView>(R.id.edt_search).text.toString(),
                                    locationInfo.region_name,
                                    object : PoiSearchListener {
                                        override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                                            if (data.isNotEmpty()) {
                                                // Results are shown with the stored keyword; an
                                                // empty result clears the list and the highlight.
                                                poiAdapter.setData(keyword, data)
                                            } else {
                                                poiAdapter.setData("", mutableListOf())
                                            }
                                        }
                                    }, locationInfo.latitude, locationInfo.longitude, 10000, "")
                        } else {
                            // Any other nullkey goes to CameraPoiSearchUtil, which gets nullkey as
                            // its last argument and a fixed fallback city when locationInfo has no
                            // region name.
                            CameraPoiSearchUtil.poiSearch(
                                    context,
                                    findViewById<ClearEditTextView>(R.id.edt_search).text.toString(),
                                    if (locationInfo.region_name.isNullOrEmpty()) "成都市" else locationInfo.region_name,
                                    object : PoiSearchListener {
                                        override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                                            if (data.isNotEmpty()) {
                                                poiAdapter.setData(keyword, data)
                                            } else {
                                                poiAdapter.setData("", mutableListOf())
                                            }
                                        }
                                    }, locationInfo.latitude, locationInfo.longitude, 10000, nullkey)

                        }
                    } else {
                        // An empty box with an empty nullkey starts no search, and the previous
                        // results stay listed.
                        if (nullkey.isNotEmpty()) {
                            if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(nullkey)) {
                                // A listed category with an empty box searches with an empty
                                // keyword.
                                PoiSearchUtil.keyWordSearch(
                                        context,
                                        "",
                                        locationInfo.region_name,
                                        object : PoiSearchListener {
                                            override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                                                if (data.isNotEmpty()) {
                                                    poiAdapter.setData(keyword, data)
                                                } else {
                                                    poiAdapter.setData("", mutableListOf())
                                                }
                                            }
                                        }, locationInfo.latitude, locationInfo.longitude, 10000, "")
                            } else {
                                // An unlisted nullkey with an empty box becomes the search keyword
                                // itself as well as the last argument. For example, clearing the
                                // box while nullkey is X searches for X.
                                PoiSearchUtil.keyWordSearch(
                                        context,
                                        nullkey,
                                        locationInfo.region_name,
                                        object : PoiSearchListener {
                                            override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                                                if (data.isNotEmpty()) {
                                                    poiAdapter.setData(keyword, data)
                                                } else {
                                                    poiAdapter.setData("", mutableListOf())
                                                }
                                            }
                                        }, locationInfo.latitude, locationInfo.longitude, 10000, nullkey)
                            }
                        }
                    }
                }
    }

    /**
     * Shows the given results directly, without searching or touching the box; later typed
     * searches use this keyword and nullkey.
     */
    fun setData(keyword: String, data: List<PoiSearchItem>, mediaName: String = "") {
        this.keyword = keyword
        this.nullkey = mediaName

        poiAdapter.setData(keyword, data)
    }

    /**
     * Writes the box without setting needChange, so the resulting text event runs the subscriber's
     * search as if the text were typed, unless it falls in the first skipped second.
     */
    fun setSearchText(keyword: String, mediaName: String) {
        this.keyword = keyword
        this.nullkey = mediaName
        findViewById<ClearEditTextView>(R.id.edt_search).setText(Editable.Factory.getInstance().newEditable(keyword))
    }

    /**
     * Sets the box text and searches at once within 10000 around the given point. The text change
     * itself is swallowed by the subscriber's needChange check.
     */
    fun setData(keyword: String, region_name: String, latitude: Double, longitude: Double, mediaName: String = "") {
        this.keyword = keyword
        this.nullkey = mediaName
        needChange = true
        findViewById<ClearEditTextView>(R.id.edt_search).setText(keyword)
        // Uses the caller's region and coordinates rather than locationInfo, and always goes to
        // CameraPoiSearchUtil whatever nullkey is.
        CameraPoiSearchUtil.poiSearch(
                mContext,
                keyword,
                region_name,
                object : PoiSearchListener {
                    override fun poiSearchSuccess(data: MutableList<PoiSearchItem>) {
                        Log.e(region_name + ">>>" + keyword)
                        if (data.isNotEmpty()) {
                            poiAdapter.setData(keyword, data)
                        } else {
                            poiAdapter.setData("", mutableListOf())
                        }
                    }
                }, latitude, longitude, 10000, mediaName)
    }

    /**
     * Prefills the box with locationInfo.aoiName and shows the dialog as a floating panel at x, y
     * with the given gravity.
     */
    fun showAtLocation(locationInfo: LocationInfo, x: Int, y: Int, gravity: Int) {
        needChange = true
        this.locationInfo = locationInfo
        findViewById<ClearEditTextView>(R.id.edt_search).setText(Editable.Factory.getInstance().newEditable(locationInfo.aoiName))
        // Puts the cursor after the prefilled text.
        findViewById<ClearEditTextView>(R.id.edt_search).setSelection(locationInfo.aoiName.length)

        keyword = locationInfo.aoiName
        nullkey = locationInfo.key
        // Redraws the current items with the new highlight keyword before any new search returns.
        poiAdapter.keyword = keyword
        poiAdapter.notifyDataSetChanged()

        // If the window is null, no attribute changes apply, but the dialog is still shown.
        val params = window?.attributes
        params?.x = x
        params?.y = y
        params?.gravity = gravity
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        params?.dimAmount = 0f

        // For example, a width of 1080 gives 1026 pixels; the height is 330 dp converted to
        // pixels.
        params?.width = (DensityUtil.getWidth(context) * 0.95).toInt()
        params?.height = DensityUtil.dp2px(330f).toInt()
        window?.attributes = params
        show()
    }
    /**
     * Does the same as showAtLocation, but as a full-width panel below the status bar, with the
     * back button shown and the bottom hint hidden.
     */
    fun showAtLocation1(locationInfo: LocationInfo, x: Int, y: Int, gravity: Int) {
        needChange = true
        Log.e(">>>showAtLocation1 "+locationInfo.aoiName)
        this.locationInfo = locationInfo
        findViewById<ClearEditTextView>(R.id.edt_search).setText(Editable.Factory.getInstance().newEditable(locationInfo.aoiName))
        findViewById<ClearEditTextView>(R.id.edt_search).setSelection(locationInfo.aoiName.length)

        findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
        // Each call replaces the previous click listener, so repeated calls never stack dismiss
        // handlers.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_bottom_hint).visibility = View.GONE


        keyword = locationInfo.aoiName
        nullkey = locationInfo.key
        poiAdapter.keyword = keyword
        poiAdapter.notifyDataSetChanged()

        val params = window?.attributes
        params?.x = x
        params?.y = y
        params?.gravity = gravity
        params?.dimAmount = 0f
        params?.width = DensityUtil.getWidth(context)*1
        // For example, a screen height of 2340 with an 84-pixel status bar gives 2256.
        params?.height = (ScreenUtils.getScreenHeight()-getStatusBarHeight())

        window?.attributes = params
        show()
    }
    /**
     * Looks up the platform's status_bar_height dimension by name in the system resources.
     * getIdentifier returns 0 when it is missing, so the method then returns 0 and showAtLocation1
     * uses the full screen height.
     */
    fun getStatusBarHeight(): Int {
        val resourceId: Int = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) Resources.getSystem().getDimensionPixelSize(resourceId) else 0
    }
}
