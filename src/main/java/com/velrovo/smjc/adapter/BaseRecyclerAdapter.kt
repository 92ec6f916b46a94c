/*
 * Feeds a copied list to RecyclerView: every row inflates the same layout into a SmartViewHolder,
 * and the framework's bind call is forwarded with that position's item, so subclasses only fill in
 * rows.
 */
package com.velrovo.smjc.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.base.SmartViewHolder

/**
 * A list adapter over a collection, one row layout for all items; subclasses bind each row.
 */
abstract class BaseRecyclerAdapter<T>(collection: Collection<T>, private val layoutId: Int) :
    RecyclerView.Adapter<SmartViewHolder>() {

    /**
     * A copy, so later changes to the caller's collection do not reach the adapter.
     */
    private val mList: MutableList<T> = ArrayList(collection)

    /**
     * Returns the live list; edits made through it need a notify call before the view shows them.
     */
    fun getmList(): MutableList<T> = mList

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder =
        SmartViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
        onBindViewHolder(holder, mList[position], position)
    }

    protected abstract fun onBindViewHolder(holder: SmartViewHolder, model: T, position: Int)
}
