/*
 * Defines the record and template shapes for a second growing period: a flat cost, fee, yield and
 * benefit model, and per-task templates for fertilizing, watering, maintenance and fertilizer or
 * drug formulas. Click listeners open dialogs that collect user input, append a new entry to one
 * of the activity's draft lists, and then bind a freshly built adapter over that same list to the
 * target RecyclerView. The four drug listeners share one highlights list on the activity. Each
 * caps its own draft at three entries, and each must place the dialog's RecyclerViews on the
 * activity before loading categories. The two Select pickers open their dialog as soon as they are
 * constructed, leave out master items already in the draft, check the entered rate and units, and
 * pass the filled template to a callback.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

// Copies of InputPeriod2Main members left out of the build: the merged class (InputPeriod2Main.kt)
// builds the copies that its code and its listener files fit. From InputPeriod2Main.kt: the first
// set of models and templates (their fields are read nowhere) and nullable upload references; from
// .10: nullable year and land fields; from .4: the type/quantity fertilizer templates, its add
// handlers (RecycleBusiness, SnackbarError and the 3-argument FertilizerFormulaAdapter exist nowhere) and
// its addFertilizerFormulaOther; from .7: the smear-tree picker handlers (they read category and
// highlight lists, dm_* layouts and getXCategory() that no piece declares); from .12: SelectMedicine
// and SelectFertilizer as written (they read template fields that exist nowhere; the built copies
// use the picker listener files); from .18: a ModelP2 with private fields.
@Suppress("UNREACHABLE_CODE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "NON_EXHAUSTIVE_WHEN", "unused",
    "DEPRECATION"
)
/**
 * The activity holds the draft lists that every listener below reads and writes, so the listeners
 * keep a reference to this instance rather than to a bare Context.
 */
class InputPeriod2Main : BaseActivity() {
    private var storageRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    private var folderRef: StorageReference? = null
    /**
     * Declared nullable but started as empty strings, so a read before assignment gets a non-null
     * String.
     */
    private var productionYearId: String? = ""
    private var productionYearName: String? = ""
    private var landNo: String? = ""


    /**
     * A flat record of one harvest: areas, fee items, graded fruit counts and prices, yield, cost
     * and benefit figures. Every property has a default and the class has a no-argument
     * constructor, which Firestore object mapping requires when it builds instances from
     * documents.
     */
    class ModelP2 {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        /**
         * The areas are Doubles, so fractional units are kept rather than rounded.
         */
        var baseArea = 0.0
        var baseAreaRai = 0.0
        var gugArea = 0.0
        var feeOrder = 0.0
        var feeSent = 0.0
        var feeFertilizer = 0.0
        var feeDrug = 0.0
        var feeWater = 0.0
        var feeUsageTree = 0.0
        /**
         * totalFee is stored as its own value and is not computed from the fee fields in this
         * class. Whatever writes it must keep it consistent with feeOrder through feeUsageTree.
         */
        var totalFee = 0.0
        var feePrunningA = 0.0
        var feePrunningB = 0.0
        var feePrunningC = 0.0
        /**
         * Prices are Doubles per grade A, B and C, while the counts below are Ints. A total such
         * as noFruitA times noFruitAPrice therefore needs an Int-to-Double widening.
         */
        var noFruitAPrice = 0.0
        var noFruitBPrice = 0.0
        var noFruitCPrice = 0.0
        var noFruitA = 0
        var noFruitB = 0
        var noFruitC = 0

        var grossYield = 0.0
        var costPrice = 0.0
        var costPerRai = 0.0
        var paymentOrder: Timestamp? = null
        var paymentIn: Timestamp? = null
        var benefitAll = 0.0
        var benefitAllRai = 0.0
        var benefitPerTree = 0.0
        /**
         * Unlike every other amount here, this one starts at 540.0 instead of zero, so a new
         * ModelP2 already carries a non-zero base price.
         */
        var baseGivePrice = 540.0
        var maleTreeNumber = 0
        var femaleTreeNumber = 0

        /**
         * The production year id, harvest number and order number place this record inside a year
         * and a sequence. All three default to empty or zero until they are assigned.
         */
        var productionYearId = ""
        var harvestNo = 0
        var orderNo: Int = 0
    }

