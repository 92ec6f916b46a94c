package com.velrovo.smjc.start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.ui.main.view.JavascriptInterface1
import com.velrovo.smjc.ui.task.head.activity.TaskAdvertDetailActivity
import com.velrovo.smjc.widget.previewlibrary.GPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL

/**
 * J92 the task page inside a full-time task's detail. Starts at the detail with the item the full-time task list
 * hands on (that list, with its groups and membership, is the full-time part's walk). The gallery copy made after a
 * saved download cannot be decoded under Robolectric's legacy graphics, so the test ends at "saved".
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTaskPageTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun texts(root: View?): List<String> = listOfNotNull((root as? TextView)?.text?.toString()) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()

    private fun webViews(root: View): List<WebView> = listOfNotNull(root as? WebView) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { webViews(root.getChildAt(it)) } else emptyList()

    @Test
    fun theDescriptionTabShowsTheTaskPageAndItsImagesOpenAndSave() {
        Start.signIn("13700000021")
        val page = Start.url + "oss/task/41/desc.html"
        val image = Start.url + "oss/task/41/sample.png"
        (URL(image).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            outputStream.use { it.write(ByteArray(64) { 7 }) }
            check(responseCode == 200)
        }
        val item = TaskAdvertMonitorItem(tft_id = 41, name = "地铁广告巡检", link_desc = page, link_standard = Start.url + "oss/task/41/std.html")
        val detail = Start.open(TaskAdvertDetailActivity::class.java, Intent(app, TaskAdvertDetailActivity::class.java).putExtra("detail", item))
        detail.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val web = webViews(detail.window.decorView).single { it.isShown }
        assertEquals(page, shadowOf(web).lastLoadedUrl)

        (shadowOf(web).getJavascriptInterface("imagelistner") as JavascriptInterface1).openImage(image)
        assertEquals(GPreviewActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))
        shadowOf(web).onLongClickListener.onLongClick(web)
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("保存图片", shadowOf(menu).items.single())
        menu.listView.performItemClick(null, 0, 0)
        Start.waitUntil { shadowOf(app).shownToasts.any { toast -> texts(toast.view).contains("保存成功") } }
    }
}
