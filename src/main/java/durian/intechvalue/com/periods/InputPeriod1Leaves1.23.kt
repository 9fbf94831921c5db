package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * Reading this or endDt before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var startDt: Timestamp
    private lateinit var endDt: Timestamp

    /**
     * Every parameter has a default, so a no-argument constructor exists. Because image is a
     * ByteArray, the generated equals and hashCode compare it by reference, so two copies holding
     * the same bytes are not equal.
     */
    data class InjectTreeWashTemplate(var startDt : Timestamp? = null,
                                      var endDt : Timestamp? = null,
                                      var hormone : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var insecticide : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var herbicide : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var disease : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var other : ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
                                      var waterVolume : Int? = null,
                                      var suggestion : String? = null,
                                      var imageUrl : String? = null,
                                      var imagePath : String? = null,
                                      var image : ByteArray? = null
    )
}
