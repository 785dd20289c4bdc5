// Stand-in for the Baidu map SDK, which no registry serves: the geocoder. No map service is reachable, so
// geocode() answers, posted to the main looper, with a GeoCodeResult of error RESULT_NOT_FOUND and no
// location (the caller then saves the address without coordinates). Nothing is delivered after destroy().
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here; the Baidu SDK looks up its city and address.
     */
    public boolean geocode(GeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    GeoCodeResult result = new GeoCodeResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    l.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
