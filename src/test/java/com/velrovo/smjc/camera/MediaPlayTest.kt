package com.velrovo.smjc.camera

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MediaVideoActivity
import org.junit.Assert.assertEquals
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J81: a captured video or audio item plays full screen; a path that is no video is shown as a picture. */
@RunWith(RobolectricTestRunner::class)
class MediaPlayTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun play(path: String, type: Int) = Start.open(MediaVideoActivity::class.java,
        Intent(app, MediaVideoActivity::class.java).putExtra("video_path", path).putExtra("main_file_type", type))

    @Test
    fun videoAndAudioPlayUnderTheirTitlesAndAPictureIsShown() {
        val video = play("/sdcard/DCIM/Camera/1700000000000.mp4", 2)
        val player = video.findViewById<VideoView>(R.id.videoView)
        assertEquals("视频", video.findViewById<TextView>(R.id.title_name).text.toString())
        assertEquals(View.VISIBLE, player.visibility)
        assertEquals(Uri.fromFile(File("/sdcard/DCIM/Camera/1700000000000.mp4")).toString(), shadowOf(player).videoURIString)
        assertEquals(true, player.isPlaying)

        val audio = play("/data/files/record.mp3", 3)
        assertEquals("音频", audio.findViewById<TextView>(R.id.title_name).text.toString())

        val picture = play("/sdcard/DCIM/Camera/1700000000000.jpg", 1)
        assertEquals(View.GONE, picture.findViewById<VideoView>(R.id.videoView).visibility)
    }
}
