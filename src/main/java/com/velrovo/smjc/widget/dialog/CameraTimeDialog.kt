/*
 * Shows a small popup for picking a capture delay of 0, 1, 2 or 5 seconds. The current choice
 * lives in the companion timeChange, so every instance shares it and it persists after the dialog
 * closes. Each option sets timeChange, dismisses and then reports "time" with the value as a
 * string. showAtLocationData colors the current choice, positions the window and only then shows
 * it.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity
import com.velrovo.smjc.util.DensityUtil

/**
 * 拍摄时间
 */
class CameraTimeDialog(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context, R.style.DialogCameraTheme) {
    private var mediaArea: String = ""

    companion object {
        /**
         * showAtLocationData highlights only the values 0, 1, 2 and 5; any other value leaves the
         * text colors as they already are.
         */
        var timeChange = 0 //0不计，1、1S，2、2s，5、5S
        var saveStation = 2
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_time
    }

    override fun initView() {
        // Only the no-delay option also cancels KanCameraActivity.timer. Because timeChange is set
        // before the listener runs, the listener already sees the new value.
        findViewById<TextView>(R.id.time).setOnClickListener {
            KanCameraActivity.timer.cancel()
            timeChange = 0
            dismiss()
            listener.onDialogClick("time", "0", -1)
        }
        findViewById<TextView>(R.id.time1).setOnClickListener {
            timeChange = 1
            dismiss()
            listener.onDialogClick("time", "1", -1)
        }
        findViewById<TextView>(R.id.time2).setOnClickListener {
            timeChange = 2
            dismiss()
            listener.onDialogClick("time", "2", -1)
        }
        findViewById<TextView>(R.id.time3).setOnClickListener {
            timeChange = 5
            dismiss()
            listener.onDialogClick("time", "5", -1)
        }
    }

    fun showAtLocationData(media_area: String, location: Int) {
        this.mediaArea = media_area

        // The selected option is drawn in blue_3A and the other three in black_33.
        if (timeChange == 0) {
            findViewById<TextView>(R.id.time).setTextColor(ContextCompat.getColor(context, R.color.blue_3A))
            findViewById<TextView>(R.id.time1).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time2).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time3).setTextColor(ContextCompat.getColor(context, R.color.black_33))
        } else if (timeChange == 1) {
            findViewById<TextView>(R.id.time).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time1).setTextColor(ContextCompat.getColor(context, R.color.blue_3A))
            findViewById<TextView>(R.id.time2).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time3).setTextColor(ContextCompat.getColor(context, R.color.black_33))
        } else if (timeChange == 2) {
            findViewById<TextView>(R.id.time).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time1).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time2).setTextColor(ContextCompat.getColor(context, R.color.blue_3A))
            findViewById<TextView>(R.id.time3).setTextColor(ContextCompat.getColor(context, R.color.black_33))
        } else if (timeChange == 5) {
            findViewById<TextView>(R.id.time).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time1).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time2).setTextColor(ContextCompat.getColor(context, R.color.black_33))
            findViewById<TextView>(R.id.time3).setTextColor(ContextCompat.getColor(context, R.color.blue_3A))
        }

        // x is 41% of the screen width, so a 1080 px screen gives 1080 * 0.41 = 442.8, truncated
        // to 442. y is the caller's location, measured with TOP gravity, and dimAmount 0 leaves
        // the screen behind undimmed.
        var params: WindowManager.LayoutParams? = window?.attributes
        params?.x = (DensityUtil.getWidth(context) * 0.41).toInt()
        params?.y = location
        params?.gravity = Gravity.TOP
        params?.dimAmount = 0f
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // Shown only after the attributes are applied. If there is no window, params is null and
        // the dialog shows with its default placement.
        show()
    }

}
