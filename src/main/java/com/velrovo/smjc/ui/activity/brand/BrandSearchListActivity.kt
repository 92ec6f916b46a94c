/*
 * Shows a paginated list of brands for a search term or filter label passed in the starting
 * Intent, and lets the user add or cancel monitoring on each brand. The area, industry, time and
 * order popups report choices back as BrandFilterEvent posts. Each choice updates one filter
 * field, resets the page to 1 and calls getBrandList, which sends every current field to the
 * presenter. The presenter answers through onLoadData, onLoadMoreData, onFailed and
 * onMonitorSuccess, which drive the refresh layout and the adapter. A two-level industry picker
 * built from industry.json adds the current search term as a monitor under the chosen
 * sub-industry.
 */
package com.velrovo.smjc.ui.activity.brand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import chihane.jdaddressselector.JDDataManager
import chihane.jdaddressselector.model.JDIndustryModel

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.BrandListAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.BrandFilterEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.request.BrandListRequest
import com.velrovo.smjc.model.response.BrandListItem
import com.velrovo.smjc.model.response.BrandListModel
import com.velrovo.smjc.presenter.brand.BrandSearchListPresenter
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.brand.BrandSearchListView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.popuwindow.BrandAreaPopupWindow
import com.velrovo.smjc.widget.popuwindow.BrandOrderPopupWindow
import com.velrovo.smjc.widget.popuwindow.BrandTimePopupWindow
import com.velrovo.smjc.widget.popuwindow.BrandindustryPopupWindow
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_brand_search_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class BrandSearchListActivity : BaseActivity<BrandSearchListView, BrandSearchListPresenter>(),
        BrandSearchListView, OnRefreshListener,
        OnLoadMoreListener, OnDialogClickListener<BrandListItem> {
    /**
     * Resolves to the activity itself on first use; setOpenPopupWindow reads resources through it.
     */
    override val myContext: Context by lazy { this }

    override fun createPresenter(): BrandSearchListPresenter {
        return BrandSearchListPresenter()
    }


    /**
     * Nullable because getStringExtra returns null when the extra is absent, and onActivityResult
     * can also set it to null.
     */
    private var search: String? = ""
    /**
     * One-based page index; onLoadMore increments it before requesting, and onFailed rolls it back
     * if that request fails.
     */
    private var currentPage: Int = 1
    /**
     * A page with fewer than this many items is treated as the last one. This value is also sent
     * as the request's page size.
     */
    private val PAGE_SIZE: Int = 20
    /**
     * Holds "" for no industry, "parent" or "parent,child", as built in onBrandFilterEvent.
     */
    private var industryId: String = ""
    private var area: String = ""
    private var monitorTime: String = ""
    private var order: String = ""
    /**
     * Assigned in init before initAdapter first touches brandAdapter, so the lazy adapter is built
     * with the Intent's value rather than 0.
     */
    private var searchType: Int = 0
    private val brandAdapter: BrandListAdapter by lazy {
        BrandListAdapter(this, searchType)
    }
    private val orderPopupWindow: BrandOrderPopupWindow by lazy {
        BrandOrderPopupWindow(this)
    }

    private val areaPopupWindow: BrandAreaPopupWindow by lazy {
        BrandAreaPopupWindow(this)
    }

    private val industryPopuWindow: BrandindustryPopupWindow by lazy {
        BrandindustryPopupWindow(this)
    }
    private val timePopuWindow: BrandTimePopupWindow by lazy {
        BrandTimePopupWindow(this)
    }

    private var frequency = 0

    /**
     * Passes this activity as the listener, so the confirm and cancel buttons land in
     * onDialogClick.
     */
    private val tipDialog: CommonTipsDialog<BrandListItem> by lazy {
        CommonTipsDialog<BrandListItem>(this, this)
    }
    /**
     * Intent extras must be read first, because initDisplayByType and the lazily built adapter
     * both depend on searchType.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        this.search = intent.getStringExtra("search")
        this.searchType = intent.getIntExtra("search_type", 0)
        this.frequency = intent.getIntExtra("frequency", 0)
        initDisplayByType()
        initListener()
        initAdapter()
        initPickerView()
    }

    /**
     * Set by initPickerView during init; the add-brand click calls show on it, so init must have
     * run before that click.
     */
    private lateinit var pickerView: OptionsPickerView<PickerItem>
    private fun initPickerView() {

        // Parallel lists: list_second[i] holds the children of list_first[i], which is how the
        // picker maps its two wheel indices.
        val list_first = ArrayList<PickerItem>()
        val list_second = ArrayList<List<PickerItem>>()

        val gson = Gson()
        val industryModel = gson.fromJson<JDIndustryModel>(JDDataManager.getInstance().getJson("industry.json", this), JDIndustryModel::class.java)
        val industryList: MutableList<JDIndustryModel.IndustryBean> = industryModel.industry

        for (bean in industryList) {
            val itemBeans = bean.children

            list_first.add(PickerItem(bean.industry_id, bean.industry_name))
            val list_second_child = java.util.ArrayList<PickerItem>()
            for (bean1 in itemBeans) {
                list_second_child.add(PickerItem(bean1.industry_id, bean1.industry_name))

            }
            list_second.add(list_second_child)
        }
        // options1 picks the parent and option2 the child. For example, 0 and 2 send
        // list_second[0][2].id as the industry id, with search as the brand name. Position -1
        // tells onMonitorSuccess there is no list row to refresh.
        pickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1: Int, option2, options3, _ ->
            mPresenter.addAndCancelMonitor(BrandListItem("", search!!, list_second[options1][option2].id.toString(), "", "", 0, ArrayList(), "", 0, 0), -1, 1)
        }).setTitleText("请选择行业").build()
        pickerView.setPicker(list_first, list_second)
    }

    private fun initAdapter() {
        rlv_brand.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rlv_brand.addItemDecoration(RecycleViewDevider(this,
                0, 12, Color.parseColor("#f0f0f0")))
        rlv_brand.adapter = brandAdapter
        brandAdapter.setOnItemClickListener(object : OnItemClickListener<BrandListItem> {
            override fun onItemClick(view: View, item: BrandListItem?, position: Int) {
                // Branches on the id of the child view that was tapped; taps anywhere else in the
                // row open the detail screen.
                when (view.id) {
                    R.id.iv_add_brand -> {
                        pickerView.show()
                    }
                    R.id.iv_brand -> {
                        ImageManager.previewImage(this@BrandSearchListActivity, item!!.yuantu)
                    }
                    R.id.tv_brand_monitor -> {
                        // When the user is not logged in, login(4) runs; onLogin then reloads the
                        // list for code 4.
                        CommonUtil.isLogin(this@BrandSearchListActivity, { login(4) }) {
                            // An is_monitor value of 1 means the brand is already monitored, so
                            // cancelling asks for confirmation first, while adding goes straight
                            // to the presenter.
                            if (item!!.is_monitor == 1) {
                                tipDialog.setData("是否取消监控?", "取消后将从监控列表中删除", item, position)
                                tipDialog.show()
                            } else {
                                mPresenter.addAndCancelMonitor(item, position)
                            }
                        }
                    }
                    else -> {
                        CommonUtil.isLogin(this@BrandSearchListActivity, { login(4) }) {
                            if (item != null) {
                                startActivity<BrandDetailActivity>("goods_name" to item.goods_name, "industry_id" to item.industry_id)
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Types 1 and any unknown value show the tappable search text. Types 2 and 3 show the term as
     * a filter label instead, and type 2 also hides the industry filter.
     */
    private fun initDisplayByType() {
        when (searchType) {
            1 -> {
                tv_search_content.text = search
                tv_search_content.visibility = View.VISIBLE
                tv_filter_content.visibility = View.INVISIBLE
            }
            2 -> {
                tv_filter_content.text = search
                tv_search_content.visibility = View.INVISIBLE
                tv_filter_content.visibility = View.VISIBLE
                layout_industry.visibility = View.GONE
            }
            3 -> {
                tv_filter_content.text = search
                tv_search_content.visibility = View.INVISIBLE
                tv_filter_content.visibility = View.VISIBLE
            }
            else -> {
                tv_search_content.text = search
                tv_search_content.visibility = View.VISIBLE
                tv_filter_content.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * On dismiss, each filter label goes back to its down arrow and keeps the highlight only if
     * its filter holds a value.
     */
    private fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        areaPopupWindow.setOnDismissListener {
            setOpenPopupWindow(tv_area, area, false)
        }
        timePopuWindow.setOnDismissListener {
            setOpenPopupWindow(tv_time, monitorTime, false)
        }
        industryPopuWindow.setOnDismissListener {
            setOpenPopupWindow(tv_industry, industryId, false)
        }
    }

    override fun initData() {
        getBrandList()
    }

    /**
     * Builds the request from the current page and every filter field, so callers must update
     * those fields before calling.
     */
    private fun getBrandList() {
        mPresenter.getSearchList(BrandListRequest(
                currentPage.toString(), PAGE_SIZE.toString(), search.toString(), industryId, area, monitorTime, order, searchType))
    }


    /**
     * For a first page of 12 items (fewer than 20), the refresh finishes and load-more is
     * disabled. A full page of 20 finishes normally and leaves load-more on. resetNoMoreData
     * clears any earlier no-more state first.
     */
    override fun onLoadData(data: BrandListModel) {
        if (data.list.size < PAGE_SIZE) {
            refreshLayout.resetNoMoreData()
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
        if(data.list.isNotEmpty()){
            SqlUserUtil.addLogin()
        }
        // Replaces the adapter contents, unlike onLoadMoreData, which appends.
        brandAdapter.setData(data.list, data.search)

    }

    /**
     * For example, a page of 7 items ends paging, while a page of 20 keeps load-more available.
     */
    override fun onLoadMoreData(data: BrandListModel) {
        if (data.list.size < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        brandAdapter.addData(data.list)
    }

    /**
     * Only a failed load-more rolls back the page. For example, if page 3 fails, currentPage goes
     * back to 2, and the next pull asks for page 3 again.
     */
    override fun onFailed(error: String) {
        myToast("" + error)
        if (refreshLayout.isLoading) {
            currentPage--
            refreshLayout.finishLoadMore(false)
        }
    }

    override fun isBindEventBus(): Boolean {
        return true
    }


    override fun onRefreshToken() {
        login(4)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_search_list
    }

    /**
     * A position of -1 comes from the industry picker path, so there is no row to refresh and only
     * the message is shown.
     */
    override fun onMonitorSuccess(position: Int, msg: String) {
        if (position == -1) {
            myToast(msg)
        } else {
            brandAdapter.notifyItem(position)
            myToast(msg)
        }
        // Every add or cancel, including picker ones, posts BaseEvent EVENT_MONITOR_LIST_REFRESH to other subscribers.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_MONITOR_LIST_REFRESH))

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        getBrandList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getBrandList()

    }

    /**
     * Every login this screen starts passes 4, so a successful login reloads the list with the
     * current page and filters.
     */
    override fun onLogin(code: Int) {
        if (code == 4) {
            getBrandList()
        }
    }

    /**
     * ButterKnife routes these view ids to this method.
     */
    @OnClick(R.id.iv_back, R.id.tv_search_content, R.id.tv_right, R.id.layout_area, R.id.layout_industry, R.id.layout_time)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_search_content->{

                // TO_SEARCH must match the request code handled in onActivityResult.
                startActivityForResult<BrandSearchActivity>(RequestCode.TO_SEARCH, "search_from" to "1", "frequency" to 1)
            }

            R.id.tv_right -> {
                // The order popup has no dismiss listener; its label color is set only when an
                // "order" event arrives.
                orderPopupWindow.showAsDropDown(layout_title)
            }
            R.id.layout_area -> {
                areaPopupWindow.showAsDropDown(view_line)
                setOpenPopupWindow(tv_area, area, true)
            }
            R.id.layout_industry -> {
                industryPopuWindow.showAsDropDown(view_line)
                setOpenPopupWindow(tv_industry, industryId, true)

            }

            R.id.layout_time -> {
                timePopuWindow.showAsDropDown(view_line)
                setOpenPopupWindow(tv_time, monitorTime, true)

            }
            else -> {

            }
        }
    }

    /**
     * The label is highlighted when its popup is open or its filter is non-empty, and the arrow
     * points up only while open. For example, area "" while closing gives grey with a down arrow.
     */
    private fun setOpenPopupWindow(view: TextView, key: String, is_open: Boolean) {
        view.setTextColor(Color.parseColor(if (is_open || key.length > 0) "#3990FA" else "#666666"))
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, myContext!!.resources.getDrawable(if (is_open) R.drawable.ic_brand_up else R.drawable.ic_brand_down), null)
    }


    /**
     * Only a successful return from the search screen is handled; other request codes and
     * cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.TO_SEARCH -> {

                    // Becomes null if the result carries no "search" extra.
                    search = data?.extras?.getString("search")

                    tv_search_content.text=search
                    frequency = 1
                    // A new term starts again from the first page.
                    currentPage = 1
                    getBrandList()

                }
            }
        }
    }

    /**
     * Only "confirm" acts; it forwards the stored item and position to the presenter, and "cancel"
     * just lets the dialog close.
     */
    override fun onDialogClick(type: String, data: BrandListItem?, position: Int) {
        if (type == "confirm") {
            mPresenter.addAndCancelMonitor(data, position)
        } else if (type == "cancel") {

        }
    }


    /**
     * Receives events because isBindEventBus returns true.
     */
    @Subscribe
    fun onBrandFilterEvent(event: BrandFilterEvent) {
        when (event.key) {
            "area" -> {
                // "0" means all areas, which is sent as an empty filter.
                if (event.value == "0") {
                    area = ""
                } else {
                    area = event.value
                }
                currentPage = 1
                tv_area.text = event.content
                tv_area.textColor = Color.parseColor("#3990FA")
                getBrandList()
            }
            "time" -> {
                // The time value is stored as given, with no "0" mapping like area has.
                monitorTime = event.value
                currentPage = 1
                tv_time.text = event.content
                tv_time.textColor = Color.parseColor("#3990FA")
                getBrandList()

            }
            "order" -> {
                // Order "0" shows the label in grey, and any other value shows it in blue.
                tv_right.textColor = if (event.value == "0") Color.parseColor("#707070") else Color.parseColor("#3990FA")
                order = event.value
                currentPage = 1
                getBrandList()
            }
            "industry" -> {
                // value is "parentId,childId"; "0" stands for no selection
                val numbers =event.value.split(",")
                // For example, "12,0" gives "12", "12,34" gives "12,34", and "0,5" gives "". A
                // non-zero parent must be followed by a comma, or numbers[1] is out of range.
                if(numbers[0]=="0"){
                    industryId=""
                }else{
                    industryId= numbers[0]
                    if(numbers[1]!="0"){
                        industryId+= ","+numbers[1]
                    }
                }
                currentPage = 1
                tv_industry.text = event.content
                tv_industry.textColor = Color.parseColor("#3990FA")
                getBrandList()
            }
            "refresh"->{
                // Reloads with the current page and filters, without resetting currentPage.
                getBrandList()
            }
            else -> {

            }
        }
    }


}
