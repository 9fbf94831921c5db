/*
 * Robolectric tests of the Report dashboard over three stored plots owned by two farmer codes.
 * They check the totals and species rows, the ranking of profiles under each measure chosen in the
 * spinner, and the Excel export with its follow-up dialog. A last test checks the error message
 * shown when the export folder cannot be made. The plots go in through PlotTestData before each
 * test, and open() waits until the profile list has an adapter, which marks the load as done.
 */
package durian.intechvalue.com.dashboard

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.PlotTestData
import durian.intechvalue.com.PlotTestData.Gen
import durian.intechvalue.com.PlotTestData.context
import durian.intechvalue.com.PlotTestData.settle
import durian.intechvalue.com.R
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @Before
    fun setUp() {
        PlotTestData.signIn()
        // Seeded totals: areas 2.5 + 1.5 + 5.0 = 9.00, trees 30 + 10 + 20 + 70 = 130, two species,
        // two owning codes.
        PlotTestData.storePlot("p1", "L-001", "C6800001", "เกษตรกร", 2.5, listOf(Gen("1", "หมอนทอง", 30, 5)), gapNumber = "GAP-001")
        PlotTestData.storePlot("p2", "L-002", "C6800001", "เกษตรกร", 1.5, listOf(Gen("1", "หมอนทอง", 10, 1), Gen("2", "ชะนี", 20, 5)))
        PlotTestData.storePlot("p3", "L-003", "T6800001", "เจ้าหน้าที่", 5.0, listOf(Gen("2", "ชะนี", 70, 1)))
    }

    /** The map home's drawer opens the dashboard with no extras. */
    private fun open(): Report {
        // A plain intent with no extras.
        val activity = Robolectric.buildActivity(Report::class.java, Intent(context, Report::class.java)).setup().get()
        // Waits for the profile list's adapter, which appears once the plots have loaded.
        settle { activity.findViewById<RecyclerView>(R.id.reportProfileRCV).adapter != null }
        return activity
    }

    private fun text(activity: Report, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The texts of [ids] in each row of the list, bound through the screen's adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView, vararg ids: Int): List<List<String>> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
            ids.map { holder.itemView.findViewById<TextView>(it).text.toString() }
        }
    }

    @Test
    fun dashboardSumsThePlots() {
        val activity = open()
        assertEquals("3", text(activity, R.id.areaTotalCountTV))
        assertEquals("9.00", text(activity, R.id.areaTotalTV))
        assertEquals("2", text(activity, R.id.durianTypeTotalCountTV))
        assertEquals("130", text(activity, R.id.treesTotalCountTV))
        assertEquals("2", text(activity, R.id.ownerCountTV))
        assertEquals("2 สายพันธุ์", text(activity, R.id.durianTypeNumberTV))
        assertEquals("130 ต้น", text(activity, R.id.numberTreesTV))
        // Only the 50 trees planted five years back count as yielding: 50 / 130 rounds to 38% and
        // the 80 one-year trees to 62%.
        assertEquals("38%", text(activity, R.id.yieldPercentTV))
        assertEquals("62%", text(activity, R.id.noYieldPercentTV))
        // Per species: 30 + 10 = 40 of the first, 20 + 70 = 90 of the second.
        assertEquals(listOf(listOf("หมอนทอง", "40 ต้น"), listOf("ชะนี", "90 ต้น")),
            rows(activity.findViewById(R.id.durianTypeFormatRCV), R.id.durianTypeNameTV, R.id.numberTreesTV))
    }

    @Test
    fun ranksFarmersByTheChosenMeasure() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.reportProfileRCV)
        // The first measure ranks by plot count: two plots give "2.00", one gives "1.00", and
        // profiles with no plots show "-" and come last.
        assertEquals(listOf(listOf("เกษตรกร ทดสอบ[C6800001]", "2.00"), listOf("เจ้าหน้าที่ ทดสอบ[T6800001]", "1.00"),
            listOf("ผู้ดูแล ระบบ[B6800001]", "-"), listOf("ผู้ตรวจ ทดสอบ[S6800001]", "-")),
            rows(list, R.id.profileNameTV, R.id.valueTV))

        activity.findViewById<Spinner>(R.id.reportProfileTypeSP).setSelection(1)
        settle()
        // Measure 1 sums area: 5.0 for the owner of the one large plot, 2.5 + 1.5 = 4.0 for the
        // other.
        assertEquals(listOf("5.00", "4.00", "-", "-"), rows(list, R.id.valueTV).map { it[0] })
        activity.findViewById<Spinner>(R.id.reportProfileTypeSP).setSelection(3)
        settle()
        // Measure 3 sums trees: 70 against 30 + 10 + 20 = 60, which reverses the order of the
        // first two rows.
        assertEquals(listOf(listOf("เจ้าหน้าที่ ทดสอบ[T6800001]", "70.00"), listOf("เกษตรกร ทดสอบ[C6800001]", "60.00")),
            rows(list, R.id.profileNameTV, R.id.valueTV).take(2))
    }

    @Test
    fun exportWritesOneRowPerPlotAndOffersToOpenIt() {
        // Download under the external storage root, as on a device (the FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val activity = open()
        activity.findViewById<android.view.View>(R.id.exportExcelCV).performClick()
        // Waits until the export's result shows as an AlertDialog.
        settle { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        val folder = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/OrchardData/"
        // The message gives the full path: the OrchardData folder under Downloads, with a name of
        // four, two, two and six digits.
        assertTrue(message, Regex("ส่งออกเรียบร้อย ${Regex.escape(folder)}orchard_data_\\d{4}_\\d{2}_\\d{2}_\\d{6}\\.xls").matches(message))

        // The file path is the message with its leading text removed; the workbook's sheet is
        // named "areas".
        val sheet = HSSFWorkbook(File(message.removePrefix("ส่งออกเรียบร้อย ")).inputStream()).getSheet("areas")
        val head = sheet.getRow(0).map { it.stringCellValue }
        // Turns each data row into a header-to-cell map keyed by the plot-code column; reading
        // stringCellValue throws on numeric cells, so every exported cell must be text.
        val plots = (1..sheet.lastRowNum).map { r -> head.zip(sheet.getRow(r).map { it.stringCellValue }).toMap() }.associateBy { it["รหัสพื้นที่"] }
        assertEquals(3, plots.size)
        assertTrue("แมลง" in head)
        val p1 = plots["L-001"]!!
        // Plot L-001 has one species and 30 trees, all five years old, so its yield column shows
        // 100.0; its water sources are joined by commas.
        assertEquals(listOf("มี", "GAP-001", "เกษตรกร ทดสอบ", "C6800001", "1", "30", "100.0", "บ่อ,คลอง", "25", "1", "ฝัง"),
            listOf("GAP", "หมายเลข GAP", "ชื่อ-นามสกุลชาวสวน", "รหัสชาวสวน", "จำนวนสายพันธุ์ทั้งหมด", "จำนวนต้น", "ให้ผลผลิต(%)",
                "แหล่งน้ำ", "ประเมินจำนวนต้นต่อไร่", "จำนวนปั้มน้ำ รวม", "วิธีการทำลายวัสดุที่ใส่สารเคมี").map { p1[it] })
        assertTrue(p1["กลุ่มทุเรียน"]!!.startsWith("(หมอนทอง รุ่น1 30ต้น ปลูกเมื่อ"))
        // A plot stored without a GAP number exports empty GAP number and issue-date cells.
        assertEquals(listOf("ไม่มี", "", ""), listOf("GAP", "หมายเลข GAP", "GAP วันที่ออก").map { plots["L-002"]!![it] })
        // Coordinates are written as GeoPoint's own toString text.
        assertEquals("GeoPoint { latitude=12.705, longitude=101.705 }", p1["พิกัดพื้นที่"])
        assertTrue(p1["พิกัดพื้นที่ทั้งหมด"]!!.startsWith("[GeoPoint { latitude=12.7, longitude=101.7 }, "))

        // The positive button offers to open the file: an ACTION_VIEW intent with a content: URI
        // rather than a file path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content", view.data!!.scheme)
    }

    @Test
    fun exportSaysSoWhenTheFolderCannotBeMade() {
        // A link to a place whose parent is missing: the folder is neither there nor makeable.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // A dangling symbolic link in the folder's place makes creating the folder fail.
        Files.createSymbolicLink(File(downloads, "OrchardData").toPath(), File(downloads, "gone/OrchardData").toPath())
        val activity = open()
        activity.findViewById<android.view.View>(R.id.exportExcelCV).performClick()
        settle()
        // The export then shows its generic error message instead of a path.
        assertEquals("เกิดข้อผิดพลาด กรุณาลองอีกครั้ง", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
