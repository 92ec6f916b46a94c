package com.velrovo.smjc.uiblocks

import android.app.Dialog
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.listener.OnAnyDialogClickListener
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnDialogFourClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.widget.dialog.*
import com.velrovo.smjc.widget.dialog.monitor.AlbumDeleteDialog
import com.velrovo.smjc.widget.dialog.task.FootprintDialog
import com.velrovo.smjc.widget.popuwindow.*
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.velrovo.smjc.view.report.createXLoading
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    private val clicks = mutableListOf<Triple<String, Any?, Int>>()

    private fun <T> listener() = object : OnDialogClickListener<T> {
        override fun onDialogClick(type: String, data: T, position: Int) {
            clicks.add(Triple(type, data, position))
        }
    }

    /** Every dialog and popup of the shared blocks inflates its layout and shows. */
    @Test
    fun everyDialogAndPopupOpens() {
        val a = activity
        val dialogs: List<() -> Dialog> = listOf(
            { PermissionTipDialog(a, R.style.dialog50).setTitleText("t", "d", R.drawable.ic_per_02) },
            { OneDialog(a, TextView(a), false, "取消", "复制", false) {} },
            { ActivityRecommendDialog(a, object : OnAnyDialogClickListener<Any> { override fun onAnyDialogClick(type: String, data: Any, position: Int) {} }) },
            { BottomCameraDialog<Any>(a, listener()) }, { BottomMapDialog<Any>(a, listener()) },
            { CameraBackDiaolog(a, listener()) }, { CameraErrorTypeDialog(a, listener()) },
            { CameraMediaAreaDialog(a, listener()) }, { CameraMediaTypeDialog(a, listener()) },
            { CameraPicTipDiaolog(a) }, { CameraSettingDialog(a, listener()) }, { CameraWebviewlog(a, listener()) },
            { CommonDescriptionDialog(a) }, { CommonTipsDialog<Any>(a, listener()) }, { GroupChangeDialog<Any>(a, listener()) },
            { InvoiceHeaderDialog(a, listener()) }, { LoadingDialog(a) }, { MarketCarDateDialog(a, listener()) },
            { MonitorCarRatioDialog(a, listener()) }, { OrderCreateSuccessDialog(a) }, { PackageShareDialog(a, listener()) },
            { PayAccountDialog(a) }, { PayMethodDialog(a, listener()) }, { PaySuccessDialog(a) },
            { QRCodeDialog(a, object : OnDialogFourClickListener<Any> { override fun onFourDialogClick(type: String, data: Any, context: String, position: Int) {} }) },
            { ReportCopyDialog(a, listener()) }, { ReportCreateDialog(a, listener()) }, { ReportShareDialog(a, listener()) },
            { SignatureReportDialog(a, listener()) }, { UpdateCheckDialog(a, listener()) }, { UpdateProgressDialog(a) },
            { UrgeDialog(a, listener()) }, { WjlinkDialog(a, listener()) }, { AlbumDeleteDialog(a, listener()) },
            { FootprintDialog<Any>(a, listener()) },
        )
        for (make in dialogs) {
            val dialog = make()
            dialog.show()
            ShadowLooper.idleMainLooper()
            assertTrue(dialog.javaClass.simpleName, dialog.isShowing)
            dialog.dismiss()
        }
        val popups: List<() -> PopupWindow> = listOf(
            { BrandAreaPopupWindow(a) }, { BrandDetailCityPopupWindow(a, listener()) }, { BrandDetailTimePopupWindow(a, listener()) },
            { BrandOrderPopupWindow(a) }, { BrandTimePopupWindow(a) }, { BrandindustryPopupWindow(a) },
            { LinkPopupWindow(a, object : OnItemClickListener<com.velrovo.smjc.model.itemmodel.LinkItem> {
                override fun onItemClick(view: View, item: com.velrovo.smjc.model.itemmodel.LinkItem, position: Int) {}
            }) },
            { LinkShowPopupWindow(a, listener()) }, { MarketCarPopupWindow(a) }, { MarketDimensionPopupWindow(a) },
            { MonitorCitySelectPopupWindow(a) }, { MonitorFilterPopupWindow(a, listener()) }, { OrderStatusPopupWindow(a, listener()) },
            { ResearchTypesPopupWindow(a) }, { SignatureSelectPopupWindow(a, listener()) },
        )
        for (make in popups) {
            val popup = make()
            popup.showAtLocation(a.window.decorView, Gravity.CENTER, 0, 0)
            assertTrue(popup.javaClass.simpleName, popup.isShowing)
            popup.dismiss()
        }
        val loading = createXLoading(a, "加载中").show()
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
        assertFalse(tip.isShowing)

        tip.setGpsText("请在手机设置中开启定位服务权限", "定位", R.drawable.ic_per_05).show()
        tip.findViewById<View>(R.id.tv_setting).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity.application).nextStartedActivity.action)
    }

    /** Renaming an album: an empty name, the default album's name, and renaming the default album are refused. */
    @Test
    fun albumRenameChecks() {
        val dialog = AlbumDeleteDialog(activity, listener())
        val name = dialog.findViewById<ClearEditTextView>(R.id.edt_album_name)
        val sure = dialog.findViewById<View>(R.id.sure_change)
        dialog.setPosition1(3, "门店相册")
        dialog.show()
        for (typed in listOf("", "默认相册")) {
            name.setText(typed)
            sure.performClick()
            assertTrue(clicks.isEmpty())
        }
        name.setText("新相册")
        sure.performClick()
        assertEquals(listOf(Triple("sure_change", "新相册", 3)), clicks)

        dialog.setPosition1(0, "默认相册")
        name.setText("另一个")
        sure.performClick()
        assertEquals(1, clicks.size)
    }

    /** The order status filter: tapping a status moves the highlight there and reports it with its index. */
    @Test
    fun orderStatusSelection() {
        val popup = OrderStatusPopupWindow(activity, listener())
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rlv_order_status)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        row.performClick()
        ShadowLooper.idleMainLooper()
        val status = activity.resources.getStringArray(R.array.status)
        assertEquals(listOf(Triple("status", status[2], 2)), clicks)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val selected = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.iv_right).visibility }
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), selected)
    }
}
