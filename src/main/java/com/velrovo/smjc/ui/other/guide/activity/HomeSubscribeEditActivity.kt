/*
 * Screen for editing a subscription made of four parts: regions, industries, ad scenes (media) and
 * business keywords. init and initData set up the grids and the search dropdown, then ask the
 * presenter for data. onHobbyGuideSuccess stores the result in modeldata, builds the keyword chips
 * and the three grids, and requests hot suggestions that onHobbyIndustrySuccess draws. Taps change
 * is_select flags and the keyword list inside modeldata directly, so modeldata always holds the
 * current edit. The save button joins the selected ids into comma strings and sends them with the
 * keyword names through getHobbyCreate.
 */
package com.velrovo.smjc.ui.other.guide.activity

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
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
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.ui.other.guide.adapter.CheckAdapter
import com.velrovo.smjc.ui.other.guide.adapter.IndustryAdapter
import com.velrovo.smjc.ui.other.guide.adapter.ScenesAdapter
import com.velrovo.smjc.ui.other.guide.presenter.HomeSubscribeEditPresenter
import com.velrovo.smjc.ui.other.guide.view.HomeSubscribeEditView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.widget.dialog.ActivityRecommendDialog
import com.velrovo.smjc.widget.dialog.VipDialog
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.google.gson.Gson
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_subscribe_edit.*
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives the presenter's results through HomeSubscribeEditView, and clicks from
 * ActivityRecommendDialog through OnAnyDialogClickListener.
 */
