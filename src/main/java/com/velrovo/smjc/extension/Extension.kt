/*
 * Kotlin extensions for RxJava thread dispatch, setting EditText text and throttling clicks. The
 * click throttles store the last accepted click time in a view tag through lastClickTime, so each
 * view keeps its own timing.
 */
package com.velrovo.smjc.extension

import android.text.Editable
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.util.DoubleClickUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Work runs on the IO scheduler and results are delivered on the Android main thread.
 */
fun <T> io.reactivex.Observable<T>.dispatchDefault(): io.reactivex.Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * The JvmName keeps this plain function apart on the JVM from the extension of the same name and
 * parameter.
 */
@JvmName("dispatchDefaultOf")
fun <T> dispatchDefault(observable: io.reactivex.Observable<T>) = observable.dispatchDefault()

fun EditText.textStr(str: String) {
    setText(Editable.Factory.getInstance().newEditable(str))
}

/**
 * The click is forwarded only when DoubleClickUtil does not report a fast repeat.
 */
fun <T> OnItemClickListener<T>.onDoubleItemClick(view: View, item: T?, position: Int) {
    if (!DoubleClickUtil.isFastDoubleClick())
        this.onItemClick(view, item, position)
}

 fun <T : View> T.singleClick(time: Long = 1000, block: (T) -> Unit) {
    /**
     * 1000L  单位毫秒
     * time   这个参数如果你没说传，系统会默认1000，也就是1秒
     */
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = this.lastClickTime
        // Checkable views pass every time so each toggle reaches the block. For example, with time
        // 1000, a click 600 ms after the last accepted one is dropped.
        if (currentTime - lastClickTime > time || this is Checkable) {
            this.lastClickTime = currentTime
            block(this)
        }
    }
}
 fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long=1000) {
    setOnClickListener{
        val currentTime = System.currentTimeMillis()
        val lastClickTime = this.lastClickTime
        if (currentTime - lastClickTime > time || this is Checkable) {
            this.lastClickTime = currentTime
            onClickListener.onClick(this)
        }
    }
}

/**
 * With no tag set, this reads as 0, so the first click always passes.
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0
