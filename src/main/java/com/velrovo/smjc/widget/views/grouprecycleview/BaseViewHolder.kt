package com.velrovo.smjc.widget.views.grouprecycleview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row holder of GroupedRecyclerViewAdapter (header, child or footer row).
 */
class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
