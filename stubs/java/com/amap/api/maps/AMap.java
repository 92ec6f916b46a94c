/* Stand-in for the AMap 3D map view (the served 3dmap jar needs native code that cannot load here): keeps markers and the camera and draws them plainly; written from the calls in this project. */
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: its markers, camera, settings and listeners. */
public final class AMap {
    public static final String CHINESE = "zh_cn";
    public static final String ENGLISH = "en";

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private String language = CHINESE;
    private boolean trafficEnabled;
    private int renderFps = 60;
    OnMapClickListener onMapClickListener;
    OnMapLongClickListener onMapLongClickListener;
    OnCameraChangeListener onCameraChangeListener;
    OnMapTouchListener onMapTouchListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Returns a copy of every marker added, whether on screen or not, unlike AMap, which gives
     * only the markers in the current view.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = update.position.zoom >= 0 ? update.position.zoom : camera.zoom;
        camera = new CameraPosition(update.position.target, zoom, 0, 0);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapLanguage(String language) {
        this.language = language;
    }

    public String getMapLanguage() {
        return language;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only stores the flag in this stub, so no traffic is drawn, unlike AMap, which shows a live
     * traffic layer.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /**
     * Stored but never read in this stub, unlike AMap, which applies it to the map's redraw rate.
     */
    public void setRenderFps(int fps) {
        renderFps = fps;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    /** Metres per pixel at the camera's zoom (256-pixel tiles, zoom 0 showing the whole earth). */
    double metresPerPixel() {
        return 156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom);
    }

    List<Marker> markers() {
        return markers;
    }
}
