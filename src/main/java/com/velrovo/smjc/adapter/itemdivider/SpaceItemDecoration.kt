/*
 * Adds spacing around RecyclerView items and picks the sides from the layout manager's
 * orientation. Every item gets a leading inset and both cross-axis insets. Only the last adapter
 * item also gets the trailing inset, so the gaps between neighbours are never doubled.
 */
package com.velrovo.smjc.adapter.itemdivider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class SpaceItemDecoration(
    private var leftRight: Int,
    private var topBottom: Int,
    private var hasBottom: Boolean = true,
    private var hasRight: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        var isVer = false
        if (layoutManager is LinearLayoutManager) {
            isVer = (parent.layoutManager as LinearLayoutManager).orientation != LinearLayoutManager.HORIZONTAL
        } else if (layoutManager is StaggeredGridLayoutManager) {
            isVer = (parent.layoutManager as StaggeredGridLayoutManager).orientation != LinearLayoutManager.HORIZONTAL
        } else if (layoutManager is GridLayoutManager) {
            isVer = (parent.layoutManager as GridLayoutManager).orientation != LinearLayoutManager.HORIZONTAL
        }

        // Example: a vertical list with leftRight 10 and topBottom 8 gives each item 8 on top and
        // 10 on both sides, so neighbours sit 8 apart. The last item also gets 8 below when
        // hasBottom is true.
        if (isVer) {
            if (parent.getChildAdapterPosition(view) == layoutManager!!.itemCount - 1 && hasBottom)
                outRect.bottom = topBottom
            outRect.top = topBottom
            outRect.left = leftRight
            outRect.right = leftRight

        } else {
            // This mirrors the vertical case along the other axis. hasRight controls the trailing
            // gap after the last item, while each item's leading gap comes from left.
            if (parent.getChildAdapterPosition(view) == layoutManager!!.itemCount - 1 && hasRight)
                outRect.right = leftRight

            outRect.top = topBottom
            outRect.left = leftRight
            outRect.bottom = topBottom
        }
    }
}
