/*
 * Lets the user edit a monitoring subscription: regions, industries and ad scenes, of which clicks
 * select at most five each, plus a list of business keywords. It then submits the subscription and
 * returns the edited model to the caller. The HobbyHotModel passed in as the "data" extra becomes
 * modeldata, the one object that every grid, chip row and button reads and changes in place by
 * toggling is_select or editing its list. Suggested keywords come from getHobbyIndustry, keyed on
 * the selected region ids, and are kept in EventKey.hobbyHot; checkSelect re-marks them against
 * modeldata.list after every keyword change. Typed text runs goodsSearch, and picks reach
 * addKeyword only after the caller checks the cap of 50 keywords for VIP users or 5 for others.
 */
package com.velrovo.smjc.ui.other.guide.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnAnyDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.Goods
import com.velrovo.smjc.model.response.GoodsName
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.model.response.HobbyHotGoodsModel
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.HomeSubscribeEditModel
import com.velrovo.smjc.model.response.Industry
import com.velrovo.smjc.model.response.KeyWordSearchModel
import com.velrovo.smjc.model.response.Media
import com.velrovo.smjc.model.response.Region
import com.velrovo.smjc.model.response.StatusModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.ui.other.guide.adapter.CheckAdapter
import com.velrovo.smjc.ui.other.guide.adapter.IndustryAdapter
import com.velrovo.smjc.ui.other.guide.adapter.ScenesAdapter
import com.velrovo.smjc.ui.other.guide.presenter.SubscribeEditPresenter
import com.velrovo.smjc.ui.other.guide.view.SubscribeEditView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.widget.dialog.ActivityRecommendDialog
import com.velrovo.smjc.widget.dialog.VipDialog
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.google.gson.Gson
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_subscribe_edit.*
import kotlinx.android.synthetic.main.item_interest_keyword.view.*
import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.startActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as its own SubscribeEditView, so presenter results arrive in onSuccess,
 * onHobbyIndustrySuccess and onHobbyCreateSuccess. It is also the dialog listener, so
 * ActivityRecommendDialog clicks arrive in onAnyDialogClick.
 */
class SubscribeEditActivity : BaseActivity<SubscribeEditView, SubscribeEditPresenter>(), SubscribeEditView, OnAnyDialogClickListener<Any> {

    /**
     * Created on first use, and shown when a non-VIP user tries to go past five keywords.
     */
    private val vipDialog: VipDialog by lazy {
        VipDialog(this)
    }
    /**
     * Counts calls to checkSure until it reaches 3. Only the calls after that recolor the submit
     * button.
     */
    var number = 0
    /**
     * Gets this activity as its click listener, so its buttons are handled in onAnyDialogClick.
     */
    private val activityRecommendDialog: ActivityRecommendDialog by lazy {
        ActivityRecommendDialog(this, this)
    }
    /**
     * Main-thread handler created in init. refresh posts through it and dereferences it with !!,
     * so refresh must not run before init.
     */
    private var mUiHandler: Handler? = null

    /**
     * Comma-separated strings rebuilt from the current selections on each imgChange tap and sent
     * with getHobbyCreate.
     */
    var region_list = ""
    var media_list = ""
    var industry_list = ""
    var type_list = ""
    @JvmField
    var keyword = ""

    /**
     * Only is_vip == 0 shows the upgrade link in the title bar and any other value hides it. The
     * link's listener and label are set either way.
     */
    override fun onSuccess(data: HomeInfoModel) {
        tv_next.visibility = View.GONE
        if (data.is_vip == 0) {
            rightLin.visibility = View.VISIBLE
        } else {
            rightLin.visibility = View.GONE
        }
        rightLin.setOnClickListener {
            startActivity<VipServiceActivity>()
        }
        right_name.text = "升级监控数量"
        right_name.setTextColor(Color.parseColor("#3990FA"))
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscribe_edit
    }

    override fun createPresenter(): SubscribeEditPresenter {
        return SubscribeEditPresenter()
    }

    /**
     * The three grid adapters are bound to areaList, industryList and scenesList in initData and
     * are fed by regionModel, industryModel and mediaModel.
     */
    private val areaAdapter: CheckAdapter by lazy {
        CheckAdapter(this)
    }
    private val industryAdapter: IndustryAdapter by lazy {
        IndustryAdapter(this)
    }
    private val scenesAdapter: ScenesAdapter by lazy {
        ScenesAdapter(this)
    }

    /**
     * Set in initData before searchByKeyWord can use it. Being lateinit, it throws if read
     * earlier.
     */
    lateinit var companyAdapter: BaseAdapter<GoodsName>

    /**
     * Order matters here. mUiHandler and the header labels are ready before initData loads the
     * model, and onClick wires the remaining views after that.
     */
    override fun init() {
        initImmersionBar()
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        title_name.text = "订阅编辑"
        mUiHandler = Handler(Looper.getMainLooper())
        // The header starts as the bare label. regionSelect and the other two select methods later
        // pass a text that includes the selected count.
        TextColorUtil.singleKeyWord("关注的地区", "关注的地区", interestArea)
        TextColorUtil.singleKeyWord("关注的行业", "关注的行业", interestIndustry)
        TextColorUtil.singleKeyWord("关注的广告场景", "关注的广告场景", interestScenes)
        refreshTv.setOnClickListener {
            refresh()
        }
        refresh.setOnClickListener {
            refresh()
        }
        initData()
        onClick()
    }

