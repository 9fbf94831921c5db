package durian.intechvalue.com.periods

import android.os.Bundle
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.InputLandMeasure
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period5
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.Date

class InputPeriod5SumDurianVolume : BaseActivity() {

    var startDt: com.google.firebase.Timestamp? = null
    var endDt: com.google.firebase.Timestamp? = null

    private var basicData: BasicData? = null
    private var period5: Period5? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    var durianTypeId = arrayListOf<String>()
    var durianTypeName = arrayListOf<String>()
    val period4 = "periods4"
    val period = "periods5"
    var modelFruitNumberSaleList = arrayListOf<InputPeriod4FruitNumberSale.FruitNumberSaleTemplate>()
    var modelP4 = InputPeriod4Main.ModelP4()
    var modelP5 = InputPeriod5Main.ModelP5()
    var modelCuttingDurianList = arrayListOf<CuttingDurianTemplate>()
    private var imageFile: File? = null
    private var typeView = "w"
    var isUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_5_sum_durian_volume)

        // This holds eleven colours, with the first five repeated once before green. The list must
        // be assigned here before anything reads the lateinit property.
        colors = listOf(
            resources.getColor(R.color.colorYellow),
            resources.getColor(R.color.colorRed),
            resources.getColor(R.color.colorGray),
            resources.getColor(R.color.colorOrange),
            resources.getColor(R.color.colorBlue),
            resources.getColor(R.color.colorYellow),
            resources.getColor(R.color.colorRed),
            resources.getColor(R.color.colorGray),
            resources.getColor(R.color.colorOrange),
            resources.getColor(R.color.colorBlue),
            resources.getColor(R.color.colorGreen)
        )

        intent.apply {
            // Each of these extras is required. A missing string or list extra throws a
            // NullPointerException through !!, while a missing area falls back to 0.0.
            productionYearId = getStringExtra("productionYearId")!!
            productionYearName = getStringExtra("productionYearName")!!
            durianTypeId = getStringArrayListExtra("durianTypeId")!!
            durianTypeName = getStringArrayListExtra("durianTypeName")!!
            keyRef = getStringExtra("keyRef")!!
            landNo = getStringExtra("landNo")!!
            area = getDoubleExtra("area", 0.0)
        }

        DataImage = null

        // userProfile is initialised with a non-null instance, so !! does not throw here unless it
        // has been set to null elsewhere.
        userProfile!!.permission = configPermission

        database()
        setWidget()
        setEvent()

        // These calls start asynchronous Firestore reads. Their callbacks may complete in any
        // order, except that the period 5 read always follows period 4.
        getUserProfile_2()
        getMasterFirebase()
        getPeriod4_2()
    }

    // Loads the latest period 4 record of the production year and builds the fruit number list per durian type
    private fun getPeriod4_2() {
        val db = FirebaseFirestore.getInstance()
        val firestoreRef = db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period4)
        // This filters on productionYearId and sorts on creDt, which Firestore serves only with a
        // composite index. With limit(1), it returns at most the newest record for the year.
        val query = firestoreRef.whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        // Only the success listener is attached, so a failed query changes no state.
        query.get().addOnSuccessListener { documentSnapshots ->
            if (documentSnapshots.size() > 0) {
                // The loop runs at most once because the query is limited to one document.
                for (document in documentSnapshots) {
                    modelP4 = document.toObject(InputPeriod4Main.ModelP4::class.java)
                    var index = 0
                    for (id in durianTypeId) {
                        val fruitNumberSaleTemplate = InputPeriod4FruitNumberSale.FruitNumberSaleTemplate()
                        fruitNumberSaleTemplate.durianTypeId = id
                        // durianTypeName is read by the same index as durianTypeId, so the two
                        // extras must have the same length and order. A shorter name list throws
                        // IndexOutOfBoundsException.
                        fruitNumberSaleTemplate.durianTypeName = durianTypeName[index]
                        fruitNumberSaleTemplate.forecastProductNumber = arrayListOf()

                        // Only trimFruit entries whose durianTypeId matches are copied. A durian
                        // type with no match still gets an entry, but with an empty
                        // forecastProductNumber list.
                        for (trimFruit in modelP4.trimFruit) {
                            if (id == trimFruit.durianTypeId) {
                                // Each forecast and product number is copied into a new template
                                // rather than sharing the loaded model's objects.
                                for (forecastProductNumberRef in trimFruit.forecastProductNumber) {
                                    val forecastProductNumberModel =
                                        InputPeriod4FruitNumberSale.ForecastProductNumberTemplate()
                                    forecastProductNumberModel.firstFlowersBloomingDt =
                                        forecastProductNumberRef.firstFlowersBloomingDt
                                    forecastProductNumberModel.lastFlowersBloomingDt =
                                        forecastProductNumberRef.lastFlowersBloomingDt
                                    forecastProductNumberModel.productNumber = arrayListOf()
                                    for (productNumberRef in forecastProductNumberRef.productNumber) {
                                        val productNumberModel =
                                            InputPeriod4FruitNumberSale.ProductNumberTemplate()
                                        productNumberModel.startDt = productNumberRef.startDt
                                        productNumberModel.endDt = productNumberRef.endDt
                                        productNumberModel.fruitNumber =
                                            productNumberRef.fruitNumber
                                        forecastProductNumberModel.productNumber.add(
                                            productNumberModel
                                        )
                                    }
                                    fruitNumberSaleTemplate.forecastProductNumber.add(
                                        forecastProductNumberModel
                                    )
                                }
                            }
                        }
                        // This appends to whatever modelFruitNumberSaleList already holds. The
                        // list is not reset in this method.
                        modelFruitNumberSaleList.add(fruitNumberSaleTemplate)
                        index++
                    }
                    // The period 5 load starts only after a period 4 record is found. When none
                    // exists, period 5 is never read and modelCuttingDurianList stays empty.
                    getPeriod_2()
                }
            } else {
                // When there is no period 4 record for the year, a fresh model is used and stamped
                // with the current time as its creation date.
                modelP4 = InputPeriod4Main.ModelP4()
                modelP4.creDt = com.google.firebase.Timestamp(Date())
            }
        }
    }

    // Loads the latest period 5 record of the production year and copies its cutting results into templates
    private fun getPeriod_2() {
        val db = FirebaseFirestore.getInstance()
        val firestoreRef = db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)
        val query = firestoreRef.whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        query.get().addOnSuccessListener { documentSnapshots ->
            if (documentSnapshots.size() > 0) {
                for (document in documentSnapshots) {
                    // The list is rebuilt from empty so that it holds only the cutting results of
                    // the record just read.
                    modelCuttingDurianList = arrayListOf()
                    modelP5 = document.toObject(InputPeriod5Main.ModelP5::class.java)
                    // A record without sumDurianCutResults or cuttingDurian leaves the list empty,
                    // but setViewDurianGrade still runs.
                    modelP5.sumDurianCutResults?.cuttingDurian?.let { cuttingDurianList ->
                        for (cuttingDurianRef in cuttingDurianList) {
                            val cuttingDurianModel = CuttingDurianTemplate()
                            cuttingDurianModel.startDt = cuttingDurianRef.startDt
                            cuttingDurianModel.endDt = cuttingDurianRef.endDt
                            cuttingDurianModel.suggestion = cuttingDurianRef.suggestion
                            cuttingDurianModel.totalDurianTon = cuttingDurianRef.totalDurianTon
                            cuttingDurianModel.totalPricePerKg = cuttingDurianRef.totalPricePerKg
                            cuttingDurianModel.cuttingDurianTypeVolume = arrayListOf()

                            // A null cuttingDurianTypeVolume is skipped, leaving the template's
                            // list empty rather than null.
                            cuttingDurianRef.cuttingDurianTypeVolume?.let { cuttingDurianTypeVolumeList ->
                                for (cuttingDurianTypeVolumeRef in cuttingDurianTypeVolumeList) {
                                    val cuttingDurianTypeVolumeModel =
                                        CuttingDurianTypeVolumeTemplate()
                                    cuttingDurianTypeVolumeModel.durianTypeId =
                                        cuttingDurianTypeVolumeRef.durianTypeId
                                    cuttingDurianTypeVolumeModel.durianTypeName =
                                        cuttingDurianTypeVolumeRef.durianTypeName
                                    cuttingDurianTypeVolumeModel.durianVolumeTonA =
                                        cuttingDurianTypeVolumeRef.durianVolumeTonA
                                    cuttingDurianTypeVolumeModel.durianPricePerKgA =
                                        cuttingDurianTypeVolumeRef.durianPricePerKgA
                                    cuttingDurianTypeVolumeModel.durianVolumeTonB =
                                        cuttingDurianTypeVolumeRef.durianVolumeTonB
                                    cuttingDurianTypeVolumeModel.durianPricePerKgB =
                                        cuttingDurianTypeVolumeRef.durianPricePerKgB
                                    cuttingDurianTypeVolumeModel.durianVolumeTonC =
                                        cuttingDurianTypeVolumeRef.durianVolumeTonC
                                    cuttingDurianTypeVolumeModel.durianPricePerKgC =
                                        cuttingDurianTypeVolumeRef.durianPricePerKgC
                                    cuttingDurianTypeVolumeModel.totalDurianTon =
                                        cuttingDurianTypeVolumeRef.totalDurianTon
                                    cuttingDurianTypeVolumeModel.totalPricePerKg =
                                        cuttingDurianTypeVolumeRef.totalPricePerKg
                                    cuttingDurianModel.cuttingDurianTypeVolume!!.add(
                                        cuttingDurianTypeVolumeModel
                                    )
                                }
                            }

                            cuttingDurianModel.durianCutter = arrayListOf()
                            // A null durianCutter list is skipped, leaving an empty list on the
                            // template.
                            cuttingDurianRef.durianCutter?.let { durianCutterRef ->
                                for (ref in durianCutterRef) {
                                    val durianCutterModel = DurianCutterTemplate()
                                    durianCutterModel.name = ref.name
                                    durianCutterModel.phoneNumber = ref.phoneNumber
                                    durianCutterModel.warehouseName = ref.warehouseName
                                    durianCutterModel.satisfactionRatingId =
                                        ref.satisfactionRatingId
                                    durianCutterModel.satisfactionRatingName =
                                        ref.satisfactionRatingName
                                    durianCutterModel.suggestion = ref.suggestion
                                    durianCutterModel.image = arrayListOf()
                                    // Unlike the other nested lists, image is dereferenced with
                                    // !!. A cutter stored without an image list throws a
                                    // NullPointerException here.
                                    for (imageRef in ref.image!!) {
                                        val imageModel = InputLandMeasure.ImageTemplate()
                                        imageModel.imagePath = imageRef.imagePath
                                        imageModel.imageUrl = imageRef.imageUrl
                                        durianCutterModel.image!!.add(imageModel)
                                    }
                                    cuttingDurianModel.durianCutter!!.add(durianCutterModel)
                                }
                            }
                            modelCuttingDurianList.add(cuttingDurianModel)
                        }
                    }
                    setViewDurianGrade()
                }
            } else {
                // When there is no period 5 record, a new model gets the current time as creDt,
                // and the view is not refreshed.
                modelP5 = InputPeriod5Main.ModelP5()
                modelP5.creDt = com.google.firebase.Timestamp(Date())
            }
        }
    }

    /**
     * This is assigned in onCreate, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var colors: List<Int>
    var area: Double = 0.0

}
