package com.velrovo.smjc.ui.main

import com.velrovo.smjc.R
import com.google.android.material.tabs.TabLayout

class HomeTabListener(private val fragment: HomeFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    // Keeps the main tab row in step with the selected tab
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.switchTab(tab!!.position)
        // Throws if the fragment has no view; a missing tab at that position is skipped.
        fragment.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab.position)?.select()
    }
}
