/*
 * Plain mutable holder that links one map position (a LatLng) with a location name, zone id, zone
 * name, manager name and phone number. Each value has a getter and setter that store and return it
 * as given, without checks. The fields are package-private, so same-package code can access them
 * directly.
 */
package durian.intechvalue.com.ModelOther;

import com.google.android.gms.maps.model.LatLng;

public class ModelLocationZone {
    LatLng LocationLatLng;
    String LocationName;
    /**
     * The zone id is a String, so compare ids with equals rather than ==.
     */
    String ZoneId;
    String ZoneName;
    String ManagerName;
    String PhoneNumber;

    public LatLng getLocationLatLng() {
        return LocationLatLng;
    }

    public void setLocationLatLng(LatLng locationLatLng) {
        LocationLatLng = locationLatLng;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getZoneId() {
        return ZoneId;
    }

    public void setZoneId(String zoneId) {
        ZoneId = zoneId;
    }

    public String getZoneName() {
        return ZoneName;
    }

    public void setZoneName(String zoneName) {
        ZoneName = zoneName;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
