/*
 * Describes one saved monitoring file (a video or an image) tied to a family ID. It is a DBFlow
 * BaseModel, a Parcelable generated by @Parcelize, and an IThumbViewInfo that gives a preview
 * widget its file path and on-screen bounds.
 */
package com.velrovo.smjc.model.localmodel

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Parcelable
import com.velrovo.smjc.widget.previewlibrary.enitity.IThumbViewInfo
import com.raizlabs.android.dbflow.structure.BaseModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class MonitorDetailModel(
    var id : Long = -1L,
    var mf_id : Long = 0L,//家庭的ID
    var detail_file_name: String = "",
    var detail_file_path: String = "",
    var detail_file_type: Int = 0,//0为视频1为图片
    var add_time: String = "",
    var add_time_test: String = "",
    var qrcode_str: String = "",

    var screenCurOrient:Int = Configuration.ORIENTATION_PORTRAIT,

    var mBounds:Rect? = null
): BaseModel(), Parcelable,IThumbViewInfo {

    override fun getUrl(): String {
        return detail_file_path
    }

    /**
     * Always empty, even when detail_file_type marks a video.
     */
    override fun getVideoUrl(): String {
        return ""
    }

    /**
     * Null until a caller assigns mBounds.
     */
    override fun getBounds(): Rect? {
        return mBounds
    }

    override fun toString(): String {
        return "MonitorDetailModel(id=$id, mf_id=$mf_id, detail_file_name='$detail_file_name', detail_file_path='$detail_file_path', detail_file_type=$detail_file_type, add_time='$add_time', screenCurOrient='$screenCurOrient', add_time_test='$add_time_test', qrcode_str='$qrcode_str', mBounds=$mBounds)"
    }
}
