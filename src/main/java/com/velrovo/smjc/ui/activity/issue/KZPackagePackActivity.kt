/*
 * Runs a form screen that packs, creates or edits an advertising task package, with the intent
 * extra "type" choosing the mode. initData asks the presenter for either the package list or one
 * package's details. The presenter answers through onPackageList, onPackageInfo, the success
 * callbacks and onFailed. Three pickers write each choice straight into the view they were shown
 * on, and custom entries are edited in KZPackCustomActivity, then merged into the adapter list by
 * onActivityResult. On confirm the fields are copied into a PackageInfo and sent to the presenter;
 * on success an EventBus event is posted and the screen finishes.
 */
package com.velrovo.smjc.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import chihane.jdaddressselector.JDDataManager
import chihane.jdaddressselector.model.JDIndustryModel

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZPackCustomAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.response.CustomItem
import com.velrovo.smjc.model.response.KManagerInfoModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.PackageInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.presenter.issue.KZPackagePackPresenter
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZPackagePackView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.google.gson.Gson

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_kzpackage_pack.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Acts as both the presenter's view and the listener of its own tips dialog, so onFailed and
 * onDialogClick form one loop.
 */
class KZPackagePackActivity : BaseActivity<KZPackagePackView, KZPackagePackPresenter>(),ToolBarManager, KZPackagePackView, OnDialogClickListener<Int> {
    override fun createPresenter(): KZPackagePackPresenter =KZPackagePackPresenter()
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    private lateinit var industryPickerView: OptionsPickerView<PickerItem>
    private lateinit var packagePickerView: OptionsPickerView<PickerItem>
    private lateinit var timePickerView: TimePickerView

    /**
     * Child industry id from the industry picker or loaded package info; 0 when nothing is chosen,
     * and sent as is on confirm.
     */
    private var industryId:Int = 0
    /**
     * Package id sent on confirm; 0 for a new package, otherwise taken from the intent or from the
     * latest onPackageInfo.
     */
    private var pId:Int = 0
    /**
     * Mode read from the intent in initDisplay; initData, the confirm click and
     * onCreateEditSuccess all branch on it.
     */
    private var type:Int = 0

    /**
     * Filled only by onPackageList, so every reader first checks isInitialized.
     */
    private lateinit var packPickerItems:MutableList<PickerItem>

    private val customAdapter by lazy { KZPackCustomAdapter() }

