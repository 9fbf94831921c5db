package durian.intechvalue.com.LandMeasure

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.GAP

/**
 * Screen holding the land measurement form: view references plus the text answers gathered from
 * them, all kept as mutable public fields.
 */
class InputLandMeasure : BaseActivity() {

    // View
    lateinit var areaTV: TextView
    /**
     * These lateinit views must be assigned before first read; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rateTreePerRaiTV: TextView
    lateinit var durianTypeRCV: RecyclerView
    lateinit var templateDurianRCV: RecyclerView
    lateinit var insectRCV: RecyclerView
    lateinit var pestOtherRCV: RecyclerView
    lateinit var wormRCV: RecyclerView
    lateinit var diseaseRCV: RecyclerView
    lateinit var addImageCV: CardView
    lateinit var stepImageCV: CardView
    lateinit var imageRCV: RecyclerView
    lateinit var waterPumpRCV: RecyclerView
    lateinit var irrigationSystemMoreLL: LinearLayout
    lateinit var nearbyPlantsMoreLL: LinearLayout
    lateinit var isGAPRG: RadioGroup
    lateinit var GAPLayoutLL: LinearLayout
    lateinit var regulationsGAPLL: LinearLayout
    lateinit var GAPCodeNumberEdt: EditText
    lateinit var GAPIssueDateEdt: EditText
    lateinit var GAPExpirationDateEdt: EditText
    lateinit var isLogisticCarsRG: RadioGroup
    lateinit var isChemicalStorageRoomRG: RadioGroup

    /**
     * The property GAP shares its name with the imported GAP type, so inside this class a bare GAP
     * refers to this String.
     */
    var GAP: String = ""
    var GAPCodeNumber: String = ""
    var logisticCars: String = ""
    var chemicalStorageRoom: String = ""
    var hygienicConditionAccept: String = ""

    // regulations
    var regulationsQ1_1: String = ""
    /**
     * One String per regulations question, named by group and item number; every one starts empty.
     */
    var regulationsQ2_1: String = ""
    var regulationsQ3_1: String = ""
    var regulationsQ3_2: String = ""
    var regulationsQ3_3: String = ""
    var regulationsQ4_1: String = ""
    var regulationsQ4_2: String = ""
    var regulationsQ4_3: String = ""
    var regulationsQ5_1: String = ""
    var regulationsQ5_2: String = ""
    var regulationsQ5_3: String = ""
    var regulationsQ5_4: String = ""
    var regulationsQ6_1: String = ""
    var regulationsQ6_2: String = ""
    var regulationsQ6_3: String = ""
    var regulationsQ6_4: String = ""
    var regulationsQ6_5: String = ""
    var regulationsQ6_6: String = ""
    var regulationsQ6_7: String = ""
    var regulationsQ6_8: String = ""
    var regulationsQ6_9: String = ""
    var regulationsQ6_10: String = ""

}
