/*
 * Shows the userLogin value on the fragment when searchLogin accepts the stored AppBaseUser row,
 * and 0 otherwise. The second showText argument is 0 in both cases.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.raizlabs.android.dbflow.sql.language.SQLite

class LoadLoginStateAction(private val fragment: HomeFragment)  : () -> Unit {
    override fun invoke() {
        //登录状态
        val switch = SqlUserUtil.userLogin()
        val appBaseUser = SQLite.select().from(AppBaseUser::class.java).querySingle()!!
        if (SqlUserUtil.searchLogin(appBaseUser)) {
            fragment.showText(switch, 0)
        } else {
            fragment.showText(0, 0)
        }
    }

}
