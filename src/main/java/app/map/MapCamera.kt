/*
 * Animates an AMap camera to a given point and zoom level, with tilt and bearing both set to zero.
 */
package app.map

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng

object MapCamera {
    fun moveCamera(aMap:AMap, lat:Double, lng:Double, zoom:Float){
        aMap.apply {
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(lat, lng),
                    zoom,
                    0f,
                    0f
                )
            )
            // The camera moves smoothly instead of jumping.
            animateCamera(update)
        }
    }
}
