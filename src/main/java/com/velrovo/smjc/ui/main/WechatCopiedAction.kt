/*
 * Shows the fragment's toast with a fixed message when invoked.
 */
package com.velrovo.smjc.ui.main

class WechatCopiedAction(private val fragment: HomeFragment)  : () -> Unit {
    override fun invoke() {
        fragment.myToast("微信号已复制")
    }

}
