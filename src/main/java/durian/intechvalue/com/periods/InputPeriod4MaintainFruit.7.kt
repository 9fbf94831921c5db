package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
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
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat

class InputPeriod4MaintainFruit : BaseActivity() {

    var period4: Period4? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Creating an instance builds and shows the dialog at once from init; there is no separate
     * call to open it.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener,

    ) {

        init {
            addHormone()
        }

        private fun addHormone() {

            val dialog = Dialog(activity)

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)

            // This template is what the add button hands back; if no image is tapped it is
            // returned with a default drugFormulaId.
            var selectedImage = DrugFormulaTemplate()

            var masterHormone = ArrayList<MasterImage>()

            // Offer the master images that do not match exactly one drafted formula
            for (i in masterAll) {
                // singleOrNull returns null both when no draft matches and when two or more drafts
                // share the code, so an image is only hidden when exactly one draft uses it.
                if (mDraft.singleOrNull { it.drugFormulaId == i.code } == null)
                    masterHormone.add(i)
            }

            val titleName = dialog.findViewById<TextView>(R.id.titleName)
            val _rv = dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)

            var rateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)

            val unitList = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val divUnitList = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)

            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

            titleName.text = title

            val hormone = SelectMasterImageAdapter(
                activity,
                activity,
                masterHormone,
                MasterImage(),
                object : SelectMasterImageAdapter.ItemClickListener {
                    override fun onItemClick(view: View, data: MasterImage, position: Int) {
                        // The picked image replaces selectedImage with a new template, dropping
                        // any unit, divisor unit or rate chosen before it; the spinner listeners
                        // then write into this new object only on their next selection.
                        selectedImage = DrugFormulaTemplate(drugFormulaId = masterHormone[position].code)
                    }
                })

            _rv.adapter = hormone
            _rv.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)

            var mMasterUnitDes: MutableList<String> = ArrayList()
            var mMasterUnitCode: MutableList<String> = ArrayList()

            // period4 must be set before this dialog is created, or the non-null assertion throws
            // here.
            for (i in 0 until period4!!.medicineUnit.size) {

                mMasterUnitCode.add(period4!!.medicineUnit[i].code)
                mMasterUnitDes.add(period4!!.medicineUnit[i].desc)
            }

            unitList.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                mMasterUnitDes
            )

            unitList?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                        // The code and description lists are filled in the same loop from
                        // medicineUnit, so index p2 points at the same entry in both.
                        selectedImage.unit = mMasterUnitCode[p2]
                        selectedImage.unitDesc = mMasterUnitDes[p2]
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }

            var mMasterUnitDivDes: MutableList<String> = ArrayList()
            var mMasterUnitDivCode: MutableList<String> = ArrayList()
            for (i in 0 until period4!!.medicineDivUnit.size) {

                mMasterUnitDivCode.add(period4!!.medicineDivUnit[i].code)
                mMasterUnitDivDes.add(period4!!.medicineDivUnit[i].desc)
            }

            divUnitList.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                mMasterUnitDivDes
            )

            divUnitList?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                        // Same pairing as the unit spinner: code and description lists share one
                        // index taken from medicineDivUnit.
                        selectedImage.unitDiv = mMasterUnitDivCode[p2]
                        selectedImage.unitDivDesc = mMasterUnitDivDes[p2]
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }

            addRL.setOnClickListener {
                // The rate is stored as raw text; it is neither parsed nor checked, so an empty
                // field yields an empty rate.
                selectedImage.rate = rateEdt.text.toString()
                itemClick.onMyClick(selectedImage)

                // The dialog closes only after the listener has received the template, so the
                // caller sees the final rate and units.
                dialog.dismiss()
            }

            dialog.show()

        }
    }


    inner class MowAdapter(
        internal val mContext: Context,
        internal val activity: Activity
    ) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Both formatters use the device's default locale and time zone, so month names follow
            // the system language.
            val sdf = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            val item = modelMowList[position]

            // Years are shown in the Buddhist era (Gregorian + 543)
            val startDate = "${sdf.format(item.startDt?.toDate())} ${
                sdfYear.format(item.startDt?.toDate())
                    .toInt() + 543
            }"

            val endDate = "${sdf.format(item.endDt?.toDate())} ${
                sdfYear.format(item.endDt?.toDate())
                    .toInt() + 543
            }"

            // Rows are numbered from 1 by their current position, so numbers shift down after a
            // removal.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${position + 1}"
            holder.suggestionTV.text =
                if (item.suggestion.isNullOrEmpty()) "-"
                else item.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // A locally held image takes priority over the remote URL; the image view is hidden
            // only when neither is present.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE

                Glide.with(mContext).load(
                    item.image
                ).into(holder.imageIV)

            } else {

                if (item.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE

                    Glide.with(mContext).load(
                        item.imageUrl
                    ).into(holder.imageIV)
                }

            }

            holder.removeRL.setOnClickListener {

                // The removal uses the position captured at bind time; since the whole list is
                // rebound right after, every row gets a fresh index and the captured value stays
                // valid for the next tap.
                modelMowList.removeAt(position)

                notifyDataSetChanged()
                // Called after the adapter refresh so that the activity can update the views that
                // depend on whether the list is empty.
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView
            var removeRL: RelativeLayout
            var imageIV: ImageView
            var nameTV: TextView
            var suggestionTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView

            init {

                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }


        }
    }

}
