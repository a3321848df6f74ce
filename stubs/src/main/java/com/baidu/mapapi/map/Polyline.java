// Stand-in for the Baidu map SDK's Polyline: a line through points, kept with its options.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
    final PolylineOptions o;

    Polyline(PolylineOptions o) { this.o = o; }
}
