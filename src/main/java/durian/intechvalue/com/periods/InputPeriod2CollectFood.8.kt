package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod2CollectFood : BaseActivity() {

    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    var period2: Period2? = null

    var startDt: Timestamp? = null

    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * Each call starts a fresh entry: the drug drafts, the picked image and both dates are reset,
     * so nothing from a previous dialog leaks into the new template.
     */
    private fun addCollectFoodDialog() {
        val context = this
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val activity = this
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_collect_food)
        val window: Window? = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DataImage = null
        startDt = null
        endDt = null
        val hormoneRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)
        val leafStyleRCV: RecyclerView = dialog.findViewById(R.id.leafStyleRCV)

        val addHormoneCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV: CardView = dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageView: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        val layoutHerbicideCV: CardView = dialog.findViewById(R.id.layoutHerbicideCV)
        // The herbicide section is hidden, yet its listener is still wired and its drafts are
        // still copied into the template.
        layoutHerbicideCV.visibility = View.GONE
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        imageCV.setOnClickListener {

            dialogSelectTypeImage(imageView)
        }


        addHormoneCV.setOnClickListener(AddHormoneListener(context, hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideListener(context, insecticideRCV))
        addHerbicideCV.setOnClickListener(AddHerbicideListener(context, herbicideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseListener(context, diseaseRCV))
        addMoreCV.setOnClickListener(
                View.OnClickListener { addDrugFormulaOther(moreRCV) })

        // period2 must be set before this dialog opens; a null here throws before the dialog is
        // shown, and the grid rows are read from it again on every tick.
        val leafStyle: ArrayList<MasterImage> = period2!!.leafStyle
        // Leaf styles currently ticked in the grid
        val leafStyleList = ArrayList<MasterImage>()
        val adapTypeLeaf = SelectMasterImageMultiAdapter(context, activity, leafStyle, leafStyleList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    leafStyleList.add(period2!!.leafStyle[position])
                } else {
                    // Removal is by equality, so ticking and unticking the same item leaves the
                    // list as it was; ticking one twice without unticking would add it twice.
                    leafStyleList.remove(period2!!.leafStyle[position])
                }
            }
        })
        leafStyleRCV.adapter = adapTypeLeaf
        // Two columns, scrolling vertically.
        leafStyleRCV.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        addRL.setOnClickListener {
            val waterVolumeStr = waterVolumeEdt.text.toString()
            if (waterVolumeStr.isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates come only from the calendar pickers, so an empty or cleared field still
            // leaves the matching Timestamp null and blocks saving.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            // The dialog closes before the template is built, so a failure below leaves no dialog
            // to correct the input in.
            dialog.dismiss()

            val template = CollectFoodFormTemplate().apply {
                startDt = this@InputPeriod2CollectFood.startDt
                endDt = this@InputPeriod2CollectFood.endDt
                // Only emptiness is checked above, so text that is not a whole number, or is too
                // large for Int, throws here after the dialog has already been dismissed.
                waterVolume = waterVolumeEdt.text.toString().toInt()
                suggestion = suggestionEdt.text.toString()
                image = DataImage

            }

            // Drafts are copied item by item into the template, so clearing them when the next
            // dialog opens does not empty this saved entry.
            mHormoneDraft.forEach {
                template.hormone.add(it)
            }

            mInsecticideDraft.forEach {
                template.insecticide.add(it)
            }

            mHerbicideDraft.forEach {
                template.herbicide.add(it)
            }

            mDiseaseDraft.forEach {
                template.disease.add(it)
            }

            mOtherDraft.forEach {
                template.other.add(it)
            }
            // Fresh lists are assigned so the leaf style ids and names always line up one to one,
            // in tick order.
            template.leafStyleId = arrayListOf()
            template.leafStyleName = arrayListOf()

            leafStyleList.forEach {
                template.leafStyleId!!.add(it.code)
                template.leafStyleName!!.add(it.desc)
            }

            // The list is updated first, then the adapter is rebuilt so the new entry shows.
            modelCollectFoodFormList.add(template)
            setAdapTemplatePullYoungLeaves1()


        }


        dialog.show()
        // Tapping outside or pressing back discards the entry without saving anything.
        dialog.setCancelable(true)
    }
}
