/*
 * An Android activity screen for entering the substances injected in a second period, with data
 * types shaped for Firebase. onCreate inflates the screen's layout and then runs a fixed sequence
 * of setup calls: Firebase and database access first, then widgets, events, the two substance
 * adapters, visibility and keyboard hiding. setInjection walks the parallel lists in
 * period2.injectionContainer and sorts each category's tag names and tag data into one of five
 * local list pairs. The nested classes only hold data: templates carry raw image bytes next to
 * URLs and paths, and models map their fields to Firebase keys through PropertyName on getter and
 * setter.
 */
package durian.intechvalue.com.periods

import android.os.Bundle
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.io.File

// Copies of InputPeriod2InjectionSubstance members left out of the build: the merged class
// (InputPeriod2InjectionSubstance.kt) builds the copies that its code and its listeners fit.
// From InputPeriod2InjectionSubstance.kt: a non-null imageFile and nullable upload references;
// from this piece: an onCreate that inflates input_period2_injection_substance and a
// setInjection that reads period2.injectionContainer (.3's radio-group setInjection is built);
// templates and models whose field sets the merged class does not fit (.8, .10, .11, .14, .15).
class InputPeriod2InjectionSubstance : BaseActivity() {

    /**
     * lateinit with no initializer here: it must be assigned before any read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageFile: File
    /**
     * Nullable storage reference that starts as null; code using it has to handle the unset case.
     */
    private var storageRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    /**
     * Like storageRef, this starts as null.
     */
    private var folderRef: StorageReference? = null

    /**
     * Steps run in this order on every creation, including re-creation with a non-null
     * savedInstanceState.
     */
    override public fun onCreate(savedInstanceState: Bundle?) {
        // The labelled super call is the same as a plain super.onCreate; it must run before
        // setContentView so the Activity base setup is in place.
        super@InputPeriod2InjectionSubstance.onCreate(savedInstanceState)
        // The layout is inflated before any of the setup calls below run.
        setContentView(R.layout.input_period2_injection_substance)
        // A bare property expression: reading it runs the getter for its side effects and throws
        // the value away.
        masterFirebase
        database()

        setWidget()

        setEvent()

        setAdapSubstanceGeneral()
        setAdapSubstanceCatchLeaves()
        setVisibility()

        // Keyboard hiding is wired last, after the widgets and adapters have been set up.
        setOnTouchHideKeyboard()
    }

