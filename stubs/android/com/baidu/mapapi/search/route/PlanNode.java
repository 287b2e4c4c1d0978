/*
 * Stand-in for the map SDK's route node (com.baidu.mapapi.search.route.PlanNode), which no
 * registry serves: a point a route starts or ends at. Parcelable, so that it travels in an Intent.
 */
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PlanNode implements Parcelable {
    private final LatLng mLocation;

    private PlanNode(LatLng location) {
        mLocation = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }

    public LatLng getLocation() {
        return mLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLocation, flags);
    }

    public static final Creator<PlanNode> CREATOR = new Creator<PlanNode>() {
        @Override
        public PlanNode createFromParcel(Parcel source) {
            return new PlanNode((LatLng) source.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public PlanNode[] newArray(int size) {
            return new PlanNode[size];
        }
    };
}
