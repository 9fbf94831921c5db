package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod2InjectionSubstance : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    /**
     * Records the selected index into indexGeneralSpinner; position is taken but not used by
     * either callback.
     */
    inner class SpinnerGeneralListener(val position: Int) : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

        override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
        ) {
            // Only the index is kept, so callers must look the item up in the same list the
            // spinner was filled from.
            indexGeneralSpinner = pos
        }
    }

    /**
     * Binds each entry of modelInjectionSubstanceGeneralList; the list is read directly, so
     * getItemCount and onBindViewHolder always see the activity's current contents.
     */
    inner class InjectionSubstanceGeneralAdapter(val mContext: Context, val activity: Activity) :
            RecyclerView.Adapter<InjectionSubstanceGeneralAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_injection_substance,
                    parent,
                    false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Both formatters use the device default locale and time zone, so month names and date
            // boundaries follow the phone's settings.
            val simpleDate = SimpleDateFormat("d MMM")
            val simpleYear = SimpleDateFormat("yyyy")
            val itemTemplate = modelInjectionSubstanceGeneralList[position]
            // Rows are numbered from the list position, so after a removal the numbers shift to
            // stay 1..n.
            holder.nameTV.text = "ฉีดสาร ครั้งที่ ${position + 1}"
            holder.substanceNameTV.text = if (itemTemplate.substanceGeneralName.isNullOrEmpty()) "-" else itemTemplate.substanceGeneralName.toString()
            // medicineRate is a Double?, whose toString is "null" when unset, never empty; so this
            // check only catches an empty string, and a missing rate prints "null".
            holder.medicineRateTV.text = if (itemTemplate.medicineRate.toString().isEmpty()) "-" else itemTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = itemTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = itemTemplate.medicineDivUnitName
            holder.substanceMoreNameTV.text = itemTemplate.substanceMoreName
            holder.medicineRateMoreTV.text = itemTemplate.medicineRateMore.toString()
            holder.medicineUnitMoreTV.text = itemTemplate.medicineUnitMoreName
            holder.medicineUnitDivMoreTV.text = itemTemplate.medicineDivUnitMoreName

            // The "more" card is shown only when a second substance has a name; its rate and units
            // are still written above, so a stale rate stays in the hidden card.
            if (itemTemplate.substanceMoreName.isNullOrEmpty()){
                holder.layoutMoreCV.visibility = View.GONE
            } else {
                holder.layoutMoreCV.visibility = View.VISIBLE
            }

            // Freshly picked image bytes take priority over a stored URL, so an unsaved edit is
            // shown instead of the uploaded copy.
            if (itemTemplate.drugFormulaMoreImage != null) {
                holder.imageMoreIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(itemTemplate.drugFormulaMoreImage)
                        .into(holder.imageMoreIV)
            } else {
                if (!itemTemplate.drugFormulaMoreImageUrl.isNullOrEmpty()) {
                    holder.imageMoreIV.visibility = View.VISIBLE
                    Glide.with(mContext)
                            .load(itemTemplate.drugFormulaMoreImageUrl)
                            .into(holder.imageMoreIV)
                } else {
                    // Hidden explicitly because holders are recycled: without this a row with no
                    // image would keep showing the previous row's picture.
                    holder.imageMoreIV.visibility = View.GONE
                }
            }

            // Year is shown in the Buddhist era (Gregorian year + 543)
            val fDT = "${simpleDate.format(itemTemplate.startDt?.toDate())} ${simpleYear.format(itemTemplate.startDt?.toDate()).toInt()+543}"
            // Same Buddhist-era conversion as fDT: a start of 5 Mar 2023 renders as "5 Mar 2566".
            // A null endDt reaches SimpleDateFormat.format as null, which throws rather than
            // printing a placeholder.
            val tDT = "${simpleDate.format(itemTemplate.endDt?.toDate())} ${simpleYear.format(itemTemplate.endDt?.toDate()).toInt()+543}"
            holder.waterVolumeTV.text = itemTemplate.waterVolume.toString()
            holder.numberTreesTV.text = itemTemplate.numberTrees.toString()
            holder.suggestionTV.text = if (itemTemplate.suggestion.isNullOrEmpty()) "-" else itemTemplate.suggestion.toString()
            holder.startDateTV.text = fDT
            holder.endDateTV.text = tDT

            if (itemTemplate.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(itemTemplate.image)
                        .into(holder.imageIV)
            } else {
                if (!itemTemplate.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext)
                            .load(itemTemplate.imageUrl)
                            .into(holder.imageIV)
                } else {
                    holder.imageIV.visibility = View.GONE
                }
            }
            holder.removeRL.setOnClickListener {
                // Removes by the position captured when this row was bound. Rows after it are only
                // notified as removed, not rebound, so their captured positions go stale until the
                // next bind.
                modelInjectionSubstanceGeneralList.removeAt(position)
                // notifyItemRemoved rather than notifyDataSetChanged, so the row animates out; the
                // list must already be shorter when this is called or the adapter's count and the
                // list disagree.
                notifyItemRemoved(position)
                // Called after the list shrinks so it sees the new size, for example to show an
                // empty state once the last row is removed.
                setVisibility()
            }

            // Overwrites the "d MMM yyyy+543" text set just above, so the dates are finally shown
            // without a year; fDT and tDT only matter if these two lines go.
            holder.startDateTV.text = simpleDate.format(itemTemplate.startDt?.toDate())
            holder.endDateTV.text = simpleDate.format(itemTemplate.endDt?.toDate())
        }

        override fun getItemCount(): Int {
            return modelInjectionSubstanceGeneralList.size
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var nameTV: TextView
            var substanceNameTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var substanceMoreNameTV: TextView
            var medicineRateMoreTV: TextView
            var medicineUnitMoreTV: TextView
            var medicineUnitDivMoreTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var numberTreesTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView
            var imageMoreIV: ImageView
            var removeRL: RelativeLayout
            var itemCV: CardView
            var layoutMoreCV: CardView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                substanceMoreNameTV = itemView.findViewById(R.id.substanceMoreNameTV)
                medicineRateMoreTV = itemView.findViewById(R.id.medicineRateMoreTV)
                medicineUnitMoreTV = itemView.findViewById(R.id.medicineUnitMoreTV)
                medicineUnitDivMoreTV = itemView.findViewById(R.id.medicineUnitDivMoreTV)
                imageMoreIV = itemView.findViewById(R.id.imageMoreIV)
                // These three ids come from a different generated R class than the rest; the
                // inflated layout must contain them under that package or findViewById returns
                // null and the lateinit-free field throws on first use.
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                substanceNameTV = itemView.findViewById(R.id.substanceNameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                numberTreesTV = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
                layoutMoreCV = itemView.findViewById(R.id.layoutMoreCV)
            }
        }
    }

    /**
     * Mutable holder with a no-arg constructor so it can be built empty and filled field by field;
     * the secondary constructor only copies its 23 arguments in order.
     */
    class InjectionSubstanceGeneralTemplate() {

        var substanceGeneralId: String? = null
        var substanceGeneralName: String? = null
        var medicineRate: Double? = null
        var medicineUnitId: String? = null
        var medicineUnitName: String? = null
        var medicineDivUnitId: String? = null
        var medicineDivUnitName: String? = null
        var substanceMoreId: String? = null
        var substanceMoreName: String? = null
        var medicineRateMore: Double? = null
        var medicineUnitMoreId: String? = null
        var medicineUnitMoreName: String? = null
        var medicineDivUnitMoreId: String? = null
        var medicineDivUnitMoreName: String? = null
        var waterVolume: Int? = null
        var numberTrees: Int? = null
        var startDt: Timestamp? = null
        var endDt: Timestamp? = null
        var suggestion: String? = null
        var imageUrl: String? = null
        /**
         * Raw image bytes for a picture not yet uploaded; when non-null it is preferred over
         * imageUrl for display.
         */
        var image: ByteArray? = null
        var drugFormulaMoreImageUrl: String? = null
        var drugFormulaMoreImage: ByteArray? = null

        constructor(
                substanceGeneralId: String?,
                substanceGeneralName: String?,
                medicineRate: Double?,
                medicineUnitId: String?,
                medicineUnitName: String?,
                medicineDivUnitId: String?,
                medicineDivUnitName: String?,
                substanceMoreId: String?,
                substanceMoreName: String?,
                medicineRateMore: Double?,
                medicineUnitMoreId: String?,
                medicineUnitMoreName: String?,
                medicineDivUnitMoreId: String?,
                medicineDivUnitMoreName: String?,
                waterVolume: Int?,
                numberTrees: Int?,
                startDt: Timestamp?,
                endDt: Timestamp?,
                suggestion: String?,
                imageUrl: String?,
                image: ByteArray?,
                drugFormulaMoreImageUrl: String?,
                drugFormulaMoreImage: ByteArray?
        ) : this() {
            this.substanceGeneralId = substanceGeneralId
            this.substanceGeneralName = substanceGeneralName
            this.medicineRate = medicineRate
            this.medicineUnitId = medicineUnitId
            this.medicineUnitName = medicineUnitName
            this.medicineDivUnitId = medicineDivUnitId
            this.medicineDivUnitName = medicineDivUnitName
            this.substanceMoreId = substanceMoreId
            this.substanceMoreName = substanceMoreName
            this.medicineRateMore = medicineRateMore
            this.medicineUnitMoreId = medicineUnitMoreId
            this.medicineUnitMoreName = medicineUnitMoreName
            this.medicineDivUnitMoreId = medicineDivUnitMoreId
            this.medicineDivUnitMoreName = medicineDivUnitMoreName
            this.waterVolume = waterVolume
            this.numberTrees = numberTrees
            this.startDt = startDt
            this.endDt = endDt
            this.suggestion = suggestion
            this.imageUrl = imageUrl
            this.image = image
            this.drugFormulaMoreImageUrl = drugFormulaMoreImageUrl
            this.drugFormulaMoreImage = drugFormulaMoreImage
        }

    }


}
