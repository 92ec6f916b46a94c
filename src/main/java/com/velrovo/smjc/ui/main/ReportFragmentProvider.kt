/*
 * Singleton factory creating a new ReportFragment on each invoke call.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.ui.main.fragment.ReportFragment

object ReportFragmentProvider  : () -> ReportFragment {
    override fun invoke(): ReportFragment = ReportFragment()

}
