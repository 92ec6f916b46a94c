/*
 * Lets the user pick regions, industries and ad scenes of interest from three four-column grids,
 * then either submit the choice or go on to an edit screen. A HobbyHotModel loaded through
 * onHobbyGuideSuccess is kept in the shared companion field modeldata, and taps flip is_select on
 * that model's own items, so the selection lives in modeldata. Each grid shows its first 12 items
 * until expanded; every tap recounts its category, rewrites the header with the count and calls
 * checkSure, which only starts judging the confirm button after the three initial grid loads. The
 * confirm button joins the selected ids into comma-separated strings for the presenter's
 * getHobbyCreate, while the edit path hands modeldata to SubscribeEditActivity and reloads all
 * three grids from the model it returns.
 */
package com.velrovo.smjc.ui.other.guide.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.listener.OnAnyDialogClickListener
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.Industry
import com.velrovo.smjc.model.response.Media
import com.velrovo.smjc.model.response.Region
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.other.guide.adapter.CheckAdapter
import com.velrovo.smjc.ui.other.guide.adapter.IndustryAdapter
import com.velrovo.smjc.ui.other.guide.adapter.ScenesAdapter
import com.velrovo.smjc.ui.other.guide.presenter.InterestCheckPresenter
import com.velrovo.smjc.ui.other.guide.view.InterestCheckView
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.widget.dialog.ActivityRecommendDialog

import kotlinx.android.synthetic.main.activity_interest_check.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Serves as the presenter's view and as the listener for the recommend dialog; createPresenter
 * gives BaseActivity a new InterestCheckPresenter.
 */
class InterestCheckActivity : BaseActivity<InterestCheckView, InterestCheckPresenter>(), InterestCheckView, OnAnyDialogClickListener<Any> {
    override fun createPresenter(): InterestCheckPresenter {
        return InterestCheckPresenter()
    }

    /**
     * Presenter errors are shown unchanged through myToast.
     */
    override fun onFailed(error: String) {
        myToast(error)
    }

    /**
     * Each adapter is built on first access, which happens in initApter, and keeps that instance
     * while its rows are swapped with setNewInstance.
     */
    private val areaAdapter: CheckAdapter by lazy { CheckAdapter(this) }
    private val industryAdapter: IndustryAdapter by lazy { IndustryAdapter(this) }
    private val scenesAdapter: ScenesAdapter by lazy { ScenesAdapter(this) }

    /**
     * The activity is passed both as context and as click listener, so the dialog's choices arrive
     * in onAnyDialogClick.
     */
    private val activityRecommendDialog: ActivityRecommendDialog by lazy {
        ActivityRecommendDialog(
            this,
            this
        )
    }

    /**
     * Collapse state per grid: true means the grid currently shows at most its first 12 items and
     * the next ...Model call expands it; false means the next call collapses it. Every ...Model
     * call flips its flag.
     */
    var region = false
    var industry = false
    var media = false
    /**
     * Rows handed to each adapter, either a copy of the first 12 items or a copy of the whole
     * list; the items are the model's own objects, so toggling them changes modeldata.
     */
    var list: MutableList<Region> = mutableListOf()
    var list2: MutableList<Industry> = mutableListOf()
    var list3: MutableList<Media> = mutableListOf()

    /**
     * Selected counts per category, recomputed from zero by regionSelect, industrySelect and
     * scenesSelect.
     */
    var num1 = 0
    var num2 = 0
    var num3 = 0

    /**
     * Comma-separated ids built by the confirm button; a category with nothing selected keeps the
     * text from an earlier click, but the click then stops at a toast before anything is sent.
     */
    var region_list = ""
    var media_list = ""
    var industry_list = ""
    /**
     * Refilled from modeldata.goods_name on every confirm click.
     */
    var goods_name = mutableListOf<String>()
    /**
     * Counts checkSure calls since the last load; checkSure only increments it until it reaches 3.
     */
    var number = 0

    companion object {
        /**
         * Lives in the companion object, so the current model is shared by every instance of this
         * activity and outlives it; all click handlers read selections from here.
         */
        var modeldata = HobbyHotModel()
    }

    override fun init() {
        initImmersionBar()
        initApter()
        onClick()
        // Requests the interest data from the presenter; onHobbyGuideSuccess is the view callback
        // that loads a model into the grids.
        mPresenter.gethotnull()
        tv_next.visibility = View.VISIBLE
        TextColorUtil.singleKeyWord(
            "关注的地区", "关注的地区", interestArea
        )
        TextColorUtil.singleKeyWord(
            "关注的行业", "关注的行业", interestIndustry
        )
        TextColorUtil.singleKeyWord(
            "关注的广告场景", "关注的广告场景", interestScenes
        )
    }

