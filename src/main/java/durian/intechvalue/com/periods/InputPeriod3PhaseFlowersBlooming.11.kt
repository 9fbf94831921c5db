package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Activity for entering the flowers blooming phase, with its data in the nested template. Since
 * every template field defaults to null, Kotlin also gives the template a no-argument constructor.
 * Its generated equals and hashCode compare the ByteArray image fields by reference, not by
 * content, so two copies holding equal bytes are not equal.
 */
class InputPeriod3PhaseFlowersBlooming : BaseActivity() {

    /**
     * Data holder for the flowers blooming phase: first and last date,
     * suggestion, leaf and flower style ids and names, and image urls, paths and bytes.
     */
    data class FlowersBloomingTemplate(
        var firstDt:                Timestamp? = null,
        var lastDt:                 Timestamp? = null,
        var suggestion:             String? = null,
        var leafStyleFirstId:       ArrayList<String>? = null,
        var leafStyleFirstName:     ArrayList<String>? = null,
        var flowerStyleFirstId:     ArrayList<String>? = null,
        var flowerStyleFirstName:   ArrayList<String>? = null,
        var leafStyleLastId:        ArrayList<String>? = null,
        var leafStyleLastName:      ArrayList<String>? = null,
        var flowerStyleLastId:      ArrayList<String>? = null,
        var flowerStyleLastName:    ArrayList<String>? = null,
        var imageFirstUrl:          String? = null,
        var imageFirstPath:         String? = null,
        var imageLastUrl:           String? = null,
        var imageLastPath:          String? = null,
        var imageFirst:             ByteArray? = null,
        var imageLast:              ByteArray? = null
    )
}
