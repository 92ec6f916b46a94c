/*
 * Runs AMap keyword and type-code POI searches around an optional point and hands the results to a
 * PoiSearchListener as PoiSearchItem lists. The public searches load a name-to-type-code table
 * from poi_code.json and use it to build the query. Each search sets its result callback and then
 * starts an asynchronous request. The callbacks reorder the service's results, copy them into
 * PoiSearchItem objects with a straight-line distance, and usually keep them ordered by
 * poiSearchItemComparator. When nothing is found for certain media names, poiSearch falls back to
 * reverse-geocoding the given point; regeocodeQuery does the same lookup as a standalone address
 * string.
 */
package com.velrovo.smjc.util

import android.content.Context
import chihane.jdaddressselector.JDDataManager
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.LogUtils
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.google.gson.GsonBuilder

object  PoiSearchUtil {
    /**
     * Origin of the latest poiSearch or keyWordSearch call. Each call overwrites it; the result
     * callbacks measure from the coordinates of their own search instead.
     */
    var  startlng: LatLng? = null
   /**
    * Searches POIs for a keyword, or for a media name when mediaName is given, mapped to type
    * codes through poi_code.json. With an exact table match it searches here and may
    * reverse-geocode as a fallback. Without an exact match it hands off to the overload below. The
    * listener is called once per completed search, from the AMap callback rather than before this
    * method returns.
    */
   @Throws(AMapException::class)
   fun poiSearch(context: Context, keyWord: String, cityName: String, listener: PoiSearchListener, lat: Double=0.toDouble(), lng: Double=0.toDouble(), radius:Int = 0, mediaName: String="", keepstaion: String=""){
       // The callbacks capture this local, so a later call that overwrites the shared field does
       // not change the distances of an earlier search still in flight.
       val startlng = LatLng(lat,lng)
       PoiSearchUtil.startlng = startlng

       val gson = GsonBuilder().create()
       // The table is re-read and parsed on every call; media_camera is searched by entry name,
       // and each entry's poi_code may hold several codes joined by "|".
       val mProvince = gson.fromJson<CameraMediaModel>(JDDataManager.getInstance().getJson("poi_code.json",context), CameraMediaModel::class.java)
       var index: Int
       val query: PoiSearch.Query
       if (mediaName.isEmpty()){
           // An exact name match selects the entry; the loop below keeps the first entry whose
           // name occurs inside keyWord, used only when there is no exact match.
           index = mProvince.media_camera.indexOfFirst {
               it.name == keyWord
           }
           var pointCode = ""
           for (i in mProvince.media_camera){
               if (keyWord.contains(i.name)){
                   pointCode = i.poi_code
                   break
               }
           }
           // For example, keyWord "地铁" matching an entry exactly gives a type-only query with an
           // empty keyword; "附近地铁站" has no exact match and keeps its text, paired with the first
           // contained entry's code, or "" if none.
           query = PoiSearch.Query(if (index == -1) keyWord else "", if (index != -1) mProvince.media_camera[index].poi_code else pointCode, cityName)
       } else {
           index = mProvince.media_camera.indexOfFirst {
               it.name == mediaName
           }
           var pointCode = ""
           for (i in mProvince.media_camera){
               if (mediaName.contains(i.name)){
                   pointCode = i.poi_code
                   break
               }
           }
           // Here the keyword text is kept as given and the type code comes from mediaName, by
           // exact match first and then by the first contained entry name.
           query = PoiSearch.Query(if (keyWord.isNotEmpty()) keyWord else "", if (index != -1) mProvince.media_camera[index].poi_code else pointCode, cityName)
       }
       query.pageSize = 30// 设置每页最多返回多少条poiitem
       // This keyword asks for the second page of 30 and turns off distance sorting; every other
       // keyword reads page one sorted by distance.
       if (keyWord == "商业中心") {
           query.pageNum = 2//设置查询页码
           query.isDistanceSort = false
       } else {

           query.pageNum = 1//设置查询页码
           query.isDistanceSort = true
       }
       query.cityLimit = true
       query.requireSubPois(true)
       val poiSearch = PoiSearch(context, query)
       // A bound is set only when both coordinates are positive, so the default 0.0 values search
       // the whole city given by cityName.
       if (lng> 0 && lat>0){
           poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(lat,lng), radius))
       }
       // Only an exact table match is searched with this callback; index is not reassigned
       // afterwards, so the check inside the callback always passes.
       if (index != -1){
           poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener{
               override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

                   LogUtils.e(">>>> 1$p0")

               }

               override fun onPoiSearched(p0: PoiResult?, p1: Int) {
                   val listItem = ArrayList<PoiSearchItem>()
                   if (index != -1) {
                       try {


                           val poiCode = mProvince.media_camera[index].poi_code
                           val wo = mProvince.media_camera[index].name
                           // This is a substring test on the comma-separated text, so the entry
                           // name must appear somewhere in it for the type-order sort to run.
                           if ("地铁,机场,火车站,商业中心,影院".contains(wo)) {
                               val poiCodes=poiCode.split("|")
                               if (p0 != null) {
                                   // Sorts by where the POI's first type code sits in the entry's
                                   // code list: with codes [A,B,C] and 10 results, A scores 10, B
                                   // 9, C 8, unmatched -1, so earlier codes come first and ties
                                   // keep the service order.
                                   p0.pois?.sortByDescending {
                                       var oldindex: Int
                                       val oldPoicode = it.typeCode
                                       val newPoicode: String
                                       if (oldPoicode.contains("|")) {
                                           val old=oldPoicode.split("|")
                                           newPoicode = old[0]
                                       }else{
                                           newPoicode = oldPoicode
                                       }
                                       oldindex = poiCodes.indexOf(newPoicode)
                                       if (oldindex != -1) {
                                           oldindex = p0.pois.size - oldindex
                                       }
                                       oldindex
                                   }
                               }
                           }
                       } catch (e: Exception) {

                       }
                   } else {
                       if (p0 != null) {
                           p0.pois?.sortBy { it.distance }
                       }
                   }
                   // A null result or null POI list gives an empty list; the result code is not
                   // examined, so a failed request also reports an empty success.
                   if (p0?.pois?.size == null) {
                       listener.poiSearchSuccess(ArrayList<PoiSearchItem>())
                   } else {
                       for (poiItem in p0.pois) {
                           val item = PoiSearchItem()
                           item.area = poiItem.adName
                           item.provinceName = poiItem.provinceName
                           item.business = poiItem.businessArea
                           // An empty city name is replaced by the province name, and the address
                           // below is built from these parts plus the snippet.
                           item.cityName =
                               if (poiItem.cityName == "") poiItem.provinceName else poiItem.cityName
                           item.lat = poiItem.latLonPoint.latitude
                           item.lng = poiItem.latLonPoint.longitude
                           val poiLatLng = LatLng(item.lat, item.lng)
                           // When no position was given, startlng is (0,0) and the distance is
                           // measured from that point, although the cut-off below is then skipped.
                           var distance: Float = AMapUtils.calculateLineDistance(startlng, poiLatLng)
                           item.title = poiItem.title
                           item.typeCode = poiItem.typeCode
                           item.address =
                               item.provinceName + item.cityName + poiItem.adName + poiItem.snippet
                           // 10000 m cut-off when a position is given; items beyond it never
                           // reach the listener.
                           if (distance < 10000 || lat <= 0 || lng <= 0) {
                               item.distance = distance.toString()
                               // Inserts before the first element with a larger distance, so
                               // listItem stays ascending by distance; the type-order sort above
                               // only decides order among equal distances.
                               if (listItem.isNotEmpty()) {
                                   var ispos = false
                                   for (i in listItem.indices) {
                                       if (poiSearchItemComparator.compare(
                                               item,
                                               listItem[i] ) < 0
                                       ) {
                                           listItem.add(i, item)
                                           ispos = true
                                           break
                                       }
                                   }
                                   if (!ispos) listItem.add(item)
                               } else {
                                   listItem.add(item) }
                           }
                       }

                       // An empty list after filtering triggers the reverse-geocode fallback, but
                       // only for the road and outdoor media names below and only when keepstaion
                       // is empty.
                       if (listItem.size == 0){
                           val adress = mProvince.media_camera[index].name
                           if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(adress)){
                               if (keepstaion.isEmpty()){
                                   val mLatLng = LatLonPoint(lat, lng)
                                   //构造地理编码搜索类
                                   val geocodeSearch = GeocodeSearch(context)
                                   //通过地址上的经纬度来获取地址
                                   val query = RegeocodeQuery(mLatLng,10000f,GeocodeSearch.AMAP)
                                   // The reverse-geocode looks within 10000 m of the requested
                                   // point in AMap coordinates, and its listener is attached right
                                   // after the request is started.
                                   geocodeSearch.getFromLocationAsyn(query)
                                   geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                                       override fun onRegeocodeSearched(it: RegeocodeResult?, p1: Int) {
                                           val item = PoiSearchItem()
                                           // Missing address fields become the text "null" through
                                           // toString and string concatenation, and that text then
                                           // flows into cityName, title and address.
                                           item.provinceName = it?.regeocodeAddress?.province.toString()
                                           item.business = it?.regeocodeAddress?.businessAreas?.joinToString(",") { area -> area.name }.toString()
                                           item.cityName =
                                               if (it?.regeocodeAddress?.city  == "") it?.regeocodeAddress?.province.toString() else  it?.regeocodeAddress?.city.toString()
                                           // The fallback item sits at the requested coordinates,
                                           // so its distance is 0.
                                           item.lat = lat
                                           item.lng = lng
                                           val poiLatLng = LatLng(item.lat, item.lng)
                                           var distance: Float = AMapUtils.calculateLineDistance(startlng, poiLatLng)
                                           item.typeCode = it?.regeocodeAddress?.adCode.toString()
                                           val street = it?.regeocodeAddress?.streetNumber?.street
                                           val number = it?.regeocodeAddress?.streetNumber?.number
                                           item.title = street + number
                                           val prov = item.provinceName
                                           val city = item.cityName
                                           val district = it?.regeocodeAddress?.district
                                           val township =  it?.regeocodeAddress?.township
                                           val building =  it?.regeocodeAddress?.building
                                           val direction = it?.regeocodeAddress?.streetNumber?.direction
                                           item.address =
                                               prov + city + district + township + building + street + number+ direction
                                           item.distance = distance.toString()
                                           // listItem is empty on this path, so the fallback item
                                           // is delivered as a one-element list.
                                           if (listItem.isNotEmpty()) {
                                               var ispos = false
                                               for (i in listItem.indices) {
                                                   if (poiSearchItemComparator.compare(
                                                           item,
                                                           listItem[i] ) < 0
                                                   ) {
                                                       listItem.add(i, item)
                                                       ispos = true
                                                       break
                                                   }
                                               }
                                               if (!ispos) listItem.add(item)
                                           } else {
                                               listItem.add(item)
                                           }
                                           listener.poiSearchSuccess(listItem)
                                       }
                                       override fun onGeocodeSearched(it: GeocodeResult?, rCode: Int) {
                                           // The forward-geocode callback reads the first address
                                           // but keeps nothing, so it has no effect on the
                                           // listener.
                                           it?.geocodeAddressList?.get(0)?.latLonPoint

                                       }
                                   })
                               }else{
                                   // With keepstaion set, the empty filtered list is delivered
                                   // without a fallback lookup.
                                   listener.poiSearchSuccess(listItem)
                               }
                           }else{
                               // Media names outside the road and outdoor set also deliver the
                               // empty list unchanged.
                               listener.poiSearchSuccess(listItem)
                           }
                       }else{
                           listener.poiSearchSuccess(listItem)
                       }
                   }
               }
           })
           poiSearch.searchPOIAsyn() // 异步搜索
       }else{
           // The hand-off passes an empty keyWord and no keepstaion, and the overload builds its
           // own query from the fixed type list.
           poiSearch(context, query, lat, lng, radius, "", listener, cityName)
       }

   }

    /**
     * Searches a fixed set of type codes, with keyWord as the text or, as seen below, an empty
     * text when keyWord is empty. It returns up to 50 items without a distance cut-off and without
     * re-sorting by distance. Unlike the other searches, it does not update the shared startlng
     * field.
     */
    @Throws(AMapException::class)
    fun poiSearch(context: Context,query: PoiSearch.Query, lat:Double, lng:Double, radius: Int, keyWord: String, listener: PoiSearchListener, cityName: String, keepstaion: String="") {
        // Non-zero selects the type-order sort in the callback instead of a sort by the service's
        // distance.
        var ishave = 0
        val startlng = LatLng(lat, lng)
        var  poiLocal:String
        val  poiType:String = "130000|130100|130101|130102|130103|130104|130105|130106|130107|070400|070401|141200|141201|141202|141203|141204|141205|141206|141207|090100|090101|090102|090000|090200|090201|090202|090203|090204|090205|090206|090207|090208|090209|090210|090211|160100|160200|160101|160102|160103|160104|160105|160106|160107|160108|160109|160110|160111|160112|160113|160114|160115|160117|160118|160119|160120|160121|160122|160123|160124|160125|160126|160127|160128|160129|160130|160131|160132|160133|160134|160135|160136|160137|160138|160139|160140|160141|160142|160143|160144|160145|160146|160147|160148|160149|160150|160151|160152"
        // Every string contains the empty string, so keyWord "" also enters this branch with
        // poiLocal "". For example, "学校" and "加油站" both set ishave to 1 and keep their own text.
        if ("政府,邮局,学校,医院,银行".contains(keyWord) || keyWord.isNotEmpty()){
            ishave ++
            poiLocal = keyWord
        }else{
            poiLocal = "政府,邮局,学校,医院,银行"
        }
        val query = PoiSearch.Query(poiLocal, poiType, cityName)
        // Fifty per page here, against 30 in the other two searches, and sub-POIs are not
        // requested.
        query.pageSize = 50// 设置每页最多返回多少条poiitem
        if (keyWord == "商业中心") {
            query.pageNum = 2//设置查询页码
            query.isDistanceSort = false
        } else {
            query.pageNum = 1//设置查询页码
            query.isDistanceSort = true
        }
        query.cityLimit = true
        val poiSearch = PoiSearch(context, query)

        // Same rule as above: both coordinates must be positive for the radius bound to apply.
        if (lng>0 && lat>0){
            poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(lat,lng), radius))
        }
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

                LogUtils.e(">>>> 1$p0")
            }
            override fun onPoiSearched(p0: PoiResult?, p1: Int) {
                val listItem = ArrayList<PoiSearchItem>()
                if (ishave != 0){
                    try {
                        // poiLocal "" or a contained name such as "学校" passes this test and ranks
                        // results by their first type code's position in poiType; other text keeps
                        // the service's order.
                        if ("政府,邮局,学校,医院,银行".contains(poiLocal)) {
                            val pointCodes = poiType.split("|")
                            if (p0 != null) {
                                // The score is the result count minus the code's position, and
                                // unmatched codes score -1, so matches on earlier codes sort
                                // first.
                                p0.pois?.sortByDescending {
                                    var oldindex: Int
                                    var oldPoicode = it.typeCode
                                    var newPoicode: String = ""
                                    if (oldPoicode.contains("|")) {
                                        val old=oldPoicode.split("|")
                                        newPoicode = old[0]
                                    }else{
                                        newPoicode = oldPoicode
                                    }
                                    oldindex = pointCodes.indexOf(newPoicode)
                                    if (oldindex != -1) {
                                        oldindex = p0.pois.size - oldindex
                                    }
                                    oldindex
                                }
                            }
                        }
                    }catch (e:Exception){

                    }
                }else{
                    if (p0 != null) {
                        p0.pois?.sortBy { it.distance }
                    }
                }

                // No 10000 m cut-off and no insertion by distance here: every returned POI is
                // delivered in the order produced by the sort above.
                if (p0?.pois?.size == null) {
                    listener.poiSearchSuccess(ArrayList<PoiSearchItem>())
                } else {
                    for (poiItem in p0.pois) {
                        val item = PoiSearchItem()
                        item.area = poiItem.adName
                        item.provinceName = poiItem.provinceName
                        item.business = poiItem.businessArea
                        item.cityName =
                            if (poiItem.cityName == "") poiItem.provinceName else poiItem.cityName
                        item.lat = poiItem.latLonPoint.latitude
                        item.lng = poiItem.latLonPoint.longitude

                        val poiLatLng = LatLng(item.lat, item.lng)
                        // With lat and lng at 0 this measures from (0,0), because no other origin
                        // is used.
                        var distance: Float = AMapUtils.calculateLineDistance(startlng, poiLatLng)
                        item.distance = distance.toString()
                        item.title = poiItem.title
                        item.typeCode = poiItem.typeCode
                        item.address =
                            item.provinceName + item.cityName + poiItem.adName + poiItem.snippet
                        listItem.add(item)
                    }
                    listener.poiSearchSuccess(listItem)
                }
            }
        })
        poiSearch.searchPOIAsyn() // 异步搜索
    }

    /**
     * Searches by keyword and media name without the hand-off or the reverse-geocode fallback. It
     * applies the same 10000 m cut-off and distance-ordered insertion as poiSearch.
     */
    @Throws(AMapException::class)
    fun keyWordSearch(context: Context,keyWord: String,cityName: String,listener: PoiSearchListener, lat:Double=0.toDouble(), lng:Double=0.toDouble(), radius: Int = 0, mediaName: String="") {
        val startlng = LatLng(lat,lng)
        PoiSearchUtil.startlng = startlng

        val gson = GsonBuilder().create()
        val mProvince = gson.fromJson<CameraMediaModel>(JDDataManager.getInstance().getJson("poi_code.json",context), CameraMediaModel::class.java)
        // Only mediaName selects the table entry here; keyWord is never looked up in the table.
        val index = mProvince.media_camera.indexOfFirst {
            it.name == mediaName
        }

        val query : PoiSearch.Query
        if (index != -1){
            // For an exact match, road and outdoor media search by keyWord text with no type code,
            // and other media search by the entry's type codes alone.
            query = if ("城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外".contains(mediaName)) {
                PoiSearch.Query(keyWord, "", cityName)
            } else {
                PoiSearch.Query("", mProvince.media_camera[index].poi_code, cityName)
            }
        }else{
            // Without an exact match, the first entry whose name occurs in mediaName supplies the
            // type code, or "" if none does, alongside keyWord.
            var pointCode = ""
            for (i in mProvince.media_camera){
                if (mediaName.contains(i.name)){
                    pointCode = i.poi_code
                    break
                }
            }
            query = PoiSearch.Query(keyWord, pointCode, cityName)
        }

        query.pageSize = 30// 设置每页最多返回多少条poiitem
        query.pageNum = 1//设置查询页码
        // The page is always one here, so "商业中心" only changes the sort flag, unlike poiSearch,
        // which moves it to page two.
        query.isDistanceSort = keyWord != "商业中心"
        query.cityLimit = true
        query.requireSubPois(true)
        val poiSearch = PoiSearch(context, query)

        if (lng> 0 && lat>0){
            poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(lat,lng), radius))
        }
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
                LogUtils.e(">>>> 1$p0")

            }
            override fun onPoiSearched(p0: PoiResult?, p1: Int) {
                val listItem = ArrayList<PoiSearchItem>()
                // This is the same ordering as in poiSearch: type-code position for the listed
                // media, otherwise ascending by the service's distance field.
                if (index != -1 ){
                    try{
                        val poiCode = mProvince.media_camera[index].poi_code
                        val wo  = mProvince.media_camera[index].name
                        if ("地铁,机场,火车站,商业中心,影院".contains(wo)) {
                            val poiCodes=poiCode.split("|")
                            if (p0 != null) {
                                p0.pois?.sortByDescending {
                                    var oldindex: Int
                                    var oldPoicode = it.typeCode
                                    var newPoicode: String = ""
                                    if (oldPoicode.contains("|")) {
                                        val old=oldPoicode.split("|")
                                        newPoicode = old[0]
                                    }else{
                                        newPoicode = oldPoicode
                                    }
                                    oldindex = poiCodes.indexOf(newPoicode)
                                    if (oldindex != -1) {
                                        oldindex = p0.pois.size - oldindex
                                    }
                                    oldindex
                                }
                            }
                        }
                    }catch (e: Exception){

                    }
                }else{
                    if (p0 != null) {
                        p0.pois?.sortBy { it.distance }
                    }
                }

                if (p0?.pois?.size == null) {
                    listener.poiSearchSuccess(ArrayList<PoiSearchItem>())
                } else {
                    for (poiItem in p0.pois) {
                        val item = PoiSearchItem()
                        item.area = poiItem.adName
                        item.provinceName = poiItem.provinceName
                        item.business = poiItem.businessArea
                        item.cityName =
                            if (poiItem.cityName == "") poiItem.provinceName else poiItem.cityName
                        item.lat = poiItem.latLonPoint.latitude
                        item.lng = poiItem.latLonPoint.longitude
                        item.title = poiItem.title
                        item.typeCode = poiItem.typeCode
                        item.address =
                            item.provinceName + item.cityName + poiItem.adName + poiItem.snippet
                        val poiLatLng = LatLng(item.lat, item.lng)
                        var distance: Float = AMapUtils.calculateLineDistance(startlng, poiLatLng)
                        // Items beyond 10000 m from a given position are dropped, and an empty
                        // list is delivered as is.
                        if (distance < 10000 || lat <= 0 || lng <= 0) {
                            item.distance = distance.toString()
                            if (listItem.isEmpty()) {
                                listItem.add(item)
                            } else {
                                var ispos = false
                                for (i in listItem.indices) {
                                    if (poiSearchItemComparator.compare(
                                            item,
                                            listItem[i] ) < 0
                                    ) {
                                        listItem.add(i, item)
                                        ispos = true
                                        break
                                    }
                                }
                                if (!ispos) listItem.add(item)
                            }
                        }
                    }
                    // The listener receives the list ascending by computed distance, with ties
                    // kept in insertion order.
                    listener.poiSearchSuccess(listItem)
                }
            }
        })
        poiSearch.searchPOIAsyn() // 异步搜索
    }

    /**
     * Despite the name, this bubble-sorts the list in place by typeCode as an integer, ascending,
     * then passes the same list to the listener. For example, codes [3,1,2] become [1,3,2] and
     * then [1,2,3] in the first pass.
     */
    fun distanceaDesc(poiItems: MutableList<PoiSearchItem>, listener: PoiSearchListener){
        for (i in poiItems.indices) {
            for (j in 0 until poiItems.size - i - 1) {
                /** 判断前面得数组中，第一个元素是否大于后一个元素，如果大于交换位置！ */
                if (poiItems[j].typeCode.toInt() > poiItems[j + 1].typeCode.toInt()) {
                    var  temp = PoiSearchItem()
                    temp = poiItems[j + 1]
                    poiItems[j + 1] = poiItems[j]
                    poiItems[j] = temp
                }
            }
        }
        listener.poiSearchSuccess(poiItems)


    }

    /**
     * Orders items ascending by their distance string parsed as a Double, and it is used for the
     * insertions above.
     */
    val poiSearchItemComparator = Comparator<PoiSearchItem>{poiItem1, poiItem2 ->
        val na1 = poiItem1.distance?.toDoubleOrNull()?.compareTo(poiItem2.distance?.toDoubleOrNull() ?: 0.0) ?: 0
        na1
    }

    /**
     * Reverse-geocodes one point within 10000 m and passes province, city, district and township
     * joined without separators to block. The block runs only when the service calls back, and the
     * result code is not checked.
     */
    @Throws(AMapException::class)
    fun regeocodeQuery(mContext: Context, lat: Double, lng: Double, block: (String) -> Unit) {
        var mPoint = LatLonPoint(lat, lng)
        val query = RegeocodeQuery(mPoint, 10000f, GeocodeSearch.AMAP)
        val geocodeSearch = GeocodeSearch(mContext)
        geocodeSearch.getFromLocationAsyn(query)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(it: RegeocodeResult?, rCode: Int) {
                val prov = it?.regeocodeAddress?.province
                val city = it?.regeocodeAddress?.city
                val district = it?.regeocodeAddress?.district
                val township =  it?.regeocodeAddress?.township
                // Null parts are written as "null", because nullable string concatenation in
                // Kotlin turns null into that text.
                block.invoke(prov+city+district+township)
            }

            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
            }
        })
    }
}
