/*
 * Declares an activity that holds one Period2 record, three nullable Firebase Storage handles for
 * uploads, and five lists of row templates, one list for each kind of field task. Each template is
 * a data class whose properties are all nullable and have defaults, so any of them can be built
 * with no arguments and filled in field by field. Every row carries documentIDDetail, headId,
 * roundFormNumber and a dateTimeAt/dateTimeBy pair, which tie it to a parent record and a round.
 */
package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period2
import java.util.ArrayList

// Copies of InputPeriod2CollectFood members left out of the build: the merged class
// (InputPeriod2CollectFood.kt) builds the copies that its code and its listeners fit.
// From InputPeriod2CollectFood.kt: a non-null period2, nullable upload references and the
// first set of templates (their fields are read nowhere); from this piece: read-only lists.
class InputPeriod2CollectFood : BaseActivity() {

    /**
     * Reading this lateinit property before its first assignment throws
     * UninitializedPropertyAccessException, so it must be set before any code reads it.
     */
    private lateinit var period2: Period2

    /**
     * This field and the two references below start as null, so every use needs a null check or a
     * safe call.
     */
    private var mUploadTask: UploadTask? = null
    private var folderRef: StorageReference? = null
    private var storageRef: StorageReference? = null

    /**
     * Each list reference is fixed by val, but the ArrayList contents can still change, so rows
     * are added or cleared in place rather than by assigning a new list.
     */
    private val modelTrimList = ArrayList<TrimTemplate>()
    private val modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()
    private val modelMowList = ArrayList<MowTemplate>()
    private val modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    private val modelCollectFoodFormList = ArrayList<CollectFoodFormTemplate>()

    /**
     * Every parameter has a default, so the JVM gets a no-argument constructor, which
     * reflection-based mappers such as Firestore's toObject need. Data-class equals compares all
     * fields, so two rows that match in every field count as the same row for contains or remove.
     */
    data class CollectFoodFormTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var detailKey:String? = "",
        var type:String? = "",

        var collectType:String? = "",
        var numberPeople:String? = "",

        var foodType:String? = "",
        var foodTypeKey:String? = "",

        var nongNetId:String? = "",
        var roundFormNumber:String? = "",

        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = ""
    )

    /**
     * Timestamp.now() runs at each construction, so a row built at 10:00:05 without a dateTimeAt
     * holds 10:00:05. The other templates leave dateTimeAt null, and touch defaults to false.
     */
    data class DrugFormulaTemplate(

        var dateTimeAt:Timestamp? = Timestamp.now(),
        var dateTimeBy:String? = "",
        var drugCustom2Id:String? = "",
        var drugInputText:String? = "",
        var formulaIdKey:String? = "",
        var formulaInputText:String? = "",
        var formulaKey:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var sprayThingKey:String? = "",
        var touch:Boolean? = false,
        var unitKey:String? = "",
        var detailMain:String? = "",
        var documentIDDetail:String? = ""
    )

    /**
     * Has the same fields as DrugFormulaTemplate, except that otherInputText takes the place of
     * drugCustom2Id and drugInputText.
     */
    data class DrugFormulaOtherTemplate(

        var dateTimeAt:Timestamp? = Timestamp.now(),
        var dateTimeBy:String? = "",
        var otherInputText:String? = "",
        var formulaIdKey:String? = "",
        var formulaInputText:String? = "",
        var formulaKey:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var sprayThingKey:String? = "",
        var touch:Boolean? = false,
        var unitKey:String? = "",
        var detailMain:String? = "",
        var documentIDDetail:String? = ""
    )

    data class InjectTreeWashTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var roundFormNumberKey:String? = "",
        var roundFormNumberName:String? = "",
        var detailKey:String? = "",
        var detailName:String? = "",
        var methodKey:String? = "",
        var methodName:String? = ""
    )

    data class InjectionWeedTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var weedKey:String? = "",
        var weedName:String? = "",
        var how:String? = "",
        var howKey:String? = "",
        var liquid:String? = "",
        var liquidKey:String? = "",
        var weedingPeople:String? = "",
        var weedingPeopleKey:String? = ""
    )

    /**
     * The people and tree values are typed String, so numeric use needs parsing, and toIntOrNull
     * returns null for the empty default.
     */
    data class MowTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var mowPeople:String? = "",
        var mowTree:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var firstSprayKey:String? = "",
        var lastSprayKey:String? = ""
    )

    data class TrimTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var trimTree:String? = "",
        var trimPeople:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var trimStartKey:String? = "",
        var trimEndKey:String? = ""
    )
}
