/*
 * Stand-in for the location SDK's listener (com.baidu.location.BDLocationListener), which no
 * registry serves.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /**
     * Whether the phone's Wi-Fi is a mobile hotspot; the stand-in has no Wi-Fi and never calls it.
     */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
