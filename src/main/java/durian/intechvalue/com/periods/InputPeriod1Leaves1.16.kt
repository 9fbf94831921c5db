/*
 * Shows drug formula records in scrollable lists inside a screen built on BaseActivity, one list
 * per record type, with a round thumbnail for each row. DrugFormulaAdapter finds each row's
 * picture by matching the formula id against a shared MasterImage list. DrugFormulaOtherAdapter
 * reads the picture from the row's own fields. In both adapters, the remove control appears only
 * in draft mode. Tapping it opens a confirmation dialog whose yes button deletes the row object
 * from the adapter's backing list and redraws the list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * Date patterns for parsing and formatting; in sDF_full the quoted 'T' is a literal letter
     * between the date and the time.
     */
    val sDF = SimpleDateFormat("dd/MM/yyyy")
    val sDF_full = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss")
    val sDF_normal = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")

    /**
     * Fixed integer codes, kept distinct from one another so each one identifies a single kind of
     * request.
     */
    val CAMERA_CAPTURE = 203
    val BITMAP_PATH = 300
    val GALLERY_CAPTURE = 303


    private val MY_CAMERA_PERMISSION_CODE = 103
    lateinit var currentPhotoPath: String

    private val GPS_ENABLE_REQUEST = 104

    var itemTemp = Item()
    var isEdit = false

    lateinit var imageIV: ImageView

    /**
     * One row of the main formula list; drugFormulaId is the key looked up in MasterImage.code to
     * pick the row's picture.
     */
    class DrugFormulaTemplate(
        val drugFormulaId: String,
        val drugFormulaName: String,
        val medicineRate: Double,
        val medicineUnitName: String,
        val medicineDivUnitName: String
    )

    /**
     * One row of the other formula list; it carries its own picture, either as imageUrl or, when
     * that is empty, as image.
     */
    class DrugFormulaOtherTemplate(
        var keyId: String,
        val drugFormulaName: String,
        val medicineRate: Double,
        val medicineUnitName: String,
        val medicineDivUnitName: String,
        val imageUrl: String,
        val image: String,
        val imageFormat: String
    )



    /**
     * The drugFormula list is held by reference and changed in place by DrugFormulaRemoveListener,
     * so removals also show up in the list the caller passed in.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        /**
         * Looks up every child view once per inflated row, so rebinding a recycled row does no
         * further findViewById calls.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var formulaMedicineTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            // The rate shows in Kotlin's default Double form, so 2 shows as "2.0" and 0.25 as
            // "0.25".
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            try {
                // singleOrNull gives null when no code matches and also when two or more codes
                // match, so duplicate codes leave the row without a picture.
                var masterImage = masterImage.singleOrNull { it.code == drugFormula.drugFormulaId }
                // CenterCrop fills the square first and CircleCrop then cuts it round, which gives
                // a circular thumbnail whatever the source aspect ratio.
                Glide.with(activity)
                    .load(masterImage?.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }catch (e:Exception)
            {
                // A failure in the lookup or the load is shown to the user through alertBase
                // instead of ending the bind.
                alertBase(e.toString())
            }

            // Outside draft mode the remove control is GONE, so it takes no layout space and
            // cannot be tapped.
            if(isDraft)
            {
                holder.removeRL.visibility = View.VISIBLE
            }else
            {
                holder.removeRL.visibility = View.GONE
            }

            // The listener holds the row object, not its position, so it still targets the right
            // entry after earlier rows have been removed.
            holder.removeRL.setOnClickListener(DrugFormulaRemoveListener(this@DrugFormulaAdapter,drugFormula))


        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }

    /**
     * Asks for confirmation before deleting one formula from the adapter's list; nothing changes
     * unless the user presses yes.
     */
    private inner class DrugFormulaRemoveListener(val adapter:InputPeriod1Leaves1.DrugFormulaAdapter, var formula: DrugFormulaTemplate) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(v!!.id){
                R.id.removeRL -> {
                    (v as RelativeLayout)

                    val builder = AlertDialog
                        .Builder(this@InputPeriod1Leaves1)
                    builder.setTitle(getString(R.string.information_str))
                    // The prompt is the localized delete text, a space, the formula name, then a
                    // new line holding "???".
                    builder.setMessage(getString(R.string.delete_list_str)+" "+formula.drugFormulaName+"\n???")
                    builder.setIcon(R.drawable.ic_info)
                    builder.setPositiveButton(getString(R.string.title_yes)) { dialog, id ->

                        adapter.drugFormula.remove(formula)
                        adapter.notifyItemRemoved(adapter.drugFormula.size)
                        // A full refresh rebinds every visible row, so each remove button gets a
                        // listener for the shortened list.
                        adapter.notifyDataSetChanged()


                        dialog.dismiss()
                    }

                    builder.setNegativeButton(getString(R.string.title_no)) { dialog, id ->
                        dialog.dismiss()
                    }
                    val alert1 = builder.create()
                    // Taps outside the dialog do not close it, which makes the user answer with
                    // yes or no.
                    alert1.setCanceledOnTouchOutside(false);
                    alert1.show()
                }
            }
        }

    }

    /**
     * Same row layout and removal flow as DrugFormulaAdapter, but each row supplies its own
     * picture, so no master image list is needed.
     */
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var formulaMedicineTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // An empty imageUrl selects the image field as the Glide source; otherwise the URL is
            // loaded and image is ignored.
            if (drugFormula.imageUrl.isNullOrEmpty())
            {
                Glide.with(activity)
                    .load(drugFormula.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }else
            {
                Glide.with(activity)
                    .load(drugFormula.imageUrl)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }



            // Same draft rule as the main list: the remove control shows only when isDraft is
            // true.
            if(isDraft)
            {
                holder.removeRL.visibility = View.VISIBLE
            }else
            {
                holder.removeRL.visibility = View.GONE
            }

            // The listener captures this row's object, so the dialog names and deletes exactly the
            // row that was tapped.
            holder.removeRL.setOnClickListener(DrugFormulaOtherRemoveListener(this@DrugFormulaOtherAdapter,drugFormula))


        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }

    /**
     * Confirmation and removal for the other formula list, matching DrugFormulaRemoveListener step
     * for step.
     */
    private inner class DrugFormulaOtherRemoveListener(val adapter:InputPeriod1Leaves1.DrugFormulaOtherAdapter, var formula: DrugFormulaOtherTemplate) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(v!!.id){
                R.id.removeRL -> {
                    (v as RelativeLayout)

                    val builder = AlertDialog
                        .Builder(this@InputPeriod1Leaves1)
                    builder.setTitle(getString(R.string.information_str))
                    builder.setMessage(getString(R.string.delete_list_str)+" "+formula.drugFormulaName+"\n???")
                    builder.setIcon(R.drawable.ic_info)
                    builder.setPositiveButton(getString(R.string.title_yes)) { dialog, id ->

                        adapter.drugFormula.remove(formula)
                        adapter.notifyItemRemoved(adapter.drugFormula.size)
                        // Rebinds all rows after the deletion so the positions and listeners on
                        // screen match the list.
                        adapter.notifyDataSetChanged()


                        dialog.dismiss()
                    }

                    builder.setNegativeButton(getString(R.string.title_no)) { dialog, id ->
                        dialog.dismiss()
                    }
                    val alert1 = builder.create()
                    // Taps outside the dialog do not close it, so the user must choose yes or no.
                    alert1.setCanceledOnTouchOutside(false);
                    alert1.show()

                }
            }
        }

    }
}
