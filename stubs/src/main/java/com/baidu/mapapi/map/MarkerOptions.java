// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class MarkerOptions extends OverlayOptions {
    LatLng position;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    /**
     * Stored only; the Baidu SDK swaps icons every period frames, but here a marker keeps the
     * first icon.
     */
    int period = 20;
    boolean perspective = true;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions icon(BitmapDescriptor d) { icons = new ArrayList<>(); if (d != null) icons.add(d); return this; }
    public MarkerOptions icons(ArrayList<BitmapDescriptor> d) { icons = d; return this; }
    public MarkerOptions period(int p) { period = p; return this; }
    public MarkerOptions perspective(boolean b) { perspective = b; return this; }
    public MarkerOptions zIndex(int z) { zIndex = z; return this; }

    @Override
    Overlay create() {
        if (position == null || icons == null || icons.isEmpty()) throw new IllegalStateException("marker needs a position and an icon");
        return new Marker(this);
    }
}