    override fun initData() {
        areaList.layoutManager = GridLayoutManager(mContext, 4)
        areaList.adapter = areaAdapter
        industryList.layoutManager = GridLayoutManager(mContext, 4)
        industryList.adapter = industryAdapter
        scenesList.layoutManager = GridLayoutManager(mContext, 4)
        scenesList.adapter = scenesAdapter
        recyclerview.layoutManager = LinearLayoutManager(mContext!!)
        recyclerview.addItemDecoration(RecycleViewDevider(mContext!!))
        companyAdapter = CompanyListAdapter(mContext!!)
        recyclerview.adapter = companyAdapter
        // Without a "data" extra, the grids and keyword chips stay empty, modeldata stays a fresh
        // HobbyHotModel, and only getHomeInfo runs.
        val data = intent.getParcelableExtra<HobbyHotModel>("data")
        // The string template turns a missing extra into the text "null", which is later sent as
        // type_list on submit.
        type_list = "${intent.getStringExtra("type_list")}"


        if (data != null) {
            var isInit = true
            var ids_region = ""
            runBlocking {
                // Joins the ids of the selected regions
                for (region in data.region_list) {
                    if (region.is_select != 0) {
                        if (isInit) {
                            ids_region = region.region_id.toString()
                            isInit = false
                        } else {
                            ids_region += "," + region.region_id
                        }
                    }
                }
            }
            // With regions 3 and 7 selected, the request carries "3,7"; with none selected, it
            // carries an empty string.
            mPresenter.getHobbyIndustry(HomeSubscribeEditModel(ids_region))
            // modeldata and data become the same object, so the edits below and every later click
            // change the model that backData returns.
            modeldata = data
            keyWord(data)
            // Cleared so that the first regionModel, industryModel and mediaModel calls each
            // toggle into the collapsed state.
            region = false
            industry = false
            media = false
            regionModel(data.region_list)
            industryModel(data.industry_list)
            mediaModel(data.media_list)
        }
        // Runs whether or not a model was passed, so onSuccess can set the VIP upgrade link.
        mPresenter.getHomeInfo()
    }

    /**
     * Re-requests keyword suggestions for the regions selected now. Region changes made on this
     * screen reach the suggestion row through this call.
     */
    fun refresh() {
        // The posted block runs on the main thread. The spin started here is stopped in
        // onHobbyIndustrySuccess.
        mUiHandler!!.post {
            val animation = AnimationUtils.loadAnimation(this, R.anim.roate_anim)
            //添加匀速圈
            val lin = LinearInterpolator()
            animation.interpolator = lin
            refresh.startAnimation(animation)

            var isInit = true
            var ids_region = ""
            runBlocking {
                // Joins the ids of the selected regions
                for (region in modeldata.region_list) {
                    if (region.is_select != 0) {
                        if (isInit) {
                            ids_region = region.region_id.toString()
                            isInit = false
                        } else {
                            ids_region += "," + region.region_id
                        }
                    }
                }
            }
            mPresenter.getHobbyIndustry(HomeSubscribeEditModel(ids_region))
        }
    }

    /**
     * Stores the suggestions in the shared EventKey.hobbyHot, where checkSelect reads them later,
     * and draws one chip per suggestion.
     */
    override fun onHobbyIndustrySuccess(model: HobbyHotGoodsModel) {
        refresh?.clearAnimation()
        EventKey.hobbyHot = model
        flexbox.removeAllViews()
        for (book in EventKey.hobbyHot.goods_name) {
            flexbox.addView(createNewFlexItemTextView(book))
        }
        // checkSelect re-marks every suggestion against modeldata.list and redraws the row,
        // replacing the chips just drawn with ones whose checks match the current keywords.
        checkSelect()
    }

