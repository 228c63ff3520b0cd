// Stand-in for Google Play services' MapView (no Play services under Robolectric): the view that holds a stand-in GoogleMap, draws it and turns touches into its callbacks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final GoogleMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float density;
    private boolean ambient;
    private boolean panning;

    public MapView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        map = new GoogleMap(context, this::postInvalidate);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null) {
                    map.dispatchMarkerClick(marker);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.dispatchMapLongClick(map.fromScreen(e.getX(), e.getY(), getWidth(), getHeight(), density));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!panning) {
                    panning = true;
                    map.beginGesture();
                }
                CameraPosition camera = map.getCameraPosition();
                LatLng target = map.fromScreen(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY, getWidth(),
                        getHeight(), density);
                map.gestureMove(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
                return true;
            }
        });
    }

    /** Hands the map to callback from the main thread, as soon as that thread is free. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    /** Ambient (always-on) display: the map is drawn in outline on black. */
    public void onEnterAmbient(Bundle ambientDetails) {
        ambient = true;
        invalidate();
    }

    public void onExitAmbient() {
        ambient = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
            panning = false;
            map.cameraStopped();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (ambient) {
            canvas.drawColor(Color.BLACK);
        } else {
            canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_HYBRID ? 0xff2f3b2a : 0xffe9e5dc);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(ambient ? Color.WHITE : line.getColor());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF a = map.toScreen(points.get(i - 1), width, height, density);
                PointF b = map.toScreen(points.get(i), width, height, density);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        for (Marker marker : byZIndex()) {
            PointF at = map.toScreen(marker.getPosition(), width, height, density);
            canvas.save();
            canvas.rotate(marker.getRotation(), at.x, at.y);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null && !ambient) {
                canvas.drawBitmap(icon, at.x - marker.getAnchorU() * icon.getWidth(),
                        at.y - marker.getAnchorV() * icon.getHeight(), paint);
            } else {
                float radius = defaultRadius();
                paint.setStyle(ambient ? Paint.Style.STROKE : Paint.Style.FILL);
                paint.setColor(ambient ? Color.WHITE : Color.RED);
                canvas.drawCircle(at.x + (0.5f - marker.getAnchorU()) * 2 * radius,
                        at.y + (0.5f - marker.getAnchorV()) * 2 * radius, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
            canvas.restore();
        }
    }

    private float defaultRadius() {
        return 8 * density;
    }

    /** Markers from lowest to highest zIndex; among equals, the later added is drawn on top. */
    private List<Marker> byZIndex() {
        List<Marker> sorted = new ArrayList<>(map.getMarkers());
        sorted.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return sorted;
    }

    /** The topmost marker whose image covers pixel (x, y), or null. */
    private Marker markerAt(float x, float y) {
        List<Marker> sorted = byZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Marker marker = sorted.get(i);
            PointF at = map.toScreen(marker.getPosition(), getWidth(), getHeight(), density);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            float w = icon != null ? icon.getWidth() : 2 * defaultRadius();
            float h = icon != null ? icon.getHeight() : 2 * defaultRadius();
            float left = at.x - marker.getAnchorU() * w;
            float top = at.y - marker.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                return marker;
            }
        }
        return null;
    }
}
