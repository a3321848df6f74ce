// The stand-in map data behind the Baidu search and offline-map stand-ins: /standin/places.txt on the class path.
package standin.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class Places {
    /** Farther than this from every place there is no map data. */
    static final double COVERED_METRES = 50000;
    static List<Place> all;

    public static class Place {
        public String name, type, province, city, district, street, number;
        public LatLng location;

        public String address() { return district + street + number; }
    }

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(Places.class.getResourceAsStream("/standin/places.txt"), StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) {
                    if (l.startsWith("#") || l.trim().isEmpty()) continue;
                    String[] f = l.split("\\|", -1);
                    Place p = new Place();
                    p.name = f[0]; p.type = f[1]; p.province = f[2]; p.city = f[3]; p.district = f[4]; p.street = f[5]; p.number = f[6];
                    p.location = new LatLng(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
                    all.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in place list unreadable", e);
            }
        }
        return all;
    }

    public static List<String> cities() {
        LinkedHashSet<String> s = new LinkedHashSet<>();
        for (Place p : all()) s.add(p.city);
        return new ArrayList<>(s);
    }

    /**
     * Ids are 1-based positions in first-appearance order of the place file (first city 1, unknown
     * city 0), not Baidu's city codes.
     */
    public static int cityId(String city) { return cities().indexOf(city) + 1; }

    public static String cityName(int id) { return id > 0 && id <= cities().size() ? cities().get(id - 1) : null; }

    /** Places sorted by distance from p. */
    public static List<Place> byDistance(LatLng p) {
        List<Place> l = new ArrayList<>(all());
        l.sort(Comparator.comparingDouble(x -> DistanceUtil.getDistance(p, x.location)));
        return l;
    }

    /**
     * Map data ends 50 km from the nearest listed place, unlike Baidu's nationwide coverage.
     */
    public static boolean covered(LatLng p) { return DistanceUtil.getDistance(p, byDistance(p).get(0).location) <= COVERED_METRES; }
}
