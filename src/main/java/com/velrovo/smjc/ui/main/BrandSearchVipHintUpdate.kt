/*
 * Picks the brand keyword hint from the user's state: a VIP user (vip == 1) sees no count, others
 * see the userLogin() count when searchLogin accepts them, and zero otherwise.
 */
package com.velrovo.smjc.ui.main

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil

import kotlin.jvm.internal.Ref

class BrandSearchVipHintUpdate(private val user: Ref.ObjectRef<AppBaseUser?>, private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        if (user.element!=null&&user.element!!.vip==1){
            fragment.view!!.findViewById<TextView>(R.id.tv_search_content).hint = "请输入品牌关键词"
        }else{
            // A null user reaches this check and gets the zero hint instead of throwing.
            if (user.element!=null&&SqlUserUtil.searchLogin(user.element!!)){
                // This local shadows the user field and holds only the count.
                val user=SqlUserUtil.userLogin()
                fragment.view!!.findViewById<TextView>(R.id.tv_search_content).hint = "请输入品牌关键词（今日剩余${user}次）"
            }else{
                fragment.view!!.findViewById<TextView>(R.id.tv_search_content).hint = "请输入品牌关键词（今日剩余0次）"
            }
        }
    }
}
