/*
 * A singleton with no state; each call creates a new MonitorListFragment, so callers never share
 * an instance.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.ui.main.fragment.MonitorListFragment

object MonitorListFragmentProvider : () -> MonitorListFragment {
    override fun invoke(): MonitorListFragment {
        return MonitorListFragment()
    }
}
