/*
 * Checks that the scanner screen hands a decode back to its caller. The result goes straight into
 * barcodeResult, and the screen must reply RESULT_OK with the text under the Barcode extra, then
 * finish.
 */
package durian.intechvalue.com.util.barcode

import android.app.Activity
import android.content.Intent
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarcodeCaptureActivityTest {

    /** The camera is the device's: the decode arrives through the scanner's callback, as the camera would send it. */
    @Test
    fun returnsTheDecodedText() {
        val intent = Intent().putExtra("ScanType", "scanPlant").putExtra("AutoFocus", true)
            .putExtra("UseFlash", false).putExtra("AutoCapture", true)
        val activity = Robolectric.buildActivity(BarcodeCaptureActivity::class.java, intent).setup().get()
        // This is a QR result for L-001 with no raw bytes and no result points, and the
        // BarcodeResult carries no source data.
        activity.barcodeResult(BarcodeResult(Result("L-001", null, null, BarcodeFormat.QR_CODE), null))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("L-001", shadowOf(activity).resultIntent.getStringExtra("Barcode"))
        assertTrue(activity.isFinishing)
    }
}
