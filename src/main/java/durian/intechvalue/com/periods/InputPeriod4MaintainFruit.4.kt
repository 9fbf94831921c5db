package durian.intechvalue.com.periods

import android.app.Dialog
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
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.io.File
import java.util.ArrayList

class InputPeriod4MaintainFruit : BaseActivity() {
    var imageFile: File? = null
    lateinit var imageIV: ImageView

    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val items = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setItems(items) { dialog, which ->
            this.imageIV = imageIV
            if (which == 0) {
                // createTempFile gets the previous file, so the capture target may be reused or
                // replaced. The result is read back as non-null just below for the FileProvider
                // URI.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        this@InputPeriod4MaintainFruit,
                        packageName + ".provider",
                        imageFile!!
                    )
                )
                startActivityForResult(
                    Intent.createChooser(intent, "Take a picture with"),
                    RC_UPLOAD_CAMERA
                )
            }
            else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        }
        alertDialogBuilder.show()

    }
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    private fun addMow()
    {
        val mDialogView = Dialog(this)
        mDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialogView.setContentView(R.layout.dialog_add_mow)
        mDialogView.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


        // Clears any image left over from an earlier dialog, so a new entry never carries a
        // previous picture. DataImage is presumably filled in by the result of the image picker.
        DataImage = null

        // Both dates are reset so the add button's null check only passes once the user has picked
        // a date in this dialog. The values written by setCalendarDialog do not leak in from an
        // earlier entry.
        startDt = null
        endDt = null

        mDialogView.findViewById<EditText>(R.id.startDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.startDateEdt),"วันที่เริ่ม",0)
        }

        mDialogView.findViewById<EditText>(R.id.endDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.endDateEdt),"วันที่เสร็จ",1)
        }



        mDialogView.findViewById<CardView>(R.id.imageCV).setOnClickListener {
            dialogSelectTypeImage(mDialogView.findViewById<ImageView>(R.id.imageIV))
        }

        mDialogView.findViewById<RelativeLayout>(R.id.addRL).setOnClickListener {

            if(startDt == null || endDt == null)
            {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
            else {
                mDialogView.dismiss()

                val data = MowTemplate()

                data.startDt = startDt
                data.endDt = endDt
                data.suggestion = mDialogView.findViewById<EditText>(R.id.suggestionEdt).text.toString()
                data.image = DataImage
                // The entry is added to the list before setAdapMow is called, so the adapter is
                // rebuilt with the new row included.
                modelMowList.add(data)
                setAdapMow()

            }
        }

        mDialogView.show()
        // Cancelable is set after show. Tapping outside or pressing back closes the dialog without
        // adding anything.
        mDialogView.setCancelable(true)
    }

    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    private fun addInjectionWeed()
    {
        // The drafts are shared fields, so they are emptied before each dialog. Without this,
        // formulas from a cancelled or earlier dialog would be copied into the new entry.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val mDialogView = Dialog(this)
        mDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialogView.setContentView(R.layout.dialog_add_injection_weed)
        mDialogView.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        DataImage = null

        startDt = null
        endDt = null

        // The insecticide and disease sections start hidden in this dialog. Their add buttons are
        // still wired below.
        mDialogView.findViewById<CardView>(R.id.layoutInsecticideCV).setVisibility(
            View.GONE)
        mDialogView.findViewById<CardView>(R.id.layoutDiseaseCV)
            .setVisibility(View.GONE)

        mDialogView.findViewById<EditText>(R.id.startDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.startDateEdt),"วันที่เริ่ม",0)
        }

        mDialogView.findViewById<EditText>(R.id.endDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.endDateEdt),"วันที่เสร็จ",1)
        }

        mDialogView.findViewById<CardView>(R.id.addHormoneCV).setOnClickListener(View.OnClickListener {

            addDrugFormula(mDialogView.findViewById<RecyclerView>(R.id.hormoneRCV),
                mHormoneDraft,
                modelHormoneList)
        })

        mDialogView.findViewById<CardView>(R.id.addInsecticideCV).setOnClickListener {

            addDrugFormula(mDialogView.findViewById<RecyclerView>(R.id.insecticideRCV),
                mInsecticideDraft,
                modelInsecticideList)
        }

        mDialogView.findViewById<CardView>(R.id.addHerbicideCV).setOnClickListener {

            addDrugFormula(mDialogView.findViewById<RecyclerView>(R.id.herbicideRCV),
                mHerbicideDraft,
                modelHerbicideList)
        }

        mDialogView.findViewById<CardView>(R.id.addDiseaseCV).setOnClickListener {

            addDrugFormula(mDialogView.findViewById<RecyclerView>(R.id.diseaseRCV),
                mDiseaseDraft,
                modelDiseaseList)
        }

        mDialogView.findViewById<CardView>(R.id.addMoreCV).setOnClickListener {

            addDrugFormulaOther(mDialogView.findViewById<RecyclerView>(R.id.moreRCV))
        }


        mDialogView.findViewById<CardView>(R.id.imageCV).setOnClickListener {
            dialogSelectTypeImage(mDialogView.findViewById<ImageView>(R.id.imageIV))
        }

        mDialogView.findViewById<RelativeLayout>(R.id.addRL).setOnClickListener {

            // Water volume is required. An empty field shows an inline error and stops here,
            // before the date check runs.
            if (mDialogView.findViewById<EditText>(R.id.waterVolumeEdt).text.toString()
                    .isEmpty()
            ) {
                mDialogView.findViewById<EditText>(R.id.waterVolumeEdt).error =
                    "กรุณากรอกปริมาณน้ำที่ใช้"
                mDialogView.findViewById<EditText>(R.id.waterVolumeEdt).requestFocus()
                return@setOnClickListener
            }

            if(startDt == null || endDt == null)
            {
                alertBase("กรุณาเลือกวันที่")
            }
            else {
                // The dialog is dismissed before the entry is built. If the parse below throws,
                // the dialog is already gone.
                mDialogView.dismiss()

                val data = InjectionWeedTemplate()
                // The draft items are copied into the template's own lists, so clearing the drafts
                // later does not empty a saved entry. The items themselves are shared references,
                // not copies.
                for (i in mHormoneDraft)
                    data.hormone.add(i)
                for (i in mInsecticideDraft)
                    data.insecticide.add(i)
                for (i in mHerbicideDraft)
                    data.herbicide.add(i)
                for (i in mDiseaseDraft)
                    data.disease.add(i)
                for (i in mOtherDraft)
                    data.other.add(i)
                data.startDt = startDt
                data.endDt = endDt
                // Only emptiness is checked above. Non-numeric input, or a number outside the Int
                // range, makes toInt throw NumberFormatException.
                data.waterVolume = mDialogView.findViewById<EditText>(R.id.waterVolumeEdt)
                    .text.toString().toInt()
                data.suggestion = mDialogView.findViewById<EditText>(R.id.suggestionEdt).text.toString()
                data.image = DataImage
                modelInjectionWeedList.add(data)
                setAdapInjectionWeed()

            }
        }

        mDialogView.show()
        mDialogView.setCancelable(true)
    }



}
