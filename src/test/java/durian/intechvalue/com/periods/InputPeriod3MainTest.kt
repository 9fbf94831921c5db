/*
 * Robolectric tests that drive the period-3 screen InputPeriod3Main through its real views. Each
 * test launches the screen with plot extras, clicks its cards and dialog buttons, and then checks
 * the views, the activity's public lists, the Firestore collection it saves to, or the next
 * activity it starts. The private helpers form the shared path. open builds the launch intent.
 * click and type act on one view. latest and alertText read whichever dialog is newest. pickDate,
 * pickPhoto and addFromPicker fill the nested dialogs in the order the screen expects. Every test
 * starts from the signed-in access log written in signIn.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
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
import durian.intechvalue.com.periods.PhaseTestSupport.deleteRow
import durian.intechvalue.com.periods.PhaseTestSupport.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class InputPeriod3MainTest {
    /**
     * These are getters rather than stored values, so each access fetches the application and the
     * Firestore instance of the Robolectric environment the current test runs in.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Runs every task queued on the main looper. Posted work and listener callbacks wait in the
     * queue until this is called, so the helpers call it after each action and before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Returns whichever dialog was shown last. Callers must read it right after the click that
     * opens it, because any later alert or date picker becomes the latest instead.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Reads the message view of the newest dialog, which after a refused add or save is the alert
     * the screen has just shown. It throws if that dialog has no android.R.id.message view.
     */
    private fun alertText() = latest().findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * There are two overloads because Dialog and Activity share no findViewById supertype. Both
     * drain the looper after the click, so any dialog or write the click starts has run before the
     * caller continues.
     */
    private fun click(root: Dialog, id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    private fun click(root: Activity, id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    /**
     * Sets the text with no looper drain. The value is only read when a later click submits the
     * dialog.
     */
    private fun type(root: Dialog, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)
    /**
     * Returns the item count of a list's adapter. The !! fails the test if the list has no adapter
     * set.
     */
    private fun count(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Before
    fun signIn() {
        // Opens the local access log and stores a user name and password in it before every test.
        // The save test later expects this same user name as creBy on the event.
        FunctionAccessLog(app).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
    }

    /** The map home's period-3 card: YX with the plot's durian types as lists. */
    private fun open(typeIds: Any = arrayListOf("1", "2"), typeNames: Any = arrayListOf("หมอนทอง", "ชะนี")): InputPeriod3Main {
        // keyRef area1 names the plot whose periods3 collection the tests seed and read. The area
        // 2.0 is expected back as "2.00".
        val intent = Intent(app, InputPeriod3Main::class.java).putExtra("keyRef", "area1").putExtra("productionYearId", "2568")
            .putExtra("productionYearName", "ปีการผลิต 2568").putExtra("landNo", "L-1").putExtra("area", 2.0)
        // typeIds picks the launch form. An ArrayList is sent as string-array extras, as the map
        // home's card sends it. Any other value is cast to String and sent as single extras.
        // typeNames must be of the matching kind, or the cast throws.
        if (typeIds is ArrayList<*>) intent.putStringArrayListExtra("durianTypeId", typeIds as ArrayList<String>)
            .putStringArrayListExtra("durianTypeName", typeNames as ArrayList<String>)
        else intent.putExtra("durianTypeId", typeIds as String).putExtra("durianTypeName", typeNames as String)
        // setup() takes the activity through create, start and resume so its views exist. The idle
        // afterwards lets the loads it started finish before the caller makes assertions.
        return Robolectric.buildActivity(InputPeriod3Main::class.java, intent).setup().get().also { idle() }
    }

    /** The record dialogs' date fields open a DatePickerDialog; sets it to the day given and confirms. */
    private fun pickDate(dialog: Dialog, field: Int, day: Int) {
        // The click shows the date picker, so latest() on the next line is that picker. Year and
        // month are fixed and only the day varies. updateDate takes zero-based months, so month 0
        // is January.
        click(dialog, field)
        (latest() as DatePickerDialog).apply { updateDate(2025, 0, day); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
    }

    /**
     * Goes through the photo chooser as a user would. It taps the image card, picks entry index 1
     * of the list alert that appears, and then answers the activity-for-result request with a file
     * URI. The file only needs to exist and hold a few bytes.
     */
    private fun pickPhoto(activity: Activity, dialog: Dialog) {
        click(dialog, R.id.imageCV)
        (latest() as AlertDialog).listView.performItemClick(null, 1, 1)
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // The request is taken from the activity's shadow so the result can be delivered back
        // against that same started intent.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 8000 size so the RecyclerView binds
     * holders for its items. Without this layout pass, findViewHolderForAdapterPosition returns
     * null and the !! fails.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens a picker through its card, refuses an empty pick and rate, then adds the first master item at rate 5. */
    private fun addFromPicker(dialog: Dialog, card: Int, list: Int, rate: Int): List<String> {
        click(dialog, card)
        val picker = latest()
        // The first add comes with nothing chosen, and its refusal is read from an alert.
        click(picker, R.id.addRL)
        val refusals = mutableListOf(alertText())
        // Selects row 0 of the master grid.
        picker.findViewById<RecyclerView>(list).row(0).findViewById<View>(R.id.itemCV).performClick()
        click(picker, R.id.addRL)
        // The second add has an item but no rate, and its refusal is read as the rate field's
        // error rather than an alert.
        refusals += picker.findViewById<EditText>(rate).error.toString()
        type(picker, rate, "5")
        click(picker, R.id.addRL)
        // Returns both refusals in order: the alert text first, then the field error.
        return refusals
    }

    /**
     * Reads the period-3 collection of plot area1. get() returns a Task, and the idle lets it
     * complete before result is read, since result throws on an unfinished task.
     */
    private fun periods3(): List<DocumentSnapshot> = db.collection("inst1/tx/areas/area1/periods3").get().also { idle() }.result.documents

    @Test
    fun loadShowsThePlotAndFillsTheFormFromTheStoredRecord() {
        // Stores a record before the screen opens so the screen's load finds it. The record holds
        // one watering entry and disease id 1.
        db.collection("inst1/tx/areas/area1/periods3").document("1").set(InputPeriod3Main.ModelP3(productionYearId = "2568",
            projectStartDate = Timestamp(Date()), suggestion = "รดน้ำทุกวัน", giveWater = arrayListOf(InputPeriod3Main.GiveWater(Timestamp(Date()), Timestamp(Date()), "07:00")),
            insectId = arrayListOf(), diseaseId = arrayListOf("1"), wormId = arrayListOf(), pestOtherId = arrayListOf()))
        idle()
        val screen = open()
        assertEquals("L-1", screen.findViewById<TextView>(R.id.landNoTV).text.toString())
        // The area extra 2.0 is shown with two decimals.
        assertEquals("2.00", screen.findViewById<TextView>(R.id.areaTV).text.toString())
        // The default launch sends two type ids, so the type count reads 2.
        assertEquals("2", screen.findViewById<TextView>(R.id.durianTypeNumberTV).text.toString())
        assertEquals("รดน้ำทุกวัน", screen.findViewById<EditText>(R.id.suggestionEdt).text.toString())
        assertEquals(1, count(screen, R.id.giveWaterRCV))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.saveLL).visibility)
    }

    @Test
    fun saveIsRefusedWithoutAProjectStartDate() {
        val screen = open()
        click(screen, R.id.saveLL)
        assertEquals("กรุณาตรวจสอบปีการผลิต", alertText())
        // The refused save writes no document.
        assertEquals(0, periods3().size)
    }

    @Test
    fun fertilizingSoilChecksItsDatesAndAddsARow() {
        val screen = open()
        click(screen, R.id.addFertilizingSoilCV)
        val dialog = latest()
        // An add with no dates is refused with an alert before anything else is checked.
        click(dialog, R.id.addRL)
        assertEquals("กรุณาเลือกวันที่", alertText())
        pickDate(dialog, R.id.startDateEdt, 10)
        // An end day of 5 with a start day of 10 is refused as soon as the end date is confirmed,
        // with no add click in between.
        pickDate(dialog, R.id.endDateEdt, 5)
        assertEquals("วันที่สิ้นสุดจะต้องมากกว่าวันที่เริ่มต้น", alertText())
        // An end day of 20 with a start day of 10 is accepted.
        pickDate(dialog, R.id.endDateEdt, 20)
        // The organic fertilizer picker refuses an empty pick, then a missing rate, and then adds
        // the first item at rate 5, which gives one entry in the dialog's list below.
        assertEquals(listOf("กรุณาเลือกสูตรยา", "กรุณากรอกอัตราการใช้"),
            addFromPicker(dialog, R.id.addFertilizerOrganicCV, R.id.fertilizerFormulaRCV, R.id.ratePerTreeEdt))
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.fertilizerOrganicRCV).adapter!!.itemCount)
        // addMoreCV opens a second dialog for a free-text fertilizer that carries its own name,
        // rate and photo.
        click(dialog, R.id.addMoreCV)
        val other = latest()
        type(other, R.id.fertilizerFormulaNameMoreEdt, "น้ำหมัก")
        type(other, R.id.ratePerTreeEdt, "2")
        pickPhoto(screen, other)
        // After the photo pick, imageIV is given a 4x4 bitmap so the dialog holds a shown image
        // when its add is pressed.
        other.findViewById<ImageView>(R.id.imageIV).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // The other item is added first, then the row, so the row carries that item.
        click(other, R.id.addRL)
        click(dialog, R.id.addRL)
        assertEquals(1, count(screen, R.id.fertilizingSoilRCV))
        // the other fertilizer's photo stays its own: the row took none
        assertNull(screen.modelFertilizingSoilList[0].image)
        assertNotNull(screen.modelFertilizingSoilList[0].other.single().image)
        // a second row of its own leaves the first row's fertilizers as they were
        click(screen, R.id.addFertilizingSoilCV)
        val second = latest()
        pickDate(second, R.id.startDateEdt, 10)
        pickDate(second, R.id.endDateEdt, 20)
        click(second, R.id.addRL)
        // Flattens each row to [organic count, other count]. The first row gives 1 and 1, the
        // second gives 0 and 0, so the second dialog started with empty lists.
        assertEquals(listOf(1, 1, 0, 0), screen.modelFertilizingSoilList.flatMap { listOf(it.fertilizerOrganic.size, it.other.size) })
        deleteRow(screen.findViewById(R.id.fertilizingSoilRCV), 0)
        // After row 0 is deleted, the remaining record is the second one, which has no other
        // items.
        assertEquals(0, screen.modelFertilizingSoilList.single().other.size)
        // Row names are built from position, so the sole remaining row's name ends in 1.
        assertTrue(text(screen.findViewById<RecyclerView>(R.id.fertilizingSoilRCV).row(0), R.id.nameTV).endsWith(" 1"))
    }

    @Test
    fun wateringNeedsDatesAndTime() {
        val screen = open()
        click(screen, R.id.addGiveWaterCV)
        val dialog = latest()
        pickDate(dialog, R.id.startDateEdt, 1)
        pickDate(dialog, R.id.endDateEdt, 2)
        // Dates alone are not enough. Without a time the add is refused with the incomplete-data
        // alert.
        click(dialog, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alertText())
        type(dialog, R.id.timeEdt, "06:30")
        click(dialog, R.id.addRL)
        assertEquals(1, count(screen, R.id.giveWaterRCV))
        // The time is kept exactly as typed.
        assertEquals("06:30", screen.modelGiveWaterList[0].time)
        deleteRow(screen.findViewById(R.id.giveWaterRCV), 0)
    }

    /** Pour-base, acupuncture and smear-tree share one dialog shape: trees, water, dates, an insecticide from the masters. */
    private fun treatment(card: Int, list: Int) {
        val screen = open()
        click(screen, card)
        val dialog = latest()
        // Validation runs in order: tree count, then water volume, then dates. The first two
        // refusals are field errors, while the date refusal is an alert.
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกจำนวนต้นที่ใช้ยา", dialog.findViewById<EditText>(R.id.numberTreesEdt).error.toString())
        type(dialog, R.id.numberTreesEdt, "12")
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", dialog.findViewById<EditText>(R.id.waterVolumeEdt).error.toString())
        type(dialog, R.id.waterVolumeEdt, "40")
        click(dialog, R.id.addRL)
        assertEquals("กรุณาเลือกวันที่", alertText())
        pickDate(dialog, R.id.startDateEdt, 3)
        pickDate(dialog, R.id.endDateEdt, 4)
        // The insecticide picker gives the same two refusals as the fertilizer picker before it
        // adds the first item at rate 5.
        assertEquals(listOf("กรุณาเลือกสูตรยา", "กรุณากรอกอัตราการใช้"),
            addFromPicker(dialog, R.id.addInsecticideCV, R.id.drugFormulaRCV, R.id.medicineRateEdt))
        click(dialog, R.id.addRL)
        assertEquals(1, count(screen, list))
        val row = screen.findViewById<RecyclerView>(list).row(0)
        // The row shows the tree count as it was typed.
        assertEquals("12", row.findViewById<TextView>(R.id.numberTreesTV).text.toString())
        assertEquals(1, row.findViewById<RecyclerView>(R.id.insecticideRCV).adapter!!.itemCount)
        // a second record of its own leaves the first one's insecticide; deleting the first renumbers the second
        click(screen, card)
        val second = latest()
        type(second, R.id.numberTreesEdt, "7")
        type(second, R.id.waterVolumeEdt, "20")
        pickDate(second, R.id.startDateEdt, 5)
        pickDate(second, R.id.endDateEdt, 6)
        // The second record is added with no insecticide picked.
        click(second, R.id.addRL)
        val rows = screen.findViewById<RecyclerView>(list)
        // The first row still has its one insecticide, so the second dialog did not share the
        // first one's list.
        assertEquals(1, rows.row(0).findViewById<RecyclerView>(R.id.insecticideRCV).adapter!!.itemCount)
        deleteRow(rows, 0)
        // After the delete, position 0 holds the second record, which has 7 trees.
        assertEquals("7", text(rows.row(0), R.id.numberTreesTV))
        assertTrue(text(rows.row(0), R.id.nameTV).endsWith(" 1"))
    }

    /**
     * Each of these three tests runs the shared treatment flow against its own add card and list.
     */
    @Test
    fun pourBase() = treatment(R.id.addMaintenancePourBaseCV, R.id.maintenancePourBaseRCV)

    @Test
    fun acupuncture() = treatment(R.id.addMaintenanceAcupunctureCV, R.id.maintenanceAcupunctureRCV)

    @Test
    fun smearTree() = treatment(R.id.addMaintenanceSmearTreeCV, R.id.maintenanceSmearTreeRCV)

    @Test
    fun saveUploadsPhotosAndWritesTheRecordAndTheEvent() {
        val screen = open()
        // Sets the project start date through its dialog's selectLL. Without it, save is refused,
        // as saveIsRefusedWithoutAProjectStartDate shows.
        click(screen, R.id.projectStartDateEdt)
        click(latest(), R.id.selectLL)
        // Selects the first disease, which the assertion below expects saved as id "1".
        screen.findViewById<RecyclerView>(R.id.diseaseRCV).row(0).findViewById<View>(R.id.itemCV).performClick()
        screen.findViewById<EditText>(R.id.suggestionEdt).setText("ดอกดี")
        click(screen, R.id.addFertilizingSoilCV)
        val dialog = latest()
        pickDate(dialog, R.id.startDateEdt, 1)
        pickDate(dialog, R.id.endDateEdt, 2)
        // The row dialog gets a photo of its own, and the other item below gets a second one.
        pickPhoto(screen, dialog)
        click(dialog, R.id.addMoreCV)
        val other = latest()
        type(other, R.id.fertilizerFormulaNameMoreEdt, "น้ำหมัก")
        type(other, R.id.ratePerTreeEdt, "2")
        pickPhoto(screen, other)
        other.findViewById<ImageView>(R.id.imageIV).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        click(other, R.id.addRL)
        click(dialog, R.id.addRL)
        click(screen, R.id.saveLL)
        // Save chains photo uploads and Firestore writes through callbacks. Twenty drains give
        // each step of the chain a turn before the record is read.
        repeat(20) { idle() }
        // single() fails if the save wrote no document or more than one.
        val saved = periods3().single().toObject(InputPeriod3Main.ModelP3::class.java)!!
        assertEquals("2568", saved.productionYearId)
        assertEquals(arrayListOf("1"), saved.diseaseId)
        assertEquals("ดอกดี", saved.suggestion)
        assertNotNull(saved.projectStartDate)
        // Both image URLs must be set, one for the row photo and one for the other item's photo.
        assertNotNull(saved.fertilizingSoil!![0].imageUrl)
        assertNotNull(saved.fertilizingSoil!![0].other!![0].imageUrl)
        // Picks the event by its eventKey among all event-log documents. single fails if there is
        // no match or more than one.
        val event = db.collection("inst1/tx/eventLog").get().also { idle() }.result.documents.single { it.get("eventKey") == "basePeriod3" }
        assertEquals("บันทึก บำรุงดอก", event.get("eventName"))
        // creBy is the user name stored in signIn.
        assertEquals("B6800001", event.get("creBy"))
    }

    @Test
    fun phaseCardsOpenThePhaseScreensWithThePlot() {
        val screen = open()
        // Pairs each phase card with the activity it should start. Every click is checked for the
        // plot extras keyRef, productionYearId and area.
        listOf(R.id.phaseSpawnSpikeLL to InputPeriod3PhaseSpawnSpike::class.java, R.id.phaseEggplantSmallLL to InputPeriod3PhaseEggplantSmall::class.java,
            R.id.phaseEggplantLargeLL to InputPeriod3PhaseEggplantLarge::class.java, R.id.phaseBangleLL to InputPeriod3PhaseBangle::class.java).forEach { (card, type) ->
            click(screen, card)
            // nextStartedActivity consumes the intent it returns, so each pass reads the intent
            // its own click started.
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(type.name, next.component!!.className)
            assertEquals("area1", next.getStringExtra("keyRef"))
            assertEquals("2568", next.getStringExtra("productionYearId"))
            assertEquals(2.0, next.getDoubleExtra("area", 0.0), 0.0)
        }
    }

    @Test
    fun aDurianTypeRowOpensFlowersBloomingForThatType() {
        val screen = open()
        // Row 1 is the second default type, id "2" named "ชะนี". Its index travels as the position
        // extra.
        screen.findViewById<RecyclerView>(R.id.phaseFlowersBloomingRCV).row(1).findViewById<View>(R.id.itemCV).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(InputPeriod3PhaseFlowersBlooming::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("durianTypeId"))
        assertEquals("ชะนี", next.getStringExtra("durianTypeName"))
        assertEquals(1, next.getIntExtra("position", -1))
    }

    @Test
    fun theMapHomesPerTypeRowOpensTheScreenForOneType() {
        // String ids make open send single extras. The screen still counts one type and holds a
        // one-element id list.
        val screen = open("4", "ก้านยาว")
        assertEquals("1", screen.findViewById<TextView>(R.id.durianTypeNumberTV).text.toString())
        assertEquals(arrayListOf("4"), screen.durianTypeId)
    }
}
