// Stand-in for the Baidu map SDK, which no registry serves: the coordinate-to-address answer
// (only the listener's signature needs it; the stand-in never produces one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