class HomeSubscribeEditActivity : BaseActivity<HomeSubscribeEditView, HomeSubscribeEditPresenter>(), HomeSubscribeEditView,
    OnAnyDialogClickListener<Any> {

    /**
     * Each adapter and dialog below is created on first use; the grids attach theirs in initData.
     */
    private val areaAdapter by lazy { CheckAdapter(this) }
    private val industryAdapter by lazy { IndustryAdapter(this) }
    private val scenesAdapter by lazy { ScenesAdapter(this) }
    private val vipDialog by lazy { VipDialog(this) }
    /**
     * Passing this as the listener sends the dialog's clicks to onAnyDialogClick.
     */
    private val activityRecommendDialog by lazy { ActivityRecommendDialog(this, this) }

    /**
     * Assigned in initData; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var companyAdapter: BaseAdapter<GoodsName>

    /**
     * Collapse toggles read by regionModel, industryModel and mediaModel: when a flag is false,
     * the next call shows at most 12 items and sets it true; when it is true, the next call shows
     * the full list and sets it false.
     */
    var region = false
    var industry = false
    var media = false
    /**
     * True while the keyword chips are expanded; redraws pass it to showKeywordChips so they keep
     * the current state.
     */
    var morework = false

    /**
     * Counts calls to checkSure. The first three calls only increment it; from the fourth call on,
     * the save button colour is updated.
     */
    var number = 0

    /**
     * Lists currently shown in the region, industry and scene grids: either a 12-item prefix of
     * the matching modeldata list or a copy of all of it. They hold the same element objects as
     * modeldata.
     */
    var list = mutableListOf<Region>()
    var list2 = mutableListOf<Industry>()
    var list3 = mutableListOf<Media>()
    /**
     * Full subscription state from the server; its list field holds the keyword chips, newest
     * first.
     */
    var modeldata = HobbyHotModel()
    /**
     * Hot keyword suggestions shown in flexbox, each marked with is_select.
     */
    var hobbyHot = HobbyHotGoodsModel()

    /**
     * Comma-joined id strings that the save click builds just before sending.
     */
    var region_list = ""
    var media_list = ""
    var industry_list = ""
    var type_list = ""
    var keyword = ""
    /**
     * Most recent keyword search result shown in the dropdown.
     */
    var newData =  KeyWordSearchModel()

    /**
     * Selected counts for regions, industries and scenes. The *Select methods recompute them, and
     * the click handlers use them to allow at most 5 selections per group.
     */
    var num1 = 0
    var num2 = 0
    var num3 = 0

    /**
     * One-shot switch: while true, the next search-box change event is ignored and the switch is
     * reset. It is set before text is cleared or rewritten from code, so that change does not
     * start a search.
     */
    var searchAddName = false
    var show = false
    /**
     * Main-thread handler; refresh dereferences it, so it must be created in init before any
     * refresh click.
     */
    private var mUiHandler: Handler? = null


    override fun createPresenter(): HomeSubscribeEditPresenter = HomeSubscribeEditPresenter()

    override fun getLayoutId(): Int = R.layout.activity_subscribe_edit

    /**
     * Sets up the header, the refresh buttons and loading, then initData starts the requests and
     * onClick wires the remaining listeners.
     */
    override fun init() {
        initImmersionBar()
        // Keeps the soft keyboard closed when the screen opens, even though the search box is on
        // screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        title_name.text = "订阅编辑"
        mUiHandler = Handler(Looper.getMainLooper())

        var view:TextView = interestArea
        TextColorUtil.singleKeyWord("关注的地区","关注的地区",view)
        var view2:TextView = interestIndustry
        TextColorUtil.singleKeyWord("关注的行业","关注的行业",view2)
        var view3:TextView = interestScenes
        TextColorUtil.singleKeyWord("关注的广告场景","关注的广告场景",view3)

        // refreshTv and the refresh icon both call refresh, which reloads suggestions from the
        // current keywords.
        refreshTv.setOnClickListener{
            refresh()
        }
        refresh.setOnClickListener{
            refresh()
        }

        // Stays visible until onHobbyGuideSuccess calls hideLoading.
        showLoading("加载中")
        initData()
        onClick()
    }

    /**
     * All three choice grids use 4 columns. The search dropdown is a plain vertical list with
     * dividers.
     */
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

        // Results come back through the view callbacks below: onSuccess for the home info and the
        // hobby callbacks for subscription data.
        mPresenter.getHomeInfo()
        mPresenter.gethotnull()
    }

    /**
     * Entry point for subscription data. It joins the saved keyword names into one comma string,
     * for example ["a","b","c"] gives "a,b,c", and requests matching hot suggestions. It then
     * builds the keyword chips and the three grids.
     */
    override fun onHobbyGuideSuccess(model: HobbyHotModel) {
        modeldata = model
        var data = true
        var goodsName = ""
        //关键字协程
        runBlocking {
            for (name in model.goods_name) {
                if (data) {
                    goodsName = name
                    data = false
                } else {
                    goodsName = goodsName + "," + name
                }
            }
        }
        mPresenter.getHobbyIndustry(HomeSubscribeEditModel(goodsName))

        // keyWord replaces modeldata.list with Goods objects, so it must run before anything reads
        // the keyword list.
        keyWord(modeldata)
        // Resets the collapse toggles, so each grid first shows at most 12 items.
        region = false
        industry = false
        media = false
        regionModel(model.region_list)
        industryModel(model.industry_list)
        mediaModel(model.media_list)

        hideLoading()
    }

    /**
     * Spins the refresh icon and asks for new suggestions based on the keyword list as edited so
     * far. onHobbyIndustrySuccess stops the spin.
     */
    fun refresh()
    {
        mUiHandler!!.post {
            //旋转动画
            val animation = AnimationUtils.loadAnimation(this,R.anim.roate_anim)
            val lin = LinearInterpolator()
            animation.interpolator = lin
            refresh.startAnimation(animation)

            var data = true
            var goodsName = ""
            //关键字协程
            runBlocking {
                // Reads modeldata.list, the current chips, rather than the names first loaded. For
                // keywords [x, y] the request text is "x,y".
                for (goods in modeldata.list) {
                    if (data) {
                        goodsName = goods.goods_name
                        data = false
                    } else {
                        goodsName = goodsName + "," + goods.goods_name
                    }
                }
            }
            mPresenter.getHobbyIndustry(HomeSubscribeEditModel(goodsName))
        }
    }

    /**
     * Stops the refresh spin, stores the suggestions and draws one chip per suggestion.
     * checkSelect then ticks suggestions already in the keyword list and draws the chips again.
     */
    override fun onHobbyIndustrySuccess(model: HobbyHotGoodsModel) {
        if (refresh != null){
            refresh.clearAnimation()  //清除旋转动画
        }

        hobbyHot = model

        flexbox.removeAllViews()
        for (i in 0 until hobbyHot.goods_name.size) {
            flexbox.addView(createNewFlexItemTextView(hobbyHot.goods_name[i]))
        }
        checkSelect()

    }

    /**
     * Only non-VIP users (is_vip 0) see the upgrade link in the title bar, which opens
     * VipServiceActivity.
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


    /**
     * 行业信息FlexboxLayout
     */
    private fun createNewFlexItemTextView(
        book: GoodsName
    ): View {
        // The flexbox is passed as parent only for layout params; attachToRoot is false because
        // the caller adds the view itself.
        val convertView = LayoutInflater.from(mContext)
            .inflate(
                R.layout.flexbox_industry,
                window.decorView.findViewById(R.id.flexbox), false
            )
        val check: ImageView = convertView.findViewById(R.id.check)
        val goodsName: TextView = convertView.findViewById(R.id.goodsName)
        // Tapping a suggestion adds it to the keyword list. The checks depend on the list: when it
        // is empty, the word is added at once; VIP users (checkVip true) are capped at 50; other
        // users may add while fewer than 5 keywords exist and see vipDialog after that. A word
        // already ticked only shows the duplicate toast.
        convertView.findViewById<LinearLayout>(R.id.itemFlexbox).setOnClickListener {
            if (modeldata.list.size == 0) {
                if (book.is_select == 1) {
                    myToast("请勿重复订阅")
                } else {
                    book.is_select = 1
                    check.setBackgroundResource(R.drawable.checkblue)
                }
                val mGoods = Goods()
                mGoods.goods_name = book.goods_name
                mGoods.is_select = 1
                var keyword = mutableListOf<Goods>()
                // The cast keeps the same list object, so the edits below change modeldata.list
                // directly. Reverse, add, reverse puts the new item first: [a,b] becomes [b,a],
                // then [b,a,c], then [c,a,b].
                keyword = modeldata.list as MutableList<Goods>
                keyword.reverse()
                keyword.add(mGoods)
                keyword.reverse()
                modeldata.list = keyword
            } else {
                if (SqlUserUtil.checkVip()) {
                    // Only a list of exactly 50 is rejected here. Below that, the word is ticked
                    // and keywordKeep adds it if the name is missing.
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
                    Log.e("---" + modeldata.list.size)
                    // For non-VIP users, a list of 5 or more opens the VIP dialog instead of
                    // adding.
                    if (modeldata.list.size >= 5) {
                        if (book.is_select == 1){
                            myToast("请勿重复订阅")
                        }else{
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
            }
            // Redraws the keyword chips using the current expand state in morework.
            showKeywordChips(modeldata.list as MutableList<Goods>, morework)


        }
        goodsName.text = book.goods_name
        // The starting tick follows is_select, which checkSelect sets from the keyword list.
        if (book.is_select == 1) {
            check.setBackgroundResource(R.drawable.checkblue)
        } else {
            check.setBackgroundResource(R.drawable.checkgray)
        }
        return convertView
    }

    /**
     * Adds book's name to the front of modeldata.list unless an entry with the same name exists.
     * The list is changed directly, in the same way as the suggestion click.
     */
    fun keywordKeep(
        book: GoodsName
    ) {
        var find = false
        for (value in modeldata.list) {
            if (value.goods_name == book.goods_name) {
                find = true
            }
        }
        if (!find) {
            val mGoods = Goods()
            mGoods.goods_name = book.goods_name
            mGoods.is_select = 1
            var keyword = mutableListOf<Goods>()
            keyword = modeldata.list as MutableList<Goods>
            keyword.reverse()
            keyword.add(mGoods)
            keyword.reverse()
            modeldata.list = keyword
        }
    }

    /**
     * Shows the regions collapsed to 12 or expanded, switching on each call. With 20 regions, the
     * first call shows 12 and the next shows all 20. With 12 or fewer, the more button is hidden.
     * Because the shown list is a prefix of region_list, a grid position is also the index into
     * region_list.
     */
    fun regionModel(region_list: List<Region>) {
        if (region) {
            region = false
            list = region_list.toMutableList()
        } else {
            region = true
            if (region_list.size > 12) {
                list = mutableListOf()
                for (i in 0 until 12) {
                    list.add(region_list[i])
                }
            } else {
                moreArea.visibility = View.GONE
                list = region_list.toMutableList()
            }

        }
        // The region tick count and header are recomputed before the grid is redrawn.
        areaAdapter.setNewInstance(list)
        regionSelect(region_list)
        areaAdapter.notifyDataSetChanged()
        // Replaces any earlier listener. Ticks are stored on the shared Region objects, so
        // modeldata sees them at save time. A new tick is refused once num1 reaches 5.
        areaAdapter.setOnItemClickListener { adapter, view, position ->
            if (region_list[position].is_select == 1) {
                region_list[position].is_select = 0
                regionSelect(region_list)
                areaAdapter.notifyItemChanged(position)
            } else {
                if (num1 >= 5) {
                    myToast("最多选择5项")
                } else {
                    region_list[position].is_select = 1
                    regionSelect(region_list)
                    areaAdapter.notifyItemChanged(position)
                }
            }
        }


    }

    /**
     * Counts the regions whose is_select is not 0, so any nonzero value counts as selected. The
     * header shows the count once it is above 0, and the save button colour is rechecked.
     */
    fun regionSelect(region_list: List<Region>) {
        //选中个数
        num1 = 0
        for (i in 0 until region_list.size) {
            if (region_list[i].is_select != 0){
                ++num1
            }
        }
        var textview :TextView = interestArea
        if (num1 == 0){
            TextColorUtil.singleKeyWord("关注的地区","关注的地区",textview)
        }else{
            TextColorUtil.singleKeyWord("关注的地区（已选${num1}个）","关注的地区",textview)
        }

        checkSure()
    }

    /**
     * Same collapse and 5-tick rules as regionModel, applied to industries with list2, num2 and
     * moreIndustry.
     */
    fun industryModel(industry_list: List<Industry>) {
        if (industry) {
            industry = false
            list2 = industry_list.toMutableList()
        } else {
            industry = true
            if (industry_list.size > 12) {
                list2 = mutableListOf()
                for (i in 0 until 12) {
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
        industryAdapter.setOnItemClickListener { adapter, view, position ->
            if (industry_list[position].is_select == 1) {
                industry_list[position].is_select = 0
                industrySelect(industry_list)
                industryAdapter.notifyItemChanged(position)
            } else {
                if (num2 >= 5) {
                    myToast("最多选择5项")
                } else {
                    industry_list[position].is_select = 1
                    industrySelect(industry_list)
                    industryAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Counts the ticked industries, updates their header and rechecks the save button.
     */
    fun industrySelect(industry_list: List<Industry>) {
        num2 = 0
        for (i in 0 until industry_list.size) {
            if (industry_list[i].is_select != 0){
                ++num2
            }
        }
        var textview :TextView = interestIndustry
        if (num2 == 0){
            TextColorUtil.singleKeyWord("关注的行业","关注的行业",textview)
        }else{
            TextColorUtil.singleKeyWord("关注的行业（已选${num2}个）","关注的行业",textview)
        }
        checkSure()
    }

    /**
     * Same collapse and 5-tick rules as regionModel, applied to ad scenes with list3, num3 and
     * moreMedia.
     */
    fun mediaModel(media_list: List<Media>) {
        if (media) {
            media = false
            list3 = media_list.toMutableList()
        } else {
            media = true
            if (media_list.size > 12) {
                list3 = mutableListOf()
                for (i in 0 until 12) {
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
        scenesAdapter.setOnItemClickListener { adapter, view, position ->
            if (media_list[position].is_select == 1) {
                media_list[position].is_select = 0
                scenesSelect(media_list)
                scenesAdapter.notifyItemChanged(position)
            } else {
                if (num3 >= 5) {
                    myToast("最多选择5项")
                } else {
                    media_list[position].is_select = 1
                    scenesSelect(media_list)
                    scenesAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Counts the ticked scenes, updates their header and rechecks the save button.
     */
    fun scenesSelect(media_list: List<Media>) {
        num3 = 0
        for (i in 0 until media_list.size) {
            if (media_list[i].is_select != 0){
                ++num3
            }
        }
        var textview : TextView = interestScenes
        if (num3 == 0){
            TextColorUtil.singleKeyWord("关注的广告场景","关注的广告场景",textview)
        }else{
            TextColorUtil.singleKeyWord("关注的广告场景（已选${num3}个）","关注的广告场景",textview)
        }
        checkSure()
    }

    /**
     * Colours the save button blue when each of the three groups in modeldata has at least one
     * tick, and gray otherwise. It counts from modeldata rather than num1..num3. The first load
     * calls it three times (region, industry, media), which moves number from 0 to 3, so
     * repainting starts with the next change.
     */
    fun checkSure() {
        if (number == 3) {
            var type = false
            var recommendlist = false
            var types = 0
            for (i in 0 until modeldata.region_list.size) {
                if (modeldata.region_list[i].is_select != 0){
                    ++types
                }
            }
            if (types!=0){
                recommendlist = true
            }

            var grouplist = false
            var groups = 0
            for (i in 0 until modeldata.industry_list.size) {
                if (modeldata.industry_list[i].is_select != 0){
                    ++groups
                }
            }
            if (groups!=0){
                grouplist = true
            }

            var adtypelist = false
            var adtypes = 0
            for (i in 0 until modeldata.media_list.size) {
                if (modeldata.media_list[i].is_select != 0){
                    ++adtypes
                }
            }
            if (adtypes!=0){
                adtypelist = true
            }

            if (recommendlist && grouplist && adtypelist) {
                type = true
            }
            if (type) {
                imgChange.backgroundResource = R.drawable.corners_blue_radius50
            } else {
                imgChange.backgroundResource = R.drawable.corners_gray_radius50

            }

        } else {
            number += 1
        }

    }

    /**
     * Wires back, save, the three expand toggles, keyword search, the dropdown dismiss, the chip
     * expand toggle and manual keyword add.
     */
    fun onClick() {
        ic_back.setOnClickListener {
            finish()
        }

        // Builds the request from modeldata. Selected regions with ids 3 and 7 give "3,7", and a
        // group with nothing selected gives "". Keyword names are sent as a list in chip order.
        // The button colour from checkSure does not block this click.
        imgChange.setOnClickListener {
            region_list = ""
            var types = true
            for (i in 0 until modeldata.region_list.size) {
                if (modeldata.region_list[i].is_select != 0){
                    if (types){
                        // Each group's field is cleared first, so only selected entries fill
                        // it.
                        region_list = modeldata.region_list[i].region_id.toString()
                        types = false
                    }else{
                        region_list =  region_list + "," + modeldata.region_list[i].region_id
                    }
                }
            }
            industry_list = ""
            var groups = true
            for (i in 0 until modeldata.industry_list.size) {
                if (modeldata.industry_list[i].is_select != 0){
                    if (groups){
                        industry_list = modeldata.industry_list[i].industry_id.toString()
                        groups = false
                    }else{
                        industry_list = industry_list + "," + modeldata.industry_list[i].industry_id
                    }
                }
            }
            media_list = ""
            var adtypes = true
            for (i in 0 until modeldata.media_list.size) {

                if (modeldata.media_list[i].is_select != 0){
                    if (adtypes){
                        media_list = modeldata.media_list[i].media_area.toString()
                        adtypes = false
                    }else{
                        media_list = media_list + "," + modeldata.media_list[i].media_area
                    }
                }
            }
            var keywordlist = mutableListOf<String>()
            for (i in 0 until modeldata.list.size) {
                keywordlist.add(modeldata.list[i].goods_name)
            }
            // A successful save comes back in onHobbyCreateSuccess.
            mPresenter.getHobbyCreate(HobbyHotBase64Model(region_list,industry_list,media_list,type_list,keywordlist))
        }
        // Captured by the click lambda, so it keeps its value across clicks. It only drives the
        // label and arrow; regionModel switches the list with its own region flag.
        var whether1 = false
        moreArea.setOnClickListener {
            if (whether1){
                whether1 = false
                more1.text = "更多地区"
                more1img.rotation = 0f
            }else{
                whether1 = true
                more1.text = "收起"
                more1img.rotation = 180f
            }
            regionModel(modeldata.region_list)
        }
        var whether2 = false
        moreIndustry.setOnClickListener {
            if (whether2){
                whether2 = false
                more2.text = "更多行业"
                more2img.rotation = 0f
            }else{
                whether2 = true
                more2.text = "收起"
                more2img.rotation = 180f
            }
            industryModel(modeldata.industry_list)
        }
        var whether3 = false
        moreMedia.setOnClickListener {
            if (whether3){
                whether3 = false
                more3.text = "更多场景"
                more3img.rotation = 0f
            }else{
                whether3 = true
                more3.text = "收起"
                more3img.rotation = 180f
            }
            mediaModel(modeldata.media_list)
        }

        // afterTextChangeEvents emits once straight away with the current text. skip(1, SECONDS)
        // drops every event in the first second, so that initial event starts no search.
        val observable_key = RxTextView.afterTextChangeEvents(searchKey).skip(1, TimeUnit.SECONDS)
        observable_key.dispatchDefault().subscribe { textViewTextChangeEvent: TextViewAfterTextChangeEvent ->
            if (!searchAddName) {
                if (textViewTextChangeEvent.view().text.isNotEmpty()) {
                    searchByKeyWord(
                        textViewTextChangeEvent.view().text.toString(),
                        modeldata.list
                    )
                }
            } else {
                searchAddName = false
            }
        }
        // Clearing the box sets the switch, so the text change caused by clearing starts no
        // search.
        searchKey.setOnClearListener(object : ClearEditTextView.OnClearListener {
            override fun onClear() {
                searchAddName = true
            }
        })

        main_msg.setOnClickListener {
            recyclerview.visibility = View.GONE
        }

        // Toggles the chip list between the first 9 chips and all chips, and updates the label and
        // arrow.
        moreWork.setOnClickListener {
            if (morework == true) {
                more0.text = "更多关键词"
                more0img.rotation = 0f
                morework = false
                showKeywordChips(modeldata.list as MutableList<Goods>, false)
            } else {
                more0.text = "收起"
                more0img.rotation = 180f
                morework = true
                showKeywordChips(modeldata.list as MutableList<Goods>, true)
            }
        }

        // Adds the typed text as a keyword, with addKeyword rejecting duplicates. The same limits
        // apply: 50 for VIP users, and 5 for others, after which vipDialog is shown. The switch is
        // set first so clearing the box does not search, and it is reset on every path that adds
        // nothing.
        searchAdd.setOnClickListener {
            searchAddName = true
            if (searchKey.text.toString().isEmpty()) {
                myToast("业务关键词不能为空")
                searchAddName = false
            } else {
                val keyword = mutableListOf<Goods>()
                keyword.addAll(modeldata.list)
                var addKey = GoodsName()
                addKey.goods_name = searchKey.text.toString()
                if (SqlUserUtil.checkVip()) {
                    if (keyword.size >= 50) {
                        myToast("关键词最多添加50个哦！")
                        searchAddName = false
                    } else {
                        // Position 0 means add; addKeyword removes only when position is 1.
                        addKeyword(addKey, 0)
                    }
                } else {
                    if (keyword.size >= 5) {
                        vipDialog.setImg(0)
                        vipDialog.show()
                        searchAddName = false
                    } else {
                        addKeyword(addKey, 0)
                    }
                }
            }
        }
    }

    /**
     * Wraps each saved name in a Goods object and stores the new list in both data.list and
     * modeldata.list. When data is modeldata, as in onHobbyGuideSuccess, these are the same field.
     * The chips start collapsed.
     */
    fun keyWord(data: HobbyHotModel) {
        val keyword = mutableListOf<Goods>()
        for (i in 0 until data.goods_name.size) {
            val mGoods = Goods()
            mGoods.goods_name = data.goods_name[i]
            keyword.add(mGoods)
        }
        data.list = keyword
        modeldata.list = keyword
        showKeywordChips(keyword, false)
    }

    /**
     * Draws keyword chips from data. Collapsed, at most 9 are drawn: 12 keywords give chips 0 to 8
     * and a visible more button, while 7 keywords give all 7 chips and no button. Expanded, every
     * keyword is drawn.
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
            for (i in data.indices) {
                searchHistory.addView(createNewFlexItemKeepKey(data[i], i, data, show))
            }

        } else {
            if (data.size > 9) {
                for (i in 0..8) {
                    searchHistory.addView(createNewFlexItemKeepKey(data[i], i, data, show))
                }
            } else {
                for (i in data.indices) {
                    searchHistory.addView(createNewFlexItemKeepKey(data[i], i, data, show))
                }
            }

        }

    }


    /**
     * 关键词FlexboxLayout
     */
    private fun createNewFlexItemKeepKey(
        book: Goods,
        position: Int,
        data: MutableList<Goods>,
        show: Boolean
    ): View {
        // Inflated the same way as the suggestion chips: the parent is used for layout params and
        // the caller adds the view.
        val convertView = LayoutInflater.from(mContext)
            .inflate(
                R.layout.flexbox_business,
                window.decorView.findViewById(R.id.searchHistory), false
            )
        val delete: ImageView = convertView.findViewById(R.id.delete)
        val keyWord: TextView = convertView.findViewById(R.id.goodsName)
        // position was captured when the chip was built. Every removal rebuilds all chips through
        // showKeywordChips, which keeps the captured indexes current. checkSelect then clears the
        // hot-word tick for the removed name.
        delete.setOnClickListener {
            // data is the same list object as modeldata.list at every call site, so removing by
            // index here shortens the saved keyword list.
            data.removeAt(position)
            for (value in modeldata.list) {
                if (value.goods_name == book.goods_name) {
                    value.is_select = 0

                }
            }
            showKeywordChips(modeldata.list as MutableList<Goods>, show)
            checkSelect()

        }
        keyWord.text = book.goods_name
        return convertView
    }


    /**
     * 下拉列表条目点击，未缓存用户信息时先获取用户信息
     */
    fun onClickitem(type: String, data: Any?, position: Int) {
        when (type) {
            "item_click" -> {
                val keyword = mutableListOf<Goods>()
                keyword.addAll(modeldata.list)
                if (ACache.get(mContext).getAsObject("user_info") == null) {
                    // Asynchronous Retrofit call; onResponse and onFailure run later, after this
                    // method has returned.
                    HttpManager.api.getUserInfo(1)
                        .enqueue(object : Callback<String> {
                            override fun onResponse(call: Call<String>, response: Response<String>) {
                                var userInfo = response.body().toString()
                                Log.e("getUserInfo" + userInfo)
                                // A null body becomes the text "null", which Gson parses to null,
                                // and the Elvis return then ends the callback.
                                var userData = Gson().fromJson(userInfo, StatusModel::class.java) ?: return
                                var user = UserInfoModel()
                                user.phone_mob = userData.data.info.phone_mob
                                user.portrait = userData.data.info.portrait
                                user.user_name = userData.data.info.user_name
                                ACache.get(mContext).put("user_info", user as Serializable)
                                // Stores the VIP flag that checkVip reads on later taps.
                                SqlUserUtil.userVip(user, userData.data.is_vip)
                                searchKey.setText(Editable.Factory.getInstance().newEditable(""))
                            }

                            override fun onFailure(call: Call<String>, t: Throwable) {
                                Log.e("错误日志发送错误" + t.message)

                            }

                        })
                } else {
                    if (SqlUserUtil.checkVip()) {
                        if (keyword.size >= 50 && position != 1) {
                            myToast("关键词最多添加50个哦！")
                        } else {
                            addKeyword(data, position)

                        }
                    } else {
                        Log.e("---" + keyword.size + "---" + position)
                        if (keyword.size >= 5 && position != 1) {
                            vipDialog.setImg(0)
                            vipDialog.show()
                        } else {
                            addKeyword(data, position)

                        }
                    }
                }
            }

        }
    }

    /**
     * Handles dialog clicks. "item_click" works like onClickitem but clears the search box first.
     * "message" opens a mini program page through the SDK and closes the screen. "mainactivity"
     * just closes it.
     */
    override fun onAnyDialogClick(type: String, data: Any, position: Int) {
        when (type) {
            "item_click" -> {
                searchKey.setText(Editable.Factory.getInstance().newEditable(""))
                val keyword = mutableListOf<Goods>()
                keyword.addAll(modeldata.list)

                if (ACache.get(mContext).getAsObject("user_info") == null) {
                    HttpManager.api.getUserInfo(1)
                        .enqueue(object : Callback<String> {
                            override fun onResponse(call: Call<String>, response: Response<String>) {
                                var userInfo = response.body().toString()
                                Log.e("getUserInfo" + userInfo)
                                var userData = Gson().fromJson(userInfo, StatusModel::class.java) ?: return
                                var user = UserInfoModel()
                                user.phone_mob = userData.data.info.phone_mob
                                user.portrait = userData.data.info.portrait
                                user.user_name = userData.data.info.user_name
                                ACache.get(mContext).put("user_info", user as Serializable)
                                SqlUserUtil.userVip(user, userData.data.is_vip)
                            }

                            override fun onFailure(call: Call<String>, t: Throwable) {
                                Log.e("错误日志发送错误" + t.message)

                            }

                        })
                } else {
                    if (SqlUserUtil.checkVip()) {
                        if (keyword.size >= 50 && position != 1) {
                            myToast("关键词最多添加50个哦！")
                        } else {
                            addKeyword(data, position)
                        }
                    } else {
                        Log.e("---" + keyword.size + "---" + position)
                        if (keyword.size >= 5 && position != 1) {
                            vipDialog.setImg(0)
                            vipDialog.show()
                        } else {
                            addKeyword(data, position)
                        }
                    }
                }
            }
            "message" -> {
                val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
                req.path = "pages/wxpush/index"
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                // finish runs right after sendReq, without waiting for the mini program to open.
                api.sendReq(req)
                finish()

            }
            "mainactivity" -> finish()
        }
    }

    /**
     * 添加关键词，position为1时移除该关键词
     */
    fun addKeyword(data: Any?, position: Int) {
        recyclerview.visibility = View.GONE
        val keyword = modeldata.list as MutableList<Goods>
        if (data is GoodsName) {
            if (position == 1) {
                // Set before setText so the text change it causes does not start a new search.
                searchAddName = true
                for (i in keyword.indices) {  // 对集合中的元素执行操作
                    if (TextUtils.equals(data.goods_name, keyword[i].goods_name)) {
                        keyword.removeAt(i)
                        break
                    }
                }
                searchKey.setText(Editable.Factory.getInstance().newEditable(""))
                modeldata.list = keyword
                showKeywordChips(modeldata.list as MutableList<Goods>, morework)
                checkSelect()
            } else {
                searchAddName = true
                var find = false
                for (value in keyword) {
                    if (TextUtils.equals(data.goods_name, value.goods_name)) {
                        find = true
                    }
                }
                if (find) {
                    myToast("请勿重复订阅")
                    searchAddName = false
                } else {
                    searchKey.setText(Editable.Factory.getInstance().newEditable(""))
                    val mGoods = Goods()
                    mGoods.goods_name = data.goods_name
                    // Reverse, add, reverse prepends: [a,b] becomes [mGoods,a,b].
                    keyword.reverse()
                    keyword.add(mGoods)
                    keyword.reverse()
                    searchKey.setText(Editable.Factory.getInstance().newEditable(""))
                    modeldata.list = keyword
                    showKeywordChips(modeldata.list as MutableList<Goods>, morework)
                    checkSelect()
                }
            }
        }


    }

    /**
     * Sets each suggestion's is_select to 1 when a keyword with the same name exists, and to 0
     * otherwise. Suggestions [A,B] with keywords [B] give A=0 and B=1, and an empty keyword list
     * clears every tick. The suggestion chips are then rebuilt so the ticks show.
     */
    fun checkSelect() {
        for (i in 0 until hobbyHot.goods_name.size) {
            if (modeldata.list.size == 0) {
                for (model in hobbyHot.goods_name) {
                    model.is_select = 0
                }
            } else {
                for (k in 0 until modeldata.list.size) {
                    if (hobbyHot.goods_name[i].goods_name == modeldata.list[k].goods_name) {
                        hobbyHot.goods_name[i].is_select = 1
                        break
                    } else {
                        hobbyHot.goods_name[i].is_select = 0
                    }
                }
            }

        }

        flexbox.removeAllViews()
        for (i in 0 until hobbyHot.goods_name.size) {
            flexbox.addView(createNewFlexItemTextView(hobbyHot.goods_name[i]))
        }


    }


    /**
     * Leaves the screen when modeldata.is_follow is 1. Otherwise it shows the recommend dialog,
     * whose buttons come back through onAnyDialogClick.
     */
    override fun onHobbyCreateSuccess(model: HobbyHotModel) {
        if (modeldata.is_follow == 1) {
            finish()
        } else {
            activityRecommendDialog.show()
        }

    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * 根据关键词搜索获取下拉列表
     */
    private fun searchByKeyWord(keyword: String, list: List<Goods>) {
        HttpUtils.goodsSearch(keyword, object : ResponseListener<KeyWordSearchModel> {
            override fun onSuccess(data: KeyWordSearchModel, msg: String) {
                newData = data
                // 已订阅的关键词标记为选中
                for (name in newData.list) {
                    name.is_select = 0
                    for (goods in list) {
                        if (TextUtils.equals(name.goods_name, goods.goods_name)) {
                            name.is_select = 1
                        }
                    }
                }
                recyclerview.visibility = View.VISIBLE
                companyAdapter.setData(newData.list)
                companyAdapter.setOnItemClickListener(object : OnItemClickListener<GoodsName> {
                    override fun onItemClick(view: View, data: GoodsName, position: Int) {
                        onClickitem("item_click", data, data.is_select)
                    }
                })
            }

            override fun onError(error: String) {
                myToast(error)
            }

            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * Dropdown rows showing a keyword name with a blue or gray tick taken from is_select.
     */
    inner class CompanyListAdapter(context: Context) : BaseAdapter<GoodsName>(context) {

        override fun getLayoutId(): Int = R.layout.item_interest_keyword

        override fun onBindItemHolder(holder: BaseViewHolder, item: GoodsName, position: Int) {
            val goodsName: TextView = holder.itemView.findViewById(R.id.goodsName2)
            goodsName.text = item.goods_name
            if (item.is_select == 1) {
                val check = holder.itemView.findViewById<ImageView>(R.id.check2)
                check.setBackgroundResource(R.drawable.checkblue)
            } else {
                val check = holder.itemView.findViewById<ImageView>(R.id.check2)
                check.setBackgroundResource(R.drawable.checkgray)

            }

        }

        /**
         * Only the delete2 area of a row forwards taps to mItemClickListener, and only when one is
         * set; the row's position is passed through.
         */
        override fun onBindListener(holder: BaseViewHolder, item: GoodsName, position: Int) {
            super.onBindListener(holder, item, position)

            holder.itemView.findViewById<LinearLayout>(R.id.delete2).setOnClickListener {
                mItemClickListener?.onItemClick(it, item, position)
            }
        }

    }


}
