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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat

// The medicine selection dialog and the trim list adapter with its view holder.
// Declared in other parts of this class:
//   val modelTrimList: ArrayList<TrimTemplate>
//   fun setVisibility()
//   class TrimTemplate
//   class DrugFormulaTemplate
class InputPeriod2CollectFood : BaseActivity(){
    var period2: Period2? = null
    var startDt: Timestamp?=null
    var endDt: Timestamp?=null
    lateinit var imageIV: ImageView

    inner class TrimAdapter(
        mContext: Context,
        activity: Activity
    ) : RecyclerView.Adapter<TrimAdapter.ViewHolder>(){
        private val mContext: Context
        private val activity: Activity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_listview_template_trim,parent,false)
            return ViewHolder(view)

        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sd = SimpleDateFormat("d MMM")
            val sdy = SimpleDateFormat("yyyy")
            val m = modelTrimList[position]
            // Year is shifted by 543 to the Thai Buddhist calendar, e.g. 2024 becomes 2567, shown
            // after "d MMM" as "5 Jan 2567".
            val startDt = sd.format(m.startDt?.toDate())+" "+(sdy.format(m.startDt?.toDate()).toInt()+543)
            val endDt = sd.format(m.endDt?.toDate())+" "+(sdy.format(m.endDt?.toDate()).toInt()+543)
            // Rows are numbered from 1, so the first trim reads as number 1.
            holder.nameTV.setText("ตัดแต่ง ครั้งที่ "+(position+1))
            holder.numberTreesTV.setText(m.numberTrees.toString())
            // A null or empty suggestion is shown as "-".
            holder.suggestionTV.setText(if(m.suggestion!=null&&m.suggestion!!.isNotEmpty())m.suggestion!!else "-")
            holder.startDateTV.setText(startDt)
            holder.endDateTV.setText(endDt)
            // A local image takes priority over a stored URL; with neither, the image view is
            // hidden so a recycled row does not keep an earlier picture.
            if (m.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else if (m.imageUrl != null && m.imageUrl!!.isNotEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener{
                // The position is captured when the row is bound; notifyDataSetChanged rebinds
                // every row so each listener gets its current index again.
                modelTrimList.removeAt(position)
                notifyDataSetChanged()
                // Called after removal so views that depend on the list size see the shortened
                // list.
                setVisibility()
            }
            // These two calls run after the lines above and replace their text, so the date fields
            // end up showing only day and month, with no year.
            holder.startDateTV.setText(sd.format(modelTrimList[position].startDt?.toDate()))
            holder.endDateTV.setText(sd.format(modelTrimList[position].endDt?.toDate()))
        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV : CardView
            var removeRL : RelativeLayout
            var nameTV : TextView
            var startDateTV : TextView
            var endDateTV : TextView
            var numberTreesTV : TextView
            var suggestionTV : TextView
            var imageIV : ImageView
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


        init {
            this.mContext = mContext
            this.activity = activity
        }
    }

    @Suppress("UNCHECKED_CAST")


    inner class SelectMedicine(
        activity: Activity,
        mDraft: ArrayList<DrugFormulaTemplate>,
        masterAll: ArrayList<MasterImage>,
        title: String,
        itemClick: SelectListener
    ){
        val activity: Activity
        val mDraft: ArrayList<DrugFormulaTemplate>
        val masterAll: ArrayList<MasterImage>
        val title: String
        val itemClick : SelectListener
        init {
            this.activity = activity
            this.mDraft = mDraft
            this.masterAll = masterAll
            this.title = title
            this.itemClick = itemClick
            addHormone()
        }
        @SuppressLint("MissingInflatedId")
        private fun addHormone(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula);
            val window : Window? = dialog.getWindow()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // This one template is shared by the image, unit and divisor listeners, and every
            // selection writes into it until the add button saves it.
            var m = DrugFormulaTemplate()
            var images = ArrayList<MasterImage>()
            // Offer only images that are not matched by exactly one draft entry
            for(row in masterAll){
                var noId = true
                var master : DrugFormulaTemplate? =null
                for(rowDraft in mDraft){
                    if(rowDraft.drugFormulaId == row.code){
                        if(noId){
                            noId = false
                            master = rowDraft
                        } else {
                            // A second match resets master so the duplicated code is offered
                            // again.
                            master = null
                            break
                        }
                    }
                }
                if(master==null)images.add(row)

            }


            var titleName = (dialog.findViewById(R.id.titleName) as TextView).apply {
                this.setText(title)
            }

            var drugFormulaRCV = (dialog.findViewById(R.id.drugFormulaRCV) as RecyclerView).apply {
                this.setAdapter(SelectMasterImageAdapter(activity,activity,images,MasterImage(),MedicineAdapterListener(m,images)))
                this.setLayoutManager(GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false))
            }



            var medicineRateEdt : EditText = dialog.findViewById(R.id.medicineRateEdt)
            //medicineUnit
            var medicineUnitIds : ArrayList<String> = arrayListOf()
            var medicineUnitDescs : ArrayList<String> = arrayListOf()
                // Ids and descriptions are filled in the same order, so a spinner position indexes
                // both lists; period2 and its unit lists must be set before the dialog opens or
                // this throws.
                for(row in period2?.medicineUnit!!){
                    medicineUnitIds.add(row.code)
                    medicineUnitDescs.add(row.desc)
                }


            var medicineUnitSP : Spinner = dialog.findViewById(R.id.medicineUnitSP)
            medicineUnitSP.setAdapter(ArrayAdapter(activity,android.R.layout.simple_dropdown_item_1line,medicineUnitDescs))
            if (medicineUnitSP!=null) {
                // Setting the adapter makes the spinner select its first entry, which fires this
                // listener, so the template gets a default unit id without user action.
                medicineUnitSP.setOnItemSelectedListener(MedicineUnitSelectedListener(m, medicineUnitIds, medicineUnitDescs))
            }
            //medicineDivUnit
            var medicineDivUnitIds : ArrayList<String> = arrayListOf()
            var medicineDivUnitDescs : ArrayList<String> = arrayListOf()

                for(row in period2?.medicineDivUnit!!){
                    medicineDivUnitIds.add(row.code)
                    medicineDivUnitDescs.add(row.desc)
                }


            var medicineDivUnitSP : Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            medicineDivUnitSP.setAdapter(ArrayAdapter(activity,android.R.layout.simple_dropdown_item_1line,medicineDivUnitDescs))
            if (medicineDivUnitSP!=null) {
                medicineDivUnitSP.setOnItemSelectedListener(MedicineDivUnitSelectedListener(m, medicineDivUnitIds, medicineDivUnitDescs))
            }



            var addMedicineRL : RelativeLayout = dialog.findViewById(R.id.addRL)
            addMedicineRL.setOnClickListener(RateClickListener(this,m,medicineRateEdt,dialog))
            dialog.show()
        }

