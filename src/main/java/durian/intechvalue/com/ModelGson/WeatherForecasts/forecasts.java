/*
 * Pairs one forecast's time string with its nested readings, as Gson reads them from JSON.
 */
package durian.intechvalue.com.ModelGson.WeatherForecasts;

import com.google.gson.annotations.SerializedName;

public class forecasts {
    @SerializedName("time")
    public String time;
    @SerializedName("data")
    public data data;
}
