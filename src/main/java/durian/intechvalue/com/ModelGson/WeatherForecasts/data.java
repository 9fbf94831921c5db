/*
 * Holds the readings of one forecast entry, which Gson fills from the JSON key named on each
 * field. Every value is kept as a String, so callers must parse any numbers themselves.
 */
package durian.intechvalue.com.ModelGson.WeatherForecasts;

import com.google.gson.annotations.SerializedName;

public class data {

    @SerializedName("tc")
    public String tc;
    @SerializedName("rain")
    public String rain;
    @SerializedName("rh")
    public String rh;
    @SerializedName("ws10m")
    public String ws10m;
    @SerializedName("tc_max")
    public String tc_max;
    @SerializedName("tc_min")
    public String tc_min;
    @SerializedName("cond")
    public String cond;
}
