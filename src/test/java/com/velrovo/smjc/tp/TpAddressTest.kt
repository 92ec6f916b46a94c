/*
 * Drives the contact screens the way a user does, through TpAfter's taps and waits against the
 * stub server, and checks what each screen shows or returns. Results between activities are passed
 * by hand with receiveResult, which keeps the intent each caller asked with. The station picker is
 * opened directly with a prepared list of places.
 */
package com.velrovo.smjc.tp

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.tp.TpAfter.confirm
import com.velrovo.smjc.tp.TpAfter.row
import com.velrovo.smjc.tp.TpAfter.server
import com.velrovo.smjc.tp.TpAfter.shows
import com.velrovo.smjc.tp.TpAfter.signIn
import com.velrovo.smjc.tp.TpAfter.tap
import com.velrovo.smjc.tp.TpAfter.text
import com.velrovo.smjc.tp.TpAfter.tpTab
import com.velrovo.smjc.ui.activity.address.AddressSearchActivity
import com.velrovo.smjc.ui.activity.address.AddressStationSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J38, the company contact used on orders, and the station picker beside it. */
@RunWith(RobolectricTestRunner::class)
class TpAddressTest {

    /**
     * A contact is refused with a short phone, then added with its place picked in the city list
     * and the search, renamed, and deleted. AMap's POI search is an online service the tests do
     * not reach: the test hands back the place that the search list returns.
     */
    @Test
    fun j38_companyContactIsAddedEditedAndDeleted() {
        // Seeds the one city the picker lists, 成都市 with region_id 510100; the address result
        // handed back below carries the same id.
        server.put("city", mapOf("name" to "C", "list" to listOf(mapOf("region_id" to 510100, "region_name" to "成都市"))))
        signIn("13900000038")
        val (main, tp) = tpTab()
        tap(tp.requireView(), R.id.ic_mine)
        // Each Start.next picks up the activity the one before it started: the mine page, then the
        // contact list, then the add form.
        val mine = Start.next(main)
        tap(mine, R.id.layout_observe)
        val list = Start.next(mine)
        tap(list, R.id.layout_add)
        val add = Start.next(list)
        add.findViewById<TextView>(R.id.edt_company).text = "测试广告有限公司"
        add.findViewById<TextView>(R.id.edt_link_name).text = "张三"
        // This number has ten digits, so saving is refused; the eleven-digit number set later
        // passes.
        add.findViewById<TextView>(R.id.edt_link_phone).text = "1380000003"
        tap(add, R.id.tv_save)
        assertEquals("电话号码格式不正确", TpAfter.toast())

        tap(add, R.id.et_link_address)
        // The address field starts a search for a result, and its intent is kept so the search can
        // be answered later.
        val asked = shadowOf(add).nextStartedActivityForResult
        val search = Start.open(AddressSearchActivity::class.java, asked.intent)
        tap(search, R.id.ll_current_city)
        val cities = Start.next(search)
        // row(it, 1) waits until the grouped list has loaded a second row. From row 1 on, each row
        // holds its own city list, and those lists are searched for 成都市.
        val groups = cities.findViewById<RecyclerView>(R.id.rlv_city).also { row(it, 1) }
        val chengdu = (1 until groups.adapter!!.itemCount).map { row(groups, it).findViewById<RecyclerView>(R.id.rlv_city) }
            .flatMap { inner -> (0 until inner.adapter!!.itemCount).map { i -> row(inner, i) } }
            .first { text(it, R.id.tv_city_name) == "成都市" }
        tap(chengdu)
        // Robolectric does not pass results between activities itself, so the city list's result
        // code and intent are handed to the search by hand.
        shadowOf(search).receiveResult(shadowOf(search).nextStartedActivityForResult.intent, shadowOf(cities).resultCode, shadowOf(cities).resultIntent)
        assertEquals("成都市", text(search, R.id.tv_current_city))
        shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putExtra("poiSearchItem", PoiSearchItem(title = "天府广场", address = "人民南路一段1号", cityName = "成都市"))
            .putExtra("region_id", 510100))
        assertEquals("天府广场", text(add, R.id.tv_link_address))

        add.findViewById<TextView>(R.id.edt_link_phone).text = "13800000038"
        tap(add, R.id.tv_save)
        // Saving answers on another thread, so the test waits for the form to close before it
        // reads the list.
        Start.waitUntil { add.isFinishing }
        val contacts = list.findViewById<RecyclerView>(R.id.rlv_address)
        assertEquals("测试广告有限公司", text(row(contacts, 0), R.id.tv_company_name))

        tap(row(contacts, 0), R.id.iv_edit)
        val edit = Start.next(list)
        edit.findViewById<TextView>(R.id.edt_company).text = "新名字广告有限公司"
        tap(edit, R.id.tv_save)
        // rowNow is called again on each poll, so the row rebuilt by the reload is the one read,
        // and a missing row makes the wait go on instead of failing.
        shows("新名字广告有限公司", R.id.tv_company_name) { TpAfter.rowNow(contacts, 0) }

        tap(row(contacts, 0), R.id.iv_edit)
        val delete = Start.next(list)
        // The edit screen's tv_right deletes the contact. confirm taps the dialog's right-hand
        // button, after which the screen closes and the list empties.
        tap(delete, R.id.tv_right)
        confirm()
        Start.waitUntil { delete.isFinishing }
        Start.waitUntil { contacts.adapter!!.itemCount == 0 }
    }

    /**
     * The station picker (nothing in the app opens it yet; opened as a caller would, with the
     * places a search found): a tapped place fills the header and goes back with the typed detail.
     */
    @Test
    fun stationPickerReturnsTheTappedPlaceWithTheTypedDetail() {
        // Read only so that StubServer.shared() runs before the picker opens.
        server
        val places = arrayListOf(PoiSearchItem(title = "春熙路站", address = "地铁2号线", cityName = "成都市"),
            PoiSearchItem(title = "天府广场站", address = "地铁1号线", cityName = "成都市"))
        val picker = Start.open(AddressStationSearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddressStationSearchActivity::class.java).putExtra("searchItems", places))
        // Before any tap, the header shows the first place in searchItems.
        assertEquals("春熙路站", text(picker, R.id.tv_station))
        tap(row(picker.findViewById(R.id.rlv_search), 1))
        assertEquals("天府广场站", text(picker, R.id.tv_station))
        picker.findViewById<TextView>(R.id.edt_search).text = "B口灯箱"
        tap(picker, R.id.tv_right)
        // The tapped place comes back under poi_item, with its title kept and address_desc taken
        // from the typed text.
        val picked = shadowOf(picker).resultIntent.getParcelableExtra<PoiSearchItem>("poi_item")!!
        assertEquals("天府广场站", picked.title)
        assertEquals("B口灯箱", picked.address_desc)
    }
}
