/*
 * Robolectric tests cover the period-1 input screen. The screen shows the plot passed in its
 * intent, fills its form from the stored periods1 record, collects topic rows through dialogs and
 * saves them with their photos. An access-log row is written before each test, and open() starts
 * the screen with the plot's extras. Small helpers drive the dialogs: latest() takes the newest
 * one, click() presses and then drains the main looper, pickDate() and pickPhoto() step through
 * the date picker and the photo request, and addFromPicker() walks a master picker through its two
 * refusals. Firestore is read back only after draining the looper, so the checks see the results
 * of work that has already run.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod1MainTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Drains the main looper so that posted work runs before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Reads android.R.id.message, so it only works while the newest dialog is an alert that has a
     * message.
     */
    private fun alertText() = latest().findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * Every click drains the looper, so any dialog it opens is already the latest when the next
     * line asks for it.
     */
    private fun click(root: Dialog, id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    private fun click(root: Activity, id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    private fun type(root: Dialog, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)
    private fun count(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount
    /**
     * The error is a CharSequence, and toString makes it comparable with the message strings; with
     * no error set the result is "null".
     */
    private fun error(root: Dialog, id: Int) = root.findViewById<EditText>(id).error.toString()

    @Before
    fun signIn() {
        // The save test expects this userName as the logged event's creBy.
        FunctionAccessLog(app).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
    }

    /** The map home's period-1 card and CalendarEvent: the plot's key, year, land number, area and number of types. */
    private fun open(): InputPeriod1Main {
        // area is passed as a Double and durianTypeNumber as an Int, and the leaf-card test
        // expects those same types to be forwarded.
        val intent = Intent(app, InputPeriod1Main::class.java).putExtra("keyRef", "area1").putExtra("productionYearId", "2568")
            .putExtra("productionYearName", "ปีการผลิต 2568").putExtra("landNo", "L-1").putExtra("area", 2.0).putExtra("durianTypeNumber", 3)
        // setup() takes the activity through create, start and resume, and the idle afterwards
        // lets its load finish before any test inspects the form.
        return Robolectric.buildActivity(InputPeriod1Main::class.java, intent).setup().get().also { idle() }
    }

    /** A date field opens dialog_date_picker; sets the day given and confirms. */
    private fun pickDate(dialog: Dialog, field: Int, day: Int) {
        click(dialog, field)
        // DatePicker months count from 0, so month 0 is the first month; selectLL confirms the
        // chosen day.
        latest().apply { findViewById<DatePicker>(R.id.datePicker).updateDate(2025, 0, day) }.let { click(it, R.id.selectLL) }
    }

    /**
     * Answers the photo-source chooser with its second item and feeds a cache file back as the
     * result; afterwards the screen holds those picked bytes in DataImage.
     */
    private fun pickPhoto(activity: Activity, dialog: Dialog) {
        click(dialog, R.id.imageCV)
        (latest() as AlertDialog).listView.performItemClick(null, 1, 1)
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Choosing the second item must have started an activity for result, and that request is
        // answered with RESULT_OK and the file's Uri.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()
    }

    private fun RecyclerView.row(position: Int): View {
        // Measuring and laying out at a fixed 1080x8000 makes the list bind its rows now, so a
        // view holder exists for the position; without one the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens a picker through its card, refuses an empty pick and rate, then adds the first master item at rate 5. */
    private fun addFromPicker(dialog: Dialog, card: Int, list: Int, rate: Int): List<String> {
        click(dialog, card)
        val picker = latest()
        click(picker, R.id.addRL)
        // The first refusal is an alert, because nothing has been picked yet.
        val refusals = mutableListOf(alertText())
        picker.findViewById<RecyclerView>(list).row(0).findViewById<View>(R.id.itemCV).performClick()
        click(picker, R.id.addRL)
        // After row 0 is picked, the refusal moves to the rate field as an error.
        refusals += error(picker, rate)
        type(picker, rate, "5")
        click(picker, R.id.addRL)
        return refusals
    }

    /**
     * The query's result is read straight after idle, so the task has to finish within that drain.
     */
    private fun periods1(): List<DocumentSnapshot> = db.collection("inst1/tx/areas/area1/periods1").get().also { idle() }.result.documents

    @Test
    fun loadShowsThePlotAndFillsTheFormFromTheStoredRecord() {
        // The record is stored before open() so that the screen's load finds it for year "2568".
        db.collection("inst1/tx/areas/area1/periods1").document("1").set(InputPeriod1Main.ModelP1(productionYearId = "2568",
            projectStartDate = Timestamp(Date()), suggestion = "รดน้ำทุกวัน", giveWater = arrayListOf(InputPeriod1Main.GiveWater(Timestamp(Date()), Timestamp(Date()), "07:00")),
            insectId = arrayListOf("2"), diseaseId = arrayListOf(), wormId = arrayListOf(), pestOtherId = arrayListOf()))
        idle()
        val screen = open()
        assertEquals("L-1", screen.findViewById<TextView>(R.id.landNoTV).text.toString())
        // The area 2.0 is shown with two decimals.
        assertEquals("2.00", screen.findViewById<TextView>(R.id.areaTV).text.toString())
        assertEquals("3", screen.findViewById<TextView>(R.id.durianTypeNumberTV).text.toString())
        assertEquals("รดน้ำทุกวัน", screen.findViewById<EditText>(R.id.suggestionEdt).text.toString())
        assertEquals(1, count(screen, R.id.giveWaterRCV))
        // insectId ["2"] becomes the screen's selected insect list, matched by code.
        assertEquals(listOf("2"), screen.mInsectList.map { it.code })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.saveLL).visibility)
    }

    @Test
    fun saveIsRefusedWithoutAProjectStartDate() {
        val screen = open()
        click(screen, R.id.saveLL)
        // Without projectStartDate the save stops at an alert, and no document is written.
        assertEquals("กรุณาตรวจสอบปีการผลิต", alertText())
        assertEquals(0, periods1().size)
    }

    @Test
    fun fertilizingSoilChecksItsDatesAndAddsARowWithItsFertilizers() {
        val screen = open()
        click(screen, R.id.addFertilizingSoilCV)
        val dialog = latest()
        click(dialog, R.id.addRL)
        // Dates are checked first in this dialog: an empty dialog is refused for its dates before
        // any fertilizer is asked for.
        assertEquals("กรุณาเลือกวันที่", alertText())
        pickDate(dialog, R.id.startDateEdt, 10)
        pickDate(dialog, R.id.endDateEdt, 20)
        assertTrue(dialog.findViewById<EditText>(R.id.startDateEdt).text.endsWith(" 2568"))
        assertEquals(listOf("กรุณาเลือกสูตรยา", "กรุณากรอกอัตราการใช้"),
            addFromPicker(dialog, R.id.addFertilizerChemicalCV, R.id.fertilizerFormulaRCV, R.id.ratePerTreeEdt))
        // The item accepted by the picker appears in the dialog's fertilizerChemicalRCV.
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.fertilizerChemicalRCV).adapter!!.itemCount)
        click(dialog, R.id.addMoreCV)
        val other = latest()
        // A hand-typed fertilizer is checked for name, then rate, then photo, each step only after
        // the one before passes.
        click(other, R.id.addRL)
        assertEquals("กรุณากรอกชื่อ", error(other, R.id.fertilizerFormulaNameMoreEdt))
        type(other, R.id.fertilizerFormulaNameMoreEdt, "น้ำหมัก")
        click(other, R.id.addRL)
        assertEquals("กรุณากรอกอัตราการใช้", error(other, R.id.ratePerTreeEdt))
        type(other, R.id.ratePerTreeEdt, "2")
        click(other, R.id.addRL)
        assertEquals("กรุณาถ่ายภาพ", alertText())
        // A bitmap on imageIV is enough to pass the photo check.
        other.findViewById<ImageView>(R.id.imageIV).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        click(other, R.id.addRL)
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.moreRCV).adapter!!.itemCount)
        click(dialog, R.id.addRL)
        assertEquals(1, count(screen, R.id.fertilizingSoilRCV))
        val row = screen.modelFertilizingSoilList[0]
        // The new row holds the picked chemical "1" at rate 5.0, paired as id to rate.
        assertEquals(listOf("1" to 5.0), row.fertilizerChemical.map { it.fertilizerFormulaId to it.ratePerTree })
        assertEquals(listOf("น้ำหมัก"), row.other.map { it.fertilizerFormulaName })
        // A second record keeps its own lists and leaves the first one's as they were.
        click(screen, R.id.addFertilizingSoilCV)
        latest().let { pickDate(it, R.id.startDateEdt, 21); pickDate(it, R.id.endDateEdt, 22); click(it, R.id.addRL) }
        // Worked check: the first row keeps 1 chemical and 1 other, while the second row, added
        // with neither, has 0 others.
        assertEquals(listOf(1, 1, 0), listOf(row.fertilizerChemical.size, row.other.size, screen.modelFertilizingSoilList[1].other.size))
    }

    @Test
    fun wateringNeedsDatesAndTime() {
        val screen = open()
        click(screen, R.id.addGiveWaterCV)
        val dialog = latest()
        pickDate(dialog, R.id.startDateEdt, 1)
        pickDate(dialog, R.id.endDateEdt, 2)
        click(dialog, R.id.addRL)
        // With the dates set, the missing time is what the generic alert refuses.
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alertText())
        type(dialog, R.id.timeEdt, "06:30")
        click(dialog, R.id.addRL)
        assertEquals(1, count(screen, R.id.giveWaterRCV))
        // The typed time is stored as the text "06:30".
        assertEquals("06:30", screen.modelGiveWaterList[0].time)
        // Deleting row 0 must also empty modelGiveWaterList, not only the view.
        PhaseTestSupport.deleteRow(screen.findViewById(R.id.giveWaterRCV), 0)
        assertEquals(0, screen.modelGiveWaterList.size)
    }

    /** Pour-base, acupuncture and smear-tree share one dialog shape: trees, water, dates, an insecticide from the masters. */
    private fun treatment(card: Int, list: Int): InputPeriod1Main {
        val screen = open()
        click(screen, card)
        val dialog = latest()
        click(dialog, R.id.addRL)
        // The refusals come in a fixed order: tree count, then water, then dates.
        assertEquals("กรุณากรอกจำนวนต้นที่ใช้ยา", error(dialog, R.id.numberTreesEdt))
        type(dialog, R.id.numberTreesEdt, "12")
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", error(dialog, R.id.waterVolumeEdt))
        type(dialog, R.id.waterVolumeEdt, "40")
        click(dialog, R.id.addRL)
        assertEquals("กรุณาเลือกวันที่", alertText())
        pickDate(dialog, R.id.startDateEdt, 3)
        pickDate(dialog, R.id.endDateEdt, 4)
        assertEquals(listOf("กรุณาเลือกสูตรยา", "กรุณากรอกอัตราการใช้"),
            addFromPicker(dialog, R.id.addInsecticideCV, R.id.drugFormulaRCV, R.id.medicineRateEdt))
        click(dialog, R.id.addMoreCV)
        val other = latest()
        type(other, R.id.drugFormulaNameMoreEdt, "น้ำส้มควันไม้")
        type(other, R.id.medicineRateEdt, "3")
        click(other, R.id.addRL)
        assertEquals("กรุณาถ่ายภาพ", alertText())
        other.findViewById<ImageView>(R.id.imageIV).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        click(other, R.id.addRL)
        click(dialog, R.id.addRL)
        // The record was added with one insecticide and one hand-typed drug, so each of the shown
        // row's two inner lists holds one item.
        assertEquals(1, count(screen, list))
        val row = screen.findViewById<RecyclerView>(list).row(0)
        assertEquals("12", row.findViewById<TextView>(R.id.numberTreesTV).text.toString())
        // The water volume is shown with a unit suffix after the number.
        assertEquals("40 ลิตร", row.findViewById<TextView>(R.id.waterVolumeTV).text.toString())
        assertEquals(1, row.findViewById<RecyclerView>(R.id.insecticideRCV).adapter!!.itemCount)
        assertEquals(1, row.findViewById<RecyclerView>(R.id.otherRCV).adapter!!.itemCount)
        return screen
    }

    @Test
    fun pourBase() {
        // Starts from the first row already checked, which has no photo.
        val screen = treatment(R.id.addMaintenancePourBaseCV, R.id.maintenancePourBaseRCV)
        // A row with a photo that moves up into the photo-less row's place shows its photo.
        click(screen, R.id.addMaintenancePourBaseCV)
        val dialog = latest()
        type(dialog, R.id.numberTreesEdt, "5")
        type(dialog, R.id.waterVolumeEdt, "10")
        pickDate(dialog, R.id.startDateEdt, 5)
        pickDate(dialog, R.id.endDateEdt, 6)
        // Only this second record gets a photo.
        pickPhoto(screen, dialog)
        click(dialog, R.id.addRL)
        val list = screen.findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)
        PhaseTestSupport.deleteRow(list, 0)
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.imageIV).visibility)
    }

    @Test
    fun acupuncture() { treatment(R.id.addMaintenanceAcupunctureCV, R.id.maintenanceAcupunctureRCV) }

    @Test
    fun smearTree() { treatment(R.id.addMaintenanceSmearTreeCV, R.id.maintenanceSmearTreeRCV) }

    @Test
    fun saveUploadsPhotosAndWritesTheRecordAndTheEvent() {
        val screen = open()
        click(screen, R.id.projectStartDateEdt)
        // Confirming the picker's current date is enough to set projectStartDate, which the save
        // requires.
        click(latest(), R.id.selectLL)
        // Disease row 0 and worm row 1 are saved as ids "1" and "2".
        screen.findViewById<RecyclerView>(R.id.diseaseRCV).row(0).findViewById<View>(R.id.itemCV).performClick()
        screen.findViewById<RecyclerView>(R.id.wormRCV).row(1).findViewById<View>(R.id.itemCV).performClick()
        screen.findViewById<EditText>(R.id.suggestionEdt).setText("ใบดี")
        click(screen, R.id.addFertilizingSoilCV)
        val dialog = latest()
        pickDate(dialog, R.id.startDateEdt, 1)
        pickDate(dialog, R.id.endDateEdt, 2)
        pickPhoto(screen, dialog)
        // pickPhoto left the picked bytes in DataImage; they are kept here to compare with the
        // saved record's image.
        val photo = screen.DataImage!!
        click(dialog, R.id.addMoreCV)
        val other = latest()
        type(other, R.id.fertilizerFormulaNameMoreEdt, "น้ำหมัก")
        type(other, R.id.ratePerTreeEdt, "2")
        // DataImage is replaced before the hand-typed fertilizer is added, so that entry's stored
        // image is these two bytes while the record keeps the earlier photo.
        screen.DataImage = byteArrayOf(1, 2)
        other.findViewById<ImageView>(R.id.imageIV).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        click(other, R.id.addRL)
        click(dialog, R.id.addRL)
        click(screen, R.id.saveLL)
        // The looper is drained 20 times so that the save's chained uploads and writes finish
        // before anything is read.
        repeat(20) { idle() }
        val saved = periods1().single().toObject(InputPeriod1Main.ModelP1::class.java)!!
        assertEquals("2568", saved.productionYearId)
        assertEquals("area1", saved.keyRefArea)
        assertEquals(arrayListOf("1"), saved.diseaseId)
        assertEquals(arrayListOf("2"), saved.wormId)
        assertEquals("ใบดี", saved.suggestion)
        assertNotNull(saved.projectStartDate)
        assertEquals(1, saved.fertilizingSoil!!.size)
        // The record's own photo, not its other fertilizer's, is stored under its topic and linked.
        assertTrue(saved.fertilizingSoil!![0].imagePath!!.endsWith("/fertilizingSoil/image0"))
        // imageUrl points to a local file here, so its bytes can be read and compared.
        assertArrayEquals(photo, File(Uri.parse(saved.fertilizingSoil!![0].imageUrl).path!!).readBytes())
        assertArrayEquals(byteArrayOf(1, 2), File(Uri.parse(saved.fertilizingSoil!![0].other!![0].imageUrl).path!!).readBytes())
        // The eventLog is filtered to the entry with eventKey basePeriod1, and single() requires
        // exactly one such entry.
        val event = db.collection("inst1/tx/eventLog").get().also { idle() }.result.documents.single { it.get("eventKey") == "basePeriod1" }
        assertEquals("บันทึก บำรุงต้นทำใบ", event.get("eventName"))
        assertEquals("B6800001", event.get("creBy"))
        // The screen finishes itself after a successful save.
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun leafCardsOpenTheThreeLeafStagesWithThePlot() {
        val screen = open()
        // Each leaf card must start its own stage screen.
        listOf(R.id.leaf1 to InputPeriod1Leaves1::class.java, R.id.leaf2 to InputPeriod1Leaves2::class.java,
            R.id.leaf3 to InputPeriod1Leaves3::class.java).forEach { (card, type) ->
            click(screen, card)
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(type.name, next.component!!.className)
            // All six plot extras given to open() are forwarded unchanged.
            assertEquals("area1", next.getStringExtra("keyRef"))
            assertEquals("2568", next.getStringExtra("productionYearId"))
            assertEquals("ปีการผลิต 2568", next.getStringExtra("productionYearName"))
            assertEquals("L-1", next.getStringExtra("landNo"))
            assertEquals(2.0, next.getDoubleExtra("area", 0.0), 0.0)
            assertEquals(3, next.getIntExtra("durianTypeNumber", 0))
        }
    }
}
