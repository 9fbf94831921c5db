package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

// Holds the nested data classes for collected food entries (CollectFood, Trim and Mow).
class InputPeriod2CollectFood : BaseActivity() {

    /**
     * These fields are separate from the startDt and endDt inside Trim and Mow, which each carry
     * their own period.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null


    /**
     * Every list is nullable with a null default, so a record missing a key still deserializes,
     * and the reader must treat null as "no entries" rather than an empty list.
     */
    data class CollectFood(
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectTreeWash") @set:PropertyName("injectTreeWash") var injectTreeWash: ArrayList<InjectTreeWash>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("collectFoodForm") @set:PropertyName("collectFoodForm") var collectFoodForm: ArrayList<CollectFoodForm>? = null
    )

    /**
     * The default values give Firebase the no-argument constructor it needs to rebuild this class
     * from stored data.
     */
    data class Trim(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Mow has no numberTrees field, so a stored Mow record only keeps dates, suggestion and image
     * fields.
     */
    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

}
