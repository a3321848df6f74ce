// Stand-in for the Baidu location SDK's BDLocation: a fix read from the device setting standin.location.
package com.baidu.location;

public class BDLocation {
    double lat = Double.MIN_VALUE, lng = Double.MIN_VALUE;
    int type = 62;
    String city, district, province, addr;

    /** "lat,lng,city,district,province,address" (trailing parts optional); absent or bad → failed fix 62. */
    static BDLocation read() {
        BDLocation l = new BDLocation();
        String[] p = System.getProperty("standin.location", "").split(",", 6);
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            l.lat = lat; l.lng = lng; l.type = 61;
            l.city = at(p, 2); l.district = at(p, 3); l.province = at(p, 4); l.addr = at(p, 5);
        } catch (RuntimeException e) {
            // no usable fix
        }
        return l;
    }

    private static String at(String[] p, int i) { return p.length > i ? p[i].trim() : null; }

    public double getLatitude() { return lat; }
    public double getLongitude() { return lng; }
    public String getCity() { return city; }
    public String getAddrStr() { return addr; }
    public String getDistrict() { return district; }
    public String getProvince() { return province; }
    public int getLocType() { return type; }
}
