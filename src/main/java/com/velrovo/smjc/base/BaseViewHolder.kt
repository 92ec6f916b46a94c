/*
 * A RecyclerView holder that only keeps its item view and adds no behaviour of its own.
 */
package com.velrovo.smjc.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
