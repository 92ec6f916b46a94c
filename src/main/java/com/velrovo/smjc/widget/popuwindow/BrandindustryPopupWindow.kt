/*
 * Shows a full-screen popup that reuses the address selector widget as a two-level industry
 * picker. JDDataManager supplies the industry list for the first level and the sub-industries of
 * the chosen id for the second level. The third and fourth levels get null. When the selection
 * listener fires, the popup posts a BrandFilterEvent to EventBus that carries the first two ids
 * and the second level's name, then dismisses itself.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.view.View
import android.view.WindowManager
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

class BrandindustryPopupWindow internal constructor(context: Context) : BasePopupWindow(context) {
    override fun getLayoutId(): Int = R.layout.layout_popuwindow_brand_indstry

    override fun initData() {

    }

    override fun initView(contentView: View?) {
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT

        //插入行业选择器
        val selector = AddressSelector(context)
        // Only the first and second levels feed the event; county and street are ignored. For
        // example, ids 3 and 17 give the value "3,17", with the second level's name as the label.
        selector.setOnAddressSelectedListener { province, city, county, street -> //行业数据是先选行业之后才选职位类别
            EventBus.getDefault()
                .post(BrandFilterEvent("industry", "${province.id},${city.id}", city.name))
            dismiss()
        }
        val layoutAddress = contentView!!.findViewById<LinearLayout>(R.id.layout_addressselect)
        layoutAddress.addView(selector.view)

        //设置数据提供源
        JDDataManager.getInstance().parseIndustry(context)
        // parseIndustry runs just before this provider is installed, so findustrys and
        // getSindustrys read data parsed for this context.
        selector.setAddressProvider(object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province?>) {
                addressReceiver.send(JDDataManager.getInstance().findustrys)
            }

            // The selector's first-level id arrives as provinceId and picks which sub-industries
            // are returned.
            override fun provideCitiesWith(provinceId: Int, addressReceiver: AddressProvider.AddressReceiver<City?>) {
                addressReceiver.send(JDDataManager.getInstance().getSindustrys(provinceId))
            }

            override fun provideCountiesWith(cityId: Int, addressReceiver: AddressProvider.AddressReceiver<County?>) {
                // No third level exists for industries, so null is sent instead of a list.
                addressReceiver.send(null)
            }

            override fun provideStreetsWith(countyId: Int, addressReceiver: AddressProvider.AddressReceiver<Street?>) {
                // The fourth level is likewise sent null.
                addressReceiver.send(null)
            }
        })
    }
}
