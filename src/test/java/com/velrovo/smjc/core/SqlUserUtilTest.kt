package com.velrovo.smjc.core

import org.robolectric.RuntimeEnvironment
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily free-search quota and the VIP flag of the local user record. */
@RunWith(RobolectricTestRunner::class)
class SqlUserUtilTest {

    private fun user() = SQLite.select().from(AppBaseUser::class.java).querySingle()!!

    @Test
    fun threeFreeSearchesADayThenNoneUntilTheNextDay() {
        assertEquals(3, SqlUserUtil.userLogin())
        repeat(3) {
            assertTrue(SqlUserUtil.searchLogin(user()))
            SqlUserUtil.addLogin()
        }
        assertEquals(0, SqlUserUtil.userLogin())
        assertFalse(SqlUserUtil.searchLogin(user()))

        // The searches were used yesterday: today's quota is whole again.
        val stored = user()
        stored.last_time -= 24 * 60 * 60 * 1000L
        stored.save()
        assertTrue(SqlUserUtil.searchLogin(user()))
        assertEquals(3, SqlUserUtil.userLogin())
        assertEquals(1L, SQLite.selectCountOf().from(AppBaseUser::class.java).count())
    }

    @Test
    fun vipComesFromTheServerAndGoesAtLogoutWhileUsedSearchesStay() {
        val context = RuntimeEnvironment.getApplication()
        SqlUserUtil.saveData(UserInfoModel(phone_mob = "13800000000", token = "t1", user_id = 7, is_vip = 0), context)
        assertFalse(SqlUserUtil.checkVip())
        SqlUserUtil.addLogin()

        SqlUserUtil.userVip(UserInfoModel(phone_mob = "13800000000"), 1)
        assertTrue(SqlUserUtil.checkVip())
        assertEquals("t1", user().token)

        SqlUserUtil.updateUser(context)
        assertFalse(SqlUserUtil.checkVip())
        assertEquals("", user().token)
        assertEquals(2, SqlUserUtil.userLogin())
    }
}
