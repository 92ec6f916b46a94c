/*
 * Walks one full-time task's camera through its questionnaire and cover flows. Task.detail sets up
 * a task carrying a questionnaire link, and the capture icon opens KanCameraActivity. The test
 * then reads the task's album record from the local database to build the id that the
 * questionnaire dialog shows. The questionnaire is opened and closed before the recording's cover
 * is checked, so the steps must run in this order.
 */
package com.velrovo.smjc.camera

import android.Manifest
import android.content.ClipboardManager
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.velrovo.smjc.R
import com.velrovo.smjc.camera.Cam.tap
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class QuestionnaireTest {

    /**
     * J76: the camera of a full-time task whose staff set a questionnaire link shows the album's name and id for the
     * questionnaire (and copies them), then opens the link in its panel. A recording shows no screen cover while the
     * questionnaire is open; once it is closed, the cover's dialog opens the calculator page over the camera.
     */
    @Test
    fun questionnaireAndCalculatorOpenOverTheCamera() {
        val link = "https://wj.example/s/7601"
        val (_, detail) = Task.detail("13600000076", 760, 7601, "wj_link" to link, "allow_mark" to 0)
        shadowOf(detail.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)
        tap(Task.target(detail, R.id.iv_capture))
        val cam = Start.next(detail) as KanCameraActivity
        Cam.fix()
        val album = SQLite.select().from(MonitorModel::class.java).queryList().single { it.monitor_task_id == 7601 }
        // The id is the album's add time in whole seconds: it is parsed in the default time zone
        // to milliseconds and then divided by 1000, so a time parsed to 1700000000000 ms yields
        // id:1700000000.
        val id = "id:" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(album.add_time)!!.time / 1000

        tap(cam.findViewById(R.id.wenjuan))
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("默认相册\n$id", ask.findViewById<TextView>(R.id.tvContent).text.toString())
        // The clipboard holds the name and id joined with no line break, unlike the dialog text
        // above.
        assertEquals("默认相册$id", cam.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        tap(ask.findViewById(R.id.tv_right))
        val questionnaire = cam.findViewById<WebView>(R.id.cameraLink)
        assertTrue(questionnaire.isShown)
        assertEquals(link, shadowOf(questionnaire).lastLoadedUrl)

        // Checking the video button before the capture tap makes that tap start a recording rather
        // than take a photo.
        cam.findViewById<RadioButton>(R.id.rd_video).isChecked = true
        tap(cam.findViewById(R.id.iv_capture_main))
        val cover = cam.findViewById<View>(R.id.heiping)
        // While the questionnaire panel is open the recording leaves the cover hidden; closing the
        // panel is what lets it show.
        assertEquals(View.GONE, cover.visibility)
        tap(cam.findViewById(R.id.wj_link_close))
        assertTrue(cover.isShown)
        tap(cover)
        val calculator = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_scan_order)
        assertEquals("计算器", calculator.text.toString())
        tap(calculator)
        val page = cam.findViewById<WebView>(R.id.webviewKan)
        assertTrue(page.isShown && shadowOf(page).lastLoadedUrl.contains("word=%E8%AE%A1%E7%AE%97%E5%99%A8")) // 计算器
    }
}
