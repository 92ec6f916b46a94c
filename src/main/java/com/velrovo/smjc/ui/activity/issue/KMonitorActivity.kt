/*
 * Shows one form in three modes chosen by the "type" extra: bind to an existing supervising
 * organization, create one, or update one. initData sets the mode through setDisplayMode. It then
 * either loads the store through the presenter, whose onSuccess fills storeInfo and the fields,
 * or, in create mode, ties the name field to a keyword search whose result list supplies name and
 * address. tv_action reads the fields back into storeInfo and hands it to the presenter as an add,
 * apply or update request, and the success callbacks post EVENT_COMPANY_ACTION and close screens.
 * The send-code button is enabled by the manager name and phone fields and held by a 60-second
 * countdown after a code is sent.
 */
package com.velrovo.smjc.ui.activity.issue

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged

import com.blankj.utilcode.util.RegexUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KMonitorAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.LocationListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.KCompanyInfoModel
import com.velrovo.smjc.model.response.KMonitorModel
import com.velrovo.smjc.model.response.KmonitorList
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.presenter.issue.KMonitorBindPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.KeyInputManager
import com.velrovo.smjc.util.LocationManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.issue.KMonitorBindView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_kmonitor_bind.*
import kotlinx.android.synthetic.main.activity_kmonitor_bind.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Serves as its own KMonitorBindView and as the listener for dialog choices; the CheckResult lint
 * warning is suppressed for subscribe calls whose Disposable is not stored.
 */
@SuppressLint("CheckResult")
class KMonitorActivity : BaseActivity<KMonitorBindView, KMonitorBindPresenter>(), ToolBarManager, KMonitorBindView, OnDialogClickListener<Any> {
    /**
     * Created in init by RxPermissionsDialog; the phone call handler and location() both pass it
     * with a non-null assertion, so it must exist before either runs.
     */
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Store id from the "store_id" extra, 0 if absent; used to load the store in bind and update
     * modes.
     */
    private var storeId = 0
    /**
     * Request body filled in by the action button; set by onSuccess from the loaded store, or to a
     * fresh StoreInfo in create mode, and unset until one of these happens.
     */
    private lateinit var storeInfo: StoreInfo
    /**
     * Both values come only from onSuccess here and are copied into store_logo and image_1 on
     * every add and update request.
     */
    private var logoUrl = ""
    private var licenseUrl = ""
    /**
     * Name of the most recent search result picked.
     */
    var hands: String = ""
    /**
     * True once a search result has been picked; create mode refuses to submit while it is false,
     * and shrinking the name below the picked length resets it.
     */
    var handtext: Boolean = false
    /**
     * Length of the picked name; e.g. picking a 6-character name and then deleting one character
     * gives 5 < 6, so the list reappears and handtext becomes false.
     */
    var choseNum = 0

    /**
     * Adapter for the search results; its data and item click listener are replaced after each
     * successful search.
     */
    private lateinit var companyAdapter: BaseAdapter<KmonitorList>

    /**
     * Cancel clears the typed name; confirm switches this screen into bind mode and loads the
     * store whose id came with the click, converted through its string form, so toInt throws
     * unless it prints as an integer.
     */
    override fun onDialogClick(type: String, store_id: Any?, position: Int) {
        when (type) {
            "cancel" -> {
                edt_company_name.text = Editable.Factory.getInstance().newEditable("")

            }
            "confirm" -> {

                // type is set as well as the display, so the action button later validates and
                // submits a bind request.
                this.type = TYPE_BIND
                setDisplayMode(TYPE_BIND)
                mPresenter.getCompanyInfo(store_id.toString().toInt())
            }
        }
    }


    /**
     * tvLocation lives in the companion, so it is shared by all instances and keeps its value from
     * one screen to the next.
     */
    companion object {
        /**
         * 0：绑定监管机构
         * 1：创建监管机构
         * 2：修改监管机构
         */
        const val TYPE_BIND = 0
        const val TYPE_ADD = 1
        const val TYPE_UPDATE = 2
        /**
         * Region name passed as region_name to every keyword search; empty until location() finds
         * one.
         */
        var tvLocation = ""

    }



