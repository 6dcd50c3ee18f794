/*
 * Shows an AMap map with a list of places. A nearby search runs around the camera's centre at
 * start and again whenever a tap on the map settles. The search button runs a keyword search
 * instead. Both searches end in showList, which replaces the list. A tapped row returns the
 * place's coordinates and title as the result and finishes the screen. The MapView gets onCreate
 * in initData, and the later lifecycle hooks forward the rest to it.
 */
package module.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.helper.toast
import app.map.MapCamera
import app.map.PoiSearchHelper
import app.map.StableGestureListener
import com.amap.api.maps.AMap
import com.amap.api.services.core.PoiItem
import com.xiaoqs.basic.R
import kotlinx.android.synthetic.main.activity_choose_address_on_map.*
import module.base.BaseActivity
import module.widget.MyRVAdapter
import org.jetbrains.anko.find

/**
 * Picks a position on the map: the places around the map centre, or those matching a keyword,
 * fill the list; a tapped place goes back as "lat", "lng" and "location".
 */
class ChooseAddressOnMapActivity : BaseActivity() {
    /**
     * Set in initData; the searches and the camera move read it, so they must not run before that.
     */
    private lateinit var mMap: AMap
    private lateinit var listAdapter: MyRVAdapter<PoiItem>

    override fun getContentViewId(): Int = R.layout.activity_choose_address_on_map

    override fun initData(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // The MapView needs onCreate with the saved state before its map is read on the next line.
        mapView.onCreate(savedInstanceState)
        mMap = mapView.map
        mMap.setAMapGestureListener(object : StableGestureListener() {
            override fun onTapSettled() = searchNearby()
        })
        listAdapter = object : MyRVAdapter<PoiItem>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = listAdapter
        // The first list comes from the camera's initial target, before the user moves anything.
        searchNearby()
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnSearch) {
            val keyword = etKeyword.text.toString().trim()
            if (keyword.isEmpty()) {
                toast("请输入关键字")
                return
            }
            // Results arrive in the callback and may be null; showList then leaves the list empty,
            // and no camera move happens.
            PoiSearchHelper.searchByKeyword(mContext, "", keyword) { list ->
                showList(list)
                // The map follows to the first match, where a drag can refine the point.
                list?.firstOrNull()?.latLonPoint?.let { MapCamera.moveCamera(mMap, it.latitude, it.longitude, 16f) }
            }
        }
    }

    private fun searchNearby() {
        val target = mMap.cameraPosition.target
        // Searches around the current camera target, so after a settled tap the list follows the
        // new centre.
        PoiSearchHelper.searchNearby(mContext, target.latitude, target.longitude, 1000) { showList(it) }
    }

    private fun showList(list: List<PoiItem>?) {
        // Each search replaces the rows instead of appending, so only its own results are shown.
        listAdapter.clear()
        if (list != null) listAdapter.addAll(list)
        listAdapter.notifyDataSetChanged()
    }

    /**
     * These overrides keep the MapView's lifecycle in step with the activity's.
     */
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
        mapView?.onSaveInstanceState(outState)
    }

    inner class ListViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<PoiItem>(parent, R.layout.item_rv_choose_address) {
        private val tvName = itemView.find<TextView>(R.id.tvName)
        private val tvAddress = itemView.find<TextView>(R.id.tvAddress)

        override fun setData(position: Int, data: PoiItem) {
            tvName.text = data.title
            tvAddress.text = data.snippet
        }

        override fun onItemClick(position: Int) {
            // The position comes from MyBaseViewHolder's click listener, which skips NO_POSITION,
            // so it indexes a current row.
            val item = listAdapter.getItem(position)
            // The caller reads "lat" and "lng" as doubles and "location" as the place's title on
            // RESULT_OK.
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("lat", item.latLonPoint.latitude)
                .putExtra("lng", item.latLonPoint.longitude)
                .putExtra("location", item.title))
            finish()
        }
    }
}
