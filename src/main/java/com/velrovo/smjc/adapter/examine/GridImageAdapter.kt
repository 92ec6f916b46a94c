/*
 * Shows picked media as thumbnails in a RecyclerView grid. The adapter keeps its own copy of the
 * list, setData replaces it and remove drops one entry, and each cell loads the item's available
 * path with Glide.
 */
package com.velrovo.smjc.adapter.examine

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.velrovo.smjc.R

/**
 * A grid of picked media (PictureSelector's LocalMedia), one thumbnail a cell; the preview deletes through remove.
 */
class GridImageAdapter(private val context: Context, list: List<LocalMedia>) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    private val data: MutableList<LocalMedia> = ArrayList(list)

    /**
     * Does not notify the RecyclerView; the caller must do that after replacing the data.
     */
    fun setData(list: List<LocalMedia>) {
        data.clear()
        data.addAll(list)
    }

    fun remove(position: Int) {
        // An index outside the list is ignored instead of throwing.
        if (position in data.indices) data.removeAt(position)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val media = data[position]
        // Glide ties the load to the context it is given, and into the holder's view, so a
        // recycled cell gets the new image.
        Glide.with(context).load(media.availablePath).into(holder.image)
    }

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
    }
}
