/*
 * Serves a caller-built list of fragments to a classic ViewPager through FragmentPagerAdapter,
 * indexing it directly by page position. The fragment manager is asserted non-null. The list is
 * kept by reference in the public fragments field, so getItem and getCount always read whatever
 * that list currently holds.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

class TaskFragmentAdapter :FragmentPagerAdapter {
    var fragments: ArrayList<Fragment>

    constructor(fragmentManager: FragmentManager?, fragments: ArrayList<Fragment>) : super(fragmentManager!!){
        this.fragments = fragments
    }

    override fun getItem(position: Int): Fragment {
        return  fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Positions 0 to 14 return an empty title, and any other position falls through to null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0->  return ""
            1->  return ""
            2->  return ""
            3->  return ""
            4->  return ""
            5->  return ""
            6->  return ""
            7->  return ""
            8->  return ""
            9->  return ""
            10->  return ""
            11->  return ""
            12->  return ""
            13->  return ""
            14->  return ""
        }
        return null
    }
}