    /**
     * Builds one suggestion chip. A tap marks the suggestion and prepends its name to
     * modeldata.list, subject to the keyword cap, then redraws the keyword chips.
     */
    private fun createNewFlexItemTextView(book: GoodsName): View {
        val frameLayout = LayoutInflater.from(mContext).inflate(R.layout.flexbox_industry, window.decorView.findViewById(R.id.flexbox), false)
        val check = frameLayout.findViewById<ImageView>(R.id.check)
        val goodsName = frameLayout.findViewById<TextView>(R.id.goodsName)
        frameLayout.findViewById<LinearLayout>(R.id.itemFlexbox).setOnClickListener {
            // When keywords already exist, VIP users can grow the list until it holds 50 and
            // others until it holds 5. An empty list skips the cap checks.
            if (modeldata.list.size != 0) {
                if (SqlUserUtil.checkVip()) {
                    // Only exactly 50 counts as full here. After the duplicate toast keywordKeep
                    // still runs, but it compares names and adds nothing for a name already in the
                    // list.
                    if (modeldata.list.size == 50) {
                        if (book.is_select == 1) {
                            myToast("请勿重复订阅")
                        } else {
                            myToast("关键词最多添加50个哦！")
                        }
                    } else {
                        if (book.is_select == 1) {
                            myToast("请勿重复订阅")
                        } else {
                            book.is_select = 1
                            check.setBackgroundResource(R.drawable.checkblue)
                        }
                        keywordKeep(book)
                    }
                } else {
                    // A non-VIP user at five or more keywords gets the VIP dialog instead of an
                    // add.
                    if (modeldata.list.size >= 5) {
                        if (book.is_select == 1) {
                            myToast("请勿重复订阅")
                        } else {
                            vipDialog.setImg(0)
                            vipDialog.show()
                        }
                    } else {
                        if (book.is_select == 1) {
                            myToast("请勿重复订阅")
                        } else {
                            book.is_select = 1
                            check.setBackgroundResource(R.drawable.checkblue)
                            keywordKeep(book)
                        }
                    }
                }
            } else {
                // An empty list needs no cap check, so the chip's name is prepended directly.
                if (book.is_select == 1) {
                    myToast("请勿重复订阅")
                } else {
                    book.is_select = 1
                    check.setBackgroundResource(R.drawable.checkblue)
                }
                val newGoods = Goods()
                newGoods.goods_name = book.goods_name
                newGoods.is_select = 1
                var gList = mutableListOf<Goods>()
                // The cast does not copy, so gList is modeldata.list itself and the reverse, add,
                // reverse below prepends in place. For [A, B] and a new C, the list becomes [C, A,
                // B].
                gList = modeldata.list as MutableList<Goods>
                gList.reverse()
                gList.add(newGoods)
                gList.reverse()
                modeldata.list = gList
            }
            // Redraws with the current expanded state, so the row keeps showing either all
            // keywords or the first nine.
            showKeywordChips(modeldata.list as MutableList<Goods>, morework)
        }
        goodsName.text = book.goods_name
        if (book.is_select == 1) {
            check.setBackgroundResource(R.drawable.checkblue)
        } else {
            check.setBackgroundResource(R.drawable.checkgray)
        }
        return frameLayout
    }

    //保存业务关键字
    fun keywordKeep(book: GoodsName) {
        // Prepends a Goods with the suggestion's name unless some entry already has that exact
        // name. Only names are compared; is_select plays no part.
        var logo = false
        for (data in modeldata.list) {
            if (data.goods_name == book.goods_name) {
                logo = true
            }
        }
        if (!logo) {
            val newGoods = Goods()
            newGoods.goods_name = book.goods_name
            newGoods.is_select = 1
            var gList = mutableListOf<Goods>()
            gList = modeldata.list as MutableList<Goods>
            gList.reverse()
            gList.add(newGoods)
            gList.reverse()
            modeldata.list = gList

        }
    }

    /**
     * Number of selected regions from the last regionSelect call. Region clicks refuse to select
     * once it reaches 5.
     */
    var num1 = 0
    var list: MutableList<Region> = mutableListOf()
    /**
     * True after a call that left the grid collapsed. Each regionModel call flips it.
     */
    var region = false  //地区是否展开
    /**
     * Each call flips between collapsed, which shows the first 12 regions, and expanded, which
     * shows all of them. With 20 regions, the first call shows 12, a moreArea tap shows 20, and
     * the next tap shows 12 again. Lists of 12 or fewer hide moreArea and show everything.
     */
    fun regionModel(region_list: List<Region>) {
        if (region) {
            region = false
            list = region_list.toMutableList()
        } else {
            region = true
            if (region_list.size > 12) {
                list = mutableListOf()
                for (i in 0..11) {
                    list.add(region_list[i])
                }
            } else {
                moreArea.visibility = View.GONE
                list = region_list.toMutableList()
            }
        }
        areaAdapter.setNewInstance(list)
        regionSelect(region_list)
        areaAdapter.notifyDataSetChanged()
        // position indexes the full region_list. This works because the shown list is always its
        // leading items, holding the same Region objects, so the flag change also shows in the
        // adapter.
        areaAdapter.setOnItemClickListener { _, _, position ->
            if (region_list[position].is_select == 1) {
                region_list[position].is_select = 0
                regionSelect(region_list)
                areaAdapter.notifyItemChanged(position)
            } else {
                // num1 is counted before this selection, so at most five regions end up selected:
                // at four one more is allowed, and at five the toast shows.
                if (num1 < 5) {
                    region_list[position].is_select = 1
                    regionSelect(region_list)
                    areaAdapter.notifyItemChanged(position)
                } else {
                    myToast("最多选择5项")
                }
            }
        }
    }

    //进入地区后判断选择数量
    fun regionSelect(region_list: List<Region>) {
        // Recounts from scratch on every call, treating any nonzero is_select as selected, then
        // updates the header and the submit button.
        num1 = 0
        for (i in region_list) {
            if (i.is_select != 0) {
                num1 += 1
            }
        }
        if (num1 == 0) {
            TextColorUtil.singleKeyWord("关注的地区", "关注的地区", interestArea)
        } else {
            val str = "关注的地区（已选" + num1 + "个）"
            TextColorUtil.singleKeyWord(str, "关注的地区", interestArea)

        }
        checkSure()
    }

