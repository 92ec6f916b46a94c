/*
 * Maps each flat adapter position to a header, child or footer of a group by walking the groups
 * from the start and summing their sizes; getItemCount, getItemViewType and onBindViewHolder all
 * rely on it, so the subclass's counts must stay the same between those calls. Header and footer
 * rows use the fixed negative types, while child types are offset by CHILD_TYPE_BASE and shifted
 * back before getChildLayout is asked. Each lookup walks the groups, so its cost grows with the
 * group count.
 */
package com.velrovo.smjc.widget.views.grouprecycleview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list made of groups, each an optional header, its children and an optional footer, flattened into one
 * RecyclerView. Subclasses give the counts, the layouts and the binding; child view types are their own numbers.
 */
abstract class GroupedRecyclerViewAdapter(protected val mContext: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    abstract fun getGroupCount(): Int
    abstract fun getChildrenCount(groupPosition: Int): Int
    abstract fun hasHeader(groupPosition: Int): Boolean
    abstract fun hasFooter(groupPosition: Int): Boolean
    abstract fun getHeaderLayout(viewType: Int): Int
    abstract fun getFooterLayout(viewType: Int): Int
    abstract fun getChildLayout(viewType: Int): Int
    abstract fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int)
    abstract fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int)
    abstract fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int)

    /**
     * The default is TYPE_CHILD, so plain children get view type 997 and getChildLayout receives
     * -3.
     */
    open fun getChildViewType(groupPosition: Int, childPosition: Int): Int = TYPE_CHILD

    /** The row at [position]: its kind (header, child, footer), group and child index. */
    private data class Row(val kind: Int, val group: Int, val child: Int)

    /**
     * Example: group 0 with a header and 2 children (size 3), group 1 with header, 1 child and
     * footer (size 3); position 4 is child 0 of group 1, and position 5, offset 2, is its footer.
     */
    private fun rowAt(position: Int): Row {
        var start = 0
        for (g in 0 until getGroupCount()) {
            val header = if (hasHeader(g)) 1 else 0
            val children = getChildrenCount(g)
            val size = header + children + if (hasFooter(g)) 1 else 0
            if (position < start + size) {
                val offset = position - start
                return when {
                    offset < header -> Row(TYPE_HEADER, g, -1)
                    offset < header + children -> Row(TYPE_CHILD, g, offset - header)
                    else -> Row(TYPE_FOOTER, g, -1)
                }
            }
            start += size
        }
        /**
         * A position at or past the summed row count throws.
         */
        throw IndexOutOfBoundsException("position $position of $itemCount")
    }

    override fun getItemCount(): Int =
        (0 until getGroupCount()).sumOf { (if (hasHeader(it)) 1 else 0) + getChildrenCount(it) + if (hasFooter(it)) 1 else 0 }

    /** Header and footer rows get their own types; child rows carry the subclass's type shifted past them. */
    override fun getItemViewType(position: Int): Int {
        val row = rowAt(position)
        return when (row.kind) {
            // Example: a subclass type of 2 becomes view type 1002, which onCreateViewHolder turns
            // back into 2.
            TYPE_CHILD -> CHILD_TYPE_BASE + getChildViewType(row.group, row.child)
            else -> row.kind
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = when (viewType) {
            // Header and footer layouts are asked with their fixed type, so every header uses the
            // same layout, and so does every footer.
            TYPE_HEADER -> getHeaderLayout(viewType)
            TYPE_FOOTER -> getFooterLayout(viewType)
            else -> getChildLayout(viewType - CHILD_TYPE_BASE)
        }
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val row = rowAt(position)
        when (row.kind) {
            TYPE_HEADER -> onBindHeaderViewHolder(holder, row.group)
            TYPE_FOOTER -> onBindFooterViewHolder(holder, row.group)
            else -> onBindChildViewHolder(holder, row.group, row.child)
        }
    }

    companion object {
        const val TYPE_HEADER = -1
        const val TYPE_FOOTER = -2
        const val TYPE_CHILD = -3
        /**
         * The offset keeps non-negative subclass types clear of the negative header and footer
         * types.
         */
        private const val CHILD_TYPE_BASE = 1000
    }
}
