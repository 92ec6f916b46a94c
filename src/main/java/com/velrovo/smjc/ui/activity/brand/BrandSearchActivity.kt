/*
 * Runs the brand search screen: a presenter loads hot searches and the user's search history for
 * the current region, and the screen shows them as two tag flows. Typed keywords and tapped tags
 * go through the same login and membership gate before a search is run. If the caller passed
 * "search_from", the chosen keyword is returned with RESULT_OK; otherwise BrandSearchListActivity
 * is started, and the screen finishes in both cases. History tags can be deleted one by one while
 * the shared showClose flag is on, or cleared after a confirm dialog. Each deletion reloads the
 * data through getHotSearch.
 */
package com.velrovo.smjc.ui.activity.brand

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.HotSearchModel
import com.velrovo.smjc.presenter.brand.BrandSearchPresenter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.brand.BrandSearchView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.VipDialog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.activity_brand_search.*
import kotlinx.android.synthetic.main.layout_history_flow_item.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Implements BrandSearchView, so the presenter calls back into onSuccess, onDelSuccess and
 * onFailed, and receives tipsDiaolog clicks through onDialogClick.
 */
class BrandSearchActivity : BaseActivity<BrandSearchView, BrandSearchPresenter>(), BrandSearchView , OnDialogClickListener<String> {
    override val myContext: Context by lazy { this }
    /**
     * Keywords searched on this screen; as a HashSet, repeated keywords are stored once, and the
     * whole set is written to ACache under "near_search".
     */
    private val nearSet = HashSet<String>()
    /**
     * Null or empty means results open in BrandSearchListActivity; any other value means the
     * keyword is sent back to the caller through setResult.
     */
    private var searchFrom: String? = null
    private val vipDialog: VipDialog by lazy { VipDialog(this) }
    /**
     * Passes this activity as its click listener, so its buttons arrive in onDialogClick.
     */
    private val tipsDiaolog: CommonTipsDialog<String> by lazy { CommonTipsDialog(this, this) }
    /**
     * Only the "confirm" type is handled; every other type is ignored.
     */
    override fun onDialogClick(type: String, data: String?, position: Int) {
        when (type) {
            "confirm" -> {
                // Hides the recent section at once, without waiting for onDelSuccess; onDelSuccess
                // reloads the data later.
                mPresenter.getDelSearch("")
                setNearVisible(false)
            }
        }
    }

    override fun onLogin(code: Int) {
    }

    override fun createPresenter(): BrandSearchPresenter {
        return BrandSearchPresenter()
    }
    @SuppressLint("CheckResult")
    override fun init() {
        // The extras bundle can be null when the screen is opened without extras, and then
        // searchFrom stays null.
        var bundle=intent.extras
        bundle?.let {
            searchFrom=it.getString("search_from")
        }
        initImmersionBar(R.color.white)
        initListener()
        initLocation()
    }

