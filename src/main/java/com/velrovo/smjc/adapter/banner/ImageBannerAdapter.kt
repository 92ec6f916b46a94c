/*
 * Shows a list of image strings as carousel pages, each a full-size, center-cropped ImageView
 * built in code, and hands the loading to ImageManager.
 */
package com.velrovo.smjc.adapter.banner

import android.widget.ImageView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.util.ImageManager
import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter : BannerAdapter<String, ImageBannerAdapter.ImageBannerHolder>(null) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageBannerHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageBannerHolder(imageView)
    }

    override fun onBindView(holder: ImageBannerHolder, data: String, position: Int, size: Int) {
        // Loading uses the image view's own context, so the adapter keeps no context of its own.
        ImageManager.loadImage(holder.imageView.context, data, holder.imageView)
    }

    inner class ImageBannerHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Returns the base adapter's mDatas list itself, not a copy, so callers see the same list the
     * carousel binds from.
     */
    fun getDatas(): List<String> {
        return mDatas
    }
}
