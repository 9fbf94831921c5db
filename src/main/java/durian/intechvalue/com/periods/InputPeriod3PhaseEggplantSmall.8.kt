package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat

/**
 * Activity for entering phase-3 data. period3 must be assigned before SelectMedicine is built,
 * because its dialog reads the unit lists through period3!!.
 */
class InputPeriod3PhaseEggplantSmall : BaseActivity() {
    var period3: Period3? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    /**
     * Building an instance opens the dialog at once; the chosen template is passed back through
     * itemClick each time the add button is tapped.
     */
    inner class SelectMedicine {
        constructor(activity: Activity,mDraft: ArrayList<DrugFormulaTemplate>,masterAll: ArrayList<MasterImage>,title:String, itemClick: SelectListener) {
            this.activity = activity
            this.mDraft = mDraft
            this.masterAll = masterAll
            this.title = title
            this.itemClick = itemClick
            addHormone()
        }

        val activity: Activity
        val mDraft : ArrayList<DrugFormulaTemplate>
        val masterAll : ArrayList<MasterImage>
        val title : String

        val itemClick: SelectListener

        private fun addHormone () {
            val masterImageIncludeModel = MasterImage()

            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            // Stretches the dialog to full screen width, with its height set by its content.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // A var, so it can be swapped for a fresh instance after each submit and the next add
            // starts from empty fields.
            var medicineTemplate = DrugFormulaTemplate()

            var validMasterImage: ArrayList<MasterImage> = ArrayList()

            // Offer only the master items that are not already in the draft exactly once
            masterAll.forEach {
                if (mDraft.singleOrNull { draft -> draft.drugFormulaId == it.code } == null) {
                    validMasterImage.add(it)
                }
            }

            val title: TextView = dialog.findViewById(R.id.titleName)
            val recyclerView: RecyclerView = dialog.findViewById(R.id.drugFormulaRCV)
            var medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)
            val sMedicineUnit: Spinner = dialog.findViewById(R.id.medicineUnitSP)
            val sMedicineDivUnit: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

            title.text = this.title

            val itemClickListener = object : SelectMasterImageAdapter.ItemClickListener {
                override fun onItemClick(item: MasterImage) {
                    // Looks the tapped item up by code in the filtered list. If nothing matches,
                    // the template's drug fields stay as they were.
                    validMasterImage.find { it.code == item.code }?.let {
                        medicineTemplate.drugFormulaId = it.code
                        medicineTemplate.drugFormulaDesc = it.name
                        medicineTemplate.imageUrl = it.image
                    }
                }
            }

            // Grid with two columns. Only items left in validMasterImage are offered.
            recyclerView.adapter = SelectMasterImageAdapter(activity, activity, validMasterImage, masterImageIncludeModel, itemClickListener)
            recyclerView.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)


            val listMedicineUnit: ArrayList<String> = arrayListOf()
            val listMedicineUnitDesc: ArrayList<String> = arrayListOf()

            // The code list and the description list are filled in the same order. A spinner
            // position therefore picks the matching code and description, e.g. position 1 gives
            // medicineUnit[1].code and medicineUnit[1].desc.
            for (k in 0 until period3!!.medicineUnit.size) {
                listMedicineUnit.add(period3!!.medicineUnit[k].code)
                listMedicineUnitDesc.add(period3!!.medicineUnit[k].desc)
            }

            sMedicineUnit.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, listMedicineUnitDesc)


            sMedicineUnit?.let {
                sMedicineUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(arg0: AdapterView<*>, arg1: View, arg2: Int, arg3: Long) {
                        // The size check keeps an empty unit list from being indexed.
                        if (arg0 != null && listMedicineUnit.size > 0) {
                            medicineTemplate.medicineUnitCode = listMedicineUnit[arg2]
                            medicineTemplate.medicineUnitDesc = listMedicineUnitDesc[arg2]
                        }
                    }
                    override fun onNothingSelected(arg0: AdapterView<*>) { }
                }
            }

            val listMedicineDivUnit: ArrayList<String> = arrayListOf()
            val listMedicineDivUnitDesc: ArrayList<String> = arrayListOf()

            // Built in the same parallel way as the medicine-unit lists, so one position indexes
            // both lists.
            for (k in 0 until period3!!.medicineDivUnit.size) {
                listMedicineDivUnit.add(period3!!.medicineDivUnit[k].code)
                listMedicineDivUnitDesc.add(period3!!.medicineDivUnit[k].desc)
            }

            sMedicineDivUnit.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, listMedicineDivUnitDesc)

            sMedicineDivUnit?.let {
                sMedicineDivUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(arg0: AdapterView<*>, arg1: View, arg2: Int, arg3: Long) {
                        if (arg0 != null && listMedicineDivUnit.size > 0) {
                            medicineTemplate.medicineDivUnitCode = listMedicineDivUnit[arg2]
                            medicineTemplate.medicineDivUnitDesc = listMedicineDivUnitDesc[arg2]
                        }
                    }
                    override fun onNothingSelected(arg0: AdapterView<*>) { }
                }
            }

            addRL.setOnClickListener {
                // A blank rate field is stored as 0.0 rather than left unset.
                if (medicineRateEdt.text.toString() != "") {
                    medicineTemplate.medicineRate = medicineRateEdt.text.toString().toDouble()
                } else {
                    medicineTemplate.medicineRate = 0.0
                }

                // The listener gets the current template before it is replaced. Spinner picks made
                // afterwards go to the new instance, not the one already handed out.
                itemClick.onMyClick(medicineTemplate)

                dialog.dismiss()
                medicineTemplate = DrugFormulaTemplate()
            }
            dialog.show()
        }

    }

    interface SelectListener{
        fun onMyClick(m: DrugFormulaTemplate)
    }

    // Adapter
    inner class TrimAdapter(val mContext: Context, val activity: Activity): RecyclerView.Adapter<TrimAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // The formatters use the device's default locale for month names.
            val dateFormatDay = SimpleDateFormat("d MMM")
            val dateFormatYear = SimpleDateFormat("yyyy")

            val model = modelTrimList[position]
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate = dateFormatDay.format(model.startDt?.toDate()) + " " + (Integer.parseInt(dateFormatYear.format(model.startDt?.toDate()))+543)
            val endDate = dateFormatDay.format(model.endDt?.toDate()) + " " + (Integer.parseInt(dateFormatYear.format(model.endDt?.toDate()))+543)

            val ls = "ตัดแต่ง ครั้งที่ "
            // Row labels count from 1, so position 0 shows "ตัดแต่ง ครั้งที่ 1".
            holder.nameTV.text = ls + (position+1)

            holder.numberTreesTV.text = model.numberTrees.toString()

            // A null or empty suggestion shows as "-" so the field is never blank.
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // An image in model.image is used before imageUrl. When neither is present the view is
            // set to GONE, which also clears an image left over in a recycled holder.
            if (model.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            } else if (!model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.imageUrl)
                    .into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                modelTrimList.removeAt(position)
                notifyDataSetChanged()
            }

            holder.startDateTV.text = dateFormatDay.format(modelTrimList[position].startDt?.toDate())

            holder.endDateTV.text = dateFormatDay.format(modelTrimList[position].endDt?.toDate())
        }


        /**
         * The count comes from the activity's modelTrimList, so any change to that list needs a
         * notify call to reach the view.
         */
        override fun getItemCount() = modelTrimList.size

        /**
         * The views are looked up once per holder and then reused on every bind.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var numberTreesTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView
            init {

                itemCV = itemView.findViewById(R.id.ItemCV)

                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                numberTreesTV = itemView.findViewById(R.id.numberTreesTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }
    }
}
