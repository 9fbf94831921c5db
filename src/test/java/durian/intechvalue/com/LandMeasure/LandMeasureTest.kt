/*
 * Drives the boundary-measuring screen under Robolectric with a real GoogleMap handle taken from
 * its MapView. Each test opens the screen through open(), which builds the activity from an Intent
 * and waits for getMapAsync to deliver the map before any helper reads markers or moves the
 * camera. Measured points are read back as the positions of draggable markers. Areas are compared
 * as rai strings formatted the same way the screen shows them. Plots.signIn runs before every
 * test, so the screen always starts with a signed-in user holding every right, and the edit test
 * also stores a plot through Plots.put.
 */
package durian.intechvalue.com.LandMeasure

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.maps.android.SphericalUtil
import durian.intechvalue.com.ModelOther.ModelLatLng
import durian.intechvalue.com.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class LandMeasureTest {
    /**
     * The application context used for the intents, the "Setting" preferences and the location
     * service these tests touch.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: LandMeasure
    /**
     * Assigned by the getMapAsync callback in open(); reading it before open() returns throws,
     * because it is lateinit.
     */
    private lateinit var map: GoogleMap
    /**
     * Three corners 0.01° apart, about a kilometre each way. a to b steps east and b to c steps
     * north, so together they outline a right triangle.
     */
    private val a = LatLng(12.70, 101.70)
    private val b = LatLng(12.70, 101.71)
    private val c = LatLng(12.71, 101.71)

    @Before
    fun signIn() = Plots.signIn()

    private fun open(vararg extras: Pair<String, Any>) {
        val intent = Intent(app, LandMeasure::class.java)
        // String values go in as String extras and everything else is cast to Serializable, so a
        // value that is neither throws ClassCastException before the activity is built.
        extras.forEach { (k, v) -> if (v is String) intent.putExtra(k, v) else intent.putExtra(k, v as Serializable) }
        activity = Robolectric.buildActivity(LandMeasure::class.java, intent).setup().get()
        // The map arrives through a callback, so idleUntil drains the main looper until the
        // callback has assigned it, for at most ten seconds.
        activity.findViewById<MapView>(R.id.mMapView).getMapAsync { map = it }
        Plots.idleUntil { ::map.isInitialized }
    }

    private fun click(id: Int) = activity.findViewById<android.view.View>(id).performClick()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Only draggable markers count as measured points, so any other marker on the map is left out,
     * in the order the map lists them.
     */
    private fun points() = map.markers.filter { it.isDraggable }.map { it.position }
    /**
     * Mirrors the screen's area text: square metres from SphericalUtil divided by 1600 give rai,
     * printed with digit grouping and two decimals. For example, 3,200 m² gives "2.00 ไร่".
     */
    private fun rai(vararg p: LatLng) = String.format("%,.2f", SphericalUtil.computeArea(p.toList()) / 1600.0) + " ไร่"

    /** Touch mode: the crosshair is the map centre. */
    private fun addAt(p: LatLng) {
        // Zooming to 17 and idling before the click makes sure the camera target is p when the add
        // button reads the map centre.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 17f))
        Plots.idleUntil { true }
        click(R.id.AddMarkerFAB)
    }

    @Test
    fun restoresADraftAndSendsANewPlotOnToTheForm() {
        // Each stored string is a space-prefixed list with one entry per point, the same format
        // the screen writes (compare the " 12.0" check in the walking test). commit() is
        // synchronous, so the values are in place before the activity reads them.
        app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
            .putString("CurrentLatLng", " 12.7,101.7 12.7,101.71 12.71,101.71")
            .putString("HistoryLatLng", " 12.7,101.7 12.7,101.71 12.71,101.71")
            .putString("Accuracy", " 100.0 100.0 100.0").commit()
        open("status" to "new")
        // Opening a new measurement while a draft is stored asks whether to use it. Accepting
        // restores the three points in their stored order, and the area text is recomputed from
        // them.
        val draft = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("คุณมีข้อมูลการวัดพื้นที่ก่อนหน้านี้อยู่ คุณต้องการหรือไม่", Plots.alert())
        draft.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Plots.idleUntil { true }
        assertEquals(listOf(a, b, c), points())
        assertEquals(rai(a, b, c), text(R.id.AreaTV))

        // With three points, saving hands the outline to InputLandMeasure under "Model" and
        // finishes this screen.
        click(R.id.SaveFAB)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InputLandMeasure::class.java.name, next.component!!.className)
        assertEquals(listOf(a, b, c), next.getParcelableArrayListExtra<ModelLatLng>("Model")!!.map { it.currentLatLng })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addsByTouchUndoesFitsClearsAndRefusesASaveUnderThreePoints() {
        open("status" to "new")
        // Each addAt appends a point at the camera centre, so the points come out as a, b, c.
        addAt(a); addAt(b); addAt(c)
        assertEquals(listOf(a, b, c), points())
        // Undo removes just the last point, c.
        click(R.id.UndoRL)
        assertEquals(listOf(a, b), points())
        // Fitting the camera on a and b centres it on their bounds: latitude 12.70 and longitude
        // (101.70 + 101.71) / 2 = 101.705.
        click(R.id.FocusRL)
        assertEquals(LatLng(12.70, 101.705), map.cameraPosition.target)
        // Two points are fewer than the three a plot needs, so saving shows a warning instead of
        // starting the form.
        click(R.id.SaveFAB)
        assertEquals("กรุณาเพิ่มพิกัดอย่างน้อย 3 จุด", Plots.alert())
        // Clearing removes every point and resets the rai text to "-".
        click(R.id.ClearRL)
        assertEquals(emptyList<LatLng>(), points())
        assertEquals("-", text(R.id.AreaRaiTV))
    }

    @Test
    fun switchesMapTypeAndMeasuresByWalkingWithGps() {
        // Granted before open(), so the activity already holds the permission when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        open("status" to "new")
        // One tap switches the map to MAP_TYPE_NORMAL.
        click(R.id.TypeMapFAB)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        // No fix has arrived yet, so locating the user shows a not-found alert.
        click(R.id.myLocationFAB)
        assertEquals("ไม่พบตำแหน่ง", Plots.alert())
        // The mode button switches touch mode to walking mode and announces it in an alert; the
        // second press at the end switches back.
        click(R.id.TypeMarkFAB)
        assertEquals("โหมดเดินวัด", Plots.alert())
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A fix with 12 m accuracy. In walking mode the add button places the point at this fix
        // instead of at the camera centre.
        shadowOf(lm).simulateLocation(Location("gps").apply { latitude = 12.75; longitude = 101.75; accuracy = 12f })
        Plots.idleUntil { true }
        click(R.id.AddMarkerFAB)
        assertEquals(listOf(LatLng(12.75, 101.75)), points())
        assertEquals("12 เมตร", text(R.id.AccuracyTV))
        // The accuracy list keeps one space-prefixed entry per point, so a single 12 m point is
        // stored as " 12.0".
        assertEquals(" 12.0", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Accuracy", null))
        // Now that a fix exists, locating the user centres the camera on it.
        click(R.id.myLocationFAB)
        assertEquals(LatLng(12.75, 101.75), map.cameraPosition.target)
        click(R.id.TypeMarkFAB)
        assertEquals("โหมดวัดแบบ สัมผัสหน้าจอ", Plots.alert())
    }

    @Test
    fun dragsAPointOnlyWithinItsAccuracyRadius() {
        open("status" to "new")
        addAt(a)
        // The test calls the listener directly and moves the marker between start and end, which
        // replays a drag without any touch events.
        val drag = map.onMarkerDragListener
        val near = LatLng(12.7005, 101.70)   // about 55 m
        map.markers.first { it.isDraggable }.let { drag.onMarkerDragStart(it); it.position = near; drag.onMarkerDragEnd(it) }
        assertEquals(listOf(near), points())
        // c is about 1.5 km from a, far past the 100 m the toast names, so the move is refused and
        // the point stays at near.
        map.markers.first { it.isDraggable }.let { drag.onMarkerDragStart(it); it.position = c; drag.onMarkerDragEnd(it) }
        assertEquals("ไม่สามารถเคลื่อนย้ายได้ ลากยาวเกิน 100 เมตร", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(near), points())
    }

    @Test
    fun savesTheEditedBoundaryOfAPlot() {
        // Stores plot a1, so the save has an existing document to update.
        Plots.put("a1", "26-00001", "B6800001", "C6800001")
        // As the map home's edit menu sends it: the stored outline, each point with accuracy 100.
        val model = arrayListOf(a, b, c).map { ModelLatLng().apply { currentLatLng = it; historyLatLng = it; accuracy = 100.0 } }
        // ArrayList is Serializable, so the list reaches the intent through the Serializable
        // branch of open().
        open("status" to "edit", "keyRef" to "a1", "model" to ArrayList(model))
        val d = LatLng(12.71, 101.70)
        // In edit mode a new touch point is appended after the three loaded ones.
        addAt(d)
        click(R.id.SaveFAB)
        // Saving writes to Firestore and finishes the screen; the test waits for isFinishing
        // before reading the document back.
        Plots.idleUntil { activity.isFinishing }
        assertEquals("บันทึกเรียบร้อย", ShadowToast.getTextOfLatestToast())
        val doc = FirebaseFirestore.getInstance().collection("inst1/tx/areas").document("a1").get()
        Plots.idleUntil { doc.isComplete }
        // Expected area in rai of the four-point outline, checked against both area fields with a
        // 1e-9 tolerance.
        val area = SphericalUtil.computeArea(listOf(a, b, c, d)) / 1600.0
        assertEquals(listOf(a, b, c, d).map { GeoPoint(it.latitude, it.longitude) }, doc.result["coordinates"])
        assertEquals(area, doc.result["areaPre"] as Double, 1e-9)
        assertEquals(area, doc.result["areaApprove"] as Double, 1e-9)
        // The centre is the middle of the bounds of a, b, c and d: (12.70 + 12.71) / 2 = 12.705
        // and (101.70 + 101.71) / 2 = 101.705. The geohash check below encodes that same centre.
        assertEquals(GeoPoint(12.705, 101.705), doc.result["coordinatesCenter"])
        assertEquals(com.fonfon.kgeohash.GeoHash(12.705, 101.705).toString(), doc.result["geohash"])
        // landNo is not edited here, so it must survive the save unchanged.
        assertEquals("26-00001", doc.result["landNo"])
    }
}