    fun initApter() {
        areaList.layoutManager = GridLayoutManager(mContext, 4)
        areaList.adapter = areaAdapter
        industryList.layoutManager = GridLayoutManager(mContext, 4)
        industryList.adapter = industryAdapter
        scenesList.layoutManager = GridLayoutManager(mContext, 4)
        scenesList.adapter = scenesAdapter
    }

    fun onClick() {
        ic_back.setOnClickListener {
            finish()
        }
        tv_next.setOnClickListener { nextActivity() }
        // Builds each id string from items whose is_select is not 0; flag marks the first hit so
        // the string starts without a comma. Example: regions 3 and 7 selected give "3,7".
        imgChange.setOnClickListener {
            var flag = true
            var flagnum1 = false
            for (item in modeldata.region_list) {
                if (item.is_select != 0) {
                    if (flag) {
                        region_list = item.region_id.toString()
                        flag = false
                        flagnum1 = true
                    } else {
                        region_list += "," + item.region_id
                        flagnum1 = true
                    }
                }
            }
            flag = true
            var flagnum2 = false
            for (item in modeldata.industry_list) {
                if (item.is_select != 0) {
                    if (flag) {
                        industry_list = item.industry_id.toString()
                        flag = false
                        flagnum2 = true
                    } else {
                        industry_list += "," + item.industry_id
                        flagnum2 = true
                    }
                }
            }
            flag = true
            var flagnum3 = false
            for (item in modeldata.media_list) {
                if (item.is_select != 0) {
                    if (flag) {
                        media_list = item.media_area.toString()
                        flag = false
                        flagnum3 = true
                    } else {
                        media_list += "," + item.media_area
                        flagnum3 = true
                    }
                }
            }
            goods_name.clear()
            for (item in modeldata.goods_name) {
                goods_name.add(item)
            }
            // toList takes a snapshot, so a later click that clears and refills goods_name does
            // not change the list given to this request.
            val mutableListOf = goods_name.toList()

            // Categories are checked in the order region, industry, scene, and only the first
            // empty one is reported.
            if (!flagnum1) {
                myToast("关注的地区至少选择一项")
            } else if (!flagnum2) {
                myToast("关注的行业至少选择一项")
            } else if (!flagnum3) {
                myToast("关注的广场场景至少选择一项")
            } else {
                // If the activity was started without a type_list extra, toString on the null
                // result yields the text "null", which is then sent.
                var HobbyHotBase64Model =
                    HobbyHotBase64Model(
                        region_list,
                        industry_list,
                        media_list,
                        intent.getStringExtra("type_list").toString(),
                        mutableListOf
                    )
                mPresenter.getHobbyCreate(HobbyHotBase64Model)
            }

        }
        // Opens the edit screen through the same checks as tv_next.
        moreChange.setOnClickListener {
            nextActivity()
        }
        //区域
        var whetherChecked = false
        // whetherChecked is a local captured by this listener, so it keeps its value between
        // clicks. The label and arrow follow the region flag inside regionModel, as the list does.
        moreArea1.setOnClickListener {
            if (!region) {
                whetherChecked = false
                more1.text = "更多地区"
                more1img.rotation = 0.0f
            } else {
                whetherChecked = true
                more1.text = "收起"
                more1img.rotation = 180.0f
            }
            regionModel(modeldata.region_list)
        }
        //行业
        var whetherChecked2 = false
        // Same label and arrow handling as the region header, keyed to industry and industryModel;
        // the scene header below follows media and mediaModel.
        moreArea2.setOnClickListener {
            if (!industry) {
                whetherChecked2 = false
                more2.text = "更多行业"
                more2img.rotation = 0.0f
            } else {
                whetherChecked2 = true
                more2.text = "收起"
                more2img.rotation = 180.0f
            }
            industryModel(modeldata.industry_list)
        }
        //场景
        var whetherChecked3 = false
        moreArea3.setOnClickListener {
            if (!media) {
                whetherChecked3 = false
                more3.text = "更多场景"
                more3img.rotation = 0.0f
            } else {
                whetherChecked3 = true
                more3.text = "收起"
                more3img.rotation = 180.0f
            }
            mediaModel(modeldata.media_list)
        }
    }

