// Stand-in for com.fonfon.kgeohash.GeoHash (kgeohash is not served): the standard base32 geohash.
package com.fonfon.kgeohash;

public class GeoHash {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private final String hash;

    public GeoHash(double lat, double lon) {
        this(lat, lon, 12);
    }

    /** Bits alternate longitude first, each halving its range; every 5 bits make one character. */
    public GeoHash(double lat, double lon, int charsCount) {
        double[] latRange = {-90, 90}, lonRange = {-180, 180};
        StringBuilder sb = new StringBuilder(charsCount);
        boolean evenBit = true;
        int bit = 0, ch = 0;
        while (sb.length() < charsCount) {
            double[] range = evenBit ? lonRange : latRange;
            double value = evenBit ? lon : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                sb.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        hash = sb.toString();
    }

    @Override
    public String toString() {
        return hash;
    }
}
