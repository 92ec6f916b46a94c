/* Stand-in for the AMap 3D map view (the served 3dmap jar needs native code that cannot load here): keeps markers and the camera and draws them plainly; written from the calls in this project. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * A plain map: a light ground with the camera's centre and the markers placed around it by their distance
 * at the camera's zoom (marker icons drawn where given, a dot otherwise). Taps report the point they fall on.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
        // Only taps and long presses are handled here, so dragging or pinching never moves the
        // camera, unlike AMap's map, which pans and zooms by gesture.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (map.onMapClickListener != null) {
                    map.onMapClickListener.onMapClick(fromScreen(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.onMapLongClickListener != null) {
                    map.onMapLongClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
                }
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /**
     * This and the four lifecycle methods below do nothing in this stub, unlike AMap's MapView,
     * where they drive the map's rendering and are forwarded from the hosting activity or
     * fragment.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.onMapTouchListener != null) {
            map.onMapTouchListener.onTouch(event);
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private PointF toScreen(LatLng point) {
        LatLng centre = map.getCameraPosition().target;
        double scale = map.metresPerPixel();
        double dx = Math.toRadians(point.longitude - centre.longitude) * 6378137.0 * Math.cos(Math.toRadians(centre.latitude)) / scale;
        double dy = Math.toRadians(point.latitude - centre.latitude) * 6378137.0 / scale;
        return new PointF((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 - dy));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng centre = map.getCameraPosition().target;
        double scale = map.metresPerPixel();
        double dLng = Math.toDegrees((x - getWidth() / 2.0) * scale / (6378137.0 * Math.cos(Math.toRadians(centre.latitude))));
        double dLat = Math.toDegrees((getHeight() / 2.0 - y) * scale / 6378137.0);
        return new LatLng(centre.latitude + dLat, centre.longitude + dLng);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx - 20, cy, cx + 20, cy, paint);
        canvas.drawLine(cx, cy - 20, cx, cy + 20, paint);
        for (Marker marker : map.markers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF p = toScreen(marker.getPosition());
            if (marker.getOptions().getIcon() != null && marker.getOptions().getIcon().getBitmap() != null) {
                android.graphics.Bitmap icon = marker.getOptions().getIcon().getBitmap();
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28);
        LatLng centre = map.getCameraPosition().target;
        canvas.drawText(String.format(java.util.Locale.US, "%.6f, %.6f", centre.latitude, centre.longitude), 16, getHeight() - 16, paint);
    }
}
