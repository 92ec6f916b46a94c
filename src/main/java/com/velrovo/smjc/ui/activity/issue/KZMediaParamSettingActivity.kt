/*
 * Lets the user edit a KZMediaParamInfo: a two-level region, a two-level media type, a unit, a
 * rate and a price. The current values are taken from the launching Intent, or an empty object is
 * used if there are none. Three option pickers are built from two bundled JSON files and a string
 * array, and each writes its pick into the TextView it was shown for. Saving copies the views and
 * the selected ids into the same object and sends it to the presenter. On success the object and
 * its list position are returned to the caller.
 */
package com.velrovo.smjc.ui.activity.issue

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import chihane.jdaddressselector.JDDataManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.itemmodel.MediaSettingModel
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.itemmodel.RegionSettingModel
import com.velrovo.smjc.model.response.KZMediaParamInfo
import com.velrovo.smjc.presenter.issue.KZMediaParamSettingPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZMediaParamSettingView
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_kzmedia_param_setting.*

class KZMediaParamSettingActivity: BaseActivity<KZMediaParamSettingView, KZMediaParamSettingPresenter>(),
    ToolBarManager, KZMediaParamSettingView {
    override val toolBar: Toolbar by lazy {
        findViewById(R.id.home_toolbar)
    }

    // Each picker is created once in initPickerView and reused on every tap. The onClick branches
    // return early while a picker is still null.
    private var mediaPickerView: OptionsPickerView<PickerItem>? = null
    private var regionPickerView: OptionsPickerView<PickerItem>? = null
    private var unitPickerView: OptionsPickerView<PickerItem>? = null
    private var paramInfo: KZMediaParamInfo? = null
    // These ids are changed only by a picker selection or by setParamInfo. Saving without picking
    // again keeps the loaded ids, or 0 for a new entry.
    private var regionId:Int = 0
    private var mediaId:Int = 0
    private var mediaArea:Int = 0
    // Defaults to -1 when the launcher sends no "position" extra. It is sent back unchanged in
    // onSuccess.
    private var position: Int = -1

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): KZMediaParamSettingPresenter {
        return KZMediaParamSettingPresenter()
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("媒体参数配置")
        initPickerView()
    }

    // Each parent list is built in step with its child list: index i of options1Items owns child
    // list i of options2Items. The select listeners rely on this, reading
    // options2Items[options1][option2].
    private fun initPickerView(){
        val options1Items = ArrayList<PickerItem>()
        val options2Items = ArrayList<MutableList<PickerItem>>()
        var gson = Gson()
        var regionSettingModel = gson.fromJson(JDDataManager.getInstance().getJson("media_region.json", this), RegionSettingModel::class.java)
        for (dataItem in regionSettingModel.region) {
            options1Items.add(PickerItem(dataItem.region_id, dataItem.region_name))
            var mItems = ArrayList<PickerItem>()
            for (childItem in dataItem.children) {
                mItems.add(PickerItem(childItem.region_id, childItem.region_name))
            }
            options2Items.add(mItems)
        }
        // The listener casts v to TextView and writes into it, so the picker must be shown with
        // the TextView it fills, as onClick does. For example, options1 = 1 and option2 = 0 sets
        // the text to "<parent 1 title>-<child 0 title>" and regionId to the id of child 0 under
        // parent 1.
        regionPickerView = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                val tx_view = v as TextView
                tx_view.text = options1Items[options1].title + "-" + options2Items[options1][option2].title
                regionId = options2Items[options1][option2].id
            })
            .setTitleText("请选择城市")
            .setTitleSize(16)
            .setSubCalSize(13)
            .build()
        regionPickerView?.setPicker(options1Items, options2Items)

        val mediaGroupItems = ArrayList<PickerItem>()
        val mediaChildItems = ArrayList<MutableList<PickerItem>>()

        val mediaSettingModel = gson.fromJson(JDDataManager.getInstance().getJson("media_setting.json", this), MediaSettingModel::class.java)
        for (dataItem in mediaSettingModel.media) {
            mediaGroupItems.add(PickerItem(dataItem.media_area, dataItem.name))
            var mItems = ArrayList<PickerItem>()
            for (childItem in dataItem.param) {
                mItems.add(PickerItem(childItem.media_id, childItem.name))
            }
            mediaChildItems.add(mItems)
        }
        // Both ids are stored here: the group id becomes mediaArea and the child id becomes
        // mediaId. Only the joined titles are shown.
        mediaPickerView = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                val tx_view = v as TextView
                tx_view.text = mediaGroupItems[options1].title + "-" + mediaChildItems[options1][option2].title
                mediaArea = mediaGroupItems[options1].id
                mediaId = mediaChildItems[options1][option2].id
            })
            .setTitleText("请选择媒体类型")
            .setTitleSize(16)
            .setSubCalSize(13)
            .build()
        mediaPickerView?.setPicker(mediaGroupItems, mediaChildItems)

        val unitItems = ArrayList<PickerItem>()

        val mItems = resources.getStringArray(R.array.unit_array)
        for (mItem in mItems) {
            // Every unit item gets id 0, because the unit is saved only as the text of
            // tv_monitor_unit.
            unitItems.add(PickerItem(0, mItem))
        }
        unitPickerView = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                val tx_view = v as TextView
                tx_view.text = unitItems[options1].title
            })
            .setTitleText("请选择单位")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .build()
        unitPickerView?.setPicker(unitItems)
    }

    // If there is a "param" extra, its values fill the views and ids. Otherwise a blank object is
    // used, so the save branch always has an object to fill.
    override fun initData() {
        if (intent.hasExtra("param")) {
            paramInfo = intent.getParcelableExtra<KZMediaParamInfo>("param")
            setParamInfo(paramInfo)
        } else {
            paramInfo = KZMediaParamInfo()
        }
        position = intent.getIntExtra("position", -1)
    }

    // The ids are copied as well as the visible texts. Without them, saving an entry loaded from
    // the Intent would send the 0 defaults unless every picker was reopened.
    private fun setParamInfo(paramInfo: KZMediaParamInfo?){
        if(paramInfo != null) {
            this.regionId = paramInfo.region_id
            this.mediaArea = paramInfo.media_area
            this.mediaId = paramInfo.media_id
            tv_media_city.text = paramInfo.region_name
            tv_media_type.text = paramInfo.media_name
            // The stored size and price strings are wrapped as Editables before being put into the
            // edit fields.
            edt_monitor_rate.setText(Editable.Factory.getInstance().newEditable(paramInfo.size))
            edt_monitor_price.setText(Editable.Factory.getInstance().newEditable(paramInfo.price))
            tv_monitor_unit.text = paramInfo.unit
        }
    }

    @OnClick(R.id.tv_monitor_unit, R.id.tv_media_type, R.id.tv_media_city, R.id.btn_setting)
    fun onClick(view: View){
        when(view.id){
            R.id.btn_setting -> {
                // paramInfo itself is changed, not a copy. onSuccess therefore returns exactly
                // what was sent. After onFailed the object keeps the edited values, so the next
                // tap sends the current screen again.
                val mi = paramInfo ?: return
                mi.region_name = tv_media_city.text.toString()
                mi.region_id = regionId
                mi.media_name  = tv_media_type.text.toString()
                mi.media_area = mediaArea
                mi.media_id = mediaId
                mi.price = edt_monitor_price.text.toString()
                mi.size = edt_monitor_rate.text.toString()
                mi.unit = tv_monitor_unit.text.toString()
                mPresenter.updateMediaParamInfo(mi)
            }
            R.id.tv_media_city -> {
                val pv = regionPickerView ?: return
                pv.show(tv_media_city)
            }

            R.id.tv_media_type -> {
                val pv = mediaPickerView ?: return
                pv.show(tv_media_type)
            }

            R.id.tv_monitor_unit -> {
                val pv = unitPickerView ?: return
                pv.show(tv_monitor_unit)
            }
        }
    }

    // This result carries the updated object and the original position, so the caller can replace
    // that entry in its list.
    override fun onSuccess(msg: String) {
        myToast(msg)
        val data = Intent()
        data.putExtra("param", paramInfo)
        data.putExtra("position", position)
        setResultAndFinish(data)
    }

    // Only a toast is shown, so the screen stays open for another attempt.
    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kzmedia_param_setting
    }
}
