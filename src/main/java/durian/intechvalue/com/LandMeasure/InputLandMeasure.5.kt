package durian.intechvalue.com.LandMeasure

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.Adap.TemplateDurianAdapter
import durian.intechvalue.com.LandMeasure.Adap.TemplateWaterPumpAdapter
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.mTemplateDurian
import durian.intechvalue.com.ModelFB.mTemplateWaterPump
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputLandMeasure : BaseActivity() {

    private var basicData: BasicData? = null
    var mTemplateWaterPumpList = ArrayList<mTemplateWaterPump>()

    lateinit var templateDurianRCV: RecyclerView
    /**
     * Sets the card visibility first, then resets the totals to zero before the new adapter is
     * attached, so the adapter must fill in the totals itself.
     */
    private fun setAdapTemplateDurian() {
        setTemplateDurianLayout()
        TreeTotalTV!!.text = "0"
        YieldPercentTV!!.text = "0%"
        NoYieldPercentTV!!.text = "0%"
        val adap = TemplateDurianAdapter(this, this)
        templateDurianRCV.adapter = adap
        templateDurianRCV.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * An empty durian list hides the card with GONE, so it takes no layout space.
     */
    private fun setTemplateDurianLayout() {
        val cv = findViewById<CardView>(R.id.templateDurianCV)
        if (mTemplateDurianList.size > 0) {
            cv.visibility = View.VISIBLE
        } else {
            cv.visibility = View.GONE
        }
    }

    lateinit var waterPumpRCV: RecyclerView
    /**
     * Each call appends one blank pump entry and replaces the adapter, so calling it twice leaves
     * two entries, and the shown total counts them, e.g. 2 after the second call.
     */
    private fun setAdapTemplateElectricMotor() {
        val mTemplateWaterPump = mTemplateWaterPump()
        mTemplateWaterPumpList.add(mTemplateWaterPump)
        // basicData must be loaded before this runs, or the !! throws.
        val adap = TemplateWaterPumpAdapter(this, this, mTemplateWaterPumpList, basicData!!.pumpType)
        waterPumpRCV.adapter = adap
        waterPumpRCV.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        waterPumpTotalTV!!.text = mTemplateWaterPumpList.size.toString() + ""
    }

    lateinit var durianTypeRCV: RecyclerView
    private fun setAdapMasterImageDurianType() {
        // Starts empty on each setup, so earlier selections are not shown as selected; the adapter
        // and listener share this same list.
        val mDurianTypeList = ArrayList<MasterImage>()
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    val mTemplateDurian = mTemplateDurian()
                    // Position indexes basicData.durianType, the same list given to the adapter,
                    // so the two must stay in the same order.
                    mTemplateDurian.durianTypeCode = this@InputLandMeasure.getBasicData()!!.durianType[position].code.toString() + ""
                    mTemplateDurian.durianTypeName = this@InputLandMeasure.getBasicData()!!.durianType[position].desc.toString() + ""
                    mTemplateDurianList.add(mTemplateDurian)
                    mDurianTypeList.add(this@InputLandMeasure.getBasicData()!!.durianType[position])
                } else {
                    // single throws if no entry or more than one entry has this code, so each
                    // durian type must be added at most once and removed only after being added.
                    val mTemplateDurian = mTemplateDurianList.single {
                        it.durianTypeCode == this@InputLandMeasure.getBasicData()!!.durianType[position].code
                    }
                    mTemplateDurianList.remove(mTemplateDurian)
                    mDurianTypeList.remove(this@InputLandMeasure.getBasicData()!!.durianType[position])
                }

                // Rebuilds the template adapter after every toggle so the card's visibility and
                // the reset totals match the list as it now stands.
                this@InputLandMeasure.setAdapTemplateDurian()
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.durianType,
            mDurianTypeList,
            listener
        )
        durianTypeRCV.adapter = adap
        // Two columns of selectable images; the disease, insect, worm and other pest grids use the
        // same layout.
        durianTypeRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * These views and the durian list are static, so they outlive the activity and are shared by
     * every instance of it; the list keeps its entries across screens unless something clears it.
     */
    companion object{
        @JvmField
        var TreeTotalTV: TextView? = null
        @JvmField
        var YieldPercentTV: TextView? = null
        @JvmField
        var NoYieldPercentTV: TextView? = null
        /**
         * Adapters that receive this activity can reach the durian list here;
         * setAdapTemplateDurian builds TemplateDurianAdapter without passing the list, so it must
         * read this shared copy.
         */
        @JvmField
        var mTemplateDurianList = ArrayList<mTemplateDurian>()
        @JvmField
        var waterPumpTotalTV: TextView? = null
    }

    /**
     * Shared with the adapter, which receives the same list object; remove drops the first equal
     * entry and does nothing if none is found.
     */
    var mDiseaseList = ArrayList<MasterImage>()
    lateinit var diseaseRCV: RecyclerView
    private fun setAdapMasterImageDisease() {
        // Only the selection list changes here; unlike durian types, no template rows are built or
        // refreshed.
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mDiseaseList.add(this@InputLandMeasure.getBasicData()!!.disease[position])
                } else {
                    mDiseaseList.remove(this@InputLandMeasure.getBasicData()!!.disease[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.disease,
            mDiseaseList,
            listener
        )
        diseaseRCV.adapter = adap
        diseaseRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    var mInsectList = ArrayList<MasterImage>()
    lateinit var insectRCV: RecyclerView
    private fun setAdapMasterImageInsect() {
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mInsectList.add(this@InputLandMeasure.getBasicData()!!.insect[position])
                } else {
                    mInsectList.remove(this@InputLandMeasure.getBasicData()!!.insect[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.insect,
            mInsectList,
            listener
        )
        insectRCV.adapter = adap
        insectRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    var mWormList = ArrayList<MasterImage>()
    lateinit var wormRCV: RecyclerView
    private fun setAdapMasterImageWorm() {
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mWormList.add(this@InputLandMeasure.getBasicData()!!.worm[position])
                } else {
                    mWormList.remove(this@InputLandMeasure.getBasicData()!!.worm[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.worm,
            mWormList,
            listener
        )
        wormRCV.adapter = adap
        wormRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    var mPestOtherList = ArrayList<MasterImage>()
    lateinit var pestOtherRCV: RecyclerView
    private fun setAdapMasterImagePestOther() {
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mPestOtherList.add(this@InputLandMeasure.getBasicData()!!.pestOther[position])
                } else {
                    mPestOtherList.remove(this@InputLandMeasure.getBasicData()!!.pestOther[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.pestOther,
            mPestOtherList,
            listener
        )
        pestOtherRCV.adapter = adap
        pestOtherRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }
}
