/*
 * Gives implementing screens default dialog helpers: two show or dismiss any dialog only while the
 * activity is not finishing and swallow any exception, and two drive the implementer-supplied
 * loadingDialog and do nothing when it is null.
 */
package com.velrovo.smjc.util

import android.app.Activity
import android.app.Dialog
import com.velrovo.smjc.widget.dialog.LoadingDialog

interface LoadingDialogManager {
    var loadingDialog: LoadingDialog?

    fun showDialogSafety(activity : Activity, dialog : Dialog?){
        try {
            // An already-showing dialog is skipped, so a repeated call does nothing, and touches
            // outside the dialog cannot cancel it.
            if (!activity.isFinishing && dialog != null && !dialog.isShowing) {
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        } catch (e: Exception) {
        }

    }
    //手动回收dialog
    fun closeDialogSafety(activity : Activity, dialog : Dialog?){
        try{
            if (!activity.isFinishing && dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }catch ( e : Exception){

        }
    }
    //显示阻塞式带提示的加载窗口
    fun showLoadingDialog(msg: String) {
        if(loadingDialog != null) {
            loadingDialog?.setMessage(msg)
            loadingDialog?.show()
        }
    }

    //隐藏阻塞式加载窗口
    fun hideLoadingDialog() {
        if(loadingDialog != null)
            loadingDialog?.dismiss()
    }

}
