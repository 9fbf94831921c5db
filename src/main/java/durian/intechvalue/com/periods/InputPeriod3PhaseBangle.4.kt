package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.Window
import android.view.WindowManager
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

class InputPeriod3PhaseBangle : BaseActivity() {

    lateinit var imageIV:ImageView
    var imageFile: File? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private fun dialogSelectTypeImage(imageView: ImageView) {
        val ss: Array<CharSequence> = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder.setItems(ss) { dialog, which ->
            imageIV = imageView
            // first item takes a photo with the camera, the other picks one from the gallery
            if (which == 0) {
                // The camera app writes the full-size photo into this file through the content URI
                // below, so the file must exist before the intent is launched.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // This authority has to match the FileProvider declared for this package, or
                // getUriForFile throws IllegalArgumentException.
                var ss = getPackageName() + ".provider"
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, ss, imageFile!!)
                )
                startActivityForResult(
                    Intent.createChooser(intent, "Take a picture with"),
                    RC_UPLOAD_CAMERA
                )
            } else {
                // The picked image comes back as a content URI in the result data under
                // RC_UPLOAD_FILE, unlike the camera path, which writes to imageFile.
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
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // These are cleared so that an image or dates from an earlier dialog cannot leak into this
        // entry; the null check on submit depends on this reset.
        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val layout = dialog.findViewById<RelativeLayout>(R.id.addRL)
        imageCV.setOnClickListener{
            dialogSelectTypeImage(imageIV)
        }
        startDateEdt.setOnClickListener{
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener{
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }
        // Tapping this layout acts as the submit action for the dialog.
        layout.setOnClickListener{
            if(numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.setError("กรุณากรอกจำนวนต้น")
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            // Both dates must be chosen before an entry is accepted; the suggestion and image may
            // stay empty.
            if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            dialog.dismiss()
            val model = TrimTemplate()
            model.startDt = startDt
            model.endDt = endDt
            model.image = DataImage
            // Only emptiness is checked above, so toInt() throws NumberFormatException on
            // non-numeric or out-of-range text.
            model.numberTrees = numberTreesEdt.text.toString().toInt()
            model.suggestion = suggestionEdt.text.toString()
            // The model is appended to the list, and the adapter is then rebuilt so the new row
            // shows.
            modelTrimList.add(model)
            setAdapTrim()
        }
        dialog.show()
        // If the dialog is cancelled, nothing is added to the list. The reset fields stay null
        // until the next dialog opens.
        dialog.setCancelable(true)
    }

    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // This is the same reset as in addTrim, so the mow entry starts without a stale image or
        // dates.
        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val layout = dialog.findViewById<RelativeLayout>(R.id.addRL)
        imageCV.setOnClickListener{
            dialogSelectTypeImage(imageIV)
        }
        startDateEdt.setOnClickListener{
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener{
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }
        layout.setOnClickListener{
            // Mow entries need only the two dates; there is no tree count.
            if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            dialog.dismiss()
            val model = MowTemplate()
            model.startDt = startDt
            model.endDt = endDt
            model.suggestion = suggestionEdt.text.toString()
            model.image = DataImage
            modelMowList.add(model)
            setAdapMow()
        }
        dialog.show()
        dialog.setCancelable(true)
    }


}
