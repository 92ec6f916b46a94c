/*
 * Receives LocationService results: a successful fix, or an error message.
 */
package com.velrovo.smjc.util;

import com.amap.api.location.AMapLocation;

public interface OnLocationGetListener {
    void onLocation(AMapLocation amapLocation);
    void onError(String errorMsg);
}
