/*
 * Saves MonitorModel records directly and checks how getTaskHandDraftData filters, groups and
 * orders them and picks each album's cover. Only one record has a real file on disk, so the cover
 * choice can be told apart.
 */
package com.velrovo.smjc.core

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

/** The task-hand draft box: album rows with their located, not yet uploaded photos, from the local records. */
@RunWith(RobolectricTestRunner::class)
class DataArrangementTest {

    /**
     * Builds and saves one record for user 7, type 2, task 5 and album id 11; the path defaults to
     * empty and the latitude to 0.0.
     */
    private fun row(album: String, path: String = "", lat: Double = 0.0, user: Int = 7, hidden: String? = null) =
        MonitorModel(monitor_user_id = user, monitor_type = 2, monitor_task_id = 5, album_name = album, album_id = 11,
            monitor_company_name = "C", monitor_package_name = "P", main_file_path = path, capture_lat = lat,
            type_visible = hidden).apply { save() }

    @Test
    fun draftsGroupTheirLocatedPhotosUnderTheirAlbum() {
        val shot = File(RuntimeEnvironment.getApplication().filesDir, "1.jpg").apply { writeText("jpg") }
        row("早班")
        row("晚班")
        val first = row("早班", shot.path, 30.1)
        val second = row("早班", "/gone/2.jpg", 30.2)
        val evening = row("晚班", "/gone/3.jpg", 30.3)
        row("早班", "/gone/4.jpg")                      // no location
        row("早班", "/gone/5.jpg", 30.4, hidden = "1")  // already sent
        row("早班", "/gone/6.jpg", 30.5, user = 8)      // another user's

        // The arguments match the user, type and task of the saved rows, so among those fields
        // only user 8's row differs.
        val drafts = DataArrangement.getTaskHandDraftData(7, 2, 5)

        assertEquals(listOf("晚班", "早班"), drafts.map { it.name })
        assertEquals(listOf(evening.id), drafts[0].children.map { it.model_id })
        // Within an album the later-saved record comes first.
        assertEquals(listOf(second.id, first.id), drafts[1].children.map { it.model_id })
        // The cover is the newest photo whose file is still there.
        assertEquals(shot.path, drafts[1].cover_image)
        // The evening album's only photo points at a missing file, so its cover is empty.
        assertEquals("", drafts[0].cover_image)
    }
}
