/*
 * Builds a line chart of hourly weather forecasts, fetches a list of radar timestamps over HTTP,
 * and switches the map between markers and plants by zoom. setLineChart reads
 * weatherForecastsHourlyList and the four checkboxes, and the first checked box in the order
 * temperature, rain, humidity, wind picks both the plotted values and their label format. GetRain
 * downloads and parses a JSON array on a worker thread and passes the strings to viewRain on the
 * main thread only if no step threw. ShowPlantFormRAM runs getPlantShowOnScreen off the main
 * thread, then clears plants and picks markers or plants by comparing getZoom with getZoomLevel.
 */
package durian.intechvalue.com

import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.AsyncTask
import android.widget.CheckBox
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import durian.intechvalue.com.ModelGson.WeatherForecasts.WeatherForecasts
import java.text.SimpleDateFormat
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

class MainActivity : BaseActivity(), OnMapReadyCallback {

    //Weather
    inner class GetWeatherForecasts : AsyncTask<String, Double, String>() {
        var url: String? = null
        /**
         * The trailing Z pattern letter parses a numeric zone offset such as +0700 at the end of
         * the time string.
         */
        val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val sdfDate: SimpleDateFormat = SimpleDateFormat("EEE d MMM yyyy HH:mm น.")
        val sdfTime: SimpleDateFormat = SimpleDateFormat("HH:mm น.")
        val sdfHour: SimpleDateFormat = SimpleDateFormat("HH")
        var hour: String? = null
        var date: String? = null
        var client = OkHttpClient()
        var isSuccess: Boolean = true
        var latLng: LatLng? = null
    }

    /**
     * setLineChart reads only element 0, so this must be non-null and non-empty before it runs, or
     * the !! or the index throws.
     */
    var weatherForecastsHourlyList: List<WeatherForecasts>? = null

    var WeatherForecastsLC: LineChart? = null
    var TempCB: CheckBox? = null
    var RainCB: CheckBox? = null
    var RHCB: CheckBox? = null
    var WS10mCB: CheckBox? = null

