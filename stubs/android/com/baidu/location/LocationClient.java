/*
 * Stand-in for the location SDK's client (com.baidu.location.LocationClient), which no registry
 * serves; the SDK asks the GPS, the cell towers and a server. This one reports a position taken
 * from a setting: the system property
 *
 *     stub.location = "latitude,longitude[,radius]"   (bd09ll degrees, radius in metres)
 *
 * default "39.9912,116.3590,25" (in Beijing, about 2 km from the app's fallback map point). An
 * unreadable value counts as unset. After start() the listeners get one fix on the main thread,
 * after the call returns; each later start() gives another. stop() drops a fix not yet given.
 * With setIsNeedAddress(true) the fix carries the address and city that the geocoder stand-in
 * gives the point (com.baidu.mapapi.search.core.PlaceTable).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROPERTY_POSITION = "stub.location";
    static final String DEFAULT_POSITION = "39.9912,116.3590,25";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate(mOption);
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    static BDLocation locate(LocationClientOption option) {
        double[] position = parse(System.getProperty(PROPERTY_POSITION));
        if (position == null) {
            position = parse(DEFAULT_POSITION);
        }
        String address = null;
        String city = null;
        if (option.mIsNeedAddress) {
            LatLng point = new LatLng(position[0], position[1]);
            address = PlaceTable.address(point);
            city = PlaceTable.city(point);
        }
        return new BDLocation(position[0], position[1], (float) position[2], address, city);
    }

    private static double[] parse(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            double radius = parts.length > 2 ? Double.parseDouble(parts[2].trim()) : 25;
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || radius < 0) {
                return null;
            }
            return new double[]{latitude, longitude, radius};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
