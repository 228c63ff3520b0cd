// Stand-in for Google Play services' GoogleMap (no Play services under Robolectric): keeps markers, lines, camera and listeners, and calls the listeners back as a map does.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private final Runnable redraw;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean idlePending;

    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    /** Made by the map view that shows it; redraw asks that view to draw again. */
    GoogleMap(Context context, Runnable redraw) {
        this.context = context;
        this.redraw = redraw;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] made = new Marker[1];
        made[0] = new Marker(options, () -> {
            synchronized (markers) {
                markers.remove(made[0]);
            }
            redraw.run();
        });
        synchronized (markers) {
            markers.add(made[0]);
        }
        redraw.run();
        return made[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] made = new Polyline[1];
        made[0] = new Polyline(options, () -> {
            synchronized (polylines) {
                polylines.remove(made[0]);
            }
            redraw.run();
        });
        synchronized (polylines) {
            polylines.add(made[0]);
        }
        redraw.run();
        return made[0];
    }

    /** The markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** The lines on the map now, in the order they were added. */
    public List<Polyline> getPolylines() {
        synchronized (polylines) {
            return new ArrayList<>(polylines);
        }
    }

    public void moveCamera(CameraUpdate update) {
        cameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        setCamera(update.applyTo(camera));
        cameraStopped();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw.run();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    // ---- What a user does on the map (the map view's touches come here; tests may call them) ----

    /**
     * A tap on a marker. The marker click listener is asked first; when it does not take the tap,
     * the map centres on the marker. Returns false for a marker no longer on this map.
     */
    public boolean dispatchMarkerClick(Marker marker) {
        synchronized (markers) {
            if (!markers.contains(marker)) {
                return false;
            }
        }
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            cameraMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
            setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
            cameraStopped();
        }
        return true;
    }

    /** A long press on the map at latLng. */
    public void dispatchMapLongClick(LatLng latLng) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(latLng);
        }
    }

    /**
     * A tap on the My-Location button, which is there only while the my-location layer and the
     * button are both enabled (returns false otherwise). When the listener does not take the tap,
     * the map centres on the device's last known position.
     */
    public boolean dispatchMyLocationButtonClick() {
        if (!myLocationEnabled || !uiSettings.isMyLocationButtonEnabled()) {
            return false;
        }
        if (myLocationButtonClickListener == null || !myLocationButtonClickListener.onMyLocationButtonClick()) {
            LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    cameraMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
                    setCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                            camera.zoom, camera.tilt, camera.bearing));
                    cameraStopped();
                }
            });
        }
        return true;
    }

    /** A whole pan or pinch by the user that ends with the camera as update leaves it. */
    public void dispatchCameraGesture(CameraUpdate update) {
        beginGesture();
        gestureMove(update.applyTo(camera));
        cameraStopped();
    }

    void beginGesture() {
        cameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    void gestureMove(CameraPosition position) {
        setCamera(position);
    }

    /** The camera has come to rest: the idle listener hears of it once, from the main thread. */
    void cameraStopped() {
        if (!idlePending) {
            idlePending = true;
            mainHandler.post(() -> {
                idlePending = false;
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    private void cameraMoveStarted(int reason) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        redraw.run();
    }

    // ---- Web Mercator projection for the view: the world is 256 dp wide at zoom 0 ----

    private double worldSize(float density) {
        return 256.0 * density * Math.pow(2.0, camera.zoom);
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Where point lies on a view of width by height pixels centred on the camera target. */
    PointF toScreen(LatLng point, int width, int height, float density) {
        double size = worldSize(density);
        double dx = (mercatorX(point) - mercatorX(camera.target)) * size;
        // The short way round the world, so points across the date line stay near.
        dx -= Math.rint(dx / size) * size;
        double dy = (mercatorY(point) - mercatorY(camera.target)) * size;
        return new PointF((float) (width / 2.0 + dx), (float) (height / 2.0 + dy));
    }

    /** The point on the earth under pixel (x, y) of a view of width by height pixels. */
    LatLng fromScreen(float x, float y, int width, int height, float density) {
        double size = worldSize(density);
        double fx = mercatorX(camera.target) + (x - width / 2.0) / size;
        double fy = mercatorY(camera.target) + (y - height / 2.0) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
        return new LatLng(latitude, fx * 360.0 - 180.0);
    }
}