    private fun setLineChart() {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val sdfTime = SimpleDateFormat("HH:mm")

        // Entry x values are forecast indices, and IndexAxisValueFormatter maps x = i to
        // listLabel[i], so both lists are filled in the same loop.
        var listEntry: ArrayList<Entry> = ArrayList()
        var listLabel: ArrayList<String> = ArrayList()

        var weatherForecastList: List<WeatherForecasts> = weatherForecastsHourlyList!!
        // One point per forecast, so 24 hourly forecasts give x values 0 through 23.
        for (i in weatherForecastList[0].forecasts.indices) {
            // Only the first checked box in this order is plotted; if none is checked, no entries
            // are added but labels are still built.
            if (TempCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.tc.toDouble().toFloat()))
            } else if (RainCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.rain.toDouble().toFloat()))
            } else if (RHCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.rh.toDouble().toFloat()))
            } else if (WS10mCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.ws10m.toDouble().toFloat()))
            }

            // The time is formatted in the device's default zone, so a forecast hour of 13 there
            // becomes "13:00" followed by the literal suffix; an unparseable time adds no label.
            try {
                val time = sdf.parse(weatherForecastList[0].forecasts[i].time)
                listLabel.add("" + sdfTime.format(time) + "น.")
            } catch (e: Exception) {
            }
        }

        var lineDataSet1 = LineDataSet(listEntry, null)
        lineDataSet1.lineWidth = 2F
        lineDataSet1.circleRadius = 4F
        lineDataSet1.valueTextColor = Color.parseColor("#ffffff")
        lineDataSet1.valueTextSize = 10F
        lineDataSet1.setCircleColor(Color.parseColor("#ffffff"))
        lineDataSet1.setCircleColorHole(Color.parseColor("#ffffff"))
        lineDataSet1.color = Color.parseColor("#ffffff")
        lineDataSet1.setDrawCircleHole(true)
        lineDataSet1.setDrawValues(true)
        // The formatter checks the boxes again at draw time in the same order as the loop above,
        // so both must stay in step or values get the wrong unit. For example, %,.0f rounds with
        // grouping, so 1234.6 shows as "1,235", rain keeps two decimals (0.456 as "0.46"), and
        // wind is multiplied by 3.6, so 5.0 shows as "18".
        lineDataSet1.valueFormatter = (IValueFormatter { value, _, _, _ ->
            var label = ""
            var unit = ""
            if (TempCB!!.isChecked) {
                label = String.format("%,.0f", ("" + value.toString()).toDouble())
                unit = "°C"
            } else if (RainCB!!.isChecked) {
                label = String.format("%,.2f", ("" + value.toString()).toDouble())
                unit = ""
            } else if (RHCB!!.isChecked) {
                label = String.format("%,.0f", ("" + value.toString()).toDouble())
                unit = "%"
            } else if (WS10mCB!!.isChecked) {
                label = String.format("%,.0f", ("" + value.toString()).toDouble() * 3.6)
                unit = ""
            }
            (label + unit)
        })
        lineDataSet1.setDrawHorizontalHighlightIndicator(false)
        lineDataSet1.setDrawHighlightIndicators(false)
        // Highlighting stays enabled so taps reach the selection listener, while the two calls
        // above hide the highlight lines.
        lineDataSet1.isHighlightEnabled = true
        lineDataSet1.setDrawFilled(true)
        lineDataSet1.formLineWidth = 1f
        lineDataSet1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        lineDataSet1.highLightColor = Color.RED
        val lineData = LineData(lineDataSet1)


        val desc = Description()
        desc.text = ""
        val legend = WeatherForecastsLC!!.legend
        legend.isEnabled = false
        WeatherForecastsLC!!.data = lineData
        WeatherForecastsLC!!.description = desc
        WeatherForecastsLC!!.setTouchEnabled(true)
        WeatherForecastsLC!!.isDragEnabled = true
        WeatherForecastsLC!!.setScaleEnabled(false)
        WeatherForecastsLC!!.setDrawGridBackground(false)
        // Both axes animate over 2000 ms each time the chart is rebuilt.
        WeatherForecastsLC!!.animateXY(2000, 2000)
        WeatherForecastsLC!!.setDrawMarkers(true)
        WeatherForecastsLC!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {

                // Centers the viewport on the tapped point over 500 ms, using the axis of the data
                // set the highlight belongs to.
                WeatherForecastsLC!!.centerViewToAnimated(e.x, e.y, (WeatherForecastsLC!!.data as LineData).getDataSetByIndex(h.dataSetIndex).axisDependency, 500)
            }

            override fun onNothingSelected() {
            }
        })


        val xAxis = WeatherForecastsLC!!.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.colorWhite)
        xAxis.enableGridDashedLine(16f, 12f, 0f)
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = resources.getColor(R.color.colorWhite)
        xAxis.valueFormatter = IndexAxisValueFormatter(listLabel)


        val axisRight = WeatherForecastsLC!!.axisRight
        // Both axes start at zero and keep 25 percent headroom above and below the data, with
        // labels, lines and grid hidden.
        axisRight.setStartAtZero(true)
        axisRight.setDrawLabels(false)
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)
        axisRight.spaceTop = 25f
        axisRight.spaceBottom = 25f
        axisRight.textColor = resources.getColor(R.color.colorWhite)

        val axisLeft = WeatherForecastsLC!!.axisLeft
        axisLeft.setStartAtZero(true)
        axisLeft.setDrawLabels(false)
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(false)
        axisLeft.spaceTop = 25f
        axisLeft.spaceBottom = 25f
        axisLeft.textColor = resources.getColor(R.color.colorWhite)

        // Shows at most 12 x units at a time; with scaling disabled, the rest of the series is
        // reached only by dragging.
        WeatherForecastsLC!!.setVisibleXRange(0f, 12f)
        WeatherForecastsLC!!.invalidate()
    }

    /**
     * Fetches a JSON array of strings and hands it to viewRain; each instance runs once, and
     * TimeList collects that run's results.
     */
    inner class GetRain : AsyncTask<String, Double, String>() {
        var url: String? = null
        var client = OkHttpClient()
        var isSuccess: Boolean = true
        var TimeList: ArrayList<String> = ArrayList()
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Any failure, such as a network error, a missing body or a response that is not a
         * top-level array, is caught and only clears isSuccess.
         */
        override fun doInBackground(vararg params: String?): String? {

            try {
                url = "https://tilecache.rainviewer.com/api/maps.json"



                var request = Request.Builder().url(url!!).get().build()
                var response = client.newCall(request).execute()
                val body = response?.body!!
                val myResponse = body.string().toString()


                // Each element is converted with toString, so a numeric element 123 is stored as
                // "123".
                var actor = JSONArray(myResponse)
                for (i in 0..(actor.length() - 1)) {
                    TimeList.add("" + actor.get(i).toString())
                }
            } catch (e: Exception) {
                isSuccess = false
            }


            // The result is always null; the data reaches onPostExecute through TimeList instead.
            return null
        }

        override fun onCancelled() {
            super.onCancelled()
        }

        /**
         * Runs on the main thread, so viewRain may touch views; on failure nothing is shown and no
         * error is reported.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (isSuccess) {
                viewRain(TimeList)
            }

        }
    }

    private fun getInfoPlant() {

    }

    /**
     * Pairs a map position with a flood string.
     */
    inner class ModelMarker {
        var latLngMarkList: LatLng? = null
        var flood: String? = null
    }

    inner class ShowPlantFormRAM : AsyncTask<String, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs getPlantShowOnScreen on a worker thread; the returned empty string is ignored by
         * onPostExecute.
         */
        override fun doInBackground(vararg p0: String): String {
            getPlantShowOnScreen()
            return ""
        }

        override fun onPostExecute(jsonTxt: String) {
            // Plants are cleared before either branch, so the markers-only branch leaves no plants
            // shown.
            clearPlant()
            try {
                // Zoomed in past the threshold: show plants instead of markers
                if (getZoom() > getZoomLevel()) {
                    showMarker(false)
                    getShowPlantOnScreen()
                } else {
                    showMarker(true)
                }
            } catch (e: Exception) {
                // Any exception from the zoom check or display calls is shown through alertBase as
                // its text.
                alertBase(e.toString())
            }
        }
    }
}
