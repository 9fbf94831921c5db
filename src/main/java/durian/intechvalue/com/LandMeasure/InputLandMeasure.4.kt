package durian.intechvalue.com.LandMeasure

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.redmadrobot.inputmask.MaskedTextChangedListener
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputLandMeasure : BaseActivity() {

    /**
     * Set only by setWidget; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var areaTV : TextView
    /**
     * These four are static, shared by every instance of this activity, and hold views after the
     * activity that set them has gone. Each new setWidget call points them at the newest
     * activity's views.
     */
    companion object {
        lateinit var TreeTotalTV : TextView
        lateinit var YieldPercentTV : TextView
        lateinit var NoYieldPercentTV : TextView
        lateinit var waterPumpTotalTV : TextView
    }
    lateinit var waterSourceCG : ChipGroup
    lateinit var soilTypeCG : ChipGroup
    lateinit var nearbyPlantsCG : ChipGroup
    lateinit var damageAreaHistoryCG : ChipGroup
    lateinit var slopeLevelCG : ChipGroup
    lateinit var irrigationSystemCG : ChipGroup
    lateinit var selfLandCG : ChipGroup
    lateinit var materialDestructionMethodsCG : ChipGroup
    lateinit var nearbyPlantsMoreEdt : EditText
    lateinit var irrigationSystemMoreEdt : EditText
    lateinit var theEaseOfTransportationEdt : EditText
    lateinit var OMEdt : EditText
    lateinit var isLogisticCarsRG : RadioGroup
    lateinit var isChemicalStorageRoomRG : RadioGroup
    lateinit var isHygienicConditionAcceptRG : RadioGroup
    lateinit var regulationsGAPLL : LinearLayout
    lateinit var sprinklerHeadsNumberEdt : EditText
    lateinit var pHSoilEdt : EditText
    lateinit var pHWaterEdt : EditText
    lateinit var distancePlantWidthEdt : EditText
    lateinit var distancePlantLengthEdt : EditText
    lateinit var rainfallEdt : EditText
    lateinit var soilDepthEdt : EditText
    lateinit var mainPipeInchEdt : EditText
    lateinit var watergateInchEdt : EditText
    lateinit var watergateNumberEdt : EditText
    lateinit var treePerWatergateEdt : EditText
    lateinit var diseaseRCV : RecyclerView
    lateinit var insectRCV : RecyclerView
    lateinit var wormRCV : RecyclerView
    lateinit var pestOtherRCV : RecyclerView
    lateinit var durianTypeRCV : RecyclerView
    lateinit var templateDurianRCV: RecyclerView
    lateinit var waterPumpRCV: RecyclerView
    lateinit var isGAPRG : RadioGroup
    lateinit var GAPLayoutLL : LinearLayout
    lateinit var GAPCodeNumberEdt : EditText
    lateinit var GAPIssueDateEdt : EditText
    lateinit var GAPExpirationDateEdt : EditText
    lateinit var nearbyPlantsMoreLL : LinearLayout
    lateinit var irrigationSystemMoreLL : LinearLayout
    lateinit var rateTreePerRaiTV : TextView
    lateinit var addImageCV: CardView
    lateinit var stepImageCV: CardView
    lateinit var imageRCV : RecyclerView
    lateinit var saveLL : LinearLayout

    /**
     * Only calls databaseOpen; nothing else is set up here.
     */
    private fun database() {
        databaseOpen()
    }

    private fun setWidget(){
        // Ids come from two R classes, app.intechvalue.durian.com.R and durian.intechvalue.com.R.
        // Each id must exist in the layout this activity shows, or findViewById returns null and
        // the non-null lateinit assignment throws.
        areaTV = findViewById(app.intechvalue.durian.com.R.id.areaTV)
        TreeTotalTV = findViewById(R.id.TreeTotalTV)
        YieldPercentTV = findViewById(app.intechvalue.durian.com.R.id.yieldPercentTV)
        NoYieldPercentTV = findViewById(app.intechvalue.durian.com.R.id.noYieldPercentTV)
        waterPumpTotalTV = findViewById(app.intechvalue.durian.com.R.id.waterPumpTotalTV)
        waterSourceCG = findViewById(app.intechvalue.durian.com.R.id.waterSourceCG)
        soilTypeCG = findViewById(app.intechvalue.durian.com.R.id.soilTypeCG)
        nearbyPlantsCG = findViewById(app.intechvalue.durian.com.R.id.nearbyPlantsCG)
        damageAreaHistoryCG = findViewById(app.intechvalue.durian.com.R.id.damageAreaHistoryCG)
        slopeLevelCG = findViewById(app.intechvalue.durian.com.R.id.slopeLevelCG)
        irrigationSystemCG = findViewById(app.intechvalue.durian.com.R.id.irrigationSystemCG)
        selfLandCG = findViewById(app.intechvalue.durian.com.R.id.selfLandCG)
        materialDestructionMethodsCG = findViewById(app.intechvalue.durian.com.R.id.materialDestructionMethodsCG)
        nearbyPlantsMoreEdt = findViewById(R.id.nearbyPlantsMoreEdt)
        irrigationSystemMoreEdt = findViewById(R.id.irrigationSystemMoreEdt)
        theEaseOfTransportationEdt = findViewById(R.id.theEaseOfTransportationEdt)
        OMEdt = findViewById(R.id.OMEdt)
        isLogisticCarsRG = findViewById(R.id.isLogisticCarsRG)
        isChemicalStorageRoomRG = findViewById(R.id.isChemicalStorageRoomRG)
        isHygienicConditionAcceptRG = findViewById(R.id.isHygienicConditionAcceptRG)
        regulationsGAPLL = findViewById(R.id.regulationsGAPLL)
        sprinklerHeadsNumberEdt = findViewById(R.id.sprinklerHeadsNumberEdt)
        pHSoilEdt = findViewById(R.id.pHSoilEdt)
        pHWaterEdt = findViewById(R.id.pHWaterEdt)
        distancePlantWidthEdt = findViewById(R.id.distancePlantWidthEdt)
        distancePlantLengthEdt = findViewById(R.id.distancePlantLengthEdt)
        rainfallEdt = findViewById(R.id.rainfallEdt)
        soilDepthEdt = findViewById(R.id.soilDepthEdt)
        mainPipeInchEdt = findViewById(R.id.mainPipeInchEdt)
        watergateInchEdt = findViewById(R.id.watergateInchEdt)
        watergateNumberEdt = findViewById(R.id.watergateNumberEdt)
        treePerWatergateEdt = findViewById(R.id.treePerWatergateEdt)
        diseaseRCV = findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        insectRCV = findViewById(app.intechvalue.durian.com.R.id.insectRCV)
        wormRCV = findViewById(app.intechvalue.durian.com.R.id.wormRCV)
        pestOtherRCV = findViewById(app.intechvalue.durian.com.R.id.pestOtherRCV)
        durianTypeRCV = findViewById(R.id.durianTypeRCV)
        templateDurianRCV = findViewById(R.id.templateDurianRCV)
        waterPumpRCV = findViewById(app.intechvalue.durian.com.R.id.waterPumpRCV)
        isGAPRG = findViewById(R.id.isGAPRG)
        GAPLayoutLL = findViewById(app.intechvalue.durian.com.R.id.GAPLayoutLL)
        nearbyPlantsMoreLL  = findViewById(R.id.nearbyPlantsMoreLL)
        irrigationSystemMoreLL = findViewById(R.id.irrigationSystemMoreLL)
        rateTreePerRaiTV = findViewById(app.intechvalue.durian.com.R.id.rateTreePerRaiTV)
        addImageCV = findViewById(R.id.addImageCV)
        stepImageCV = findViewById(R.id.stepImageCV)
        imageRCV = findViewById(app.intechvalue.durian.com.R.id.imageRCV)
        saveLL = findViewById(app.intechvalue.durian.com.R.id.saveLL)
        GAPCodeNumberEdt = findViewById(R.id.GAPCodeNumberEdt)
        GAPIssueDateEdt = findViewById(R.id.GAPIssueDateEdt)
        GAPExpirationDateEdt = findViewById(R.id.GAPExpirationDateEdt)


        // The optional sections start hidden, whatever visibility the layout gives them.
        GAPLayoutLL.visibility = View.GONE
        nearbyPlantsMoreLL.visibility = View.GONE
        irrigationSystemMoreLL.visibility = View.GONE
        regulationsGAPLL.visibility = View.GONE

        // The two pH fields pass "pH" as the second argument; the other decimal fields pass an
        // empty string.
        ValidateDecimalNumber(pHSoilEdt,"pH")
        ValidateDecimalNumber(pHWaterEdt,"pH")
        ValidateDecimalNumber(mainPipeInchEdt,"")
        ValidateDecimalNumber(watergateInchEdt,"")
        ValidateDecimalNumber(distancePlantWidthEdt,"")
        ValidateDecimalNumber(distancePlantLengthEdt,"")
        ValidateDecimalNumber(rainfallEdt,"")
        ValidateDecimalNumber(soilDepthEdt,"")

        // These two run last, after every field above is assigned, so they can read any of them
        // without hitting an uninitialized lateinit.
        setTemplateDurianLayout()
        setInputWidthXLength()
    }

    // Masks the GAP code field; the extracted value is stored only once the mask is filled.
    private fun setGAPCodeNumber(){

        // maskFilled stays false until all 18 digits are typed, so a partial code is passed on as
        // an empty string.
        val valueListener = object : MaskedTextChangedListener.ValueListener {
            override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
                setGAPCodeNumber(if (!maskFilled) "" else extractedValue)
            }
        }
        // Each [0...] block takes digits only; the dashes are literal. For example, typing
        // 123456789012345678 shows 123456-7890-1234-5678 and extracts 123456789012345678.
        val affineFormat = "[000000]-[0000]-[0000]-[0000]"
        // With autocomplete on, a literal dash is inserted as soon as the digits before it are
        // complete.
        val autocomplete = true
        val field: EditText = GAPCodeNumberEdt
        // No extra watcher is chained behind the mask listener.
        val textWatcher: TextWatcher? = null
        val listener = MaskedTextChangedListener(
            affineFormat,
            autocomplete,
            field,
            textWatcher,
            valueListener
        )
        // The listener must be both the text watcher, to apply the mask, and the focus listener,
        // so autocomplete also runs when the field gains focus.
        field.addTextChangedListener(listener)
        field.onFocusChangeListener = listener
        // The hint is the mask's own placeholder, so it follows any change to affineFormat.
        field.hint = listener.placeholder()
    }
}
