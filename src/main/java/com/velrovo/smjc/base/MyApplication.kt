package com.velrovo.smjc.base

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.velrovo.smjc.model.itemmodel.LocationInfo
import com.velrovo.smjc.model.itemmodel.RegionAreaModel
import com.velrovo.smjc.widget.views.MyHeaderView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The application: holds the context, the last known location and the interest-guide flag that the screens read,
 * and looks up region ids in assets/region_area.json.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        FlowManager.init(FlowConfig.Builder(this).build())
        // Every pull-to-refresh list shows the app's own header (the lists that refresh on opening need one).
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> MyHeaderView(context) }
        // and a footer while a list loads more (without one finishLoadMore cannot close a load-more, and the list stays raised).
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }

    companion object {
        private lateinit var instance: MyApplication

        @get:JvmName("context")
        lateinit var context: Context

        @get:JvmName("locationInfoValue") @set:JvmName("locationInfoValue")
        var locationInfo: LocationInfo? = null

        var interestGuide = false

        private val regions by lazy {
            Gson().fromJson(context.assets.open("region_area.json").bufferedReader().use { it.readText() }, RegionAreaModel::class.java).region
        }

        @JvmStatic fun getInstance(): MyApplication = instance

        @JvmStatic fun getContext(): Context = context

        @JvmStatic fun getLocationInfo(): LocationInfo? = locationInfo

        @JvmStatic fun setLocationInfo(info: LocationInfo?) { locationInfo = info }

        /** The id of the province, city or district of that name, or 0 when none is known. */
        @JvmStatic fun getRegionIdByName(name: String): Int {
            for (province in regions) {
                if (province.region_name == name) return province.region_id
                for (city in province.children) {
                    if (city.region_name == name) return city.region_id
                    city.children.firstOrNull { it.region_name == name }?.let { return it.region_id }
                }
            }
            return 0
        }
    }
}