    /**
     * Template for a soil-fertilizing entry. The chemical, organic and mixed inputs are held as
     * plain strings, and the entry is linked to its period by periodID and to its own document by
     * key.
     */
    class FertilizingSoilTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var hole: String = ""
        var note: String = ""
        var dateInput: Timestamp? = null
        var chem: String = ""
        var organic: String = ""
        var chemOrganic: String = ""
        var key: String = ""
    }

    /**
     * dateWatering starts as an empty, non-null list, so callers can append watering dates without
     * a null check.
     */
    class GiveWaterTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var waitDate: String = ""
        var dryNo: String = ""
        var fertilizerNo: String = ""
        var dateWatering = ArrayList<Timestamp>()
        var note: String = ""
        var key: String = ""
    }

    /**
     * The three maintenance templates share a date range, a note and logTxt. Only the acupuncture
     * one adds a method field.
     */
    class MaintenancePourBaseTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var dateStart: Timestamp? = null
        var dateEnd: Timestamp? = null
        var note: String = ""
        var logTxt: String = ""
        var key: String = ""
    }

    /**
     * Matches the pour-base template except for the extra method string.
     */
    class MaintenanceAcupunctureTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var dateStart: Timestamp? = null
        var dateEnd: Timestamp? = null
        var method: String = ""
        var note: String = ""
        var logTxt: String = ""
        var key: String = ""
    }

    /**
     * Same field set as the pour-base template.
     */
    class MaintenanceSmearTreeTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var dateStart: Timestamp? = null
        var dateEnd: Timestamp? = null
        var note: String = ""
        var logTxt: String = ""
        var key: String = ""
    }

    /**
     * Fertilizer formula entry. ratio1 and ratio2 are Ints, rate is a Double, and perUnit/perRai
     * carry a second pair, perUnit1/perRai1. groupNo and typeId group entries by formula type.
     */
    class FertilizerFormulaTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var groupNo: Int = 0
        var typeId: String = ""
        var typeName: String = ""
        var dateInput: Timestamp? = null
        var formularId: String = ""
        var formularName: String = ""
        var ratio1: Int = 0
        var ratio2: Int = 0
        var rate: Double = 0.0
        var perUnit: Double = 0.0
        var perRai: Double = 0.0
        var perUnit1: Double = 0.0
        var perRai1: Double = 0.0
        var unit: String = ""
        var image: String = ""
        var note: String = ""
        var key: String = ""
        var logText: String = ""
    }

    /**
     * Like the formula template, but without ratio or rate. It keeps four separate log strings
     * instead of one logText.
     */
    class FertilizerFormulaOtherTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var groupNo: Int = 0
        var typeId: String = ""
        var typeName: String = ""
        var dateInput: Timestamp? = null
        var formularId: String = ""
        var formularName: String = ""
        var perUnit: Double = 0.0
        var perRai: Double = 0.0
        var perUnit1: Double = 0.0
        var perRai1: Double = 0.0
        var unit: String = ""
        var image: String = ""
        var note: String = ""
        var key: String = ""
        var log_1: String = ""
        var log_2: String = ""
        var log_3: String = ""
        var log_4: String = ""
    }

    /**
     * Here ratio1, rate, water, drug and waterRai are Strings while ratio2 and pieceNo are Ints.
     * Any arithmetic on this template needs parsing first.
     */
    class DrugFormulaTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var groupNo: Int = 0
        var pieceNo: Int = 0
        var typeId: String = ""
        var typeName: String = ""
        var durianType: String = ""
        var dateInput: Timestamp? = null
        var formularId: String = ""
        var formularName: String = ""
        var timeNo: String = ""
        var ratio1: String = ""
        var ratio2: Int = 0
        var unit: String = ""
        var water: String = ""
        var rate: String = ""
        var drug: String = ""
        var waterRai: String = ""
        var image: String = ""
        var cause: String = ""
        var note: String = ""
        var key: String = ""
        var logText: String = ""
    }

    /**
     * Minimal drug entry: a free-text cause and drug, plus the time number, image, note and key.
     */
    class DrugFormulaOtherTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var timeNo: String = ""
        var cause: String = ""
        var drug: String = ""
        var image: String = ""
        var note: String = ""
        var key: String = ""
    }

    /*    fertilizing soil*/
    class FertilizingSoilTemplate{
        /**
         * These four lists line up with the four draft lists on the activity: organic, chemical,
         * organic-chemical and other. Each starts null rather than empty.
         */
        var fertilizerOrganic : ArrayList<FertilizerFormulaTemplate>?=null
        var fertilizerChemical : ArrayList<FertilizerFormulaTemplate>?=null
        var fertilizerOrganicChemical : ArrayList<FertilizerFormulaTemplate>?=null
        var other : ArrayList<FertilizerFormulaOtherTemplate>?=null
        /**
         * The start and end timestamps of the fertilizing window; both stay null until they are
         * set.
         */
        var startDt: Timestamp?=null
        var endDt: Timestamp?=null
        var suggestion: String?=""
        /**
         * The image is held as raw bytes here, while the templates above store an image string.
         */
        var image: ByteArray?=null
    }

    class FertilizerFormulaTemplate{
        /**
         * Both values are kept exactly as typed in the add dialog. Quantity is not parsed, so "2
         * kg" and "2" are both accepted.
         */
        var type:String = ""
        var quantity:String = ""
    }

    class FertilizerFormulaOtherTemplate{
        /**
         * Holds the free-text formula from addFertilizerFormulaOther in other, with quantity kept
         * as text.
         */
        var other:String = ""
        var quantity:String = ""
    }

    /**
     * lateinit: reading imageIV before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageIV : ImageView
    /**
     * Raw image bytes for the current entry; null until an image is set.
     */
    private var DataImage: ByteArray? = null
    /**
     * Activity-level date range, separate from the startDt/endDt copies inside the templates.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    /**
     * Working drafts shared with the add listeners. Each confirm appends one model, and the list
     * is then handed to a new adapter, so the RecyclerView always shows the whole list, including
     * entries added earlier.
     */
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()


    /*    give water*/
    class GiveWaterTemplate{
        // Time is free text, and the date range is nullable.
        var time: String = ""
        var startDt: Timestamp? = null
        var endDt: Timestamp? = null
    }

    /*    fertilizing soil  formula type*/
    class FertilizerOrganicAddClick : View.OnClickListener{

        /**
         * The listener keeps the activity so it can reach its draft list and alertBase;
         * parentRecyclerView is where the refreshed list is shown.
         */
        var context : InputPeriod2Main
        var parentRecyclerView : RecyclerView

        /**
         * A secondary constructor assigns both non-null properties, so neither needs lateinit.
         */
        constructor(context: InputPeriod2Main, parentRecyclerView: RecyclerView){
            this.context = context
            this.parentRecyclerView = parentRecyclerView
        }

        /**
         * Every click builds a new Dialog, so nothing typed in a previous dialog carries over.
         */
        override fun onClick(view: View?) {

            val dialogAdd = Dialog(context)
            // On Android, requestWindowFeature must come before setContentView. Calling it after
            // content is added throws.
            dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogAdd.setContentView(R.layout.dialog_add_fertilizing_soil_formula)
            // A Dialog's window is present once the Dialog has been constructed, which is why the
            // `!!` is applied right away.
            val window: Window = dialogAdd.window!!
            // Set after setContentView so the dialog stretches to the screen width while its
            // height fits the content.
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            // Each `as` cast throws if the layout has no view with that id or the view is of
            // another type.
            val fertilizerFormulaEdt = dialogAdd.findViewById(R.id.fertilizerFormulaEdt) as EditText
            val fertilizerQuantityEdt = dialogAdd.findViewById(R.id.fertilizerQuantityEdt) as EditText
            val confirmCV = dialogAdd.findViewById(R.id.confirmCV) as CardView

            confirmCV.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // isNullOrEmpty only rejects zero-length text. Input of "  " passes, so a
                    // whitespace-only type or quantity is stored.
                    if (fertilizerFormulaEdt.text.isNullOrEmpty() || fertilizerQuantityEdt.text.isNullOrEmpty()){
                        context.alertBase("โปรดระบุข้อมูลให้ครบ")
                    } else {

                        // The dialog closes only on valid input. On the alert branch it stays open
                        // so the user can fix the fields.
                        dialogAdd.dismiss()

                        // A new model is built for every confirm, and duplicates are not checked.
                        // Entering "15-15-15" twice gives two rows.
                        val model = FertilizerFormulaTemplate()
                        model.type = fertilizerFormulaEdt.text.toString()
                        model.quantity = fertilizerQuantityEdt.text.toString()
                        context.mFertilizerOrganicDraft.add(model)

                        // The draft list is given to the adapter twice, and the adapter is rebuilt
                        // on every add instead of being notified of one insertion.
                        val _adapter = FertilizerFormulaAdapter(context.mFertilizerOrganicDraft, context, context.mFertilizerOrganicDraft)

                        // A new RecycleBusiness is created for each add and binds the new adapter
                        // to parentRecyclerView with a vertical linear layout.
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

            // setCancelable(true) is applied after show and still works: back or an outside tap
            // closes the dialog and adds nothing.
            dialogAdd.show()
            dialogAdd.setCancelable(true)
        }
    }

    /**
     * Same flow as the organic listener, except that it writes to mFertilizerChemicalDraft.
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
                        // Appends to the chemical draft, so only that list grows.
                        context.mFertilizerChemicalDraft.add(model)

                        // The adapter wraps the chemical draft alone, so the other drafts do not
                        // show up in this RecyclerView.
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
     * Same flow again, this time for the organic-chemical draft.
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
                        // Appends to mFertilizerOrganicChemicalDraft.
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
     * A member function rather than a nested listener, so it reaches alertBase and
     * mFertilizerOtherDraft directly. It reuses the fertilizing-soil formula layout.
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
                    // Empty fields only trigger the alert; the dialog stays open and nothing is
                    // appended.
                    alertBase("โปรดระบุข้อมูลให้ครบ")
                } else {

                    dialogAdd.dismiss()

                    val model = FertilizerFormulaOtherTemplate()
                    // The formula field goes into other, not type, because
                    // FertilizerFormulaOtherTemplate has no type field.
                    model.other = fertilizerFormulaEdt.text.toString()
                    model.quantity = fertilizerQuantityEdt.text.toString()
                    mFertilizerOtherDraft.add(model)

                    // Uses FertilizerFormulaOtherAdapter over the other draft, so the rows show
                    // the other/quantity pair.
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


    class AddHormoneClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView) :
        View.OnClickListener {
        /**
         * Opens the hormone picker only while the draft holds fewer than three entries.
         */
        override fun onClick(v: View?) {
            // Counts 0, 1 and 2 open the dialog. At 3 the else branch shows an alert instead, so
            // the draft can reach at most three entries through this listener.
            if(parent.mHormoneDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_hormone)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Both lists are cleared before loading. modelDrugHighlightsList is shared by all
                // four drug pickers, so without this clear it would still hold the previous
                // picker's highlights.
                parent.modelHormoneDoc.clear()
                parent.modelDrugHighlightsList.clear()

                // The dialog's two RecyclerViews are stored on the activity so getHormoneCategory
                // can fill them. This must run before the call to getHormoneCategory below.
                parent.hormone_RCVCategories = dialog.findViewById(R.id.hormone_RCVCategories)
                parent.hormone_RCVHighlights = dialog.findViewById(R.id.hormone_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                // Confirm closes the dialog, appends one template and binds a new adapter over the
                // hormone draft to layoutRCV.
                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()

                        // The appended template is built from three empty strings, not from
                        // anything chosen in the dialog.
                        val template = DrugFormulaTemplate("", "","")
                        parent.mHormoneDraft.add(template)
                        // DrugFormulaAdapter is called on the parent instance, so it is an inner
                        // class of the activity.
                        val adt = parent.DrugFormulaAdapter(parent, parent.mHormoneDraft)
                        layoutRCV.adapter = adt
                    }
                })

                // Cancel only dismisses the dialog; neither draft nor adapter changes.
                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                // Loading starts before show, into the RecyclerViews assigned above.
                parent.getHormoneCategory()
                dialog.show()
                // Not cancelable, so back and outside taps are ignored; only tvOK or tvCancel
                // closes the dialog.
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }

    /**
     * Same flow as the hormone listener, for mInsecticideDraft, the dm_clear_pests layout and
     * getClearPestsCategory.
     */
    class AddInsecticideClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView, private val layoutTempRCV: RecyclerView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // At most three insecticide entries; the fourth attempt shows the alert.
            if(parent.mInsecticideDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_clear_pests)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Clears this picker's doc list and the shared highlights list before categories
                // load.
                parent.modelClearPestsDoc.clear()
                parent.modelDrugHighlightsList.clear()

                // Must be set before getClearPestsCategory runs, which fills these views.
                parent.clearPests_RCVCategories = dialog.findViewById(R.id.clearPests_RCVCategories)
                parent.clearPests_RCVHighlights = dialog.findViewById(R.id.clearPests_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        // Appends an empty three-string template and rebinds layoutRCV to the
                        // insecticide draft.
                        val template = DrugFormulaTemplate("", "","")
                        parent.mInsecticideDraft.add(template)
                        val adt = parent.DrugFormulaAdapter(parent, parent.mInsecticideDraft)
                        layoutRCV.adapter = adt
                    }
                })

                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                parent.getClearPestsCategory()
                dialog.show()
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }

    /**
     * Same flow, for mHerbicideDraft, the dm_weed_killer layout and getWeedKillerCategory.
     */
    class AddHerbicideClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView, private val layoutTempRCV: RecyclerView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // At most three herbicide entries.
            if(parent.mHerbicideDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_weed_killer)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                parent.modelWeedKillerDoc.clear()
                parent.modelDrugHighlightsList.clear()

                // Hands the dialog's lists to the activity before getWeedKillerCategory fills
                // them.
                parent.weedKiller_RCVCategories = dialog.findViewById(R.id.weedKiller_RCVCategories)
                parent.weedKiller_RCVHighlights = dialog.findViewById(R.id.weedKiller_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        val template = DrugFormulaTemplate("", "","")
                        parent.mHerbicideDraft.add(template)
                        val adt = parent.DrugFormulaAdapter(parent, parent.mHerbicideDraft)
                        layoutRCV.adapter = adt
                    }
                })

                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                parent.getWeedKillerCategory()
                dialog.show()
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }

    /**
     * Same flow, for mDiseaseDraft, the dm_disease layout and getDiseaseCategory.
     */
    class AddDiseaseClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView, private val layoutTempRCV: RecyclerView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // At most three disease entries.
            if(parent.mDiseaseDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_disease)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                parent.modelDiseaseDoc.clear()
                parent.modelDrugHighlightsList.clear()

                // Hands the dialog's lists to the activity before getDiseaseCategory fills them.
                parent.disease_RCVCategories = dialog.findViewById(R.id.disease_RCVCategories)
                parent.disease_RCVHighlights = dialog.findViewById(R.id.disease_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        val template = DrugFormulaTemplate("", "","")
                        parent.mDiseaseDraft.add(template)
                        val adt = parent.DrugFormulaAdapter(parent, parent.mDiseaseDraft)
                        layoutRCV.adapter = adt
                    }
                })

                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                parent.getDiseaseCategory()
                dialog.show()
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }


    /**
     * An inner class, so it can read the activity's period2. Constructing it shows the dialog at
     * once through init, and the result reaches the caller only through itemClick.onMyClick.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft:ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title:String,
        val itemClick: SelectListener
    ) {
        /**
         * The dialog opens from the constructor, so creating an instance is the same as opening
         * the picker.
         */
        init {
            addHormone()
        }

        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // mGroup collects the chosen formula, rate and units across the callbacks below and is
            // the object passed to the listener.
            var mGroup = DrugFormulaTemplate()
            var drugFormulaAll = ArrayList<MasterImage>()
            // offer only formulas that do not match exactly one draft entry
            for (j in masterAll.indices) {
                // With draft ids A and B and master codes A, B and C, only C is offered. If a code
                // appears twice in the draft, singleOrNull returns null and that formula is
                // offered again.
                if (mDraft.singleOrNull { it.drugFormulaId == masterAll[j].code } == null)
                    drugFormulaAll.add(masterAll[j])
            }


            val titleName = dialog.findViewById(R.id.titleName) as TextView
            val drugFormulaRCV = dialog.findViewById<View>(R.id.drugFormulaRCV) as RecyclerView
            val medicineRateEdt = dialog.findViewById(R.id.medicineRateEdt) as EditText
            val medicineUnitSP = dialog.findViewById(R.id.medicineUnitSP) as Spinner
            val medicineDivUnitSP = dialog.findViewById(R.id.medicineDivUnitSP) as Spinner

            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

            titleName.setText(title)
            // Inside this lambda, itemClick is the tapped MasterImage and shadows the
            // constructor's SelectListener of the same name.
            val adapter = SelectMasterImageAdapter(
                activity,
                activity,
                drugFormulaAll,
                MasterImage()
            ) { itemClick ->
                mGroup.drugFormulaId = itemClick.code
                // Tapping another item overwrites both fields, so only the last pick is kept.
                mGroup.drugFormula = itemClick.desc

                // Removes the first entry with the picked code from the backing list and stops
                // there.
                for (j in drugFormulaAll.indices) {
                    if (drugFormulaAll[j].code == itemClick.code) {
                        drugFormulaAll.removeAt(j)
                        break
                    }
                }

            }
            drugFormulaRCV.adapter = adapter
            drugFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)

            // Codes and descriptions are collected together, but the spinner shows the
            // descriptions and the selection stores a description.
            val medicineUnitList:MutableList<String> = ArrayList<String>()
            val medicineUnitDescList:MutableList<String> = ArrayList<String>()
            // period2 must be non-null when the picker opens; `!!` throws otherwise.
            for(meidUnit in 0 until period2!!.medicineUnit.size) {
                medicineUnitList.add(period2!!.medicineUnit[meidUnit].code)
                medicineUnitDescList.add(period2!!.medicineUnit[meidUnit].desc)
            }
            medicineUnitSP.adapter = ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line,medicineUnitDescList)

            // A Spinner usually reports its initial position 0 after layout, so orderUnit tends to
            // hold the first description even if the user never touches it.
            medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    mGroup.orderUnit = medicineUnitDescList[position]
                }
            }

            // Same pattern for the dilution unit list.
            val medicineDivUnitList:MutableList<String> = ArrayList<String>()
            val medicineDivUnitDescList:MutableList<String> = ArrayList<String>()
            for(meidDivUnit in 0 until period2!!.medicineDivUnit.size) {
                medicineDivUnitList.add(period2!!.medicineDivUnit[meidDivUnit].code)
                medicineDivUnitDescList.add(period2!!.medicineDivUnit[meidDivUnit].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line,medicineDivUnitDescList)

            medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Stores the description at the chosen position, not the code.
                    mGroup.orderDivUnit = medicineDivUnitDescList[position]
                }
            }


            // Checks run in order, and each failure shows an error and returns with the dialog
            // still open: formula, then rate, then default units, then dilution rate.
            addRL.setOnClickListener {
                if(mGroup.drugFormulaId == "") {
                    SnackbarError("ยังไม่ได้เลือกรายการสูตรเคมี กรุณาเลือกรายการสูตรเคมี ? , กด ... เพื่อเลือกสินค้า")
                    return@setOnClickListener
                }
                // "2.5" gives 2.5. Empty text or "abc" gives null, which becomes 0f and fails the
                // check below.
                mGroup.medicineRate = medicineRateEdt.text.toString().toFloatOrNull() ?: 0f
                if(mGroup.medicineRate == 0f) {
                    SnackbarError("ยังไม่ได้ระบุอัตราของยา ? , กด ... เพื่อเลือกสินค้า")
                    return@setOnClickListener
                }
                // Default unit: if neither spinner set a value, the first Thai unit string is
                // used; if only the dilution unit was set, the second one is used.
                if(mGroup.orderUnit == "") {
                    if(mGroup.orderDivUnit == "")
                        mGroup.orderUnit = "ซีซี"
                    else
                        mGroup.orderUnit = "อันตรา"
                }
                if(mGroup.orderDivUnit == "") {
                    // Reads the same medicineRateEdt as medicineRate. Input "3" gives medicineRate
                    // 3.0 and, when no dilution unit is set, medicineDivRate 3.0 with the default
                    // unit.
                    mGroup.medicineDivRate = medicineRateEdt.text.toString().toFloatOrNull() ?: 0f
                    if(mGroup.medicineDivRate == 0f) {
                        SnackbarError("ยังไม่ได้ระบุอัตราสำหรับผสมน้ำ ? , กด ... เพื่อเลือกสินค้า")
                        return@setOnClickListener
                    }
                    mGroup.orderDivUnit = "ซีซี"
                }

                // The listener gets the same mGroup instance that the callbacks filled, and the
                // dialog closes only after that call.
                itemClick.onMyClick(mGroup)
                dialog.dismiss()
            }
            dialog.show()

        }
    }

    /**
     * Fertilizer counterpart of SelectMedicine: it opens on construction, filters master items
     * against the draft by fertilizerFormulaId and returns one template with a rate per tree.
     */
    inner class SelectFertilizer(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft:ArrayList<FertilizerFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title:String,
        val itemClick: SelectFertilizerListener
    ) {
        init {
            add()
        }

        private fun add() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            var mGroup = FertilizerFormulaTemplate()
            var packageAll = ArrayList<MasterImage>()
            // offer only formulas that do not match exactly one draft entry
            for (j in masterAll.indices) {
                // Same filtering rule as the medicine picker: master codes already present exactly
                // once in the draft are left out.
                if (mDraft.singleOrNull { it.fertilizerFormulaId == masterAll[j].code } == null)
                    packageAll.add(masterAll[j])
            }

            val titleName = dialog.findViewById(R.id.titleNameTV) as TextView
            val fertilizerFormulaRCV = dialog.findViewById<View>(R.id.fertilizerFormulaRCV) as RecyclerView
            val ratePerTreeEdt = dialog.findViewById(R.id.ratePerTreeEdt) as EditText
            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

            titleName.setText(title)
            val adapter = SelectMasterImageAdapter(
                activity,
                activity,
                packageAll,
                MasterImage()
            ) { itemClick ->
                mGroup.fertilizerFormulaId = itemClick.code
                // Tapping another item overwrites the stored id and name, so only the last pick is
                // kept.
                mGroup.fertilizerFormula = itemClick.desc

                // Removes the first master entry with the picked code from the list behind the
                // adapter.
                for (j in packageAll.indices) {
                    if (packageAll[j].code == itemClick.code) {
                        packageAll.removeAt(j)
                        break
                    }
                }

            }
            fertilizerFormulaRCV.adapter = adapter
            fertilizerFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)


            // Requires a chosen formula, then a non-zero rate, before the result is passed on.
            addRL.setOnClickListener {
                if(mGroup.fertilizerFormulaId == "") {
                    SnackbarError("ยังไม่ได้เลือกสูตรปุ๋ย ? , กด ... เพื่อเลือกสินค้า")
                    return@setOnClickListener
                }
                // The field is read only while the rate is still 0f. Empty or non-numeric text
                // gives 0f and an error, while "5" gives 5.0 with the gram unit string.
                if(mGroup.ratePerTree == 0f) {
                    mGroup.ratePerTree = ratePerTreeEdt.text.toString().toFloatOrNull() ?:0f
                    if(mGroup.ratePerTree == 0f) {
                        SnackbarError("ยังไม่ได้ระบุอัตราของสูตรปุ๋ย ? , กด ... เพื่อเลือกสินค้า")
                        return@setOnClickListener
                    }
                    mGroup.ratePerTreeUnit = "กรัม"
                }
                // Passes the filled mGroup to the listener, then closes the dialog.
                itemClick.onMyClick(mGroup)
                dialog.dismiss()
            }
            dialog.show()
        }
    }






    /**
     * Every constructor parameter has a default, so ModelP2() can be called with no arguments. All
     * properties are private, so nothing outside the class can read them. It links the period to
     * its area, land and production year, the nested stage objects and the lists of task records
     * and pest ids and names.
     */
    class ModelP2 (
        private var creBy: String? = null,
        private var creDt: Timestamp? = null,
        private var updBy: String? = null,
        private var updDt: Timestamp? = null,

        private var keyRefArea: String? = null,
        private var landNo: String? = null,

        private var productionYearId: String? = null,
        private var productionYearName: String? = null,
        private var projectStartDate: Timestamp? = null,

        private var collectFood : InputPeriod2CollectFood.CollectFood? = null,
        private var openFlowerBuds : InputPeriod2OpenFlowerBuds.OpenFlowerBuds? = null,
        private var injectionSubstance: InputPeriod2InjectionSubstance.InjectionSubstance? = null,
        private var injection: Injection? = null,
        private var fertilizingSoil: ArrayList<FertilizingSoil>? = null,
        private var giveWater: ArrayList<GiveWater>? = null,
        private var maintenancePourBase: ArrayList<MaintenancePourBase>? = null,
        private var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>? = null,
        private var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>? = null,
        private var insectId: ArrayList<String>? = null,
        private var insectName: ArrayList<String>? = null,
        private var diseaseId: ArrayList<String>? = null,
        private var diseaseName: ArrayList<String>? = null,
        private var wormId: ArrayList<String>? = null,
        private var wormName: ArrayList<String>? = null,
        private var pestOtherId: ArrayList<String>? = null,
        private var pestOtherName: ArrayList<String>? = null,
        private var suggestion: String? = null

    )

}
