/*
 * Renders drug-event rows for an activity that also keeps per-category counters starting at 1, two
 * date formats and a list of Period3 records. Two inner RecyclerView adapters draw lists of
 * ModelDrugEvent entries. Each row shows an optional custom-name line, a name line and a use line;
 * row 0 is highlighted with the primary colour, and a remove control appears only on the last row
 * when showUse is true. A removal edits the list objects handed to the adapter, then calls
 * notifyDataSetChanged so every row is rebound with fresh positions. A nested holder groups a
 * start and end Timestamp, five category lists, a water volume, image data and a suggestion.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

// Members that read ModelDrugEvent, declared nowhere (see the report); the built class holds .12's adapters and .16's InjectionWeedTemplate.
class InputPeriod3PhaseBangle: BaseActivity() {
    private var value = ArrayList<Int?>()
    /**
     * There is one counter for each of the five categories that InjectionWeedTemplate also uses
     * for its lists, and each counter starts at 1.
     */
    private var countHormone = 1
    private var countInsecticide = 1
    private var countDisease = 1
    private var countHerbicide = 1
    private var countOther = 1

    /**
     * No locale is given, so both formats follow the device default locale. Each writes day, month
     * and four-digit year; the first spells out the full month name and the second abbreviates it.
     */
    private var outputDateFormatDetail = SimpleDateFormat("d MMMM yyyy")
    private var outputDateFormat = SimpleDateFormat("d MMM yyyy")
    private var listPeriod3 = ArrayList<Period3>()


    /**
     * The row count comes from modelDrugEventList alone. modelDrugFormulaList is touched only when
     * a row is removed and when deciding which row gets the remove control.
     */
    inner class DrugFormulaAdapter(
        val mContext: Context, val activity: Activity, private var showUse: Boolean,
        private var modelDrugFormulaList: ArrayList<ModelDrugFormula?>,
        private var modelDrugEventList: ArrayList<ModelDrugEvent?>) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return modelDrugEventList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_drug_formula_child, parent, false)
            return ViewHolder(v)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The custom and other branches render identically, and custom is checked first, so an
            // entry flagged both ways takes the first branch. White text is used only for a
            // read-only list with a single entry: that lone row is position 0, which later gets
            // the primary-colour background.
            when {
                modelDrugEventList[position]?.custom == true -> {
                    holder.customTV.visibility = View.VISIBLE
                    holder.customTV.text = modelDrugEventList[position]?.nameCustom ?: ""
                    if (!showUse && modelDrugEventList.size == 1) {
                        holder.customTV.setTextColor(Color.WHITE)
                    } else {
                        holder.customTV.setTextColor(Color.BLACK)
                    }
                }
                modelDrugEventList[position]?.other == true -> {
                    holder.customTV.visibility = View.VISIBLE
                    holder.customTV.text = modelDrugEventList[position]?.nameCustom ?: ""
                    if (!showUse && modelDrugEventList.size == 1) {
                        holder.customTV.setTextColor(Color.WHITE)
                    } else {
                        holder.customTV.setTextColor(Color.BLACK)
                    }
                }
                else -> holder.customTV.visibility = View.GONE
            }
            // Visibility is reset on every bind because view holders are reused; without this, a
            // recycled row could keep a remove control from the row it showed before.
            holder.removeRL.visibility = View.GONE
            if (showUse) {
                // The listener captures position at bind time, and notifyDataSetChanged afterwards
                // rebinds every row so later taps use updated positions. A removal pairs event
                // index position with formula index position + 1; for example, tapping row 2
                // removes event 2 and formula entry 3.
                holder.removeRL.setOnClickListener {
                    modelDrugEventList.removeAt(position)
                    modelDrugFormulaList.removeAt(position + 1)
                    val item = modelDrugEventList[position]
                    if (item?.custom == true) {
                        holder.customTV.visibility = View.VISIBLE
                        holder.customTV.text = item?.nameCustom ?: ""
                        if (modelDrugEventList.size == 1) {
                            holder.customTV.setTextColor(Color.WHITE)
                        } else {
                            holder.customTV.setTextColor(Color.BLACK)
                        }
                    } else holder.customTV.visibility = View.GONE
                    notifyDataSetChanged()
                }
                // The control shows where position equals the formula list's last index, so with a
                // formula list of size 4 only row 3 qualifies.
                if (position == modelDrugFormulaList.size - 1) holder.removeRL.visibility =
                    View.VISIBLE
            }
            val item = modelDrugEventList[position]
            holder.nameTV.text = item?.drug?.name
            holder.useTV.text = showUse.toString() + " " + item?.measure
            // Row 0 is styled as a header with a primary background, white text and a hidden
            // remove control. INVISIBLE keeps the control's space, unlike GONE, and it overrides
            // the VISIBLE set above when row 0 is also the last row.
            if (position == 0) {
                holder.bgRL.setBackgroundColor(activity.let { ContextCompat.getColor(it, R.color.colorPrimary) })
                holder.nameTV.setTextColor(Color.WHITE)
                holder.useTV.setTextColor(Color.WHITE)
                holder.removeRL.visibility = View.INVISIBLE
            }
        }

        // All five views are looked up once per holder, so binding does not repeat findViewById.
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var bgRL: RelativeLayout = itemView.findViewById(R.id.bgRL)
            var customTV: TextView = itemView.findViewById(R.id.customTV)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var useTV: TextView = itemView.findViewById(R.id.useTV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
        }
    }

    /**
     * Single-list variant: the row count, the removal and the remove-control check all use one
     * nullable list, and each row's title comes from the entry's own name rather than from a
     * nested drug.
     */
    inner class DrugFormulaOtherAdapter(
        val mContext: Context, val activity: Activity, private var showUse: Boolean,
        private var modelDrugFormulaList:  ArrayList<ModelDrugEvent?>?
    ) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            // A null list yields zero rows, so onBindViewHolder runs only when the list exists.
            // This is what keeps the !! on the list further down from being reached with null.
            return modelDrugFormulaList?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_drug_category, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when {
                // The rules match the first adapter. Custom wins over other, and white text is
                // used only for a read-only single-row list, whose lone row carries the header
                // background.
                modelDrugFormulaList?.get(position)?.custom == true -> {
                    holder.customTV.visibility = View.VISIBLE
                    holder.customTV.text = modelDrugFormulaList?.get(position)?.nameCustom ?: ""
                    if (!showUse && modelDrugFormulaList?.size == 1) {
                        holder.customTV.setTextColor(Color.WHITE)
                    } else {
                        holder.customTV.setTextColor(Color.BLACK)
                    }
                }
                modelDrugFormulaList?.get(position)?.other == true -> {
                    holder.customTV.visibility = View.VISIBLE
                    holder.customTV.text = modelDrugFormulaList?.get(position)?.nameCustom ?: ""
                    if (!showUse && modelDrugFormulaList?.size == 1) {
                        holder.customTV.setTextColor(Color.WHITE)
                    } else {
                        holder.customTV.setTextColor(Color.BLACK)
                    }
                }
                else -> holder.customTV.visibility = View.GONE
            }
            holder.removeRL.visibility = View.GONE
            if (showUse) {
                holder.removeRL.setOnClickListener {
                    // The tapped row is removed; as it is the last row, no entry may remain at
                    // its position afterwards.
                    modelDrugFormulaList?.removeAt(position)
                    val item = modelDrugFormulaList?.getOrNull(position)
                    // The entry now at the tapped position is read only if one exists.
                    if (item?.custom == true) {
                        holder.customTV.visibility = View.VISIBLE
                        holder.customTV.text = item?.nameCustom ?: ""
                        if (modelDrugFormulaList?.size == 1) {
                            holder.customTV.setTextColor(Color.WHITE)
                        } else {
                            holder.customTV.setTextColor(Color.BLACK)
                        }
                    } else holder.customTV.visibility = View.GONE
                    notifyDataSetChanged()
                }
                // Only the row at the list's last index shows the control; with 3 entries, that is
                // position 2.
                if (position == modelDrugFormulaList?.size!! - 1) holder.removeRL.visibility = View.VISIBLE
            }
            val item = modelDrugFormulaList?.get(position)
            holder.nameTV.text = item!!.name
            holder.useTV.text = showUse.toString()
            // This applies the same header styling as the first adapter's row 0, again overriding
            // any remove control made visible above.
            if (position == 0) {
                holder.bgRL.setBackgroundColor(activity.let { ContextCompat.getColor(it, R.color.colorPrimary) })
                holder.nameTV.setTextColor(Color.WHITE)
                holder.useTV.setTextColor(Color.WHITE)
                holder.removeRL.visibility = View.INVISIBLE
            }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var bgRL: RelativeLayout = itemView.findViewById(R.id.bgRL)
            var customTV: TextView = itemView.findViewById(R.id.customTV)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var useTV: TextView = itemView.findViewById(R.id.useTV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
        }
    }

    /**
     * Plain mutable holder with a no-argument constructor. The five category lists start empty
     * rather than null, so callers can add entries at once. The dates, volume, image fields and
     * suggestion stay null until set.
     */
    class InjectionWeedTemplate () {
        var startDt : Timestamp? = null
        var endDt : Timestamp? = null
        var hormone : ArrayList<ModelDrugEvent?> = ArrayList()
        var insecticide : ArrayList<ModelDrugEvent?> = ArrayList()
        var disease : ArrayList<ModelDrugEvent?> = ArrayList()
        var herbicide : ArrayList<ModelDrugEvent?> = ArrayList()
        var other : ArrayList<ModelDrugEvent?> = ArrayList()
        var waterVolume : Int? = null
        /**
         * The image is kept both as an in-memory Bitmap and as a URL and name string, and nothing
         * in this class keeps them in step.
         */
        var image : Bitmap? = null
        var imageUrl : String? = null
        var imageName : String? = null
        var suggestion : String? = null
    }
}
