package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.InputLandMeasure
import durian.intechvalue.com.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

// Part 5 of 13 of the InputPeriod5SumDurianVolume class. This part holds the activity result
// and resume handling, and two RecyclerView adapters with their view holders for the durian
// type lists. It uses these members declared in the other parts:
//   val colors: List<Int>
//   val durianTypeName: ArrayList<String>
//   class SumDurianTypeGradeVolumeTemplate
//   class SumTotalDurianTypeTemplate
class InputPeriod5SumDurianVolume : BaseActivity() {
    private var imageFile: File? = null

    // ========== Activity Function ================================================================
    override fun onResume() {
        super.onResume()
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled pick leaves DataImage as it was. Any
     * exception thrown inside, including the not-null assertions below, is caught and shown to the
     * user through alertBase.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // imageFile has to be set before the camera is launched with RC_UPLOAD_CAMERA.
                    // If reSize returns null, the !! on the next line throws, and the outer catch
                    // reports it.
                    val bmBackGHS = reSize(imageFile)
                    val blob = ByteArrayOutputStream()
                    // The JPEG is written at quality 80 into memory, and those bytes become
                    // DataImage.
                    bmBackGHS!!.compress(Bitmap.CompressFormat.JPEG, 80, blob)
                    DataImage = blob.toByteArray()
                    val template = InputLandMeasure.ImageTemplate()
                    template.image = DataImage
                    template.imagePath = ""
                    template.imageUrl = ""
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // The !! on data throws when the result carries no Intent, and the outer catch
                    // reports it. The picked content is resized to a File first, then read back
                    // through a file Uri.
                    val uri: Uri = Uri.fromFile(reSize(data!!.data))
                    try {
                        val iStream: InputStream? =
                            contentResolver.openInputStream(uri)
                        // Read errors are only printed here. DataImage then keeps its previous
                        // value, and the template below is still built from it.
                        DataImage = getBytes(iStream)
                    } catch (ex: FileNotFoundException) {
                        ex.printStackTrace()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                    val template = InputLandMeasure.ImageTemplate()
                    template.image = DataImage
                    template.imagePath = ""
                    template.imageUrl = ""
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }
        }
    }

    private fun setEvent() {}
    // ========== End Activity Function ============================================================

    // ========== Methods/Functions ================================================================

    @SuppressLint("SetTextI18n")
    inner class DurianTypeAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeVolumeTemplate>)
        : RecyclerView.Adapter<DurianTypeAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var nameTV: TextView
            var totalDurianTonTV: TextView
            var totalPricePerKgTV: TextView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                // This id comes from the app.intechvalue.durian.com R class, while the other ids
                // here come from durian.intechvalue.com.R.
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                totalDurianTonTV = itemView.findViewById(R.id.totalDurianTonTV)
                totalPricePerKgTV = itemView.findViewById(R.id.totalPricePerKgTV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurianTypeAdapter.ViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself. The parent is
            // still passed so the row keeps its layout params.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_sum_volume_durian_grade, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: DurianTypeAdapter.ViewHolder, position: Int) {
            val template = sumDurianTypeGradeVolumeTemplateList[position]
            holder.nameTV.text = template.durianTypeName
            // colors is indexed by list position, so it needs at least as many entries as the
            // list. Otherwise binding throws IndexOutOfBoundsException.
            holder.nameTV.setTextColor(colors[position])
            holder.totalDurianTonTV.text = template.durianVolumeTon.toString()
            holder.totalPricePerKgTV.text = template.durianPricePerKg.toString()
        }

        override fun getItemCount(): Int {
            return sumDurianTypeGradeVolumeTemplateList.size
        }

    }
    /**
     * Lists per-type totals, with average weight, volume in kg and price per kg. Row colours use
     * the same position-indexed colors list as DurianTypeAdapter.
     */
    inner class DurianTypeTotalAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var modelSumTotalDurianTemplateList: ArrayList<SumTotalDurianTypeTemplate>)
        : RecyclerView.Adapter<DurianTypeTotalAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var nameTV: TextView
            var durianAverageWeightKgTV: TextView
            var durianVolumeKgTV: TextView
            var totalPricePerKgTV: TextView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                durianAverageWeightKgTV = itemView.findViewById(R.id.durianAverageWeightKgTV)
                durianVolumeKgTV = itemView.findViewById(R.id.durianVolumeKgTV)
                totalPricePerKgTV = itemView.findViewById(R.id.totalPricePerKgTV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurianTypeTotalAdapter.ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_sum_volume_durian_average_weight, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: DurianTypeTotalAdapter.ViewHolder, position: Int) {
            val template = modelSumTotalDurianTemplateList[position]
            holder.nameTV.text = template.durianTypeName
            // As in DurianTypeAdapter, colors must be at least as long as this list.
            holder.nameTV.setTextColor(colors[position])
            // The value is shown with two decimals and locale grouping, so 1234.5 becomes
            // "1,234.50" in an English locale. The other numbers use plain toString.
            holder.durianAverageWeightKgTV.text = "%,.2f".format(template.durianAverageWeightKg)
            holder.durianVolumeKgTV.text = template.durianVolumeKg.toString()
            holder.totalPricePerKgTV.text = template.durianPricePerKg.toString()
        }

        override fun getItemCount(): Int {
            return modelSumTotalDurianTemplateList.size
        }

    }
    // ========== End Methods/Functions ============================================================
}
