/*
 * Turns each page title of a ViewPager's adapter into an equal-weight TextView and keeps the index
 * of the selected tab in current. onDraw paints a 2dp bar under that child. A tap on a tab sets
 * the pager's current item, and the pager's page-selected callback calls select, so taps and
 * swipes both update the highlight. If the pager has no adapter when setViewPager runs, the row is
 * left empty and no page listener is registered.
 */
package module.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.xiaoqs.basic.R

/**
 * A row of equal-width tabs, one per page title of a ViewPager; the current tab is coloured and
 * underlined, and a tap on a tab shows its page.
 */
class MySlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null
    private var current = 0
    private val selectedColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val normalColor = ContextCompat.getColor(context, R.color.text_default)
    private val indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    private val indicatorPaint = Paint().apply { color = selectedColor }

    init {
        orientation = HORIZONTAL
        // LinearLayout skips onDraw by default; without this call the indicator bar would never be
        // painted.
        setWillNotDraw(false)
    }

    fun setViewPager(vp: ViewPager) {
        viewPager = vp
        // Clears the tabs of a pager set earlier, so a second call does not append a duplicate
        // row.
        removeAllViews()
        val adapter = vp.adapter ?: return
        for (i in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // i is fixed for each loop pass, so each tab moves the pager to its own page.
                setOnClickListener { vp.currentItem = i }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        // Highlights the pager's current page at once, because onPageSelected fires only on a
        // later change.
        select(vp.currentItem)
    }

    fun setCurrentTab(index: Int) {
        viewPager?.currentItem = index
    }

    private fun select(index: Int) {
        current = index
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == index) selectedColor else normalColor)
        }
        // The bar is drawn in onDraw, so it moves only after this invalidate.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // current can point past the children, for example 0 before any tab exists, so getChildAt
        // returns null and nothing is drawn.
        val tab = getChildAt(current) ?: return
        canvas.drawRect(tab.left.toFloat(), height - indicatorHeight, tab.right.toFloat(), height.toFloat(), indicatorPaint)
    }
}
