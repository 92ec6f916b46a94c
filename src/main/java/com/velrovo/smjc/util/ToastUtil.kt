/*
 * Shows toast messages from anywhere in the app through the application context held by
 * MyApplication. Most methods share one cached Toast in the toast field: the first call creates
 * it, and later calls replace its text and show it again, so quick successive messages update one
 * toast instead of queueing new ones. show and show5 build a fresh Toast on every call instead.
 * Gravity and duration are mostly fixed when the cached toast is created, so it keeps the
 * placement set by whichever method created it.
 */
package com.velrovo.smjc.util

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.velrovo.smjc.base.MyApplication

/**
 * <pre>
 * 描述　　：Toast 工具类
</pre> *
 */
object ToastUtil {
    /**
     * Stays null until the first cached-toast method creates it.
     */
    private var toast: Toast? = null
    fun show(msg: String) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_LONG).show()
    }

    fun show5(msg: String) {
        val toast = Toast.makeText(MyApplication.context, msg, Toast.LENGTH_LONG)
        toast.show()
        // Handler() binds to the calling thread's Looper, so this method must run on a Looper
        // thread such as the main thread. The cancel runs 50,000 ms after the toast is shown.
        val handler = Handler()
        handler.postDelayed({ toast.cancel() }, 50000)
    }

    /**
     * 短暂显示Toast提示(来自String)
     */
    fun showShortToast(text: String?) {
        if (MyApplication.context.applicationContext != null) {
            if (toast == null) {
                toast =
                    Toast.makeText(MyApplication.context.applicationContext, text, Toast.LENGTH_SHORT)
            } else {
                // On reuse only the text changes. Duration and gravity stay as they were when the
                // toast was first created, for example long and centered if showLongToastCenter
                // created it.
                toast!!.setText(text)
            }
            toast!!.show()
        }
    }

    /**
     * 短暂显示Toast提示(来自String居中)
     */
    fun showShortToastCenter(text: String?) {
        if (MyApplication.context.applicationContext != null) {
            if (toast == null) {
                toast =
                    Toast.makeText(MyApplication.context.applicationContext, text, Toast.LENGTH_SHORT)
                toast?.setGravity(Gravity.CENTER, 0, 0)
            } else {
                toast!!.setText(text)
            }
            toast!!.show()
        }
    }

    /**
     * 短暂显示Toast提示(来自String顶部)
     */
    fun showShortToastTop(text: String?) {
        if (MyApplication.context.applicationContext != null) {
            if (toast == null) {
                toast =
                    Toast.makeText(MyApplication.context.applicationContext, text, Toast.LENGTH_SHORT)
                toast?.setGravity(Gravity.TOP, 0, 0)
            } else {
                toast!!.setText(text)
            }
            toast!!.show()
        }
    }

    /**
     * 长时间显示Toast提示(来自String)
     */
    fun showLongToast(text: String?) {
        if (MyApplication.context.applicationContext != null) {
            try {
                if (toast == null) {
                    toast =
                        Toast.makeText(MyApplication.context.applicationContext, text, Toast.LENGTH_LONG)
                } else {
                    toast!!.setText(text)
                    // The duration is reset here, so a toast first created by a short method is
                    // still shown long.
                    toast!!.duration = Toast.LENGTH_LONG
                }
                toast!!.show()
            } catch (e: Exception) {
                //解决在子线程中调用Toast的异常情况处理
                Handler(Looper.getMainLooper()).post {
                    // The fallback builds a separate Toast on the main thread and leaves the
                    // cached one unchanged.
                    Toast.makeText(MyApplication.context.applicationContext, text, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    /**
     * 长时间显示Toast提示(来自String居中)
     */
    fun showLongToastCenter(text: String?) {
        if (MyApplication.context.applicationContext != null) {
            if (toast == null) {
                toast =
                    Toast.makeText(MyApplication.context.applicationContext, text, Toast.LENGTH_LONG)
                toast?.setGravity(Gravity.CENTER, 0, 0)
            } else {
                toast!!.setText(text)
                toast!!.duration = Toast.LENGTH_LONG
                // Unlike the other methods, this one reapplies gravity on reuse, so the cached
                // toast is centered whichever branch runs.
                toast!!.setGravity(Gravity.CENTER, 0, 0)
            }
            toast!!.show()
        }
    }

    fun showLongToastTop(text: String?) {
        if (MyApplication.context.applicationContext != null) {
            if (toast == null) {
                toast =
                    Toast.makeText(MyApplication.context.applicationContext, text, Toast.LENGTH_LONG)
                toast?.setGravity(Gravity.TOP, 0, 0)
            } else {
                toast!!.setText(text)
            }
            toast!!.show()
        }
    }
}
