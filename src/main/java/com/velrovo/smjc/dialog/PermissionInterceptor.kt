/*
 * Puts an explanatory popup around a permission request. Before the request is passed on, a
 * full-width PopupWindow with the title and description is pinned to the top of the activity; the
 * grant and denial callbacks close it before the default handling runs. The popup lives in one
 * field from launch until the answer.
 */
package com.velrovo.smjc.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.velrovo.smjc.R

/**
 * While the system asks for a permission, shows at the top of the screen why the app needs it ([title], [desc]);
 * the note goes away with the user's answer.
 */
class PermissionInterceptor(private val title: String, private val desc: String) : OnPermissionInterceptor {

    /**
     * Null while no note is showing; set only when title or desc is non-empty.
     */
    private var popup: PopupWindow? = null

    override fun launchPermissionRequest(activity: Activity, allPermissions: List<String>, callback: OnPermissionCallback?) {
        // When both are empty no popup is made and the request goes straight on.
        if (title.isNotEmpty() || desc.isNotEmpty()) {
            val view = LayoutInflater.from(activity).inflate(R.layout.popup_permission_description, null)
            view.findViewById<TextView>(R.id.tv_title).text = title
            view.findViewById<TextView>(R.id.tv_desc).text = desc
            popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
            }
        }
        // Runs whether or not a popup was shown, so the request never depends on the note.
        super.launchPermissionRequest(activity, allPermissions, callback)
    }

    override fun grantedPermissionRequest(activity: Activity?, allPermissions: List<String>, grantedPermissions: List<String>,
                                          all: Boolean, callback: OnPermissionCallback?) {
        // Closed first, so the note is gone before the default handling goes on.
        dismiss()
        super.grantedPermissionRequest(activity, allPermissions, grantedPermissions, all, callback)
    }

    override fun deniedPermissionRequest(activity: Activity?, allPermissions: List<String>, deniedPermissions: List<String>,
                                         never: Boolean, callback: OnPermissionCallback?) {
        dismiss()
        super.deniedPermissionRequest(activity, allPermissions, deniedPermissions, never, callback)
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    private fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
