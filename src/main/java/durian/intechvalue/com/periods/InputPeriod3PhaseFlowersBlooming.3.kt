package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

/**
 * Screen for entering phase-3 flower-blooming records; the fields below hold the values picked
 * inside the add dialog until it is confirmed.
 */
class InputPeriod3PhaseFlowersBlooming : BaseActivity() {
    var period3: Period3? = null
    var DataImageFirst: ByteArray? = null
    var DataImageLast: ByteArray? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private fun addFlowersBloomingDialog() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_flowers_blooming)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Clear values left from a previous dialog so a new entry never inherits the last entry's
        // dates or photos.
        DataImageFirst = null
        DataImageLast = null
        startDt = null
        endDt = null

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

        // This dialog is only used for adding here, so the update button stays hidden.
        addRL.visibility = View.VISIBLE
        updateRL.visibility = View.GONE

        firstDateEdt.setOnClickListener {
            // The last argument tells the calendar which field it fills: 0 for the first-bloom
            // date, 1 for the last-bloom date.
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

        // Each of the four grids gets its own selection list, so picking a leaf style for the
        // first bloom does not mark it for the last bloom.
        val mLeafStyleFirstList: ArrayList<MasterImage> = ArrayList()
        // period3 must be loaded before this dialog opens; a null value throws here.
        leafStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.leafStyle,
            mLeafStyleFirstList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        // The list holds the selected MasterImage items themselves, looked up by
                        // adapter position, so selecting and then deselecting the same item
                        // removes it again.
                        mLeafStyleFirstList.add(period3!!.leafStyle.get(position))
                    } else {
                        mLeafStyleFirstList.remove(period3!!.leafStyle.get(position))
                    }
                }
            })
        // Two columns, scrolling vertically.
        leafStyleFirstRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val mFlowerStyleFirstList: ArrayList<MasterImage> = ArrayList()
        flowerStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.flowerStyle,
            mFlowerStyleFirstList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mFlowerStyleFirstList.add(period3!!.flowerStyle.get(position))
                    } else {
                        mFlowerStyleFirstList.remove(period3!!.flowerStyle.get(position))
                    }
                }
            })
        flowerStyleFirstRCV.layoutManager =
            GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val mLeafStyleLastList: ArrayList<MasterImage> = ArrayList()
        leafStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.leafStyle,
            mLeafStyleLastList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mLeafStyleLastList.add(period3!!.leafStyle.get(position))
                    } else {
                        mLeafStyleLastList.remove(period3!!.leafStyle.get(position))
                    }
                }
            })
        leafStyleLastRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val mFlowerStyleLastList: ArrayList<MasterImage> = ArrayList()
        flowerStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.flowerStyle,
            mFlowerStyleLastList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mFlowerStyleLastList.add(period3!!.flowerStyle.get(position))
                    } else {
                        mFlowerStyleLastList.remove(period3!!.flowerStyle.get(position))
                    }
                }
            })
        flowerStyleLastRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            // The first-bloom date and photo are required, while the last-bloom date, the last
            // photo and the suggestion may stay empty. The dates are checked before the photo, so
            // the date alert shows first.
            if (startDt == null) {
                alertBase("กรุณาระบุข้อมูลวันที่บานดอกแรก")
                return@setOnClickListener
            }
            if (DataImageFirst == null) {
                alertBase("กรุณาถ่ายภาพบานดอกแรก")
                return@setOnClickListener
            }

            // The dialog closes only after both checks pass; on a failed check it stays open with
            // everything entered.
            dialog.dismiss()

            val template = FlowersBloomingTemplate()
            template.setFirstDt(startDt)
            template.setLastDt(endDt)
            template.setSuggestion(suggestionEdt.text.toString())
            template.setImageFirst(DataImageFirst)
            template.setImageLast(DataImageLast)

            // Each id list and name list starts empty and both are filled in the same loop. Index
            // i of the id list therefore matches index i of the name list, and nothing selected
            // gives two empty lists.
            template.setLeafStyleFirstId(java.util.ArrayList())
            template.setLeafStyleFirstName(java.util.ArrayList())
            mLeafStyleFirstList.forEach {
                template.getLeafStyleFirstId()!!.add(it.code)
                template.getLeafStyleFirstName()!!.add(it.desc)
            }

            template.setFlowerStyleFirstId(java.util.ArrayList())
            template.setFlowerStyleFirstName(java.util.ArrayList())
            mFlowerStyleFirstList.forEach {
                template.getFlowerStyleFirstId()!!.add(it.code)
                template.getFlowerStyleFirstName()!!.add(it.desc)
            }

            template.setLeafStyleLastId(java.util.ArrayList())
            template.setLeafStyleLastName(java.util.ArrayList())
            mLeafStyleLastList.forEach {
                template.getLeafStyleLastId()!!.add(it.code)
                template.getLeafStyleLastName()!!.add(it.desc)
            }

            template.setFlowerStyleLastId(java.util.ArrayList())
            template.setFlowerStyleLastName(java.util.ArrayList())
            mFlowerStyleLastList.forEach {
                template.getFlowerStyleLastId()!!.add(it.code)
                template.getFlowerStyleLastName()!!.add(it.desc)
            }

            // The record is added to the shared list and the adapter is rebuilt, so the new entry
            // shows right away. Nothing is saved beyond that list at this point.
            getModelFlowersBloomingList().add(template)
            setAdapTemplateFlowersBlooming()
        }

        // Tapping outside the dialog or pressing back dismisses it without adding anything.
        dialog.show()
        dialog.setCancelable(true)
    }
}
