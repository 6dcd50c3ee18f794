package app.map

import com.amap.api.maps.model.AMapGestureListener

open class StableGestureListener : AMapGestureListener {

    // Set on touch down, cleared once the map has settled afterwards
    private var pending = false

    override fun onDown(p0: Float, p1: Float) {
        pending = true
    }

    /**
     * Camera moves without a preceding touch, such as animateCamera, leave pending false and are
     * ignored.
     */
    override fun onMapStable() {
        if (pending) {
            pending = false
            onTapSettled()
        }
    }

    override fun onUp(p0: Float, p1: Float) {}

    override fun onSingleTap(p0: Float, p1: Float) {}

    override fun onDoubleTap(p0: Float, p1: Float) {}

    override fun onScroll(p0: Float, p1: Float) {}

    override fun onLongPress(p0: Float, p1: Float) {}

    override fun onFling(p0: Float, p1: Float) {}

    /**
     * Subclasses must override this, because the base version throws.
     */
    open fun onTapSettled() {
        throw NullPointerException()
    }
}
