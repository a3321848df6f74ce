/*
 * Wraps an AMap Marker as a FinalsMarker so that removal and equality act on the wrapped marker.
 */
package com.alvirel.finalsmaplibs.impl;

import com.amap.api.maps.model.Marker;
import com.alvirel.finalsmaplibs.FinalsMarker;

public class FinalsAmapMarker extends FinalsMarker {

    Marker marker;

    public FinalsAmapMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void Remove() {
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Wrappers around equal markers are equal; other objects fall back to the superclass
        // equals.
        if (obj instanceof FinalsAmapMarker) {
            FinalsAmapMarker other = (FinalsAmapMarker) obj;
            Marker mMarker = other.marker;
            return mMarker.equals(marker);
        }
        return super.equals(obj);
    }


}
