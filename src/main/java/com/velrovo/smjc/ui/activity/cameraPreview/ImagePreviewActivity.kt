/*
 * Shows a full-screen preview page with a toolbar, styled with a white status bar through
 * ImmersionBar. The toolbar's back action and the system back button both simply close the
 * activity, so no result is returned to the caller.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velrovo.smjc.R
import com.velrovo.smjc.util.ToolBarManager
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

class ImagePreviewActivity : AppCompatActivity(), ToolBarManager {

    /**
     * Looked up on first access, so it must not be read before setContentView in onCreate has run.
     */
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolBar_medium)
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val baseView = LayoutInflater.from(this).inflate(R.layout.activity_media_video_play, null)
        setContentView(baseView)
        // Runs after setContentView so the inflated content exists when system-window fitting is
        // applied; dark-mode auto handling keeps status bar icons readable on white.
        ImmersionBar.with(this).run {
            this@ImagePreviewActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
            init()
        }
    }
}
