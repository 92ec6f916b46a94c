package com.velrovo.smjc.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row holder of BaseRecyclerAdapter.
 */
class SmartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
