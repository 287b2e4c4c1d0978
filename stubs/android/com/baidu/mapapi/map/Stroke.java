/*
 * Stand-in for the map SDK's outline (com.baidu.mapapi.map.Stroke), which no registry serves: a
 * width in pixels and a colour.
 */
package com.baidu.mapapi.map;

public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width <= 0 ? 5 : width;
        this.color = color;
    }
}