    /**
     * Looked up on first access, so the layout must already be set when the toolbar helpers or
     * setDisplayMode read it.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun backClick(view: View) {
        finish()
    }

    /**
     * Sets up the bar, the clickable agreement link in tv_tip, the permission tip dialog and the
     * call action on tv_monitor_code.
     */
    override fun init() {
        initImmersionBar(R.color.white)
        initCompanyBindToolBar()

        // Makes the bracketed agreement title inside tv_tip clickable, opening its page in
        // WebViewActivity.
        TextColorUtil.matcherBaseKeyWord("《开通协议》", tv_tip) {
            startActivity<WebViewActivity>("url" to "https://api.service.example/h5/139.html")
        }

        RxPermissionsDialog()
        tv_monitor_code.setOnClickListener { CommonUtil.callPhone(this, "4000000000", tipDialog!!) }
    }

    /**
     * Each call replaces tipDialog with a new dialog and applies UIUtils dialog parameters to it.
     */
    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)
    }

    /**
     * Missing extras default to 0, which means TYPE_BIND with storeId 0. The mode is applied
     * before the list and search are wired, and create mode never loads a store.
     */
    override fun initData() {

        type = intent.getIntExtra("type", 0)
        storeId = intent.getIntExtra("store_id", 0)
        setDisplayMode(type)

        rlv_list.layoutManager = LinearLayoutManager(mContext)
        companyAdapter = KMonitorAdapter(mContext!!)
        rlv_list.adapter = companyAdapter

        // Started before any search can fire, so tvLocation may be ready; searches still run with
        // an empty region if it is not.
        location()

        if (type == TYPE_BIND || type == TYPE_UPDATE) {
            mPresenter.getCompanyInfo(storeId)
        } else {
            // Create mode starts from an empty request that the action button fills in.
            storeInfo = StoreInfo()
            // Any touch shows the list, searches with the current text even when empty, and opens
            // the keyboard; returning true consumes the event, so the field's own touch handling
            // does not run.
            edt_company_name.setOnTouchListener { v, event ->
                Log.e("输入" + edt_company_name.text + tvLocation)
                rlv_list.visibility = View.VISIBLE
                searchByKeyWord(edt_company_name.text.toString(), tvLocation)
                KeyInputManager.showInput(mContext!!, edt_company_name)
                true

            }
            // skip(1, SECONDS) drops events from the first second after subscribing, including the
            // initial event RxBinding emits on subscribe; empty text never searches.
            RxTextView.afterTextChangeEvents(edt_company_name)
                    .skip(1, TimeUnit.SECONDS)
                    .dispatchDefault()
                    .subscribe {

                        // Before the first pick choseNum is 0, so this branch cannot fire until
                        // something has been picked.
                        if (it.view().text.length < choseNum) {
                            rlv_list.visibility = View.VISIBLE
                            handtext = false
                        }
                        if (it.view().text.isNotEmpty()) {
                            Log.e("${it.view().text}----$tvLocation")
                            searchByKeyWord(it.view().text.toString(), tvLocation)
                        }
                    }
        }



    }
    /**
     * Queries HttpUtils.storeGetorg with the name and region and shows the returned list; an error
     * only shows a toast and leaves the current list in place.
     */
    private fun searchByKeyWord(store_name: String, region_name: String) {
        HttpUtils.storeGetorg(store_name, region_name, object : ResponseListener<KMonitorModel> {
            override fun onSuccess(data: KMonitorModel, msg: String) {


                companyAdapter.setData(data.list)
                // Picking an item fills name and address, marks the pick, and hides the keyboard
                // and the list.
                companyAdapter.setOnItemClickListener(object:OnItemClickListener<KmonitorList?>{
                    override fun onItemClick(
                            view: View,
                            item: KmonitorList?,
                            position: Int)
                    {

                        // handtext and choseNum are updated before the text is replaced, because
                        // that programmatic change also reaches the text-change stream, which
                        // compares the new length against choseNum.
                        handtext = true
                        hands = item!!.name
                        choseNum =  item.name.length

                        edt_company_name.text = Editable.Factory.getInstance().newEditable(item.name)
                        edt_company_name.setSelection(item.name.length,item.name.length) //将光标移至文字末尾

                        // Builds "province-region-area" and drops trailing parts that are null or
                        // empty; e.g. an empty area gives "province-region". The action button
                        // later splits this same format on "-".
                        val companyaddress = when {
                            item.region_name.isNullOrEmpty() -> item.province_name
                            item.area.isNullOrEmpty() -> item.province_name + "-" + item.region_name
                            else -> item.province_name + "-" + item.region_name + "-" + item.area
                        }
                        edt_company_address.text = Editable.Factory.getInstance().newEditable(companyaddress)
                        KeyInputManager.hideInput(mContext!!, window)
                        rlv_list.visibility = View.GONE

                    }
                })
                companyAdapter.notifyDataSetChanged()
            }

            // Token refresh is ignored for this search.
            override fun onTokenRefresh() {}
            override fun onError(error: String) {
                myToast(error)
            }
        })
    }


    /**
     * Current mode: set from the intent in initData and switched to TYPE_BIND by the confirm
     * choice; it picks the branch the action button runs.
     */
    private var type = 0
    /**
     * Bind mode disables the company fields because they come from the loaded store. Create shows
     * the tip and hides the manager section, and update disables only the name and relabels the
     * manager section as a transfer. A value outside the three modes changes nothing.
     */
    private fun setDisplayMode(type: Int) {

        when (type) {
            TYPE_BIND -> {
                //绑定监管机构
                toolBar.tv_title.text = "申请管理权限"
                layout_tip.visibility = View.GONE
                tv_company_name.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_xin, null), null, null, null)
                tv_action.text = "申请管理权限"

                edt_company_name.isEnabled = false
                edt_company_address.isEnabled = false
                edt_link_name.isEnabled = false
                edt_link_phone.isEnabled = false
                edt_company_name.isEnabled = false

                layout_manager.visibility = View.VISIBLE
                tv_manager_name.text = "机构管理人"
            }
            TYPE_ADD -> {
                //新增监管机构
                toolBar.tv_title.text = "创建监管机构"
                layout_tip.visibility = View.VISIBLE
                tv_company_name.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_xin, null), null, resources.getDrawable(R.drawable.ic_question, null), null)
                tv_action.text = "完成"
                layout_manager.visibility = View.GONE
            }
            TYPE_UPDATE -> {
                //修改监管机构
                toolBar.tv_title.text = "修改监管机构"
                layout_tip.visibility = View.GONE
                tv_company_name.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_xin, null), null, resources.getDrawable(R.drawable.ic_question, null), null)
                edt_company_name.isEnabled = false
                tv_action.text = "完成"
                // Builds the transfer label with its bracketed warning part highlighted through
                // TextColorUtil.
                tv_manager_name.text = TextColorUtil.matcherSearchText(Color.parseColor("#FF5339"), "移交机构管理权限（移交后你将不能管理该机构）", "（移交后你将不能管理该机构）", 0.8f)

                layout_manager.visibility = View.VISIBLE
                edt_manager_phone.hint = "请输入移交手机号"
                edt_manager_name.hint = "请输入移交姓名"
            }
        }
    }

    /**
     * Saved by onSuccess; regionName is empty when the loaded store has no region.
     */
    var addressDetail = ""
    var regionName = ""

    /**
     * Butter Knife handler for the question icon, the main action and the send-code button.
     */
    @OnClick(R.id.iv_question, R.id.tv_action, R.id.tv_getCode)
    fun onClick(view: View) {

        when (view.id) {
            R.id.iv_question -> {
                startActivity<WebViewActivity>("url" to "https://api.service.example/h5/142.html")
            }
            R.id.tv_getCode -> {

                // A code is requested only for a phone that passes the simple mobile check; the
                // countdown starts in onCodeSuccess, not here.
                if (RegexUtils.isMobileSimple(edt_manager_phone.text!!)) {
                    mPresenter.sendCode(edt_manager_phone.text.toString())
                } else {
                    myToast("请填写正确的号码")
                }


            }
            R.id.tv_action -> {

                // A tap within 500 ms of the last accepted tap is ignored; e.g. taps at 0 ms and
                // 300 ms send once, and a third tap at 600 ms sends again, since only accepted
                // taps update lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return
                }
                lastClickTime = System.currentTimeMillis()
                when (type) {
                    TYPE_ADD -> {

                        // Create requires a name, a name picked from the search list, an address
                        // and a value in edt_tv_monitor_code.
                        if (edt_company_name.text!!.isEmpty() || !handtext || edt_company_address.text!!.isEmpty() || edt_tv_monitor_code.text!!.isEmpty()) {
                            myToast("请完善监管机构信息")
                            return
                        }

                        storeInfo.store_name = edt_company_name.text.toString()
                        // A non-empty "wfenter_code" extra wins over the typed code; the string
                        // template turns a missing extra into "null", so both the empty case and
                        // "null" fall back to the field.
                        if ("${intent.getStringExtra("wfenter_code")}".isEmpty() || intent.getStringExtra("wfenter_code").equals("null")) {
                            storeInfo.wfenter_code = edt_tv_monitor_code.text.toString()
                        } else {
                            storeInfo.wfenter_code = "${intent.getStringExtra("wfenter_code")}"
                        }


                        storeInfo.email = edt_link_email.text.toString()
                        storeInfo.credit_code = ""
                        // e.g. "A-B-C" sets province, region and area, "A-B" sets province and
                        // region and leaves area as it was, and parts after the third are ignored.
                        val split = edt_company_address.text.toString().split("-")
                        for (value in split.indices) {
                            when (value) {
                                0 -> {
                                    storeInfo.province_name = split[value]
                                }
                                1 -> {
                                    storeInfo.region_name = split[value]
                                }
                                2 -> {
                                    storeInfo.area = split[value]
                                }
                            }
                        }
                        storeInfo.address = edt_detail.text.toString()
                        storeInfo.owner_name = edt_link_name.text.toString()
                        storeInfo.tel = edt_link_phone.text.toString()
                        storeInfo.store_logo = logoUrl
                        storeInfo.image_1 = licenseUrl

                        mPresenter.addKZCompany(storeInfo)
                    }
                    // Bind keeps every field loaded by onSuccess and only adds the code, manager
                    // name, phone and verification code, so storeInfo must already be loaded here.
                    TYPE_BIND -> {
                        if (edt_company_name.text!!.isEmpty()) {
                            myToast("请完善监管机构信息")
                            return
                        }
                        if (edt_tv_monitor_code.text.isNullOrEmpty()) {
                            myToast("请输入激活码")
                            return
                        }
                        if (edt_manager_code.text.isNullOrEmpty()) {
                            myToast("请输入验证码")
                            return
                        }
                        storeInfo.wfenter_code = edt_tv_monitor_code.text.toString()
                        storeInfo.user_name = edt_manager_name.text.toString()
                        storeInfo.phone_mob = edt_manager_phone.text.toString()
                        // The verification code is sent as an Int parsed from the field.
                        storeInfo.captcha = edt_manager_code.text.toString().toInt()
                        mPresenter.applyCompanyAuthority(storeInfo)
                    }
                    // Update needs a name, an address and a code; the verification code is
                    // required only when a transfer is started, that is, when the phone passes the
                    // mobile check or a manager name is typed.
                    TYPE_UPDATE -> {
                        if (edt_company_name.text!!.isEmpty()) {
                            myToast("请完善监管机构信息")
                            return
                        } else if (edt_company_address.text!!.isEmpty()) {
                            myToast("请完善监管机构信息")
                            return
                        } else if (edt_tv_monitor_code.text!!.isEmpty()) {
                            myToast("请完善监管机构信息")
                            return
                        } else if ((RegexUtils.isMobileSimple(edt_manager_phone.text!!) || edt_manager_name.text!!.isNotEmpty()) && edt_manager_code.text!!.isEmpty()) {
                            myToast("验证码不能为空")
                            return
                        }

                        storeInfo.store_name = edt_company_name.text.toString()
                        storeInfo.email = edt_link_email.text.toString()

                        if ("${intent.getStringExtra("wfenter_code")}".isEmpty() || intent.getStringExtra("wfenter_code").equals("null")) {
                            storeInfo.wfenter_code = edt_tv_monitor_code.text.toString()
                        } else {
                            storeInfo.wfenter_code = "${intent.getStringExtra("wfenter_code")}"
                        }
                        Log.e("wfenter_code" + storeInfo.wfenter_code)
                        val split = edt_company_address.text.toString().split("-")
                        // Region and area are cleared first when the address has fewer parts, so
                        // editing a store to just "A" sends empty region and area instead of the
                        // old ones, and "A-B" clears only the area.
                        if (split.count() == 1) {
                            storeInfo.region_name = ""
                        }
                        if (split.count() < 3) {
                            storeInfo.area = ""
                        }
                        for (value in split.indices) {
                            when (value) {
                                0 -> {
                                    storeInfo.province_name = split[value]
                                }
                                1 -> {
                                    storeInfo.region_name = split[value]
                                }
                                2 -> {
                                    storeInfo.area = split[value]
                                }
                            }
                        }
                        storeInfo.address = edt_detail.text.toString()
                        storeInfo.owner_name = edt_link_name.text.toString()
                        storeInfo.tel = edt_link_phone.text.toString()
                        storeInfo.store_logo = logoUrl
                        storeInfo.image_1 = licenseUrl
                        storeInfo.user_name = edt_manager_name.text.toString()
                        storeInfo.phone_mob = edt_manager_phone.text.toString()
                        // An empty field sends 0, so an update without a transfer still carries a
                        // captcha value.
                        storeInfo.captcha = if (edt_manager_code.text!!.length <= 0) 0 else edt_manager_code.text.toString().toInt()
                        mPresenter.updateKZCompany(storeInfo)
                    }
                }
            }

        }
    }

    /**
     * The action button is enabled only while the agreement checkbox is ticked.
     */
    @OnCheckedChanged(R.id.checkbox)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        when (view.id) {
            R.id.checkbox -> {
                tv_action.isEnabled = isChecked
            }
        }
    }

    /**
     * Runs on each text change in either field; send-code is enabled only when the name is
     * non-empty and the phone passes the mobile check.
     */
    @OnTextChanged(R.id.edt_manager_name, R.id.edt_manager_phone)
    fun afterTextChanged(editable: Editable) {
        tv_getCode.isEnabled = (edt_manager_name.text!!.isNotEmpty() && RegexUtils.isMobileSimple(edt_manager_phone.text!!))

    }

    /**
     * Ticks 0, 1, 2 and so on every second, starting at once, for 60 seconds; each tick disables
     * the button and shows 60 minus the tick, e.g. tick 15 shows "45s". On completion or error the
     * label, color and enabled state are restored, and the Disposable is registered through
     * addDisposable.
     */
    private fun setCountDownTime() {
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { tv_getCode.isEnabled = false }
                .subscribe(
                        {
                            tv_getCode.text = "${60 - it}s"
                            tv_getCode.setTextColor(Color.parseColor("#999999"))
                        },
                        {

                            tv_getCode.text = "获取验证码"
                            tv_getCode.setTextColor(Color.parseColor("#ffffff"))
                            tv_getCode.isEnabled = true
                        },
                        {
                            tv_getCode.text = "获取验证码"
                            tv_getCode.setTextColor(Color.parseColor("#ffffff"))
                            tv_getCode.isEnabled = true

                        }
                ))
    }

    /**
     * The loaded store replaces storeInfo and fills each form field; the address is rebuilt in the
     * dash format that the action button splits again.
     */
    override fun onSuccess(data: KCompanyInfoModel) {
        val store = data.store
        storeInfo = store

        edt_company_name.text = Editable.Factory.getInstance().newEditable(store.store_name)
        // A null or empty code shows an empty field instead of the text of a null value.
        if (store.wfenter_code.isNullOrEmpty()) {
            edt_tv_monitor_code.text = Editable.Factory.getInstance().newEditable("")
        } else {
            edt_tv_monitor_code.text = Editable.Factory.getInstance().newEditable(store.wfenter_code.toString())
        }

        edt_link_email.text = Editable.Factory.getInstance().newEditable(store.email)

        addressDetail = store.address
        edt_detail.text = Editable.Factory.getInstance().newEditable(store.address)

        regionName = if (store.region_name.isNullOrEmpty()) {
            ""
        } else {
            store.region_name
        }
        val address = when {
            store.region_name.isNullOrEmpty() -> store.province_name
            store.area.isNullOrEmpty() -> store.province_name + "-" + store.region_name
            else -> store.province_name + "-" + store.region_name + "-" + store.area
        }
        edt_company_address.text = Editable.Factory.getInstance().newEditable(address)
        edt_link_name.text = Editable.Factory.getInstance().newEditable(store.owner_name)
        edt_link_phone.text = Editable.Factory.getInstance().newEditable(store.tel)
        logoUrl = store.store_logo
        licenseUrl = store.image_1
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * Creating a company also closes KCompanySearchActivity and any other KMonitorActivity
     * instances, after posting event EVENT_COMPANY_ACTION so listeners can refresh.
     */
    override fun onCreateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_COMPANY_ACTION))
        AppManager.getInstance().finishActivity(KCompanySearchActivity::class.java)
        AppManager.getInstance().finishActivity(KMonitorActivity::class.java)
        finish()
    }

    /**
     * Update posts the refresh event and closes only this screen, leaving the search screen open.
     */
    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_COMPANY_ACTION))
        finish()
    }

    /**
     * Same event and closing as creation, but no toast is shown.
     */
    override fun onCommitSuccess(msg: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_COMPANY_ACTION))
        AppManager.getInstance().finishActivity(KCompanySearchActivity::class.java)
        AppManager.getInstance().finishActivity(KMonitorActivity::class.java)
        finish()
    }

    /**
     * Time of the last accepted action tap; starting at 0 lets the first tap through.
     */
    private var lastClickTime: Long = 0

    override fun createPresenter(): KMonitorBindPresenter {
        return KMonitorBindPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kmonitor_bind
    }

    /**
     * file_name becomes dir/yyyy-MM-dd/<random UUID><suffix>; e.g. dir "logo" and "a.png" gives
     * "logo/<today>/<uuid>.png". file_type is read from the path ending, ignoring case.
     */
    fun photoMake(dir: String, file_path: String): FileUploadRequest {
        val filePath = CommonUtil.getFilePath(this, file_path)
        val split = File(filePath).name.split(".")
        var suffix = ".jpg"
        // A name without a dot yields one part and keeps ".jpg"; for "x.tar.gz" only ".gz" is
        // taken.
        if (split.size > 1) {
            suffix = "." + split[split.size - 1]
        }
        return FileUploadRequest().apply {
            file_name = dir +
                    File.separator +
                    TimeFormatUtil.timeFormat("yyyy-MM-dd", System.currentTimeMillis()) +
                    File.separator + UUID.randomUUID() + suffix
            // When the path contains "raw", each "/raw/" in it is removed.
            this.file_path = if (filePath.contains("raw")) {
                filePath.replace("/raw/", "")
            } else {
                filePath
            }

            //0上传文件，1：上传图片 2：上传视频 3：上传音频
            file_type = when {
                filePath.endsWith(".jpg", true) || filePath.endsWith(".jpeg", true) || filePath.endsWith(".png", true) -> {
                    1
                }
                filePath.endsWith(".mp4", true)                                                                        -> {
                    2
                }
                filePath.endsWith(".mp3", true)                                                                        -> {
                    3
                }
                else                                                                                                   -> {
                    0
                }
            }
        }
    }

    /**
     * Uses the region already held in MyApplication if there is one. Otherwise the listener is
     * registered before locating starts, and locating begins only when the fine-location check
     * reports code 0. A failed lookup leaves tvLocation unchanged.
     */
    fun location() {
        if (MyApplication.locationInfo?.region_name.isNullOrEmpty()) {
            LocationManager.getInstance(this).setLocationListener(object : LocationListener {
                override fun locationSuccess(data: LocationInfo) {
                    MyApplication.locationInfo = data
                    tvLocation = data.region_name
                    Log.e("tv_location" + tvLocation)
                }

                override fun locationFailed(error: String) {
                }
            })
            XXPermissionCheck.permissions(mContext!!, tipDialog!!, Manifest.permission.ACCESS_FINE_LOCATION) { code ->
                if (code == 0) {
                    LocationManager.getInstance(this).startLocation()
                }
            }
        } else {
            // Reached only when region_name is non-empty, so the template cannot produce "null"
            // here.
            tvLocation = "${MyApplication.locationInfo?.region_name}"

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BaseEvent) {
        // Only event HIDE_SOFT is handled here; it hides the soft keyboard.
        if (event.eventCode == BaseEvent.HIDE_SOFT) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * The countdown starts only after a successful send, so a failed request leaves the button
     * usable.
     */
    override fun onCodeSuccess(msg: String) {
        myToast(msg)
        setCountDownTime()
    }
}
