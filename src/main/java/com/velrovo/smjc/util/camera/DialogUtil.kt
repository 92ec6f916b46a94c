/*
 * Shows a titled alert with one button whose click calls block with true; closing the dialog any
 * other way, such as with back, never calls block.
 */
package com.velrovo.smjc.util.camera

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velrovo.smjc.R

object DialogUtil {


    fun showDialog(
        context: Context,
        message: String, block: (Boolean) -> Unit
    ) {
        val alertDialog = AlertDialog.Builder(context).apply {
            setTitle(context.resources!!.getString(R.string.dialog_title))
            setMessage(message)
            setNegativeButton(context.resources!!.getString(R.string.ok)){ _, _ ->
                block(true)
            }
        }.show()
    }

}
