// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch: answers from the POI data file amap-pois.tsv (class path), by keyword, city and distance.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static List<String[]> rows;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches at once and hands the result to the listener on the main thread. */
    public void searchPOIAsyn() {
        PoiResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            // The search runs at once on the calling thread against the bundled data file; AMap's
            // PoiSearch sends the request over the network in the background.
            result = new PoiResult(search());
        } catch (IOException e) {
            code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
        }
        final PoiResult finalResult = result;
        final int finalCode = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(finalResult, finalCode);
            }
        });
    }

    private ArrayList<PoiItem> search() throws IOException {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (String[] row : rows()) {
            // id, title, address, lat, lng, city code, city name, ad code, ad name
            if (!query.query.isEmpty() && !row[1].contains(query.query) && !row[2].contains(query.query)) {
                continue;
            }
            if (!query.city.isEmpty() && !inCity(row, query.city)) {
                continue;
            }
            PoiItem item = new PoiItem(new LatLonPoint(Double.parseDouble(row[3]),
                    Double.parseDouble(row[4])), row[1], row[2]);
            if (bound != null) {
                int distance = distance(bound.center, item.getLatLonPoint());
                if (distance > bound.range) {
                    continue;
                }
                item.setDistance(distance);
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, Comparator.comparingInt(PoiItem::getDistance));
        }
        int from = Math.min(found.size(), Math.max(0, query.pageNum - 1) * query.pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
    }

    /** A city is given by name, city code or ad code; a city's ad code (xxxx00) takes in its districts. */
    private static boolean inCity(String[] row, String city) {
        return city.equals(row[5]) || row[6].startsWith(city) || city.equals(row[7])
                || (city.matches("\\d{4}00") && row[7].startsWith(city.substring(0, 4)));
    }

    private static int distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static synchronized List<String[]> rows() throws IOException {
        if (rows == null) {
            InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("amap-pois.tsv");
            if (in == null) {
                throw new IOException("amap-pois.tsv is not on the class path");
            }
            List<String[]> read = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        read.add(line.split("\t", -1));
                    }
                }
            }
            rows = read.subList(1, read.size()); // after the column names
        }
        return rows;
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;

        /** The category is not used: the data file has none. */
        public Query(String query, String ctgr, String city) {
            this.query = query == null ? "" : query;
            this.city = city == null ? "" : city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
