/*
 * On a label click, loads the stored user and passes CommonUtil.isLogin two callbacks that share
 * that user and the clicked label.
 */
package com.velrovo.smjc.ui.main

import android.view.View

import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.util.CommonUtil
import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlin.jvm.internal.Ref

class HomeLabelItemClickListener(private val fragment: HomeFragment) : OnItemClickListener<String> {

    override fun onItemClick(view: View, item: String?, position: Int) {
        // Both callbacks hold this one holder, so they see the same user; querySingle leaves it
        // null when no user row exists.
        val user = Ref.ObjectRef<AppBaseUser?>()
        user.element = SQLite.select().from(AppBaseUser::class.java).querySingle()
        CommonUtil.isLogin(fragment.mContext, HomeSearchLoginClick(user, fragment, item), HomeSearchVipClick(user, fragment, item))
    }
}
