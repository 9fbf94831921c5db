package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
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

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var imageFile: File? = null
    lateinit var imageIV: ImageView

    /**
     * Index 0 of the options opens the camera and any other index opens the gallery picker, each
     * with its own request code.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val ss = arrayOf("ถ่ายภาพ", "แกลลอรี่")

        val builder = AlertDialog.Builder(this@InputPeriod3PhaseSpawnSpike)
        builder
            .setItems(
                ss
            ) { _: DialogInterface?, i: Int ->
                this.imageIV = imageIV
                if (i == 0) {
                    // The previous imageFile is passed in and the returned file replaces it, so
                    // only one capture target is tracked at a time.
                    imageFile = createTempFile(imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val authorities = "$packageName.provider"
                    // The camera app writes the full-size photo to this URI instead of returning a
                    // thumbnail; the authority must match the FileProvider declared for
                    // "$packageName.provider" or getUriForFile throws.
                    val imageUri = FileProvider.getUriForFile(this, authorities, imageFile!!)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    startActivityForResult(
                        Intent.createChooser(intent, "Take a picture with"),
                        RC_UPLOAD_CAMERA
                    )
                } else {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        builder.show()
    }

    private fun addTrim() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Shared state is cleared on each open so a date or image picked in an earlier dialog
        // cannot leak into this entry.
        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // An empty tree count is rejected here because the toInt conversion below would throw
            // on an empty string.
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates are required; they are filled in only through the calendar dialogs, with
            // 0 selecting the start date and 1 the end date.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                // The dialog is dismissed only after validation passes, so a failed check leaves
                // the user's input in place.
                dialog.dismiss()

                val seasDTO = TrimTemplate()

                seasDTO.startDt = startDt
                seasDTO.endDt = endDt
                seasDTO.image = DataImage
                seasDTO.numberTrees = numberTreesEdt.text.toString().toInt()
                seasDTO.suggestion = suggestionEdt.text.toString()

                // The new entry is appended and the adapter rebuilt; nothing here prevents
                // duplicate entries if the same data is added twice.
                modelTrimList.add(seasDTO)
                setAdapTrim()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        var startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        var endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // Mow entries need only the two dates; the suggestion may be empty and the image may
            // stay null.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()

                val seasDTO = MowTemplate()

                seasDTO.startDt = startDt
                seasDTO.endDt = endDt
                seasDTO.suggestion = suggestionEdt.text.toString()
                seasDTO.image = DataImage

                modelMowList.add(seasDTO)

                setAdapMow()
            }
        }


        dialog.show()
        dialog.setCancelable(true)
    }


}
