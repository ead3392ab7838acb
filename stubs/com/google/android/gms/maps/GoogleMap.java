// Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services' Maps SDK (play-services-maps,
// whose runtime these machines lack). It draws nothing: it keeps the markers, polylines, circles, camera,
// map type and settings as state, and calls the listeners that the code sets (camera moves from the code and
// from drags on the MapView; taps on the MapView reach the marker and map click listeners).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera moves are worked out against the view size minus the padding, then applied in a single
 * step. moveCamera sets the camera at once and posts the idle call to the main looper.
 * animateCamera jumps to its target only after its delay, so each move brings one onCameraMove
 * call, where the SDK calls it again and again through an animation.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final int DEFAULT_ANIMATION_MS = 250;
    /** How near (in dp) a tap must be to a marker's position to hit it. */
    private static final float MARKER_HIT_DP = 24f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private final int[] padding = new int[4];

    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    private OnMapClickListener onMapClickListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    /**
     * From here to the last listener, each setter only stores what it is given: no code here calls
     * the info window, drag, shape or overlay listeners or asks the adapter. The SDK calls them
     * for taps on info windows and clickable shapes, for marker drags and for shown info windows.
     */
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCircleClickListener onCircleClickListener;
    private OnPolygonClickListener onPolygonClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnGroundOverlayClickListener onGroundOverlayClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    // --- listeners ---

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        onCircleClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        onGroundOverlayClickListener = listener;
    }

    // --- map objects ---

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, groundOverlays);
        groundOverlays.add(overlay);
        return overlay;
    }

    // --- map state ---

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** Keeps the style; returns true, as for a style that parsed. */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Throws SecurityException without a location permission, as the SDK does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight(), density());
    }

    /** Hands back a bitmap of the map view on the main thread (the view draws no map). */
    public void snapshot(SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    // --- camera ---

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition target = resolve(update);
        cancelPendingAnimation();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        setCamera(target);
        handler.post(this::notifyIdle);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    /** Moves the camera when durationMs has passed on the main looper; a newer move cancels it. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        CameraPosition target = resolve(update);
        cancelPendingAnimation();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        pendingCallback = callback;
        pendingAnimation = () -> {
            pendingAnimation = null;
            pendingCallback = null;
            setCamera(target);
            notifyIdle();
            if (callback != null) callback.onFinish();
        };
        handler.postDelayed(pendingAnimation, durationMs);
    }

    private CameraPosition resolve(CameraUpdate update) {
        return update.move.apply(cameraPosition, view.getWidth() - padding[0] - padding[2],
                view.getHeight() - padding[1] - padding[3], density());
    }

    private void cancelPendingAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            pendingAnimation = null;
            CancelableCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) callback.onCancel();
        }
    }

    private void setCamera(CameraPosition position) {
        cameraPosition = position;
        if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
    }

    private void notifyMoveStarted(int reason) {
        if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(reason);
    }

    private void notifyIdle() {
        if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    // --- gestures from the MapView ---

    /** A drag on the view: the camera follows the finger. */
    void onDrag(float dx, float dy, boolean first) {
        if (first) {
            cancelPendingAnimation();
            notifyMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        setCamera(CameraUpdateFactory.scrollBy(-dx, -dy).move.apply(cameraPosition, 0, 0, density()));
    }

    void onDragEnd() {
        notifyIdle();
    }

    /** A tap on the view: the nearest visible marker within reach gets it, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        // A hit is judged by distance from the marker's position within MARKER_HIT_DP, not by the
        // marker's icon bounds and z-order as in the SDK. The nearest marker wins, and on a tie
        // the later-added one, because of the <= test.
        double best = MARKER_HIT_DP * density();
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= best) {
                best = distance;
                hit = marker;
            }
        }
        if (hit != null) {
            boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
            // When the listener leaves the click unconsumed, this only shows the info window; the
            // SDK's default also moves the camera to centre the marker.
            if (!consumed) hit.showInfoWindow();
            return;
        }
        for (Marker marker : new ArrayList<>(markers)) {
            marker.hideInfoWindow();
        }
        if (onMapClickListener != null) onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }
}
