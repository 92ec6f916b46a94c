package com.velrovo.smjc.stubs

import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.request.AppBaseUser_Table
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's local rows, stored and read back through the given _Table adapters (MyApplication opens the database). */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {

    /** The user row the VIP quota reads: a second save updates the same row, and the quota reads back. */
    @Test
    fun userQuotaRowIsUpdatedInPlaceAndReadBack() {
        val user = AppBaseUser(user_id = 7, phone_mob = "13800000000", token = "t", vip = 0, query_number = 3)
        assertTrue(user.save())
        val id = user.id
        assertTrue(id > 0)

        user.query_number -= 1
        user.last_time = 1_700_000_000_000
        assertTrue(user.save())

        val stored = SQLite.select().from(AppBaseUser::class.java).where(AppBaseUser_Table.user_id.eq(7)).querySingle()!!
        assertEquals(1L, SQLite.selectCountOf().from(AppBaseUser::class.java).count())
        assertEquals(id, stored.id)
        assertEquals(2, stored.query_number)
        assertEquals(0, stored.vip)
        assertEquals(1_700_000_000_000, stored.last_time)
        assertEquals("13800000000", stored.phone_mob)
    }

    /** A draft with its detail photos: found by the draft-box clause (type_visible NULL or ""), deleted with its details. */
    @Test
    fun draftWithDetailsIsFoundAndDeletedTogether() {
        val draft = MonitorModel(monitor_user_id = 7, monitor_type = 2, monitor_station = "A1")
        assertTrue(draft.save())
        MonitorDetailModel(mf_id = draft.id, detail_file_path = "/d/1.jpg").save()
        MonitorDetailModel(mf_id = draft.id, detail_file_path = "/d/2.jpg").save()
        MonitorModel(monitor_user_id = 7, monitor_type = 2, monitor_station = "B2", type_visible = "1").save()

        val found = SQLite.select().from(MonitorModel::class.java)
            .where(OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(7))
                .and(MonitorModel_Table.monitor_type.`in`(listOf(2, 4)))
                .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.eq(""))))
            .orderBy(MonitorModel_Table.id, false).queryList()
        assertEquals(listOf("A1"), found.map { it.monitor_station })
        assertEquals(listOf("/d/1.jpg", "/d/2.jpg"), found[0].details!!.map { it.detail_file_path })

        assertTrue(found[0].delete())
        assertEquals(0L, SQLite.selectCountOf().from(MonitorDetailModel::class.java).where(MonitorDetailModel_Table.mf_id.eq(draft.id)).count())
        assertNull(SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.monitor_station.eq("A1")).querySingle())
    }
}
