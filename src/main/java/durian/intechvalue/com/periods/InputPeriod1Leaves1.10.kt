package durian.intechvalue.com.periods

import android.annotation.SuppressLint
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat

class InputPeriod1Leaves1 : BaseActivity()
{
    var period1: Period1? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    interface SelectListener
    {
        fun onMyClick(m: DrugFormulaTemplate)
    }
    inner class SelectMedicine(val activity: Activity, val RCV: RecyclerView, val mDraft: ArrayList<DrugFormulaTemplate>, val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectListener)
    {
        init
        {
            addHormone()
        }

        private fun addHormone()
        {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            val window: Window? = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Built up by the grid tap, the two spinners and the rate field, then handed to
            // itemClick when add is pressed. If no image is tapped, drugFormulaId is left unset.
            val modelDrugFormula = DrugFormulaTemplate()
            val modelList = ArrayList<MasterImage>()
            // Offer every image that does not match exactly one drug formula already in the draft
            for (i in masterAll)
            {
                var drugFormula: Any? = null
                var checkSame = false
                for (j in mDraft)
                {
                    if (j.drugFormulaId == i.code)
                    {
                        if (checkSame)
                        {
                            // A second match clears the earlier hit, so an image matched by two or
                            // more draft entries is offered again, just like one with no match.
                            drugFormula = null
                            break
                        }
                        // Remember the first match. It only counts if no later draft entry has the
                        // same code.
                        drugFormula = j
                        checkSame = true
                    }
                }
                // Added when the code matched no draft entry, or matched two or more.
                if (drugFormula == null) modelList.add(i)
            }
            val titleTV: TextView = dialog.findViewById(R.id.titleName)
            val hormoneRCV: RecyclerView = dialog.findViewById(R.id.drugFormulaRCV)
            val medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)
            val medicineUnitSP: Spinner = dialog.findViewById(R.id.medicineUnitSP)
            val medicineDivUnitSP: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)
            titleTV.text = title
            val adapter = SelectMasterImageAdapter(activity, activity, modelList, MasterImage(), object : SelectMasterImageAdapter.ItemClickListener
            {
                override fun onItemClick(position: Int)
                {
                    // The position is an index into modelList, the filtered list, not into
                    // masterAll.
                    modelDrugFormula.drugFormulaId = modelList[position].code
                }
            })
            hormoneRCV.adapter = adapter
            hormoneRCV.layoutManager = GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false)

            val medicineUnitCode = ArrayList<String>()
            val medicineUnitDesc = ArrayList<String>()
            // period1 must be set before this dialog is built, or this line throws. An empty unit
            // list leaves the spinner empty and medicineUnit unset.
            for (i in 0 until period1!!.medicineUnit.size)
            {
                medicineUnitCode.add(period1!!.medicineUnit[i].code)
                medicineUnitDesc.add(period1!!.medicineUnit[i].desc)
            }
            // The spinner shows the descriptions, and the code at the same index is what gets
            // stored. The two lists stay index-aligned because both are filled in the same loop.
            medicineUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
            medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
            {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
                {
                    // A spinner with items reports position 0 once it is laid out, so the first
                    // unit is stored even if the user never touches it.
                    modelDrugFormula.medicineUnit = medicineUnitCode[position]
                    modelDrugFormula.medicineUnitDesc = medicineUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?)
                {
                }
            }

            val medicineDivUnitCode = ArrayList<String>()
            val medicineDivUnitDesc = ArrayList<String>()
            // Same rules as the unit spinner: period1 must be set, and the code and description
            // lists share indices.
            for (i in 0 until period1!!.medicineDivUnit.size)
            {
                medicineDivUnitCode.add(period1!!.medicineDivUnit[i].code)
                medicineDivUnitDesc.add(period1!!.medicineDivUnit[i].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineDivUnitDesc)
            medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
            {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
                {
                    modelDrugFormula.medicineDivUnit = medicineDivUnitCode[position]
                    modelDrugFormula.medicineDivUnitDesc = medicineDivUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?)
                {
                }
            }

            addRL.setOnClickListener {
                // The rate is stored as the raw text, with no parsing, so an empty field gives an
                // empty string.
                modelDrugFormula.medicineRate = medicineRateEdt.text.toString()
                itemClick.onMyClick(modelDrugFormula)
                dialog.dismiss()
            }
            // The dialog opens as soon as SelectMedicine is constructed, because init calls
            // addHormone.
            dialog.show()
        }
    }

    /**
     * Lists the trim rounds in modelTrimList, each with its date range, tree count, suggestion and
     * optional image.
     */
    inner class TrimAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<TrimAdapter.ViewHolder>()
    {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
        {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(itemView)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int)
        {
            val formatter = SimpleDateFormat("d MMM")
            val formatter2 = SimpleDateFormat("yyyy")
            val modelTemplate: TrimTemplate = modelTrimList[position]

            // Adding 543 turns the Gregorian year into the Thai Buddhist-era year, e.g. 2024
            // becomes 2567. The format call expects a non-null date, so startDt must be set.
            val startDateTxt = "${formatter.format(modelTemplate.startDt?.toDate())} ${formatter2.format(modelTemplate.startDt?.toDate()).toInt() + 543}"
            val endDateTxt = "${formatter.format(modelTemplate.endDt?.toDate())} ${formatter2.format(modelTemplate.endDt?.toDate()).toInt() + 543}"

            // The label is numbered from 1 by list position, so numbers shift when a row is
            // removed.
            holder.nameTV.text = "ตัดแต่ง ครั้งที่ ${position+1}"
            holder.numberTreesTV.text = modelTemplate.numberTrees.toString()
            holder.suggestionTV.text = if (modelTemplate.suggestion.isNullOrEmpty()) "-" else modelTemplate.suggestion
            holder.startDateTV.text = startDateTxt
            holder.endDateTV.text = endDateTxt

            // A local image takes priority over imageUrl. With neither, the image view is hidden,
            // which also clears a recycled row's earlier visibility.
            if (modelTemplate.image != null)
            {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelTemplate.image).into(holder.imageIV)
            }
            else
            {
                if (!modelTemplate.imageUrl.isNullOrEmpty())
                {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(modelTemplate.imageUrl).into(holder.imageIV)
                }
                else holder.imageIV.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // The position was captured when the row was bound. Rebinding every row through
                // notifyDataSetChanged keeps each row's captured position current after a removal.
                modelTrimList.removeAt(position)
                notifyDataSetChanged()
                // Refreshes the activity's views for the new list size, for example when the list
                // becomes empty.
                setVisibility()
            }
            holder.startDateTV.text = formatter.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = formatter.format(modelTrimList[position].endDt?.toDate())
        }

        override fun getItemCount(): Int = modelTrimList.size
    }
}
