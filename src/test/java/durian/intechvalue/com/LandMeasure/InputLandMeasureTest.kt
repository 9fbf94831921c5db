/*
 * Drives the InputLandMeasure form under Robolectric the way a user would, from opening it with
 * three measured corner points to saving a plot into Firestore and storage. open() builds the
 * screen before each test. The small helpers click views, lay out list rows, answer list and date
 * dialogs, and fake a camera shot. fill() uses them to complete every field but the hygiene
 * answer. The tests check the refusal alerts, the photo limit, the GAP code mask and dates, tree
 * totals across species, the stored plot and its event log entry, a failed upload, and yearly plot
 * numbering.
 */
package durian.intechvalue.com.LandMeasure

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.maps.android.SphericalUtil
import durian.intechvalue.com.ListPlant
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelOther.ModelLatLng
import durian.intechvalue.com.PhotoPreView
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
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputLandMeasureTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: InputLandMeasure
    /**
     * Three corners about 0.01 degree apart. The save test expects the stored area to be
     * SphericalUtil.computeArea of these same points divided by 1600.
     */
    private val outline = listOf(LatLng(12.70, 101.70), LatLng(12.70, 101.71), LatLng(12.71, 101.71))

    @Before
    fun open() {
        Plots.signIn()
        // FileProvider keeps its roots statically; each test application has other folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // As LandMeasure sends a new plot's points.
        val points = ArrayList(outline.map { p -> ModelLatLng().apply { currentLatLng = p; historyLatLng = p; accuracy = 100.0 } })
        val intent = Intent(app, InputLandMeasure::class.java).putExtra("Model", points)
        // setup() takes the activity through create, start and resume before returning it.
        activity = Robolectric.buildActivity(InputLandMeasure::class.java, intent).setup().get()
        // The tests start only once the pump list has an adapter, which may still be unset right
        // after setup.
        Plots.idleUntil { rcv(R.id.waterPumpRCV).adapter != null }
    }

    private fun <T : View> v(id: Int): T = activity.findViewById(id)
    /**
     * When root is given, the search stays inside that view, which finds lists nested in another
     * list's row. Otherwise it searches the whole activity.
     */
    private fun rcv(id: Int, root: View? = null): RecyclerView = root?.findViewById(id) ?: v(id)
    private fun row(list: RecyclerView, i: Int): View {
        // The width is exactly 1080 and the height spec is 0, which is UNSPECIFIED mode, so the
        // list can grow tall enough to hold its rows. Without measure and layout,
        // findViewHolderForAdapterPosition can return null and the !! would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * After each click, Plots.idleUntil { true } gives queued work such as dialogs and listeners a
     * chance to run before the next step.
     */
    private fun click(view: View) { view.performClick(); Plots.idleUntil { true } }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Ticks each given index in the latest multi-choice dialog, then confirms with its positive
     * button.
     */
    private fun multi(vararg items: Int) = dialog().let { d ->
        items.forEach { shadowOf(d.listView).performItemClick(it) }
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
    }
    /**
     * Single-choice dialogs act on the item tap alone, with no confirm button.
     */
    private fun single(item: Int) { shadowOf(dialog().listView).performItemClick(item); Plots.idleUntil { true } }
    /**
     * Clicks the RadioButton child whose text equals label. first throws NoSuchElementException if
     * no child matches.
     */
    private fun radio(id: Int, label: String) = v<RadioGroup>(id).let { g ->
        click((0 until g.childCount).map { g.getChildAt(it) }.first { it is RadioButton && it.text == label })
    }
    /**
     * m is zero-based as DatePicker expects, so 0 is January. The picker sits in a custom dialog
     * that is confirmed by clicking its selectLL view.
     */
    private fun date(edit: View, y: Int, m: Int, d: Int) {
        click(edit)
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<DatePicker>(R.id.datePicker).updateDate(y, m, d)
        click(box.findViewById(R.id.selectLL))
    }

    /** Takes a photo: the camera writes the file the screen handed it. */
    private fun photo() {
        click(v(R.id.addImageCV))
        // Taken before the result is sent, because receiveResult must answer the intent that the
        // screen started.
        val asked = shadowOf(activity).nextStartedActivityForResult
        // imageFile is private, so reflection reads the file the screen handed to the camera.
        val file = InputLandMeasure::class.java.getDeclaredField("imageFile").apply { isAccessible = true }.get(activity) as File
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result data is null, so the screen has to load the picture from imageFile, which was
        // just written with a 40x30 JPEG.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        Plots.idleUntil { true }
    }

    @Test
    fun refusesASaveWithoutADurianSpecies() {
        click(v(R.id.saveLL))
        assertEquals("กรุณาเลือกสายพันธุ์ทุเรียน", Plots.alert())
    }

    @Test
    fun takesUpToSixPhotosRemovesOneOnConfirmAndPreviewsOne() {
        // Six photos fill the limit, so the seventh attempt is refused with the "no more than 6
        // photos" alert.
        repeat(6) { photo() }
        click(v(R.id.addImageCV))
        assertEquals("ถ่ายได้ไม่เกิน 6 ภาพ", Plots.alert())
        val photos = rcv(R.id.imageRCV)
        assertEquals(6, photos.adapter!!.itemCount)
        click(row(photos, 2).findViewById(R.id.removeRL))
        // The remove button only asks for confirmation. The count stays 6 until the dialog's
        // positive button is clicked.
        assertEquals(6, photos.adapter!!.itemCount)
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(5, photos.adapter!!.itemCount)
        assertEquals("ลบ 1 รายการ", ShadowToast.getTextOfLatestToast())
        click(row(photos, 0).findViewById(R.id.itemCV))
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoPreView::class.java.name, preview.component!!.className)
        // The preview screen receives the picture as a byte array under "image".
        assertNotNull(preview.getByteArrayExtra("image"))
    }

    @Test
    fun takesTheGapNumberThroughItsMaskAndItsDates() {
        // Answering "no GAP" shows the regulations block. Answering "yes" hides it and shows the
        // GAP fields instead.
        radio(R.id.isGAPRG, "ไม่มี")
        assertEquals(View.VISIBLE, v<View>(R.id.regulationsGAPLL).visibility)
        click(v(R.id.help3IV))
        assertEquals(activity.getString(R.string.topic_suggestion_3), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.suggestionTV).text)
        radio(R.id.isGAPRG, "มี")
        assertEquals(View.GONE, v<View>(R.id.regulationsGAPLL).visibility)
        assertEquals(View.VISIBLE, v<View>(R.id.GAPLayoutLL).visibility)
        v<EditText>(R.id.GAPCodeNumberEdt).setText("123456789012345678")
        // The 18 typed digits are grouped 6-4-4-4 with dashes.
        assertEquals("123456-7890-1234-5678", v<EditText>(R.id.GAPCodeNumberEdt).text.toString())
        date(v(R.id.GAPIssueDateEdt), 2024, 0, 15)
        // The year is shown in the Buddhist era, 2024 + 543 = 2567, after a short English month
        // name.
        assertEquals("15 Jan 2567", v<EditText>(R.id.GAPIssueDateEdt).text.toString())
        date(v(R.id.GAPExpirationDateEdt), 2027, 0, 14)
        assertEquals("14 Jan 2570", v<EditText>(R.id.GAPExpirationDateEdt).text.toString())
    }

    @Test
    fun keepsASpeciesTreeTotalsWhenAnotherSpeciesIsPicked() {
        click(row(rcv(R.id.durianTypeRCV), 0).findViewById(R.id.itemCV))
        // 20 trees go into the first generation row, which is a nested list inside the first
        // species template row.
        row(rcv(R.id.TemplateDurianSubRCV, row(rcv(R.id.templateDurianRCV), 0)), 0).findViewById<EditText>(R.id.NumberTreesEdt).setText("20")
        click(row(rcv(R.id.durianTypeRCV), 1).findViewById(R.id.itemCV))
        // After species 1 is also picked, template row 0 still shows its 20 trees. The static
        // TreeTotalTV also shows 20, since the second species has no trees entered.
        assertEquals("20 ต้น", row(rcv(R.id.templateDurianRCV), 0).findViewById<TextView>(R.id.TreeTotalTV).text.toString())
        assertEquals("20 ต้น", InputLandMeasure.TreeTotalTV.text.toString())
    }

    /** Every field of the form but the hygiene answer, and one photo. */
    private fun fill() {
        click(row(rcv(R.id.durianTypeRCV), 0).findViewById(R.id.itemCV))
        val generation = row(rcv(R.id.TemplateDurianSubRCV, row(rcv(R.id.templateDurianRCV), 0)), 0)
        generation.findViewById<EditText>(R.id.NumberTreesEdt).setText("20")
        date(generation.findViewById(R.id.PlantDateEdt), 2015, 5, 1)
        // Disease row 1 is stored as "โรคใบติด" in the save test.
        click(row(rcv(R.id.diseaseRCV), 1).findViewById(R.id.itemCV))
        click(v(R.id.waterSourceLL)); multi(0)
        click(v(R.id.soilTypeLL)); multi(0, 2)
        click(v(R.id.nearbyPlantsLL)); multi(0, 2)
        v<EditText>(R.id.nearbyPlantsMoreEdt).setText("ลำไย")
        click(v(R.id.damageAreaHistoryLL)); multi(1)
        click(v(R.id.slopeLevelLL)); multi(0)
        click(v(R.id.irrigationSystemLL)); multi(0)
        click(v(R.id.selfLandLL)); multi(0)
        // OM item 1 is stored as "ปานกลาง".
        click(v(R.id.OMEdt)); single(1)
        click(v(R.id.theEaseOfTransportationEdt)); single(0)
        radio(R.id.isLogisticCarsRG, "มี")
        mapOf(R.id.pHSoilEdt to "6.5", R.id.pHWaterEdt to "7", R.id.rainfallEdt to "1800", R.id.soilDepthEdt to "60",
            R.id.distancePlantWidthEdt to "8", R.id.distancePlantLengthEdt to "8", R.id.mainPipeInchEdt to "2",
            R.id.watergateInchEdt to "1", R.id.watergateNumberEdt to "4", R.id.treePerWatergateEdt to "10")
            .forEach { (id, s) -> v<EditText>(id).setText(s) }
        // Spacing of 8 m by 8 m leaves 64 m² per tree, and 1600 / 64 = 25 trees per rai.
        assertEquals("25", v<TextView>(R.id.rateTreePerRaiTV).text.toString())
        val pump = row(rcv(R.id.waterPumpRCV), 0)
        // Pump type item 0 is stored as "ปั๊มหอยโข่ง".
        click(pump.findViewById(R.id.pumpTypeEdt)); single(0)
        listOf(R.id.HPEdt, R.id.pumpSizeEdt, R.id.waterPipeInputEdt, R.id.waterPipeOutputEdt).forEach { pump.findViewById<EditText>(it).setText("2") }
        // Sprinkler head item 1 is stored as "2 หัว".
        click(v(R.id.sprinklerHeadsNumberEdt)); single(1)
        radio(R.id.isChemicalStorageRoomRG, "มี")
        click(v(R.id.materialDestructionMethodsLL)); multi(0)
        radio(R.id.isGAPRG, "ไม่มี")
        radio(R.id.regulationsQ1_1RG, "ใช่")
        // One photo, so the save test finds a single image named image0.
        photo()
    }

    @Test
    fun fillsTheBaseDataAndSavesThePlot() {
        fill()
        click(v(R.id.saveLL))
        // The first save is refused until the hygiene rules are accepted or rejected.
        assertEquals("กรุณาเลือก ยอมรับ หรือ ไม่ยอมรับ เกี่ยวกับสุขลักษณะส่วนบุคคลที่ต้องปฏิบัติ", Plots.alert())
        radio(R.id.isHygienicConditionAcceptRG, "ยอมรับ")
        click(v(R.id.saveLL))
        // The activity finishing is the sign that the save went through.
        Plots.idleUntil { activity.isFinishing }

        val fs = FirebaseFirestore.getInstance()
        // The query task is awaited until complete before its result is read.
        val areas = fs.collection("inst1/tx/areas").get().also { t -> Plots.idleUntil { t.isComplete } }.result
        val doc = areas.documents.single()
        val a = doc.toObject(Areas::class.java)!!
        val yy = SimpleDateFormat("yy").format(Date())
        // The first plot of the current year is numbered with the two-digit year and 00000, and cy
        // holds the same year.
        assertEquals("$yy-00000", a.landNo)
        assertEquals(yy, a.cy)
        assertEquals("B6800001", a.creBy)
        assertEquals("B6800001", a.bnm_profile.code)
        // Area in rai is square metres divided by 1600, compared with a tolerance of 1e-9.
        assertEquals(SphericalUtil.computeArea(outline) / 1600, a.areaPre, 1e-9)
        // The screen shows the same number with grouping and three decimals.
        assertEquals(String.format("%,.3f", a.areaPre), v<TextView>(R.id.areaTV).text.toString())
        assertEquals(listOf("1"), a.durianTypeId)
        assertEquals(20, a.durianTypeFormat[0].treesNumberTotal)
        assertEquals(listOf("มังคุด", "ลำไย"), a.detailArea.nearbyPlantsName)
        assertEquals(listOf("โรคใบติด"), a.detailArea.diseaseName)
        assertEquals("ปานกลาง", a.detailArea.OMName)
        assertEquals("2 หัว", a.detailArea.sprinklerHeadsNumberName)
        assertEquals("ปั๊มหอยโข่ง", a.waterPumpFormat[0].pumpTypeName)
        assertTrue(a.detailArea.isLogisticCars && a.detailArea.isHygienicConditionAccept)
        assertFalse(a.GAP.isGAP)
        assertEquals("ใช่", a.detailArea.regulations.regulationsQ1_1)
        val image = a.detailArea.image.single()
        // The stored image path mirrors a file that the test expects under filesDir/storage.
        assertEquals("/inst1/areas/${doc.id}/image0", image.imagePath)
        assertTrue(File(app.filesDir, "storage/inst1/areas/${doc.id}/image0").isFile)

        val log = fs.collection("inst1/tx/eventLog").get().also { t -> Plots.idleUntil { t.isComplete } }.result as QuerySnapshot
        // Saving writes exactly one event log entry, keyed baseArea and carrying the same land
        // number.
        assertEquals("baseArea", log.documents.single()["eventKey"])
        assertEquals("$yy-00000", log.documents.single()["landNo"])
        // After saving, the screen opens ListPlant.
        assertEquals(ListPlant::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun showsAFailedPhotoUploadAndSavesOnTheNextTry() {
        fill()
        radio(R.id.isHygienicConditionAcceptRG, "ยอมรับ")
        // A plain file sits where the upload needs a folder, so storing the photo fails and the
        // exception text appears in an alert.
        val blocked = File(app.filesDir, "storage/inst1/areas").apply { parentFile!!.mkdirs(); writeText("") }
        click(v(R.id.saveLL))
        assertTrue(Plots.alert().startsWith("java.io.FileNotFoundException"))
        blocked.delete()
        // The screen stays open after the failure, so deleting the file lets a second save
        // succeed.
        click(v(R.id.saveLL))
        Plots.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun numbersASecondPlotMeasuredInTheSameYearAfterTheFirst() {
        val yy = SimpleDateFormat("yy").format(Date())
        Plots.put("old", "$yy-00000", "T6800001", "C6800002")
        // Moving creDt and cy to now makes the seeded plot count as this year's first.
        FirebaseFirestore.getInstance().collection("inst1/tx/areas").document("old").update(mapOf("creDt" to Timestamp(Date()), "cy" to yy))
        fill()
        radio(R.id.isHygienicConditionAcceptRG, "ยอมรับ")
        click(v(R.id.saveLL))
        Plots.idleUntil { activity.isFinishing }
        val areas = FirebaseFirestore.getInstance().collection("inst1/tx/areas").get().also { t -> Plots.idleUntil { t.isComplete } }.result
        // Documents are sorted because the query order is not relied on. The new plot takes the
        // next number, 00001.
        assertEquals(listOf("$yy-00000", "$yy-00001"), areas.documents.map { it.toObject(Areas::class.java)!!.landNo }.sorted())
        assertEquals(ListPlant::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
