/*
 * Hosts a camera preview with capture controls and turns taps and camera events into calls on a
 * MonitorCameraListener, covering picture, video, audio recording and live modes. The constructor
 * inflates the layout and sizes the preview from the cached "camera_size" value. setSize and
 * setSizeaudio can later resize the preview and reopen the camera. addMonitorCameraListener must
 * be called before any camera event or tap, because every callback and click goes through the
 * late-initialised cameraListener. Shared state links the methods: mode drives which controls are
 * visible, isOpen drives the flash, isTakingAudio toggles between starting and stopping audio or
 * live, and one lazily built CountDownTimer drives the on-screen recording clock.
 */
package com.velrovo.smjc.widget.views.MonitorCamera

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.util.camera.CameraAlbumUtil
import com.velrovo.smjc.util.camera.CameraAudioUtil
import com.velrovo.smjc.widget.cameraview.CameraException
import com.velrovo.smjc.widget.cameraview.CameraListener
import com.velrovo.smjc.widget.cameraview.CameraView
import com.velrovo.smjc.widget.cameraview.PictureResult
import com.velrovo.smjc.widget.cameraview.VideoResult
import com.velrovo.smjc.widget.cameraview.controls.Facing
import com.velrovo.smjc.widget.cameraview.controls.Flash
import com.velrovo.smjc.widget.cameraview.controls.Mode
import com.velrovo.smjc.widget.cameraview.filter.Filters
import com.velrovo.smjc.widget.cameraview.size.AspectRatio
import com.velrovo.smjc.widget.cameraview.size.SizeSelector
import com.velrovo.smjc.widget.cameraview.size.SizeSelectors
import com.velrovo.smjc.widget.views.camera.MonitorCameraListener
import com.zlw.main.recorderlib.RecordManager

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.layout_monitor_camera.view.*

import org.greenrobot.eventbus.EventBus

/**
 * FrameLayout that inflates layout_monitor_camera and drives the CameraView inside it; the
 * synthetic view references used throughout resolve only after the constructor's inflate has run.
 */
@SuppressLint("ViewConstructor")
class MonitorCameraView : FrameLayout {

    /**
     * Receives every capture result and click; it is assigned only by addMonitorCameraListener, so
     * any camera event before that call throws UninitializedPropertyAccessException.
     */
    internal lateinit var cameraListener: MonitorCameraListener

    /**
     * Passed unchanged to captureSuccess, recordSuccess and audioSuccess so the receiver can tell
     * which screen the capture came from.
     */
    internal var isDetail = false

    /**
     * Holds the last minSize computed by bottomLayout43, and only when the screen height is under
     * 2240.
     */
    var keepwhitecolor = 0

    private lateinit var tipDialog: PermissionTipDialog

    /**
     * Flipped by isAudioing on each call to audio() or live(); true means the call that just
     * flipped it is a start.
     */
    var isTakingAudio = false

    lateinit var acontext: Context

    private var isSnap = false

    /**
     * Wanted flash state; setStatus turns it into TORCH in video mode or ON in other modes, and
     * OFF when false.
     */
    var isOpen = false

    //视频 最大录制时长
    private var maxDuration = (24 * 60 * 60 * 1000).toLong()

    /**
     * The view's own record of the capture mode, set only by setCaptureMode; it is kept apart from
     * camera.mode and is read to choose the shutter click interval and which controls show.
     */
    private var mode = Mode.PICTURE

    /**
     * 0 hides the error layout and picks the blue recording icon; any other value shows the error
     * layout and the error icon.
     */
    var isVideoError = 1

    /**
     * Elapsed-time text copied from tv_record_time just before the clock is reset, so stop
     * callbacks can report how long recording ran.
     */
    var recodeTime = ""

    //视频录制UI倒计时
    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    /**
     * Both shorter constructors chain here, so initView runs exactly once for every way the view
     * is created.
     */
    constructor(context: Context, attr: AttributeSet?, defStyleInt: Int) : super(
        context,
        attr,
        defStyleInt
    ) {
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Inflates into this view, which must happen before initCameraView touches camera,
        // layout_water or any other synthetic view.
        LayoutInflater.from(context).inflate(R.layout.layout_monitor_camera, this)
        // Sizes the preview and places the overlays from the cached aspect choice before any
        // caller adjusts them.
        initCameraView()
        // Starts with no filter applied to the preview.
        camera.filter = Filters.NONE.newInstance()
    }

