/*
 * One-shot scanner screen. onCreate wires up the decorated scanner view, applies the AutoFocus and
 * UseFlash extras, and requests a single decode. The decode callback returns the text and finishes
 * the activity.
 */
package durian.intechvalue.com.util.barcode

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import durian.intechvalue.com.R

/**
 * The app's scanner screen (zxing-android-embedded): the camera preview decodes one QR/barcode and the screen
 * closes with RESULT_OK and the text under "Barcode". Started by MainActivity's scan menu with the extras
 * ScanType, AutoFocus, UseFlash and AutoCapture.
 */
class BarcodeCaptureActivity : AppCompatActivity(), BarcodeCallback {

    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_capture)
        barcodeView = findViewById(R.id.barcodeView)
        // If the caller leaves out the extras, autofocus defaults to on and the torch to off.
        barcodeView.barcodeView.cameraSettings.isAutoFocusEnabled = intent.getBooleanExtra("AutoFocus", true)
        if (intent.getBooleanExtra("UseFlash", false)) barcodeView.setTorchOn()
        // decodeSingle reports at most one result to barcodeResult, so the result is set and
        // finish runs only once.
        barcodeView.decodeSingle(this)
    }

    override fun barcodeResult(result: BarcodeResult) {
        setResult(RESULT_OK, Intent().putExtra("Barcode", result.text))
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The camera preview starts here and stops in onPause, so it runs only while this screen
        // is in front.
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }
}
