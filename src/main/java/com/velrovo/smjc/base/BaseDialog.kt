/*
 * Provides a base for dialogs whose layout is inflated and sized while the base constructor runs.
 * The init block makes the dialog dismissable by back press or by an outside touch, inflates the
 * subclass layout, applies the default window size, and then calls initView. The open sizing
 * methods can be called again later to replace the window attributes, and showAtLocation both
 * positions the dialog and shows it. The two toast helpers post to the UI thread and show a short,
 * centered toast built from a custom layout.
 */
package com.velrovo.smjc.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.velrovo.smjc.R
import com.velrovo.smjc.util.DensityUtil
import org.jetbrains.anko.runOnUiThread

abstract class BaseDialog(context: Context,theme: Int = R.style.BaseDialog) : Dialog(context, theme) {

    abstract fun getLayoutId(): Int
    var mContext: Context = context

    init {
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        // getLayoutId is called from this superclass init, before subclass property initializers run,
        // so an override must return its value from a getter or constant rather than a backing
        // field.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        setContentView(view)
        // This call uses the base default arguments, because Kotlin overrides inherit them and
        // cannot redeclare them.
        setDialogAttr()
        // initView also runs inside the base constructor, so it may read views of the inflated
        // layout but not subclass properties that have initializers.
        initView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    abstract fun initView()

    fun myToast(msg:String){
        context.runOnUiThread {
            // If the dialog layout contains lly_toast, inflate attaches the toast layout to that
            // container and returns the container; otherwise it returns the new toast layout
            // itself.
            val view: View = layoutInflater.inflate(R.layout.view_toast_custom, findViewById<LinearLayout>(R.id.lly_toast))
            val TextView: TextView = view.findViewById(R.id.toast_title)
            TextView.text = msg
            val toast = Toast(MyApplication.context.applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = view
            toast.show()
        }
    }

    fun Toast(msg: String) {
        // This builds the same centered, short toast as myToast.
        context.runOnUiThread {
            val view: View = layoutInflater.inflate(R.layout.view_toast_custom, findViewById<LinearLayout>(R.id.lly_toast))
            val toast_title: TextView = view.findViewById(R.id.toast_title)
            toast_title.text = msg
            val toast = Toast(MyApplication.context.applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = view
            toast.show()
        }
    }

    /**
     * 设置DialogView
     * @param p 比例
     */
    open fun setDialogAttr(p: Double = 0.85, gravity: Int = Gravity.CENTER, height: Int = WindowManager.LayoutParams.WRAP_CONTENT) {
        // p scales the screen width reported by DensityUtil, while height and gravity are applied
        // unchanged. For example, a 1080 px wide screen at 0.85 gives a window 918 px wide.
        val lp = window!!.attributes
        lp.width = (DensityUtil.getWidth(context) * p).toInt() // 设置宽度
        lp.height = height
        lp.gravity = gravity
        window!!.attributes = lp
    }

    /**
     * 设置DialogView
     * @param p 比例
     */
    open fun setDialogWH(p: Double = 0.85, gravity: Int = Gravity.CENTER, width: Int = WindowManager.LayoutParams.MATCH_PARENT, height: Int = WindowManager.LayoutParams.WRAP_CONTENT) {
        val lp = window!!.attributes
        lp.width = width
        // Width defaults to MATCH_PARENT; height is a fraction of the screen height, e.g. 1920 px at
        // 0.85 gives 1632 px.
        lp.height = (DensityUtil.getHeight(context) * p).toInt()
        lp.gravity = gravity
        window!!.attributes = lp
    }

    /**
     * @param p 比例
     */
    open fun showAtLocation(p: Double, y: Int, dim: Float = 0f, gravity: Int = Gravity.TOP) {
        // By default this places the window y pixels from the top edge with no background dim.
        // Width uses the same screen-width fraction as setDialogAttr, and the dialog is shown as
        // soon as the attributes are applied.
        val lp = window?.attributes
        lp?.x = 0
        lp?.y = y
        lp?.gravity = gravity
        lp?.dimAmount = dim
        lp?.width = (context?.let { DensityUtil.getWidth(it) }!! * p).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        show()
    }

}