    //设置顶部距离
    fun setTopDistance(is_locationbutton: Boolean, number: Int) {
        // A true flag pushes layout_config down by number pixels from the top; false resets its
        // top margin to 0.
        if (is_locationbutton) {
            val layoutParams =
                layout_config.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, number, 0, 0)
        } else {
            val layoutParams =
                layout_config.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
        }
    }



    //Mark - 初始化
    @SuppressLint("ResourceType")
    private fun initCameraView() {

        // A cached value of "2" selects the tall 16:9 layout; any other value, including a missing
        // one, gets the 4:3 sizing below.
        val cameraSize = ACache.get(context).getAsString("camera_size")

        //设置相机大小
        val params = camera.layoutParams as RelativeLayout.LayoutParams
        // The preview always spans the screen width; its height follows the ratio, e.g. width 1080
        // gives 1920 for 16:9 and 1440 for 4:3.
        params.width = ScreenUtils.getScreenWidth()

        // Both heights come from the screen width, not the screen height, so the preview may be
        // taller or shorter than the space left for it.
        if ("2" == cameraSize) {
            params.height = (ScreenUtils.getScreenWidth() * 16 / 9.0).roundToInt()
        } else {
            params.height = (ScreenUtils.getScreenWidth() * 4 / 3.0).roundToInt()
        }
        camera.layoutParams = params


        //设置下面的布局约束
        val paramswater = layout_water.layoutParams as RelativeLayout.LayoutParams
        val paramsnet = llayout_net.layoutParams as RelativeLayout.LayoutParams

        //移除约束
        paramswater.removeRule(RelativeLayout.ALIGN_BOTTOM)
        // Both rules are removed first so the single rule added below is the only vertical anchor
        // left on each overlay.
        paramswater.removeRule(RelativeLayout.ABOVE)

        paramsnet.removeRule(RelativeLayout.ALIGN_BOTTOM)
        paramsnet.removeRule(RelativeLayout.ABOVE)

        // In 16:9 the watermark and network overlays sit flush on bottomCamera; in 4:3 they sit
        // 15dp above layout_action.
        if ("2" == cameraSize) {
            //设置距离底部的约束
            paramswater.addRule(RelativeLayout.ABOVE, R.id.bottomCamera)
            paramsnet.addRule(RelativeLayout.ABOVE, R.id.bottomCamera)

            //设置距离底部的距离
            paramswater.setMargins(0, 0, 0, 0)
            paramsnet.setMargins(0, 0, 0, 0)
        } else {
            //设置距离底部的约束
            paramswater.addRule(RelativeLayout.ABOVE, R.id.layout_action)
            paramsnet.addRule(RelativeLayout.ABOVE, R.id.layout_action)

            //设置距离底部的距离
            paramswater.setMargins(0, 0, 0, SizeUtils.dp2px(15F))
            paramsnet.setMargins(0, 0, 0, SizeUtils.dp2px(15F))
        }
        layout_water.layoutParams = paramswater
        llayout_net.layoutParams = paramsnet

        // The preview, picture and video sizes all follow the same ratio chosen for the view
        // height, so output matches what is shown.
        if ("2" == cameraSize) {
            val aspectRatio: SizeSelector =
                SizeSelectors.aspectRatio(AspectRatio.of(9, 16), 0.0f)
            // Tried in order: the biggest size with exactly this ratio, then any size with exactly
            // this ratio, then the biggest size of any ratio, so a device lacking the ratio still
            // gets a preview.
            val size: SizeSelector = SizeSelectors.or(
                SizeSelectors.and(aspectRatio, SizeSelectors.biggest()),
                aspectRatio,
                SizeSelectors.biggest()
            )

            camera.setPreviewStreamSize(
                size
            )
            camera.setVideoSize(aspectRatio)
            camera.setPictureSize(aspectRatio)
        } else {
            val aspectRatio: SizeSelector =
                SizeSelectors.aspectRatio(AspectRatio.of(3, 4), 0.0f)
            val size: SizeSelector = SizeSelectors.or(
                SizeSelectors.and(aspectRatio, SizeSelectors.biggest()),
                aspectRatio,
                SizeSelectors.biggest()
            )
            camera.setPreviewStreamSize(
                size
            )
            camera.setPictureSize(aspectRatio)

            camera.setVideoSize(aspectRatio)
        }
        // Only an exact "1" takes this branch, which also runs bottomLayout43 to size the white
        // area under the 4:3 preview.
        if ("1" == cameraSize) {
            // Screens taller than 2240 pixels, and one device matched by Build.BRAND and
            // Build.MODEL, anchor bottomCamera above bg_blur with no margin; other devices keep
            // the layout's own rule.
            if (ScreenUtils.getScreenHeight() > 2240) {
                val params =
                    bottomCamera.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                params.removeRule(RelativeLayout.ABOVE)

                params.addRule(RelativeLayout.ABOVE, R.id.bg_blur)

                params.setMargins(0, 0, 0, 0)
                bottomCamera.layoutParams = params
            } else {
                // String equals here is case-sensitive, so a brand or model with different
                // capitalisation falls through and keeps the layout's rule.
                if (Build.BRAND.equals("vivo") && Build.MODEL.equals("V2065A")) {
                    val params =
                        bottomCamera.layoutParams as RelativeLayout.LayoutParams
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    params.removeRule(RelativeLayout.ABOVE)

                    params.addRule(RelativeLayout.ABOVE, R.id.bg_blur)

                    params.setMargins(0, 0, 0, 0)
                    bottomCamera.layoutParams = params
                }
            }
            Log.e("初始化init" + cameraSize)
            bottomLayout43()
        } else {
            // For the tall layout on large screens bottomCamera is aligned to the bottom edge of
            // layout_action instead of sitting above bg_blur.
            if (ScreenUtils.getScreenHeight() > 2240) {
                val params =
                    bottomCamera.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                params.removeRule(RelativeLayout.ABOVE)

                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_action)

                params.setMargins(0, 0, 0, 0)
                bottomCamera.layoutParams = params
            } else {
                if (Build.BRAND.equals("vivo") && Build.MODEL.equals("V2065A")) {
                    val params =
                        bottomCamera.layoutParams as RelativeLayout.LayoutParams
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    params.removeRule(RelativeLayout.ABOVE)

                    params.addRule(RelativeLayout.ABOVE, R.id.bg_blur)

                    params.setMargins(0, 0, 0, 0)
                    bottomCamera.layoutParams = params
                }
            }
            Log.e("初始化init-16.9" + cameraSize)
            // Transparent backgrounds let the taller 16:9 preview show through the action bar and
            // the two colour blocks.
            layout_action.setBackgroundColor(resources.getColor(R.color.transparent))
            bgcolor43.setBackgroundColor(resources.getColor(R.color.transparent))
            camera_bgcolor.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }



    /**
     * Forces the 4:3 layout for audio mode regardless of the cached choice: sizes blackcolor and
     * the preview to width by width*4/3, bottom-aligns both overlays to layout_action with a 15dp
     * margin, and then sizes the bottom area.
     */
    fun setSizeaudio() {

        val params =
            blackcolor.layoutParams as RelativeLayout.LayoutParams
        params.width = ScreenUtils.getScreenWidth()
        params.height = (ScreenUtils.getScreenWidth() * 4 / 3.0).roundToInt()
        blackcolor.layoutParams = params

        //设置相机大小
        val paramsa = camera.layoutParams as RelativeLayout.LayoutParams
        paramsa.width = ScreenUtils.getScreenWidth()
        paramsa.height = (ScreenUtils.getScreenWidth() * 4 / 3.0).roundToInt()
        camera.layoutParams = paramsa

        //设置下面的布局约束
        val paramswater = layout_water.layoutParams as RelativeLayout.LayoutParams
        val paramsnet = llayout_net.layoutParams as RelativeLayout.LayoutParams

        //移除约束
        paramswater.removeRule(RelativeLayout.ALIGN_BOTTOM)
        paramswater.removeRule(RelativeLayout.ABOVE)

        paramsnet.removeRule(RelativeLayout.ALIGN_BOTTOM)
        paramsnet.removeRule(RelativeLayout.ABOVE)

        //设置距离底部的约束
        paramswater.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_action)
        paramsnet.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_action)

        //设置距离底部的距离
        paramswater.setMargins(0, 0, 0, SizeUtils.dp2px(15F))
        paramsnet.setMargins(0, 0, 0, SizeUtils.dp2px(15F))

        llayout_net.layoutParams = paramsnet
        layout_water.layoutParams = paramswater

        val aspectRatio: SizeSelector =
            SizeSelectors.aspectRatio(AspectRatio.of(3, 4), 0.0f)
        // Same fallback order as in initCameraView: biggest exact 3:4 size, any exact 3:4 size,
        // then the biggest size at all.
        val size: SizeSelector = SizeSelectors.or(
            SizeSelectors.and(aspectRatio, SizeSelectors.biggest()),
            aspectRatio,
            SizeSelectors.biggest()
        )
        camera.setPreviewStreamSize(
            size
        )
        camera.setPictureSize(aspectRatio)
        camera.setVideoSize(aspectRatio)

        //重新initView
        camera.close()
        // The camera is closed and reopened after the size selectors change so the restarted
        // session uses them.
        camera.open()

        // Same bottomCamera placement as the 4:3 path of initCameraView; bottomLayout43 then runs
        // with that rule in place.
        if (ScreenUtils.getScreenHeight() > 2240) {
            val params =
                bottomCamera.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.ALIGN_BOTTOM)
            params.removeRule(RelativeLayout.ABOVE)

            params.addRule(RelativeLayout.ABOVE, R.id.bg_blur)

            params.setMargins(0, 0, 0, 0)
            bottomCamera.layoutParams = params
        } else {
            if (Build.BRAND.equals("vivo") && Build.MODEL.equals("V2065A")) {
                val params =
                    bottomCamera.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                params.removeRule(RelativeLayout.ABOVE)

                params.addRule(RelativeLayout.ABOVE, R.id.bg_blur)

                params.setMargins(0, 0, 0, 0)
                bottomCamera.layoutParams = params
            }
        }

        bottomLayout43()
    }


    /**
     * number 1 selects 4:3; every other value selects 16:9, for the preview height, the overlay
     * anchors and the size selectors alike.
     */
    @SuppressLint("ResourceType")
    fun setSize(number: Int) {
        //设置相机大小
        val params = camera.layoutParams as RelativeLayout.LayoutParams
        params.width = ScreenUtils.getScreenWidth()

        // With width 1080, number 1 gives height 1440 and any other number gives 1920.
        if (number == 1) {
            params.height = (ScreenUtils.getScreenWidth() * 4 / 3.0).roundToInt()
        } else {
            params.height = (ScreenUtils.getScreenWidth() * 16 / 9.0).roundToInt()
        }
        camera.layoutParams = params


        //设置下面的布局约束
        val paramswater = layout_water.layoutParams as RelativeLayout.LayoutParams
        val paramsnet = llayout_net.layoutParams as RelativeLayout.LayoutParams

        //移除约束
        paramswater.removeRule(RelativeLayout.ALIGN_BOTTOM)
        paramswater.removeRule(RelativeLayout.ABOVE)

        paramsnet.removeRule(RelativeLayout.ALIGN_BOTTOM)
        paramsnet.removeRule(RelativeLayout.ABOVE)

        // 4:3 keeps the overlays 15dp above layout_action; 16:9 sets them directly above
        // bottomCamera with no margin.
        if (number == 1) {
            //设置距离底部的约束
            paramswater.addRule(RelativeLayout.ABOVE, R.id.layout_action)
            paramsnet.addRule(RelativeLayout.ABOVE, R.id.layout_action)

            //设置距离底部的距离
            paramswater.setMargins(0, 0, 0, SizeUtils.dp2px(15F))
            paramsnet.setMargins(0, 0, 0, SizeUtils.dp2px(15F))
        } else {
            //设置距离底部的约束
            paramswater.addRule(RelativeLayout.ABOVE, R.id.bottomCamera)
            paramsnet.addRule(RelativeLayout.ABOVE, R.id.bottomCamera)

            //设置距离底部的距离
            paramswater.setMargins(0, 0, 0, 0)
            paramsnet.setMargins(0, 0, 0, 0)
        }
        llayout_net.layoutParams = paramsnet
        layout_water.layoutParams = paramswater

        // The chosen ratio is applied to the stream, picture and video sizes before the reopen
        // below, so they take effect together.
        if (1 == number) {
            val aspectRatio: SizeSelector =
                SizeSelectors.aspectRatio(AspectRatio.of(3, 4), 0.0f)
            val size: SizeSelector = SizeSelectors.or(
                SizeSelectors.and(aspectRatio, SizeSelectors.biggest()),
                aspectRatio,
                SizeSelectors.biggest()
            )
            camera.setPreviewStreamSize(
                size
            )
            camera.setPictureSize(aspectRatio)
            camera.setVideoSize(aspectRatio)
        } else {
            val aspectRatio: SizeSelector =
                SizeSelectors.aspectRatio(AspectRatio.of(9, 16), 0.0f)
            val size: SizeSelector = SizeSelectors.or(
                SizeSelectors.and(aspectRatio, SizeSelectors.biggest()),
                aspectRatio,
                SizeSelectors.biggest()
            )
            camera.setPreviewStreamSize(
                size
            )
            camera.setPictureSize(aspectRatio)
            camera.setVideoSize(aspectRatio)
        }
        //重新initView
        camera.close()
        // Reopening runs before bottomCamera is moved, so layout changes below apply on the next
        // layout pass over a live camera.
        camera.open()

        // The 4:3 path also recomputes the white bottom area through bottomLayout43; the 16:9 path
        // instead clears the backgrounds.
        if (1 == number) {
            if (ScreenUtils.getScreenHeight() > 2240) {
                val params =
                    bottomCamera.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                params.removeRule(RelativeLayout.ABOVE)

                params.addRule(RelativeLayout.ABOVE, R.id.bg_blur)

                params.setMargins(0, 0, 0, 0)
                bottomCamera.layoutParams = params
            } else {
                if (Build.BRAND.equals("vivo") && Build.MODEL.equals("V2065A")) {
                    val params =
                        bottomCamera.layoutParams as RelativeLayout.LayoutParams
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    params.removeRule(RelativeLayout.ABOVE)

                    params.addRule(RelativeLayout.ABOVE, R.id.bg_blur)

                    params.setMargins(0, 0, 0, 0)
                    bottomCamera.layoutParams = params
                }
            }
            Log.e("初始化4.3-" + number)
            bottomLayout43()
        } else {
            // Unlike the 4:3 path, both large screens and the matched device align bottomCamera to
            // the bottom of layout_action.
            if (ScreenUtils.getScreenHeight() > 2240) {
                val params =
                    bottomCamera.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                params.removeRule(RelativeLayout.ABOVE)

                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_action)

                params.setMargins(0, 0, 0, 0)
                bottomCamera.layoutParams = params
            } else {
                if (Build.BRAND.equals("vivo") && Build.MODEL.equals("V2065A")) {
                    val params =
                        bottomCamera.layoutParams as RelativeLayout.LayoutParams
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    params.removeRule(RelativeLayout.ABOVE)

                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_action)

                    params.setMargins(0, 0, 0, 0)
                    bottomCamera.layoutParams = params
                }
            }
            Log.e("初始化16.9-" + number)
            layout_action.setBackgroundColor(resources.getColor(R.color.transparent))
            bgcolor43.setBackgroundColor(resources.getColor(R.color.transparent))
            camera_bgcolor.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }

    ///权限类
    fun setrxPermissions(tipDialog1: PermissionTipDialog, mContext: Context) {

        tipDialog = tipDialog1

        acontext = mContext

    }

    /**
     * Manual counterparts to the ON_RESUME and ON_PAUSE handling installed by setLifecycleOwner.
     */
    fun onResume() {
        camera.open()
    }

    fun onPause() {
        camera.close()
    }



    /**
     * Registers the camera callbacks and wires every control's click; called once from
     * addMonitorCameraListener, so calling it again would add a second CameraListener.
     */
    @SuppressLint("ResourceType")
    private fun setCameraListener() {

        camera.addCameraListener(object : CameraListener() {

            override fun onCameraError(exception: CameraException) {
                // The message is force-unwrapped, so an exception carrying a null message throws a
                // NullPointerException here instead of reaching the listener.
                cameraListener.onCameraError(0, exception.message!!, null)
            }

            // The same millisecond timestamp names the internal copy and the album copy, e.g.
            // 1700000000000.jpg in both places.
            override fun onPictureTaken(result: PictureResult) {
                //拍照
                val timeString = System.currentTimeMillis().toString()
                //先保存在项目内
                val path = initTakePicPath(context, timeString)
                // The listener is told of the internal file first; saving to the album happens
                // afterwards and does not hold up captureSuccess.
                result.toFile(path) { file ->
                    //拍照发送
                    if (file != null && file.exists()) {
                        Log.e("保存路劲：：" + file.absolutePath + "," + file.path)
                        cameraListener.captureSuccess(file, isDetail)
                        // The album save is a second toFile of the same result to DCIM/Camera; if
                        // that file does not exist afterwards it falls back to the first
                        // externalMediaDirs entry, and a toast shows only when both fail.
                        Handler(Looper.getMainLooper()).post {
                            //保存本地
                            result.toFile(picPath(context, timeString)) { file ->
                                if (file != null && file.exists()) {
                                    scanPhotoAlbum(file)
                                } else {
                                    //第一个方式保存的 第二个方式保存
                                    result.toFile(
                                        picPathWrong(
                                            context,
                                            timeString
                                        )
                                    ) { file ->
                                        if (file != null && file.exists()) {
                                            scanPhotoAlbum(file)
                                        } else {
                                            ToastUtil.show("文件不存在")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtil.show("文件不存在")
                    }
                }
            }

            @SuppressLint("ResourceType")
            override fun onVideoRecordingStart() {
                super.onVideoRecordingStart()
                try {
                    // The global flag is set before the UI work, so it is true even if an update
                    // below throws into the catch.
                    EventKey.videoRecord = true

                    cameraListener.recordStart()
                    tv_capture_detail.text = "抓拍"
                    iv_capture_main.setImageResource(R.drawable.ic_camera_video_blue)
                    iv_capture_main.isEnabled = false
                    // The shutter is disabled for 1000 ms so a second tap cannot stop the
                    // recording the instant it starts; the Handler uses the current thread's
                    // looper.
                    Handler().postDelayed({
                        iv_capture_main.isEnabled = true
                    }, 1000)
                    tv_record_time.text = TimeFormatUtil.countDownTimeMS(0)
                    layout_pic_detail.visibility = View.VISIBLE
                    tv_num_detail.visibility = View.GONE
                    // A fresh list is assigned for each recording before the clock starts.
                    KanCameraActivity.timeList = ArrayList()
                    startCountTime()

                    // Hides the mode switch and its scroll view while recording so the mode cannot
                    // change mid-capture.
                    setPicVis(false)
                } catch (e: Exception) {
                    ToastUtil.show("相机录制开始界面更新错误${e.message}")
                }
            }



            override fun onVideoRecordingEnd() {
                super.onVideoRecordingEnd()
                // Cleared outside the try, so the flag resets even if the UI updates below fail.
                EventKey.videoRecord = false
                try {
                    // Read before the reset to 0 below; swapping these lines would always report a
                    // zero duration.
                    recodeTime = tv_record_time.text.toString()

                    //停止录制
                    tv_capture_detail.text = "补拍"
                    iv_capture_main.setImageResource(R.drawable.ic_camera_video_start)
                    // The shutter stays disabled after stopping; nothing in this method enables it
                    // again.
                    iv_capture_main.isEnabled = false
                    Log.e("iv_capture_main-1======")

                    tv_record_time.text = TimeFormatUtil.countDownTimeMS(0)
                    stopCountTime()
                    setPicVis(true)

                    cameraListener.recordFinish()

                } catch (e: Exception) {
                    ToastUtil.show("相机录制开始界面更新错误${e.message}")
                }
            }

            // A missing output file ends the handler with a toast, so no copy is attempted and
            // recordSuccess is not called.
            @SuppressLint("ResourceType")
            override fun onVideoTaken(result: VideoResult) {
                //录制成功 发送
                if (!result.file.exists()) {
                    ToastUtil.show("文件不存在")
                    return
                }
                val videoFile = result.file
                // The copy to DCIM/Camera/<videoTime>.mp4 is queued rather than run inline, so
                // recordSuccess below can be reached before the album copy exists; the scan runs
                // right after the copy inside the same post.
                Handler(Looper.getMainLooper()).post {
                    copyFile(
                        videoFile.path,
                        Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + videoTime + ".mp4"
                    )
                    scanPhotoAlbum(
                        File(
                            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + videoTime + ".mp4"
                        )
                    )
                }

                // Hides the capture-detail area and resets its count after each finished video.
                layout_pic_detail.visibility = View.INVISIBLE
                tv_num_detail.text = "0"

                // Reports the camera's own file, not the album copy, together with the duration
                // text captured in onVideoRecordingEnd.
                cameraListener.recordSuccess(videoFile, isDetail, recodeTime)

            }
        })


        // The debounce interval is chosen from mode at registration time, 1000 ms for picture and
        // 3000 ms otherwise; a later setCaptureMode does not change it.
        iv_capture_main.setOnClickListener(
            SingleClickListener(
                iv_capture_main,
                if (mode == Mode.PICTURE) 1000L else 3000L,
                this
            )
        )
        // The capture-detail area gets a fixed 1000 ms interval whatever the mode.
        layout_pic_detail.setOnClickListener(
            SingleClickDefaultListener(
                layout_pic_detail,
                1000L,
                this
            )
        )
        // These controls have no local behaviour; each click is forwarded with its view so the
        // listener can switch on the view id.
        timeChange.setOnClickListener { v -> cameraListener.onCameraClick(v) }
        tv_media_area.setOnClickListener { v -> cameraListener.onCameraClick(v) }
        tv_media_type.setOnClickListener { v -> cameraListener.onCameraClick(v) }
        tv_capture_error.setOnClickListener { v -> cameraListener.onCameraClick(v) }
        layout_error.setOnClickListener { v -> cameraListener.onCameraClick(v) }
        tv_address.setOnClickListener { v -> cameraListener.onCameraClick(v) }
        iv_refresh.setOnClickListener { v -> cameraListener.onCameraClick(v) }
        photo_album_add.setOnClickListener { v -> cameraListener.onCameraClick(v) }

        heiping.setOnClickListener { v -> cameraListener.onCameraClick(v) }
    }

    /**
     * Used as the file name for the album copy of each video; whatever value it holds when
     * onVideoTaken posts the copy is used.
     */
    var videoTime = ""

    /**
     * Copies a file in chunks; if the source is missing nothing is written, and any I/O error is
     * printed rather than thrown.
     */
    fun copyFile(oldPath: String?, newPath: String?) {
        try {
            val oldfile = File(oldPath)
            // File(oldPath) with a null path throws, which the catch below swallows.
            if (oldfile.exists()) { //文件存在时
                val inStream: InputStream = FileInputStream(oldPath) //读入原文件
                // use closes both streams even when read or write throws.
                inStream.use {
                    val fs = FileOutputStream(newPath)
                    fs.use {
                        var byteread = 0
                        var bytesum = 0
                        val buffer = ByteArray(1444)
                        // Each read returns the byte count into byteread; -1 marks end of stream,
                        // and only the bytes read are written.
                        while (inStream.read(buffer).also { byteread = it } != -1) {
                            bytesum += byteread //字节数 文件大小
                            println(bytesum)
                            fs.write(buffer, 0, byteread)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            println("复制单个文件操作出错")
            e.printStackTrace()
        }
    }



    //功能11 - 录音
    fun audio() {
        // Starts or stops MP3 recording on alternate calls, refusing both when available space is
        // below 4*125*1024*1024 = 524,288,000 in GetAvailableSize's units.
        val audioSize = CameraAlbumUtil.GetAvailableSize()
        // The space check runs before isAudioing, so a refused call does not flip the start/stop
        // toggle.
        if (audioSize < 4 * 125 * 1024 * 1024L) {
            ToastUtil.show("手机空间不足,无法拍摄")
        } else {
            val mRecordManager = RecordManager.getInstance()
            // isAudioing flips isTakingAudio and returns the new value: the first call returns
            // true and starts, the next returns false and stops.
            if (isAudioing()) {


                EventKey.audioRecord = true

                audio.visibility = View.VISIBLE
                luyiinzhong.visibility = View.VISIBLE
                KanCameraActivity.open = true
                iv_capture_main.setImageResource(if (isVideoError == 0) R.drawable.ic_camera_video_blue else R.drawable.ic_camera_video_error)
                tv_record_time.text = TimeFormatUtil.countDownTimeMS(0)
                startCountTime()

                setPicVis(false)
                layout_error.visibility = View.INVISIBLE

                // Output goes to the app's internal files directory; the album copy is made only
                // when the result arrives after stopping.
                CameraAudioUtil.startMP3Record(mRecordManager, context, context.filesDir.toString())

            } else {

                EventKey.audioRecord = false

                audio.visibility = View.VISIBLE
                luyiinzhong.visibility = View.INVISIBLE
                KanCameraActivity.open = false
                // Captured before the clock text is reset to 0, so audioSuccess reports the real
                // duration.
                recodeTime = tv_record_time.text.toString()

                iv_capture_main.setImageResource(R.drawable.audio_camera)
                tv_record_time.text = TimeFormatUtil.countDownTimeMS(0)
                stopCountTime()

                setPicVis(true)

                // Stops the recorder first; the listener below is attached afterwards on the same
                // instance.
                mRecordManager.stop();

                // The replace swaps the whole path for DCIM/Camera plus the original file name,
                // e.g. .../files/rec1.mp3 becomes <external storage>/DCIM/Camera/rec1.mp3.
                mRecordManager.setRecordResultListener { result ->
                    //录音成功 发送
                    val remainPath = result.path.replace(
                        result.path,
                        Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + result.path.substring(
                            result.path.lastIndexOf(
                                "/"
                            ) + 1
                        )
                    )
                    // The copy runs inline in the result callback, before the scan and before the
                    // listener hears of the result.
                    copyFile(result.path, remainPath)
                    scanPhotoAlbum(
                        File(
                            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + result.path.substring(
                                result.path.lastIndexOf(
                                    "/"
                                ) + 1
                            )
                        )
                    )

                    // Reports the recorder's original result, not the album copy, with the
                    // duration captured at stop.
                    cameraListener.audioSuccess(result, isDetail, recodeTime)

                }

            }
        }
    }



    //功能13 - 开始/停止直播
    fun live() {
        // Uses the same space check and the same isTakingAudio toggle as audio(), so a start in
        // one is turned off by the next call to either method.
        val audioSize = CameraAlbumUtil.GetAvailableSize()
        if (audioSize < 4 * 125 * 1024 * 1024L) {
            ToastUtil.show("手机空间不足,无法拍摄")
        } else {
            val mRecordManager = RecordManager.getInstance()
            // A true return starts live mode with the clock running; false stops it and records
            // the duration.
            if (isAudioing()) {

                EventKey.liveRecord = true

                iv_capture_main.setImageResource(if (isVideoError == 0) R.drawable.ic_camera_video_blue else R.drawable.ic_camera_video_error)
                tv_record_time.text = TimeFormatUtil.countDownTimeMS(0)

                startCountTime()
                KanCameraActivity.open = true

                // Unlike audio(), the mode switch stays visible while live.
                setPicVis(true)
                layout_error.visibility = View.INVISIBLE

                // Starting and stopping the stream itself is left to the listener; this method
                // only handles the flag, clock and icons.
                cameraListener.startLive()

            } else {

                EventKey.liveRecord = false

                // Read before the reset below so the duration survives the clock being zeroed.
                recodeTime = tv_record_time.text.toString()
                iv_capture_main.setImageResource(R.drawable.ic_camera_video_start)
                tv_record_time.text = TimeFormatUtil.countDownTimeMS(0)
                stopCountTime()
                KanCameraActivity.open = false

                setPicVis(true)

                cameraListener.stopLive()

            }
        }
    }

    //功能13 - 隐藏切换状态
    fun setPicVis(show: Boolean) {
        // Hides with INVISIBLE rather than GONE, so the surrounding layout keeps its place.
        rg_camera.visibility = if (show) VISIBLE else INVISIBLE
        nestSV.visibility = if (show) VISIBLE else INVISIBLE
    }

    //功能14 - 拍摄计时
    private fun startCountTime() {
        // The timer is built once and reused; cancel() in stopCountTime stops it without
        // discarding it, so the next start restarts from full length.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(maxDuration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows elapsed rather than remaining time, e.g. with maxDuration 86,400,000
                    // and 86,395,000 left it shows 5,000 ms.
                    tv_record_time.text =
                        TimeFormatUtil.countDownTimeMS(maxDuration - millisUntilFinished)
                }

                // On reaching maxDuration, the default of 24*60*60*1000 = 86,400,000 ms, it shows
                // the full length and stops video; audio and live are not stopped here.
                override fun onFinish() {
                    tv_record_time.text = TimeFormatUtil.countDownTimeMS(maxDuration)
                    cancel()
                    //停止录制
                    camera.stopVideo()
                }
            }
        }
        // Calling start on a running CountDownTimer restarts it from the beginning.
        countDownTimer?.start()
    }

    //功能15 - 停止计时
    private fun stopCountTime() {
        // A null timer, when the clock never started, makes this a no-op.
        countDownTimer?.cancel()
    }

    //----------------------------路径------------------------------
    @SuppressLint("ResourceType")
    private fun initTakePicPath(context: Context, timeString: String): File {
        //在自己的内存中
        val path = context.filesDir
        // Internal copy each picture is first written to and reported from.
        return File(path, "$timeString.jpg")
    }

    //人工保存在相册目录下
    @SuppressLint("ResourceType")
    private fun picPath(context: Context, timeString: String): File {
        // Album location under external storage; onPictureTaken tries it before picPathWrong.
        val path = File(Environment.getExternalStorageDirectory().path + "/DCIM/Camera")
        return File(path, "$timeString.jpg")
    }

    @SuppressLint("ResourceType")
    private fun picPathWrong(context: Context, timeString: String): File {
        //会在SD卡中生成
        val path = context.externalMediaDirs[0]
        // Fallback location: the first app-specific external media directory.
        return File(path, "$timeString.jpg")
    }

    @SuppressLint("ResourceType")
    internal fun initStartRecordingPath(context: Context, timeString: String): File {
        //在自己的内存中
        val path = context.filesDir
        // Builds an internal .mp4 path named by the given timestamp.
        return File(path, "$timeString.mp4")
    }
    //----------------------------路径------------------------------

    //----------------------------功能实现------------------------------

    fun addMonitorCameraListener(cameraListener: MonitorCameraListener) {
        // Must be called before any camera event or tap, since it both assigns the listener and
        // registers all callbacks through setCameraListener.
        this.cameraListener = cameraListener
        setCameraListener()
    }

    //功能1 - 闪光灯
    fun toggleFlash() {
        // Each call flips isOpen and posts AUTO when turning off or TORCH when turning on, then
        // setStatus applies the flash to the camera.
        if (isOpen) {
            isOpen = false
            EventBus.getDefault()
                .post(BaseEvent(BaseEvent.EVENT_CHANGE_CAMERA_FLASH_AUTO))
        } else {
            isOpen = true
            EventBus.getDefault()
                .post(BaseEvent(BaseEvent.EVENT_CHANGE_CAMERA_FLASH_TORCH))
        }

        // Applies the new state through setStatus, which decides between TORCH and ON by the
        // camera's current mode.
        setStatus()

    }

    fun setStatus() {
        // Video uses TORCH for a steady light while recording; other modes use ON so the flash
        // fires per picture.
        if (camera.mode == Mode.VIDEO) {
            if (isOpen) {
                camera.flash = Flash.TORCH
            } else {
                camera.flash = Flash.OFF
            }
        } else {
            if (isOpen) {
                camera.flash = Flash.ON
            } else {
                camera.flash = Flash.OFF
            }
        }
    }

    //功能2 - 切换前后摄像头
    fun tangleFacing() {
        // Switching is ignored while a picture or video is in progress, so no event is posted
        // then.
        if (!camera.isTakingPicture && !camera.isTakingVideo) {
            camera.toggleFacing()
            // The event reports the facing after the toggle.
            if (camera.facing == Facing.FRONT) {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_CHANGE_CAMERA_STATUS_FACE))
            } else {
                EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_CHANGE_CAMERA_STATUS_BACK))
            }
        }
    }

    fun setWaterMarker(is_show: Boolean) {
        // Without a network the watermark is always hidden, whatever is_show asks for.
        if (NetworkUtils.isConnected()) {
            layout_water.visibility = if (is_show) VISIBLE else INVISIBLE
        } else {
            //网络受限 所以不显示水印
            layout_water.visibility = INVISIBLE
        }
    }

    fun setPicDisplay(isHas: Boolean) {
        // Stores the flag for setCaptureMode, then shows the detail area and erweima only when
        // isHas is true and mode is PICTURE.
        this.isHas = isHas
        layout_pic_detail.visibility =
            if (this.isHas && mode == Mode.PICTURE) VISIBLE else INVISIBLE
        erweima.visibility = if (this.isHas && mode == Mode.PICTURE) VISIBLE else INVISIBLE


        // In audio mode the clock shows only while recording is on; other modes show it only for
        // VIDEO.
        if (mode == Mode.AUDIO) {
            if (KanCameraActivity.open) {
                tv_record_time.visibility = VISIBLE
            } else {
                tv_record_time.visibility = INVISIBLE
            }
        } else {
            tv_record_time.visibility = if (mode == Mode.VIDEO) VISIBLE else INVISIBLE
        }

        // Same isVideoError rule as initDisplay: 0 hides the error layout entirely, anything else
        // shows it.
        if (isVideoError == 0) {
            layout_error.visibility = View.GONE
        } else {
            layout_error.visibility = View.VISIBLE
        }
    }

    /**
     * Set by setPicDisplay and read by setCaptureMode when returning to picture mode.
     */
    var isHas = false

    fun initDisplay() {
        // Resets the overlays: detail and erweima hidden, clock shown for every mode except
        // PICTURE and reset to 0.
        layout_pic_detail.visibility =
            INVISIBLE
        erweima.visibility =
            INVISIBLE
        // !== compares references; enum entries are singletons, so this matches a value
        // comparison.
        tv_record_time.visibility =
            if (mode !== Mode.PICTURE) VISIBLE else INVISIBLE

        if (isVideoError == 0) {
            layout_error.visibility = View.GONE
        } else {
            layout_error.visibility = View.VISIBLE
        }

        tv_record_time.text = TimeFormatUtil.countDownTimeMS(0)

    }

    //是否上传
    fun setUploadEnable(is_enable: Boolean) {
    }

    fun setIsSnap(isSnap: Boolean) {
        this.isSnap = isSnap
    }

    internal fun isRecording(): Boolean {
        // Reflects the camera's own video state, not audio or live recording.
        return camera.isTakingVideo
    }

    //开始录音
    private fun isAudioing(): Boolean {
        // Changes state on every call, so calling it only to read the value would also flip the
        // start/stop toggle.
        isTakingAudio = !isTakingAudio

        return isTakingAudio
    }


    internal fun isTaking(): Boolean {
        // True only while the camera is capturing a picture.
        return camera.isTakingPicture
    }

    fun setCaptureMode(mode: Mode) {
        // Stores the mode, updates the shutter icon and overlays for it, switches the camera mode,
        // and then reapplies the flash.
        this.mode = mode
        when (mode) {
            Mode.AUDIO -> {

                iv_capture_main.setImageResource(R.drawable.audio_camera)
                layout_pic_detail.visibility = INVISIBLE
                erweima.visibility = INVISIBLE
                tv_record_time.visibility = VISIBLE
                layout_action.visibility = VISIBLE
                // Only audio mode forces layout_action visible with a white background; the other
                // branches leave it unchanged.
                layout_action.setBackgroundColor(context.resources.getColor(R.color.white))

                camera.mode = Mode.AUDIO
            }
            Mode.PICTURE -> {
                iv_capture_main.setImageResource(R.drawable.selector_capture)

                // camera.mode is read before the assignment below, so it still holds the previous
                // mode: leaving VIDEO always hides the detail area.
                if (camera.mode == Mode.VIDEO) {
                    layout_pic_detail.visibility =
                        INVISIBLE
                } else {
                    layout_pic_detail.visibility =
                        if (isHas) VISIBLE else INVISIBLE
                }
                erweima.visibility =
                    if (isHas == false) INVISIBLE else VISIBLE

                tv_record_time.visibility = INVISIBLE
                camera.mode = Mode.PICTURE

            }

            Mode.VIDEO -> {
                iv_capture_main.setImageResource(R.drawable.ic_camera_video_start)
                layout_pic_detail.visibility =
                    INVISIBLE
                erweima.visibility =
                    INVISIBLE
                tv_record_time.visibility =
                    VISIBLE

                camera.mode = Mode.VIDEO
            }
            Mode.LIVE -> {
                iv_capture_main.setImageResource(R.drawable.ic_camera_video_start)
                layout_pic_detail.visibility = GONE
                erweima.visibility = GONE
                tv_record_time.visibility = VISIBLE
                camera.mode = Mode.LIVE
            }
        }
        // Runs after camera.mode changes because the flash setting depends on it, e.g. isOpen true
        // gives TORCH in VIDEO and ON in PICTURE.
        setStatus()
    }

    //----------------------------功能实现------------------------------

    //fragment中使用需要绑定 lifecycleOwner: viewLifecycleOwner、
    //Activity中可以使用 lifecycleOwner: this
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // Binds the camera to the owner and adds an observer that opens on resume, closes on pause
        // and destroys on destroy.
        camera.setLifecycleOwner(lifecycleOwner)
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> camera.open()
                    Lifecycle.Event.ON_PAUSE -> {
                        // An active video is stopped along with the clock before the camera
                        // closes, so a pause never leaves recording running.
                        if (isRecording()) {
                            stopCountTime()
                            //停止录制
                            camera.stopVideo()
                        }
                        camera.close()
                    }
                    // After destroy, later open calls from onResume or setSize would act on a
                    // destroyed camera.
                    Lifecycle.Event.ON_DESTROY -> camera.destroy()
                    else -> {

                    }
                }
            }
        })
    }


    //扫描刷新相册
    private fun scanPhotoAlbum(dataFile: File?) {
        // The MIME type comes from the text after the last dot, e.g. photo.jpg gives jpg and then
        // image/jpeg.
        dataFile?.let {
            val type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    dataFile.absolutePath.substring(dataFile.absolutePath.lastIndexOf(".") + 1)
                )
            // type is force-unwrapped, so a file whose extension has no MIME mapping throws here.
            MediaScannerConnection.scanFile(context, arrayOf(dataFile.absolutePath), arrayOf(type!!), null)
        }
    }

    fun setRecordVideoMaxTime(maxDuration: Int) {
        // Takes seconds and stores milliseconds, e.g. 60 becomes 60,000; a timer already built
        // keeps its original length, while its tick display reads the new value.
        this.maxDuration = maxDuration * 1000L
    }

    //处理虚拟按键
    fun getVirtualBarHeigh(context: Context): Int {
        // Returns the real display height minus the usable height, e.g. 2340 minus 2200 gives 140;
        // it returns 0 if the reflective call fails.
        var vh = 0
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        try {
            @SuppressWarnings("rawtypes") val c = Class
                .forName("android.view.Display")
            @SuppressWarnings("unchecked") val method = c.getMethod(
                "getRealMetrics", DisplayMetrics::class.java
            )
            method.invoke(display, dm)
            // getRealMetrics is found and called by reflection and fills dm with the full display
            // size, including the area the usable height leaves out.
            vh = dm.heightPixels - windowManager.defaultDisplay.height
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return vh
    }

    //计算底部
    fun bottomLayout43() {
        // Sizes the area below a 4:3 preview; the 2240-pixel threshold matches the bottomCamera
        // rules elsewhere.
        if (ScreenUtils.getScreenHeight() < 2240) {

            val paramsck = bgcolor43.layoutParams as RelativeLayout.LayoutParams
            paramsck.width = ScreenUtils.getScreenWidth()

            // Space left under the preview, e.g. height 2200, status bar 80, width 1080: 2200 - 80
            // - 1440 = 680.
            val minSize = ScreenUtils.getScreenHeight() - MainActivity.StatusBarHeight - (ScreenUtils.getScreenWidth() * 4 / 3.0).roundToInt()
            Log.e("像素" + DensityUtil.dp2px(minSize.toFloat()) + "最小尺寸" + DensityUtil.dp2px(90f))
            keepwhitecolor = minSize

            // Both sides go through the same dp2px, so it decides whether minSize is smaller than
            // 90; with 680 the else branch sizes layout_action instead.
            if (DensityUtil.dp2px(minSize.toFloat()) < DensityUtil.dp2px(90f)) {
                paramsck.height = minSize
                bgcolor43.layoutParams = paramsck
                bgcolor43.setBackgroundColor(resources.getColor(R.color.white))


                val paramsa = camera_bgcolor.layoutParams as RelativeLayout.LayoutParams
                paramsa.width = ScreenUtils.getScreenWidth()
                // layout_action must have been measured for this to be correct; before the first
                // layout pass measuredHeight is 0 and the height comes out negative.
                paramsa.height  =  layout_action.measuredHeight - minSize
                camera_bgcolor.layoutParams = paramsa
                camera_bgcolor.setBackgroundColor(resources.getColor(R.color.transparent))

            } else {
                val paramsa = layout_action.layoutParams as RelativeLayout.LayoutParams
                paramsa.width = ScreenUtils.getScreenWidth()
                paramsa.height  =  minSize

                layout_action.layoutParams = paramsa

                layout_action.setBackgroundColor(resources.getColor(R.color.white))
            }


        } else {


            // Same space calculation as above, but tall screens always give all of it to
            // layout_action with no threshold check.
            val minSize =
                ScreenUtils.getScreenHeight() - MainActivity.StatusBarHeight - (ScreenUtils.getScreenWidth() * 4 / 3.0).roundToInt()
            val paramsa = layout_action.layoutParams as RelativeLayout.LayoutParams
            paramsa.width = ScreenUtils.getScreenWidth()
            paramsa.height  =  minSize

            layout_action.layoutParams = paramsa
            layout_action.setBackgroundColor(resources.getColor(R.color.white))

        }
    }

}
