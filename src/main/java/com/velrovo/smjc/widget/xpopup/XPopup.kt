package com.velrovo.smjc.widget.xpopup

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.widget.xpopup.core.BasePopupView
import com.velrovo.smjc.widget.xpopup.interfaces.XPopupImageLoader

/**
 * Builds the popups the app uses: a loading popup with a message, and a full-screen viewer of one picture.
 */
object XPopup {

    class Builder(private val context: Context) {

        /** A progress spinner with [title] under it; not shown until show(). */
        fun asLoading(title: String?): BasePopupView {
            val view = LayoutInflater.from(context).inflate(R.layout.xpopup_loading, null)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = title
            tvTitle.visibility = if (title.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            return BasePopupView(context, view, false)
        }

        /** The picture at [url], loaded by [imageLoader], over the whole screen; a tap closes it. */
        fun asImageViewer(srcView: ImageView?, url: Any, imageLoader: XPopupImageLoader): BasePopupView {
            val view = LayoutInflater.from(context).inflate(R.layout.xpopup_image_viewer, null)
            val popup = BasePopupView(context, view, true)
            val image = view.findViewById<ImageView>(R.id.iv_image)
            imageLoader.loadImage(0, url, image)
            view.setOnClickListener { popup.dismiss() }
            image.setOnClickListener { popup.dismiss() }
            return popup
        }
    }
}
