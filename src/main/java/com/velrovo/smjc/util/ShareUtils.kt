package com.velrovo.smjc.util

import android.app.Activity
import android.content.Intent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin

/**
 * Shares a page of the WeChat mini program (the report or package share link with its extraction
 * code) through Umeng share, and hands share results back to Umeng.
 */
object ShareUtils {

    fun shareWXAPP(
        activity: Activity,
        thumb: UMImage,
        userName: String,
        url: String,
        path: String,
        title: String,
        description: String,
        listener: UMShareListener
    ) {
        val min = UMMin(url)
        min.setThumb(thumb)
        min.setTitle(title)
        min.setDescription(description)
        min.setPath(path)
        min.setUserName(userName)
        ShareAction(activity)
            .withMedia(min)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(listener)
            .share()
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }
}
