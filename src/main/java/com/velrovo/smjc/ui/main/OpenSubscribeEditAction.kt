/*
 * Starts HomeSubscribeEditActivity, with no extras, from the fragment's host activity;
 * requireActivity throws when the fragment is detached.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.ui.other.guide.activity.HomeSubscribeEditActivity

import org.jetbrains.anko.startActivity

class OpenSubscribeEditAction(private val fragment: HomeFragment)  : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().startActivity<HomeSubscribeEditActivity>()
    }

}
