/*
 * Opens the brand search list for the keyword when searchLogin accepts the user or the user is
 * VIP, and otherwise shows the fragment's VIP dialog.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.ui.activity.brand.BrandSearchListActivity
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.startActivity

class HomeSearchVipClick(private val user: Ref.ObjectRef<AppBaseUser?>, private val fragment: HomeFragment, private val item: String?) : () -> Unit {
    override fun invoke() {
        // Searches when quota is left or the user is VIP, otherwise offers the VIP dialog
        if (SqlUserUtil.searchLogin(user.element!!) || user.element!!.vip == 1) {
            // Uses the same extras as HomeSearchLoginClick: search type 1 and frequency 1.
            fragment.requireActivity().startActivity<BrandSearchListActivity>("search" to item, "search_type" to 1, "frequency" to 1)
        } else {
            // setImg(1) runs before show(), so the image is already set when the dialog appears.
            fragment.vipDialog.setImg(1)
            fragment.vipDialog.show()
        }
    }
}