    /**
     * Requires at least one selected item per category, read from modeldata, before passing
     * modeldata and the type_list extra to SubscribeEditActivity; the edited model comes back in
     * onActivityResult.
     */
    fun nextActivity() {
        var flagnum1 = false
        for (item in modeldata.region_list) {
            if (item.is_select != 0) {
                flagnum1 = true
            }
        }
        var flagnum2 = false
        for (item in modeldata.industry_list) {
            if (item.is_select != 0) {
                flagnum2 = true
            }
        }
        var flagnum3 = false
        for (item in modeldata.media_list) {
            if (item.is_select != 0) {
                flagnum3 = true
            }
        }
        if (!flagnum1) {
            myToast("关注的地区至少选择一项")
        } else if (!flagnum2) {
            myToast("关注的行业至少选择一项")
        } else if (!flagnum3) {
            myToast("关注的广场场景至少选择一项")
        } else {
            // RequestCode.TO_INTEREST is the request code that onActivityResult matches to read the edited model back.
            startActivityForResult<SubscribeEditActivity>(
                RequestCode.TO_INTEREST,
                "data" to modeldata,
                "type_list" to intent.getStringExtra("type_list").toString()
            )
        }
    }

    /**
     * Shows the region grid in the state opposite to the region flag. Example: with 20 regions the
     * first call after a load shows items 0..11 and sets region to true; the next call shows all
     * 20 and sets it to false. With 12 or fewer the whole list is shown and the expand header is
     * hidden.
     */
    fun regionModel(
        region_list: List<Region>,
    ) {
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
                moreArea1.visibility = View.GONE
                list = region_list.toMutableList()
            }

        }
        areaAdapter.setNewInstance(list)
        // regionSelect also calls checkSure, so each load of this grid advances number by one.
        regionSelect(region_list)
        areaAdapter.notifyDataSetChanged()
        // The listener is set again on each call and indexes the full list passed in; since the
        // collapsed view holds that list's first 12 items in order, position p hits the same item
        // in either view. A value of 1 becomes 0, any other value becomes 1.
        areaAdapter.setOnItemClickListener { adapter, view, position ->
            if (region_list[position].is_select == 1) {
                region_list[position].is_select = 0
            } else {
                region_list[position].is_select = 1
            }
            regionSelect(region_list)
            areaAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Counts over the full list, not only the visible rows, so hidden selections still count. With
     * none selected the header shows the plain title; three selected regions give the title
     * followed by （已选3个）.
     */
    fun regionSelect(
        region_list: List<Region>,
    ) {
        num1 = 0
        for (i in region_list) {
            if (i.is_select != 0) {
                num1++
            }
        }
        if (num1 == 0) {
            TextColorUtil.singleKeyWord(
                "关注的地区", "关注的地区", interestArea
            )
        } else {
            TextColorUtil.singleKeyWord(
                "关注的地区（已选" + num1 + "个）", "关注的地区", interestArea
            )
        }
        checkSure()
    }

    /**
     * Same pattern as regionModel, applied to industries with the industry flag, list2, moreArea2
     * and industrySelect.
     */
    fun industryModel(
        industry_list: List<Industry>,
    ) {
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
                moreArea2.visibility = View.GONE
                list2 = industry_list.toMutableList()
            }

        }
        industryAdapter.setNewInstance(list2)
        industrySelect(industry_list)
        industryAdapter.notifyDataSetChanged()
        industryAdapter.setOnItemClickListener { adapter, view, position ->
            if (industry_list[position].is_select == 1) {
                industry_list[position].is_select = 0
            } else {
                industry_list[position].is_select = 1
            }
            industrySelect(industry_list)
            industryAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Same counting as regionSelect, into num2 and the industry header.
     */
    fun industrySelect(
        industry_list: List<Industry>,
    ) {
        num2 = 0

        for (i in industry_list) {
            if (i.is_select != 0) {
                num2++
            }
        }
        if (num2 == 0) {
            TextColorUtil.singleKeyWord(
                "关注的行业", "关注的行业", interestIndustry
            )
        } else {
            TextColorUtil.singleKeyWord(
                "关注的行业（已选" + num2 + "个）", "关注的行业", interestIndustry
            )
        }
        checkSure()
    }

    /**
     * Same pattern as regionModel for ad scenes, using the media flag, list3, moreArea3 and
     * scenesSelect.
     */
    fun mediaModel(
        media_list: List<Media>,
    ) {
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
                moreArea3.visibility = View.GONE
                list3 = media_list.toMutableList()
            }

        }
        scenesAdapter.setNewInstance(list3)
        scenesSelect(media_list)
        scenesAdapter.notifyDataSetChanged()
        scenesAdapter.setOnItemClickListener { adapter, view, position ->
            if (media_list[position].is_select == 1) {
                media_list[position].is_select = 0
            } else {
                media_list[position].is_select = 1
            }
            scenesSelect(media_list)
            scenesAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Same counting as regionSelect, into num3 and the scenes header.
     */
    fun scenesSelect(
        media_list: List<Media>,
    ) {
        num3 = 0
        for (i in media_list) {
            if (i.is_select != 0) {
                num3++
            }
        }
        if (num3 == 0) {
            TextColorUtil.singleKeyWord(
                "关注的广告场景", "关注的广告场景", interestScenes
            )
        } else {
            TextColorUtil.singleKeyWord(
                "关注的广告场景（已选" + num3 + "个）", "关注的广告场景", interestScenes
            )
        }
        checkSure()
    }

    /**
     * Sets the confirm button's look. After a load resets number to 0, the three ...Select calls
     * raise it to 3 without touching the button, and the explicit call at the end of the load is
     * the first to set it; later calls from taps or expand clicks find number at 3 and
     * re-evaluate.
     */
    fun checkSure() {
        if (number != 3) {
            number++
        } else {
            var flagnum1 = false
            for (item in modeldata.region_list) {
                if (item.is_select != 0) {
                    flagnum1 = true
                }
            }
            var flagnum2 = false
            for (item in modeldata.industry_list) {
                if (item.is_select != 0) {
                    flagnum2 = true
                }
            }
            var flagnum3 = false
            for (item in modeldata.media_list) {
                if (item.is_select != 0) {
                    flagnum3 = true
                }
            }
            // Gray background with a prompt if any category has no selection, blue with the
            // continue text once all three do; this method changes only text and background, and
            // the confirm handler runs its own checks.
            if (!flagnum1 || !flagnum2 || !flagnum3) {
                imgChange.text = "至少选择一项"
                imgChange.backgroundResource = R.drawable.corners_gray_radius50
            } else {
                imgChange.text = "继续"
                imgChange.backgroundResource = R.drawable.corners_blue_radius50
            }
        }
    }

    /**
     * Resets the checkSure counter before the three grid loads, so their checkSure calls only
     * count and the final call sets the button. On a first load the three flags are false, so each
     * grid opens collapsed.
     */
    override fun onHobbyGuideSuccess(
        model: HobbyHotModel,
    ) {
        number = 0
        modeldata = model
        regionModel(model.region_list)
        industryModel(modeldata.industry_list)
        mediaModel(modeldata.media_list)
        checkSure()
    }

    /**
     * The recommend dialog's choices come back through onAnyDialogClick.
     */
    override fun onHobbyCreateSuccess(
        model: HobbyHotModel,
    ) {
        activityRecommendDialog.show()
    }

    /**
     * Both the message and mainactivity choices open MainActivity; any other type does nothing.
     */
    override fun onAnyDialogClick(
        type: String,
        data: Any,
        position: Int,
    ) {
        if (type == "message") {
            startActivity<MainActivity>()
        } else if (type == "mainactivity") {
            startActivity<MainActivity>()
        }
    }

    /**
     * Only a RESULT_OK reply to TO_INTEREST that carries a data Intent is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TO_INTEREST) {
            data?.let {
                val newModel: HobbyHotModel? = it.getParcelableExtra("data")
                // number is reset before the null check, so if the Intent holds no model the next
                // three checkSure calls only count.
                number = 0
                newModel?.let {
                    modeldata = newModel
                    // Clearing the flags makes each ...Model call collapse its grid, matching the
                    // collapsed labels and arrows set below.
                    region = false
                    industry = false
                    media = false
                    regionModel(it.region_list)
                    industryModel(it.industry_list)
                    mediaModel(it.media_list)
                    more1.text = "更多地区"
                    more1img.rotation = 0.0f
                    more2.text = "更多行业"
                    more2img.rotation = 0.0f
                    more3.text = "更多场景"
                    more3img.rotation = 0.0f
                    checkSure()
                }
            }
        }
    }

    /**
     * Layout that holds the views reached through the synthetic imports above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_interest_check
    }

}