    private fun setInjection() {
        // Each category has a pair of lists, tag names and tag data, that start empty, so a
        // category missing from categoryList keeps an empty pair.
        var categoryListGeneral: List<String> = ArrayList<String>()
        var listGeneral: List<*> = ArrayList<Any>()
        var categoryListCatchLeaves: List<String> = ArrayList<String>()
        var listCatchLeaves: List<*> = ArrayList<Any>()
        var categoryListHormone: List<String> = ArrayList<String>()
        var listHormone: List<*> = ArrayList<Any>()
        var categoryListInsecticide: List<String> = ArrayList<String>()
        var listInsecticide: List<*> = ArrayList<Any>()
        var categoryListFungicide: List<String> = ArrayList<String>()
        var listFungicide: List<*> = ArrayList<Any>()
        // Index i addresses categoryList, tagList and tagListData together, so all three must be
        // aligned. Any null on the chain throws a NullPointerException through !!. Example:
        // categoryList ["drugHormone","drugFungicide"], tagList [["a","b"],["c"]] and tagListData
        // [[x,y],[z]] give the hormone pair a,b with x,y and the fungicide pair c with z; the
        // other three stay empty.
        for (i in period2!!.injectionContainer!!.categoryList!!.indices) {
            // Matching ignores case, so "DRUGSPRAYGENERAL" also lands here; a category that
            // matches none of the five names is skipped.
            if (period2!!.injectionContainer!!.categoryList!!.get(i)
                    .equals("drugSprayGeneral", ignoreCase = true)
            ) {
                // The pair is replaced with new lists, not added to. If one category appears twice
                // in categoryList, only the tags of its last occurrence are kept.
                categoryListGeneral = ArrayList<String>()
                listGeneral = ArrayList<Any>()
                // j is bounded by the size of tagList[i] only, so tagListData[i] needs at least as
                // many entries, or get(j) throws IndexOutOfBoundsException.
                for (j in 0 until period2!!.injectionContainer!!.tagList!!.get(i)!!.size) {
                    categoryListGeneral.add(
                        period2!!.injectionContainer!!.tagList!!.get(i)!!
                            .get(j)
                    )
                    // The data goes in at the same position as its name, so index k of both lists
                    // describes one tag.
                    listGeneral.add(
                        period2!!.injectionContainer!!.tagListData!!.get(i)!!.get(j)
                    )
                }
            } else if (period2!!.injectionContainer!!.categoryList!!.get(i)
                    .equals("drugSprayCatchLeaves", ignoreCase = true)
            ) {
                // Same reset-then-fill steps as the general branch, for the catch-leaves category.
                categoryListCatchLeaves = ArrayList<String>()
                listCatchLeaves = ArrayList<Any>()
                for (j in 0 until period2!!.injectionContainer!!.tagList!!.get(i)!!.size) {
                    categoryListCatchLeaves.add(
                        period2!!.injectionContainer!!.tagList!!.get(i)!!
                            .get(j)
                    )
                    listCatchLeaves.add(
                        period2!!.injectionContainer!!.tagListData!!.get(i)!!.get(j)
                    )
                }
            } else if (period2!!.injectionContainer!!.categoryList!!.get(i)
                    .equals("drugHormone", ignoreCase = true)
            ) {
                // Hormone category, filled by the same index-aligned copy.
                categoryListHormone = ArrayList<String>()
                listHormone = ArrayList<Any>()
                for (j in 0 until period2!!.injectionContainer!!.tagList!!.get(i)!!.size) {
                    categoryListHormone.add(
                        period2!!.injectionContainer!!.tagList!!.get(i)!!
                            .get(j)
                    )
                    listHormone.add(
                        period2!!.injectionContainer!!.tagListData!!.get(i)!!.get(j)
                    )
                }
            } else if (period2!!.injectionContainer!!.categoryList!!.get(i)
                    .equals("drugInsecticide", ignoreCase = true)
            ) {
                // Insecticide category; a repeated entry again replaces earlier tags.
                categoryListInsecticide = ArrayList<String>()
                listInsecticide = ArrayList<Any>()
                for (j in 0 until period2!!.injectionContainer!!.tagList!!.get(i)!!.size) {
                    categoryListInsecticide.add(
                        period2!!.injectionContainer!!.tagList!!.get(i)!!
                            .get(j)
                    )
                    listInsecticide.add(
                        period2!!.injectionContainer!!.tagListData!!.get(i)!!.get(j)
                    )
                }
            } else if (period2!!.injectionContainer!!.categoryList!!.get(i)
                    .equals("drugFungicide", ignoreCase = true)
            ) {
                // Fungicide category, the last of the five names checked.
                categoryListFungicide = ArrayList<String>()
                listFungicide = ArrayList<Any>()
                for (j in 0 until period2!!.injectionContainer!!.tagList!!.get(i)!!.size) {
                    categoryListFungicide.add(
                        period2!!.injectionContainer!!.tagList!!.get(i)!!
                            .get(j)
                    )
                    listFungicide.add(
                        period2!!.injectionContainer!!.tagListData!!.get(i)!!.get(j)
                    )
                }
            }
        }
    }

    /**
     * A mutable holder with an empty primary constructor that leaves every field null. The
     * secondary constructor below fills all fields at once.
     */
    class InjectionSubstanceGeneralTemplate() {

        var substanceGeneralId: String? = null
        var substanceGeneralName: String? = null
        var medicineRate: Double? = null
        var medicineUnitId: String? = null
        var medicineUnitName: String? = null
        var medicineDivUnitId: String? = null
        var medicineDivUnitName: String? = null
        /**
         * The "More" fields describe a second substance with its own rate, units and image,
         * alongside the main substance.
         */
        var substanceMoreId: String? = null
        var substanceMoreName: String? = null
        var medicineRateMore: Double? = null
        var medicineUnitMoreId: String? = null
        var medicineUnitMoreName: String? = null
        var medicineDivUnitMoreId: String? = null
        var medicineDivUnitMoreName: String? = null
        var waterVolume: Int? = null
        var numberTrees: Int? = null
        var startDt: Timestamp? = null
        var endDt: Timestamp? = null
        var suggestion: String? = null
        var imageUrl: String? = null
        /**
         * Raw image bytes are held in memory next to imageUrl, so one instance can carry both a
         * stored location and the picture itself.
         */
        var image: ByteArray? = null
        var drugFormulaMoreImageUrl: String? = null
        var drugFormulaMoreImage: ByteArray? = null

