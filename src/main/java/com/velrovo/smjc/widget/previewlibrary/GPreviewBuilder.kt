package com.velrovo.smjc.widget.previewlibrary

import android.app.Activity
import android.content.Intent
import com.velrovo.smjc.widget.previewlibrary.enitity.IThumbViewInfo
import com.velrovo.smjc.widget.previewlibrary.loader.CopyLietener
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener

/**
 * Opens the full-screen picture preview (GPreviewActivity) on a list of pictures, at one of them, with an optional
 * copy and delete button that report to the given listeners.
 */
class GPreviewBuilder private constructor(private val activity: Activity) {

    enum class IndicatorType { Dot, Number }

    /** The preview's hand-back to a copy or delete listener. */
    interface ICallback

    private val intent = Intent(activity, GPreviewActivity::class.java)
    private var copyListener: CopyLietener? = null
    private var deleteListener: DeleteLietener? = null

    fun <T : IThumbViewInfo> setData(list: List<T>): GPreviewBuilder {
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_DATA, ArrayList(list))
        return this
    }

    fun setCurrentIndex(index: Int): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.KEY_INDEX, index)
        return this
    }

    fun setShowCopy(show: Boolean): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.KEY_SHOW_COPY, show)
        return this
    }

    fun setShowDelete(show: Boolean): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.KEY_SHOW_DELETE, show)
        return this
    }

    fun setCopyLietener(listener: CopyLietener): GPreviewBuilder {
        copyListener = listener
        return this
    }

    fun setDeleteLietener(listener: DeleteLietener): GPreviewBuilder {
        deleteListener = listener
        return this
    }

    /** With single fling a tap on the picture closes the preview. */
    fun setSingleFling(singleFling: Boolean): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, singleFling)
        return this
    }

    fun setType(type: IndicatorType): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.KEY_TYPE, type.name)
        return this
    }

    fun start() {
        // Listeners cannot travel in an Intent: the preview that this start opens takes them.
        GPreviewActivity.copyListener = copyListener
        GPreviewActivity.deleteListener = deleteListener
        activity.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity): GPreviewBuilder = GPreviewBuilder(activity)
    }
}
