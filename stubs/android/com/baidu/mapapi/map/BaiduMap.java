/*
 * Stand-in for the map SDK's map controller (com.baidu.mapapi.map.BaiduMap), which no registry
 * serves. It renders no base map: it keeps what it is given (the map status, the overlays in the
 * order added, the info window, the own-location data, the traffic switch) and its MapView draws
 * that. Taps on the MapView reach the listeners: a bitmap info window, then the topmost marker
 * under the finger, and otherwise onMapClick with the point tapped.
 * The map starts centred on Beijing (39.915, 116.404) at zoom 12. Camera changes are applied at
 * once; animateMapStatus does not animate.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Implemented by OverlayManager; the plain map reports no taps on lines.
     */
    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    final MapView mMapView;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Projection mProjection = new Projection(this);
    private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private InfoWindow mInfoWindow;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    private MyLocationData mMyLocationData;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /* ---------------------------------------------------------------- camera */

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.mBounds != null) {
            mStatus = new MapStatus(update.mBounds.getCenter(), zoomToFit(update.mBounds));
        } else if (update.mStatus != null) {
            LatLng target = update.mStatus.target != null ? update.mStatus.target : mStatus.target;
            float zoom = Float.isNaN(update.mStatus.zoom) ? mStatus.zoom : update.mStatus.zoom;
            mStatus = new MapStatus(target, zoom);
        }
        changed();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * The largest zoom at which the box fills at most three quarters of the view each way, leaving
     * room for the markers at its edges.
     */
    private float zoomToFit(LatLngBounds bounds) {
        double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
        double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
        double zoom = MapStatus.MAX_ZOOM;
        if (dx > 0) {
            zoom = Math.min(zoom, log2(mProjection.width() * 0.75 / (256 * dx)));
        }
        if (dy > 0) {
            zoom = Math.min(zoom, log2(mProjection.height() * 0.75 / (256 * dy)));
        }
        return MapStatus.clampZoom((float) zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public Projection getProjection() {
        return mProjection;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /* ---------------------------------------------------------------- overlays */

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        changed();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> overlays = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlays.add(addOverlay(option));
            }
        }
        return overlays;
    }

    void removeOverlay(Overlay overlay) {
        if (mOverlays.remove(overlay)) {
            overlay.mMap = null;
            changed();
        }
    }

    /**
     * The overlays on the map, in the order they were added (stand-in accessor: the SDK draws
     * them and offers no list).
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(mOverlays));
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker && (bounds == null || bounds.contains(((Marker) overlay).mPosition))) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * Takes every overlay and the info window off the map.
     */
    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        hideInfoWindow();
        changed();
    }

    /* ---------------------------------------------------------------- info window */

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        if (infoWindow != null && infoWindow.mView != null && mMapView != null) {
            mMapView.showInfoView(infoWindow.mView);
        }
        changed();
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null && mInfoWindow.mView != null && mMapView != null) {
            mMapView.hideInfoView(mInfoWindow.mView);
        }
        mInfoWindow = null;
        changed();
    }

    /**
     * The info window shown, or null (stand-in accessor).
     */
    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    /* ---------------------------------------------------------------- layers and own location */

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
        changed();
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        if (configuration != null) {
            mMyLocationConfiguration = configuration;
        }
    }

    /**
     * Kept only while own location is enabled, as the SDK does. FOLLOWING and COMPASS centre the
     * map on it.
     */
    public void setMyLocationData(MyLocationData data) {
        if (!mMyLocationEnabled || data == null) {
            return;
        }
        mMyLocationData = data;
        if (mMyLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            mStatus = new MapStatus(new LatLng(data.latitude, data.longitude), mStatus.zoom);
        }
        changed();
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    /* ---------------------------------------------------------------- listeners and taps */

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * A tap at view pixel (x, y), from the MapView.
     */
    void onTap(float x, float y) {
        InfoWindow window = mInfoWindow;
        if (window != null && window.mBitmap != null && window.mBitmap.getBitmap() != null) {
            Point p = mProjection.toScreenLocation(window.mPosition);
            int w = window.mBitmap.getBitmap().getWidth();
            int h = window.mBitmap.getBitmap().getHeight();
            float left = p.x - w / 2f;
            float top = p.y + window.mYOffset - h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                if (window.mListener != null) {
                    window.mListener.onInfoWindowClick();
                }
                return;
            }
        }
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            Overlay overlay = mOverlays.get(i);
            if (overlay instanceof Marker && hitMarker((Marker) overlay, x, y)) {
                if (mOnMarkerClickListener != null) {
                    mOnMarkerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mProjection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private boolean hitMarker(Marker marker, float x, float y) {
        if (marker.mIcon == null || marker.mIcon.getBitmap() == null) {
            return false;
        }
        Point p = mProjection.toScreenLocation(marker.mPosition);
        int w = marker.mIcon.getBitmap().getWidth();
        int h = marker.mIcon.getBitmap().getHeight();
        return x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y;
    }

    /**
     * A drag of (dx, dy) pixels, from the MapView: the map follows the finger.
     */
    void onDrag(float dx, float dy) {
        if (!mUiSettings.mScroll) {
            return;
        }
        Point centre = new Point(Math.round(mProjection.width() / 2f - dx), Math.round(mProjection.height() / 2f - dy));
        mStatus = new MapStatus(mProjection.fromScreenLocation(centre), mStatus.zoom);
        changed();
    }

    void destroy() {
        clear();
        mOnMarkerClickListener = null;
        mOnMapClickListener = null;
    }

    private void changed() {
        if (mMapView != null) {
            mMapView.requestLayout();
            mMapView.invalidate();
        }
    }

    /* ---------------------------------------------------------------- drawing, for the MapView */

    List<Overlay> overlays() {
        return mOverlays;
    }

    InfoWindow infoWindow() {
        return mInfoWindow;
    }

    View infoView() {
        return mInfoWindow == null ? null : mInfoWindow.mView;
    }
}
