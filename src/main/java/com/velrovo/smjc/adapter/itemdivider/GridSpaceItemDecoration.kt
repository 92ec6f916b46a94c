/*
 * Sets per-item spacing in a RecyclerView grid, with the mode picked by type from the companion
 * constants. TYPE_TOP adds only a top gap. SELF_ATTR adds top and left gaps, except that the first
 * column gets no left gap. SOURCE_DETAIL and TYPE_EDIT split the horizontal space so that every
 * column gets the same total inset, and TYPE_EDIT also adds a top gap. A type outside these values
 * sets no offsets.
 */
package com.velrovo.smjc.adapter.itemdivider

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 网格Item分隔线
 * @param spanCount 列数
 */
class GridSpaceItemDecoration(
    val type:Int,
    val space: Int,
    val spanCount: Int,
    val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when(type){
            TYPE_TOP->{
                outRect.apply {
                    top=space
                }
            }
            SELF_ATTR->{
                outRect.apply {
                    top=space
                    left=space
                }

                val position=parent.getChildAdapterPosition(view)
                // The column is position modulo spanCount; e.g. with spanCount 3, positions 0, 3
                // and 6 start a row and get no left gap.
                if(position%spanCount==0){
                    outRect.left=0

                }
            }
            SOURCE_DETAIL->{
                val position = parent.getChildAdapterPosition(view)//获取item下标
                val allSpace = (spanCount + 1) * space//每一行的空格总数
                val perSpace = allSpace / spanCount//每一行的每一个空格大小
                val column = position % spanCount//计算每一行每一个元素所占列数
                outRect.apply {
                    // Left plus right always equals perSpace, so every cell loses the same width;
                    // e.g. space 10 and spanCount 3 give perSpace 13 (integer division), and
                    // left/right of 10/3, 7/6 and 4/9 for columns 0, 1 and 2.
                    left = space * (column + 1) - perSpace * column
                    right = perSpace * (column + 1) - space * (column + 1)
                    bottom =space
                }
            }
            TYPE_EDIT->{
                val position = parent.getChildAdapterPosition(view)//获取item下标
                val allSpace = (spanCount + 1) * space//每一行的空格总数
                val perSpace = allSpace / spanCount//每一行的每一个空格大小
                val column = position % spanCount//计算每一行每一个元素所占列数
                outRect.apply {
                    // This is the same split as SOURCE_DETAIL; only the added top gap differs.
                    left = space * (column + 1) - perSpace * column
                    right = perSpace * (column + 1) - space * (column + 1)
                    bottom =space
                    top=space
                }
            }
        }
    }

    companion object{
        const val TYPE_TOP=0
        const val SELF_ATTR=1
        const val SOURCE_DETAIL=2
        const val TYPE_EDIT=3
    }
}
