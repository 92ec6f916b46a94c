/*
 * Drives a video draft from its details screen into the full-screen player: the picture tap must
 * start MediaVideoActivity, whose VideoView is visible, already playing, and loaded from the one
 * captured record's file.
 */
package com.velrovo.smjc.camera

import android.net.Uri
import android.view.View
import android.widget.VideoView
import com.velrovo.smjc.R
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MediaVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J81: the picture of a draft video's details plays the captured video full screen. */
@RunWith(RobolectricTestRunner::class)
class MediaPlayTest {

    @Test
    fun aCapturedVideoPlays() {
        val edit = Cam.draft(Cam.staff("13900000081"), video = true)
        Cam.tap(edit.findViewById(R.id.iv_image))
        val video = Start.next(edit) as MediaVideoActivity
        val player = video.findViewById<VideoView>(R.id.videoView)
        assertEquals("视频", Cam.text(video, R.id.title_name))
        assertEquals(View.VISIBLE, player.visibility)
        // Uri.fromFile gives a file-scheme URI of the path, so this compares the player's source
        // with the only capture's stored main file.
        assertEquals(Uri.fromFile(File(Cam.captures().single().main_file_path)).toString(), shadowOf(player).videoURIString)
        assertEquals(true, player.isPlaying)
    }
}
