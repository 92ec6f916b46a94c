/*
 * ThumbViewInfo is a Parcelable IThumbViewInfo that carries an image URL, optional bounds and an
 * optional video URL, exposed through its three getters. writeToParcel writes url, bounds and
 * videoUrl in that order. The private Parcel constructor, reached through CREATOR, reads them back
 * in the same order. Bounds are only set through that constructor.
 */
package com.velrovo.smjc.model.itemmodel

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.velrovo.smjc.widget.previewlibrary.enitity.IThumbViewInfo

class ThumbViewInfo : IThumbViewInfo {

    private var url: String
    private var mBounds: Rect? = null
    private var videoUrl: String?

    constructor(url: String) {
        this.url = url
        this.videoUrl = null
    }

    constructor(url: String, videoUrl: String?) {
        this.url = url
        this.videoUrl = videoUrl
    }

    private constructor(parcel: Parcel) {
        // The `!!` assumes url was written non-null, which its non-null type ensures.
        url = parcel.readString()!!
        mBounds = parcel.readParcelable(Rect::class.java.getClassLoader())
        videoUrl = parcel.readString()
    }

    override fun getUrl(): String {
        return url
    }

    override fun getBounds(): Rect? {
        return mBounds
    }

    override fun getVideoUrl(): String? {
        return videoUrl
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeParcelable(mBounds, flags)
        dest.writeString(videoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbViewInfo> =
            object : Parcelable.Creator<ThumbViewInfo> {
                override fun createFromParcel(source: Parcel): ThumbViewInfo {
                    return ThumbViewInfo(source)
                }

                override fun newArray(size: Int): Array<ThumbViewInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
