package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

@Suppress("UNREACHABLE_CODE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "NON_EXHAUSTIVE_WHEN", "unused",
    "DEPRECATION"
)
class InputPeriod2Main : BaseActivity() {

    /*    fertilizing soil*/
    class FertilizingSoilTemplate{
        var fertilizerOrganic : ArrayList<FertilizerFormulaTemplate>?=null
        var fertilizerChemical : ArrayList<FertilizerFormulaTemplate>?=null
        var fertilizerOrganicChemical : ArrayList<FertilizerFormulaTemplate>?=null
        var other : ArrayList<FertilizerFormulaOtherTemplate>?=null
        var startDt: Timestamp?=null
        var endDt: Timestamp?=null
        var suggestion: String?=""
        var image: ByteArray?=null
    }

    class FertilizerFormulaTemplate{
        var type:String = ""
        var quantity:String = ""
    }

    class FertilizerFormulaOtherTemplate{
        var other:String = ""
        var quantity:String = ""
    }

    /**
     * Declared as lateinit but never initialized in this class. Reading it before something
     * assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var imageIV : ImageView
    private var DataImage: ByteArray? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()

    private fun addFertilizingSoil(){

        // Each opening starts the four drafts empty. Rows added through the child dialogs collect
        // here until addRL copies them into a new FertilizingSoilTemplate, and they are simply
        // dropped if the dialog is cancelled.
        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        val dialogAdd = Dialog(this@InputPeriod2Main)
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAdd.setContentView(R.layout.dialog_add_fertilizing_soil)
        // The !! assumes that a Dialog created with an activity context always has a window. The
        // layout is then made full width and as tall as its content.
        val window: Window = dialogAdd.window!!
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)

        // Clears state left by an earlier dialog. startDt, endDt and DataImage are shared activity
        // fields, so a stale image or date from a previous entry would otherwise be saved with
        // this one.
        DataImage = null
        startDt = null
        endDt = null

        val fertilizerOrganicRCV = dialogAdd.findViewById(R.id.fertilizerOrganicRCV) as RecyclerView
        val fertilizerChemicalRCV = dialogAdd.findViewById(R.id.fertilizerChemicalRCV) as RecyclerView
        val fertilizerOrganicChemicalRCV = dialogAdd.findViewById(R.id.fertilizerOrganicChemicalRCV) as RecyclerView
        val moreRCV = dialogAdd.findViewById(R.id.moreRCV) as RecyclerView
        val addFertilizerOrganicCV = dialogAdd.findViewById(R.id.addFertilizerOrganicCV) as CardView
        val addFertilizerChemicalCV = dialogAdd.findViewById(R.id.addFertilizerChemicalCV) as CardView
        val addFertilizerOrganicChemicalCV = dialogAdd.findViewById(R.id.addFertilizerOrganicChemicalCV) as CardView
        val addMoreCV = dialogAdd.findViewById(R.id.addMoreCV) as CardView
        val startDateEdt = dialogAdd.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialogAdd.findViewById(R.id.endDateEdt) as EditText
        // suggestionEdt and imageIV are resolved through the app.intechvalue.durian.com R class,
        // not durian.intechvalue.com.R. If that id is missing from dialog_add_fertilizing_soil,
        // findViewById returns null and the cast throws when the dialog opens.
        val suggestionEdt = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt) as EditText
        val imageCV = dialogAdd.findViewById(R.id.imageCV) as CardView
        // This local imageIV shadows the lateinit activity field of the same name. The field is
        // never assigned here, so dialogSelectTypeImage gets this dialog's view.
        val imageIV = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val addRL = dialogAdd.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The last argument picks the target field: 0 for the start date and 1 for the end
                // date. The same codes are used in addGiveWaterDialog.
                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                dialogSelectTypeImage(imageIV)
            }
        })

        // The three formula listeners are separate classes that hold the activity. Each one
        // appends to its own draft list and redraws only the RecyclerView it was given.
        addFertilizerOrganicCV.setOnClickListener(FertilizerOrganicAddClick(this@InputPeriod2Main, fertilizerOrganicRCV))
        addFertilizerChemicalCV.setOnClickListener(FertilizerChemicalAddClick(this@InputPeriod2Main, fertilizerChemicalRCV))
        addFertilizerOrganicChemicalCV.setOnClickListener(FertilizerOrganicChemicalAddClick(this@InputPeriod2Main, fertilizerOrganicChemicalRCV))
        addMoreCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                addFertilizerFormulaOther(moreRCV)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Both dates must be set before saving. The calendar callbacks are expected to
                // fill startDt and endDt, and those are reset to null each time this dialog opens.
                // The suggestion and the fertilizer lists may be empty.
                if (startDt == null || endDt == null) {
                    alertBase("กรุณาเลือกวันที่")
                } else {

                    dialogAdd.dismiss()

                    // copies, because the draft lists are cleared when the next dialog opens
                    val model = FertilizingSoilTemplate()
                    // The draft lists are copied into new ArrayLists. The next addFertilizingSoil
                    // call clears the drafts, and without the copy that would empty the lists
                    // already stored in modelFertilizingSoilList. Only the lists are copied; the
                    // FertilizerFormulaTemplate items inside are still shared.
                    model.fertilizerOrganic = ArrayList(mFertilizerOrganicDraft)
                    model.fertilizerChemical = ArrayList(mFertilizerChemicalDraft)
                    model.fertilizerOrganicChemical = ArrayList(mFertilizerOrganicChemicalDraft)
                    model.other = ArrayList(mFertilizerOtherDraft)
                    model.startDt = startDt
                    model.endDt = endDt
                    model.suggestion = suggestionEdt.text.toString()
                    model.image = DataImage

                    modelFertilizingSoilList.add(model)

                    setAdapFertilizingSoil()
                }
            }
        })

        dialogAdd.show()
        // setCancelable runs after show, but it still applies because it only governs the back
        // button while the dialog is shown. Cancelling keeps whatever draft rows were already
        // added.
        dialogAdd.setCancelable(true)
    }
    /*    fertilizing soil*/

