/*
 * getItemOffsets reserves lineWidth pixels below each row that gets a line, and above row 0 when
 * showStart is set. onDraw paints into those same gaps, and both go through hasLineBelow, so they
 * agree on which rows have a line. The setters only change fields and return this for chaining.
 * They request no new layout, so changes made after the decoration is attached show at the next
 * layout pass.
 */
package module.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lines between the rows of a vertical list: lineWidth px thick (1 by default) in the given colour
 * (transparent by default, which leaves a gap), inset by paddingLeft/paddingRight. showStart adds
 * one above the first row. isDraw(position) false leaves out the line below that row.
 */
open class LinearItemDecoration @JvmOverloads constructor(color: Int = Color.TRANSPARENT) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }
    private var lineWidth = 1
    private var paddingLeft = 0
    private var paddingRight = 0
    private var showStart = false

    fun lineWidth(width: Int): LinearItemDecoration {
        lineWidth = width
        return this
    }

    fun paddingLeft(padding: Int): LinearItemDecoration {
        paddingLeft = padding
        return this
    }

    fun paddingHorizontal(padding: Int): LinearItemDecoration {
        paddingLeft = padding
        paddingRight = padding
        return this
    }

    fun showStart(show: Boolean): LinearItemDecoration {
        showStart = show
        return this
    }

    open fun isDraw(position: Int): Boolean = true

    /**
     * The last row never gets a line below it: with 5 items only positions 0 to 3 can.
     * NO_POSITION, as for a row being removed, gets none.
     */
    private fun hasLineBelow(position: Int, itemCount: Int): Boolean =
        position != RecyclerView.NO_POSITION && position < itemCount - 1 && isDraw(position)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        outRect.set(0, if (showStart && position == 0) lineWidth else 0, 0,
            if (hasLineBelow(position, itemCount)) lineWidth else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // This compares the whole colour, so only Color.TRANSPARENT (0) skips drawing; a colour
        // such as 0x00FFFFFF still runs the loop.
        if (paint.color == Color.TRANSPARENT) return
        val itemCount = parent.adapter?.itemCount ?: 0
        // The line spans the list's width minus its own padding and the insets; paddingRight is
        // set only through paddingHorizontal.
        val left = parent.paddingLeft + paddingLeft
        val right = parent.width - parent.paddingRight - paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // translationY is added so that lines follow rows while they animate.
            val top = child.bottom + child.translationY.toInt()
            if (hasLineBelow(position, itemCount)) {
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + lineWidth).toFloat(), paint)
            }
            if (showStart && position == 0) {
                // The start line fills the gap that getItemOffsets reserved above row 0.
                val start = child.top + child.translationY.toInt() - lineWidth
                c.drawRect(left.toFloat(), start.toFloat(), right.toFloat(), (start + lineWidth).toFloat(), paint)
            }
        }
    }
}
