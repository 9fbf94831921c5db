/*
 * Shows a map with clustered markers and a semi-transparent rain radar overlay, and opens a dialog
 * that shows a weather forecast for the tapped point. Opening the dialog binds its views, cancels
 * any running background task and starts GetWeatherForecasts. That task calls hitApi in the
 * background, then fills the dialog views from weatherForecastsDailyList and
 * weatherForecastsHourlyList on the main thread. GetRain calls hitApi and then passes viewRainList
 * to viewRain. The isViewRain field is read each time a radar tile is requested, so changing it
 * affects tiles fetched later.
 */
package durian.intechvalue.com

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.AsyncTask
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.clustering.ClusterManager
import durian.intechvalue.com.ModelGson.WeatherForecasts.WeatherForecasts
import durian.intechvalue.com.Module.MarkerItem
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

class MainActivity : BaseActivity(), OnMapReadyCallback {

    var dialog: Dialog? = null
    /**
     * Source of marker positions for showMarker; every entry's latLngMarkList must be non-null or
     * the loop throws.
     */
    private var modelMarkerList = ArrayList<ModelMarker>()
    private var zoom = 0.0
    /**
     * Both task handles are kept so cancelTask can stop a previous run before a new one starts.
     */
    var getWeatherForecasts: GetWeatherForecasts? = null
    var getRain: GetRain? = null
    /**
     * Only element 0 of the daily list is read, for the max and min labels; the hourly list drives
     * the detail labels, the seek bar and the list rows.
     */
    var weatherForecastsDailyList: List<WeatherForecasts>? = null
    var weatherForecastsHourlyList: List<WeatherForecasts>? = null
    private var clusterManager: ClusterManager<MarkerItem>? = null
    var mMap: GoogleMap? = null

    //Dialog
    var LayoutWeatherForecastsLL: LinearLayout? = null
    var TempMaxTV: TextView? = null
    var TempMinTV: TextView? = null
    var WeatherForecastsLC: LineChart? = null
    var CloseFAB: FloatingActionButton? = null
    var ListWeatherForecastsRCV: RecyclerView? = null
    var SelectTimeTV: TextView? = null
    var TempTV: TextView? = null
    var RHTV: TextView? = null
    var RainTV: TextView? = null
    var TimeWeatherForecastsTV: TextView? = null
    var CondTV: TextView? = null
    var WS10mTV: TextView? = null
    var PlaceTV: TextView? = null
    var TempCB: CheckBox? = null
    var RainCB: CheckBox? = null
    var RHCB: CheckBox? = null
    var WS10mCB: CheckBox? = null
    var ImageWeatherToDayIV: ImageView? = null
    var SelectTimeSB: SeekBar? = null

    /*Manager*/
    var isViewRain = false

    /**
     * The parameter shadows the isViewRain field. When true, items are added only if the cluster
     * is empty, so repeated calls do not add duplicates; when false, every item is removed and
     * re-clustered so the markers vanish.
     */
    private fun showMarker(isViewRain: Boolean) {
        if (isViewRain) {
            if (clusterManager!!.getAlgorithm().getItems().isEmpty()) {
                clusterManager!!.clearItems()
                for (i in modelMarkerList.indices) {
                    // Hue 0 gives every marker the same default red icon; getMarkerIcon is not
                    // used here.
                    val icon = BitmapDescriptorFactory.defaultMarker(0f)
                    val markerOptions = MarkerOptions()
                        .position(LatLng(modelMarkerList[i].latLngMarkList!!.latitude, modelMarkerList[i].latLngMarkList!!.longitude))
                        .icon(icon)
                    val markerItem =
                        MarkerItem(markerOptions)

                    clusterManager!!.addItem(markerItem)
                }
            }
            // cluster() has to be called for added or cleared items to appear on the map.
            clusterManager!!.cluster()
        } else {
            clusterManager!!.clearItems()
            clusterManager!!.cluster()
        }
    }

