/*
 * Helpers that build XPopup dialogs. createXLoading returns a loading popup with the given message
 * but does not show it. showImagePopup builds an image viewer anchored on the given ImageView and
 * URL and shows it at once. The viewer gets an XPopupImageLoader in which both methods go through
 * Glide: one draws into a view with R.drawable.ic_load_default as placeholder, the other fetches a
 * file.
 */
package com.velrovo.smjc.view.report

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velrovo.smjc.R
import com.velrovo.smjc.widget.xpopup.XPopup
import com.velrovo.smjc.widget.xpopup.core.BasePopupView
import com.velrovo.smjc.widget.xpopup.interfaces.XPopupImageLoader

import java.io.File

/**
 * Xpopu Loading
 *
 * @param context
 * @param msg
 * @return
 */
fun createXLoading(context: Context, msg: String): BasePopupView {
    // The caller must call show() on the returned popup before it appears.
    return XPopup.Builder(context)
        .asLoading(msg)
}

/**
 * Show Image Popup
 *
 * @param context
 * @param imageView
 * @param url
 * @return
 */
fun showImagePopup(context: Context, imageView: ImageView, url: String): BasePopupView {
    return XPopup.Builder(context)
        .asImageViewer(imageView, url, object : XPopupImageLoader {
            override fun loadImage(position: Int, uri: Any, imageView: ImageView) { //用Glide按原始尺寸加载图片
                Glide.with(imageView).load(uri).apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_load_default)
                        .override(Target.SIZE_ORIGINAL))
                    .into(imageView)
            }

            override fun getImageFile(context: Context, uri: Any): File? { //用Glide同步的方法拿到缓存文件
                try {
                    // get() blocks the calling thread until Glide finishes the download.
                    return  Glide.with(context).downloadOnly().load(uri).submit().get()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached only when the download throws, so the viewer gets null instead of a
                // file.
                return null
            }
        })
        .show()
}
