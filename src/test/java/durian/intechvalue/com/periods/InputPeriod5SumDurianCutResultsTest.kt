/*
 * Robolectric tests for the period-5 cut-results screen, where rounds of durian cutting are
 * recorded. A round dialog takes dates, a note, and per-type tonnage and price per kg by grade. It
 * can also open a cutter dialog with name, phone, warehouse, a satisfaction spinner and gallery
 * photos. Saving a cutter and then the round adds a row to the screen list. The screen's save then
 * writes the results into the periods5 document, keeps the photos under the app files, logs an
 * event and finishes. Refusals are checked from the top down: no round, then no dates, then no
 * cutter name.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.PhotoPreView
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.P5Fixture.alert
import durian.intechvalue.com.periods.P5Fixture.click
import durian.intechvalue.com.periods.P5Fixture.dialog
import durian.intechvalue.com.periods.P5Fixture.events
import durian.intechvalue.com.periods.P5Fixture.idle
import durian.intechvalue.com.periods.P5Fixture.periods5
import durian.intechvalue.com.periods.P5Fixture.row
import durian.intechvalue.com.periods.P5Fixture.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod5SumDurianCutResultsTest {

    private fun open() = P5Fixture.open(InputPeriod5SumDurianCutResults::class.java)

    // Opens the round dialog and picks today as its start and end dates.
    private fun openRound(a: Activity): Dialog {
        // Each date field opens its own picker, and its select control is tapped before the next
        // field so that the latest dialog is always the right one.
        click(a.window.decorView, R.id.addCuttingDurianLL)
        val round = dialog()
        click(round, R.id.startDtEdt); click(dialog(), R.id.selectLL)
        click(round, R.id.endDtEdt); click(dialog(), R.id.selectLL)
        return round
    }

    // Adds a photo to the open cutter dialog from the gallery.
    private fun addPhoto(a: Activity, cutter: Dialog) {
        click(cutter, R.id.addImageLL)
        (dialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(a).nextStartedActivity
        val photo = File(a.filesDir, "pick.png")
        // Writes a real 8 by 8 PNG under filesDir so the returned file Uri points at readable
        // image data.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers RESULT_OK with the file Uri to the activity, as the pick activity would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
    }

    @Test
    fun recordsARoundWithACutterAndSavesItWithThePhoto() {
        val a = open()
        val round = openRound(a)
        type(round.window.decorView, R.id.suggestionEdt, "ตัดรุ่นแรก")
        val volumes = round.findViewById<LinearLayout>(R.id.cuttingDurianTypeVolumeLL)
        // Child 0 of the volume list gets grade A 2 t at 100 and grade B 2 t at 80; child 1 gets
        // grade C 1 t at 60.
        type(volumes.getChildAt(0), R.id.durianVolumeTonAEdt, "2"); type(volumes.getChildAt(0), R.id.durianPricePerKgAEdt, "100")
        type(volumes.getChildAt(0), R.id.durianVolumeTonBEdt, "2"); type(volumes.getChildAt(0), R.id.durianPricePerKgBEdt, "80")
        type(volumes.getChildAt(1), R.id.durianVolumeTonCEdt, "1"); type(volumes.getChildAt(1), R.id.durianPricePerKgCEdt, "60")

        click(round, R.id.addDurianCutterLL)
        val cutter = dialog()
        type(cutter.window!!.decorView, R.id.nameEdt, "สมชาย")
        type(cutter.window!!.decorView, R.id.phoneNumberEdt, "0812345678")
        type(cutter.window!!.decorView, R.id.warehouseNameEdt, "ล้งจันท์")
        // Spinner position 1 is expected to save as rating id 2 together with its name.
        cutter.findViewById<Spinner>(R.id.satisfactionRatingSP).setSelection(1); idle()
        addPhoto(a, cutter)
        click(cutter, R.id.saveLL)
        click(round, R.id.saveLL)
        assertEquals(1, a.findViewById<RecyclerView>(R.id.cuttingDurianRCV).adapter!!.itemCount)

        click(a.window.decorView, R.id.saveLL)
        val saved = periods5().single().toObject(InputPeriod5Main.ModelP5::class.java)!!
        val cut = saved.sumDurianCutResults!!.cuttingDurian!!.single()
        assertEquals("ตัดรุ่นแรก", cut.suggestion)
        // The round total is 2 + 2 + 1 = 5 t.
        assertEquals(5.0, cut.totalDurianTon, 0.0)
        // The price is weighted by tonnage: (2×100 + 2×80 + 1×60) / 5 = 420 / 5 = 84.
        assertEquals(84.0, cut.totalPricePerKg, 1e-9)
        // Per type: type one has 2 + 2 = 4 t at (200 + 160) / 4 = 90, and the second type has 1 t
        // at 60.
        assertEquals(listOf(4.0, 1.0), cut.cuttingDurianTypeVolume!!.map { it.totalDurianTon })
        assertEquals(listOf(90.0, 60.0), cut.cuttingDurianTypeVolume!!.map { it.totalPricePerKg })
        val man = cut.durianCutter!!.single()
        assertEquals(listOf("สมชาย", "0812345678", "ล้งจันท์", "2", "พอใจ"),
            listOf(man.name, man.phoneNumber, man.warehouseName, man.satisfactionRatingId, man.satisfactionRatingName))
        val image = man.image!!.single()
        assertTrue(image.imageUrl!!.isNotEmpty())
        // The photo must exist as a file under filesDir/storage at the saved imagePath, and
        // imageUrl must be filled.
        assertTrue(File(a.filesDir, "storage/" + image.imagePath).isFile)
        assertTrue(image.imagePath!!.contains("durianCutter"))
        val event = events().single()
        assertEquals("basePeriod5SumDurianCutResults", event.get("eventKey"))
        assertEquals("บันทึกเรียบร้อย", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun removesAPhotoAfterConfirmAndPreviewsTheSavedOnes() {
        // Seeds a saved round with one cutter and one photo, so the nested round, cutter and photo
        // lists each have a row 0.
        P5Fixture.put("inst1/tx/areas/A1/periods5", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "sumDurianCutResults" to mapOf("cuttingDurian" to listOf(mapOf("startDt" to Timestamp(Date()), "endDt" to Timestamp(Date()),
                "durianCutter" to listOf(mapOf("name" to "สมชาย", "image" to listOf(mapOf("imageUrl" to "file:///x.png", "imagePath" to "x")))))))))
        val a = open()
        val rounds = a.findViewById<RecyclerView>(R.id.cuttingDurianRCV)
        val cutters = row(rounds, 0).findViewById<RecyclerView>(R.id.durianCutterRCV)
        val photos = row(cutters, 0).findViewById<RecyclerView>(R.id.imageRCV)
        // Tapping a saved photo must open PhotoPreView with that photo's URL.
        row(photos, 0).findViewById<android.view.View>(R.id.itemCV).performClick()
        val preview = shadowOf(a).nextStartedActivity
        assertEquals(PhotoPreView::class.java.name, preview.component!!.className)
        assertEquals("file:///x.png", preview.getStringExtra("imageUrl"))

        val round = openRound(a)
        click(round, R.id.addDurianCutterLL)
        val cutter = dialog()
        addPhoto(a, cutter)
        val images = cutter.findViewById<RecyclerView>(R.id.imageRCV)
        // Removing a newly added photo asks first; only the positive button removes it and shows a
        // toast with the count.
        row(images, 0).findViewById<android.view.View>(R.id.removeRL).performClick(); idle()
        val confirm = dialog() as AlertDialog
        assertEquals("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่", alert())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(0, images.adapter!!.itemCount)
        assertEquals("ลบ 1 รายการ", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusesIncompleteInput() {
        val a = open()
        // With no round added, the save is refused before any dialog is checked.
        click(a.window.decorView, R.id.saveLL)
        assertEquals("กรุณาเพิ่มรอบการตัดทุเรียน", alert())

        click(a.window.decorView, R.id.addCuttingDurianLL)
        val round = dialog()
        // A round with no dates is refused with the pick-a-date alert.
        click(round, R.id.saveLL)
        assertEquals("กรุณาเลือกวันที่", alert())

        click(round, R.id.addDurianCutterLL)
        val cutter = dialog()
        // A cutter without a name gets a field error and its dialog stays open. Nothing reaches
        // periods5 at any of these steps.
        click(cutter, R.id.saveLL)
        assertEquals("กรุณากรอกชื่อ", cutter.findViewById<android.widget.EditText>(R.id.nameEdt).error)
        assertTrue(cutter.isShowing)
        assertTrue(periods5().isEmpty())
    }
}