        /**
         * Arguments are positional and many share the type String?, so a swapped argument still
         * compiles. The order here must be matched exactly by callers.
         */
        constructor(
                substanceGeneralId: String?,
                substanceGeneralName: String?,
                medicineRate: Double?,
                medicineUnitId: String?,
                medicineUnitName: String?,
                medicineDivUnitId: String?,
                medicineDivUnitName: String?,
                substanceMoreId: String?,
                substanceMoreName: String?,
                medicineRateMore: Double?,
                medicineUnitMoreId: String?,
                medicineUnitMoreName: String?,
                medicineDivUnitMoreId: String?,
                medicineDivUnitMoreName: String?,
                waterVolume: Int?,
                numberTrees: Int?,
                startDt: Timestamp?,
                endDt: Timestamp?,
                suggestion: String?,
                imageUrl: String?,
                image: ByteArray?,
                drugFormulaMoreImageUrl: String?,
                drugFormulaMoreImage: ByteArray?
        ) : this() {
            // Delegation to this() runs first, so each field starts null and is then overwritten
            // with the argument, which may itself be null.
            this.substanceGeneralId = substanceGeneralId
            this.substanceGeneralName = substanceGeneralName
            this.medicineRate = medicineRate
            this.medicineUnitId = medicineUnitId
            this.medicineUnitName = medicineUnitName
            this.medicineDivUnitId = medicineDivUnitId
            this.medicineDivUnitName = medicineDivUnitName
            this.substanceMoreId = substanceMoreId
            this.substanceMoreName = substanceMoreName
            this.medicineRateMore = medicineRateMore
            this.medicineUnitMoreId = medicineUnitMoreId
            this.medicineUnitMoreName = medicineUnitMoreName
            this.medicineDivUnitMoreId = medicineDivUnitMoreId
            this.medicineDivUnitMoreName = medicineDivUnitMoreName
            this.waterVolume = waterVolume
            this.numberTrees = numberTrees
            this.startDt = startDt
            this.endDt = endDt
            this.suggestion = suggestion
            this.imageUrl = imageUrl
            this.image = image
            this.drugFormulaMoreImageUrl = drugFormulaMoreImageUrl
            this.drugFormulaMoreImage = drugFormulaMoreImage
        }

    }

    /**
     * Every parameter has a non-null default, so Kotlin also generates a no-argument constructor,
     * as Firebase mapping needs. Missing keys read back as an empty string or 0.0, not null.
     */
    class DrugFormulaTemplate(@get:PropertyName("drugFormulaId")@set:PropertyName("drugFormulaId") var drugFormulaId: String ="",
                              @get:PropertyName("drugFormulaName")@set:PropertyName("drugFormulaName") var drugFormulaName: String = "",
                              @get:PropertyName("medicineRate")@set:PropertyName("medicineRate") var medicineRate: Double = 0.0,
                              @get:PropertyName("medicineUnitId")@set:PropertyName("medicineUnitId") var medicineUnitId: String = "",
                              @get:PropertyName("medicineUnitName")@set:PropertyName("medicineUnitName") var medicineUnitName: String ="",
                              @get:PropertyName("medicineDivUnitId")@set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String ="",
                              @get:PropertyName("medicineDivUnitName")@set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String = "")

    /**
     * Unlike DrugFormulaTemplate, every field is nullable with a null default, so an absent key
     * stays null. It also records the substance name and an image URL and path.
     */
    class DrugFormula(@get:PropertyName("medicineRate")@set:PropertyName("medicineRate") var medicineRate: Double? = null,
                      @get:PropertyName("medicineUnitId")@set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
                      @get:PropertyName("medicineUnitName")@set:PropertyName("medicineUnitName") var medicineUnitName: String? =null,
                      @get:PropertyName("medicineDivUnitId")@set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? =null,
                      @get:PropertyName("medicineDivUnitName")@set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
                      @get:PropertyName("substanceName")@set:PropertyName("substanceName") var substanceName: String? = null,
                      @get:PropertyName("imageUrl")@set:PropertyName("imageUrl") var imageUrl: String? = null,
                      @get:PropertyName("imagePath")@set:PropertyName("imagePath") var imagePath: String? = null)

    /**
     * All fields default to null and carry no PropertyName, so the key names follow the Kotlin
     * property names. Image data appears only as URL and path strings, never as bytes. As a data
     * class, equals and copy compare and copy all fields.
     */
    data class InjectionSubstanceGeneral(
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var substanceMoreName: String? = null,
        var drugFormulaMoreImageUrl: String? = null,
        var drugFormulaMoreImagePath: String? = null,
        var medicineRateMore: Double? = null,
        var medicineUnitMoreId: String? = null,
        var medicineUnitMoreName: String? = null,
        var medicineDivUnitMoreId: String? = null,
        var medicineDivUnitMoreName: String? = null,
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var substanceGeneralId: String? = null,
        var substanceGeneralName: String? = null,
        var waterVolume: Int? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null
    )

