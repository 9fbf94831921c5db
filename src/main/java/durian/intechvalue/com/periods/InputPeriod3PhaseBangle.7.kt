/*
 * Shows a list of extra drug formula entries as cards in a RecyclerView, and defines plain data
 * classes for trims and their drug formulas. The adapter fills each card with a
 * DrugFormulaOtherTemplate's name, rate and image, and stores the row position in the card's tag.
 * A long-press reads that tag, looks up the same entry and passes it, its position and the
 * activity's mOtherDraft list to showEditOrDeleteBangleProduct. This happens only when the adapter
 * was built with addDrugFormulaOther set. Because mOtherDraft is lateinit, it must be assigned
 * before such a long-press.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

// Copies of members that the built class holds in another form (from InputPeriod3PhaseBangle.kt, .3, .7 and .8).
class InputPeriod3PhaseBangle : BaseActivity() {
    /**
     * Like mUploadTask below, this is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageFile: File
    val period = SettingsPeriod.PERIOD_P3_PHASE_BANGLE
    private lateinit var mUploadTask: UploadTask

    private var DataImage: ByteArray? = null
    lateinit var mOtherDraft: ArrayList<DrugFormulaOtherTemplate>
    /**
     * The init block keeps the caller's items list as the same object, so the rows always reflect
     * that list. Changing it requires the usual RecyclerView notify calls.
     */
    inner class DrugFormulaOtherAdapter internal constructor(private val context:Context, private val mBangleDetailActivity: Activity,
                                                             private val addDrugFormulaOther: Boolean,
                                                             items:ArrayList<DrugFormulaOtherTemplate>) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        private val mDrugFormulaOtherList: MutableList<DrugFormulaOtherTemplate>
        // One Glide RequestManager, bound to the adapter's context, is created per adapter and
        // reused for every row.
        private var mGlide: RequestManager = Glide.with(this.context)

        override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.card_add_drug_formula_other, parent, false)
            return ViewHolder(view, addDrugFormulaOther)
        }

        override fun onBindViewHolder(@NonNull holder:ViewHolder, position:Int) {
            // The position comes from RecyclerView, so it lies within 0 until getItemCount. A null
            // entry would throw NullPointerException at the first !! below.
            val drugFormulaOther: DrugFormulaOtherTemplate? = mDrugFormulaOtherList[position]
            // The long-click listener is attached once in ViewHolder init, so it relies on this
            // tag to find the entry that a recycled view currently shows.
            holder.itemView.tag = position
            val drugFormulaOtherNameTV: TextView? = holder.drugFormulaOtherNameTV
            drugFormulaOtherNameTV?.setText(drugFormulaOther!!.drugFormulaName)
            val medicineRateTV: TextView? = holder.medicineRateTV
            // medicineRate is a Double?, so a rate of 2.5 shows as "2.5" and an unset rate shows
            // as the text "null".
            medicineRateTV?.setText(drugFormulaOther!!.medicineRate.toString())

            var imageURL: String? = ""

            // With no image bytes, the no_image drawable's id converted to text is loaded.
            // Otherwise Glide loads the stored byte array directly.
            if (drugFormulaOther!!.image == null) {
                imageURL = R.drawable.no_image.toString()
                mGlide.load(imageURL).into(holder.imageIV)
            } else {
                mGlide.load(drugFormulaOther.image).into(holder.imageIV)
            }
        }

        override fun getItemCount(): Int {
            return mDrugFormulaOtherList.size
        }

        inner class ViewHolder(itemView: View, addDrugFormulaOther:Boolean) : RecyclerView.ViewHolder(itemView) {
            val drugFormulaOtherNameTV: TextView?
            val medicineRateTV: TextView?
            val gradeDetailCV: CardView?
            val imageIV: ImageView?

            init {
                drugFormulaOtherNameTV =
                    itemView.findViewById(R.id.drugFormulaOtherNameTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                gradeDetailCV = itemView.findViewById(R.id.gradeDetailCV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)

                itemView.setOnLongClickListener {
                    if (addDrugFormulaOther) {
                        // The position is taken from the tag written by the latest
                        // onBindViewHolder, not from the holder's adapter position.
                        val position: Int = itemView.tag as Int
                        val drugFormulaOther: DrugFormulaOtherTemplate =
                            mDrugFormulaOtherList[position]!!
                        showEditOrDeleteBangleProduct(
                            drugFormulaOther,
                            position,
                            mOtherDraft
                        )
                    }
                    // Returning false leaves the long-click unconsumed, so the view's other click
                    // handling still runs.
                    false
                }
            }
        }

        init {
            mDrugFormulaOtherList = items
        }
    }

    /**
     * Every property starts as null, so a fresh instance stays empty until each field is set. The
     * class is open to allow subclassing.
     */
    open class DrugFormulaOtherTemplate(){

        var drugFormulaName:String? = null
        var medicineRate:Double? = null
        var medicineUnitMasterCode:String? = null
        var medicineUnitMasterDesc:String? = null
        var medicineDivUnitMasterCode:String? = null
        var medicineDivUnitMasterDesc:String? = null
        var image:ByteArray? = null
    }

    /**
     * The ids default to empty strings and every other field defaults to null, so TrimTemplate()
     * with no arguments builds an empty record.
     */
    class TrimTemplate (
        var trimId : String ? = "",
        var id : String ? = "",

        var startDt : Timestamp ? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null,

        var drugFormula: ArrayList<DrugFormulaTemplate>? = null,

        var suggestion: String? = null,

        var image: ByteArray? = null,
        var imageRef: String? = null,

        var imageUrl: String? = null
    )

    /**
     * The id defaults to an empty string, each unit field to "-", and the rate to 0.0, so an
     * unfilled formula shows dashes and a zero rate instead of nulls.
     */
    class DrugFormulaTemplate (
        var drugFormulaId : String? = "",
        var unit: String? = "-",
        var unitId: String? = "-",
        var rate: Double? = 0.0,
        var divUnit: String? = "-",
        var divUnitId: String? = "-"
    )
}
