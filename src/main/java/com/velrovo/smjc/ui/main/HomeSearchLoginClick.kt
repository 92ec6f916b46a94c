/*
 * Opens the brand search list for the given keyword when searchLogin accepts the user, and
 * otherwise calls the fragment's login with code 1.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.ui.activity.brand.BrandSearchListActivity
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.startActivity

class HomeSearchLoginClick(private val user: Ref.ObjectRef<AppBaseUser?>, private val fragment: HomeFragment, private val item: String?) : () -> Unit {
    override fun invoke() {
        // Needs a non-null user.element; a null item is still passed on as the search extra.
        if (SqlUserUtil.searchLogin(user.element!!)) {
            fragment.requireActivity().startActivity<BrandSearchListActivity>("search" to item, "search_type" to 1, "frequency" to 1)
        } else {
            fragment.login(1)
        }
    }
}
