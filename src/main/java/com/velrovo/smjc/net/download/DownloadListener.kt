/*
 * Callbacks for a download: start, percent progress, saved path and failure text.
 */
package com.velrovo.smjc.net.download

interface DownloadListener {
    fun onStart()
    fun onProgress(progress:Int)
    fun onFinish(filePath:String)
    fun onFail(error:String)
}
