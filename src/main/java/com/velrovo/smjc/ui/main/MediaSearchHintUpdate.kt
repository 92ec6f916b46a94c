/*
 * Sets the media scene keyword hint in tv_search_content to today's remaining count from
 * SqlUserUtil.userLogin(), or to zero when searchLogin rejects the user.
 */
package com.velrovo.smjc.ui.main

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil

import kotlin.jvm.internal.Ref

class MediaSearchHintUpdate(private val user: Ref.ObjectRef<AppBaseUser?>, private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // The count is read before the branch, so it is fetched even when the zero hint is shown.
        val userLogin=SqlUserUtil.userLogin()
        // user.element must be set and the fragment view must exist, or the !! calls throw.
        if (SqlUserUtil.searchLogin(user.element!!)){
            fragment.view!!.findViewById<TextView>(R.id.tv_search_content).hint = "请选择媒体场景关键词（今日剩余${userLogin}次）"
        }else{
            fragment.view!!.findViewById<TextView>(R.id.tv_search_content).hint = "请选择媒体场景关键词（今日剩余0次）"
        }
    }
}
