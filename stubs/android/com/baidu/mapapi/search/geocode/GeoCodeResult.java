// Stand-in for the Baidu map SDK, which no registry serves: an address-to-coordinate answer. The stand-in
// GeoCoder only hands out ones with error RESULT_NOT_FOUND and no location.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    /**
     * Always null in this stub; the Baidu SDK returns the coordinate it found.
     */
    public LatLng getLocation() {
        return null;
    }
}
