/*
 * Builds an orchard summary screen from three Firestore reads run in a chain: the basicData
 * document, then user profiles, then all area documents. The loaded areas in modelPlantList are
 * shared state: the totals, the horizontal durian-type list, the per-user ranking and the Excel
 * export all read from it. The two inner adapters read the activity's lists directly, so whatever
 * a builder method leaves in those lists is what gets drawn. Export writes an .xls file under the
 * public Downloads folder and offers to open it through a FileProvider URI.
 */
package durian.intechvalue.com.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.Module.ExportExcel
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile

import kotlinx.android.synthetic.main.activity_report.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Report : BaseActivity() {

    /**
     * Set by loadBasicData from the basicData document. It is read with !! by the export and by
     * the image lookup in setTemplateDurianAdap.
     */
    var basicData: BasicData? = null
    /**
     * Position of the chosen spinner entry, from 0 to 3. It selects which measure
     * setProfileReportAdap sums for each profile.
     */
    var typeSelect = 0
    /**
     * Cleared and refilled by each successful getAreas read. It is the source of every figure on
     * the screen and of the exported table.
     */
    var modelPlantList = arrayListOf<Areas>()
    private val userProfiles = arrayListOf<AddProfile.ModelUserProfile>()
    /**
     * Holds one row per profile, in username order when loaded. setProfileReportAdap overwrites
     * each value and re-sorts this list in place, so row order follows the last chosen measure.
     */
    var modelProfileList = arrayListOf<ModelReportProfile>()
    /**
     * Holds one row per durian type, matched by durianTypeName rather than by type code.
     */
    var modelDurianTypeList = arrayListOf<ModelReportDurianType>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)

        database()
        setWidget()
        setEvent()

        // Started after the listeners are set. The progress dialog it shows stays up until the
        // whole load chain ends.
        loadBasicData()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun database() {
        databaseOpen()
    }

    private fun setEvent() {

        backRL.setOnClickListener {
            finish()
        }

        exportExcelCV.setOnClickListener {
            genExcel()
        }
    }

    /**
     * Stops with an alert if the output folder cannot be ensured. The file name carries the
     * current time down to the second, so exports made in different seconds get distinct files.
     */
    private fun genExcel() {

        if (!validateFolder()){
            alertBase("เกิดข้อผิดพลาด กรุณาลองอีกครั้ง")
            return
        }

        val sdf = SimpleDateFormat("yyyy_MM_dd_HHmmss")

        val excel = ExportExcel(
                this,
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/OrchardData/"
        )

        // Names the tables to export. Here there is only the areas table, which is filled from
        // basicData and the loaded areas.
        val list = arrayListOf<String>().apply {
            add("areas")
        }

        excel.exportCustomTable(
                list,
                basicData!!,
                modelPlantList,
                "orchard_data_${sdf.format(Date())}.xls",
                object : ExportExcel.ExportListener {
                    override fun onStart() {
                        showProgressDialog()
                    }

                    // Hides the progress dialog, then lets the user open the written file through
                    // openFile or dismiss the prompt.
                    override fun onCompleted(filePath: String) {
                        hideProgressDialog()

                        val builder = AlertDialog.Builder(this@Report)
                        builder.setTitle("แจ้งเตือน")
                        builder.setMessage("ส่งออกเรียบร้อย $filePath")
                        builder.setPositiveButton("เปิด") { dialogInterface, i ->
                            openFile(filePath)
                        }
                        builder.setNegativeButton("ยกเลิก", null)
                        builder.show()
                    }

                    // An export failure hides the progress dialog and shows the exception text.
                    override fun onError(e: Exception) {
                        hideProgressDialog()
                        alertBase(e.toString())
                    }

                }
        )

    }

    /**
     * Returns true when the folder already exists; otherwise it returns the result of mkdirs. A
     * failed create therefore stops genExcel before any export starts.
     */
    private fun validateFolder(): Boolean {
        val folder = java.io.File(
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/OrchardData/"
        )

        if (!folder.exists()) {
            return folder.mkdirs()
        }

        return true
    }

    // เปิดไฟล์
    fun openFile(filename: String) {
        val file = File(filename)
        // A content URI is used so another app can read the file. The authority is the package
        // name plus ".provider", and getUriForFile throws if no provider declared with that
        // authority covers the path.
        val uri = FileProvider.getUriForFile(this, this.packageName + ".provider", file)
        // The MIME type is asked of the content resolver; !! throws if none is reported.
        val mime = contentResolver.getType(uri)!!

        // Open file with user selected app
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(uri, mime)
        // Gives the chosen viewer temporary read access to this URI only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    /**
     * The loads run as a chain: basic data, then profiles, then areas. Each step starts only in
     * the success callback of the one before it, so a failed read stops the chain, hides the
     * progress dialog and shows the error.
     */
    private fun loadBasicData() {
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/master/tx")
                .document("basicData")
        // toObject yields null when the document does not exist, which leaves basicData null. The
        // chain still goes on to getProfile.
        docRef.get().addOnSuccessListener { doc ->
            basicData = doc.toObject(BasicData::class.java)
            getProfile()
        }.addOnFailureListener { e ->
            hideProgressDialog()
            alertBase(e.toString())
        }
    }

    private fun getProfile() {
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("inst1/users/userProfile")

        // Ordered by username, so modelProfileList starts in that order before any ranking sort.
        // Each profile gets its document id as keyRef.
        collectionRef.orderBy("username").get().addOnSuccessListener { ds ->
            for (doc in ds.documents) {
                val profile = doc.toObject(AddProfile.ModelUserProfile::class.java)!!
                profile.keyRef = doc.id

                userProfiles.add(profile)
                modelProfileList.add(ModelReportProfile(profile))
            }
            // Called only after every profile row has been added, so the ranking built later
            // covers all profiles.
            getAreas()
        }.addOnFailureListener { e ->
            hideProgressDialog()
            alertBase(e.toString())
        }
    }

    private fun getAreas() {
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("/inst1/tx/areas")

        // The progress dialog is hidden at the start of the success path, which closes the dialog
        // opened in loadBasicData.
        collectionRef.get().addOnSuccessListener { ds ->
            hideProgressDialog()

            // Trees are summed over every generation of every type in every area. Types and owners
            // count distinct durianTypeId and bnm values. For example, two areas that both hold
            // type A but have owners X and Y give durianNumber 1 and bnmNumber 2.
            var durianNumber = 0
            var treesNumber = 0
            var bnmNumber = 0
            modelPlantList.clear()

            val durianTypeCodeList = arrayListOf<String>()
            val bnmCodeList = arrayListOf<String>()

            for (doc in ds.documents) {
                val m = doc.toObject(Areas::class.java)!!
                m.keyRef = doc.id

                modelPlantList.add(m)

                for (p in m.durianTypeFormat) {
                    for (t in p.generationFormat) {
                        treesNumber += t.treesNumber
                    }
                    if (!durianTypeCodeList.contains(p.durianTypeId)) {
                        durianTypeCodeList.add(p.durianTypeId)
                        durianNumber++
                    }
                }

                if (!bnmCodeList.contains(m.bnm)) {
                    bnmCodeList.add(m.bnm)
                    bnmNumber++
                }
            }

            // "%,.0f" prints a whole number with the default locale's grouping separator, so 1234
            // areas shows as 1,234 in an English locale.
            areaTotalCountTV.text = String.format("%,.0f", modelPlantList.size.toDouble())
            var total = 0.0
            // The area total is the sum of areaApprove over all areas, printed with two decimals.
            for (m in modelPlantList) {
                total += m.areaApprove
            }
            areaTotalTV.text = String.format("%,.2f", total)

            durianTypeTotalCountTV.text = String.format("%,.0f", durianNumber.toDouble())

            treesTotalCountTV.text = String.format("%,.0f", treesNumber.toDouble())

            ownerCountTV.text = String.format("%,.0f", bnmNumber.toDouble())

            // Both builders need modelPlantList filled first. The per-user ranking is built from
            // the spinner's selection listener, not here.
            setTemplateDurianAdap()
            setProfileSpinner()
        }.addOnFailureListener { e ->
            hideProgressDialog()
            alertBase(e.toString())
        }
    }

    /**
     * Walks every generation entry of every type in every area. It merges the entries into
     * modelDurianTypeList by type name, summing tree counts, and sorts trees into fruiting or
     * young by planting age. The image is looked up in basicData by type code with single, which
     * throws unless exactly one code matches.
     */
    private fun setTemplateDurianAdap() {
        val durianTypeLoyal = ModelReportDurianType()

        var kpLoyal = 0.0
        var kpHarvest = 0.0
        var totalTree = 0

        val durianTypeCodeList = arrayListOf<String>()

        for (m in modelPlantList) {
            for (p in m.durianTypeFormat) {
                for (t in p.generationFormat) {
                    if (!durianTypeCodeList.contains(p.durianTypeId)) {
                        durianTypeCodeList.add(p.durianTypeId)
                    }

                    // single throws if two rows share a name. The add branch below creates a row
                    // only when no row with that name exists.
                    if (modelDurianTypeList.any { it.durianTypeName == p.durianTypeName }) {
                        val durianTypeM =
                            modelDurianTypeList.single { it.durianTypeName == p.durianTypeName }

                        // ถ้ามีอยู่แล้ว ค่อยบวกเพิ่ม และเปลี่ยนข้อมูลให้ตรงกัน
                        durianTypeM.durianTypeName = p.durianTypeName
                        durianTypeM.image =
                            basicData!!.durianType!!.single { it.code == p.durianTypeId }.image
                        durianTypeM.treesNumber += t.treesNumber
                        // Overwritten on each merge, so the row keeps the planting date of the
                        // last generation visited.
                        durianTypeM.plantDate = t.plantDate
                    } else {
                        // ถ้ายังไม่มี ให้เพิ่มข้อมูลไปใหม่
                        val durianTypeM = ModelReportDurianType()
                        durianTypeM.durianTypeName = p.durianTypeName
                        durianTypeM.image =
                            basicData!!.durianType!!.single { it.code == p.durianTypeId }.image
                        durianTypeM.treesNumber = t.treesNumber
                        durianTypeM.plantDate = t.plantDate

                        modelDurianTypeList.add(durianTypeM)
                    }

                    totalTree += t.treesNumber

                    // เปอร์เซ็น ต้นยัง/ต้นให้ผล โดยแยกทุเรียนที่ปลูกไป 4 ปี ขึ้นไป
                    val calendar = Calendar.getInstance()
                    val currentTime = calendar.timeInMillis
                    // !! throws if a generation has no plantDate.
                    val planDate = t.plantDate?.toDate()!!
                    // Age is in whole days, using integer division of milliseconds. Years are days
                    // divided by 365, so 1460 days or more counts as fruiting (1460/365 = 4),
                    // while 1459 days gives 3 and counts as young.
                    val diff = (currentTime - planDate.time) / (1000 * 60 * 60 * 24)
                    val diffYear = (diff / 365).toInt()

                    when {
                        (diffYear >= 4) -> {
                            kpHarvest += t.treesNumber.toDouble()
                        }
                        else -> {
                            kpLoyal += t.treesNumber.toDouble()
                        }
                    }

                }
            }
        }

        // Counts only codes that have at least one generation entry, because codes are added
        // inside the generation loop.
        durianTypeNumberTV.text = "${durianTypeCodeList.size} สายพันธุ์"

        numberTreesTV.text = "${String.format("%,.0f", totalTree.toDouble())} ต้น"

        // This guard avoids dividing by zero. Each percentage is rounded on its own with half-up
        // rounding, so the two can total 101: 1 fruiting tree of 8 gives 12.5, printed as 13%, and
        // 87.5, printed as 88%.
        if (totalTree > 0) {
            val percent1 = (kpHarvest / totalTree.toDouble()) * 100
            val percent2 = (kpLoyal / totalTree.toDouble()) * 100

            yieldPercentTV.text = "${String.format("%.0f", percent1)}%"
            noYieldPercentTV.text = "${String.format("%.0f", percent2)}%"

        } else {
            yieldPercentTV.text = "0%"
            noYieldPercentTV.text = "0%"
        }


        // A new adapter is attached on each call. It reads modelDurianTypeList directly.
        val adapter = ReportDurianTypeAdapter(this, this)
        durianTypeFormatRCV.adapter = adapter
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        durianTypeFormatRCV.layoutManager = layoutManager
    }

    private fun setProfileSpinner() {

        // The entries map by position to branches 0 to 3 of setProfileReportAdap, so their order
        // must match those branches.
        val spinnerArray = arrayOf("จำนวนพื้นที่", "พื้นที่(ไร่)", "จำนวนพันธุ์", "จำนวนต้น")

        val adapter = ArrayAdapter<String>(
            this, R.layout.spinner_item,
            spinnerArray
        )
        adapter.setDropDownViewResource(R.layout.spinner_item)
        reportProfileTypeSP.adapter = adapter

        reportProfileTypeSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                // Stores the choice first, because setProfileReportAdap reads typeSelect rather
                // than taking a parameter.
                typeSelect = position
                setProfileReportAdap()

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }


    }

    /**
     * For each profile, resets value and keeps the areas whose bnm_profile code equals the
     * profile's username. It then sums the chosen measure over those areas. For example, under
     * option 1, a user with areas approved at 5.5 and 3 gets 8.5.
     */
    private fun setProfileReportAdap() {

        for (m in modelProfileList) {
            m.value = 0.0
            val areaList = modelPlantList.filter { it.bnm_profile?.code == m.profile.username }

            // This list is kept per profile, so option 2 counts distinct types across all of one
            // user's areas rather than per area.
            val durianTypeCodeList = arrayListOf<String>()

            for (a in areaList) {
                when (typeSelect) {
                    0 -> {
                        // จำนวนพื้นที่
                        m.value += 1.0
                    }
                    1 -> {
                        // จำนวนไร่
                        m.value += a.areaApprove
                    }
                    2 -> {
                        // จำนวนพันธุ์
                        for (p in a.durianTypeFormat) {
                            if (!durianTypeCodeList.contains(p.durianTypeId)) {
                                durianTypeCodeList.add(p.durianTypeId)
                                m.value += 1.0
                            }
                        }
                    }
                    3 -> {
                        // จำนวนต้น
                        for (p in a.durianTypeFormat) {
                            for (t in p.generationFormat) {
                                m.value += t.treesNumber.toDouble()
                            }
                        }
                    }
                    else -> {}
                }
            }

        }

        // Sorts highest value first. sortByDescending is stable, so profiles with equal values
        // keep their previous relative order.
        if (modelProfileList.size > 1) {
            modelProfileList.sortByDescending { it.value }
        }

        // A fresh adapter replaces the old one, so the new values and order are shown in full.
        val adapter = ReportProfileAdapter(this, this)
        reportProfileRCV.adapter = adapter
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        reportProfileRCV.layoutManager = layoutManager

    }

    private fun setWidget() {

    }

    /**
     * Draws one row per entry of the enclosing activity's modelProfileList, in that list's current
     * order.
     */
    inner class ReportProfileAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<ReportProfileAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_report_profile, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return modelProfileList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = modelProfileList[position]

            Glide
                .with(activity)
                .load(item.profile.profileImage)
                .transform(CenterCrop(), CircleCrop())
                .error(R.drawable.ic_person_outline_white_dark)
                .into(holder.userImageIV)

            // Shows name and surname, followed by the username in brackets.
            holder.profileNameTV.text = "${item.profile.name} ${item.profile.surname}[${item.profile.username}]"

            // An exact 0.0, as for a user with no matching areas, shows "-". Any other value
            // prints with two decimals, even under count-based options.
            holder.valueTV.text = when (item.value) {
                0.0 -> {
                    "-"
                }
                else -> {
                   String.format("%,.2f", item.value)
                }
            }


        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var valueTV: TextView = itemView.findViewById(R.id.valueTV)
            var profileNameTV: TextView = itemView.findViewById(R.id.profileNameTV)
            var userImageIV: ImageView = itemView.findViewById(R.id.userImageIV)
        }
    }


    /**
     * Draws one row per entry of the enclosing activity's modelDurianTypeList, with the summed
     * tree count and the type image.
     */
    inner class ReportDurianTypeAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<ReportDurianTypeAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_report_durian_type, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return modelDurianTypeList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = modelDurianTypeList[position]

            holder.durianTypeNameTV.text = item.durianTypeName
            holder.numberTreesTV.text = "${String.format("%,.0f", item.treesNumber.toDouble())} ต้น"

            // Glide crops the image to a circle and shows the fallback drawable if loading fails.
            Glide
                    .with(activity)
                    .load(item.image)
                    .transform(CenterCrop(), CircleCrop())
                    .error(R.drawable.ic_no_image_black)
                    .into(holder.imageIV)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
            var durianTypeNameTV: TextView =
                itemView.findViewById(R.id.durianTypeNameTV)
            var numberTreesTV: TextView =
                itemView.findViewById(R.id.numberTreesTV)
        }
    }


    /**
     * One row of the durian-type strip: the summed trees for a type name, the last planting date
     * merged into it and the image from basicData.
     */
    data class ModelReportDurianType(
        var durianTypeName: String = "",
        var treesNumber: Int = 0,
        var plantDate: Timestamp? = null,
        var image: String = ""
    )

    /**
     * A profile paired with the figure for the currently selected measure, which
     * setProfileReportAdap recomputes on every selection.
     */
    data class ModelReportProfile(
            var profile: AddProfile.ModelUserProfile,
            var value: Double = 0.0
    )


}
