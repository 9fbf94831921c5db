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
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import java.util.ArrayList

class InputPeriod4MaintainFruit : BaseActivity() {
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var period4: Period4? = null
    var startDt: Timestamp? = null
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    /**
     * Builds and shows the dialog for adding one maintain-fruit spray step. On confirm it appends
     * a template to modelInjectionStretchFlowersList and refreshes that list's adapter. Requires
     * period4 to be set beforehand; the !! on it throws otherwise.
     */
    private fun addOpenFlowerBudsDialog() {
        // The drafts are cleared here so items added in a previously opened dialog do not leak
        // into this one. The add listeners fill these shared lists while the dialog is open.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_phase_injection_maintain_fruit)
        val window: Window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The image, start date and end date are reset so that a confirm cannot reuse values
        // picked in an earlier dialog. The calendar and image pickers set them again.
        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.insecticideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)
        val leafStyleRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleRCV)
        val fruitStyleRCV = dialog.findViewById<RecyclerView>(R.id.fruitStyleRCV)
        val addHormoneCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener {  // method call
            // The last argument tells setCalendarDialog which field to fill: 0 for the start date
            // and 1 for the end date.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {  // method call
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        //แนบรูปภาพ
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV) // method call
        }

// method call   add
        addHormoneCV.setOnClickListener(AddHormoneClickListener(this, hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideClickListener(this, insecticideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseClickListener(this, diseaseRCV))
        addMoreCV.setOnClickListener(View.OnClickListener { addDrugFormulaOther(moreRCV) })


        // Holds the leaf styles the user has selected. The adapter reports each toggle by position
        // into period4!!.leafStyle. A deselect removes the first equal element, so repeated
        // toggles keep at most one copy as long as select and deselect alternate.
        val selectedLeafStyleId = ArrayList<MasterImage>()
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(this, this, period4!!.leafStyle, selectedLeafStyleId, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) selectedLeafStyleId.add(period4!!.leafStyle.get(position))
                else {
                    selectedLeafStyleId.remove(period4!!.leafStyle.get(position))
                }
            }
        })
        // The grid shows two columns, so for example five styles take three rows.
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        val selectedFruitStyleId = ArrayList<MasterImage>()
        fruitStyleRCV.adapter = SelectMasterImageMultiAdapter(this, this, period4!!.fruitStyle, selectedFruitStyleId, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) selectedFruitStyleId.add(period4!!.fruitStyle.get(position))
                else {
                    selectedFruitStyleId.remove(period4!!.fruitStyle.get(position))
                }
            }
        })
        fruitStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            // Only emptiness is checked here. toInt() below throws NumberFormatException on text
            // that is not a whole number or is out of Int range, for example "1.5".
            if (waterVolumeEdt.getText().toString().isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            // Both dates are required, but nothing here checks that the end date comes after the
            // start date.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            // The dialog is dismissed before the template is built. The draft lists stay readable
            // after dismissal because they belong to the activity.
            dialog.dismiss()
            val t = InjectionStretchFlowersTemplate()
            t.startDt = startDt
            t.endDt = endDt
            t.waterVolume = waterVolumeEdt.getText().toString().toInt()
            t.suggestion = suggestionEdt.text.toString()
            t.image = DataImage
            // The draft items are copied one by one into the template's own lists. mHerbicideDraft
            // is cleared when the dialog opens but is never copied.
            for (m in mHormoneDraft) t.hormone.add(m)
            for (m in mInsecticideDraft) t.insecticide.add(m)
            for (m in mDiseaseDraft) t.disease.add(m)
            for (m in mOtherDraft) t.other.add(m)
            t.leafStyleId = ArrayList()
            t.leafStyleName = ArrayList()
            // The id and name lists are filled in the same loop, so index i in leafStyleId matches
            // index i in leafStyleName.
            for (m in selectedLeafStyleId) {
                t.leafStyleId!!.add(m.code)
                t.leafStyleName!!.add(m.desc)
            }
            t.fruitStyleId = ArrayList()
            t.fruitStyleName = ArrayList()
            for (m in selectedFruitStyleId) {
                t.fruitStyleId!!.add(m.code)
                t.fruitStyleName!!.add(m.desc)
            }
            modelInjectionStretchFlowersList.add(t)
            setAdapTemplateInjectionStretchFlowers()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

}
