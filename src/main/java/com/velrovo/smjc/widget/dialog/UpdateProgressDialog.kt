/*
 * Shows update download progress. setUpdateVersion stores the total size in megabytes and resets
 * the label to zero of that total. Each later setUpdateProgress call moves the bar and recomputes
 * the downloaded amount from the stored size. Touching outside does not close it.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.util.NumberUtil

class UpdateProgressDialog(context: Context) : BaseDialog(context) {
    private var size = 0.0

    override fun getLayoutId(): Int {
        return R.layout.dialog_update_progress
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
    }

    fun setUpdateVersion(versionName: String, size: Double) {
        this.size = size
        findViewById<TextView>(R.id.tv_describe).text = versionName
        findViewById<TextView>(R.id.tv_size).text = "0M/" + size + "M"
    }

    /**
     * progress is treated as a percentage of size. With size 20.0 and progress 35, 20.0 * 35 / 100
     * gives 7.0 in floating point. That value is formatted by NumberUtil.doubleFormat2 and
     * followed by "M/20.0M".
     */
    fun setUpdateProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.progressBar).progress = progress
        findViewById<TextView>(R.id.tv_size).text = NumberUtil.doubleFormat2(
            size * progress / 100
        ) + "M/" + size + "M"
    }
}
