/*
 * Gson fills these two public fields from the JSON "location" object and "forecasts" array of one
 * weather response.
 */
package durian.intechvalue.com.ModelGson.WeatherForecasts;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherForecasts {

    @SerializedName("location")
    public location location;
    @SerializedName("forecasts")
    public ArrayList<forecasts> forecasts;

}
