/*
 * Shows one media item handed over in the intent: it plays audio or video in a VideoView, or loads
 * a still image with Glide. onCreate reads "main_file_type" and, for anything other than 3, asks
 * MediaFile.isVideoFileType about the "video_path" extra to choose between videoPlay and
 * imageShow. Both paths read the same "video_path" extra, either as a URI or as a file path.
 * Playback is started in videoPlay and stopped in onDestroy, and the window bars are made
 * transparent as the last step of onCreate. The toast and loading-dialog helpers are separate from
 * this flow; the dialog helpers act only when loadingDialog is non-null.
 */
package com.velrovo.smjc.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.video.MediaFile
import com.velrovo.smjc.widget.dialog.LoadingDialog
import com.velrovo.smjc.widget.views.EnhancedImageView
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import java.io.File

class MediaVideoActivity : AppCompatActivity() {


    var mediaPlayer: MediaPlayer? = null//媒体播放器
    /**
     * Both dialog helpers below do nothing while this is null.
     */
    var loadingDialog: LoadingDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView =
            LayoutInflater.from(this).inflate(R.layout.activity_media_video_play, null);
        setContentView(rootView)
        Log.e("当前页面：" + getActivityName())
        ImmersionBar.with(this).apply {
            this@MediaVideoActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
        }.init()
        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            this.finish()
        }
        findViewById<LinearLayout>(R.id.rightLin).visibility = View.GONE

        // A missing extra gives 2; only 3 skips the file-type check, and videoPlay titles that
        // case as audio.
        val type = intent.getIntExtra("main_file_type", 2)
        if (type == 3) {
            videoPlay()
        } else {
            // If the extra is absent, toString() on the null String? gives the text "null", so
            // isVideoFileType decides on that text.
            var isVideo =
                MediaFile.isVideoFileType(intent.getStringExtra("video_path").toString())
            if (isVideo) {
                videoPlay()
            } else {
                imageShow()
            }
        }
        // This runs after ImmersionBar.init, so its window flags and transparent bar colours are
        // applied on top of the white status bar set above.
        StatusBar()
    }


    fun videoPlay() {
        findViewById<TextView>(R.id.show).visibility = View.VISIBLE
        findViewById<VideoView>(R.id.videoView)?.visibility = View.VISIBLE
        findViewById<VideoView>(R.id.videoView).setMediaController(MediaController(this))
        // The "show" label stays visible until the media is prepared, which covers buffering time
        // for remote streams.
        findViewById<VideoView>(R.id.videoView).setOnPreparedListener(MediaPlayer.OnPreparedListener {
            findViewById<TextView>(R.id.show).visibility = View.GONE
        })//准备播放
        Log.e("video_path" + intent.getStringExtra("video_path"))
        if (intent.getStringExtra("video_path").toString().contains("http")) {
            val uri = Uri.parse(intent.getStringExtra("video_path").toString())
            findViewById<VideoView>(R.id.videoView).setVideoURI(uri)
            findViewById<VideoView>(R.id.videoView).start()//开始播放
            findViewById<VideoView>(R.id.videoView).requestFocus()//获取焦点
        } else {
            val uri = Uri.fromFile(File(intent.getStringExtra("video_path").toString()))
            findViewById<VideoView>(R.id.videoView).setVideoURI(uri)
            findViewById<VideoView>(R.id.videoView).start()//开始播放
            findViewById<VideoView>(R.id.videoView).requestFocus()//获取焦点
        }

        // The same intent value is read again here only to choose the page title, with 3 as audio
        // and everything else as video.
        val type = intent.getIntExtra("main_file_type", 2)
        if (type == 3) {//音频
            findViewById<TextView>(R.id.title_name).text = "音频"
        } else {//视频
            findViewById<TextView>(R.id.title_name).text = "视频"
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The VideoView is still attached after super.onDestroy, so stopPlayback can still end
        // playback here.
        findViewById<VideoView>(R.id.videoView).stopPlayback()
    }

    /**
     * Glide is given the raw "video_path" text, which may be a URL or a local path; the VideoView
     * is hidden so only the image shows.
     */
    fun imageShow() {
        findViewById<VideoView>(R.id.videoView)?.visibility = View.GONE
        Glide.with(this).load(intent.getStringExtra("video_path").toString())
            .into(findViewById<EnhancedImageView>(R.id.imageView))
    }

    @SuppressLint("ObsoleteSdkInt")
    fun StatusBar() {//透明状态栏和导航栏
        // On API 21+, content is laid out behind both bars, which are drawn transparent by the
        // window; the light-status-bar flag, which takes effect on API 23+, requests dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val localLayoutParams = window.attributes
            // On KitKat only the translucent-status flag is ORed into the existing flags, so the
            // navigation bar is left as it was.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or localLayoutParams.flags
        }
    }


    /**
     * 获取Activity简单的名字
     */
    fun getActivityName(): String {
        val s = toString()
        // Takes the text between the last "." and the "@". For example,
        // "com.velrovo.smjc.ui.activity.MediaVideoActivity@1a2b" gives "MediaVideoActivity".
        return s.substring(s.lastIndexOf(".") + 1, s.indexOf("@"))
    }

    protected fun myToast(msg: String) {
        // Wrapping the work in runOnUiThread lets myToast be called from background threads.
        runOnUiThread {
            val toastView: View =
                layoutInflater.inflate(R.layout.view_toast_custom, findViewById<LinearLayout>(R.id.lly_toast))
            val textView = toastView.findViewById<TextView>(R.id.tv_toast_msg)
            textView.text = msg
            // The toast uses the application context, a long duration and centred placement with
            // zero offsets.
            val toast = Toast(MyApplication.context.getApplicationContext())
            toast.duration = Toast.LENGTH_LONG
            toast.setGravity(
                Gravity.CENTER,
                0,
                0
            )
            toast.setView(toastView)
            toast.show()
        }
    }



    fun showLoadingDialog(msg: String) {
        if (loadingDialog != null) {
            loadingDialog?.setMessage(msg)
            loadingDialog?.show()
        }
    }


    fun hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }
    }
}
