/*
 * Singleton factory returning a fresh MonitorStateFragment each time it is invoked.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.ui.main.fragment.MonitorStateFragment

object MonitorStateFragmentProvider  : () -> MonitorStateFragment {
    override fun invoke(): MonitorStateFragment = MonitorStateFragment()

}
