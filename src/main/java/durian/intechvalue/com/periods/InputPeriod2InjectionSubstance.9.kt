package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    lateinit var imageIV : ImageView

    // Fills the list of substance injections for catching leaves.
    inner class InjectionSubstanceCatchLeavesAdapter(
        val mContext: Context,
        val activity: Activity
    ) :
        RecyclerView.Adapter<InjectionSubstanceCatchLeavesAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_injection_substance_catch_leaves, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Both formats use the default locale, so the month abbreviation follows the device
            // language.
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatY = SimpleDateFormat("yyyy")

            var template = modelInjectionSubstanceCatchLeavesList!![position]

            holder.medicineRateTV.setText(template!!.medicineRate.toString())
            holder.medicineUnitTV.setText(template!!.medicineUnitName)
            holder.medicineUnitDivTV.setText(template!!.medicineDivUnitName)

            holder.substanceMoreNameTV.setText(template!!.substanceMoreName)
            holder.medicineRateMoreTV.setText(template!!.medicineRateMore.toString())
            holder.medicineUnitMoreTV.setText(template!!.medicineUnitMoreName)
            holder.medicineUnitDivMoreTV.setText(template!!.medicineDivUnitMoreName)

            // The extra-substance card shows only when its name is non-empty; its rate and unit
            // texts are still set either way.
            if (template!!.substanceMoreName == null || template!!.substanceMoreName!!.length == 0) {
                holder.layoutMoreCV.visibility = View.GONE
            } else {
                holder.layoutMoreCV.visibility = View.VISIBLE
            }

            // An image held on the item wins over the URL. The view is hidden only when both are
            // absent or the URL is empty, so every path sets visibility on a recycled view.
            if (template!!.drugFormulaMoreImage != null) {
                holder.imageMoreIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template!!.drugFormulaMoreImage).into(holder.imageMoreIV)
            } else {
                if (template!!.drugFormulaMoreImageUrl == null || template!!.drugFormulaMoreImageUrl!!.length == 0) {
                    holder.imageMoreIV.visibility = View.GONE
                } else {
                    holder.imageMoreIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template!!.drugFormulaMoreImageUrl).into(holder.imageMoreIV)
                }
            }

            // The year is shown in the Buddhist Era (Gregorian year + 543)
            val days_espray = simpleDateFormat.format(template!!.startDt?.toDate()) + " " + (Integer.parseInt(simpleDateFormatY.format(template!!.startDt?.toDate())) + 543).toString()
            val days_espray2= simpleDateFormat.format(template!!.endDt?.toDate()) + " " + (Integer.parseInt(simpleDateFormatY.format(template!!.endDt?.toDate())) + 543).toString()

            // The label counts from 1, so position 0 reads "ฉีดสาร ครั้งที่ 1". After a removal
            // the following rows renumber.
            holder.nameTV.text = "ฉีดสาร ครั้งที่ " + (position + 1)

            holder.substanceNameTV.setText(template!!.substanceCatchLeavesName)
            holder.waterVolumeTV.setText(template!!.waterVolume.toString())
            holder.numberTreesTV.setText(template!!.numberTrees.toString())
            // An empty or missing suggestion shows "-" instead of a blank field.
            holder.suggestionTV.setText(if (template!!.suggestion == null || template!!.suggestion!!.length == 0) "-" else template!!.suggestion)

            holder.startDateTV.setText(days_espray)
            holder.endDateTV.setText(days_espray2)


            // Same precedence as the extra-substance image: a held image first, then a non-empty
            // URL, otherwise hidden.
            if(template.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image!!).into(holder.imageIV)
            }else{
                if(template.imageUrl == null || template.imageUrl!!.length == 0){
                    holder.imageIV.visibility = View.GONE
                }else{
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
                }
            }



            holder.removeRL!!.setOnClickListener {
                // Removes by the position captured at bind time. After an earlier removal this
                // index can point at a different item or be out of range until the row is rebound,
                // which notifyDataSetChanged then forces.
                modelInjectionSubstanceCatchLeavesList.removeAt(position)
                notifyDataSetChanged()
                // Runs after the list shrinks, so it sees the new count, which may be zero after
                // the last removal.
                setVisibility()
            }

            // Overwrites the Buddhist Era texts set above with day and month only, so the year
            // never shows in the bound row.
            holder.startDateTV.text = simpleDateFormat.format(template!!.startDt?.toDate())
            holder.endDateTV.text = simpleDateFormat.format(template!!.endDt?.toDate() ?: null)
        }

        override fun getItemCount(): Int {
            // The size is read live from the shared list, so removals in the click handler change
            // the count right away.
            return modelInjectionSubstanceCatchLeavesList!!.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView

            var substanceMoreNameTV: TextView
            var medicineRateMoreTV: TextView
            var medicineUnitMoreTV: TextView
            var medicineUnitDivMoreTV: TextView
            var imageMoreIV: ImageView

            var nameTV: TextView

            var substanceNameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var numberTreesTV: TextView
            var suggestionTV: TextView

            var imageIV : ImageView

            var layoutMoreCV : CardView

            init {
                this.itemCV = itemView.findViewById(R.id.ItemCV)
                this.removeRL = itemView.findViewById(R.id.removeRL)

                this.medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                this.medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                this.medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)

                this.substanceMoreNameTV = itemView.findViewById(R.id.substanceMoreNameTV)
                this.medicineRateMoreTV = itemView.findViewById(R.id.medicineRateMoreTV)
                this.medicineUnitMoreTV = itemView.findViewById(R.id.medicineUnitMoreTV)
                this.medicineUnitDivMoreTV = itemView.findViewById(R.id.medicineUnitDivMoreTV)
                this.imageMoreIV = itemView.findViewById(R.id.imageMoreIV)

                // These ids come from a different R class than the other views, so the layout must
                // define them under that package's resources.
                this.nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                this.substanceNameTV = itemView.findViewById(R.id.substanceNameTV)
                this.startDateTV = itemView.findViewById(R.id.startDateTV)
                this.endDateTV = itemView.findViewById(R.id.endDateTV)
                this.waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                this.numberTreesTV = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
                this.suggestionTV = itemView.findViewById(R.id.suggestionTV)
                this.imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)

                this.layoutMoreCV = itemView.findViewById(R.id.layoutMoreCV)
            }
        }
    }

}
