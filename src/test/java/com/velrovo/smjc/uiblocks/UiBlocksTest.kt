/*
 * Builds a bare AppCompatActivity and drives an album rename dialog on it directly, without
 * starting app screens. A listener records each dialog callback in clicks, so a refused rename
 * shows up as an unchanged list.
 */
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

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * clicks list.
     */
    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * One entry per callback: the action type, its data and the position given to the dialog.
     */
    private val clicks = mutableListOf<Triple<String, Any?, Int>>()

    private fun <T> listener() = object : OnDialogClickListener<T> {
        override fun onDialogClick(type: String, data: T, position: Int) {
            clicks.add(Triple(type, data, position))
        }
    }

    /** Renaming an album: an empty name, the default album's name, and renaming the default album are refused. */
    @Test
    fun albumRenameChecks() {
        val dialog = AlbumDeleteDialog(activity, listener())
        val name = dialog.findViewById<ClearEditTextView>(R.id.edt_album_name)
        val sure = dialog.findViewById<View>(R.id.sure_change)
        // Position 3 is the value the callback must return.
        dialog.setPositionAndName(3, "门店相册")
        dialog.show()
        // Neither the empty name nor "默认相册" may produce a callback.
        for (typed in listOf("", "默认相册")) {
            name.setText(typed)
            sure.performClick()
            assertTrue(clicks.isEmpty())
        }
        name.setText("新相册")
        sure.performClick()
        // An accepted rename reports type "sure_change", the new name and position 3.
        assertEquals(listOf(Triple("sure_change", "新相册", 3)), clicks)

        // Position 0 named "默认相册" is the default album; renaming it is refused, so clicks keeps
        // its single entry.
        dialog.setPositionAndName(0, "默认相册")
        name.setText("另一个")
        sure.performClick()
        assertEquals(1, clicks.size)
    }
}
