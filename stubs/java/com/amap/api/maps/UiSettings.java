/* Stand-in for the AMap 3D map view (the served 3dmap jar needs native code that cannot load here): keeps markers and the camera and draws them plainly; written from the calls in this project. */
package com.amap.api.maps;

/** Which controls the map shows. */
public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