        inner class MedicineUnitSelectedListener(
            ref: DrugFormulaTemplate,
            medicineUnitIds: ArrayList<String>,
            medicineUnitDescs: ArrayList<String>,
        ) : AdapterView.OnItemSelectedListener{
            var ref : DrugFormulaTemplate
            var medicineUnitIds : ArrayList<String>
            var medicineUnitDescs : ArrayList<String>
            init {
                this.ref = ref
                this.medicineUnitIds = medicineUnitIds
                this.medicineUnitDescs = medicineUnitDescs
            }
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The position comes from the spinner built from the parallel description list, so
                // it is also valid for the id list.
                ref.medicineUnitId = medicineUnitIds.get(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        inner class MedicineDivUnitSelectedListener(
            ref: DrugFormulaTemplate,
            medicineDivUnitIds: ArrayList<String>,
            medicineDivUnitDescs: ArrayList<String>
        ) : AdapterView.OnItemSelectedListener{
            var ref : DrugFormulaTemplate
            var medicineDivUnitIds : ArrayList<String>
            var medicineDivUnitDescs : ArrayList<String>
            init {
                this.ref = ref
                this.medicineDivUnitIds = medicineDivUnitIds
                this.medicineDivUnitDescs = medicineDivUnitDescs
            }
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                ref.medicineDivUnitId = medicineDivUnitIds.get(position)

            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        inner class MedicineAdapterListener(
            ref: DrugFormulaTemplate,
            images: ArrayList<MasterImage>,
        ): SelectMasterImageAdapter.ItemClickListener{
            var ref : DrugFormulaTemplate
            var images : ArrayList<MasterImage>
            init {
                this.ref = ref
                this.images = images
            }
            override fun onSelect(m: MasterImage) {
                // The selected image's code is checked against the offered list; a code not in
                // that list leaves drugFormulaId unchanged.
                images.filter { it.code==m.code }.forEach {
                    ref.drugFormulaId = it.code
                }
            }
        }

        @SuppressLint("SetTextI18n")
        inner class RateClickListener(_s: SelectMedicine, ref: DrugFormulaTemplate, rateEdt : EditText, dialog: Dialog) : View.OnClickListener {
            val s: SelectMedicine
            val ref : DrugFormulaTemplate
            val rateEdt : EditText
            val dialog : Dialog
            init {
                this.s = _s
                this.ref = ref
                this.rateEdt= rateEdt
                this.dialog = dialog
            }

            override fun onClick(v: View?) {

                val rate = rateEdt.text.toString()
                if (rate!=null && rate.isNotEmpty()) {
                    ref.rate = rate.toDouble()
                    // The template goes into the draft before the caller is told, so the next
                    // opening of the dialog no longer offers its image.
                    mDraft.add(ref)
                    itemClick.onMyClick(ref)
                } else {
                    rateEdt.setError(getString(R.string.insert_your_infomation))
                    rateEdt.requestFocus()
                    return
                }
                // Reached only after a successful add, because the empty-input branch returns
                // first.
                dialog.dismiss()
            }

        }
    }

    /**
     * Receives each medicine template once its rate has been entered and it has been added to the
     * draft.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }
}
