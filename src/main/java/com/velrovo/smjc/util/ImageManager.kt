/*
 * Wraps Glide image loading and the app's preview screens behind one object. Each loader starts a
 * request from a Context, View, String, Uri or resource id. It then adds an optional listener, a
 * dp-based size override, placeholder and error drawables and the caller's RequestOptions in that
 * order before binding to the ImageView, so later steps can override earlier ones. The loaders
 * differ mainly in their base scaling (centerCrop, fitCenter or none) and in their default
 * fallback drawables. The preview helpers pass URLs or model lists to GPreviewBuilder,
 * PictureSelector or MediaVideoActivity, and the object holds no state of its own.
 */
package com.velrovo.smjc.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.ui.activity.MediaVideoActivity
import com.velrovo.smjc.util.DensityUtil.dp2px
import com.velrovo.smjc.widget.previewlibrary.GPreviewBuilder
import com.velrovo.smjc.widget.previewlibrary.enitity.IThumbViewInfo
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import org.jetbrains.anko.startActivity

object ImageManager {
    /**
     * Minimal overload that center-crops and reports to listener, but sets no placeholder, no
     * error drawable and no size override, unlike the overload below.
     */
    fun loadImage(
        context: Context,
        path: String,
        imageView: ImageView,
        listener: RequestListener<Drawable>
    ) {
        Glide.with(context)
            .load(path)
            .centerCrop()
            .listener(listener)
            .into(imageView)
    }

