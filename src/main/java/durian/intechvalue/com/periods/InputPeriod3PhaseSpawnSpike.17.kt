package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Every property of the nested data classes has a default, so Kotlin generates a no-argument
 * constructor for them, which Firestore's object mapping needs when reading documents into these
 * types. In the template, image is a ByteArray, so the generated equals and hashCode compare it by
 * reference, not by content.
 */
class InputPeriod3PhaseSpawnSpike : BaseActivity()
{
    /**
     * Stays null until a start time is assigned; check for null before using it.
     */
    private var startDt: Timestamp? = null
    /**
     * Stays null until an end time is assigned, independently of startDt.
     */
    private var endDt: Timestamp? = null

    // Drug formula entry with its dose rate and units
    data class DrugFormulaTemplate(
        var drugFormulaId:       String?   = null,
        var drugFormulaName:    String?   = null,
        var medicineRate:       Double?    = null,
        var medicineUnitId:     String?   = null,
        var medicineUnitName:   String?   = null,
        var medicineDivUnitId:  String?   = null,
        var medicineDivUnitName: String?  = null
    )

    // Template values for injection, stretch and flower records
    data class InjectionStretchFlowersTemplate(
        var startDt:          Timestamp?  = null,
        var endDt:            Timestamp?  = null,
        var hormone:          ArrayList<DrugFormulaTemplate>     = ArrayList(),
        var insecticide:      ArrayList<DrugFormulaTemplate>     = ArrayList(),
        var disease:          ArrayList<DrugFormulaTemplate>     = ArrayList(),
        var other:            ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId:      ArrayList<String>?  = null,
        var leafStyleName:    ArrayList<String>? = null,
        var flowerStyleId:    ArrayList<String>?  = null,
        var flowerStyleName:  ArrayList<String>?  = null,
        var waterVolume:      Int?                = null,
        var suggestion:       String?             = null,
        var imageUrl:         String?             = null,
        var imagePath:        String?             = null,
        var image:            ByteArray?          = null
    )

}
