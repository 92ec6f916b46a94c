package com.velrovo.smjc.widget.previewlibrary.enitity

import android.graphics.Rect
import android.os.Parcelable

/**
 * One picture (or video) of the preview: its address, an optional video address, and where its thumbnail sat on
 * screen.
 */
interface IThumbViewInfo : Parcelable {
    fun getUrl(): String
    fun getBounds(): Rect?
    fun getVideoUrl(): String?
}
