/*
 * Turns sensor rotation angles into the codes 1 to 4 sent to KanCameraActivity.screenOrientChange,
 * reacting only near the four right angles.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.view.OrientationEventListener
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.widget.views.NestedScrollWebView

internal class OrientationChangeListener(private val activity: KanCameraActivity) :
    OrientationEventListener(activity) {
    override fun onOrientationChanged(rotation: Int) {
        if (rotation == -1) {
            //手机平放时，检测不到有效的角度
            LogUtils.d(NestedScrollWebView.TAG + "手机平放:" + rotation)
        } else if (rotation in 10..350) {
            // Only the open bands around 90, 180 and 270 react: 90 sends 4, 80, 100 or 45 send
            // nothing.
            if (rotation < 100 && rotation > 80) {
                activity.screenOrientChange(4)
            } else if (rotation < 190 && rotation > 170) {
                activity.screenOrientChange(3)
            } else if (rotation < 280 && rotation > 260) {
                activity.screenOrientChange(2)
            }
        } else {
            // Reached for 0 to 9 and 351 to 359, the band around 0 degrees.
            activity.screenOrientChange(1)
        }
    }

}
