/*
 * Stand-in for the map SDK's point of interest on the base map (com.baidu.mapapi.map.MapPoi),
 * which no registry serves. The plain map stand-in draws no base map, so it has no such points to
 * report: a tap always reaches OnMapClickListener.onMapClick.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
