package durian.intechvalue.com.periods

import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog

class InputPeriod2CollectFood : BaseActivity() {
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var keyRef = ""

    private var productionYearId = ""
    private var productionYearName = ""

    //อีเว้น ล๊อกสำหรับบันทึก
    private fun writeEventLog() {
        // userProfile must be non-null here, because username is read with !! twice. The name in
        // targetName uses ?., so a null name is printed as the text "null" rather than failing.
        HandleEventLog.post(
            this.keyRef,
            eventLog = HandleEventLog.ModelEventLog(
                makerId = this.userProfile!!.username,
                remark = "บันทึก สะสมอาหาร[สะสมอาหาร]",
                sour = "บันทึกงวด",
                targetId = this.userProfile!!.username,
                targetName = "บันทึกงวดโดย ${this.userProfile?.name}",
                yearId = this.productionYearId.toLong(),
                yearName = this.productionYearName,
                createAppName = "basePeriod2CollectFood"
            )
        )
    }

    private var modelTrimList = ArrayList<TrimTemplate>()

    private var modelMowList = ArrayList<MowTemplate>()

    private var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()

    private var modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()

    private var modelCollectFoodFormList = ArrayList<CollectFoodFormTemplate>()
    private var modelP2 = InputPeriod2Main.ModelP2()


