package durian.intechvalue.com

import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.SeekBar
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import durian.intechvalue.com.ModelGson.WeatherForecasts.WeatherForecasts
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class MainActivity : BaseActivity(), OnMapReadyCallback {

    var weatherForecastsHourlyList: List<WeatherForecasts>? = null
    var weatherForecastsDailyList: List<WeatherForecasts>? = null


    // Loads the hourly and daily forecasts for the selected plot and shows them.
    inner class GetWeatherForecasts : AsyncTask<String, Double, String>() {

        private var latLng: LatLng? = null

        private val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

        private val sdfDate = SimpleDateFormat("EEE d MMM yyyy HH:mm น.")

        private val sdfTime = SimpleDateFormat("HH:mm น.")
        private val sdfHour = SimpleDateFormat("HH")
        private var hour: String? = null

        private var url: String? = null

        private var client = OkHttpClient()
        private var date: String? = null
        private var isSuccess: Boolean = true

        override fun onPreExecute() {
            super.onPreExecute()
            layoutWeatherForecastsLL!!.visibility = View.VISIBLE
            val f = SimpleDateFormat("yyyy-MM-dd")
            val h = SimpleDateFormat("HH")
            date = f.format(Date())
            // Parsing to Int and back drops the leading zero, so "07" becomes "7". getCurrentHour
            // compares against the same unpadded form.
            hour = "" + h.format(Date()).toInt().toString()
            latLng = plantClick!!.points[0]
        }

        override fun doInBackground(vararg p0: String?): String? {
            try {

                // The hourly request always starts at hour 0 of today and covers 48 slots, so the
                // current hour is found later by matching times rather than by offset.
                url =
                    "https://data.tmd.go.th/nwpapi/v1/forecast/location/hourly/at?lat=${latLng!!.latitude}&lon=${latLng!!.longitude}&fields=tc,rh,cond,rain,ws10m&date=${date}&hour=${0}&duration=48"

                Log.i("fjdkjfk", url!!)
                var request: Request = Request.Builder()
                    .url(url!!)
                    .addHeader("accept", "application/json")
                    .addHeader("authorization", "Bearer ${getTOKEN_API()}")
                    .get()
                    .build()

                val response = client.newCall(request).execute()
                val temp = response.body()!!.string()
                val myresponse = temp.toString()

                val jsonO = JSONObject(myresponse)
                // A body without a "WeatherForecasts" array leaves the list unset and marks the
                // whole load failed, so onPostExecute shows nothing.
                try {
                    var gs = Gson()
                    weatherForecastsHourlyList = Arrays.asList(*gs.fromJson(jsonO.getString("WeatherForecasts"), Array<WeatherForecasts>::class.java));
                } catch (e: Exception) {
                    isSuccess = false
                }


                url =
                    "https://data.tmd.go.th/nwpapi/v1/forecast/location/daily/at?lat=${latLng!!.latitude}&lon=${latLng!!.longitude}&fields=tc_max,tc_min,rh,cond,rain,ws10m&date=${date}&duration=20"
                var request3: Request = Request.Builder()
                    .url(url!!)
                    .addHeader("accept", "application/json")
                    .addHeader("authorization", "Bearer ${getTOKEN_API()}")
                    .get()
                    .build()

                val response3 = client.newCall(request3).execute()
                val temp3 = response3.body()!!.string()
                val myresponse3 = temp3.toString()

                val jsonO3 = JSONObject(myresponse3)
                try {
                    var gs = Gson()
                    weatherForecastsDailyList = Arrays.asList(
                        *gs.fromJson(
                            jsonO3.getString("WeatherForecasts"),
                            Array<WeatherForecasts>::class.java
                        )
                    );
                } catch (e: Exception) {
                    isSuccess = false
                }


            } catch (e: Exception) {
                isSuccess = false
            }
            // Results reach the UI through the outer lists and isSuccess, not through the return
            // value.
            return null
        }

        override fun onCancelled() {
            super.onCancelled()
        }

        override fun onPostExecute(string: String?) {
            super.onPostExecute(string)
            if (isSuccess) {
                // The bar ranges over slot indices. With 48 hourly slots, max is 47.
                selectTimeSB!!.max = weatherForecastsHourlyList!![0].forecasts.size - 1
                selectTimeSB!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        setView(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }
                })
                // Resetting to 0 before moving to the matched hour makes the bar fire
                // onProgressChanged even when the progress value it ends on matches the previous
                // one. When the match is slot 0 no change fires, so setView(0) is called by hand
                // below.
                selectTimeSB!!.progress = 0
                selectTimeSB!!.progress =
                    getCurrentHour()

                if (getCurrentHour() == 0) {
                    setView(0)
                }
                // The daily values come from the first day only. "%,.0f" rounds, so 31.6 shows as
                // "32".
                tempMaxTV!!.text =
                    "${
                        String.format(
                            "%,.0f",
                            weatherForecastsDailyList!![0].forecasts[0].data.tc_max.toDouble()
                        )
                    }°C"
                tempMinTV!!.text =
                    "${
                        String.format(
                            "%,.0f",
                            weatherForecastsDailyList!![0].forecasts[0].data.tc_min.toDouble()
                        )
                    }°C"
                layoutWeatherForecastsLL!!.visibility = View.GONE
                setCheck(tempCB)

                setLineChart()
                setWeatherAdap()
            }
        }

        /**
         * Fills the detail views for hourly slot i, which must lie within the first location's
         * forecasts.
         */
        fun setView(i: Int) {
            // A time that fails to parse leaves the time, date and condition text as they were.
            // The remaining fields are still updated.
            try {
                selectTimeTV!!.text =
                    sdfTime.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i].time))

                timeWeatherForecastsTV!!.text =
                    sdfDate.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i].time))

                condTV!!.text = "${
                    GetCondNameAndSetImage(
                        weatherForecastsHourlyList!![0].forecasts[i].data.cond.toInt(),
                        sdfHour.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i].time)).toInt(),
                        imageWeatherToDayIV,
                        this@MainActivity
                    )
                }"
            } catch (e: Exception) {
            }


            tempTV!!.text = String.format(
                "%,.0f",
                weatherForecastsHourlyList!![0].forecasts[i].data.tc.toDouble()
            )

            RHTV!!.text = "${weatherForecastsHourlyList!![0].forecasts[i].data.rh}%"
            rainTV!!.text =
                "${weatherForecastsHourlyList!![0].forecasts[i].data.rain} มม."
            // ws10m is multiplied by 3.6 to turn m/s into km/h, e.g. 2.5 becomes 9.
            WS10mTV!!.text = "${
                String.format(
                    "%,.0f",
                    weatherForecastsHourlyList!![0].forecasts[i].data.ws10m.toDouble() * 3.6
                )
            }กม./ชั่วโมง"
            placeTV!!.text =
                getGeocoder(latLng!!)
        }

        /**
         * Returns the index of the first hourly slot whose hour of day matches the device hour at
         * load time. If no slot matches or every parse fails, it returns 0. Since the 48 slots
         * span two days, the first day's slot wins.
         */
        private fun getCurrentHour(): Int {
            var i = 0
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val sdfHour = SimpleDateFormat("HH")
            for (i2:Int in 0 until weatherForecastsHourlyList!![0].forecasts.size) {
                try {
                    if (sdfHour.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i2].time)).toInt()
                            .toString() == hour
                    ) {
                        i = i2
                        break
                    }

                } catch (e: java.text.ParseException) {
                    e.printStackTrace()
                }
            }
            return i
        }

    }
}