    /**
     * With the defaults, the image loads at the size Glide measures from the ImageView, and
     * ic_banner_default shows while loading and on failure.
     */
    fun loadImage(
        context: Context,
        path: String,
        imageView: ImageView,
        transformations: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_banner_default,
        placeholder: Int = R.drawable.ic_banner_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
            .centerCrop()
        listener?.let { requestBuilder.listener(listener) }
        // The override applies only when both sizes are nonzero. For example, width 120f with
        // height 0f keeps the measured view size. The values are in dp and are converted through
        // dp2px before reaching Glide.
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        // Applied after the defaults, so anything set in transformations takes precedence over
        // centerCrop, placeholder and error above.
        transformations?.let {
            requestBuilder.apply(transformations)
        }
        requestBuilder.into(imageView)
    }
    /**
     * Uses the same steps as loadImage but with fitCenter, so the whole image stays visible inside
     * the view instead of being cropped to fill it.
     */
    fun loadImageDraft(
        context: Context,
        path: String,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_banner_default,
        placeholder: Int = R.drawable.ic_banner_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
            .fitCenter()
        listener?.let { requestBuilder.listener(listener) }
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        requestOptions?.let {
            requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }

    /**
     * Center-crops like loadImage, but the caller's options take effect here only together with an
     * extra transform.
     */
    fun loadImageMp4(
        context: Context,
        path: String,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_banner_default,
        placeholder: Int = R.drawable.ic_banner_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
            .centerCrop()
        listener?.let { requestBuilder.listener(listener) }
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        // When requestOptions is non-null, it gets a CenterCrop followed by RoundedCorners(5),
        // which Glide treats as a 5-pixel corner radius. Passing null leaves a plain center crop
        // with square corners.
        requestOptions?.let {
            requestBuilder.apply(
                requestOptions.transform(
                    CenterCrop(),
                    RoundedCorners(
                       5
                    )))
        }
        requestBuilder.into(imageView)
    }
    /**
     * Same as loadImage but takes a Uri instead of a String path, and Glide resolves the Uri
     * itself.
     */
    fun loadImgURL(
        context: Context,
        path: Uri,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_banner_default,
        placeholder: Int = R.drawable.ic_banner_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
            .centerCrop()
        listener?.let { requestBuilder.listener(listener) }
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        requestOptions?.let {
            requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }

    /**
     * Sets no base transform, so scaling follows the ImageView's scaleType unless requestOptions
     * supplies one.
     */
    fun loadImageEdit(
        context: Context,
        path: String,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_banner_default,
        placeholder: Int = R.drawable.ic_banner_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
        listener?.let { requestBuilder.listener(listener) }
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        requestOptions?.let {
            requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }

    /**
     * Glide.with(view) ties the request to the lifecycle of the host holding the View, and
     * view.context is used for the dp conversion.
     */
    fun loadImage(
        view: View,
        path: String,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_banner_default,
        placeholder: Int = R.drawable.ic_banner_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(view)
            .load(path)
        listener?.let { requestBuilder.listener(listener) }
        // Here both sizes must be strictly positive, so negative values also skip the override,
        // whereas the Context overloads only test for nonzero.
        if (width > 0 && height > 0) {
            requestBuilder.override(dp2px(view.context, width), dp2px(view.context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        requestOptions?.let {
            requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }

    /**
     * Wraps a single URL in a one-item MonitorDetailModel list, so it goes through the same
     * GPreviewBuilder path as the list previews.
     */
    fun previewImage(activity: Activity, imageUrl: String) {
        val thumbViewInfo = MonitorDetailModel()
        thumbViewInfo.detail_file_path = imageUrl
        val list = mutableListOf<IThumbViewInfo>().apply {
                add(thumbViewInfo)
            }
        // Opens at index 0, the only entry, with copy and delete hidden and a numeric page
        // indicator.
        GPreviewBuilder.from(activity)
            .setData(list)
            .setSingleFling(true)
            .setCurrentIndex(0)
            .setShowCopy(false)
            .setShowDelete(false)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()
    }

    /**
     * position chooses which item of images is shown first; the other settings match previewImage.
     */
    fun previewImages(activity: Activity, images: List<IThumbViewInfo>, position: Int = 0) {
        GPreviewBuilder.from(activity)
            .setCurrentIndex(position)
            .setData(images)
            .setSingleFling(true)
            .setShowCopy(false)
            .setShowDelete(false)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()
    }
    /**
     * Same as previewImages but takes a list typed to MonitorDetailModel.
     */
    fun previewImagesListener(activity: Activity, images: List<MonitorDetailModel>, position: Int = 0) {
        GPreviewBuilder.from(activity)
            .setCurrentIndex(position)
            .setData(images)
            .setSingleFling(true)
            .setShowCopy(false)
            .setShowDelete(false)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()
    }

    /**
     * Previews one video URL in PictureSelector's external preview, using the Glide engine from
     * GlideEngine for image loading.
     */
    fun preViewVideo(activity: Activity, videoUrl: String) {
        val mediaList = java.util.ArrayList<LocalMedia>()
        val media = LocalMedia()
        media.path = videoUrl
        mediaList.add(media)
        PictureSelector.create(activity).openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                override fun onPreviewDelete(position: Int) {

                }
                override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                    return false
                }
            })
            .startActivityPreview(0, true, mediaList)
    }
    /**
     * Plays the video in the app's MediaVideoActivity instead of PictureSelector, passing the URL
     * and main_file_type as intent extras.
     */
    fun previewVideo(main_file_type:Int,activity: Activity, videoUrl: String) {
        activity.startActivity<MediaVideoActivity>("video_path" to videoUrl,"main_file_type" to main_file_type)
    }
    /**
     * Same steps as loadImage, but task_hand_default is the default for both the loading and the
     * failure drawable.
     */
    fun loadImageTask(
        context: Context,
        path: String,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.task_hand_default,
        placeholder: Int = R.drawable.task_hand_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
            .centerCrop()

        listener?.let { requestBuilder.listener(listener) }
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        requestOptions?.let {
            requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }
    /**
     * Same center-crop steps, with ic_mine_default as the default placeholder and error drawable.
     */
    fun loadoldSize(
        context: Context,
        path: String,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_mine_default,
        placeholder: Int = R.drawable.ic_mine_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
            .centerCrop()

        listener?.let { requestBuilder.listener(listener) }
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        requestOptions?.let {
            requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }

    /**
     * Loads a drawable resource id rather than a path. Only centerCrop is applied by default, so
     * any rounding has to come from requestOptions.
     */
    fun loadRoundedImage(
        context: Context,
        path: Int,
        imageView: ImageView,
        requestOptions: RequestOptions? = null,
        width: Float = 0f,
        height: Float = 0f,
        error: Int = R.drawable.ic_banner_default,
        placeholder: Int = R.drawable.ic_banner_default,
        listener: RequestListener<Drawable>? = null
    ) {
        val requestBuilder = Glide.with(context)
            .load(path)
            .centerCrop()
        listener?.let { requestBuilder.listener(listener) }
        if (width != 0f && height != 0f) {
            requestBuilder.override(dp2px(context, width), dp2px(context, height))
        }
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(error)
        requestOptions?.let {
            requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }
}