    /**
     * Converts a color string to its hue and uses that as the marker tint, e.g. "#00FF00" gives
     * hue 120, a green marker; Color.parseColor throws IllegalArgumentException on an unknown
     * color string.
     */
    fun getMarkerIcon(color: String?): BitmapDescriptor {
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.parseColor(color), hsv)
        return BitmapDescriptorFactory.defaultMarker(hsv[0])
    }

    /**
     * Adds a radar tile overlay built from the last entry of timeList, so the list must be
     * non-empty when tiles are requested; tiles are 512 by 512 pixels.
     */
    private fun viewRain(timeList: ArrayList<String>) {
        val tileProvider: TileProvider = object : UrlTileProvider(512, 512) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                // Locale.US keeps the digits ASCII; e.g. zoom 5, x 25, y 15 ends the URL in
                // /512/5/25/15/1/1_1.png.
                val s = String.format(
                    Locale.US,
                    "https://tilecache.rainviewer.com/v2/radar/${timeList[timeList.size - 1]}/512/%d/%d/%d/1/1_1.png",
                    zoom,
                    x,
                    y
                )

                // Returning null tells the map there is no tile here, so radar stops drawing for
                // new tiles once isViewRain is false.
                if (!isViewRain) {
                    return null
                }
                return try {
                    URL(s)
                } catch (e: MalformedURLException) {
                    // A malformed URL is rethrown as an error instead of being silently skipped.
                    throw AssertionError(e)
                }
            }
        }
        // The new overlay is stored in tileOverlay, replacing the earlier reference; transparency
        // 0.5 lets the base map show through.
        tileOverlay = mMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        tileOverlay!!.transparency = 0.5f

    }

    /**
     * The views must be bound before the task starts, because its onPostExecute dereferences them
     * with !!.
     */
    private fun showDialogWeatherForecast() {
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialog_weather_forecast)
        // Full width, and the height wraps the content; the transparent window background leaves
        // only the layout's own drawing visible.
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        LayoutWeatherForecastsLL = dialog!!.findViewById(R.id.LayoutWeatherForecastsLL)
        CloseFAB = dialog!!.findViewById(R.id.CloseFAB)
        TempMaxTV = dialog!!.findViewById(R.id.TempMaxTV)
        TempMinTV = dialog!!.findViewById(R.id.TempMinTV)
        TimeWeatherForecastsTV = dialog!!.findViewById(R.id.TimeWeatherForecastsTV)
        CondTV = dialog!!.findViewById(R.id.CondTV)
        SelectTimeTV = dialog!!.findViewById(R.id.SelectTimeTV)
        TempTV = dialog!!.findViewById(R.id.TempTV)
        RHTV = dialog!!.findViewById(R.id.RHTV)
        RainTV = dialog!!.findViewById(R.id.RainTV)
        WS10mTV = dialog!!.findViewById(R.id.WS10mTV)
        PlaceTV = dialog!!.findViewById(R.id.PlaceTV)
        TempCB = dialog!!.findViewById(R.id.TempCB)
        RainCB = dialog!!.findViewById(R.id.RainCB)
        RHCB = dialog!!.findViewById(R.id.RHCB)
        WS10mCB = dialog!!.findViewById(R.id.WS10mCB)
        ImageWeatherToDayIV = dialog!!.findViewById(R.id.ImageWeatherToDayIV)
        SelectTimeSB = dialog!!.findViewById(R.id.SelectTimeSB)
        WeatherForecastsLC = dialog!!.findViewById(R.id.WeatherForecastsLC)
        ListWeatherForecastsRCV = dialog!!.findViewById(R.id.ListWeatherForecastsRCV)

        // Each checkbox updates the selection through setCheck and then redraws the chart so it
        // matches.
        TempCB!!.setOnClickListener { setCheck(TempCB);setLineChart() }
        RainCB!!.setOnClickListener { setCheck(RainCB);setLineChart() }
        RHCB!!.setOnClickListener { setCheck(RHCB);setLineChart() }
        WS10mCB!!.setOnClickListener { setCheck(WS10mCB);setLineChart() }
        CloseFAB!!.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setCancelable(true)
        dialog!!.show()
        // Cancelling first means an older run of either task goes to onCancelled instead of
        // onPostExecute and cannot overwrite the new dialog.
        cancelTask()
        getWeatherForecasts = GetWeatherForecasts()
        getWeatherForecasts!!.execute()
    }


    //Manager
    private fun cancelTask() {
        // cancel(true) also interrupts the worker thread if the task is still running.
        if (getRain != null) {
            getRain!!.cancel(true)
        }
        if (getWeatherForecasts != null) {
            getWeatherForecasts!!.cancel(true)
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class GetWeatherForecasts() : AsyncTask<String, Double, String>() {

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // An empty string is the success value from doInBackground; any other value takes the
            // error branch.
            if (result == "") {
                // Skipped when the dialog is null; the bound views are used with !!.
                if (dialog != null) {
                    LayoutWeatherForecastsLL!!.show()
                    PlaceTV!!.text = placeName
                    TempMaxTV!!.text = "${weatherForecastsDailyList?.get(0)?.maxt}°"
                    TempMinTV!!.text = "${weatherForecastsDailyList?.get(0)?.mint}°"
                    TimeWeatherForecastsTV!!.text = weatherForecastsHourlyList?.get(0)?.dateTimeThai
                    CondTV!!.text = weatherForecastsHourlyList?.get(0)?.cond
                    val temp = "อุณหภูมิ ${weatherForecastsHourlyList?.get(0)?.temp}°"
                    TempTV!!.text = temp
                    val rh = "ความชื้น ${weatherForecastsHourlyList?.get(0)?.rh}%"
                    RHTV!!.text = rh
                    val rain = "ฝน ${weatherForecastsHourlyList?.get(0)?.rain} มม."
                    RainTV!!.text = rain
                    val ws10m = "ความเร็วลม ${weatherForecastsHourlyList?.get(0)?.ws10m}"
                    WS10mTV!!.text = ws10m
                    PlaceTV!!.text = placeName
                    TempCB!!.show()
                    RainCB!!.show()
                    RHCB!!.show()
                    WS10mCB!!.show()

                    // Throws if the first hourly entry has a null cond, because the icon is looked
                    // up with !!.
                    ImageWeatherToDayIV!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            context!!,
                            Const.Companion.ImageWeatherToDay.getCondWithURL(weatherForecastsHourlyList?.get(0)?.cond!!)
                        )
                    )
                    // The seek bar covers every hourly index, e.g. 48 entries give the range 0 to
                    // 47.
                    val maxSB = weatherForecastsHourlyList?.size!!
                    SelectTimeSB!!.max = maxSB -1
                    SelectTimeSB!!.incrementProgressBy(1)
                    SelectTimeSB!!.min = 0
                    // The label shows the start position and the entry count, e.g. "0: 48".
                    val selectText = "0: ${weatherForecastsHourlyList?.size}"
                    SelectTimeTV!!.text = selectText
                    var listItem = ArrayList<Modules.Item>()
                    // The range 1..size with i - 1 visits indexes 0 to size - 1; an empty list
                    // gives an empty range and no rows.
                    for (i in 1..weatherForecastsHourlyList?.size!!) {
                        listItem.add(
                            Modules.Item(
                                weatherForecastsHourlyList?.get(i - 1)?.dateTime,
                                listOf(
                                    Modules.Property("Weather Icon", Const.IMG_ICON_URL + Const.Companion.ImageWeatherToDay.getCondWithURL(weatherForecastsHourlyList?.get(i - 1)!!.cond!!)),
                                    Modules.Property("อุณหภูมิ", weatherForecastsHourlyList?.get(i - 1)!!.temp + " °"),
                                    Modules.Property("ความเร็วลม 10 เมตร", "${weatherForecastsHourlyList?.get(i - 1)!!.ws10m} km/hr"),
                                    Modules.Property("ความชื้น", weatherForecastsHourlyList?.get(i - 1)!!.rh + " %"),
                                    Modules.Property("ฝน", weatherForecastsHourlyList?.get(i - 1)!!.rain  + " mm"),
                                    Modules.Property("ฝน", weatherForecastsHourlyList?.get(i - 1)!!.rain  + " mm"),
                                    Modules.Property("DWPT", weatherForecastsHourlyList?.get(i - 1)!!.dwpt),
                                    Modules.Property("DWPT", weatherForecastsHourlyList?.get(i - 1)!!.dwpt),

                                    )
                            )
                        )
                    }
                    ListWeatherForecastsRCV!!.setHasFixedSize(false)
                    // Vertical list that is not reversed; one row per hourly entry.
                    ListWeatherForecastsRCV!!.layoutManager = LinearLayoutManager(context,
                        LinearLayoutManager.VERTICAL, false )
                    ListWeatherForecastsRCV!!.adapter = Adapter(this@MainActivity, listItem)
                    // Runs after the rows are set, so the chart uses the same loaded data.
                    setLineChart()
                }
            } else {
                // The warning appears only when existingLayout has no children.
                if (existingLayout!!.childCount <= 0) {
                    showSnackbar("Warning", "Weather Forecast API Error")
                }
            }
            // Runs on both the success and the error path.
            resetValues()
        }

        /**
         * Runs off the main thread. The URL carries the tapped coordinates, a fixed field list,
         * duration=2 and the current date. The result depends on whether existingLayout has
         * children after hitApi returns, not on a response value.
         */
        override fun doInBackground(vararg p0: String?): String {
            hitApi(
                "${BuildConfig.WEATHER_FORECASTS_URL}lat=${latLngClick!!.latitude}&lon=${latLngClick!!.longitude}&fields=tc,cond,ws10m,rh,dwpt,slp,rain&duration=2&date=${getCurrentFormatDate()}",
                ApiAction.DEFINE_WEATHER_FORECASTS, "WEATHER_FORECASTS"
            )

            return if (existingLayout!!.childCount <= 0) {
                showSnackbar("Warning", "Weather Forecast API Error")
                "Error"
            } else {
              ""
            }
        }
    }

    /**
     * Holds the overlay most recently added by viewRain.
     */
    var tileOverlay: TileOverlay? = null
    @SuppressLint("StaticFieldLeak")
    inner class GetRain() : AsyncTask<String, Double, String>() {

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // viewRainList must be non-null here; the task's result string is not used.
            viewRain(viewRainList!!)
        }

        override fun doInBackground(vararg p0: String?): String {
            // The returned "empty" is a constant and is ignored by onPostExecute.
            hitApi(BuildConfig.RAIN_URL, ApiAction.DEFINE_RAIN, "RAIN")
            return "empty"
        }
    }

}
