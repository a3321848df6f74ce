/*
 * Wraps a Baidu Overlay as a FinalsMarker so that removal and equality act on the wrapped overlay.
 */
package com.alvirel.finalsmaplibs.impl;

import com.baidu.mapapi.map.Overlay;
import com.alvirel.finalsmaplibs.FinalsMarker;

public class FinalsBaiduMarker extends FinalsMarker {

    Overlay overlay;

    public FinalsBaiduMarker(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void Remove() {
        if (overlay != null) {
            overlay.remove();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // FBaiduMap builds a new wrapper on every marker click, so a clicked marker matches a
        // stored one only through this overlay comparison.
        if (obj instanceof FinalsBaiduMarker) {
            FinalsBaiduMarker other = (FinalsBaiduMarker) obj;
            Overlay mMarker = other.overlay;
            return mMarker.equals(this.overlay);
        }
        return super.equals(obj);
    }


}
