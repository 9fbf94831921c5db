package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves2 : BaseActivity() {

    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    /**
     * Holds a string, unlike the Boolean Injection.isInjection; an empty string is the starting
     * value.
     */
    private var isInjection = ""

    /**
     * Every parameter defaults to null so Kotlin emits a no-argument constructor, which the
     * Firebase mapper needs to build the object before filling fields. A key absent from the
     * stored data leaves its list null rather than empty.
     */
    data class Leaves2 (

        @get:PropertyName("injection") @set:PropertyName("injection")
        var injection: Injection? = null,

        @get:PropertyName("trim") @set:PropertyName("trim")
        var trim: ArrayList<Trim>? = null,

        @get:PropertyName("mow") @set:PropertyName("mow")
        var mow: ArrayList<Mow>? = null,

        @get:PropertyName("injectTreeWash") @set:PropertyName("injectTreeWash")
        var injectTreeWash: ArrayList<InjectTreeWash>? = null,

        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed")
        var injectionWeed: ArrayList<InjectionWeed>? = null,

        @get:PropertyName("pullYoungLeaves") @set:PropertyName("pullYoungLeaves")
        var pullYoungLeaves: ArrayList<PullYoungLeaves>? = null,

        @get:PropertyName("maintainLeaves") @set:PropertyName("maintainLeaves")
        var maintainLeaves: ArrayList<MaintainLeaves>? = null
    )

    /**
     * For a property named isInjection Kotlin names the getter isInjection() and the setter
     * setInjection(), so bean-style mapping would read the key as "injection"; the annotations on
     * both accessors pin it to "isInjection".
     */
    data class Injection(

        @get:PropertyName("isInjection") @set:PropertyName("isInjection")
        var isInjection: Boolean? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null
    )

    /**
     * The get and set annotations keep the stored key equal to the Kotlin name for both reading
     * and writing.
     */
    data class Trim(

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null

    )

    data class Mow(

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null

    )
}
