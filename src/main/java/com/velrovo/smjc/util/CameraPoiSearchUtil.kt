/*
 * Runs asynchronous AMap POI searches for a camera-category keyword and delivers the matches to a
 * PoiSearchListener as lists of PoiSearchItem. The first poiSearch maps the keyword to type codes
 * from the poi_code.json category table and searches within a radius of the point. It ranks the
 * results, and in most empty or failing cases it hands over to the second poiSearch, which
 * searches a fixed set of type codes and reports whatever it gets. Both callbacks turn each
 * PoiItem into a PoiSearchItem with a measured distance and insert it in the order given by
 * PoiSearchUtil's comparator. distanceaDesc re-sorts an already built list by type code before
 * reporting it.
 */
package com.velrovo.smjc.util

import android.content.Context
import chihane.jdaddressselector.JDDataManager
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.LogUtils
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.google.gson.GsonBuilder

/**
 * Keeps no state besides startlng; each search captures its own point, model and listener in its
 * callback closure.
 */
object CameraPoiSearchUtil {
    /**
     * Shared across calls. The first overload sets it to its search point. Each callback measures
     * distances from the point of its own search.
     */
    var startlng: LatLng? = null

    /**
     * 视线范围内镜头搜索
     * @param keyWord 关键字
     * @param lat 偏移后的搜索点
     * @param lng 偏移后的搜索点
     */
    fun poiSearch(
        context: Context,
        keyWord: String,
        cityName: String,
        listener: PoiSearchListener,
        lat: Double = 0.0,
        lng: Double = 0.0,
        radius: Int = 0,
        keepstaion: String = ""

    ) {
        // Set before the async search starts. The callback keeps its own search point.
        val origin = LatLng(lat, lng)
        startlng = origin
        // The category table is read and parsed on every call, synchronously, before the search
        // starts; each media_camera entry pairs a name with a poi_code string of '|'-joined type
        // codes.
        val result =
            JDDataManager.getInstance().getJson("poi_code.json", context)
        val model = GsonBuilder().create().fromJson(result, CameraMediaModel::class.java)

        // mediaLevel is the index of the first entry whose name equals the keyword exactly, or -1;
        // it chooses between a type-code search and a text search, and it selects the ranking used
        // in the callback.
        var mediaLevel = -1
        for ((index, mediaModel) in model.media_camera.withIndex()) {
            if (mediaModel.name == keyWord) {
                mediaLevel = index
                break
            }
        }
        // poikey is looser: the poi_code of the first entry whose name appears anywhere inside the
        // keyword. It stays empty when no name is contained, and it is used only when there is no
        // exact match.
        var poikey = ""
        for (index in model.media_camera.indices) {
            if (keyWord.contains(model.media_camera[index].name)) {
                poikey = model.media_camera[index].poi_code
                break
            }
        }
        // An exact match searches by that entry's type codes with no text; otherwise the raw
        // keyword is the text and poikey, possibly empty, narrows the types.
        val query = PoiSearch.Query(
            if (mediaLevel == -1) keyWord else "",
            if (mediaLevel != -1) model.media_camera[mediaLevel].poi_code else poikey,
            cityName
        )

        // 每页条数
        query.pageSize = 50
        // 页码
        if (keyWord == "商业中心") {
            // Both branches ask for page 1; only 商业中心 turns off distance sorting, so its results
            // keep the service's own order until the callback ranks them.
            query.setPageNum(1)
            query.isDistanceSort = false
        } else {
            query.setPageNum(1)
            query.isDistanceSort = true
        }
        query.cityLimit = true
        //开始搜索
        val poiSearch = PoiSearch(context, query)

        // The radius bound applies only when both coordinates are positive, so the default 0.0
        // values, or a point with a negative latitude or longitude, search without a bound and are
        // limited only by the city.
        if (lat > 0 && lng > 0) {
            poiSearch.bound = PoiSearch.SearchBound(
                LatLonPoint(lat, lng), radius
            )
        }

        // Any non-empty keyword gets its own listener. An empty keyword goes straight to the
        // fixed-category search.
        if (keyWord.isNotEmpty()) {
            poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                // Runs when the asynchronous search completes; model, mediaLevel, origin and
                // listener come from this call's closure, so overlapping searches do not mix them.
                override fun onPoiSearched(poiResult: PoiResult?, data: Int) {
                    val poiItems = ArrayList<PoiSearchItem>()
                    // A matched category ranks by type code; a free-text keyword ranks by the
                    // service's distance field instead.
                    if (mediaLevel != -1) {
                        try {
                            val type = model.media_camera[mediaLevel].poi_code
                            val name = model.media_camera[mediaLevel].name
                            // contains is a substring test on the comma-joined list, so a name
                            // that is only part of one of these words also qualifies.
                            if ("地铁,机场,火车站,商业中心,影院".contains(name)) {
                                val typeAll = type.split("|")
                                // Ranks each POI by where the first code of its typeCode sits in
                                // the category's poi_code list, mapping position p to pois.size -
                                // p and putting the larger value first. With 10 POIs, for example,
                                // a POI of the first listed code maps to 10 and one of the third
                                // maps to 8, so the first sorts ahead; a code missing from the
                                // list keeps -1.
                                poiResult?.pois?.sortWith(
                                    Comparator<PoiItem> { o1, o2 ->
                                        val typecodeO1 =
                                            if (o1.typeCode.contains("|"))
                                                o1.typeCode.split("|")[0]
                                            else o1.typeCode
                                        var indexofO1 = typeAll.indexOf(typecodeO1)
                                        val typecodeO2 = if (o2.typeCode.contains("|"))
                                            o2.typeCode.split("|")[0]
                                        else o2.typeCode
                                        var indexofO2 = typeAll.indexOf(typecodeO2)
                                        if (indexofO1 != -1) {
                                            indexofO1 = poiResult.pois!!.size - indexofO1
                                        }
                                        if (indexofO2 != -1) {
                                            indexofO2 = poiResult.pois!!.size - indexofO2
                                        }
                                        indexofO2 - indexofO1
                                    }
                                )
                            }
                        } catch (e: Exception) {
                            // Any failure while ranking starts the fixed-category search, which
                            // delivers the result instead of this callback.
                            poiSearch(
                                context,
                                query,
                                lat,
                                lng,
                                radius,
                                "",
                                listener,
                                cityName
                            )
                            // Returning here leaves the listener to be answered once, by the
                            // fallback search.
                            return
                        }
                    } else {
                        // PoiItem.distance is an int, so the subtraction gives an ascending order,
                        // nearest first.
                        poiResult?.pois?.sortWith(Comparator { arg0, arg1 ->
                            arg0.distance - arg1.distance
                        })
                    }
                    // A null result or a null POI list still answers the listener, with the empty
                    // list, and no fallback search runs.
                    if (poiResult?.pois?.size == null) {
                        listener.poiSearchSuccess(poiItems)
                    } else {
                        for (item in poiResult!!.pois) {
                            val poiSearchItem = PoiSearchItem()
                            poiSearchItem.area = item.adName
                            poiSearchItem.provinceName = item.provinceName
                            poiSearchItem.business = item.businessArea
                            // For such items the address below then starts with the province name
                            // twice.
                            poiSearchItem.cityName =
                                if (item.cityName == "") item.provinceName else item.cityName
                            poiSearchItem.lat = item.latLonPoint.latitude
                            poiSearchItem.lng = item.latLonPoint.longitude
                            // Straight-line distance in metres from the search point, stored as
                            // the float's string form, for example "1234.5".
                            val dst = AMapUtils.calculateLineDistance(
                                origin, LatLng(
                                    poiSearchItem.lat,
                                    poiSearchItem.lng
                                )
                            )
                            poiSearchItem.title = item.title
                            poiSearchItem.typeCode = item.typeCode
                            // The address is a plain concatenation of province, city, district and
                            // snippet, with no separators.
                            poiSearchItem.address =
                                poiSearchItem.provinceName + poiSearchItem.cityName + item.adName + item.snippet
                            poiSearchItem.distance = dst.toString()
                            //对poi进行插入排序
                            if (!poiItems.isEmpty()) {
                                //标志是否插入
                                var isins = false
                                val length = poiItems.size
                                for (j in 0 until length) {
                                    // Each item is inserted before the first existing item that
                                    // the comparator ranks after it, or appended if there is none,
                                    // so the list stays ordered by
                                    // PoiSearchUtil.poiSearchItemComparator. Items the comparator
                                    // ranks equal keep their arrival order, which is the order
                                    // left by the sort above; each insertion scans the list, so n
                                    // items cost up to about n²/2 comparisons.
                                    if (PoiSearchUtil.poiSearchItemComparator.compare(
                                            poiSearchItem,
                                            poiItems[j]
                                        )
                                        < 0
                                    ) {
                                        poiItems.add(j, poiSearchItem)
                                        isins = true
                                        break
                                    }
                                }
                                if (!isins) {
                                    poiItems.add(poiSearchItem)
                                }
                            } else {
                                poiItems.add(poiSearchItem)
                            }
                        }
                        // For an empty result, road and outdoor categories fall back only when
                        // keepstaion is empty; otherwise the empty list is delivered. Every other
                        // category, and a free-text keyword, always falls back to the
                        // fixed-category search.
                        if (poiItems.size == 0) {
                            // getOrNull turns the -1 of a free-text keyword into null, so only an
                            // exactly matched category can take the road and outdoor branch.
                            val name = model.media_camera.getOrNull(mediaLevel)?.name
                            if (name != null && "城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(name)) {
                                if (keepstaion.isEmpty()) {
                                    poiSearch(
                                        context,
                                        query,
                                        lat,
                                        lng,
                                        radius,
                                        "",
                                        listener,
                                        cityName
                                    )
                                } else {
                                    listener.poiSearchSuccess(poiItems)
                                }

                            } else {
                                poiSearch(
                                    context,
                                    query,
                                    lat,
                                    lng,
                                    radius,
                                    "",
                                    listener,
                                    cityName
                                )
                            }
                        } else {
                            listener.poiSearchSuccess(poiItems)
                        }
                    }
                }

                // This callback only logs.
                override fun onPoiItemSearched(poiItem: PoiItem?, p1: Int) {
                    LogUtils.e(">>>> 1$poiItem")
                }
            })
            // The search is asynchronous: this method returns at once, and the listener is
            // answered later from the callback, possibly after a second search.
            poiSearch.searchPOIAsyn()
        } else {
            // The keyword is empty, so the fixed-category search runs by type codes only.
            poiSearch(context, query, lat, lng, radius, "", listener, cityName)
        }
    }

    /**
     * 视线范围内镜头搜索
     * @param keyWord 关键字
     */
    fun poiSearch(
        context: Context,
        query: PoiSearch.Query,
        lat: Double,
        lng: Double,
        radius: Int,
        keyWord: String,
        listener: PoiSearchListener,
        cityName: String
    ) {
        // key_word2 becomes the text of the fixed-category query, and mediaLevel, set to 1 when
        // the else branch runs, makes the callback rank by type code instead of by distance.
        var key_word2 = ""
        var mediaLevel = 0
        if (!"政府,邮局,学校,医院,银行".contains(keyWord) && keyWord.isEmpty()) {
            key_word2 = "政府,邮局,学校,医院,银行"
        } else {
            mediaLevel++
            key_word2 = keyWord
        }


        // The types are this fixed '|'-joined list rather than the category table, and the
        // callback repeats the same list as its ranking order, so the two copies must be changed
        // together.
        val query2 = PoiSearch.Query(
            key_word2,
            "130000|130100|130101|130102|130103|130104|130105|130106|130107|070400|070401|141200|141201|141202|141203|141204|141205|141206|141207|090100|090101|090102|090000|090200|090201|090202|090203|090204|090205|090206|090207|090208|090209|090210|090211|160100|160200|160101|160102|160103|160104|160105|160106|160107|160108|160109|160110|160111|160112|160113|160114|160115|160117|160118|160119|160120|160121|160122|160123|160124|160125|160126|160127|160128|160129|160130|160131|160132|160133|160134|160135|160136|160137|160138|160139|160140|160141|160142|160143|160144|160145|160146|160147|160148|160149|160150|160151|160152"
            , cityName
        )
        // 每页条数
        query2.pageSize = 50
        // 页码
        if (keyWord == "商业中心") {
            // For 商业中心 this search starts at page 2 with no distance sort, while every other
            // keyword starts at page 1 with distance sorting.
            query2.setPageNum(2)
            query2.isDistanceSort = false
        } else {
            query2.setPageNum(1)
            query2.isDistanceSort = true
        }
        query2.cityLimit = true

        //开始搜索
        val poiSearch = PoiSearch(context, query2)
        if (lat > 0 && lng > 0) {
            poiSearch.bound = PoiSearch.SearchBound(
                LatLonPoint(lat, lng), radius
            )
        }
        // Unlike the first overload's callback, this one never falls back: every branch reports a
        // list to the listener, empty or filled.
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(poiResult: PoiResult?, data: Int) {
                val poiItems = ArrayList<PoiSearchItem>()
                if (mediaLevel != 0) {
                    try {
                        val type =
                            "130000|130100|130101|130102|130103|130104|130105|130106|130107|070400|070401|141200|141201|141202|141203|141204|141205|141206|141207|090100|090101|090102|090000|090200|090201|090202|090203|090204|090205|090206|090207|090208|090209|090210|090211|160100|160200|160101|160102|160103|160104|160105|160106|160107|160108|160109|160110|160111|160112|160113|160114|160115|160117|160118|160119|160120|160121|160122|160123|160124|160125|160126|160127|160128|160129|160130|160131|160132|160133|160134|160135|160136|160137|160138|160139|160140|160141|160142|160143|160144|160145|160146|160147|160148|160149|160150|160151|160152"
                        val name = key_word2
                        // With an empty key_word2 this test is true, since every string contains
                        // the empty string, so a search started by the first overload is ranked by
                        // this list.
                        if ("政府,邮局,学校,医院,银行".contains(name)) {
                            val typeAll = type.split("|")
                            // Position p maps to typeAll.size - p, which is at least 1 for any
                            // listed code, so listed codes sort by their position and a code not
                            // in the list, left at -1, sorts after all of them.
                            poiResult?.pois?.sortWith(Comparator<PoiItem> { o1, o2 ->
                                val typecodeO1 =
                                    if (o1.typeCode.contains("|")) o1.typeCode.split("|")[0] else o1.typeCode
                                var indexofO1 =
                                    typeAll.indexOf(typecodeO1)
                                val typecodeO2 =
                                    if (o2.typeCode.contains("|")) o2.typeCode.split("|")[0] else o2.typeCode
                                var indexofO2 = typeAll.indexOf(typecodeO2)
                                if (indexofO1 != -1) {
                                    indexofO1 = typeAll.size - indexofO1
                                }
                                if (indexofO2 != -1) {
                                    indexofO2 = typeAll.size - indexofO2
                                }
                                indexofO2 - indexofO1
                            })
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    poiResult?.pois?.sortWith(Comparator { arg0, arg1 ->
                        arg0.distance - arg1.distance
                    })
                }
                if (poiResult?.pois?.size == null) {
                    listener.poiSearchSuccess(poiItems)
                } else {
                    for (item in poiResult!!.pois) {
                        val poiSearchItem = PoiSearchItem()
                        poiSearchItem.area = item.adName
                        // Only this overload fills street, using the snippet.
                        poiSearchItem.street = item.snippet
                        poiSearchItem.provinceName = item.provinceName
                        poiSearchItem.business = item.businessArea
                        poiSearchItem.cityName =
                            if (item.cityName == "") item.provinceName else item.cityName
                        poiSearchItem.lat = item.latLonPoint.latitude
                        poiSearchItem.lng = item.latLonPoint.longitude
                        // Distance is measured from this call's own lat and lng, not from
                        // startlng.
                        val dst = AMapUtils.calculateLineDistance(
                            LatLng(lat, lng), LatLng(
                                poiSearchItem.lat,
                                poiSearchItem.lng
                            )
                        )

                        poiSearchItem.title = item.title
                        poiSearchItem.typeCode = item.typeCode

                        poiSearchItem.address =
                            poiSearchItem.provinceName + poiSearchItem.cityName + item.adName + item.snippet
                        poiSearchItem.distance = dst.toString()
                        //对poi进行插入排序
                        if (!poiItems.isEmpty()) {
                            //标志是否插入
                            var isins = false
                            val length = poiItems.size
                            for (j in 0 until length) {
                                if (PoiSearchUtil.poiSearchItemComparator.compare(
                                        poiSearchItem,
                                        poiItems[j]
                                    )
                                    < 0
                                ) {
                                    poiItems.add(j, poiSearchItem)
                                    isins = true
                                    break
                                }
                            }
                            if (!isins) {
                                poiItems.add(poiSearchItem)
                            }
                        } else {
                            poiItems.add(poiSearchItem)
                        }
                    }
                    listener.poiSearchSuccess(poiItems)
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, p1: Int) {
                LogUtils.e(">>>> 1$poiItem")
            }
        })

        poiSearch.searchPOIAsyn()
    }
    /**
     * 按类型编码升序排序后回调
     */
    fun distanceaDesc(
        poiItems: MutableList<PoiSearchItem>,
        listener: PoiSearchListener
    ) {
        // Bubble sort in place by typeCode as an integer, ascending: "090100" becomes 90100 and
        // sorts before 130000. A multi-code typeCode joined by "|" is compared by its first code.
        for (i in 0 until poiItems.size) {
            // After pass i the largest remaining code has moved to index size - 1 - i, so each
            // pass stops one place earlier; an empty or single-item list makes no comparisons.
            for (j in 0 until poiItems.size - i - 1) {
                // toInt throws NumberFormatException for an empty or non-numeric first code, and
                // the exception leaves the method before the listener is called.
                if (poiItems[j].typeCode.split("|")[0].toInt() > poiItems[j + 1].typeCode.split("|")[0].toInt()) {
                    var media_temp = PoiSearchItem();
                    media_temp = poiItems[j + 1];
                    poiItems[j + 1] = poiItems[j];
                    poiItems[j] = media_temp;
                }
            }

        }
        // The listener receives the same list instance the caller passed in, now reordered.
        listener.poiSearchSuccess(poiItems)
    }
}
