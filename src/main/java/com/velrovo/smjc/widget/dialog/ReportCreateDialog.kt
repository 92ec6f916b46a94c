/*
 * Shows a progress view that fills over a fixed span and then switches to a success view. Every
 * show starts the timer again from zero, and dismiss stops it. The order button sends "order" with
 * 3 to the listener. Touching outside closes the dialog only after the timer completes.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_report_create.*
import java.util.concurrent.TimeUnit

class ReportCreateDialog(context: Context, private val listener: OnDialogClickListener<String>) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_report_create
    }

    /**
     * Holds the running timer so dismiss can stop it before it updates views that are no longer
     * shown.
     */
    private var disposable: Disposable? = null

    /**
     * The timer length in seconds, also the divisor that turns a tick count into a percentage.
     */
    private val TIME_END: Long = 120

    override fun initView() {
        setCanceledOnTouchOutside(false)
        tv_scan_order.setOnClickListener {
            listener.onDialogClick("order", "", 3)
        }

    }

    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogAttr(0.8, gravity, height)
    }

    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    /**
     * The timer starts only after super.show(), so the views it touches are already set up.
     */
    override fun show() {
        super.show()
        createStart()
    }

    // Ticks the progress once a second for TIME_END seconds, then shows the success layout.
    private fun createStart() {
        // Resets any progress left over from an earlier show.
        progressBar.progress = 0
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(TIME_END, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    disposable = it
                    layout_progress.visibility = View.VISIBLE
                    layout_success.visibility = View.GONE
                }
                .subscribe({
                    // Tick 60 gives 60 * 100.0 / 120 = 50.0, so the bar reads 50.
                    val d = it * 100.0 / TIME_END
                    progressBar.progress = d.toInt()
                }, { }, {
                    layout_progress.visibility = View.GONE
                    layout_success.visibility = View.VISIBLE
                    // Once the timer completes, touching outside closes the dialog again.
                    setCanceledOnTouchOutside(true)
                })
    }
}
