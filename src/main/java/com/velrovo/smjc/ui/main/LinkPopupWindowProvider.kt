/*
 * Builds a new LinkShowPopupWindow on each call; requireActivity throws if the fragment is not
 * attached.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.widget.popuwindow.LinkShowPopupWindow

class LinkPopupWindowProvider(private val fragment: HomeFragment) : () -> LinkShowPopupWindow {
    override fun invoke(): LinkShowPopupWindow {
        return LinkShowPopupWindow(fragment.requireActivity(),fragment)
    }
}
