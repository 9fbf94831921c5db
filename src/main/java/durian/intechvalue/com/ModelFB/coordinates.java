/*
 * Latitude and longitude as plain doubles, used for mFarmerHome's centre point instead of a
 * Firestore GeoPoint.
 */
package durian.intechvalue.com.ModelFB;

public class coordinates {
    public double lat;
    public double lng;
}