    var num2 = 0
    var list2: MutableList<Industry> = mutableListOf()
    var industry = false  //行业是否展开
    /**
     * Same collapse and selection rules as the regions, applied to industries through num2, list2
     * and industry.
     */
    fun industryModel(industry_list: List<Industry>) {
        if (industry) {
            industry = false
            list2 = industry_list.toMutableList()
        } else {
            industry = true
            if (industry_list.size > 12) {
                list2 = mutableListOf()
                for (i in 0..11) {
                    list2.add(industry_list[i])
                }
            } else {
                moreIndustry.visibility = View.GONE
                list2 = industry_list.toMutableList()
            }
        }
        industryAdapter.setNewInstance(list2)
        industrySelect(industry_list)
        industryAdapter.notifyDataSetChanged()
        industryAdapter.setOnItemClickListener { _, _, position ->
            if (industry_list[position].is_select == 1) {
                industry_list[position].is_select = 0
                industrySelect(industry_list)
                industryAdapter.notifyItemChanged(position)
            } else {
                if (num2 < 5) {
                    industry_list[position].is_select = 1
                    industrySelect(industry_list)
                    industryAdapter.notifyItemChanged(position)
                } else {
                    myToast("最多选择5项")
                }
            }
        }
    }

    //进入行业后判断选择数量
    fun industrySelect(industry_list: List<Industry>) {
        num2 = 0
        for (i in industry_list) {
            if (i.is_select != 0) {
                num2 += 1
            }
        }
        if (num2 == 0) {
            TextColorUtil.singleKeyWord("关注的行业", "关注的行业", interestIndustry)
        } else {
            val str = "关注的行业（已选" + num2 + "个）"
            TextColorUtil.singleKeyWord(str, "关注的行业", interestIndustry)
        }
        checkSure()
    }

    var num3 = 0
    var list3: MutableList<Media> = mutableListOf()
    var media = false //广告场景是否展开
    /**
     * Same collapse and selection rules as the regions, applied to ad scenes through num3, list3
     * and media.
     */
    fun mediaModel(media_list: List<Media>) {
        if (media) {
            media = false
            list3 = media_list.toMutableList()
        } else {
            media = true
            if (media_list.size > 12) {
                list3 = mutableListOf()
                for (i in 0..11) {
                    list3.add(media_list[i])
                }
                scenesAdapter.setNewInstance(list3)
            } else {
                moreMedia.visibility = View.GONE
                list3 = media_list.toMutableList()
            }
        }
        scenesAdapter.setNewInstance(list3)
        scenesSelect(media_list)
        scenesAdapter.notifyDataSetChanged()
        scenesAdapter.setOnItemClickListener { _, _, position ->
            if (media_list[position].is_select == 1) {
                media_list[position].is_select = 0
                scenesSelect(media_list)
                scenesAdapter.notifyItemChanged(position)
            } else {
                if (num3 < 5) {
                    media_list[position].is_select = 1
                    scenesSelect(media_list)
                    scenesAdapter.notifyItemChanged(position)
                } else {
                    myToast("最多选择5项")
                }
            }
        }
    }

    //进入广告场景后判断选择数量
    fun scenesSelect(media_list: List<Media>) {
        num3 = 0
        for (i in media_list) {
            if (i.is_select != 0) {
                num3 += 1
            }
        }
        if (num3 == 0) {
            TextColorUtil.singleKeyWord("关注的广告场景", "关注的广告场景", interestScenes)
        } else {
            val str = "关注的广告场景（已选" + num3 + "个）"
            TextColorUtil.singleKeyWord(str, "关注的广告场景", interestScenes)
        }
        checkSure()
    }

    //确定按钮是否变色
    fun checkSure() {
        // The first three calls only count. The regionModel, industryModel and mediaModel calls in
        // initData take number from 0 to 3, and from then on each call recolors the button.
        if (number != 3) {
            number += 1
            return
        }
        // Each flag is set when its list has at least one selected item.
        var ishave1 = false
        var ishave2 = false
        var ishave3 = false
        for (region in modeldata.region_list) {
            if (region.is_select != 0) {
                ishave1 = true
            }
        }
        for (region in modeldata.industry_list) {
            if (region.is_select != 0) {
                ishave2 = true
            }
        }
        for (region in modeldata.media_list) {
            if (region.is_select != 0) {
                ishave3 = true
            }
        }
        // The button turns blue only when all three categories have a selection. Only the
        // background changes; the imgChange listener in onClick submits regardless of these flags.
        if (ishave1 && ishave2 && ishave3) {
            imgChange.setBackgroundResource(R.drawable.corners_blue_radius50)
        } else {
            imgChange.setBackgroundResource(R.drawable.corners_gray_radius50)
        }
    }

    /**
     * Whether the keyword chip row is expanded. moreWork toggles it, and it is passed to each
     * redraw.
     */
    var morework = false

    /**
     * The model being edited and later returned by backData. It starts empty and is replaced by
     * the passed model in initData.
     */
    var modeldata: HobbyHotModel = HobbyHotModel()

