/*
 * Creates a new VipDialog bound to the fragment's host activity on each call.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.widget.dialog.VipDialog

class VipDialogProvider(private val fragment: HomeFragment)  : () -> VipDialog{
    override fun invoke(): VipDialog = VipDialog(fragment.requireActivity())

}
