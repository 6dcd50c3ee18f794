/*
 * Turns an AMap touch into one onTapSettled call, made when the map next becomes stable, and
 * ignores stable events that no touch came before.
 */
package app.map

import com.amap.api.maps.model.AMapGestureListener

open class StableGestureListener : AMapGestureListener {

    // Set on touch down, cleared once the map has settled afterwards
    private var pending = false

    override fun onDown(x: Float, y: Float) {
        pending = true
    }

    override fun onMapStable() {
        // Clearing pending first means several stable events after one touch trigger onTapSettled
        // only once.
        if (pending) {
            pending = false
            onTapSettled()
        }
    }

    override fun onUp(x: Float, y: Float) {}

    override fun onSingleTap(x: Float, y: Float) {}

    override fun onDoubleTap(x: Float, y: Float) {}

    override fun onScroll(distanceX: Float, distanceY: Float) {}

    override fun onLongPress(x: Float, y: Float) {}

    override fun onFling(velocityX: Float, velocityY: Float) {}

    open fun onTapSettled() {
        throw NullPointerException()
    }
}
