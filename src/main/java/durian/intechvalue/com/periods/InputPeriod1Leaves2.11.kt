package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat

// Holds the dialog that lets the user pick a medicine, the adapter and view holder that show
// the trim periods, and the selection callback interface.
// modelTrimList, TrimTemplate and DrugFormulaTemplate are declared in other parts of this class.
class InputPeriod1Leaves2 : BaseActivity() {
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var period1: Period1? = null

    inner class TrimAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrimAdapter.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(view)

        }

        override fun onBindViewHolder(holder: TrimAdapter.ViewHolder, position: Int){
            // Both formatters use the device's default locale, so month names follow the system
            // language.
            var formatter1 = SimpleDateFormat("d MMM")
            var formatter2 = SimpleDateFormat("yyyy")
            var m = modelTrimList[position]
            // Years are shown in the Buddhist calendar (Gregorian + 543)
            var startDt = formatter1.format(m.startDt?.toDate()) + " " + (formatter2.format(m.startDt?.toDate()).toInt() + 543)
            // For example, a Gregorian date of 15 Mar 2024 is shown as "15 Mar 2567".
            var endDt = formatter1.format(m.endDt?.toDate()) + " " + (formatter2.format(m.endDt?.toDate()).toInt() + 543)

            holder.nameTV.setText("\u0e15\u0e31\u0e14\u0e41\u0e15\u0e48\u0e07 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position +1}")
            holder.numberTreesTV.setText("${m.numberTrees}")
            // A null or empty suggestion is shown as "-" rather than a blank field.
            holder.suggestionTV.setText(if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion)
            holder.startDateTV.setText("${startDt}")
            holder.endDateTV.setText("${endDt}")

            // A locally held image takes precedence over imageUrl. The view is hidden only when
            // neither exists.
            if (m.image != null) {
                // Visibility is set in every branch because recycled holders would otherwise keep
                // the previous row's state.
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else {
                if (m.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
                }
            }

            // The listener captures the position at bind time, not at click time.
            holder.removeRL.setOnClickListener(TrimRemoveClickListener(this, position))

            holder.startDateTV.text = formatter1.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = formatter1.format(modelTrimList[position].endDt?.toDate())


        }


        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV :CardView
            var removeRL :RelativeLayout
            var nameTV :TextView
            var startDateTV :TextView
            var endDateTV :TextView
            var numberTreesTV :TextView
            var suggestionTV :TextView
            var imageIV :ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                numberTreesTV = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }


        }

    }

    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    inner class SelectMedicine (val activity: Activity, val RCV: RecyclerView, val mDraft :ArrayList<DrugFormulaTemplate>,
                                val masterAll: ArrayList<MasterImage>, val title :String, val itemClick: SelectListener) {
        /**
         * Constructing a SelectMedicine builds and shows the dialog immediately, so each instance
         * opens one dialog.
         */
        init {
            addHormone()
        }


        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            // The window size is set after setContentView so the dialog spans the full width and
            // wraps its height.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // itemLocal is shared by the grid, both spinners and the add button. Each listener
            // fills in its part, and the add button reads the combined result.
            var itemLocal = DrugFormulaTemplate()
            var masterLocalList = ArrayList<MasterImage>()

            // Offer every master entry that does not have exactly one matching draft entry
            for (m in masterAll) {
                if (mDraft.singleOrNull { it.drugFormulaId == m.code } == null)
                    masterLocalList.add(m)
            }

            val titleTV = dialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV = dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            var medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

            titleTV.text = title


            // The grid shows only the filtered masterLocalList, so entries already matched in the
            // draft cannot be picked again.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, masterLocalList, MasterImage(), MedicineItemClickListener(itemLocal, masterLocalList))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            // medicineUnit and medicineUnitDesc are parallel lists. Index i in one matches index i
            // in the other, so a spinner position maps to both the code and its description.
            var medicineUnit = arrayListOf<Double>()
            var medicineUnitDesc = arrayListOf<String>()
            // period1 must be set before a SelectMedicine is constructed; otherwise the !! throws
            // a NullPointerException here.
            for (i in 0 until period1!!.medicineUnit.size) {
                medicineUnit.add(period1!!.medicineUnit[i].code)
                medicineUnitDesc.add(period1!!.medicineUnit[i].desc)
            }

            medicineUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
            medicineUnitSP?.onItemSelectedListener = MedicineUnitSelectedListener(itemLocal, medicineUnit, medicineUnitDesc)

            var medicineDivUnit = arrayListOf<Double>()
            var medicineDivUnitDesc = arrayListOf<String>()
            // These lists follow the same parallel-index rule as the unit lists above.
            for (i in 0 until period1!!.medicineDivUnit.size) {
                medicineDivUnit.add(period1!!.medicineDivUnit[i].code)
                medicineDivUnitDesc.add(period1!!.medicineDivUnit[i].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineDivUnitDesc)
            medicineDivUnitSP?.onItemSelectedListener = MedicineDivUnitSelectedListener(itemLocal, medicineDivUnit, medicineDivUnitDesc)

            // The add button receives the dialog so its listener can dismiss it after reading the
            // rate.
            addRL.setOnClickListener (MedicineRateClickListener(this, itemLocal, medicineRateEdt, dialog))


            dialog.show()
        }

    }


}