    /*    give water*/
    class GiveWaterTemplate{
        var time: String = ""
        var startDt: Timestamp? = null
        var endDt: Timestamp? = null
    }

    private fun addGiveWaterDialog(){
        val dialogAdd = Dialog(this@InputPeriod2Main)
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAdd.setContentView(R.layout.dialog_add_give_water)
        val window: Window = dialogAdd.window!!
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)

        // DataImage is reset here too, even though the watering dialog has no image. Because the
        // field is shared, this stops an image picked earlier from carrying into a later
        // fertilizing entry.
        DataImage = null
        startDt = null
        endDt = null

        val timeEdt = dialogAdd.findViewById(R.id.timeEdt) as EditText
        val startDateEdt = dialogAdd.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialogAdd.findViewById(R.id.endDateEdt) as EditText
        val addRL = dialogAdd.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // An entry is rejected unless it has a time and both dates. The time is stored as
                // the raw text the user typed, with no parsing, so any non-empty string passes.
                if (startDt == null || endDt == null || timeEdt.text.toString().isEmpty()) {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                } else {

                    dialogAdd.dismiss()

                    val model = GiveWaterTemplate()
                    model.time = timeEdt.text.toString()
                    model.startDt = startDt
                    model.endDt = endDt

                    // Each confirmed entry is appended, so duplicates are allowed.
                    // setAdapGiveWater is then called to refresh the list on screen.
                    modelGiveWaterList.add(model)

                    setAdapGiveWater()
                }
            }
        })

        dialogAdd.show()
        dialogAdd.setCancelable(true)
    }
    /*    give water*/

    /*    fertilizing soil  formula type*/
    class FertilizerOrganicAddClick : View.OnClickListener{

        var context : InputPeriod2Main
        var parentRecyclerView : RecyclerView

        constructor(context: InputPeriod2Main, parentRecyclerView: RecyclerView){
            this.context = context
            this.parentRecyclerView = parentRecyclerView
        }

        override fun onClick(view: View?) {

            val dialogAdd = Dialog(context)
            dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogAdd.setContentView(R.layout.dialog_add_fertilizing_soil_formula)
            val window: Window = dialogAdd.window!!
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            val fertilizerFormulaEdt = dialogAdd.findViewById(R.id.fertilizerFormulaEdt) as EditText
            val fertilizerQuantityEdt = dialogAdd.findViewById(R.id.fertilizerQuantityEdt) as EditText
            val confirmCV = dialogAdd.findViewById(R.id.confirmCV) as CardView

            confirmCV.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // isNullOrEmpty only rejects zero-length text. A quantity of spaces or a
                    // non-number is accepted and saved as a string.
                    if (fertilizerFormulaEdt.text.isNullOrEmpty() || fertilizerQuantityEdt.text.isNullOrEmpty()){
                        context.alertBase("โปรดระบุข้อมูลให้ครบ")
                    } else {

                        dialogAdd.dismiss()

                        val model = FertilizerFormulaTemplate()
                        model.type = fertilizerFormulaEdt.text.toString()
                        model.quantity = fertilizerQuantityEdt.text.toString()
                        context.mFertilizerOrganicDraft.add(model)

                        // The draft list is handed to the adapter twice. The adapter reads and
                        // edits the same list that addRL later copies, so removing a row through
                        // the adapter changes what gets saved.
                        val _adapter = FertilizerFormulaAdapter(context.mFertilizerOrganicDraft, context, context.mFertilizerOrganicDraft)

                        // A new adapter is bound to the RecyclerView after every confirm, so the
                        // whole list is redrawn instead of a single row being inserted.
                        var _recycle = RecycleBusiness()
                        _recycle.setRecycleBus(
                            context,
                            parentRecyclerView,
                            _adapter,
                            LinearLayoutManager.VERTICAL
                        )
                    }
                }
            })

            dialogAdd.show()
            dialogAdd.setCancelable(true)
        }
    }

    /**
     * Same as FertilizerOrganicAddClick, but it writes to mFertilizerChemicalDraft.
     */
    class FertilizerChemicalAddClick : View.OnClickListener{

        var context : InputPeriod2Main
        var parentRecyclerView : RecyclerView

        constructor(context: InputPeriod2Main, parentRecyclerView: RecyclerView){
            this.context = context
            this.parentRecyclerView = parentRecyclerView
        }

        override fun onClick(view: View?) {

            val dialogAdd = Dialog(context)
            dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogAdd.setContentView(R.layout.dialog_add_fertilizing_soil_formula)
            val window: Window = dialogAdd.window!!
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            val fertilizerFormulaEdt = dialogAdd.findViewById(R.id.fertilizerFormulaEdt) as EditText
            val fertilizerQuantityEdt = dialogAdd.findViewById(R.id.fertilizerQuantityEdt) as EditText
            val confirmCV = dialogAdd.findViewById(R.id.confirmCV) as CardView

            confirmCV.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (fertilizerFormulaEdt.text.isNullOrEmpty() || fertilizerQuantityEdt.text.isNullOrEmpty()){
                        context.alertBase("โปรดระบุข้อมูลให้ครบ")
                    } else {

                        dialogAdd.dismiss()

                        val model = FertilizerFormulaTemplate()
                        model.type = fertilizerFormulaEdt.text.toString()
                        model.quantity = fertilizerQuantityEdt.text.toString()
                        context.mFertilizerChemicalDraft.add(model)

                        val _adapter = FertilizerFormulaAdapter(context.mFertilizerChemicalDraft, context, context.mFertilizerChemicalDraft)

                        var _recycle = RecycleBusiness()
                        _recycle.setRecycleBus(
                            context,
                            parentRecyclerView,
                            _adapter,
                            LinearLayoutManager.VERTICAL
                        )
                    }
                }
            })

            dialogAdd.show()
            dialogAdd.setCancelable(true)
        }
    }

    /**
     * Same as FertilizerOrganicAddClick, but it writes to mFertilizerOrganicChemicalDraft.
     */
    class FertilizerOrganicChemicalAddClick : View.OnClickListener{

        var context : InputPeriod2Main
        var parentRecyclerView : RecyclerView

        constructor(context: InputPeriod2Main, parentRecyclerView: RecyclerView){
            this.context = context
            this.parentRecyclerView = parentRecyclerView
        }

        override fun onClick(view: View?) {

            val dialogAdd = Dialog(context)
            dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogAdd.setContentView(R.layout.dialog_add_fertilizing_soil_formula)
            val window: Window = dialogAdd.window!!
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            val fertilizerFormulaEdt = dialogAdd.findViewById(R.id.fertilizerFormulaEdt) as EditText
            val fertilizerQuantityEdt = dialogAdd.findViewById(R.id.fertilizerQuantityEdt) as EditText
            val confirmCV = dialogAdd.findViewById(R.id.confirmCV) as CardView

            confirmCV.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (fertilizerFormulaEdt.text.isNullOrEmpty() || fertilizerQuantityEdt.text.isNullOrEmpty()){
                        context.alertBase("โปรดระบุข้อมูลให้ครบ")
                    } else {

                        dialogAdd.dismiss()

                        val model = FertilizerFormulaTemplate()
                        model.type = fertilizerFormulaEdt.text.toString()
                        model.quantity = fertilizerQuantityEdt.text.toString()
                        context.mFertilizerOrganicChemicalDraft.add(model)

                        val _adapter = FertilizerFormulaAdapter(context.mFertilizerOrganicChemicalDraft, context, context.mFertilizerOrganicChemicalDraft)

                        var _recycle = RecycleBusiness()
                        _recycle.setRecycleBus(
                            context,
                            parentRecyclerView,
                            _adapter,
                            LinearLayoutManager.VERTICAL
                        )
                    }
                }
            })

            dialogAdd.show()
            dialogAdd.setCancelable(true)
        }
    }

    /**
     * "Other" rows reuse the formula dialog layout. The first field is stored as
     * FertilizerFormulaOtherTemplate.other rather than as a type.
     */
    private fun addFertilizerFormulaOther(parentRecyclerView: RecyclerView){
        val dialogAdd = Dialog(this@InputPeriod2Main)
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAdd.setContentView(R.layout.dialog_add_fertilizing_soil_formula)
        val window: Window = dialogAdd.window!!
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)

        val fertilizerFormulaEdt = dialogAdd.findViewById(R.id.fertilizerFormulaEdt) as EditText
        val fertilizerQuantityEdt = dialogAdd.findViewById(R.id.fertilizerQuantityEdt) as EditText
        val confirmCV = dialogAdd.findViewById(R.id.confirmCV) as CardView

        confirmCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (fertilizerFormulaEdt.text.isNullOrEmpty() || fertilizerQuantityEdt.text.isNullOrEmpty()){
                    alertBase("โปรดระบุข้อมูลให้ครบ")
                } else {

                    dialogAdd.dismiss()

                    val model = FertilizerFormulaOtherTemplate()
                    model.other = fertilizerFormulaEdt.text.toString()
                    model.quantity = fertilizerQuantityEdt.text.toString()
                    mFertilizerOtherDraft.add(model)

                    val _adapter = FertilizerFormulaOtherAdapter(mFertilizerOtherDraft, this@InputPeriod2Main, mFertilizerOtherDraft)

                    var _recycle = RecycleBusiness()
                    _recycle.setRecycleBus(
                        this@InputPeriod2Main,
                        parentRecyclerView,
                        _adapter,
                        LinearLayoutManager.VERTICAL
                    )
                }
            }
        })

        dialogAdd.show()
        dialogAdd.setCancelable(true)
    }
    /*    fertilizing soil  formula type*/

}
