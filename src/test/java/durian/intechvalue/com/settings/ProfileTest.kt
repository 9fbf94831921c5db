/*
 * Checks the own-profile screen for the seed user: the profile is shown, edited and saved back,
 * given a new photo, refused on bad input, and closed. Each test signs in through Plots.signIn,
 * builds the screen through setup() and idles. It then reads the saved profile straight from the
 * store document b6800001. The controller is kept, not just the activity, so one test can run the
 * later lifecycle steps itself.
 */
package durian.intechvalue.com.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.LandMeasure.Plots
import durian.intechvalue.com.MainActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Own profile, as the map home's drawer opens it for the seed user B6800001. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private lateinit var controller: ActivityController<Profile>
    private val activity: Profile get() = controller.get()

    private fun open() {
        Plots.signIn()
        controller = Robolectric.buildActivity(Profile::class.java).setup()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun edit(id: Int) = activity.findViewById<EditText>(id)
    private fun alertText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * The document id is the lower-cased user name; the !! throws if the read did not succeed.
     */
    private fun stored(): AddProfile.ModelUserProfile {
        var profile: AddProfile.ModelUserProfile? = null
        FirebaseFirestore.getInstance().collection("inst1/users/userProfile").document("b6800001").get()
            .addOnSuccessListener { profile = it.toObject(AddProfile.ModelUserProfile::class.java) }
        idle()
        return profile!!
    }

    @Test
    fun showsOwnProfile() {
        open()
        assertEquals("ผู้ดูแล", edit(R.id.firstNameEdt).text.toString())
        assertEquals("ระบบ", edit(R.id.lastNameEdt).text.toString())
    }

    @Test
    fun savesEditedProfileAndPassword() {
        open()
        edit(R.id.firstNameEdt).setText("สมศักดิ์")
        edit(R.id.phoneNumberEdt).setText("0812345678")
        edit(R.id.passwordEdt).setText("5678")
        edit(R.id.passwordConfirmEdt).setText("5678")
        activity.findViewById<View>(R.id.saveMBtn).performClick()
        idle()
        val saved = stored()
        // The stored username stays upper-case, B6800001, while the document id is lower-case.
        assertEquals(listOf("สมศักดิ์", "0812345678", "5678", "B6800001"), listOf(saved.name, saved.phoneNumber, saved.password, saved.username))
        assertEquals("บันทึกเรียบร้อย", ShadowToast.getTextOfLatestToast())
        // A successful save closes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun changesPhotoFromGallery() {
        open()
        activity.findViewById<View>(R.id.changeImageRL).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(activity).nextStartedActivity
        val photo = File(activity.filesDir, "pick.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        activity.findViewById<View>(R.id.saveMBtn).performClick()
        idle()
        // The saved picture is written under filesDir at storage/inst1/profile, named by the
        // document id.
        assertTrue(File(activity.filesDir, "storage/inst1/profile/b6800001").isFile)
        assertNotEquals("", stored().profileImage)
    }

    @Test
    fun refusesUnconfirmedOrMismatchedPasswordAndNoNetwork() {
        open()
        edit(R.id.passwordEdt).setText("5678")
        // There is no idle between these taps, so each refusal is checked right after its click.
        activity.findViewById<View>(R.id.saveMBtn).performClick()
        // With a password but no confirmation, the error lands on the confirmation field with the
        // text shown.
        assertEquals("กรุณากรอกชื่อ", edit(R.id.passwordConfirmEdt).error)
        edit(R.id.passwordConfirmEdt).setText("9999")
        activity.findViewById<View>(R.id.saveMBtn).performClick()
        assertEquals("คุณกรอกรหัสผ่านไม่ตรงกัน กรุณาตรวจสอบให้แน่ใจอีกครั้ง", alertText())
        // With no active network the save is refused with an alert, and the stored password stays
        // the seed's 1234.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        activity.findViewById<View>(R.id.saveMBtn).performClick()
        assertTrue(alertText().startsWith("โหลดข้อมูลล้มเหลว"))
        assertEquals("1234", stored().password)
    }

    @Test
    fun closingReopensTheMapHome() {
        open()
        activity.findViewById<View>(R.id.backRL).performClick()
        // The start of MainActivity is asserted only after pause, stop and destroy, so it may come
        // from the back tap or from any of those lifecycle steps.
        controller.pause().stop().destroy()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
