package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

// Holds the PhaseFlowersBlooming and FlowersBlooming data holders for the flowering-phase fields.
class InputPeriod3PhaseFlowersBlooming: BaseActivity() {

    /**
     * These start as empty strings, not null, unlike the nullable durianTypeId and durianTypeName
     * in PhaseFlowersBlooming.
     */
    private var durianTypeId = ""
    private var durianTypeName = ""


    data class PhaseFlowersBlooming(
            //เวลาอัปเดทข้อมูล จะมี durianTypeId สำหรับแยกสายพันธุ์ที่เลือก
            @get:PropertyName("durianTypeId")
            @set:PropertyName("durianTypeId")
            var durianTypeId: String? = null,
            @get:PropertyName("durianTypeName")
            @set:PropertyName("durianTypeName")
            var durianTypeName: String? = null,
            @get:PropertyName("flowersBlooming")
            @set:PropertyName("flowersBlooming")
            var flowersBlooming: ArrayList<FlowersBlooming>? = null
    )

    /**
     * Each "First" field pairs with a "Last" field, for example leafStyleFirstId with
     * leafStyleLastId. The Id and Name lists are stored as separate lists, so each Name should sit
     * at the same index as its Id.
     */
    data class FlowersBlooming(
            @get:PropertyName("firstDt")
            @set:PropertyName("firstDt")
            var firstDt : Timestamp? = null,

            @get:PropertyName("lastDt")
            @set:PropertyName("lastDt")
            var lastDt : Timestamp? = null,

            @get:PropertyName("suggestion")
            @set:PropertyName("suggestion")
            var suggestion: String? = null,

            @get:PropertyName("leafStyleFirstId")
            @set:PropertyName("leafStyleFirstId")
            var leafStyleFirstId : ArrayList<String>? = null,

            @get:PropertyName("leafStyleFirstName")
            @set:PropertyName("leafStyleFirstName")
            var leafStyleFirstName : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleFirstId")
            @set:PropertyName("flowerStyleFirstId")
            var flowerStyleFirstId : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleFirstName")
            @set:PropertyName("flowerStyleFirstName")
            var flowerStyleFirstName : ArrayList<String>? = null,

            @get:PropertyName("leafStyleLastId")
            @set:PropertyName("leafStyleLastId")
            var leafStyleLastId : ArrayList<String>? = null,

            @get:PropertyName("leafStyleLastName")
            @set:PropertyName("leafStyleLastName")
            var leafStyleLastName : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleLastId")
            @set:PropertyName("flowerStyleLastId")
            var flowerStyleLastId : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleLastName")
            @set:PropertyName("flowerStyleLastName")
            var flowerStyleLastName : ArrayList<String>? = null,


            // สำหรับ firebase cloudStorage เก็บรูป
            @get:PropertyName("imageFirstUrl")
            @set:PropertyName("imageFirstUrl")
            var imageFirstUrl : String? = null,
            @get:PropertyName("imageFirstPath")
            @set:PropertyName("imageFirstPath")
            var imageFirstPath : String? = null,
            @get:PropertyName("imageLastUrl")
            @set:PropertyName("imageLastUrl")
            var imageLastUrl : String? = null,
            @get:PropertyName("imageLastPath")
            @set:PropertyName("imageLastPath")
            var imageLastPath: String? = null
    )

}
