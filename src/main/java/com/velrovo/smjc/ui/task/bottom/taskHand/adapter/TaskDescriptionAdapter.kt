/*
 * Feeds a caller-built, fixed list of fragments to a ViewPager2 through FragmentStateAdapter. The
 * fragment manager and lifecycle parameters are nullable, but both are asserted with !!, so
 * passing null throws at construction.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TaskDescriptionAdapter(fragmentManager: FragmentManager?, lifecycle: Lifecycle?, var fragments: List<Fragment>)
    : FragmentStateAdapter(fragmentManager!!, lifecycle!!) {

    override fun createFragment(position: Int): Fragment {

        // Positions map one-to-one onto the list, and getItemCount keeps them within its bounds.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Positions 0 to 14 give an empty title, and any other position gives the literal text "null".
     */
    fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0->  ""
            1->  ""
            2->  ""
            3->  ""
            4->  ""
            5->  ""
            6->  ""
            7->  ""
            8->  ""
            9->  ""
            10->  ""
            11->  ""
            12->  ""
            13-> ""
            14-> ""
            else -> "null"
        }
    }
}
