/*
 * Android screen code that turns the period-3 entries in dateList into TrimTemplate rows and their
 * drugs into DrugFormulaTemplate rows, while building a title string. getTrim reads both model3
 * and dateList, so both must be filled before it runs. Each copied row gets
 * FieldValue.serverTimestamp() rather than a device time. setVisibility calls hideEditFn on
 * allView only in VIEW mode.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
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
import com.google.firebase.firestore.FieldValue
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat

// Copies of members that the built class holds in another form or that read names declared nowhere (from InputPeriod3PhaseEggplantLarge.kt, .3 and .8).
class InputPeriod3PhaseEggplantLarge : BaseActivity() {
    /**
     * Lazy, so the list is created on first access; getTrim clears it and then refills it.
     */
    val modelTrimList: ArrayList<TrimTemplate> by lazy { ArrayList<TrimTemplate>() }
    /**
     * getTrim appends to this list without clearing it, so each call adds the drugs of every entry
     * again.
     */
    private var modelDrugNormal: ArrayList<DrugFormulaTemplate> =ArrayList()
    var model3 = Period3()
    var dateList: ArrayList<Model_period> = arrayListOf()
    var master3_Id = ""
    var masterDate3: Timestamp? = null
    var trimNum = ""
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    private var period3: Period3? = null

    private var image: Bitmap? = null
    lateinit var imageIV: ImageView

    fun getPeriod3(): Period3? {
        return period3
    }

    fun getEndDt(): Timestamp? {
        return endDt
    }

    /**
     * The ADD and EDIT branches leave the views as they are.
     */
    private fun setVisibility() {
        when (viewMode) {
            EnumViewMode.VIEW -> {
                hideEditFn(allView)
            }

            EnumViewMode.ADD -> {
            }

            EnumViewMode.EDIT -> {
            }
        }
    }

    /**
     * Only ever appended to, so the text grows with each getTrim call.
     */
    var title = ""

    /**
     * Example: with pestLName "X" and two entries numbered 1 and 2, title gains "แมลง : X,(1)(2)".
     */
    fun getTrim() {
        modelTrimList.clear()
        title += "แมลง : ${model3.pestLName},"
        var i = 0
        for (modelTrim in dateList) {
            val templateTrim = TrimTemplate()
            templateTrim.cropData = modelTrim.cropData
            templateTrim.cropPeriod = modelTrim.cropPeriod
            templateTrim.master3_Doc = modelTrim.master3_Doc
            templateTrim.startDt = modelTrim.startDt
            templateTrim.endDt = modelTrim.endDt
            templateTrim.numberTrees = modelTrim.numberTrees
            templateTrim.number = modelTrim.number

            title += "(${templateTrim.number})"
            templateTrim.suggestion = modelTrim.suggestion
            // A Firestore sentinel that the server replaces with its own time when the row is
            // written.
            templateTrim.timestamp = FieldValue.serverTimestamp()
            templateTrim.image = modelTrim.image
            templateTrim.imageUrl = modelTrim.imageUrl
            templateTrim.docId = modelTrim.docId

            //// เพิ่ม data ยา และ สาร
            for (drug in modelTrim.listDrug) {
                // Drugs from all entries go into one flat list, and the row does not record which
                // entry a drug came from.
                modelDrugNormal.add(
                    DrugFormulaTemplate(
                        drugFormulaId = drug.drugFormulaId,
                        rate = drug.rate,
                        unit = drug.unit,
                        divUnit = drug.divUnit,
                        timestamp = FieldValue.serverTimestamp(),
                        docId = drug.docId
                    )
                )
            }
            modelTrimList.add(templateTrim)
            i++
        }
    }


    /**
     * Firebase Storage references and the upload task stay null until they are assigned.
     */
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    private val period : String
}
