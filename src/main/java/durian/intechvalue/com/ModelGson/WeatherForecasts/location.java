/*
 * Gson fills lat and lon from JSON, and getLatLng turns them into a Maps LatLng.
 */
package durian.intechvalue.com.ModelGson.WeatherForecasts;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class location {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lon")
    public double lon;

    /**
     * Builds a new LatLng on each call. A key missing from the JSON leaves its double at 0.0.
     */
    public LatLng getLatLng()
    {
        LatLng latLng = new LatLng(this.lat,this.lon);
        return latLng;
    }
}
