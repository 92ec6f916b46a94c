package com.velrovo.smjc.util.DataProcessUtil

import android.content.Context
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.UserInfoModel
import java.util.Calendar

/**
 * The local AppBaseUser record (one row, made on first use) and its daily free-search quota: a
 * user who is not VIP has FREE_SEARCHES searches a day; query_number counts those used on the day
 * of last_time.
 */
object SqlUserUtil {

    private const val FREE_SEARCHES = 3

    /** True when the stored user is VIP. */
    @JvmStatic
    fun checkVip(): Boolean = user().vip == 1

    /** True when the user has free searches left today. */
    @JvmStatic
    fun searchLogin(user: AppBaseUser): Boolean = left(user) > 0

    /** The free searches left today. */
    @JvmStatic
    fun userLogin(): Int = left(user())

    /** Uses up one free search. */
    @JvmStatic
    fun addLogin() {
        val user = user()
        user.query_number = FREE_SEARCHES - left(user) + 1
        user.last_time = System.currentTimeMillis()
        user.save()
    }

    /** Keeps the server's VIP flag. */
    @JvmStatic
    fun userVip(info: UserInfoModel, is_vip: Int) {
        val user = user()
        user.vip = is_vip
        user.save()
    }

    /** Keeps the logged-in user. */
    @JvmStatic
    fun saveData(info: UserInfoModel, context: Context?) {
        val user = user()
        user.login_count = info.login_count
        user.nick_name = info.nick_name
        user.phone_mob = info.phone_mob
        user.portrait = info.portrait
        user.token = info.token
        user.user_id = info.user_id
        user.user_name = info.user_name
        user.vip = info.is_vip
        user.save()
    }

    /** Forgets the logged-out user; the day's used searches stay. */
    @JvmStatic
    fun updateUser(context: Context?) {
        val user = user()
        user.nick_name = ""
        user.phone_mob = ""
        user.portrait = ""
        user.token = ""
        user.user_id = 0
        user.user_name = ""
        user.vip = 0
        user.save()
    }

    private fun user(): AppBaseUser =
        SQLite.select().from(AppBaseUser::class.java).querySingle() ?: AppBaseUser().apply { save() }

    private fun left(user: AppBaseUser): Int {
        val used = if (sameDay(user.last_time, System.currentTimeMillis())) user.query_number else 0
        return maxOf(FREE_SEARCHES - used, 0)
    }

    private fun sameDay(a: Long, b: Long): Boolean {
        val x = Calendar.getInstance().apply { timeInMillis = a }
        val y = Calendar.getInstance().apply { timeInMillis = b }
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR)
    }
}