    /**
     * Fills modeldata.list from the passed model. An empty data.goods_name keeps the existing
     * list; otherwise a new Goods with only goods_name set replaces it for each name. Both
     * data.list and modeldata.list end up referring to the same list.
     */
    fun keyWord(data: HobbyHotModel) {
        var list = mutableListOf<Goods>()
        if (data.goods_name.size == 0) {
            modeldata.list = data.list
            list = data.list as MutableList<Goods>
        } else {
            for (i in data.goods_name) {
                val goods = Goods()
                goods.goods_name = i
                list.add(goods)
            }
            data.list = list
            modeldata.list = list
        }
        showKeywordChips(list, false)
    }

    var show = false

    /**
     * Rebuilds the keyword row from data. moreWork appears only for 10 or more keywords, and a
     * collapsed row draws the first nine. With 12 keywords, collapsed draws 9 with moreWork
     * visible and expanded draws 12; with 9 keywords, all 9 are drawn and moreWork is hidden.
     */
    fun showKeywordChips(data: MutableList<Goods>, show: Boolean) {
        searchHistory.removeAllViews()
        if (data.size < 10) {
            if (data.size == 0) {
                searchHistory.clearAnimation()
            }
            moreWork.visibility = View.GONE
        } else {
            moreWork.visibility = View.VISIBLE
        }
        if (show) {
            for (index in data.indices) {
                searchHistory.addView(createNewFlexItemKeepKey(data[index], index, data, show))
            }
        } else {
            if (data.size > 9) {
                for (index in 0..8) {
                    searchHistory.addView(createNewFlexItemKeepKey(data[index], index, data, show))
                }
            } else {
                for (index in data.indices) {
                    searchHistory.addView(createNewFlexItemKeepKey(data[index], index, data, show))
                }
            }
        }
    }

    /**
     * When true, the next text-change event from searchKey is dropped and the flag is cleared, so
     * text set or cleared by code does not start a search.
     */
    var searchAddName = false

    /**
     * Wires the buttons and the search box. Every handler reads modeldata when tapped, so it sees
     * all later edits.
     */
    fun onClick() {
        //退出后数据回传
        ic_back.setOnClickListener {
            backData()
        }
        // Rebuilds the three id strings from the current selections and sends them along with
        // every keyword name. The reply arrives in onHobbyCreateSuccess.
        imgChange.setOnClickListener {
            region_list = ""
            industry_list = ""
            media_list = ""
            var index1 = true
            for (region in modeldata.region_list) {
                if (region.is_select != 0) {
                    if (index1) {
                        region_list = region.region_id.toString()
                        index1 = false
                    } else {
                        region_list += "," + region.region_id
                    }
                }
            }
            var index2 = true
            for (industry in modeldata.industry_list) {
                if (industry.is_select != 0) {
                    if (index2) {
                        industry_list = industry.industry_id.toString()
                        index2 = false
                    } else {
                        industry_list += "," + industry.industry_id
                    }
                }
            }
            var index3 = true
            for (media in modeldata.media_list) {
                if (media.is_select != 0) {
                    if (index3) {
                        // Scenes are sent by their media_area value.
                        media_list = media.media_area.toString()
                        index3 = false
                    } else {
                        media_list += "," + media.media_area
                    }
                }
            }
            var goods_name = mutableListOf<String>()
            for (goods in modeldata.list) {
                goods_name.add(goods.goods_name)
            }
            mPresenter.getHobbyCreate(HobbyHotBase64Model(region_list, industry_list, media_list, type_list, goods_name))
        }
        // Local flags captured by the click lambdas keep their value between taps. Each tap flips
        // both the label and, through regionModel, the grid, so the two stay in step.
        var moreClick1 = false
        moreArea.setOnClickListener {
            if (moreClick1) {
                moreClick1 = false
                more1.text = "更多地区"
                more1img.rotation = 0.0F
            } else {
                moreClick1 = true
                more1.text = "收起"
                more1img.rotation = 180.0F
            }
            regionModel(modeldata.region_list)
        }
        var moreClick2 = false
        moreIndustry.setOnClickListener {
            if (moreClick2) {
                moreClick2 = false
                more2.text = "更多行业"
                more2img.rotation = 0.0F
            } else {
                moreClick2 = true
                more2.text = "收起"
                more2img.rotation = 180.0F
            }
            industryModel(modeldata.industry_list)
        }
        var moreClick3 = false
        moreMedia.setOnClickListener {
            if (moreClick3) {
                moreClick3 = false
                more3.text = "更多场景"
                more3img.rotation = 0.0F
            } else {
                moreClick3 = true
                more3.text = "收起"
                more3img.rotation = 180.0F
            }
            mediaModel(modeldata.media_list)
        }
        // skip(1, TimeUnit.SECONDS) drops every event from the first second after subscribing.
        // After that, each text change runs the block below.
        val textViewChangeFlowable = RxTextView.afterTextChangeEvents(searchKey).skip(1, TimeUnit.SECONDS)
        textViewChangeFlowable.dispatchDefault().subscribe {
            // Only non-empty text searches, and the current modeldata.list is sent along for the
            // cap checks on picks.
            if (!searchAddName) {
                if (it.view().text.isNotEmpty()) {
                    searchByKeyWord(it.view().text.toString(), modeldata.list)
                }
            } else {
                searchAddName = false
            }
        }
        // The clear button sets the flag, so the change event caused by the clear resets it
        // instead of being handled as typed text.
        searchKey.setOnClearListener(object : ClearEditTextView.OnClearListener {
            override fun onClear() {
                searchAddName = true
            }
        })
        // Tapping the main area only hides the search results.
        main_msg.setOnClickListener {
            recyclerview.visibility = View.GONE
        }
        // Flips the expanded state and redraws the keyword chips from modeldata.list with the new
        // state.
        moreWork.setOnClickListener {
            if (morework) {
                more0.text = "更多关键词"
                more0img.rotation = 0.0F
                morework = false
                showKeywordChips(modeldata.list as MutableList<Goods>, false)
            } else {
                more0.text = "收起"
                more0img.rotation = 180.0F
                morework = true
                showKeywordChips(modeldata.list as MutableList<Goods>, true)
            }
        }
        searchAdd.setOnClickListener {
            // Set before the checks, so the clear after an add is skipped. Where nothing is added
            // no clear follows, so the flag is reset there.
            searchAddName = true

            if (searchKey.text.toString().isEmpty()) {
                myToast("业务关键词不能为空")
                searchAddName = false
                return@setOnClickListener
            }

            // This is modeldata.list itself. Its size is checked here, and addKeyword then rejects
            // a name that is already present.
            val list = modeldata.list as MutableList<Goods>
            val newList = GoodsName()
            newList.goods_name = searchKey.text.toString()
            // VIP users can hold up to 50 keywords and others up to 5. At the cap the flag is
            // reset, because no clear will follow.
            if (SqlUserUtil.checkVip()) {
                if (list.size >= 50) {
                    myToast("关键词最多添加50个哦！")
                    searchAddName = false
                } else {
                    addKeyword(newList, 0)
                }
            } else {
                if (list.size >= 5) {
                    vipDialog.setImg(0)
                    vipDialog.show()
                    searchAddName = false
                } else {
                    addKeyword(newList, 0)
                }
            }
        }
    }