    /*****************************************************************************
     *1 setModel สะสมอาหาร**********************************************************/
    fun setModelPeriod() {
        // The year is copied into modelP2 on every save, so the stored record always carries the
        // year selected when the user saves.
        modelP2.productionYearId = productionYearId
        modelP2.productionYearName = productionYearName

        // A fresh CollectFood is built on each call and replaces modelP2.collectFood as a whole.
        // Saving twice replaces the earlier lists rather than appending to them.
        val tModelCollectFood = CollectFood()

        /****************************************************************************
         * 2 setModel Trimm ตัดแต่งกิ่ง**********************************************************/
        tModelCollectFood.trim = ArrayList()
        // Template rows are copied field by field into the stored model, so only the fields listed
        // here reach Firestore. Any new field on a template must be added to the matching loop, or
        // it will be dropped without any error.
        for (i in modelTrimList) {
            val m1 = Trim()
            m1.startDt = i.startDt
            m1.endDt = i.endDt
            m1.numberTrees = i.numberTrees
            m1.suggestion = i.suggestion
            m1.imagePath = i.imagePath
            m1.imageUrl = i.imageUrl
            tModelCollectFood.trim!!.add(m1)
        }
        tModelCollectFood.mow = ArrayList()
        for (i in modelMowList) {
            val m1 = Mow()
            m1.startDt = i.startDt
            m1.endDt = i.endDt
            m1.suggestion = i.suggestion
            m1.imagePath = i.imagePath
            m1.imageUrl = i.imageUrl

            tModelCollectFood.mow!!.add(m1)
        }
        tModelCollectFood.injectionWeed = ArrayList()
        //ฉีดพ่นวัชชพืชและฉีดพ่้นทางใบ
        for (m1 in modelInjectionWeedList) {
            val m2 = InjectionWeed()
            m2.startDt = m1.startDt
            m2.endDt = m1.endDt
            m2.hormone = ArrayList()
            // hormone, insecticide, herbicide and disease use the same DrugFormula copy, while
            // other uses DrugFormulaOther. DrugFormulaOther has no drugFormulaId but does carry
            // its own image path and URL.
            for (n1 in m1.hormone) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.hormone!!.add(n2)
            }
            m2.insecticide = ArrayList()
            for (n1 in m1.insecticide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.insecticide!!.add(n2)
            }
            m2.herbicide = ArrayList()
            for (n1 in m1.herbicide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.herbicide!!.add(n2)
            }
            m2.disease = ArrayList()
            for (n1 in m1.disease) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.disease!!.add(n2)
            }
            m2.other = ArrayList()
            // Rows in other are identified by name only, since no drugFormulaId is copied for
            // them.
            for (n1 in m1.other) {
                val n2 = DrugFormulaOther()
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName
                n2.imagePath = n1.imagePath
                n2.imageUrl = n1.imageUrl
                m2.other!!.add(n2)
            }

            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelCollectFood.injectionWeed!!.add(m2)
        }

        tModelCollectFood.injectTreeWash = ArrayList()
        // This loop repeats the same per-category copy as the injectionWeed loop. A change to the
        // copied fields has to be made in all three sections to keep the stored shapes the same.
        for (m1 in modelInjectTreeWashList) {
            val m2 = InjectTreeWash()
            m2.startDt = m1.startDt
            m2.endDt = m1.endDt
            m2.hormone = ArrayList()
            for (n1 in m1.hormone) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.hormone!!.add(n2)
            }
            m2.insecticide = ArrayList()
            for (n1 in m1.insecticide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.insecticide!!.add(n2)
            }
            m2.herbicide = ArrayList()
            for (n1 in m1.herbicide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.herbicide!!.add(n2)
            }
            m2.disease = ArrayList()
            for (n1 in m1.disease) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.disease!!.add(n2)
            }
            m2.other = ArrayList()
            for (n1 in m1.other) {
                val n2 = DrugFormulaOther()
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName
                n2.imagePath = n1.imagePath
                n2.imageUrl = n1.imageUrl
                m2.other!!.add(n2)
            }
            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelCollectFood.injectTreeWash!!.add(m2)
        }

        tModelCollectFood.collectFoodForm = ArrayList()
        for (m1 in modelCollectFoodFormList) {
            val m2 = CollectFoodForm()
            m2.startDt = m1.startDt
            m2.endDt = m1.endDt
            m2.hormone = ArrayList()
            for (n1 in m1.hormone) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.hormone!!.add(n2)
            }
            m2.insecticide = ArrayList()
            for (n1 in m1.insecticide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.insecticide!!.add(n2)
            }
            m2.herbicide = ArrayList()
            for (n1 in m1.herbicide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName


                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.herbicide!!.add(n2)
            }
            m2.disease = ArrayList()
            for (n1 in m1.disease) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.disease!!.add(n2)
            }
            m2.other = ArrayList()
            for (n1 in m1.other) {
                val n2 = DrugFormulaOther()
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName
                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName
                n2.imagePath = n1.imagePath
                n2.imageUrl = n1.imageUrl

                m2.other!!.add(n2)
            }

            // Only collectFoodForm entries carry the leaf style id and name. The other two spray
            // sections do not store them.
            m2.leafStyleId = m1.leafStyleId
            m2.leafStyleName = m1.leafStyleName

            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelCollectFood.collectFoodForm!!.add(m2)
        }

        // The event log is attached only after every section is built, so a save never sends a
        // partly filled collectFood.
        modelP2.collectFood = tModelCollectFood
        write(modelP2, keyRef)
        // The event log is posted right after the write is started, not after it succeeds, so a
        // log entry can exist for a save that later fails. productionYearId must hold digits only,
        // because toLong() throws NumberFormatException on an empty or non-numeric id.
        writeEventLog()
    }

    //ใช้สำหรับบันทึกข้อมูล
    private fun write(modelP2: InputPeriod2Main.ModelP2, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        // The document id is the record's creation time in epoch milliseconds, so saving the same
        // ModelP2 again overwrites the same entry instead of adding a new one. For example, a
        // creDt of 1,700,000,000,000 ms gives the document id "1700000000000". creDt must be set
        // before this call, or the !! throws before anything is sent.
        db.collection("inst1/tx/areas").document(keyRef).collection("periods2")
            .document(modelP2.creDt!!.toDate().time.toString())
            .set(modelP2)
            .addOnSuccessListener {
                hideProgressDialog()
                Toast.makeText(
                    applicationContext,
                    "บันทึกเรียบร้อย",
                    Toast.LENGTH_SHORT
                ).show()
                // The screen closes only after Firestore confirms the write, which keeps the user
                // on the form until the save is done.
                finish()
            }
    }
}
