package com.velrovo.smjc.util

import android.app.Activity
import android.app.Dialog

object UIUtils {
    /** Sets the dialog's width to the given share of the screen width. */
    @JvmStatic
    fun setDialogParms(activity: Activity?, dialog: Dialog?, widthRatio: Double) {
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = (DensityUtil.getWidth(activity ?: dialog.context) * widthRatio).toInt()
        window.attributes = params
    }
}
