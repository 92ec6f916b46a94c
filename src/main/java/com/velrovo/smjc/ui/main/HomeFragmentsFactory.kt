/*
 * Returns a new, empty fragment list on each call.
 */
package com.velrovo.smjc.ui.main

import androidx.fragment.app.Fragment

object HomeFragmentsFactory : () -> ArrayList<Fragment> {

    override fun invoke(): ArrayList<Fragment> {
        return ArrayList()
    }
}
