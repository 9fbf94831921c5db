package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod3PhaseSpawnSpike: BaseActivity() {

    /**
     * Both start as null and stay null until a date is chosen.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    /**
     * Every field has a default, so Kotlin generates a no-argument constructor, which Firestore's
     * toObject needs. A ByteArray field makes the generated equals and hashCode compare array
     * identity, not contents.
     */
    data class InjectionWeedTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
