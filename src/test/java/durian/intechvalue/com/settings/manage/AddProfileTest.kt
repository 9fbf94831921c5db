/*
 * Checks the add-user form while the seed user B6800001 is signed in. It covers the user codes
 * offered, saving with default rights, saving with a gallery photo, and the order in which
 * incomplete input is refused. Every test starts from @Before, which writes the sign-in row,
 * builds the screen and idles. Results are read back from inst1/users/userProfile. A new user is
 * looked up by its username field, because its document id is not known beforehand.
 */
package durian.intechvalue.com.settings.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotEquals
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
class AddProfileTest {

    private lateinit var activity: AddProfile
    private val users get() = FirebaseFirestore.getInstance().collection("inst1/users/userProfile")
    /**
     * This is the two-digit Buddhist-era year: for 2025, "25" + 43 = 68, which codes such as
     * B6800002 carry.
     */
    private val year = SimpleDateFormat("yy").format(Date()).toInt() + 43

    @Before
    fun signIn() {
        val context = RuntimeEnvironment.getApplication()
        FunctionAccessLog(context).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
        activity = Robolectric.buildActivity(AddProfile::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun edit(id: Int) = activity.findViewById<EditText>(id)
    /**
     * Position 0 of the user-name spinner holds no code; codes are offered from position 1.
     */
    private fun choose(position: Int) {
        activity.findViewById<Spinner>(R.id.userNameSP).setSelection(position)
        idle()
    }
    private fun save() {
        activity.findViewById<View>(R.id.saveMBtn).performClick()
        idle()
    }
    private fun count(): Int {
        // -1 is returned if the read fails, so a failed count never equals a real one.
        var n = -1
        users.get().addOnSuccessListener { n = it.size() }
        idle()
        return n
    }
    private fun alertText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun addsUserWithNextCodeAndDefaultRights() {
        val spinner = activity.findViewById<Spinner>(R.id.userNameSP)
        val offered = (1 until spinner.adapter.count).map { spinner.adapter.getItem(it) }
        // Codes come in the order B, T, S, C, each numbered 00002 for this year.
        assertEquals(listOf("B${year}00002", "T${year}00002", "S${year}00002", "C${year}00002"), offered)

        // Position 4 is the fourth code, C…00002; choosing it also fills the first-name field with
        // that code.
        choose(4)
        assertEquals("C${year}00002", edit(R.id.firstNameEdt).text.toString())
        edit(R.id.firstNameEdt).setText("Somchai")
        edit(R.id.lastNameEdt).setText("Jaidee")
        edit(R.id.emailEdt).setText("s@farm.th")
        edit(R.id.phoneNumberEdt).setText("0812345678")
        edit(R.id.addressEdt).setText("Chanthaburi")
        save()

        assertEquals("บันทึกเรียบร้อย", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        var saved: AddProfile.ModelUserProfile? = null
        users.whereEqualTo("username", "C${year}00002").get()
            .addOnSuccessListener { saved = it.documents.single().toObject(AddProfile.ModelUserProfile::class.java) }
        idle()
        // The password is changeme though none was typed, and creBy records the signed-in user.
        assertEquals(listOf("Somchai", "Jaidee", "changeme", "s@farm.th", "0812345678", "Chanthaburi", "B6800001"),
            saved!!.run { listOf(name, surname, password, email, phoneNumber, address, creBy) })
        // Only the view, create and own-data rights are set; every other right keeps its default.
        assertEquals(AddProfile.ModelPermission(canDataView = true, canDataCreate = true, canViewOwnerData = true), saved!!.permission)
    }

    @Test
    fun addsUserWithPhotoFromGallery() {
        activity.findViewById<View>(R.id.changeImageRL).performClick()
        val menu = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 1 of the photo menu is the gallery. Its request is answered with an 8x8 PNG before
        // any code is chosen.
        menu.listView.performItemClick(null, 1, 1)
        val pick = shadowOf(activity).nextStartedActivity
        val photo = File(activity.filesDir, "pick.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        choose(1)
        save()

        var id = ""
        var saved: AddProfile.ModelUserProfile? = null
        users.whereEqualTo("username", "B${year}00002").get().addOnSuccessListener {
            id = it.documents.single().id
            saved = it.documents.single().toObject(AddProfile.ModelUserProfile::class.java)
        }
        idle()
        // The photo file is named by the new document's id, found through the username query.
        assertTrue(File(activity.filesDir, "storage/inst1/profile/$id").isFile)
        assertNotEquals("", saved!!.profileImage)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusesIncompleteFormOrNoNetwork() {
        val before = count()
        save()
        // The checks run in this order: user name, password, confirmation, match, first name,
        // network. Each save stops at the first one that fails.
        assertEquals("กรุณาเลือก Username", alertText())

        choose(1)
        edit(R.id.passwordEdt).setText("")
        save()
        assertEquals("กรุณากรอกรหัสผ่าน", edit(R.id.passwordEdt).error)

        edit(R.id.passwordEdt).setText("secret")
        edit(R.id.passwordConfirmEdt).setText("")
        save()
        assertEquals("กรุณากรอกรหัสผ่าน", edit(R.id.passwordConfirmEdt).error)

        edit(R.id.passwordConfirmEdt).setText("other")
        save()
        // A mismatch puts the error on the password field and empties it, so the password is typed
        // again below.
        assertEquals("รหัสผ่านไม่ตรงกัน", edit(R.id.passwordEdt).error)
        assertEquals("", edit(R.id.passwordEdt).text.toString())

        edit(R.id.passwordEdt).setText("secret")
        edit(R.id.passwordConfirmEdt).setText("secret")
        edit(R.id.firstNameEdt).setText("")
        save()
        assertEquals("กรุณากรอกชื่อ", edit(R.id.firstNameEdt).error)

        edit(R.id.firstNameEdt).setText("Somchai")
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        // The previous alert is kept, so the network refusal can be told apart as a new dialog
        // that is showing.
        val alert = ShadowDialog.getLatestDialog()
        save()
        assertTrue(ShadowDialog.getLatestDialog() !== alert && ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        // None of the refused saves added a document.
        assertEquals(before, count())
    }
}
