package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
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
 * Activity for entering trim rounds. modelTrimList is the backing list for trimAdapter, and
 * period3 supplies the unit choices used by the SelectMedicine dialog.
 */
class InputPeriod3PhaseSpawnSpike : BaseActivity() {
    val modelTrimList: ArrayList<TrimTemplate> = arrayListOf()
    private var mContext: Context? = null
    private var baseActivity: Activity? = null
    lateinit var imageIV: ImageView
    private lateinit var trimRCV: RecyclerView
    private lateinit var trimAdapter: TrimAdapter

    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    var period3: Period3? = null

    data class DrugFormulaTemplate(
        var drugFormulaId: String = "",
        var drugFormulaName: String = "",
        var rate: String = "",
        var unitId: String = "",
        var unitName: String = "",
        var divUnitId: String = "",
        var divUnitName: String = ""
    )

    data class TrimTemplate(
        var name: String = "",
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int = 0,
        var suggestion: String? = "",
        var image: Bitmap? = null,
        var imageUrl: String? = null,
        var drugFormula: ArrayList<DrugFormulaTemplate> = arrayListOf()
    )

    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    inner class TrimAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfD = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")
            val item = modelTrimList[position]
            // Buddhist calendar year (+543)
            val startDt = sdfD.format(item.startDt?.toDate()) + " " + (sdfY.format(item.startDt?.toDate()).toInt() + 543)
            val endDt = sdfD.format(item.endDt?.toDate()) + " " + (sdfY.format(item.endDt?.toDate()).toInt() + 543)

            // The row label is numbered from 1, using position + 1, so it follows list order
            // rather than anything stored in the item.
            holder.nameTV.text = "\u0e15\u0e31\u0e14\u0e41\u0e15\u0e48\u0e07 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            holder.numberTreesTV.text = "${item.numberTrees}"
            // A null or empty suggestion is shown as "-" so the row never shows a blank field.
            holder.suggestionTV.text = if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion

            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            // A bitmap that is already in memory is used before imageUrl. The image view is hidden
            // only when there is neither a bitmap nor a non-empty URL.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            } else if (!item.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // The position is taken at bind time. notifyDataSetChanged rebinds every row, so the
            // positions held by the other rows' listeners match the shortened list again.
            holder.removeRL.setOnClickListener {
                modelTrimList.removeAt(position)
                trimAdapter.notifyDataSetChanged()
            }

            // These assignments replace the texts set a few lines above. What finally shows is day
            // and month only, without the +543 year.
            holder.startDateTV.text = sdfD.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = sdfD.format(modelTrimList[position].endDt?.toDate())
        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }



    /**
     * Builds and shows the add-drug dialog as soon as it is constructed. The result is delivered
     * only through itemClick, when the add button is tapped.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener
    ) {

        init {
            addHormone()
        }

        private fun addHormone() {
            val dialogD = Dialog(activity)
            dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogD.setContentView(R.layout.dialog_add_drug_formula)
            dialogD.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            // This single instance is filled in by the image grid and both spinner listeners, then
            // passed as is to onMyClick. Any field the user never touches stays at its default of
            // "".
            var m = DrugFormulaTemplate()

            var mlHormone: ArrayList<MasterImage> = ArrayList()

            // skip images that match exactly one draft entry
            for (mItem in masterAll) {
                // dupFlg marks the first draft match and dupFlg2 the second. For example, a code
                // found once in mDraft is skipped, while a code found zero times or two or more
                // times stays in the list.
                var dupFlg: Boolean = false
                var dupFlg2: Boolean = false
                for (d in mDraft) {
                    if (d.drugFormulaId == mItem.code) {
                        if(dupFlg){
                            dupFlg2 = true
                            break
                        }
                        dupFlg = true
                    }
                }
                if (dupFlg && !dupFlg2) continue
                mlHormone.add(mItem)
            }

            val titleTV: TextView = dialogD.findViewById(R.id.titleName)
            val recyclerView: RecyclerView = dialogD.findViewById(R.id.drugFormulaRCV)
            val rateEdt: EditText = dialogD.findViewById(R.id.medicineRateEdt)
            val unitSpinner: Spinner = dialogD.findViewById(R.id.medicineUnitSP)
            val divUnitSpinner: Spinner = dialogD.findViewById(R.id.medicineDivUnitSP)

            val addRL: RelativeLayout = dialogD.findViewById(R.id.addRL)

            titleTV.text = title

            val imgDD = MasterImage()

            recyclerView.adapter = SelectMasterImageAdapter(activity, activity, mlHormone, imgDD, object : SelectMasterImageAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {
                    // The position indexes mlHormone, which is the filtered list given to the
                    // adapter, not masterAll.
                    m.drugFormulaId = mlHormone[position].code
                    m.drugFormulaName = mlHormone[position].desc
                }
            })
            // The images are laid out in a grid of two columns.
            recyclerView.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)


            //setup uint spinner
            val unitIdList: ArrayList<String> = ArrayList()
            val unitNameList: ArrayList<String> = ArrayList()
            // Needs period3 to be set before this dialog is built. The id and name lists are
            // filled in the same order, so one spinner position indexes both.
            for (e in 0 until period3!!.medicineUnit.size) {
                unitIdList.add(period3!!.medicineUnit[e].code)
                unitNameList.add(period3!!.medicineUnit[e].desc)
            }

            unitSpinner.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitNameList)
            if (unitSpinner != null) {
                unitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    // A Spinner with a non-empty adapter reports its initial selection, which is
                    // position 0. So the first unit is stored in m even if the user never opens
                    // the spinner.
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        m.unitId = unitIdList[position]
                        m.unitName = unitNameList[position]
                    }
                }
            }

            val divUnitIdList: ArrayList<String> = ArrayList()
            val divUnitNameList: ArrayList<String> = ArrayList()
            // Same pairing as the unit lists. divUnitIdList and divUnitNameList must stay
            // index-aligned with the divUnitSpinner adapter.
            for (e in 0 until period3!!.medicineDivUnit.size) {
                divUnitIdList.add(period3!!.medicineDivUnit[e].code)
                divUnitNameList.add(period3!!.medicineDivUnit[e].desc)
            }

            divUnitSpinner.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, divUnitNameList)
            if (divUnitSpinner != null) {
                divUnitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        m.divUnitId = divUnitIdList[position]
                        m.divUnitName = divUnitNameList[position]
                    }
                }
            }


            addRL.setOnClickListener {
                // The rate is copied as raw text when the button is tapped. Empty or non-numeric
                // input is passed on unchanged.
                m.rate = rateEdt.text.toString()
                itemClick.onMyClick(m)
                dialogD.dismiss()
            }




            dialogD.show()

        }

    }

}
