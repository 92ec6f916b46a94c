/* Stand-in for the AMap 3D map view (the served 3dmap jar needs native code that cannot load here): keeps markers and the camera and draws them plainly; written from the calls in this project. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A move of the camera. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
