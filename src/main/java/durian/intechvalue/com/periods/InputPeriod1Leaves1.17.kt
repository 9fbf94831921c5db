package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

// Nested Leaves1, Trim and Mow data holders carry the period's leaf-task records
// and their start and end timestamps.
class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * Both stay null until a value is assigned, so readers must handle an unset period.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null


    data class Leaves1(
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectTreeWash") @set:PropertyName("injectTreeWash") var injectTreeWash: ArrayList<InjectTreeWash>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("pullYoungLeaves") @set:PropertyName("pullYoungLeaves") var pullYoungLeaves: ArrayList<PullYoungLeaves>? = null,
        @get:PropertyName("maintainLeaves") @set:PropertyName("maintainLeaves") var maintainLeaves: ArrayList<MaintainLeaves>? = null
    )

    /**
     * Every field defaults to null so Firebase can build the object through the no-argument
     * constructor; a record missing a key keeps null rather than failing.
     */
    data class Trim(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

}
