package com.velrovo.smjc.view.report

import com.velrovo.smjc.base.BaseView

/**
 * Progress is a bare Int with no range fixed here; onFinish hands over the file path as a String.
 */
interface ReportMoudleView:BaseView {

    /**
     * OnStart
     *
     */
    fun onStart()

    /**
     * OnFinish
     *
     * @param filePath
     */
    fun onFinish(filePath:String)

    /**
     * OnFail
     *
     * @param error
     */
    fun onFail(error:String)

    /**
     * OnProgress
     *
     * @param progress
     */
    fun onProgress(progress:Int)
}
