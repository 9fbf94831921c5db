// Stand-in for com.google.maps.android.SphericalUtil (android-maps-utils needs play-services-maps,
// which is not served): geodesic distance and area on a sphere of radius 6371009 m.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class SphericalUtil {
    private static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /** Great-circle distance in metres (haversine). */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Area in square metres of the closed path (the last point joins the first; a repeated closing
     * point adds nothing). Each edge adds the signed area of the spherical triangle it makes with
     * the north pole: for sides of colatitude a, b and included angle C,
     * tan(E/2) = tan(a/2) tan(b/2) sin C / (1 + tan(a/2) tan(b/2) cos C).
     */
    public static double computeArea(List<LatLng> path) {
        int n = path.size();
        if (n < 3) return 0;
        double total = 0;
        LatLng prev = path.get(n - 1);
        for (LatLng point : path) {
            double t1 = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
            double t2 = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double dLng = Math.toRadians(point.longitude - prev.longitude);
            dLng = Math.atan2(Math.sin(dLng), Math.cos(dLng));
            total += 2 * Math.atan2(t1 * t2 * Math.sin(dLng), 1 + t1 * t2 * Math.cos(dLng));
            prev = point;
        }
        return Math.abs(total) * EARTH_RADIUS * EARTH_RADIUS;
    }
}
