/*
 * Shows one person's position on an AMap map, marked with their avatar. initData reads the
 * nickname, lat, lng and avatar extras, creates the MapView and sets up the map, then adds a
 * marker and moves the camera there. The marker image is either a bundled courier drawable or a
 * circle-cropped image loaded by Glide. mMap is assigned inside initData and later read by
 * setLocation and the camera move, so it must be set before either runs. The lifecycle overrides
 * forward each callback to mapView.
 */
package module.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import app.audio.ResUtils
import app.map.MapCamera
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.xiaoqs.basic.R
import kotlinx.android.synthetic.main.activity_location_in_map.*
import module.base.BaseActivity

class LocationInMapActivity : BaseActivity() {
    private lateinit var mMap: AMap

    override fun getContentViewId(): Int = R.layout.activity_location_in_map

    override fun initData(savedInstanceState: Bundle?) {
        title = intent!!.getStringExtra("nickname")
        // Missing lat or lng extras default to 0.0, which puts the marker and camera at coordinate
        // 0,0.
        val lat = intent!!.getDoubleExtra("lat", 0.0)
        val lng = intent!!.getDoubleExtra("lng", 0.0)
        println("--------------- lat = $lat , lng = $lng")
        mapView?.run {
            // The MapView must receive onCreate with the saved state before its map is read.
            onCreate(savedInstanceState)
            mMap = map.apply {
                uiSettings.isMyLocationButtonEnabled = true//显示默认的定位按钮
                isTrafficEnabled = false//不显示实时路况图层
                isMyLocationEnabled = true//可触发定位并显示当前位置
                // FOLLOW_NO_CENTER moves the location dot with the device without recentering, so
                // the view stays on the target point.
                myLocationStyle = MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
            }
        }

        val avatar = intent!!.getStringExtra("avatar")
        // The string "avatar_courier" selects the bundled drawable. Any other value is passed to
        // Glide as the image source.
        if (avatar == "avatar_courier") {
            val nickname = intent!!.getStringExtra("nickname")
            val courierAvatar = ResUtils.getBitmap(mContext, R.drawable.ic_avatar_courier)
            setLocation(lat, lng, nickname, courierAvatar)
        } else {
            // Glide loads asynchronously, so the marker is added later in onResourceReady, after
            // the camera has moved. If the load fails, onResourceReady is not called and no marker
            // appears.
            Glide.with(mContext).asBitmap()
                    .load(avatar)
                    .apply(RequestOptions().placeholder(R.drawable.shape_oval_solid_default).priority(Priority.HIGH))
                    .apply(RequestOptions.circleCropTransform())
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            setLocation(lat, lng, intent!!.getStringExtra("nickname"), resource)
                        }
                    })
        }

        // A zoom level of 15 is applied directly at the target point.
        MapCamera.moveCamera(mMap, lat, lng, 15f/*zoom*/)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the map state here lets onCreate restore it from savedInstanceState.
        mapView?.onSaveInstanceState(outState)
    }

    //自定义我的位置的Marker
    private fun setLocation(lat: Double, lng: Double, title: String?, avatar: Bitmap): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.position(LatLng(lat, lng))
        markerOptions.title(title)
        markerOptions.draggable(false)
        // The inflated view has no parent. It is rendered into the marker icon by
        // BitmapDescriptorFactory.fromView.
        val markView = layoutInflater.inflate(R.layout.item_map_my_location, null)
        val imageView = markView.findViewById<ImageView>(R.id.ivAvatar)
        imageView.setImageBitmap(avatar)
        markerOptions.apply { icon(BitmapDescriptorFactory.fromView(markView)) }
        // The marker is added to the map here. The returned options are only a convenience for
        // callers.
        mMap.addMarker(markerOptions)
        return markerOptions
    }

    companion object
}
