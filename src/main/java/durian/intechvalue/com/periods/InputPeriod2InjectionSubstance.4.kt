package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import durian.intechvalue.com.BaseActivity
import java.io.File

class InputPeriod2InjectionSubstance : BaseActivity() {

    lateinit var dialog: Dialog

    private var imageFile: File? = null

    // Lets the user choose between taking a photo and picking one from the gallery
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val ss = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setItems(ss, DialogInterface.OnClickListener { dialog, which ->
            setImageIV(imageIV)
            // Item index follows the order of ss: 0 is the camera entry, any other index opens the
            // gallery picker.
            if (which == 0) {
                // The capture target file must be set before building the intent, because the
                // camera writes straight into it and the result handler reads it back by the same
                // reference.
                setImageFile(createTempFile(getImageFile()))

                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                takePictureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, packageName + ".provider", getImageFile()!!)
                )

                startActivityForResult(
                    Intent.createChooser(takePictureIntent, "Take a picture with"),
                    RC_UPLOAD_CAMERA
                )
            } else {
                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(photoPickerIntent, RC_UPLOAD_FILE)
            }
        })
        builder.show()
    }

    var mInsecticideDraft: ArrayList<InputPeriod2InjectionSubstance.DrugFormulaTemplate> =
        ArrayList<InputPeriod2InjectionSubstance.DrugFormulaTemplate>()

    var mFungicideDraft: ArrayList<InputPeriod2InjectionSubstance.DrugFormulaTemplate> =
        ArrayList<InputPeriod2InjectionSubstance.DrugFormulaTemplate>()
}
