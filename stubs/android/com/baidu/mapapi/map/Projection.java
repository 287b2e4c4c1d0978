/*
 * Stand-in for the map SDK's screen projection (com.baidu.mapapi.map.Projection), which no
 * registry serves. The plain map uses the Web Mercator projection: at zoom z the world is
 * 256 * 2^z pixels wide, and the map status target sits at the centre of the MapView. A view that
 * is not laid out yet counts as 720 x 1280 pixels.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final int DEFAULT_WIDTH = 720;
    static final int DEFAULT_HEIGHT = 1280;
    private static final double MAX_LATITUDE = 85.05112878;

    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        MapStatus status = mMap.getMapStatus();
        double scale = worldSize(status.zoom);
        double dx = (worldX(point.longitude) - worldX(status.target.longitude)) * scale;
        double dy = (worldY(point.latitude) - worldY(status.target.latitude)) * scale;
        return new Point((int) Math.round(width() / 2.0 + dx), (int) Math.round(height() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        MapStatus status = mMap.getMapStatus();
        double scale = worldSize(status.zoom);
        double x = worldX(status.target.longitude) + (point.x - width() / 2.0) / scale;
        double y = worldY(status.target.latitude) + (point.y - height() / 2.0) / scale;
        double longitude = x * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    int width() {
        int width = mMap.mMapView == null ? 0 : mMap.mMapView.getWidth();
        return width > 0 ? width : DEFAULT_WIDTH;
    }

    int height() {
        int height = mMap.mMapView == null ? 0 : mMap.mMapView.getHeight();
        return height > 0 ? height : DEFAULT_HEIGHT;
    }

    /**
     * Pixels of the whole world at this zoom.
     */
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    /**
     * 0 at 180 W, 1 at 180 E.
     */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /**
     * 0 at the north edge, 1 at the south edge.
     */
    static double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }
}
