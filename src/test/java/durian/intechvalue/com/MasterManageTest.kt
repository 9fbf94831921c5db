/*
 * Robolectric tests of the MasterManage screen, which lists, adds, edits and toggles the options
 * of one named list inside a Firestore document. The setup stores a basicData document with two
 * soil types whose codes are "1" and "3", and adds an access-log row. Each test builds the
 * activity with the master and masterSub extras, clicks views and dialog buttons, then reads the
 * document back through stored(). Firestore results and UI posts only run when the paused main
 * looper is idled, so every click that writes or loads must be followed by idle() before anything
 * is asserted.
 */
package durian.intechvalue.com

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class MasterManageTest {

    /**
     * The Robolectric application, used as the context for intents and for the access-log
     * database.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use makes a fresh reference to the same document; its id matches the
     * default master extra in open().
     */
    private val doc get() = FirebaseFirestore.getInstance().collection("inst1/master/tx").document("basicData")

    /**
     * Runs everything queued on the paused main looper, including Firestore task listeners, which
     * are delivered on the main thread by default.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun signInWithTwoSoilTypes() {
        // Puts one access-log row in place before any screen opens, in the form the app keeps
        // after signing in.
        FunctionAccessLog(app).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
        // set() replaces the whole document, so each test starts from exactly these two options;
        // codes "1" and "3" leave "2" unused for the add test.
        doc.set(mapOf("soilType" to listOf(
            mapOf("code" to "1", "desc" to "ดินร่วน", "image" to "", "active" to true),
            mapOf("code" to "3", "desc" to "ดินเหนียว", "image" to "", "active" to true))))
        idle()
    }

    /**
     * Reads the document back and returns its soilType list; the !! fails the test if the document
     * is missing.
     */
    private fun stored(): List<MasterImage> {
        val task = doc.get()
        idle()
        // task.result throws if the read has not completed after idling.
        return task.result.toObject(BasicData::class.java)!!.soilType
    }

    /**
     * The defaults name the seeded document and field; the extras choose which document and which
     * list inside it the screen shows.
     */
    private fun open(master: String = "basicData", masterSub: String = "soilType"): MasterManage {
        val intent = Intent(app, MasterManage::class.java).putExtra("master", master).putExtra("masterSub", masterSub)
        // setup() runs create, start and resume; the idle() lets the first load reach the list.
        return Robolectric.buildActivity(MasterManage::class.java, intent).setup().get().also { idle() }
    }

    /**
     * A RecyclerView creates no row views until it is measured and laid out, so a 1080 by 1920
     * pass is forced first; the !! fails if the position is off screen.
     */
    private fun row(activity: MasterManage, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.masterRCV)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Fills the latest add/edit dialog and presses its save button. */
    private fun save(desc: String, active: Boolean = true): Dialog {
        // The latest dialog is the one opened by the add button or a row's edit button.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.descEdt).setText(desc)
        dialog.findViewById<Switch>(R.id.activeSW).isChecked = active
        dialog.findViewById<View>(R.id.addRL).performClick()
        idle()
        return dialog
    }

    /** The question the add dialog's save asks before writing. */
    private fun question() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * button is an AlertDialog constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private fun answer(button: Int) {
        question().getButton(button).performClick()
        idle()
    }

    @Test
    fun listShowsTheStoredOptions() {
        val activity = open()
        // Two rows, one per seeded option, in stored order.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.masterRCV).adapter!!.itemCount)
        assertEquals("ดินเหนียว", row(activity, 1).findViewById<TextView>(R.id.nameTV).text.toString())
        assertEquals("แสดงข้อมูลจาก Server", activity.findViewById<TextView>(R.id.metadataTV).text.toString())
    }

    @Test
    fun missingDocumentSaysNotFound() {
        // Deleting the document first makes the screen's load find nothing, which it reports in a
        // message dialog.
        FirebaseFirestore.getInstance().collection("inst1/master/tx").document("period4").delete()
        idle()
        open("period4", "leafStyle")
        assertEquals("ไม่พบข้อมูล", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun addWritesTheOptionWithTheNextFreeCode() {
        val activity = open()
        activity.findViewById<View>(R.id.addMasterFAB).performClick()
        // Saving an add asks a question first, so nothing is written yet.
        val dialog = save("ดินทราย", active = false)
        assertEquals("ยืนยันการเพิ่มตัวเลือกนี้ \"ดินทราย\"", question().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Declining keeps the store at two options and leaves the add dialog open; pressing save
        // again asks once more.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(2, stored().size)
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.addRL).performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        // Confirming closes the add dialog.
        assertFalse(dialog.isShowing)

        val added = stored().last()
        assertEquals(3, stored().size)
        // With "1" and "3" taken, the new option gets code "2", and with no photo picked its image
        // stays empty.
        assertEquals("2", added.code)
        assertEquals("ดินทราย", added.desc)
        assertFalse(added.active)
        assertEquals("", added.image)
    }

    @Test
    fun addUploadsThePickedPhoto() {
        val activity = open()
        activity.findViewById<View>(R.id.addMasterFAB).performClick()
        // Setting DataImage directly takes the place of picking a photo; the save then uploads
        // these bytes.
        activity.DataImage = byteArrayOf(1, 2, 3)
        save("ดินลูกรัง")
        answer(AlertDialog.BUTTON_POSITIVE)

        val added = stored().last()
        assertEquals("ดินลูกรัง", added.desc)
        // The stored image string is a file URI here, so the file's bytes can be compared with the
        // ones set.
        assertTrue(File(java.net.URI(added.image)).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
    }

    @Test
    fun emptyOrDuplicateNameIsRefused() {
        val activity = open()
        activity.findViewById<View>(R.id.addMasterFAB).performClick()
        val dialog = save("")
        // An empty name sets an error on the name field and writes nothing.
        assertNotNull(dialog.findViewById<EditText>(R.id.descEdt).error)
        save("ดินเหนียว")
        // The same dialog is reused; a name equal to an existing option's gets the duplicate-name
        // error.
        assertEquals("กรุณากรอกชื่อตัวเลือกใหม่ เนื่องจากชื่อนี้ซ้ำกับในระบบ", dialog.findViewById<EditText>(R.id.descEdt).error.toString())

        row(activity, 0).findViewById<View>(R.id.editRL).performClick()
        // Renaming row 0 to row 1's name is refused too, and both stored names stay as seeded.
        val edit = save("ดินเหนียว")
        assertNotNull(edit.findViewById<EditText>(R.id.descEdt).error)
        assertEquals(listOf("ดินร่วน", "ดินเหนียว"), stored().map { it.desc })
    }

    @Test
    fun editRewritesTheOption() {
        val activity = open()
        row(activity, 1).findViewById<View>(R.id.editRL).performClick()
        // An edit saves without a question dialog, so stored() can be read straight after.
        save("ดินเหนียวปนทราย", active = false)

        val edited = stored()[1]
        // The option keeps its position and code "3"; only its name and active flag change.
        assertEquals("3", edited.code)
        assertEquals("ดินเหนียวปนทราย", edited.desc)
        assertFalse(edited.active)
        assertEquals(2, stored().size)
    }

    @Test
    fun editUploadsThePickedPhotoShowingItsProgress() {
        val activity = open()
        row(activity, 1).findViewById<View>(R.id.editRL).performClick()
        activity.DataImage = byteArrayOf(4, 5)
        save("ดินเหนียว")

        assertTrue(File(java.net.URI(stored()[1].image)).readBytes().contentEquals(byteArrayOf(4, 5)))
        // One of the shown progress dialogs reached 100 during the upload.
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().any { it.progress == 100 })
    }

    @Test
    fun activeSwitchIsStored() {
        val activity = open()
        // Clicking a row's switch writes at once, with no dialog; only the first option turns
        // inactive.
        row(activity, 0).findViewById<Switch>(R.id.activeSW).performClick()
        idle()
        assertEquals(listOf(false, true), stored().map { it.active })
    }
}
