package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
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
import durian.intechvalue.com.R.id as ViewId
import app.intechvalue.durian.com.R.id as ViewIds
import java.io.File

class InputPeriod3PhaseEggplantSmall : BaseActivity() {
    var endDt: Timestamp? = null
    var imageFile: File? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null

    private fun dialogSelectTypeImage(imageView: ImageView) {
        val constraints = arrayOf<CharSequence>("ถ่ายภาพ", "แกลลอรี่")
        val builderSingle = AlertDialog.Builder(this)
        builderSingle.setItems(constraints) { _, which ->
            imageIV = imageView
            if (which == 0) {
                // The camera writes the photo into this file through EXTRA_OUTPUT, so it must
                // exist before the capture intent starts.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        this,
                        packageName + ".provider",
                        imageFile!!
                )
                )
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            } else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        }
        builderSingle.show()
    }

    private fun addTrim() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        val window = dialog.window
        if (window != null) {
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        }
        // Clear the image and both dates so values picked in an earlier trim or mow dialog never
        // leak into this entry.
        DataImage = null
        endDt = null
        startDt = null

        val startDateEdt = dialog.findViewById<EditText>(ViewId.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(ViewId.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(ViewId.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(ViewIds.suggestionEdt)

        val imageCV = dialog.findViewById<CardView>(ViewId.imageCV)
        val dialogImageIV = dialog.findViewById<ImageView>(ViewIds.imageIV)
        val layout = dialog.findViewById<RelativeLayout>(ViewId.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }
        startDateEdt.setOnClickListener {
            // The last argument picks which field receives the date: 0 for startDt, 1 for endDt.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        layout.setOnClickListener {
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
            } else if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                // Dismiss before adding so the list refresh below happens with the dialog already
                // closed.
                dialog.dismiss()
                val dat = TrimTemplate()
                dat.startDt = startDt
                dat.endDt = endDt
                // DataImage may still be null here, since choosing an image is optional.
                dat.image = DataImage
                // toInt() throws NumberFormatException if the text is not a whole number in Int
                // range; only emptiness is checked above.
                dat.numberTrees = numberTreesEdt.text.toString().toInt()
                dat.suggestion = suggestionEdt.text.toString()
                modelTrimList.add(dat)
                setAdapTrim()
            }
        }
        dialog.show()
        // Lets back or an outside tap close the dialog without adding anything.
        dialog.setCancelable(true)
    }

    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        // Unlike addTrim, this assumes the dialog always has a window and throws if it does not.
        val window = dialog.window!!
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Reset shared state so this mow entry starts without dates or an image from a previous
        // dialog.
        DataImage = null
        endDt = null
        startDt = null

        val startDateEdt = dialog.findViewById<EditText>(ViewId.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(ViewId.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(ViewId.imageCV)
        val dialogImageIV = dialog.findViewById<ImageView>(ViewIds.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(ViewIds.suggestionEdt)
        val layout = dialog.findViewById<RelativeLayout>(ViewId.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        layout.setOnClickListener {
            // Mow entries need no tree count, so only the two dates are checked.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()

                val data = MowTemplate()
                data.startDt = startDt
                data.endDt = endDt
                data.suggestion = suggestionEdt.text.toString()
                data.image = DataImage
                modelMowList.add(data)
                setAdapMow()
            }
        }
        dialog.show()
        dialog.setCancelable(true)
    }

}
