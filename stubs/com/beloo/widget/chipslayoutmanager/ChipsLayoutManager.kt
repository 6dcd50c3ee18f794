// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), written for this project: a flow layout, left to right, wrapping to new rows.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in rows from left to right, starting a new row when the next item does not
 * fit; the rows scroll vertically. Made through the builder:
 * `ChipsLayoutManager.newBuilder(context).build()`.
 */
class ChipsLayoutManager private constructor() : RecyclerView.LayoutManager() {

    class Builder internal constructor() {
        /** Builds the layout manager. */
        fun build(): ChipsLayoutManager = ChipsLayoutManager()
    }

    companion object {
        /** A builder for a layout manager used with [context]. */
        @JvmStatic
        fun newBuilder(@Suppress("UNUSED_PARAMETER") context: Context): Builder = Builder()
    }

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val left = paddingLeft
        val right = width - paddingRight
        var x = left
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
            val h = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin
            if (x > left && x + w > right) {
                x = left
                y += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        contentHeight = y + rowHeight + paddingBottom
        val offset = scrollOffset
        scrollOffset = 0
        scrollOffset = scrollBy(offset)
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int =
        scrollBy(dy)

    /** Moves the rows by [dy] within the content's bounds and returns the distance moved. */
    private fun scrollBy(dy: Int): Int {
        val maxOffset = maxOf(0, contentHeight - height)
        val target = (scrollOffset + dy).coerceIn(0, maxOffset)
        val moved = target - scrollOffset
        scrollOffset = target
        offsetChildrenVertical(-moved)
        return moved
    }
}
