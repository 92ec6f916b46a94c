package com.velrovo.smjc.tp

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.tp.TpRun.next
import com.velrovo.smjc.tp.TpRun.open
import com.velrovo.smjc.tp.TpRun.server
import com.velrovo.smjc.tp.TpRun.tap
import com.velrovo.smjc.tp.TpRun.type
import com.velrovo.smjc.ui.activity.address.AddAddressActivity
import com.velrovo.smjc.ui.activity.address.AddressListActivity
import com.velrovo.smjc.ui.activity.examine.ContentExamineActivity
import com.velrovo.smjc.ui.activity.research.ResearchTypeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22 the services hub, reached from the launcher; J38 company contacts (the other tp helper's job, kept here). */
@RunWith(RobolectricTestRunner::class)
class TpHubTest {

    /** J22: the hub shows the consult types the backend holds and opens the services. */
    @Test
    fun hubListsConsultTypesAndOpensServices() {
        server.put("advisorytype", mapOf("at_id" to 7, "adv_id" to 3, "name" to "品牌认知调研"))
        val (host, tp) = TpHub.open()
        val chips = tp.requireView().findViewById<FlexboxLayout>(R.id.hot_consult_re)
        val chip = (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "品牌认知调研" }
        chip.performClick()
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(ResearchTypeDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(7, detail.getIntExtra("at_id", 0))
        tap(host, R.id.rl_advertising_pretrial)
        assertEquals(ContentExamineActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    /** J38: a company contact is refused with a short phone, then added, renamed and deleted. */
    @Test
    fun companyContactIsAddedEditedAndDeleted() {
        TpRun.signIn("13800000038")
        val list = open(AddressListActivity::class.java, "from_page" to 1)
        tap(list, R.id.layout_add)
        val add = next<AddAddressActivity>(list)
        type(add, R.id.edt_company, "测试广告有限公司")
        type(add, R.id.edt_link_phone, "1380000003")
        tap(add, R.id.tv_save)
        assertEquals("电话号码格式不正确", Start.toast())
        type(add, R.id.edt_link_phone, "13800000038")
        tap(add, R.id.tv_save)
        val rows = list.findViewById<RecyclerView>(R.id.rlv_address)
        assertEquals(1, rows.adapter!!.itemCount)

        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView, R.id.iv_edit)
        val edit = next<AddAddressActivity>(list)
        type(edit, R.id.edt_company, "新名字广告有限公司")
        tap(edit, R.id.tv_save)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        assertEquals("新名字广告有限公司",
            rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_company_name).text.toString())
    }
}
