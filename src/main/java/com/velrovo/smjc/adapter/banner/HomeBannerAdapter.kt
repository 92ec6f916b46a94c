/*
 * Feeds banner items to a carousel from the youth banner library. Each page is a full-size,
 * center-cropped ImageView built in code with no layout file. Binding loads the item's src through
 * Glide with rounded corners.
 */
package com.velrovo.smjc.adapter.banner

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.model.response.BannerItem
import com.youth.banner.adapter.BannerAdapter

class HomeBannerAdapter : BannerAdapter<BannerItem, HomeBannerAdapter.HomeBannerHolder>(null) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): HomeBannerHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return HomeBannerHolder(imageView)
    }

    override fun onBindView(holder: HomeBannerHolder, data: BannerItem, position: Int, size: Int) {
        // RoundedCorners takes its radius in pixels, so 12 gives the same pixel radius on every
        // screen density instead of scaling like dp.
        Glide.with(holder.itemView)
            .load(data.src)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
            .into(holder.imageView)
    }

    inner class HomeBannerHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}
