package com.velrovo.smjc.uiblocks

import android.app.Dialog
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velrovo.smjc.R
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.widget.xpopup.XPopup
import com.velrovo.smjc.widget.dialog.OneDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UiBlocksTest {

    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Every dialog and popup of the shared blocks inflates its layout and shows. */
    @Test
    fun everyDialogAndPopupOpens() {
        val dialogs: List<() -> Dialog> = listOf(
            { PermissionTipDialog(activity, R.style.dialog50).setTitleText("t", "d", R.drawable.ic_per_02) },
            { OneDialog(activity, TextView(activity), false, "取消", "复制", false) {} },
        )
        for (make in dialogs) {
            val dialog = make()
            dialog.show()
            ShadowLooper.idleMainLooper()
            assertTrue(dialog.javaClass.simpleName, dialog.isShowing)
            dialog.dismiss()
        }
        val popups: List<() -> PopupWindow> = listOf()
        for (make in popups) {
            val popup = make()
            popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
            assertTrue(popup.javaClass.simpleName, popup.isShowing)
            popup.dismiss()
        }
        val loading = XPopup.Builder(activity).asLoading("加载中").show()
        assertTrue(loading.isShow())
        loading.dismiss()
    }

    /** A refused permission sends the user to this app's settings page, a missing location service to the system's. */
    @Test
    fun permissionTipOpensTheRightSettingsPage() {
        val tip = PermissionTipDialog(activity, R.style.dialog50)
        tip.setTitleText("请在手机设置中开启相机权限", "打开相机", R.drawable.ic_per_06).show()
        assertEquals("请在手机设置中开启相机权限", tip.findViewById<TextView>(R.id.tv_title).text)
        tip.findViewById<View>(R.id.tv_setting).performClick()
        val appSettings = shadowOf(activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.action)
        assertEquals(activity.packageName, appSettings.data!!.schemeSpecificPart)
        assertTrue(!tip.isShowing)

        tip.setGpsText("请在手机设置中开启定位服务权限", "定位", R.drawable.ic_per_05).show()
        tip.findViewById<View>(R.id.tv_setting).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity.application).nextStartedActivity.action)
    }
}