    /**
     * Built lazily with this activity as its click listener, so its buttons come back to
     * onDialogClick.
     */
    private val deleteDialog: CommonTipsDialog<Int> by lazy { CommonTipsDialog<Int>(this, this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_kzpackage_pack
    }

    override fun init() {
        initImmersionBar()
        initPackageToolBar()
        initAdapter()
        initPickerView()
        initListener()
        initDisplay()
    }

    override fun backClick(view: View) {
        finish()
    }

    private fun initDisplay() {
        // A missing extra means 1. Type 0 matches no branch below, so pId stays 0 and rg_type
        // keeps the visibility the layout gives it.
        type = intent.getIntExtra("type",1)
        when(type){
            1 -> {
                tv_package_title.text = "任务名"
                rg_type.visibility = View.GONE
                toolBar.findViewById<TextView>(R.id.tv_title).text = "任务创建"
                pId = 0
            }
            2 ->{
                tv_package_title.text = "任务名"
                rg_type.visibility = View.GONE
                toolBar.findViewById<TextView>(R.id.tv_title).text = "任务编辑"
                // Only a starting value; onPackageInfo overwrites pId with the id the server
                // returns.
                pId = intent.getIntExtra("p_id",0)
            }
        }
    }

    private fun initListener() {
        // Switches the package name field between free typing (new package) and picking an
        // existing package from a dropdown.
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rb_add -> {
                    edt_package.isCursorVisible = true
                    edt_package.isFocusable  = true
                    edt_package.isFocusableInTouchMode = true
                    edt_package.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null)
                    // Removes the dropdown click installed by the rb_has branch, so typing no
                    // longer opens the picker.
                    edt_package.setOnClickListener(null)
                    edt_num.text = Editable.Factory.getInstance().newEditable("")
                }
                R.id.rb_has -> {
                    edt_package.isFocusable  = false
                    edt_package.isCursorVisible = false
                    edt_package.isFocusableInTouchMode = false
                    edt_package.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_brand_down, null), null)
                    edt_package.setOnClickListener {
                        // Only warns once the list has loaded and is empty; before the list
                        // arrives the picker still opens, and its select listener then ignores the
                        // choice.
                        if (::packPickerItems.isInitialized && packPickerItems.isEmpty()) {
                            myToast("暂无任务")
                            return@setOnClickListener
                        }
                        packagePickerView.show(edt_package)
                    }
                }
            }
            // Any switch wipes the form, including pId, so values from one mode never carry into
            // the other.
            clearPackageInfo()
        }
    }

    override fun initData() {
        when(type){
            // Pack mode needs the existing packages for the dropdown; the answer arrives in
            // onPackageList.
            0 -> mPresenter.getKZPackageAllList()
            2 -> {
                // Edit mode loads the package's details, which come back through onPackageInfo.
                val p_id = intent.getIntExtra("p_id",0)
                mPresenter.getKZPackageInfo(p_id)
            }
        }

    }

    private fun initAdapter(){
        rlv_custom.layoutManager = LinearLayoutManager(this)
        rlv_custom.addItemDecoration(RecycleViewDevider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0")))
        rlv_custom.adapter = customAdapter
        customAdapter.setOnItemClickListener(object :OnItemClickListener<CustomItem>{
            override fun onItemClick(view: View, item: CustomItem?, position: Int) {
                // the last item opens a new custom entry, the others edit their entry
                if (position == customAdapter.itemCount -1 ){
                    // Request code TO_PACK_CUSTOM is what onActivityResult matches. "type" 0 asks for a new
                    // entry, and 1 edits the entry at "position".
                    startActivityForResult<KZPackCustomActivity>(RequestCode.TO_PACK_CUSTOM,"type" to 0)
                }else{
                    // Passes the tapped entry and its position so the result can replace that same
                    // slot in onActivityResult.
                    startActivityForResult<KZPackCustomActivity>(RequestCode.TO_PACK_CUSTOM,"type" to 1,"position" to position,"custom" to item)
                }
            }

        })
    }

    private fun initPickerView() {
        val options1Items: MutableList<PickerItem> = mutableListOf()
        val options2Items: MutableList<MutableList<PickerItem>> = mutableListOf()

        val gson = Gson()
        // Industry tree is parsed with Gson from "industry.json" into parents, each with a list of
        // children.
        val industry = gson.fromJson(JDDataManager.getInstance().getJson("industry.json", this), JDIndustryModel::class.java).industry
        industry.forEach { parent ->  
            options1Items.add(PickerItem(parent.industry_id, parent.industry_name))
            val items:MutableList<PickerItem> = mutableListOf()
            parent.children.forEach {
                items.add(PickerItem(it.industry_id, it.industry_name))
            }
            options2Items.add(items)
        }
        // options2Items[i] holds the children of options1Items[i], so options1 indexes both lists.
        industryPickerView = OptionsPickerBuilder(this){ options1, options2, _, v ->
            val tx = v as TextView
            tx.text = options1Items[options1].title+"-"+options2Items[options1][options2].title
            // Only the child id is kept; the text shows both names. For example, parent 2 and
            // child 0 give "parentTitle-childTitle" and the id of options2Items[2][0].
            industryId = options2Items[options1][options2].id
        }.setContentTextSize(16)
                .setSubCalSize(13)
                .setTitleSize(13)
                .setTitleColor(ContextCompat.getColor(this, R.color.black33))
                .setTitleText("请选择广告类别")
                .build()
        industryPickerView.setPicker(options1Items, options2Items)
        
        packagePickerView = OptionsPickerBuilder(this,OnOptionsSelectListener { options1, _, _, v ->
            if (!::packPickerItems.isInitialized || packPickerItems.isEmpty()) return@OnOptionsSelectListener
            val tx = v as EditText
            tx.text = Editable.Factory.getInstance().newEditable(packPickerItems[options1].title)
            // Loading the chosen package fills the form through onPackageInfo, which also sets pId
            // to that package's id.
            mPresenter.getKZPackageInfo(packPickerItems[options1].id)
        }).setContentTextSize(16)
                .setSubCalSize(13)
                .setTitleSize(13)
                .setTitleColor(ContextCompat.getColor(this, R.color.black33))
                .setTitleText("请选择任务")
                .build()

        // One time picker serves both dates; the view passed to show receives the date as
        // "yyyy.MM.dd".
        timePickerView = TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    val tx = v as TextView
                    tx.text = TimeFormatUtil.dateFormat("yyyy.MM.dd", date)
                })
                .setContentTextSize(16)
                .setSubCalSize(13)
                .setTitleSize(13)
                .setTitleColor(ContextCompat.getColor(this, R.color.black33))
                .build()
        // Opens on today's date.
        timePickerView.setDate(Calendar.getInstance())
    }

    @OnClick(R.id.img_back, R.id.tv_confirm, R.id.tv_type_name, R.id.tv_start_time, R.id.tv_end_time)
    fun onClick(view: View) {
        when(view.id){
            R.id.tv_type_name -> industryPickerView.show(tv_type_name)
            R.id.tv_start_time -> {
                // Title must be reset before each show, because the same picker is shared with the
                // end date.
                timePickerView.setTitleText("请选择上刊时间")
                timePickerView.show(tv_start_time)
            }
            R.id.tv_end_time -> {
                timePickerView.setTitleText("请选择下刊时间")
                timePickerView.show(tv_end_time)
            }
            R.id.img_back -> finish()
            R.id.tv_confirm -> {
                // The package name is the only field checked; every other field is sent as typed,
                // even when empty.
                if (edt_package.text.isNullOrEmpty()){
                    myToast("请填写包名")
                    return
                }
                val packageInfo = PackageInfo()
                packageInfo.p_id = pId
                packageInfo.smzh_share = edt_share_num.text.toString()
                packageInfo.package_name = edt_package.text.toString()
                packageInfo.industry_name = tv_type_name.text.toString()
                packageInfo.industry_id = industryId
                packageInfo.brand = edt_brand_name.text.toString()
                packageInfo.theme = edt_theme_name.text.toString()
                packageInfo.advertisers = edt_advert.text.toString()
                packageInfo.begin_date = tv_start_time.text.toString()
                packageInfo.end_date = tv_end_time.text.toString()
                packageInfo.freq = edt_rate.text.toString()
                packageInfo.number = edt_num.text.toString()
                // Custom entries go with the package exactly as held by the adapter list.
                packageInfo.json_param = customAdapter.dataList
                when(type){
                    0 ->{
                        // Packing uses tg_id when present and otherwise the serialized paramsMap;
                        // with neither extra, nothing is sent.
                        if (intent.hasExtra("tg_id")){
                            val tg_id = intent.getStringExtra("tg_id")!!
                            mPresenter.packKZPackage(packageInfo,tg_id, HashMap())
                        }else if (intent.hasExtra("paramsMap")){
                            mPresenter.packKZPackage(packageInfo, "", intent.getSerializableExtra("paramsMap") as HashMap<String, String>)
                        }
                    }
                    // Create and edit share one call; pId tells them apart (0 for a new package).
                    1 -> mPresenter.createEditKZPackage(packageInfo)
                    2 -> mPresenter.createEditKZPackage(packageInfo)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from KZPackCustomActivity that carry data are handled; cancelled results
        // leave the list unchanged.
        if (resultCode== Activity.RESULT_OK && requestCode == RequestCode.TO_PACK_CUSTOM && data!= null){
            when(data.getIntExtra("type",0)){
                0 -> {
                    val custom = data.getSerializableExtra("custom") as CustomItem
                    customAdapter.dataList.add(custom)
                    customAdapter.notifyDataSetChanged()
                }
                else -> {
                    val custom = data.getSerializableExtra("custom") as CustomItem
                    val position = data.getIntExtra("position",0)
                    // Replaces the entry at the position sent back by KZPackCustomActivity, which
                    // defaults to 0 if absent.
                    customAdapter.dataList[position] = custom
                    customAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun onPackageList(data:List<KZPackageItem>) {
        // Builds a fresh list each time, so repeated loads replace the picker items instead of
        // appending.
        packPickerItems = mutableListOf()
        data.forEach {
            // Pairs each package id with its name so packagePickerView can fetch details by id.
            packPickerItems.add(PickerItem(it.p_id.toInt(),it.package_name))
        }
        packagePickerView.setPicker(packPickerItems)
    }

    override fun onPackageInfo(data: PackageInfo) {
        // Taking pId and industryId from the response makes a later confirm act on the loaded
        // package.
        pId = data.p_id
        industryId = data.industry_id
        edt_package.text = Editable.Factory.getInstance().newEditable(data.package_name)
        tv_type_name.text = data.industry_name
        edt_brand_name.text = Editable.Factory.getInstance().newEditable(data.brand)
        edt_theme_name.text = Editable.Factory.getInstance().newEditable(data.theme)
        edt_advert.text = Editable.Factory.getInstance().newEditable(data.advertisers)
        edt_share_num.text = Editable.Factory.getInstance().newEditable(data.smzh_share)
        tv_start_time.text = data.begin_date
        tv_end_time.text = data.end_date
        edt_rate.text = Editable.Factory.getInstance().newEditable(data.freq)
        edt_num.text = Editable.Factory.getInstance().newEditable(data.number)
        // Replaces the custom entries with the loaded package's list.
        customAdapter.setData(data.json_param)
    }

    override fun onCreateEditSuccess(msg: String) {
        myToast(msg)
        when(type){
            // Type 1 posts EVENT_PACKAGE_ADD. Every other type, including edits, posts EVENT_PACKAGE_EDIT.
            1 -> EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_ADD))
            else -> EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_EDIT))
        }
        finish()
    }

    override fun onPackSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_PACKAGE_PACK))
        finish()
    }

    override fun clearPackageInfo(){
        // Resetting pId to 0 makes the next confirm treat the form as a new package.
        pId = 0
        industryId = 0
        edt_package.text = Editable.Factory.getInstance().newEditable("")
        tv_type_name.text = ""
        edt_brand_name.text = Editable.Factory.getInstance().newEditable("")
        edt_theme_name.text = Editable.Factory.getInstance().newEditable("")
        edt_advert.text = Editable.Factory.getInstance().newEditable("")
        tv_start_time.text = ""
        tv_end_time.text = ""
        edt_rate.text = Editable.Factory.getInstance().newEditable("")
        edt_num.text = Editable.Factory.getInstance().newEditable("")
        // Empties the custom entry list as well, so none from a previously loaded package remain.
        customAdapter.setData(mutableListOf())
    }

    override fun onFailed(error: String) {
        // One server message, matched by exact text, opens the tips dialog offering to complete
        // company verification; every other error is only toasted.
        if (error == "请先完善企业认证(补充统一信用代码)"){
            deleteDialog.setData("", "请先完善企业认证(补充统一信用代码)", -1, -1, "暂不绑定", "去补充", ContextCompat.getColor(this@KZPackagePackActivity, R.color.blue_3A))
            deleteDialog.show()
        }else{
            myToast(error)
        }
    }

    /**
     * Only the "confirm" button acts; other button types close the dialog without a request.
     */
    override fun onDialogClick(type: String, data: Int?, position: Int) {
        if (type == "confirm"){
            showLoading("加载中...")
            // Fetches the manager info to get the store id that the bind screen needs.
            HttpUtils.getKManagerInfo(object :ResponseListener<KManagerInfoModel>{
                override fun onSuccess(data: KManagerInfoModel, msg: String) {
                    hideLoading()
                    // Opens the company bind screen in mode 2 for that store; this activity stays
                    // open behind it.
                    startActivity<KCompanyBindActivity>("type" to 2,"store_id" to data.store_info.store_id)
                }

                override fun onTokenRefresh() {
                }

                override fun onError(error: String) {
                    hideLoading()
                    myToast(error)
                }

            })
        }
    }


}
