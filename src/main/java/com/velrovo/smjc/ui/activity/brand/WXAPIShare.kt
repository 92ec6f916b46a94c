/*
 * Decides whether sharing may proceed by checking the client API level reported through api and
 * the device's Android version, then forms a file path. Both checks must pass before the path is
 * built.
 */
package com.velrovo.smjc.ui.activity.brand

import android.content.Context
import android.os.Build

import com.tencent.mm.opensdk.openapi.IWXAPI

import java.io.File

class WXAPIShare {
    private var api: IWXAPI? = null

    /**
     * Returns early if either check fails; otherwise it resolves test.png inside the shareData
     * folder of the app's external files directory.
     */
    fun shareToWechat(context: Context) {
        //检测当前的微信版本号是否支持分享到朋友圈
        if (!checkVersionValid(context)) {
            return
        }

        //检测当前系统版本是否不低于 Android 7.0
        if (!checkAndroidNotBelowN()) {
            return
        }

        val filePath = context.getExternalFilesDir(null).toString() + "/shareData/" + "test.png"
        File(filePath)
    }

    /**
     * 判断微信版本号是否支持朋友圈分享
     */
    fun checkVersionValid(context: Context): Boolean {
        // A null api returns false through the elvis operator; otherwise the reported level must
        // be at least 0x27000D00.
        val suppotApi = api?.wxAppSupportAPI ?: return false
        if (suppotApi < 0x27000D00) {
            return false
        }
        return true
    }

    fun checkAndroidNotBelowN(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        // Passes only on Android 7.0 (API 24) and above.
        if (sdkVersion < Build.VERSION_CODES.N) {
            return false
        }
        return true
    }

}
