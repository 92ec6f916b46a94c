/*
 * Lets the user pick several cities from a letter-grouped list and return them to the caller as
 * the "select_city" result. Previously selected cities arrive in the "select_city" extra and are
 * flagged in the region list when the presenter delivers it. A search box shows a second list
 * filtered from originList, a letter column scrolls the main list, and a popup shows the current
 * selection. Adapters, the presenter and EventBus CityEvent messages all report changes back
 * through setCityNum. Location only starts after a CITY_RELOAD event and a granted permission.
 */
package com.velrovo.smjc.ui.activity.monitor

import android.Manifest
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorCityLetterAdapter
import com.velrovo.smjc.adapter.monitor.MonitorCityListAdapter
import com.velrovo.smjc.adapter.monitor.MonitorCitySearchAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.CityEvent
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.response.CityItem
import com.velrovo.smjc.model.response.LetterItem
import com.velrovo.smjc.presenter.monitor.MonitorCitySelectPresenter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.KeyInputManager
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.monitor.MonitorCitySelectView
import com.velrovo.smjc.widget.popuwindow.MonitorCitySelectPopupWindow
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_monitor_city_select.*

import org.greenrobot.eventbus.Subscribe

class MonitorCitySelectActivity : BaseActivity<MonitorCitySelectView, MonitorCitySelectPresenter>(),
    ToolBarManager, MonitorCitySelectView {

    /**
     * Cities passed in by the caller; they are used once, in onSuccess, to flag matching rows and
     * set the initial count.
     */
    private var selectList: MutableList<CityItem>? = null    //已经选择的城市
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Screen y of layout_bottom, recorded in onWindowFocusChanged and used to place the selection
     * popup just above that bar.
     */
    private var topY = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_monitor_city_select
    }

    override fun createPresenter(): MonitorCitySelectPresenter {
        return MonitorCitySelectPresenter()
    }

    override fun isBindEventBus(): Boolean {
        return true
    }

    override val toolBar: Toolbar get() {
        return cityToolBar
    }

    private val cityToolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolBar)
    }

    /**
     * While the search list is showing, back only hides it, clears focus and hides the keyboard; a
     * second press finishes the activity.
     */
    override fun backClick(view: View) {
        if (rlv_search_city.visibility == View.VISIBLE) {
            rlv_search_city.visibility = View.INVISIBLE
            edt_search.clearFocus()
            KeyInputManager.hideInput(this@MonitorCitySelectActivity, window)
        } else {
            finish()
        }
    }


    private val cityListAdapter: MonitorCityListAdapter by lazy {
        MonitorCityListAdapter()
    }

    private val citySearchAdapter: MonitorCitySearchAdapter by lazy {
        MonitorCitySearchAdapter()
    }

    private val letterAdapter: MonitorCityLetterAdapter by lazy {
        MonitorCityLetterAdapter()
    }

    private val citySelectPopupWindow: MonitorCitySelectPopupWindow by lazy {
        MonitorCitySelectPopupWindow(this@MonitorCitySelectActivity)
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initMonitorCitySelectTooBar(intent.getStringExtra("title").toString())
        initAdapter()
        initListener()
        // Must run during init because CITY_RELOAD later uses tipDialog with !!, which throws if
        // the dialog was never created.
        RxPermissionsDialog()
    }

    //tip后台提示框权限动态申请对话框
    fun RxPermissionsDialog() {
        // The dialog is only stored and sized here at 0.8 through UIUtils; XXPermissionCheck
        // receives it when location is requested.
        val dialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        tipDialog = dialog
        UIUtils.setDialogParms(this, dialog, 0.8)
    }

    private fun initListener() {
        RxView.focusChanges(edt_search).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The search list's visibility follows the focus of the search box.
                rlv_search_city.visibility = if (it) View.VISIBLE else View.INVISIBLE
                if (it) {
                    //只有获取到焦点才会刷新
                    mPresenter.searchCityByWord(originList, edt_search.text.toString())
                }
            }
        // skip(1, TimeUnit.SECONDS) drops every text event in the first second after subscribing,
        // so a query typed in that second produces no search until the next change.
        RxTextView.afterTextChangeEvents(edt_search).skip(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                mPresenter.searchCityByWord(originList, it.editable().toString())
            }
        LocationManager.getInstance(this).setLocationListener(object : LocationListener {
            override fun locationSuccess(data: LocationInfo) {
                Log.e("定位成功===>${data.region_name}")
                hideLoadingDialog()
                // The payload targets only row 0 of the city list, and the loading dialog shown
                // for CITY_RELOAD is closed on both success and failure.
                cityListAdapter.notifyItemChanged(0, data.region_name)
            }

            override fun locationFailed(error: String) {
                hideLoadingDialog()
                Toast.makeText(this@MonitorCitySelectActivity, error, Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun initAdapter() {
        rlv_city.layoutManager = LinearLayoutManager(this@MonitorCitySelectActivity)
        rlv_search_city.layoutManager = LinearLayoutManager(this@MonitorCitySelectActivity)

        rlv_letter.layoutManager = LinearLayoutManager(this@MonitorCitySelectActivity)
        rlv_city.adapter = cityListAdapter
        rlv_letter.adapter = letterAdapter
        rlv_search_city.adapter = citySearchAdapter
        letterAdapter.setOnItemClickListener(object : OnItemClickListener<LetterItem> {
            override fun onItemClick(view: View, data: LetterItem?, position: Int) {
                // The scroll target is shifted by one; for example, tapping the letter at index 2
                // scrolls rlv_city to row 3, because row 0 is the row the location callback
                // refreshes.
                rlv_city.smoothScrollToPosition(position + 1)
            }
        })

        citySearchAdapter.setOnItemClickListener(object : OnItemClickListener<CityItem> {
            override fun onItemClick(view: View, data: CityItem?, position: Int) {
                // Toggles the flag between 0 and 1, redraws only that search row, then recounts
                // through cityListAdapter and redraws the whole main list so both lists show the
                // new state.
                data!!.city_select = if (data.city_select == 0) 1 else 0
                citySearchAdapter.notifyItemChanged(position, data.city_select)
                setCityNum(cityListAdapter.getSelectCity())
                cityListAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Replaced by the cached "near_city" object when initData finds a HashSet under that key.
     */
    private var nearCitySet: HashSet<CityItem> = HashSet()
    /**
     * A flat copy of every city from the loaded groups, used as the source for each search.
     */
    private val originList: ArrayList<CityItem> = ArrayList()

    override fun initData() {
        val asObject = ACache.get(this).getAsObject("near_city")
        if (asObject != null && asObject is HashSet<*>) {
            // Only the outer type is checked; the element type is assumed to be CityItem.
            nearCitySet = asObject as HashSet<CityItem>
        }
        selectList = intent.getSerializableExtra("select_city") as MutableList<CityItem>
        // The selection has to be read before this request, because onSuccess uses selectList to
        // flag rows.
        mPresenter.getRegionList()
    }

    override fun onSuccess(data: MutableList<LetterItem>) {
        selectList?.let {
            setCityNum(it)
            //给已经是选中状态的城市加上标示【效率低】
            for (ct in it) {
                for (ct1 in data) {
                    for (ct2 in ct1.list) {
                        if (ct.region_id == ct2.region_id) {
                            ct2.city_select = 1
                            break
                        }
                    }
                }
            }
        }

        // Items are appended without clearing, so each onSuccess call adds the whole list to
        // originList again.
        for (letterItem in data) {
            for (item in letterItem.list) {
                originList.add(item)
            }
        }
        cityListAdapter.setData(data)
        letterAdapter.setData(data)
    }

    override fun onSearchResult(searchList: MutableList<CityItem>) {
        citySearchAdapter.setData(searchList)
    }

    override fun onFailed(error: String) {

    }


    override fun onRefreshToken() {

    }

    /**
     * Measured here rather than in init because getLocationOnScreen is only reliable once the
     * layout is on screen.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val location = IntArray(2)
        layout_bottom.getLocationOnScreen(location)
        topY = location[1]
        super.onWindowFocusChanged(hasFocus)
    }

    @Subscribe
    fun onMessageEvent(event: CityEvent) {
        // CITY_SELECT recounts the selection. CITY_REMOVE toggles one city by region_id and reruns the current
        // search. CITY_RELOAD asks for fine location.
        when (event.eventCode) {
            CityEvent.CITY_SELECT -> {
                setCityNum(cityListAdapter.getSelectCity())
            }

            CityEvent.CITY_REMOVE -> {
                // changeCityById returns the list that is used for the new count; the search is
                // then run again so the search list shows the change.
                setCityNum(cityListAdapter.changeCityById(event.region_id))
                mPresenter.searchCityByWord(originList, edt_search.text.toString())
            }

            CityEvent.CITY_RELOAD -> {
                XXPermissionCheck.permissions(
                    mContext!!,
                    tipDialog!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) { requestCode ->
                    if (requestCode == 0) {
                        LocationManager.getInstance(this@MonitorCitySelectActivity).startLocation()
                        showLoadingDialog("定位中")
                    }
                }
            }
        }
    }

    @OnClick(
        R.id.layout_building,
        R.id.tv_city_confirm
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_building -> {
                if (citySelectPopupWindow.isShowing) {
                    citySelectPopupWindow.dismiss()
                } else {
                    // The popup opens only when there is a selection; tapping while it is showing
                    // closes it instead.
                    if (cityListAdapter.getSelectCity().isNotEmpty()) {
                        citySelectPopupWindow.setData(cityListAdapter.getSelectCity())
                        // For example, content height 1800 minus status bar 60 minus bottom bar
                        // 140 gives 1600; with topY 1700 the popup is placed at y = 101, so its
                        // bottom edge is 1 px below the top of layout_bottom.
                        val height = DensityUtil.getContentHeight(this@MonitorCitySelectActivity) -
                                DensityUtil.getStatusBarHeight(this@MonitorCitySelectActivity) -
                                layout_bottom.measuredHeight
                        citySelectPopupWindow.height = height
                        citySelectPopupWindow.showAtLocation(
                            layout_container,
                            Gravity.NO_GRAVITY,
                            0,
                            topY - height + 1
                        )
                    }
                }
            }

            R.id.tv_city_confirm -> {
                if (citySelectPopupWindow.isShowing) {
                    citySelectPopupWindow.dismiss()
                }
                val intent = Intent()
                // The presenter transforms the adapter's selection before it is returned under the
                // same "select_city" key the activity was started with.
                intent.putExtra("select_city", mPresenter.getSelectCity(cityListAdapter.getSelectCity()) as Serializable)
                setResultAndFinish(intent)
            }
        }
    }

    private fun setCityNum(list: List<CityItem>) {
        tv_city_num1.text = "${list.size}个城市"
        tv_city_num2.text = "${list.size}"
        // The confirm button is enabled, and the badge count shown, only while at least one city
        // is in the list.
        tv_city_confirm.isEnabled = list.isNotEmpty()
        tv_city_num2.visibility = if (list.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the LocationManager instance after the activity's own teardown.
        LocationManager.getInstance(this).onDestroy()
    }
}
