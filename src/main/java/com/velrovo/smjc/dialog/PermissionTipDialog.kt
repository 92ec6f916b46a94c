package com.velrovo.smjc.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R

/**
 * Tells the user why a permission (or the location service) is needed after it was refused, and sends them to the
 * system settings page where it can be turned on.
 */
class PermissionTipDialog(context: Context, theme: Int) : Dialog(context, theme) {

    private var settingsAction = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

    init {
        setContentView(R.layout.dialog_permission_tip)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            dismiss()
            val intent = Intent(settingsAction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (settingsAction == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        }
    }

    /** A refused permission: the button opens this app's settings page. */
    fun setTitleText(title: String, desc: String, icon: Int): PermissionTipDialog {
        settingsAction = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        return setTexts(title, desc, icon)
    }

    /** The location service is off: the button opens the system location settings. */
    fun setGpsText(title: String, desc: String, icon: Int): PermissionTipDialog {
        settingsAction = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        return setTexts(title, desc, icon)
    }

    private fun setTexts(title: String, desc: String, icon: Int): PermissionTipDialog {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_desc).text = desc
        findViewById<ImageView>(R.id.iv_icon).setImageResource(icon)
        return this
    }
}
