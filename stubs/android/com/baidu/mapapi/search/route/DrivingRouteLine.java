/*
 * Stand-in for the map SDK's driving route (com.baidu.mapapi.search.route.DrivingRouteLine),
 * which no registry serves: its steps, its length in metres and its time in seconds.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * Wraps each route's step list and each step's way-point list in unmodifiable views; the
 * package-private constructors let only same-package code build routes and steps.
 */
public class DrivingRouteLine {

    public static class DrivingStep {
        private final List<LatLng> mWayPoints;
        private final String mInstructions;
        private final int mDistance;

        DrivingStep(List<LatLng> wayPoints, String instructions, int distance) {
            mWayPoints = Collections.unmodifiableList(wayPoints);
            mInstructions = instructions;
            mDistance = distance;
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }

        public String getInstructions() {
            return mInstructions;
        }

        public int getDistance() {
            return mDistance;
        }
    }

    private final List<DrivingStep> mSteps;
    private final int mDistance;
    private final int mDuration;

    DrivingRouteLine(List<DrivingStep> steps, int distance, int duration) {
        mSteps = Collections.unmodifiableList(steps);
        mDistance = distance;
        mDuration = duration;
    }

    public List<DrivingStep> getAllStep() {
        return mSteps;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }
}
