/*
 * Runs the map home under Robolectric against Firestore plot data and a weather server that the
 * companion starts on a local port. launch() seeds two plots, moves a2 away from a1, signs in and
 * builds MainActivity. It then waits until the map, the plot list and the basic data are all
 * present, and settle() lets the background marker and polygon work finish. Most tests go on to
 * tap the a1 polygon through tapPlot() and drive the detail sheet, the drawer, search or activity
 * results. State is read back from the activity's public fields, the map, started intents and
 * dialogs.
 */
package durian.intechvalue.com

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.LandMeasure.LandMeasure
import durian.intechvalue.com.LandMeasure.Plots
import durian.intechvalue.com.LandMeasure.ViewLandMeasure
import durian.intechvalue.com.dashboard.Report
import durian.intechvalue.com.news.FeedsNews
import durian.intechvalue.com.periods.InputPeriod1Main
import durian.intechvalue.com.periods.InputPeriod2Main
import durian.intechvalue.com.periods.InputPeriod3Main
import durian.intechvalue.com.periods.InputPeriod4Main
import durian.intechvalue.com.periods.InputPeriod5Main
import durian.intechvalue.com.settings.Profile
import durian.intechvalue.com.settings.manage.ManageProfile
import durian.intechvalue.com.util.HandleNotifyLog
import durian.intechvalue.com.util.barcode.BarcodeCaptureActivity
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import weatherstub.WeatherServer

