/*
 * Displays a list of image paths or URLs, loading each one into its row's image view with Glide.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import kotlinx.android.synthetic.main.layout_brand_image_item.view.*

class BrandDetailImageAdapter(context: Context) : BaseAdapter<String>(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_brand_image_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
        // Glide ties the request to the lifecycle of context. fitCenter scales the image to fit
        // inside the view while keeping its aspect ratio.
        Glide.with(context)
            .load(item)
            .fitCenter()
            .into(holder.itemView.image)
    }

}
