package com.velrovo.smjc.start

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.RadioButton
import com.velrovo.smjc.R
import com.velrovo.smjc.camera.Cam
import com.velrovo.smjc.camera.Cam.tap
import com.velrovo.smjc.widget.cameraview.CameraView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

/** J94 stop recording on Home / Recents. */
@RunWith(RobolectricTestRunner::class)
class ReasonReceiverTest {

    /**
     * On the camera, Home stops a video and Recents a sound recording, each kept as the capture button keeps it; the
     * system closing its dialogs for another reason leaves the recording on.
     */
    @Test
    fun homeOrRecentsStopsTheRecordingAndKeepsIt() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000) // room for a sound recording
        val cam = Cam.camera(Cam.staff("13900000094"))
        Cam.fix()
        Cam.chooseCompany(cam)
        Cam.typeStation(cam, "人民广场站")
        fun closeDialogs(reason: String) {
            cam.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason))
            Cam.idle(300)
        }
        val camera = cam.findViewById<CameraView>(R.id.camera)
        cam.findViewById<RadioButton>(R.id.rd_video).isChecked = true
        tap(cam.findViewById(R.id.iv_capture_main))
        closeDialogs("globalactions")
        assertEquals(true, camera.isTakingVideo)
        closeDialogs("homekey")
        assertEquals(false, camera.isTakingVideo)
        assertEquals(listOf(2), Cam.captures().map { it.main_file_type })

        cam.findViewById<RadioButton>(R.id.rd_audio).isChecked = true
        tap(cam.findViewById(R.id.iv_capture_main))
        assertEquals(View.VISIBLE, cam.findViewById<View>(R.id.luyiinzhong).visibility)
        closeDialogs("recentapps")
        assertEquals(View.INVISIBLE, cam.findViewById<View>(R.id.luyiinzhong).visibility)
        assertEquals(listOf(2, 3), Cam.captures().map { it.main_file_type })
    }
}
