/*
 * Exercises the sign-in screen against the local access-log database. Each test starts with a
 * leftover access-log row, then opens Login. signIn() fills both fields, clicks the button and
 * drains the main looper once. Outcomes are read from the toast, the field errors, alert dialogs,
 * the access log and the next started activity.
 */
package durian.intechvalue.com

import android.content.Context
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var activity: Login

    @Before
    fun open() {
        // A user left in the access log: the sign-in screen clears it on open.
        FunctionAccessLog(RuntimeEnvironment.getApplication()).apply { open(); insert(ModelAccessLog().apply { userName = "T6800001" }) }
        activity = Robolectric.buildActivity(Login::class.java).setup().get()
    }

    /**
     * Idling once after the click lets posted work, such as the toast or a dialog, run before the
     * test asserts.
     */
    private fun signIn(user: String, password: String) {
        activity.findViewById<EditText>(R.id.UserNameEdt).setText(user)
        activity.findViewById<EditText>(R.id.passwordEdt).setText(password)
        activity.findViewById<TextView>(R.id.loginBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun alertText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * Opens a fresh access-log handle on each call, so assertions see whatever Login has written
     * since the last check.
     */
    private fun accessLog() = FunctionAccessLog(activity).apply { open() }

    @Test
    fun signsInAndOpensTheMapHome() {
        // The row inserted in open() is already gone, so nobody counts as signed in before the
        // first attempt.
        assertFalse(accessLog().IsLogin())
        signIn("B6800001", "1234")
        assertEquals("Normal", ShadowToast.getTextOfLatestToast())
        assertEquals("B6800001", accessLog().getdataModel().userName)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun testPrefixSignsInInTestMode() {
        // The prefix is stripped before the name is stored, and isTest is set in the "Setting"
        // preferences.
        signIn("Test-T6800001", "1234")
        assertEquals("Test", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getBoolean("isTest", false))
        assertEquals("T6800001", accessLog().getdataModel().userName)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusesEmptyFields() {
        // An empty name is reported on the name field. Once a name is filled in, the second
        // attempt reports the empty password on its own field.
        signIn("", "")
        assertEquals("กรุณากรอกUserName", activity.findViewById<EditText>(R.id.UserNameEdt).error)
        signIn("B6800001", "")
        assertEquals("กรุณากรอกPassword", activity.findViewById<EditText>(R.id.passwordEdt).error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun refusesUnknownNameAndWrongPassword() {
        // An unknown name and a known name with the wrong password give different alerts. Neither
        // signs the user in or starts an activity.
        signIn("X6800009", "1234")
        assertEquals("ชื่อของคุณไม่ถูกต้อง กรุณาตรวจสอบอีกครั้ง", alertText())
        signIn("B6800001", "9999")
        assertEquals("รหัสของคุณไม่ถูกต้อง กรุณาตรวจสอบอีกครั้ง", alertText())
        assertFalse(accessLog().IsLogin())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
