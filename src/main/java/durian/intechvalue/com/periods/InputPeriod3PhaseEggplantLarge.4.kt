package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.io.File

class InputPeriod3PhaseEggplantLarge : BaseActivity() {
    var imageFile: File? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    private fun dialogSelectTypeImage(imageView: ImageView) {
        val prodImage = arrayOf<CharSequence>("\u0e16\u0e48\u0e32\u0e22\u0e20\u0e32\u0e1e", "\u0e41\u0e01\u0e25\u0e25\u0e2d\u0e23\u0e35\u0e48")
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setItems(prodImage) { _, which ->
            imageIV = imageView
            when (which) {
                0 -> {
                    val intent = Intent("android.media.action.IMAGE_CAPTURE")
                    val fileprovider = "$packageName.provider"
                    // Each camera pick writes to a fresh temp file stored in imageFile, so the
                    // result handler must read imageFile rather than a value captured earlier.
                    imageFile = createTempFile(imageFile)
                    // The authority must match "$packageName.provider" as declared for the
                    // FileProvider, or getUriForFile throws IllegalArgumentException.
                    val imageUri = FileProvider.getUriForFile(this, fileprovider, imageFile!!)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // Camera
                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
                }
                else -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    // Gallery
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        }
        pictureDialog.show()
    }

    private fun addTrim() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // DataImage, startDt and endDt are shared activity fields, so they are cleared here to
        // stop values from a previous trim or mow entry leaking into this one.
        this.DataImage = null
        this.startDt = null
        this.endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val prodIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(prodIV)
        }
        // The last argument (0 for start, 1 for end) is passed on to setCalendarDialog along with
        // the field to fill.
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08", 1) }
        addRL.setOnClickListener {
            // Order matters: the tree count is checked first so its inline error is shown before
            // the date alert.
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e08\u0e33\u0e19\u0e27\u0e19\u0e15\u0e49\u0e19"
                numberTreesEdt.requestFocus()
            }else
            if (startDt == null || endDt == null) {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }else {
                // The dialog is dismissed before the model is built, yet its EditText values are
                // still read below.
                dialog.dismiss()
                val model = TrimTemplate()
                model.startDt = startDt
                model.endDt = endDt
                // toInt() throws NumberFormatException when the text is not a plain integer or
                // exceeds Int range; only emptiness is checked above.
                model.numberTrees = numberTreesEdt.text.toString().toInt()
                model.suggestion = suggestionEdt.text.toString()
                // DataImage may still be null here when no picture was chosen; the image is
                // optional.
                model.image = DataImage
                modelTrimList.add(model)
                setAdapTrim()
            }
        }

        dialog.show()
        // Set after show(), so tapping outside or pressing back discards the entry without adding
        // a model.
        dialog.setCancelable(true)
    }

    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Same reset as addTrim: both dialogs write into the same DataImage, startDt and endDt
        // fields.
        this.DataImage = null
        this.startDt = null
        this.endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val prodIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(prodIV)
        }
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08", 1) }
        addRL.setOnClickListener {
            // Unlike addTrim there is no tree count, so only the two dates are required.
            if (startDt == null || endDt == null) {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }else {
                dialog.dismiss()
                val model = MowTemplate()
                model.startDt = startDt
                model.endDt = endDt
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage
                modelMowList.add(model)
                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

}
