/*
 * Shows a full-screen address picker and turns the chosen region into a BrandFilterEvent of type
 * "area" posted on the default EventBus. initView builds the AddressSelector, registers its
 * selection callback, places its view in the layout, loads region data into JDDataManager, and
 * then attaches a provider that serves provinces, cities and counties from that data. Streets are
 * always sent as null. The event's second argument is a comma-joined path whose depth follows how
 * far the user went down, and the popup closes itself after posting.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import chihane.jdaddressselector.AddressProvider
import chihane.jdaddressselector.AddressSelector
import chihane.jdaddressselector.JDDataManager
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.event.BrandFilterEvent
import org.greenrobot.eventbus.EventBus

/**
 * 品牌筛选地区PopupWindow
 */
class BrandAreaPopupWindow(context: Context) : BasePopupWindow(context) {
    override fun getLayoutId() = R.layout.popuwindow_brand_area
    override fun initData() {
    }

    override fun initView(contentView: View?) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        val selector = AddressSelector(context)
        selector.setOnAddressSelectedListener { province, city, county, street ->
            if (province.id==0) {//全国
                EventBus.getDefault().post(BrandFilterEvent("area","${province.id}",province.name))
            }else if (city.id==0) {//省份
                EventBus.getDefault().post(BrandFilterEvent("area","${province.id}",province.name))
            } else if (county.name=="全部") {//城市
                EventBus.getDefault().post(BrandFilterEvent("area","${province.id},${city.id}",city.name))
            } else {//区域
                // The deepest level puts the county name, not its id, as the third path element,
                // for example "5,12," followed by the county name.
                EventBus.getDefault().post(BrandFilterEvent("area","${province.id},${city.id},${county.name}",county.name))
            }
            // Runs after whichever branch posted, so every selection closes the popup.
            dismiss()
        }
        contentView!!.let {
            it.findViewById<LinearLayout>(R.id.ll_layout).addView(selector.view)
        }
        // Parsed before the provider is attached, so the provider's lookups below read data loaded
        // here.
        JDDataManager.getInstance().parseRegionJson(context)
        selector.addressProvider = object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>) {
                addressReceiver.send(JDDataManager.getInstance().provinces)
            }

            override fun provideCitiesWith(provinceId: Int, addressReceiver: AddressProvider.AddressReceiver<City>) {
                addressReceiver.send(JDDataManager.getInstance().getCitys(provinceId))
            }

            override fun provideCountiesWith(cityId: Int, addressReceiver: AddressProvider.AddressReceiver<County>) {
                addressReceiver.send(JDDataManager.getInstance().getCounties(cityId))
            }

            override fun provideStreetsWith(countyId: Int, addressReceiver: AddressProvider.AddressReceiver<Street>) {
                addressReceiver.send(null)
            }
        }
    }

}