    /**
     * Groups a list of DrugFormula entries under one start and end date; a null list and an empty
     * list are distinct values.
     */
    class InjectionSubstanceCatchLeaves(
        @get:PropertyName("drugFormula")@set:PropertyName("drugFormula") var drugFormula: ArrayList<DrugFormula>? = null,
        @get:PropertyName("startDt")@set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt")@set:PropertyName("endDt") var endDt: Timestamp? = null
    )

    /**
     * No parameter has a default, so every field must be passed, even when null. The field order
     * differs from the template types, so positional calls must follow this declaration.
     */
    data class InjectionSubstanceCatchLeaves(
        var medicineRate: Double?,
        var medicineUnitId: String?,
        var medicineUnitName: String?,
        var medicineDivUnitId: String?,
        var medicineDivUnitName: String?,
        var substanceMoreName: String?,
        var drugFormulaMoreImageUrl: String?,
        var drugFormulaMoreImagePath: String?,
        var medicineRateMore: Double?,
        var medicineUnitMoreId: String?,
        var medicineUnitMoreName: String?,
        var medicineDivUnitMoreId: String?,
        var medicineDivUnitMoreName: String?,
        var startDt: Timestamp?,
        var endDt: Timestamp?,
        var substanceCatchLeavesId: String?,
        var substanceCatchLeavesName: String?,
        var waterVolume: Int?,
        var numberTrees: Int?,
        var suggestion: String?,
        var imageUrl: String?,
        var imagePath: String?
    )

    /**
     * Fields are private, so outside code can set them only through the constructor and cannot
     * read them back. The generated equals, hashCode and toString still use every field.
     */
    data class InjectionSubstanceGeneralTemplate(
        private var substanceGeneralId:String? = null,
        private var substanceGeneralName:String? = null,
        private var medicineRate:Double? = null,
        private var medicineUnitId:String? = null,
        private var medicineUnitName:String? = null,
        private var medicineDivUnitId:String? = null,
        private var medicineDivUnitName:String? = null,
        private var drugFormulaMoreImageUrl:String? = null,
        private var drugFormulaMoreImagePath:String? = null,
        private var drugFormulaMoreImage: ByteArray? = null,
        private var substanceMoreName:String? = null,
        private var medicineRateMore:Double? = null,
        private var medicineUnitMoreId:String? = null,
        private var medicineUnitMoreName:String? = null,
        private var medicineDivUnitMoreId:String? = null,
        private var medicineDivUnitMoreName:String? = null,
        private var startDt:Timestamp? = null,
        private var endDt:Timestamp? = null,
        private var waterVolume:Int? = null,
        private var numberTrees:Int? = null,
        private var suggestion:String? = null,
        private var imageUrl:String? = null,
        private var imagePath:String? = null,
        private var image: ByteArray? = null

    )

    /**
     * Nothing has a default, so all 24 arguments are required. Like the other template, it keeps
     * image bytes next to their URL and path. Because the arrays are compared by reference, equals
     * and hashCode are not based on the image contents.
     */
    data class InjectionSubstanceCatchLeavesTemplate (
        var substanceCatchLeavesId:String?,
        var substanceCatchLeavesName:String?,
        var medicineRate: Double?,
        var medicineUnitId: String?,
        var medicineUnitName: String?,
        var medicineDivUnitId: String?,
        var medicineDivUnitName: String?,
        var drugFormulaMoreImageUrl: String?,  // url
        var drugFormulaMoreImagePath: String?,  // filename
        var drugFormulaMoreImage: ByteArray?,  // image
        var substanceMoreName:String?,
        var medicineRateMore: Double?,
        var medicineUnitMoreId: String?,
        var medicineUnitMoreName: String?,
        var medicineDivUnitMoreId: String?,
        var medicineDivUnitMoreName: String?,
        var startDt: Timestamp?,       // start date of injection substance
        var endDt: Timestamp?,         // end date of injection substance
        var waterVolume: Int?,
        var numberTrees: Int?,
        var suggestion: String?,
        var imageUrl: String?,  // url
        var imagePath: String?,
        var image: ByteArray?
    )
}
