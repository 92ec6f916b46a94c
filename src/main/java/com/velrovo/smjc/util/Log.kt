/*
 * Routes messages to android.util.Log under one fixed tag, and because DEBUG is true nothing is
 * suppressed.
 */
package com.velrovo.smjc.util

/**
 * 日志打印工具类
 */

object Log {

    private const val DEBUG = true
    private const val TAG = "=======SMJC====="

    fun e(msg: String) {
        if (DEBUG) android.util.Log.e(TAG, msg)
    }

    fun d(msg: String,s:String) {
        if (DEBUG) android.util.Log.d(TAG, msg)
    }
}
