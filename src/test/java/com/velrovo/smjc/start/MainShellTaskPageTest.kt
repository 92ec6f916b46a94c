/*
 * Opens a full-time task's detail screen through Task.detail with a description page URL,
 * publishes an image on the server, and switches to the description tab with a finger touch. It
 * then checks three things. The visible WebView loaded that page, and its JavaScript bridge opens
 * the image in the preview screen. A long press on the image offers a single save item that ends
 * in a 保存成功 toast.
 */
package com.velrovo.smjc.start

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.ui.main.view.ImagePreviewJavascriptInterface
import com.velrovo.smjc.widget.previewlibrary.GPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL

/**
 * J92 the task page inside a full-time task's detail, opened from the launcher through the full-time tab's group task
 * list (Task.detail); on a 1080x1920 screen, its tab is tapped by finger. The gallery copy made after a saved download
 * cannot be decoded under Robolectric's legacy graphics, so the test ends at "saved".
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTaskPageTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Gathers the text of every TextView under root, depth first; the test uses it to find 保存成功
     * inside a toast's view.
     */
    private fun texts(root: View?): List<String> = listOfNotNull((root as? TextView)?.text?.toString()) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()

    /**
     * Gathers every WebView under root, depth first; the detail screen may hold more than one, so
     * the test keeps the single one that is shown.
     */
    private fun webViews(root: View): List<WebView> = listOfNotNull(root as? WebView) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { webViews(root.getChildAt(it)) } else emptyList()

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun theDescriptionTabShowsTheTaskPageAndItsImagesOpenAndSave() {
        val page = Start.url + "oss/task/9201/desc.html"
        val image = Start.url + "oss/task/9201/sample.png"
        val (_, detail) = Task.detail("13700000021", 920, 9201, "link_desc" to page)
        (URL(image).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            outputStream.use { it.write(ByteArray(64) { 7 }) }
            check(responseCode == 200)
        }
        // Tab index 1 is the description tab, and the touch goes through the TabLayout's own click
        // handling.
        Task.touch(detail.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        val web = webViews(detail.window.decorView).single { it.isShown }
        assertEquals(page, shadowOf(web).lastLoadedUrl)

        (shadowOf(web).getJavascriptInterface("imagelistner") as ImagePreviewJavascriptInterface).openImage(image)
        assertEquals(GPreviewActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        // Robolectric's WebView renders no content, so the hit-test result is set by hand to make
        // the long press land on the image.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))
        shadowOf(web).onLongClickListener.onLongClick(web)
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("保存图片", shadowOf(menu).items.single())
        menu.listView.performItemClick(null, 0, 0)
        Start.waitUntil { shadowOf(app).shownToasts.any { toast -> texts(toast.view).contains("保存成功") } }
    }
}
