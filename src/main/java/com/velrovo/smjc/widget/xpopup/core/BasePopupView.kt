/*
 * Holds a content view in a translucent, untitled Dialog made once at construction; callers open
 * and close it through show() and dismiss(), and isShow() reads the dialog's state.
 */
package com.velrovo.smjc.widget.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A popup: its content view shown in a window of its own over the screen.
 */
open class BasePopupView(context: Context, contentView: View, fullScreen: Boolean) {

    val dialog: Dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        if (fullScreen) window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun show(): BasePopupView {
        // Guarded so a second show() on an open popup does nothing; it returns this so a call can
        // be chained after a builder.
        if (!dialog.isShowing) dialog.show()
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun isShow(): Boolean = dialog.isShowing
}