    /**
     * Back consumes the event and returns modeldata through backData, the same as the title back
     * button. Other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                //数据回传
                backData()
            }
            KeyEvent.KEYCODE_BACK -> {
                //数据回传
                backData()
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /**
     * Returns modeldata, with every edit made on this screen, under the "data" extra and closes
     * the screen through setResultAndFinish.
     */
    fun backData() {
        val intent = Intent()
        intent.putExtra("data", modeldata)
        setResultAndFinish(intent)
    }

    /**
     * index is fixed when the chip is created. It stays valid because every delete redraws all
     * chips through showKeywordChips.
     */
    private fun createNewFlexItemKeepKey(book: Goods, index: Int, data: MutableList<Goods>, morework: Boolean): View {
        // Builds one keyword chip. Its delete button removes that keyword, redraws the row and
        // re-syncs the suggestion checks.
        val frameLayout = LayoutInflater.from(mContext).inflate(R.layout.flexbox_business, window.decorView.findViewById(R.id.searchHistory), false)
        val delete = frameLayout.findViewById<ImageView>(R.id.delete)
        val goodsName = frameLayout.findViewById<TextView>(R.id.goodsName)
        delete.setOnClickListener {
            // data is the list passed to showKeywordChips, which is modeldata.list, so this removes from
            // the model directly.
            data.removeAt(index)
            // Only entries that still share the deleted name have is_select cleared, since the
            // removed entry is already gone.
            for (goods in modeldata.list) {
                if (goods.goods_name == book.goods_name) {
                    goods.is_select = 0
                }
            }
            showKeywordChips(modeldata.list as MutableList<Goods>, morework)
            // Unchecks the deleted name among the suggestions and redraws that row.
            checkSelect()
        }
        goodsName.text = book.goods_name
        return frameLayout
    }

