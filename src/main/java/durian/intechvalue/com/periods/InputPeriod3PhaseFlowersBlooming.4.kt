package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import java.text.SimpleDateFormat

class InputPeriod3PhaseFlowersBlooming : BaseActivity() {


    var startDt : Timestamp? = null
    var endDt : Timestamp? = null
    var DataImageFirst: ByteArray? = null
    var DataImageLast: ByteArray? = null



    var period3: Period3? = null

    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate>? = null



    // Opens a dialog that edits the flowers-blooming entry at the given position of the list.
    internal fun editFlowersBloomingDialog(modelOld: FlowersBloomingTemplate, position: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_flowers_blooming)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Both photo buffers are cleared, so saving requires a newly taken first photo. The
        // existing imageFirstUrl shown in the preview does not satisfy the check below.
        DataImageFirst = null
        DataImageLast = null
        // Dates start from the stored entry, so the date check passes unless the calendar picker
        // replaces them. A null lastDt stays null and is saved as null.
        startDt = modelOld.firstDt
        endDt = modelOld.lastDt

        val leafStyleFirstRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleFirstRCV)
        val flowerStyleFirstRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleFirstRCV)
        val leafStyleLastRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleLastRCV)
        val flowerStyleLastRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleLastRCV)

        val firstDateEdt = dialog.findViewById<EditText>(R.id.firstDateEdt)
        val lastDateEdt = dialog.findViewById<EditText>(R.id.lastDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)

        val imageFirstIV = dialog.findViewById<ImageView>(R.id.imageFirstIV)
        val imageFirstCV = dialog.findViewById<CardView>(R.id.imageFirstCV)
        val imageLastIV = dialog.findViewById<ImageView>(R.id.imageLastIV)
        val imageLastCV = dialog.findViewById<CardView>(R.id.imageLastCV)


        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        val updateRL = dialog.findViewById<RelativeLayout>(R.id.updateRL)

        addRL.visibility = View.GONE
        updateRL.visibility = View.VISIBLE

        firstDateEdt.setText(SimpleDateFormat("d MMM yyyy").format(modelOld.firstDt?.toDate()?.time))
        // The last bloom date is optional. The field is only filled when one exists, while firstDt
        // is formatted unconditionally.
        if (modelOld.lastDt != null){
            lastDateEdt.setText(SimpleDateFormat("d MMM yyyy").format(modelOld.lastDt?.toDate()?.time))
        }
        if (!modelOld.imageFirstUrl.isNullOrEmpty()){
            Glide.with(this).load(modelOld.imageFirstUrl).into(imageFirstIV)
        }
        if (!modelOld.imageLastUrl.isNullOrEmpty()){
            Glide.with(this).load(modelOld.imageLastUrl).into(imageLastIV)
        }

        suggestionEdt.setText(modelOld.suggestion)


        firstDateEdt.setOnClickListener {
            setCalendarDialog(firstDateEdt, "วันที่เริ่มบานดอกแรก", 0)
        }
        lastDateEdt.setOnClickListener {
            setCalendarDialog(lastDateEdt, "วันที่บานดอกสุดท้าย", 1)
        }

        imageFirstCV.setOnClickListener {
            dialogSelectTypeImage(imageFirstIV, "first")
        }
        imageLastCV.setOnClickListener {
            dialogSelectTypeImage(imageLastIV, "last")
        }


        // The selection lists start empty rather than from the stored ids. Saving replaces the
        // entry's styles with only what is ticked in this dialog.
        val mLeafStyleFirstList = ArrayList<MasterImage>()
        // period3 must already be loaded before this dialog opens. Every adapter and click
        // callback dereferences it with !!.
        leafStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.leafStyle, mLeafStyleFirstList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                // The adapter reports toggles by position in period3.leafStyle, and the matching
                // master item is added or removed here.
                if (isSelect){
                    mLeafStyleFirstList.add(period3!!.leafStyle[position])
                }else{
                    mLeafStyleFirstList.remove(period3!!.leafStyle[position])
                }
            }
        })
        // The style images are laid out as a two-column vertical grid. The same layout is used for
        // all four pickers.
        leafStyleFirstRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mFlowerStyleFirstList = ArrayList<MasterImage>()
        flowerStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.flowerStyle, mFlowerStyleFirstList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect){
                    mFlowerStyleFirstList.add(period3!!.flowerStyle[position])
                }else{
                    mFlowerStyleFirstList.remove(period3!!.flowerStyle[position])
                }
            }
        })
        flowerStyleFirstRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mLeafStyleLastList = ArrayList<MasterImage>()
        leafStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.leafStyle, mLeafStyleLastList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect){
                    mLeafStyleLastList.add(period3!!.leafStyle[position])
                }else{
                    mLeafStyleLastList.remove(period3!!.leafStyle[position])
                }
            }
        })
        leafStyleLastRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mFlowerStyleLastList = ArrayList<MasterImage>()
        flowerStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.flowerStyle, mFlowerStyleLastList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect){
                    mFlowerStyleLastList.add(period3!!.flowerStyle[position])
                }else{
                    mFlowerStyleLastList.remove(period3!!.flowerStyle[position])
                }
            }
        })
        flowerStyleLastRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        // Validation runs before anything is written, so a failed check leaves modelOld untouched
        // and the dialog open.
        updateRL.setOnClickListener {
            if(startDt==null) {
                alertBase("กรุณาระบุข้อมูลวันที่บานดอกแรก")
                return@setOnClickListener
            }
            // The last photo is not required, so DataImageLast may be saved as null.
            if(DataImageFirst==null) {
                alertBase("กรุณาถ่ายภาพบานดอกแรก")
                return@setOnClickListener
            }


            // Cancelling the dialog instead of pressing update never reaches this point. The entry
            // then stays as it was, though startDt and endDt keep any newly picked dates.
            dialog.dismiss()
            modelOld.firstDt = startDt
            modelOld.lastDt = endDt
            modelOld.suggestion = suggestionEdt.text.toString()
            modelOld.imageFirst = DataImageFirst
            modelOld.imageLast = DataImageLast

            // Fresh lists replace the previous ones instead of appending. The id and name lists
            // are filled in the same loop, so index i in each refers to the same master image. For
            // example, selecting two leaf styles gives two ids and two names in matching order.
            modelOld.leafStyleFirstId = ArrayList()
            modelOld.leafStyleFirstName = ArrayList()
            for ( item in mLeafStyleFirstList){
                modelOld.leafStyleFirstId!!.add(item.code)
                modelOld.leafStyleFirstName!!.add(item.desc)
            }
            modelOld.flowerStyleFirstId = ArrayList()
            modelOld.flowerStyleFirstName = ArrayList()
            for ( item in mFlowerStyleFirstList){
                modelOld.flowerStyleFirstId!!.add(item.code)
                modelOld.flowerStyleFirstName!!.add(item.desc)
            }

            modelOld.leafStyleLastId = ArrayList()
            modelOld.leafStyleLastName = ArrayList()
            for ( item in mLeafStyleLastList){
                modelOld.leafStyleLastId!!.add(item.code)
                modelOld.leafStyleLastName!!.add(item.desc)
            }

            modelOld.flowerStyleLastId = ArrayList()
            modelOld.flowerStyleLastName = ArrayList()
            for ( item in mFlowerStyleLastList){
                modelOld.flowerStyleLastId!!.add(item.code)
                modelOld.flowerStyleLastName!!.add(item.desc)
            }

            // The entry is written back at its original index. The list must not have been
            // shortened since the dialog was opened.
            modelFlowersBloomingList[position] = modelOld

            // The list view is rebuilt so the edited entry is shown.
            setAdapTemplateFlowersBlooming()

        }
        dialog.show()
        dialog.setCancelable(true)

    }

}
