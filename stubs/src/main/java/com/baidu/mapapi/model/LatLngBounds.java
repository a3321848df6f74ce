// Stand-in for the Baidu map SDK's LatLngBounds: the box around the points included.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast, southwest;

    LatLngBounds(LatLng ne, LatLng sw) { northeast = ne; southwest = sw; }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }

    public static class Builder {
        double n = -90, s = 90, e = -180, w = 180;
        boolean any;

        public Builder include(LatLng p) {
            any = true;
            n = Math.max(n, p.latitude); s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude); w = Math.min(w, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (!any) throw new IllegalStateException("no point included");
            return new LatLngBounds(new LatLng(n, e), new LatLng(s, w));
        }
    }
}
