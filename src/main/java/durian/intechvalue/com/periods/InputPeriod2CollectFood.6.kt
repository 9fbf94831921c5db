package durian.intechvalue.com.periods

import android.app.Dialog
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
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.io.File

/**
 * Activity for entering period-2 records as dialogs. Each dialog appends one template to a shared
 * list and refreshes its adapter; startDt, endDt and DataImage are per-dialog scratch state reset
 * whenever a dialog opens.
 */
class InputPeriod2CollectFood : BaseActivity() {
    var endDt: Timestamp? = null
    var imageFile: File? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null

    /**
     * Draft lists are filled by the add listeners while the inject/wash dialog is open and copied
     * into the model on save; they are cleared each time that dialog opens.
     */
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()


    /**
     * Lets the user pick camera or gallery for the given ImageView. The result comes back through
     * onActivityResult under RC_UPLOAD_CAMERA or RC_UPLOAD_FILE.
     */
    private fun dialogSelectTypeImage(imageView: ImageView){
        var listItems = arrayOf("ถ่ายภาพ","แกลลอรี่")
        val builder:AlertDialog.Builder  = AlertDialog.Builder(this)
        builder.setItems(listItems, DialogInterface.OnClickListener { di, i ->
            imageIV = imageView
            if(i == 0){
                // The camera writes into this file through a FileProvider URI, so the file must
                // exist before the intent starts and the authority must match
                // "$packageName.provider".
                imageFile = createTempFile(imageFile)
                //Intent to open camera app
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "$packageName.provider", imageFile!!))
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            }else{
                //Intent to open gallery app
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        })
        var dialog:AlertDialog  = builder.create()
        dialog.show()
    }

    /**
     * Shows the trim entry dialog. Saving requires a tree count and both dates; the image and
     * suggestion may be empty.
     */
    private fun addTrim(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //clear
        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt: EditText =  dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText =  dialog.findViewById(R.id.endDateEdt)
        val numberTreesEdt: EditText =  dialog.findViewById(R.id.numberTreesEdt)
        val suggestionEdt: EditText =  dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)

        val imageCV : CardView =  dialog.findViewById(R.id.imageCV)
        val imageView : ImageView =  dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val layout : RelativeLayout =  dialog.findViewById(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageView)
        }
        startDateEdt.setOnClickListener {
            // The last argument picks which field the calendar sets: 0 for startDt, 1 for endDt.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }

        // The whole addRL layout acts as the save button.
        layout.setOnClickListener {
            if (numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
            }else if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }else{
                // The dialog is dismissed before the model is built, so a parse failure below
                // would lose the entered data.
                dialog.dismiss()

                var model = TrimTemplate()
                model.startDt = startDt
                model.endDt = endDt
                model.image = DataImage
                // parseInt throws on text that is not a valid Int, such as a value above
                // 2147483647; only emptiness is checked first.
                model.numberTrees = Integer.parseInt(numberTreesEdt.text.toString())
                model.suggestion = suggestionEdt.text.toString()
                modelTrimList.add(model)
                setAdapTrim()

            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }
    /**
     * Shows the inject/wash dialog. Drafts, dates and image are reset first so each record starts
     * empty.
     */
    private fun addInjectTreeWash(){
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_tree_wash)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //clear
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV: RecyclerView =  dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV: RecyclerView =  dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV: RecyclerView =  dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView =  dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV: RecyclerView =  dialog.findViewById(R.id.moreRCV)

        val addHormoneCV: CardView =  dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV: CardView =  dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV: CardView =  dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView =  dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView =  dialog.findViewById(R.id.addMoreCV)

        var waterVolumeEdt: EditText =  dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText =  dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText =  dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText =  dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)

        val imageView : ImageView =  dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV : CardView =  dialog.findViewById(R.id.imageCV)
        val layout : RelativeLayout =  dialog.findViewById(R.id.addRL)
        val layoutHerbicideCV: CardView =  dialog.findViewById(R.id.layoutHerbicideCV)
        // The herbicide section is always hidden here, so mHerbicideDraft stays empty unless
        // filled elsewhere.
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }


        // These listeners receive the activity and fill the matching draft list and RecyclerView.
        addHormoneCV.setOnClickListener(AddHormoneListener(this,hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideListener(this,insecticideRCV))
        addHerbicideCV.setOnClickListener(AddHerbicideListener(this,herbicideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseListener(this,diseaseRCV))
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)

        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageView)
        }

        layout.setOnClickListener {
            if (waterVolumeEdt.text.toString().isEmpty()){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }else if(startDt == null || endDt == null){
                alertBase("กรุณาเลือกวันที่")
            }else{
                dialog.dismiss()

                var model = InjectTreeWashTemplate()
                // Elements are copied one by one into the model's own lists, so clearing the
                // drafts on the next open does not empty this saved record.
                for (e in mHormoneDraft){
                    model.hormone.add(e)
                }
                for (e in mInsecticideDraft){
                    model.insecticide.add(e)
                }
                for (e in mHerbicideDraft){
                    model.herbicide.add(e)
                }
                for (e in mDiseaseDraft){
                    model.disease.add(e)
                }
                for (e in mOtherDraft){
                    model.other.add(e)
                }
                model.startDt = startDt
                model.endDt = endDt
                // Same parse rule as the tree count: non-empty text is required, but non-numeric
                // or overflowing input throws.
                model.waterVolume = Integer.parseInt(waterVolumeEdt.text.toString())
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage
                modelInjectTreeWashList.add(model)
                setAdapInjectTreeWash()

            }
        }


        dialog.show()
        // Cancelling keeps nothing; drafts and dates are reset on the next open.
        dialog.setCancelable(true)
    }

}
