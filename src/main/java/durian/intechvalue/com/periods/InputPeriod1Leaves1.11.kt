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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Leaves1 : BaseActivity() {

    /***************************************** Inject Tree Wash Template *****************************************/
    inner class InjectTreeWashAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The day and month come from one pattern and the year from another, so the year can
            // be shifted separately before it is joined back on.
            val df = SimpleDateFormat("d MMM")
            val dfy = SimpleDateFormat("yyyy")

            val template = modelInjectTreeWashList[position]

            // Years are shown in the Buddhist calendar (Gregorian year + 543)
            val startDt = df.format(template.startDt?.toDate()) + " " + (dfy.format(template.startDt?.toDate()).toInt() + 543).toString()
            val endDt = df.format(template.endDt?.toDate()) + " " + (dfy.format(template.endDt?.toDate()).toInt() + 543).toString()

            // The round number comes from the row position, so removing an entry renumbers every
            // row after it.
            holder.nameTV.setText("ฉีดยาล้างต้น ครั้งที่ " + (position + 1));
            holder.startDateTV.setText(startDt)
            holder.endDateTV.setText(endDt)
            holder.waterVolumeTV.setText(template.waterVolume.toString() + " ลิตร")
            // A null or empty suggestion shows as "-" rather than a blank field.
            holder.suggestionTV.setText(if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion)

            // A set image is preferred over imageUrl. Visibility is set on every branch because
            // recycled holders keep the state of their previous row.
            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            } else {
                if (!template.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
                } else {
                    holder.imageIV.visibility = View.GONE
                }
            }

            // Each row gets fresh child adapters built from its own template, because the nested
            // RecyclerViews are reused across positions.
            setAdapHormone(holder.hormoneRCV, position);
            setAdapInsecticide(holder.insecticideRCV, position);
            setAdapHerbicide(holder.herbicideRCV, position);
            setAdapDisease(holder.diseaseRCV, position);
            setAdapOther(holder.otherRCV, position);

            // The position is captured when the row is bound. notifyDataSetChanged rebinds every
            // row, so each remove listener is re-created with its current index. setVisibility
            // runs only after the list has shrunk, so it sees the new size.
            holder.removeRL.setOnClickListener {
                modelInjectTreeWashList.removeAt(position)
                notifyDataSetChanged()
                setVisibility()
            }
        }

        /**
         * period1 must be assigned before any row binds. Otherwise the !! throws during binding.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.hormoneInjectTreeWash, modelInjectTreeWashList[position].hormone)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.insecticideInjectTreeWash, modelInjectTreeWashList[position].insecticide)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.herbicideInjectTreeWash, modelInjectTreeWashList[position].herbicide)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.diseaseInjectTreeWash, modelInjectTreeWashList[position].disease)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            // Other items have no master list from period1, so only the row's own entries are
            // passed.
            view?.adapter = DrugFormulaOtherAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, modelInjectTreeWashList[position].other)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * The count always follows modelInjectTreeWashList, so any change to that list needs a
         * notify call to stay in step.
         */
        override fun getItemCount(): Int {
            return modelInjectTreeWashList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                hormoneRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV);
                insecticideRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV);
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV);
                diseaseRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV);
                otherRCV = itemView.findViewById(R.id.otherRCV);
                startDateTV = itemView.findViewById(R.id.startDateTV);
                endDateTV = itemView.findViewById(R.id.endDateTV);
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }
    }

    lateinit var imageIV: ImageView
    /**
     * This holds the master data that the nested formula adapters read. It stays null until it is
     * assigned.
     */
    var period1: Period1? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

}