/** The map home as Login opens it: signed in as a seed user, with two plots in the store. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        /** The weather stand-in, started once; BuildConfig reads its address when first used. */
        val weather: WeatherServer by lazy {
            // Port 0 lets the system pick a free port, and baseUrl carries that port into both
            // URLs.
            WeatherServer.start(0).also {
                System.setProperty("durian.weatherForecastsUrl", it.baseUrl + "nwpapi/v1/forecast/location/")
                System.setProperty("durian.rainUrl", it.baseUrl + "api/maps.json")
            }
        }
    }

    private lateinit var activity: MainActivity
    /**
     * Non-null only once the wait in launch() has seen mMap set; reading it earlier throws.
     */
    private val map: GoogleMap get() = activity.mMap!!

    private fun launch(user: String = "B6800001", gps: Boolean = false): MainActivity {
        // Reading the lazy value starts the server and sets both URLs before the activity is
        // built.
        weather
        Plots.signIn(user)
        Plots.put("a1", "L-001", "B6800001", "F001")
        Plots.put("a2", "L-002", "C6800001", "F002")
        // Moves a2's outline to start at 13.0, 101.0, well away from a1 at 12.70, 101.70. A camera
        // over a1 at zoom 17 then shows a1 alone.
        FirebaseFirestore.getInstance().collection("inst1/tx/areas").document("a2")
            .update("coordinates", listOf(GeoPoint(13.0, 101.0), GeoPoint(13.0, 101.01), GeoPoint(13.01, 101.01)))
        // Only the gps tests grant fine location; the others run with no location fix at all.
        if (gps) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // All three are filled asynchronously; settle() then waits for the marker tasks that
        // loading queued.
        waitFor { activity.mMap != null && activity.modelPlantList.isNotEmpty() && activity.basicData != null }
        settle()
        return activity
    }

    /** Zooms in on the plots and taps the first polygon drawn, through the map's own listener. */
    private fun tapPlot() {
        // At zoom 17 over a1's centre the home draws polygons instead of cluster markers, as the
        // first test shows.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(12.705, 101.705), 17f))
        settle()
        // Calling the listener directly avoids touching the polygon's screen position.
        // PlantPolygonList[0] is a1, the only polygon in view.
        map.onPolygonClickListener.onPolygonClick(activity.PlantPolygonList[0])
        waitFor { activity.mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED }
    }

    /**
     * Runs what the main looper holds, then waits until the AsyncTasks queued by then (ShowPlantFormRAM, which
     * fills the markers and polygons off the main thread) have finished and their results have been drawn.
     */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this marker task runs
        // only after every task queued before it. The second idle then draws the results those
        // tasks posted.
        AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
        waitFor { done.count == 0L }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // idleFor moves the looper clock 20 ms per round, so delayed posts and animations also
        // run. After ten seconds it returns without failing, and the following assertion reports
        // the timeout.
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun gpsAt(lat: Double, lng: Double) {
        // Feeds a GPS fix, stamped with the current time, through the activity's own
        // LocationManager. It then drains the looper so the location listener runs.
        shadowOf(activity.locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view under root showing exactly this text. */
    private fun viewWithText(root: View, text: String): View? = when {
        // Depth-first: a TextView is compared with the text before any children are searched, and
        // the first match wins.
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    private fun openDrawer() {
        // false skips the drawer animation; the wait still covers the open state, which is applied
        // through posted work.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        waitFor { activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun assertCenter(lat: Double, lng: Double) {
        // Camera targets are compared with a 1e-6 degree tolerance to absorb projection rounding.
        assertEquals(lat, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(lng, map.cameraPosition.target.longitude, 1e-6)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Each call takes the next started intent off Robolectric's queue, so repeated calls see later
     * starts in order.
     */
    private fun next(): Intent = shadowOf(activity).nextStartedActivity
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun loadsHomeWithClusteredMarkersAndPolygonsWhenZoomedIn() {
        launch()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.menuFAB).visibility)
        assertEquals("2568", activity.productionYearId)
        // At the launch zoom both plots are cluster items and no polygon exists yet.
        assertEquals(2, activity.clusterManager!!.algorithm.items.size)
        assertTrue(activity.PlantPolygonList.isEmpty())
        // Zooming in over a1 swaps markers for polygons: only L-001 is near enough to be drawn,
        // and the cluster set is emptied.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(12.705, 101.705), 17f))
        waitFor { activity.PlantPolygonList.isNotEmpty() }
        assertEquals(listOf("L-001"), activity.PlantPolygonList.map { it.tag })
        assertTrue(activity.clusterManager!!.algorithm.items.isEmpty())
    }

    @Test
    fun showsOnlyOwnPlotsWithoutViewAllRight() {
        // C6800001 created only a2, so its own-plot list is L-002 alone.
        launch("C6800001")
        assertEquals(listOf("L-002"), activity.modelPlantList.map { it.landNo })
    }

    @Test
    fun choosesProductionYear() {
        launch()
        // Position 1 is the entry after the default year; the selection is applied asynchronously,
        // which is why the test waits for it.
        activity.findViewById<Spinner>(R.id.caneYearSP).setSelection(1)
        waitFor { activity.productionYearId == "2567" }
        assertEquals("ปีการผลิต 2567", activity.productionYearName)
    }

    @Test
    fun markerTapZoomsIn() {
        launch()
        val zoom = map.cameraPosition.zoom
        // A marker tap zooms one step past zoomLevel.
        map.onMarkerClickListener.onMarkerClick(map.markers[0])
        waitFor { map.cameraPosition.zoom > zoom }
        assertEquals(activity.zoomLevel + 1, map.cameraPosition.zoom)
    }

    @Test
    fun plotTapOpensDetailSheet() {
        launch()
        tapPlot()
        // The sheet shows a1's values from Plots.put: area 2.5 printed with two decimals, 10 + 15
        // trees and two species rows. No distance is shown because no fix exists.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.mBottomSheetBehavior!!.state)
        assertEquals("L-001", text(R.id.PlantCodeTV))
        assertEquals("สมชาย ใจดี", text(R.id.gardenerNameTV))
        assertEquals("2.50", text(R.id.areaTV))
        assertEquals("pH 6.5", text(R.id.pHSoilTV))
        assertEquals("ดินร่วน", text(R.id.soilTypeTV))
        assertEquals("ไม่พบพิกัดของคุณ", text(R.id.DistanceTV))
        assertEquals("2 สายพันธุ์", text(R.id.durianTypeNumberTV))
        assertEquals("25 ต้น", text(R.id.numberTreesTV))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.durianTypeFormatRCV).adapter!!.itemCount)
        // A tap on empty map hides the sheet again.
        map.onMapClickListener.onMapClick(LatLng(0.0, 0.0))
        waitFor { activity.mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.mBottomSheetBehavior!!.state)
    }

    @Test
    fun showsDistanceFromTheUser() {
        launch(gps = true)
        // The fix is 0.01° south of a1's first corner, about 1.1 km away. The pattern accepts
        // either metres or kilometres, with digit grouping.
        gpsAt(12.69, 101.70)
        tapPlot()
        assertTrue(text(R.id.DistanceTV), text(R.id.DistanceTV).matches(Regex("ห่างออกไป [\\d,]+ (เมตร|กิโลเมตร)")))
    }

    @Test
    fun weatherForecastOfAPlot() {
        launch()
        tapPlot()
        click(R.id.WeatherForecastLL)
        val dialog = ShadowDialog.getLatestDialog()
        // The loading layout turns GONE once the forecast has arrived from the local weather
        // server.
        waitFor { dialog.findViewById<View>(R.id.LayoutWeatherForecastsLL).visibility == View.GONE }
        assertTrue(dialog.findViewById<TextView>(R.id.TempMaxTV).text.matches(Regex("\\d+°C")))
        val seekBar = dialog.findViewById<SeekBar>(R.id.SelectTimeSB)
        // max 47 gives 48 positions, 0 to 47, matching the 48 entries of the chart's first data
        // set checked below.
        assertEquals(47, seekBar.max)
        // Moving the slider refreshes the hourly temperature, humidity, wind and rain texts read
        // next.
        seekBar.progress = 5
        assertTrue(dialog.findViewById<TextView>(R.id.TempTV).text.matches(Regex("\\d+")))
        assertTrue(dialog.findViewById<TextView>(R.id.RHTV).text.endsWith("%"))
        assertTrue(dialog.findViewById<TextView>(R.id.WS10mTV).text.endsWith("กม./ชั่วโมง"))
        assertTrue(dialog.findViewById<TextView>(R.id.RainTV).text.endsWith(" มม."))
        assertEquals(20, dialog.findViewById<RecyclerView>(R.id.ListWeatherForecastsRCV).adapter!!.itemCount)
        // Checking rain clears the temperature box, so the boxes choose between chart series.
        dialog.findViewById<View>(R.id.RainCB).performClick()
        assertTrue(dialog.findViewById<CheckBox>(R.id.RainCB).isChecked)
        assertFalse(dialog.findViewById<CheckBox>(R.id.TempCB).isChecked)
        assertEquals(48, dialog.findViewById<LineChart>(R.id.WeatherForecastsLC).data.getDataSetByIndex(0).entryCount)
    }

    @Test
    fun weatherForecastRefusedWithoutNetwork() {
        launch()
        tapPlot()
        // With no active network, opening the forecast shows a dialog whose message starts with
        // the load-failure text.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        click(R.id.WeatherForecastLL)
        assertTrue(dialogMessage().startsWith("โหลดข้อมูลล้มเหลว"))
    }

    @Test
    fun opensPeriod3ByDurianType() {
        launch()
        tapPlot()
        val rcv = activity.findViewById<RecyclerView>(R.id.period3RCV)
        @Suppress("UNCHECKED_CAST")
        val adapter = rcv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates the holder and binds it at position 1, the second species, directly instead of
        // laying out the list.
        val holder = adapter.createViewHolder(rcv, 0).also { adapter.bindViewHolder(it, 1) }
        holder.itemView.findViewById<View>(R.id.itemCV).performClick()
        val intent = next()
        assertEquals(InputPeriod3Main::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("durianTypeId"))
        assertEquals("ชะนี", intent.getStringExtra("durianTypeName"))
        assertEquals("2568", intent.getStringExtra("productionYearId"))
    }

    @Test
    fun opensPeriodScreensAfterChoosingTheYear() {
        launch()
        tapPlot()
        val screens = listOf(InputPeriod1Main::class.java, InputPeriod2Main::class.java, InputPeriod3Main::class.java,
            InputPeriod4Main::class.java, InputPeriod5Main::class.java)
        val cards = listOf(R.id.chance1CV, R.id.chance2CV, R.id.chance3CV, R.id.chance4CV, R.id.chance5CV)
        for (i in 0..4) {
            click(cards[i])
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Picks item 1 of the year list before confirming; each screen then receives that year
            // as productionYearId.
            dialog.listView.performItemClick(null, 1, 1)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val intent = next()
            assertEquals(screens[i].name, intent.component!!.className)
            assertEquals("a1", intent.getStringExtra("keyRef"))
            assertEquals("2567", intent.getStringExtra("productionYearId"))
            assertEquals(2.5, intent.getDoubleExtra("area", 0.0), 0.0)
            // Periods 1 and 2 receive the species count, while periods 3 to 5 receive the list of
            // species ids.
            if (i < 2) assertEquals(2, intent.getIntExtra("durianTypeNumber", 0))
            else assertEquals(arrayListOf("1", "2"), intent.getSerializableExtra("durianTypeId"))
        }
    }

    @Test
    fun directionsToThePlot() {
        launch(gps = true)
        tapPlot()
        click(R.id.SearchDirectionLL)
        // With the permission granted but no fix yet, directions are refused with a toast.
        assertEquals("ไม่พบตำแหน่งที่อยู่ปัจจุบันของคุณ กรุณาตรวจสอบ GPS", ShadowToast.getTextOfLatestToast())
        gpsAt(12.69, 101.70)
        click(R.id.SearchDirectionLL)
        val intent = next()
        // saddr is the user's fix and daddr is a1's first corner, 12.70, 101.70, both printed as
        // Kotlin doubles (12.7 and 101.7). The intent is addressed to the Maps app package.
        assertEquals("http://maps.google.com/maps?saddr=12.69,101.7&daddr=12.7,101.7", intent.dataString)
        assertEquals("com.google.android.apps.maps", intent.component!!.packageName)
    }

    @Test
    fun viewsBaseDataOfThePlot() {
        launch()
        tapPlot()
        click(R.id.baseAreaDetailLL)
        val intent = next()
        assertEquals(ViewLandMeasure::class.java.name, intent.component!!.className)
        assertEquals("a1", intent.getStringExtra("keyRef"))
    }

    @Test
    fun plotMenuViewsOrEditsTheBoundary() {
        launch()
        tapPlot()
        click(R.id.menuPlantRL)
        var sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The sheet's entries are found by their visible text, searched under the dialog's decor
        // view.
        viewWithText(sheet.window!!.decorView, "ดูข้อมูล")!!.performClick()
        assertEquals(ViewLandMeasure::class.java.name, next().component!!.className)
        click(R.id.menuPlantRL)
        sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        viewWithText(sheet.window!!.decorView, "แก้ไขพื้นที่")!!.performClick()
        val intent = next()
        assertEquals(LandMeasure::class.java.name, intent.component!!.className)
        assertEquals("edit", intent.getStringExtra("status"))
        // The edit intent carries a1's three stored corners as the "model" list.
        assertEquals(3, (intent.getSerializableExtra("model") as List<*>).size)
    }

    @Test
    fun rainRadarOverlayTogglesOnTheLatestFrame() {
        launch()
        click(R.id.ViewRainFAB)
        // The overlay is added asynchronously, so the test waits until the map holds one.
        waitFor { map.tileOverlays.isNotEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.RainViewLayoutCV).visibility)
        val provider = map.tileOverlays[0].tileProvider as UrlTileProvider
        // Frames fall on whole multiples of 600 seconds. For example, 1,000,000,123 s gives
        // 1,666,666 × 600 = 999,999,600, the latest frame at or before now.
        val frame = System.currentTimeMillis() / 1000 / 600 * 600
        // getTileUrl(x = 1, y = 2, zoom = 3) puts zoom, x and y in that order, so the path ends
        // 3/1/2.
        assertTrue(provider.getTileUrl(1, 2, 3).toString().contains("/radar/$frame/512/3/1/2/"))
        click(R.id.ViewRainFAB)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.RainViewLayoutCV).visibility)
        // After switching off, the same provider returns no URL, so the old overlay fetches no
        // tiles.
        assertEquals(null, provider.getTileUrl(1, 2, 3))
    }

    @Test
    fun switchesMapType() {
        launch()
        // The home starts on hybrid, and the button toggles between hybrid and normal.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        click(R.id.TypeMapFAB)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        click(R.id.TypeMapFAB)
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
    }

    @Test
    fun zoomsToMyLocation() {
        launch(gps = true)
        click(R.id.MyLocationFAB)
        // Without a fix the button shows a toast. With one, it centres on the fix and zooms to
        // zoomLevel + 1.
        assertEquals("ไม่พบพิกัดของคุณ", ShadowToast.getTextOfLatestToast())
        gpsAt(12.8, 101.8)
        click(R.id.MyLocationFAB)
        assertCenter(12.8, 101.8)
        assertEquals(activity.zoomLevel + 1, map.cameraPosition.zoom)
    }

    @Test
    fun measuresANewPlot() {
        launch()
        activity.findViewById<View>(R.id.addLandMeasureFAB).performClick()
        val intent = next()
        assertEquals(LandMeasure::class.java.name, intent.component!!.className)
        assertEquals("new", intent.getStringExtra("status"))
    }

    @Test
    fun searchesPlotsByLandNumberOrFarmerCode() {
        launch()
        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // F002 is a2's farmer code; the result strip shows one match and its 2.50 rai total.
        search.setQuery("F002", true)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.SearchPlantLL).visibility)
        assertEquals("ซูมแปลงทั้งหมด [1] รวม 2.50 ไร่", text(R.id.zoomBtn))
        // The zoom button draws one highlight polygon per match, kept in polygonSearchList. It
        // centres on a2's bounds: (13.00 + 13.01) / 2 = 13.005 and (101.00 + 101.01) / 2 =
        // 101.005.
        click(R.id.zoomBtn)
        assertEquals(1, activity.polygonSearchList.size)
        assertTrue(map.polygons.contains(activity.polygonSearchList[0]))
        assertCenter(13.005, 101.005)
        // A query with no match replaces the button text with the not-found message.
        search.setQuery("X-999", true)
        assertEquals("ไม่พบแปลงที่ค้นหา", text(R.id.zoomBtn))
    }

    @Test
    fun emptySearchIsRefused() {
        launch()
        // Calling the listener directly gets past SearchView, which drops empty submits before the
        // listener.
        SearchQueryListener(activity).onQueryTextSubmit("")
        assertEquals("กรุณาป้อนรหัสแปลงหรือรหัสชาวไร่ ก่อนการกดค้นหา", dialogMessage())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.SearchPlantLL).visibility)
    }

    @Test
    fun scansAPlotQrCode() {
        launch()
        shadowOf(activity).clickMenuItem(R.id.action_scan)
        val intent = next()
        assertEquals(BarcodeCaptureActivity::class.java.name, intent.component!!.className)
        assertEquals("scanPlant", intent.getStringExtra("ScanType"))
        // receiveResult replays the scanner's reply: a known land number opens that plot's sheet
        // and zooms to 20.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("Barcode", "L-002"))
        assertEquals("L-002", text(R.id.PlantCodeTV))
        assertEquals(20f, map.cameraPosition.zoom)
        // An unknown land number shows a not-found dialog.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("Barcode", "X-999"))
        assertEquals("ไม่พบข้อมูล", dialogMessage())
        // The scanned plot is the one the detail sheet's forecast is for.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("Barcode", "L-002"))
        click(R.id.WeatherForecastLL)
        val dialog = ShadowDialog.getLatestDialog()
        waitFor { dialog.findViewById<View>(R.id.LayoutWeatherForecastsLL).visibility == View.GONE }
    }

    @Test
    fun drawerOpensOwnProfile() {
        launch()
        openDrawer()
        assertEquals("B6800001", text(R.id.userNameTV))
        // Opening the profile also finishes the home.
        click(R.id.layoutProfileRL)
        assertEquals(Profile::class.java.name, next().component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newsBadgeCountsAndClearsOnOpen() {
        // Two news documents stamped now are counted on the drawer badge.
        repeat(2) { FirebaseFirestore.getInstance().collection("news").document().set(mapOf("creDt" to Timestamp.now())) }
        launch()
        waitFor { text(R.id.notifyCountNewsTV) == "2" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notifyCountNewsRL).visibility)
        openDrawer()
        click(R.id.newsCV)
        assertEquals(FeedsNews::class.java.name, next().component!!.className)
        // Opening the news feed hides the badge at once. It also records viewNewsDate in the
        // user's notifyLog document, whose id is the lower-cased user name.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.notifyCountNewsRL).visibility)
        shadowOf(Looper.getMainLooper()).idle()
        val log = FirebaseFirestore.getInstance().collection("/inst1/users/notifyLog").document("b6800001").get()
        // Idling after get() lets the Firestore read finish before result is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(log.result.toObject(HandleNotifyLog.ModelNotifyLog::class.java)!!.viewNewsDate)
    }

    @Test
    fun calendarResultZoomsToThePlot() {
        launch()
        openDrawer()
        click(R.id.calendarCV)
        // The calendar is started for a result, with request code FIND_PLANT.
        val intent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CalendarEvent::class.java.name, intent.intent.component!!.className)
        assertEquals(BaseActivity.FIND_PLANT, intent.requestCode)
        // The reply uses FIND_PLANT as its result code and carries a2's key, so the home centres
        // on a2's bounds.
        shadowOf(activity).receiveResult(intent.intent, BaseActivity.FIND_PLANT, Intent().putExtra("keyRef", "a2"))
        assertCenter(13.005, 101.005)
    }

    @Test
    fun plotListResultZoomsToThePlot() {
        launch()
        openDrawer()
        click(R.id.listDataCV)
        val intent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ListPlant::class.java.name, intent.intent.component!!.className)
        // The plot list replies the same way as the calendar, and the home again centres on a2.
        shadowOf(activity).receiveResult(intent.intent, BaseActivity.FIND_PLANT, Intent().putExtra("keyRef", "a2"))
        assertCenter(13.005, 101.005)
    }

    @Test
    fun drawerOpensUsersMasterDataAndReportByRight() {
        launch()
        openDrawer()
        // B6800001 has the rights that show these three entries, and each opens its own screen.
        click(R.id.manageProfileCV)
        assertEquals(ManageProfile::class.java.name, next().component!!.className)
        click(R.id.manageMasterCV)
        assertEquals(MasterMenu::class.java.name, next().component!!.className)
        click(R.id.reportCV)
        assertEquals(Report::class.java.name, next().component!!.className)
    }

    @Test
    fun drawerHidesUsersMasterDataAndReportWithoutRight() {
        // For C6800001 the same three entries are GONE.
        launch("C6800001")
        openDrawer()
        for (id in listOf(R.id.manageProfileCV, R.id.manageMasterCV, R.id.reportCV))
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
    }

    @Test
    fun logsOutAfterConfirming() {
        launch()
        openDrawer()
        // Logging out asks first. The positive button then starts Login, finishes the home and
        // clears the access log.
        click(R.id.logoutMB)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Login::class.java.name, next().component!!.className)
        assertTrue(activity.isFinishing)
        assertFalse(FunctionAccessLog(activity).apply { open() }.IsLogin())
    }
}
