package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod4MaintainFruit : BaseActivity() {
    /**
     * Empty string until a period is assigned.
     */
    private var periodId = ""
    private var docId = ""
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    /**
     * Defaults to 0 until an option is chosen.
     */
    private var stopWorkingOption = 0
    private var periodData = DataPeriod()
    private var eventData = DataEvent()
    /**
     * Starts false, so period editing is off until enabled.
     */
    private var periodEditorEnable = false
    override fun onResume() {
        super.onResume()
        // onResume stores this activity as the shared instance, so getInstance returns the most
        // recently resumed one and can outlive a destroyed screen.
        instance = this
    }

    companion object {
        private lateinit var instance: InputPeriod4MaintainFruit
        fun getInstance():InputPeriod4MaintainFruit{
            // Throws UninitializedPropertyAccessException if called before any instance has
            // reached onResume.
            return  instance
        }
    }



    // Template values for injection, stretch and flower records.
    data class InjectionStretchFlowersTemplate(
        var startDt : Timestamp?  = null,
        var endDt : Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId : ArrayList<String>? = null,
        var leafStyleName : ArrayList<String>? = null,
        var fruitStyleId : ArrayList<String>? = null,
        var fruitStyleName : ArrayList<String>? = null,
        var waterVolume : Int? = null,
        var suggestion : String? = null,
        var imageUrl : String? = null,
        var imagePath : String? = null,
        var image : ByteArray? = null,

        ){}
}