    private lateinit var tipDialog: PermissionTipDialog
    private fun initLocation(){
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog, 0.8)
        // The one-shot listener is registered before the permission request so the first fix is
        // caught. A fix replaces MyApplication.locationInfo and posts event EVENT_LOCATION.
        LocationManager.getInstance(mContext!!).setLocationListenerOnce(object : LocationListener {
            override fun locationSuccess(data: LocationInfo) {
                MyApplication.locationInfo = data
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_LOCATION))
            }
            override fun locationFailed(error: String) {
                Log.e("定位失败")
            }
        })
        // Location starts only when the permission callback reports 0; the listener registered
        // above then receives the fix.
        XXPermissionCheck.permissions(mContext!!, tipDialog, "android.permission.ACCESS_FINE_LOCATION") {
            if (it == 0) LocationManager.getInstance(this).startLocation()
        }
    }



    @SuppressLint("CheckResult")
    private fun initListener() {
        // The subscription is handed to addDisposable, and each editor action on edt_search
        // triggers a search attempt.
        addDisposable(
            RxTextView.editorActions(edt_search)
                .subscribe{
                    val searchVa: CharSequence? =edt_search.text

                    // A null or empty field stops with a toast and no query is made.
                    if (searchVa.isNullOrEmpty()){
                        myToast("搜索内容不能为空")
                    }else{
                        // The stored user is read before the login check and then force-unwrapped,
                        // so a user row must exist. Inside the first lambda, search runs only if
                        // searchLogin passes, else login(27). Inside the second, a vip value of 1
                        // is also enough, else the VIP dialog opens.
                        val user = SQLite.select().from(AppBaseUser::class.java).querySingle()
                        //判断是否已登录 未登录登录，
                            CommonUtil.isLogin(mContext!!, {
                                //是否是会员
                                if (SqlUserUtil.searchLogin(user!!)){
                                    search()
                                }else{
                                    login(27)
                                }
                            }){
                                //普通用户已经免费查询过
                                if(SqlUserUtil.searchLogin(user!!)||user.vip==1){
                                    search()
                                }else{
                                    vipDialog.setImg(0)
                                    vipDialog.show()
                                }

                            }

                    }
                })
        //热门搜索点击
        findViewById<TagFlowLayout>(R.id.flow_recommend).setOnTagClickListener{ view: View, i: Int, flowLayout: FlowLayout? ->
            EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_INFO))
            // The tapped hot tag is recorded and persisted before the gate is checked, so it stays
            // in the set even if the search is then blocked.
            nearSet.add(hotAdapter.getItem(i))
            ACache.get(this).put("near_search", nearSet)
            val user = SQLite.select().from(AppBaseUser::class.java).querySingle()
            // There are four outcomes. With no cached "token", the search proceeds only when
            // searchLogin passes, else login(27). With a token, searchLogin or vip == 1 is enough,
            // else the VIP dialog opens. Proceeding opens the list, or returns the keyword when
            // searchFrom is set.
            if (searchFrom.isNullOrEmpty()) {
                //跳转到搜索列表
                //判断是否已登录 未登录登录，
                if (ACache.get(mContext!!).getAsString("token").isNullOrEmpty()) {
                    //是否是会员
                    if (SqlUserUtil.searchLogin(user!!)){
                        startActivity<BrandSearchListActivity>(
                            "search" to hotAdapter.getItem(i),
                            "search_type" to 1,"frequency" to 1
                        )
                        finish()
                    }else{
                        login(27)
                    }
                } else {
                    //普通用户已经免费查询过
                    if(SqlUserUtil.searchLogin(user!!)||user.vip==1){
                        startActivity<BrandSearchListActivity>(
                            "search" to hotAdapter.getItem(i),
                            "search_type" to 1,"frequency" to 1
                        )
                        finish()
                    }else{
                        vipDialog.setImg(0)
                        vipDialog.show()
                    }

                }

            } else {//返回要搜索的关键词
                //判断是否已登录 未登录登录，
                if (ACache.get(mContext!!).getAsString("token").isNullOrEmpty()) {
                    //是否是会员
                    if (SqlUserUtil.searchLogin(user!!)){
                        val intent = Intent()
                        intent.putExtra("search",hotAdapter.getItem(i))
                        setResult(RESULT_OK, intent)
                        finish()
                    }else{
                        login(27)
                    }
                } else {
                    //普通用户已经免费查询过
                    if(SqlUserUtil.searchLogin(user!!)||user.vip==1){
                        val intent = Intent()
                        intent.putExtra("search",hotAdapter.getItem(i))
                        setResult(RESULT_OK, intent)
                        finish()
                    }else{
                        vipDialog.setImg(0)
                        vipDialog.show()
                    }

                }

            }
            true }
    }

    /**
     * Runs only after the gate in initListener. Opening the list and returning a result both end
     * with finish(), so the screen never stays open after a search.
     */
    fun search(){
        nearSet.add(edt_search.text.toString())
        ACache.get(this).put("near_search", nearSet)
        if (searchFrom.isNullOrEmpty())
            //跳转到搜索列表
            startActivity<BrandSearchListActivity>("search" to edt_search.text.toString(),"search_type" to 1,
                "frequency" to 1)
        else {//返回要搜索的关键词
            val intent = Intent()
            intent.putExtra("search",edt_search.text.toString())
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun initData() {
        // MyApplication.locationInfo may still be null here, since the location fix arrives
        // asynchronously; in that case a fixed default region name is sent.
        mPresenter.getHotSearch( MyApplication.locationInfo?.region_name ?: "成都市")
    }
    private lateinit var hotAdapter: TagAdapter<String>
    private lateinit var nearAdapter: TagAdapter<String>
    /**
     * Runs after every load, including the reloads triggered by deletions. It rebuilds the
     * hot-search adapter, decides whether history is shown, and replaces the expand listener so it
     * captures the latest data.
     */
    override fun onSuccess(data: HotSearchModel) {
        //展示热门搜索
        hotAdapter = object : TagAdapter<String>(data.list) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view: View =
                    LayoutInflater.from(parent?.context).inflate(R.layout.layout_flow_item, parent, false)
                view.tv_content.text = t
                return view
            }
        }
        findViewById<TagFlowLayout>(R.id.flow_recommend).setAdapter(hotAdapter)
        //展示最近搜索
        if (!data.history_list.isNullOrEmpty()) {
            setNearVisible(true)

        } else {
            setNearVisible(false)
        }

        // Toggles nearExpanded, flips the label and the arrow rotation, and redraws the history
        // from this load's data.
        moreIndustry.setOnClickListener {
           if(nearExpanded){
                nearExpanded=false
                more2.text="查看更多"
                more2img.rotation=0f
                flowNear(data,false)
            }else{
                nearExpanded=true
                more2.text="收起"
                more2img.rotation=180f
                flowNear(data,true)
            }
        }
        // nearExpanded outlives reloads, so when a deletion triggers getHotSearch again the recent
        // list keeps its expanded or collapsed state.
        flowNear(data,nearExpanded)
        hideLoadingDialog()
    }
    var nearExpanded=false
    /**
     * Rebuilds the history adapter and re-registers its click listener on every call.
     */
    fun flowNear(data: HotSearchModel,expanded: Boolean){
        var list: List<String> = listOf()
        // Only a list longer than 10 is trimmed and shows the more control. For example, 15
        // entries collapsed show items 0 to 9 and expanded show all 15, while 8 entries always
        // show all 8 with the control hidden.
        if (data.history_list.size>10){
            list = if (expanded){
                data.history_list
            }else{
                data.history_list.subList(0,10)
            }
            moreIndustry.visibility=View.VISIBLE
        }else{
            list = data.history_list
            moreIndustry.visibility=View.GONE
        }

        nearAdapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view: View =
                    LayoutInflater.from(parent?.context).inflate(R.layout.layout_history_flow_item, parent, false)
                view.tv_content.text = t
                // showClose is read when each tag view is built, so a change to it appears only
                // after the adapter redraws.
                if (showClose){
                    view.closeItem.visibility=View.VISIBLE
                }else{
                    view.closeItem.visibility=View.GONE
                }
                return view
            }
        }
        findViewById<TagFlowLayout>(R.id.flow_near).setAdapter(nearAdapter)
        // Calling notifyDataChanged right after setAdapter makes the flow lay out the new list.
        nearAdapter.notifyDataChanged()
        //最近搜索
        findViewById<TagFlowLayout>(R.id.flow_near).setOnTagClickListener{ view: View, i: Int, flowLayout: FlowLayout? ->
            if (showClose){
                // Delete mode sends the tapped tag's text to the presenter; the loading dialog is
                // closed by hideLoadingDialog in onSuccess after the reload.
                showLoadingDialog("正在删除")
                Log.e("删除内容" + view.tv_content.text)
                mPresenter.getDelSearch(view.tv_content.text.toString())
            }else{
                // Outside delete mode, a tapped history tag follows the same four-way gate as a
                // hot tag. Unlike the hot-tag path, the set is not written to ACache here.
                EventBus.getDefault().post(BaseEvent(BaseEvent.HOME_INFO))
        nearSet.add(nearAdapter.getItem(i))
                val user = SQLite.select().from(AppBaseUser::class.java).querySingle()
        if (searchFrom.isNullOrEmpty()) {
            //跳转到搜索列表
            //判断是否已登录 未登录登录，
            if (ACache.get(mContext!!).getAsString("token").isNullOrEmpty()) {
                //是否是会员
                if (SqlUserUtil.searchLogin(user!!)){
                    startActivity<BrandSearchListActivity>(
                        "search" to nearAdapter.getItem(i),
                        "search_type" to 1, "frequency" to 1
                    )
                    finish()
                }else{
                    login(27)
                }
            } else {
                //普通用户已经免费查询过
                if(SqlUserUtil.searchLogin(user!!)||user.vip==1){
                    startActivity<BrandSearchListActivity>(
                        "search" to nearAdapter.getItem(i),
                        "search_type" to 1, "frequency" to 1
                    )
                    finish()
                }else{
                    vipDialog.setImg(0)
                    vipDialog.show()
                }

            }

        }
        else {//返回要搜索的关键词
           //判断是否已登录 未登录登录，
            if (ACache.get(mContext!!).getAsString("token").isNullOrEmpty()) {
                //是否是会员
                if (SqlUserUtil.searchLogin(user!!)){
                    val intent =Intent()
                    intent.putExtra("search",nearAdapter.getItem(i))
                    setResult(RESULT_OK, intent)
                    finish()
                }else{
                    login(27)
                }
            } else {
                //普通用户已经免费查询过
                if(SqlUserUtil.searchLogin(user!!)||user.vip==1){
                    val intent =Intent()
                    intent.putExtra("search",nearAdapter.getItem(i))
                    setResult(RESULT_OK, intent)
                    finish()
                }else{
                    vipDialog.setImg(0)
                    vipDialog.show()
                }

            }

        }
        }
         true
        }
    }

    /**
     * Leaves delete mode and restores the clear button, then reloads so both flows show the
     * remaining history.
     */
    override fun onDelSuccess(data: HotSearchModel) {
        showClose=false
        mPresenter.getHotSearch( MyApplication.locationInfo?.region_name ?: "成都市")
        tv_clear.visibility = View.VISIBLE
        ll_close.visibility = View.GONE
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    @OnClick(
        R.id.iv_close,
        R.id.tv_close,
        R.id.all_close,
        R.id.over
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> finish()
            R.id.tv_close -> {
                tv_clear.visibility = View.GONE
                ll_close.visibility = View.VISIBLE
                    showClose=true
                // Forces getView to run again so each tag's closeItem matches the new showClose
                // value.
                nearAdapter.notifyDataChanged()
            }
        R.id.all_close -> {
            // The confirm button reaches onDialogClick as "confirm", which performs the clear.
            tipsDiaolog.setData("确定清空最近搜索？", "", "", -1)
            tipsDiaolog.show()
        }
            R.id.over -> {
                tv_clear.visibility = View.VISIBLE
                ll_close.visibility = View.GONE
                showClose=false
                nearAdapter.notifyDataChanged()
            }
        }
    }

    /**
     * Shared between onClick, the history getView and the history tag listener; it is reset to
     * false in onDelSuccess and by the over button.
     */
    var showClose=false

    /**
     * 是否展示最近搜索
     */
    private fun setNearVisible(isVis: Boolean) {
        // The header and the flow are toggled together so an empty history leaves no stray title.
        layout_near.visibility = if (isVis) View.VISIBLE else View.GONE
        flow_near.visibility = if (isVis) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_search
    }
}