    /**
     * Holds the last search reply, which the result list and its click handling read.
     */
    var newData: KeyWordSearchModel = KeyWordSearchModel()
    private fun searchByKeyWord(keyword: String, list: List<Goods>) {
        HttpUtils.goodsSearch(keyword, object : ResponseListener<KeyWordSearchModel> {
            override fun onSuccess(data: KeyWordSearchModel, msg: String) {
                newData = data
                // An empty result hides the results list instead of showing it empty.
                if (newData.list.isNotEmpty()) {
                    recyclerview.visibility = View.VISIBLE
                    companyAdapter.setData(newData.list)
                    // The listener is replaced on each reply, so it captures the list passed with
                    // that query.
                    companyAdapter.setOnItemClickListener(object : OnItemClickListener<GoodsName> {
                        override fun onItemClick(view: View, data: GoodsName, position: Int) {
                            searchAddName = true
                            // Without a cached user_info, a tap only loads the user, caches it,
                            // records the VIP status and clears the search box; no keyword is
                            // added on this path.
                            if (ACache.get(this@SubscribeEditActivity).getAsObject("user_info") == null) {
                                HttpManager.api.getUserInfo(1)
                                        .enqueue(object : Callback<String> {
                                            override fun onResponse(call: Call<String>, response: Response<String>) {
                                                val result = response.body().toString()
                                                Log.e("getUserInfo$result")
                                                // A null parse result stops the callback without
                                                // caching anything.
                                                val statusModel = Gson().fromJson(result, StatusModel::class.java) ?: return
                                                val mUserModel = UserInfoModel()
                                                mUserModel.phone_mob = statusModel.data.info.phone_mob
                                                mUserModel.portrait = statusModel.data.info.portrait
                                                mUserModel.user_name = statusModel.data.info.user_name
                                                ACache.get(this@SubscribeEditActivity).put("user_info", mUserModel)
                                                SqlUserUtil.userVip(mUserModel, statusModel.data.is_vip)
                                                // searchAddName was set before the request, so the
                                                // text watcher swallows the change from this clear.
                                                searchKey.text = Editable.Factory.getInstance().newEditable("")
                                            }

                                            override fun onFailure(call: Call<String>, t: Throwable) {
                                                Log.e("错误日志发送错误${t.message}")
                                            }
                                        })
                            } else {
                                // Same caps as searchAdd: 50 keywords for VIP users and 5 for
                                // others.
                                if (SqlUserUtil.checkVip()) {
                                    if (list.size >= 50) {
                                        myToast("关键词最多添加50个哦！")
                                    } else {
                                        addKeyword(data, 0)
                                    }
                                } else {
                                    if (list.size >= 5) {
                                        vipDialog.setImg(0)
                                        vipDialog.show()
                                    } else {
                                        addKeyword(data, 0)
                                    }
                                }
                            }
                        }
                    })
                } else {
                    recyclerview.visibility = View.GONE
                }
            }

            override fun onError(error: String) {
            }

            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * Same rules as the "item_click" branch of onAnyDialogClick, except that the search box is
     * cleared only after a user load. Position 1 means removal and skips the cap.
     */
    fun onClickitem(type: String, data: Any?, position: Int) {
        if (type == "item_click") {
            val list = modeldata.list as MutableList<Goods>
            if (ACache.get(mContext).getAsObject("user_info") == null) {
                HttpManager.api.getUserInfo(1)
                        .enqueue(object : Callback<String> {
                            override fun onResponse(call: Call<String>, response: Response<String>) {
                                val result = response.body().toString()
                                Log.e("getUserInfo$result")
                                val statusModel = Gson().fromJson(result, StatusModel::class.java)
                                val mUserModel = UserInfoModel()
                                mUserModel.phone_mob = statusModel.data.info.phone_mob
                                mUserModel.portrait = statusModel.data.info.portrait
                                mUserModel.user_name = statusModel.data.info.user_name
                                ACache.get(mContext).put("user_info", mUserModel)
                                SqlUserUtil.userVip(mUserModel, statusModel.data.is_vip)
                                searchKey.text = Editable.Factory.getInstance().newEditable("")
                            }

                            override fun onFailure(call: Call<String>, t: Throwable) {
                                Log.e("错误日志发送错误${t.message}")
                            }
                        })
            } else {
                if (SqlUserUtil.checkVip()) {
                    // Position 1 asks addKeyword to remove, so it bypasses the cap; any other
                    // position adds.
                    if (list.size >= 50 && position != 1) {
                        myToast("关键词最多添加50个哦！")
                    } else {
                        addKeyword(data, position)
                    }
                } else {
                    if (list.size >= 5 && position != 1) {
                        vipDialog.setImg(0)
                        vipDialog.show()
                    } else {
                        addKeyword(data, position)
                    }
                }
            }
        }
    }

    /**
     * Dispatches on type: a keyword pick, opening the mini program, or going to MainActivity.
     * Unknown types do nothing.
     */
    override fun onAnyDialogClick(type: String, data: Any, position: Int) {
        when (type) {
            "item_click" -> {
                searchKey.text = Editable.Factory.getInstance().newEditable("")

                val list = modeldata.list as MutableList<Goods>
                // Without a cached user, the pick is dropped after the user is loaded and cached,
                // as in searchByKeyWord.
                if (ACache.get(mContext).getAsObject("user_info") == null) {
                    HttpManager.api.getUserInfo(1)
                            .enqueue(object : Callback<String> {
                                override fun onResponse(call: Call<String>, response: Response<String>) {
                                    val result = response.body().toString()
                                    Log.e("getUserInfo$result")
                                    val statusModel = Gson().fromJson(result, StatusModel::class.java) ?: return
                                    val mUserModel = UserInfoModel()
                                    mUserModel.phone_mob = statusModel.data.info.phone_mob
                                    mUserModel.portrait = statusModel.data.info.portrait
                                    mUserModel.user_name = statusModel.data.info.user_name
                                    ACache.get(mContext).put("user_info", mUserModel)
                                    SqlUserUtil.userVip(mUserModel, statusModel.data.is_vip)
                                }

                                override fun onFailure(call: Call<String>, t: Throwable) {
                                    Log.e("错误日志发送错误${t.message}")
                                }
                            })
                } else {
                    if (SqlUserUtil.checkVip()) {
                        if (list.size >= 50 && position != 1) {
                            myToast("关键词最多添加50个哦！")
                        } else {
                            addKeyword(data, position)
                        }
                    } else {
                        if (list.size >= 5 && position != 1) {
                            vipDialog.setImg(0)
                            vipDialog.show()
                        } else {
                            addKeyword(data, position)
                        }
                    }
                }
            }
            "message" -> {
                //通过WXAPIFactory工厂，获取IWXAPI的实例
                val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                // Opens a page of the release build of a mini program through the WeChat open SDK.
                val req = WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "pages/wxpush/index";
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req)
                // Unlike backData, this sets no result intent before finishing.
                finish()
            }
            "mainactivity" -> {
                // Starts MainActivity without finishing this screen.
                startActivity<MainActivity>()
            }
        }
    }

    /**
     * Removes or adds one keyword by name, then redraws the chips and re-syncs the suggestions.
     * Data that is not a GoodsName is ignored. Callers enforce the count cap; this method only
     * rejects duplicates.
     */
    fun addKeyword(data: Any?, position: Int) {
        recyclerview.visibility = View.GONE
        val list = modeldata.list as MutableList<Goods>
        when (data) {
            is GoodsName -> {
                // Position 1 removes the first keyword with the same name. If none matches,
                // nothing is removed, but the chips still redraw.
                if (position == 1) {
                    searchAddName = true
                    for (i in list.indices) {
                        if (TextUtils.equals(data.goods_name, list[i].goods_name)) {
                            list.removeAt(i)
                            break
                        }
                    }
                    modeldata.list = list
                    if (morework) {
                        showKeywordChips(modeldata.list as MutableList<Goods>, true)
                    } else {
                        showKeywordChips(modeldata.list as MutableList<Goods>, false)
                    }
                    checkSelect()
                } else {
                    // The flag stays set so the clear below does not start a search. A duplicate
                    // resets it, because no clear follows.
                    searchAddName = true
                    var signal = false
                    for (i in list) {
                        if (TextUtils.equals(data.goods_name, i.goods_name)) {
                            signal = true
                        }
                    }
                    if (signal) {
                        myToast("请勿重复订阅")
                        searchAddName = false
                    } else {
                        searchKey.text = Editable.Factory.getInstance().newEditable("")
                        val newList = Goods()
                        newList.goods_name = data.goods_name
                        // Reverse, add, reverse prepends in place, so new keywords show first in
                        // the row.
                        list.reverse()
                        list.add(newList)
                        list.reverse()
                        searchKey.text = Editable.Factory.getInstance().newEditable("")
                        modeldata.list = list
                        if (morework) {
                            showKeywordChips(modeldata.list as MutableList<Goods>, true)
                        } else {
                            showKeywordChips(modeldata.list as MutableList<Goods>, false)
                        }
                        checkSelect()
                    }
                }
            }
        }
    }

    /**
     * Sets each suggestion's is_select to 1 when some keyword has the same name and to 0
     * otherwise, then rebuilds the suggestion row. For suggestions [A, B] and keywords [B, C], A
     * ends at 0 and B at 1.
     */
    fun checkSelect() {
        val data = EventKey.hobbyHot
        for (i2 in data.goods_name.indices) {
            if (modeldata.list.size == 0) {
                for (i in data.goods_name) {
                    i.is_select = 0
                }
            } else {
                // A match sets 1 and stops the loop. Earlier misses may have set 0 first, but the
                // final value is 1 whenever any name matches.
                for ((i1, item) in modeldata.list.withIndex()) {
                    if (data.goods_name[i2].goods_name == item.goods_name) {
                        data.goods_name[i2].is_select = 1
                        break
                    } else {
                        data.goods_name[i2].is_select = 0
                    }
                }
            }
        }
        // Redraws from the shared EventKey.hobbyHot, so the suggestions from the last
        // onHobbyIndustrySuccess are used.
        flexbox.removeAllViews()
        for (i in data.goods_name.indices) {
            flexbox.addView(createNewFlexItemTextView(data.goods_name[i]))
        }
    }

    /**
     * Search-result rows that show the name and a check icon chosen by is_select. Taps on delete2
     * go to the listener set in searchByKeyWord.
     */
    inner class CompanyListAdapter(context: Context) : BaseAdapter<GoodsName>(context) {

        override fun getLayoutId() = R.layout.item_interest_keyword

        override fun onBindItemHolder(holder: BaseViewHolder, item: GoodsName, position: Int) {
            holder.itemView.goodsName2.text = item.goods_name
            if (item.is_select == 1) {
                holder.itemView.check2.setBackgroundResource(R.drawable.checkblue)
            } else {
                holder.itemView.check2.setBackgroundResource(R.drawable.checkgray)
            }
        }

        override fun onBindListener(holder: BaseViewHolder, item: GoodsName, position: Int) {
            super.onBindListener(holder, item, position)
            // Forwards the row's view, item and position to mItemClickListener, and does nothing
            // when that is null.
            holder.itemView.delete2.setOnClickListener {
                mItemClickListener?.onItemClick(it, item, position)
            }
        }
    }

    /**
     * modeldata's is_follow decides the outcome, not the reply's. A value of 1 returns the data;
     * any other value opens the recommend dialog, whose choice is handled in onAnyDialogClick.
     */
    override fun onHobbyCreateSuccess(model: HobbyHotModel) {
        if (modeldata.is_follow == 1) {
            backData()
        } else {
            activityRecommendDialog.show()
        }
    }
}
