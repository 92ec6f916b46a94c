/*
 * Loads preview images and GIFs with Glide for a zoomable media viewer, tying each request to the
 * given Fragment's lifecycle. Each load reports its success or failure to a MySimpleTarget
 * callback. onStop and clearMemory forward to Glide's request pausing and its memory cache.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.velrovo.smjc.widget.previewlibrary.loader.IZoomMediaLoader
import com.velrovo.smjc.widget.previewlibrary.loader.MySimpleTarget

class PreviewImageLoader : IZoomMediaLoader {
    /**
     * Built once on first use and shared by both display methods, so every preview is
     * center-cropped.
     */
    private val options: RequestOptions by lazy {   RequestOptions().centerCrop()   }
    override fun onStop(context: Fragment) {
        Glide.with(context).onStop()
    }

    /**
     * imageView!! throws if the view is null, whereas displayImage tolerates a null view.
     */
    override fun displayGifImage(context: Fragment, path: String, imageView: ImageView?, simpleTarget: MySimpleTarget) {
        Glide.with(context).asGif().load(path).apply(options).listener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                // The GlideException is dropped, so the callback always receives null here.
                simpleTarget.onLoadFailed(null)
                // Returning false lets Glide carry on with its normal handling, so the GIF is
                // still placed into the view after the callback.
                return false
            }

            override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                simpleTarget.onResourceReady()
                return false
            }
        }).into(imageView!!)
    }

    override fun clearMemory(c: Context) {
        Glide.get(c).clearMemory()
    }

    override fun displayImage(context: Fragment, path: String, imageView: ImageView?, simpleTarget: MySimpleTarget) {
        // A custom target is used because the view is set by hand; with a null imageView the
        // callback still fires but nothing is shown.
        Glide.with(context).asBitmap().load(path).apply(options).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The callback runs before the bitmap reaches the view.
                simpleTarget.onResourceReady()
                imageView?.setImageBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                simpleTarget.onLoadFailed(errorDrawable)

            }
        })
    }

}
