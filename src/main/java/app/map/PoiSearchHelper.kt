/*
 * Runs asynchronous AMap point-of-interest searches, either by keyword within a city or around a
 * coordinate within a radius, and hands the found PoiItem list to a caller lambda. Each search
 * builds a first-page query, attaches a listener that forwards the outcome, and then starts the
 * request. The lambda gets null when starting the search throws or when the result is missing or
 * not a success.
 */
package app.map

import android.content.Context
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

object PoiSearchHelper {
    fun searchByKeyword(context: Context, cityCode:String, keyword: String,size:Int = 100, block:(List<PoiItem>?) -> Unit) {

        // The empty type means no category filter, and cityCode keeps the search to one city.
        val query = PoiSearch.Query(keyword, "", cityCode)
        // Only the first page is fetched, so at most size items come back.
        query.pageNum = 1
        query.pageSize = size

        val poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(PoiKeywordListener(block))

        try {
            poiSearch.searchPOIAsyn()
        } catch (e: Exception) {
            block(null)
        }
    }

    fun searchNearby(
        context: Context,
        lat: Double,
        lng: Double,
        radius: Int,
        poiSize:Int = 100,
        callback: (List<PoiItem>?) -> Unit
    ){
        // With keyword, type and city all empty, only the bound set below limits the results.
        val query = PoiSearch.Query("", "", "")
        query.pageNum = 1
        query.pageSize = poiSize

        val poiSearch = PoiSearch(context, query)
        val bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), radius)
        poiSearch.bound = bound
        poiSearch.setOnPoiSearchListener(PoiNearbyListener(lat, lng, radius, callback))

        try {
            poiSearch.searchPOIAsyn()
        } catch (e: Exception) {
            callback(null)
        }
    }

    class PoiKeywordListener(private val block: (List<PoiItem>?) -> Unit) : PoiSearch.OnPoiSearchListener {
        override fun onPoiSearched(searchResult: PoiResult?, code: Int) {
            println("--------------------------- onPoiSearched: code = $code")
            // Items are kept only for a success code with a non-null result, and anything else
            // yields null.
            val items = if (code == AMapException.CODE_AMAP_SUCCESS && searchResult != null){
                searchResult.pois
            }
            else null
            if (items != null) block(items)
            else block(null)
        }

        override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {}
    }

    class PoiNearbyListener(lat: Double, lng: Double, radius:Int, private val block: (List<PoiItem>?) -> Unit) :
        PoiSearch.OnPoiSearchListener {
        override fun onPoiSearched(searchResult: PoiResult?, code: Int) {
            println("--------------------------- onPoiSearched: code = $code")
            searchResult?.apply {
                val items = if (code == AMapException.CODE_AMAP_SUCCESS) {
                    pois
                } else null
                block(items)
            } ?: block(null)
        }

        override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {}
    }
}
