/*
 * Stand-in for the map SDK's info window (com.baidu.mapapi.map.InfoWindow), which no registry
 * serves: a bitmap or a live view shown above a point, yOffset pixels lower (negative is higher).
 * The map stand-in puts a live view into the MapView, so its own buttons can be tapped; a bitmap
 * window is drawn by the map and tells its listener when it is tapped.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor mBitmap;
    final View mView;
    final LatLng mPosition;
    final int mYOffset;
    final OnInfoWindowClickListener mListener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        if (bitmap == null || position == null) {
            throw new IllegalArgumentException("bitmap and position can not be null");
        }
        mBitmap = bitmap;
        mView = null;
        mPosition = position;
        mYOffset = yOffset;
        mListener = listener;
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        if (view == null || position == null) {
            throw new IllegalArgumentException("view and position can not be null");
        }
        mBitmap = null;
        mView = view;
        mPosition = position;
        mYOffset = yOffset;
        mListener = null;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return mBitmap;
    }

    public View getView() {
        return mView;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
