package durian.intechvalue.com.periods

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R

/**
 * Screen for entering period-2 injection substances, built from the "period2" and "basicData"
 * documents under the "inst1/master/tx" collection.
 */
class InputPeriod2InjectionSubstance : BaseActivity() {
    private var period2: Period2? = null
    private var createBy: String = ""

    /**
     * Draft lists passed to DrugFormulaAdapter alongside the matching period2 substance list, one
     * per category: hormone, insecticide, fungicide.
     */
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mFungicideDraft = ArrayList<DrugFormulaTemplate>()
    override public fun onCreate(savedInstanceState: Bundle?) {
        super@InputPeriod2InjectionSubstance.onCreate(savedInstanceState)
        setContentView(R.layout.input_period2_injection_substance)
        // Reading this property starts two asynchronous Firestore reads and returns at once;
        // period2 and basicData stay null until their success callbacks run.
        masterFirebase
        // createBy is taken from the access log here, so it keeps its empty default if this step
        // is skipped or reordered after code that reads it.
        database()

        setWidget()

        setEvent()

        // The general and catch-leaves adapters take only the activity, so they can be bound
        // before period2 arrives; the hormone, insecticide and fungicide adapters wait for their
        // add buttons.
        setAdapSubstanceGeneral()
        setAdapSubstanceCatchLeaves()
        // setWidget already calls this, so the click listeners are installed a second time; each
        // call replaces the earlier listener on the same view.
        setVisibility()

        setOnTouchHideKeyboard()
    }

    private var basicData: BasicData? = null
    /**
     * A getter with side effects: every read of masterFirebase issues both fetches again, and only
     * success listeners are attached, so a failed read leaves the field unchanged with no
     * callback.
     */
    private val masterFirebase: Unit
        get() {
            val db: FirebaseFirestore = FirebaseFirestore.getInstance()
            val docRef: DocumentReference = db.collection("inst1/master/tx").document("period2")
            docRef.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    // toObject gives null when the document does not exist, and that null is
                    // passed on to setPeriod2.
                    setPeriod2(documentSnapshot.toObject(Period2::class.java))
                }
            })
            val docRef2: DocumentReference = db.collection("inst1/master/tx").document("basicData")
            docRef2.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    setBasicData(documentSnapshot.toObject(BasicData::class.java))
                }
            })
        }

    private fun database() {
        databaseOpen()
        // Needs databaseOpen() to have run first so functionAccessLog can return the current
        // model.
        val model: ModelAccessLog = functionAccessLog.getdataModel()
        createBy = model.userName
    }

    private fun setWidget() {
        val saveLL: LinearLayout
        saveLL = findViewById(R.id.saveLL)
        // The save row starts hidden; nothing in this class makes it visible again.
        saveLL.setVisibility(View.GONE)
        setVisibility()
    }

    /**
     * Each section header toggles its list: if the RecyclerView is visible, it hides the list and
     * its add card and shows a down arrow; otherwise it shows both and an up arrow. The
     * RecyclerView's visibility is the only state read, so the arrow and card follow whatever the
     * list was.
     */
    private fun setVisibility() {
        val substanceGeneralVisibilityRL: RelativeLayout
        substanceGeneralVisibilityRL = findViewById(R.id.substanceGeneralVisibilityRL)
        // General substances section.
        substanceGeneralVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.substanceGeneralRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceGeneralVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.substanceGeneralRCV)
                recyclerView.setVisibility(View.GONE)
                val saveGeneralCV: CardView
                saveGeneralCV = findViewById(R.id.addSubstanceGeneralCV)
                saveGeneralCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceGeneralVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.substanceGeneralRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val saveGeneralCV: CardView
                saveGeneralCV = findViewById(R.id.addSubstanceGeneralCV)
                saveGeneralCV.setVisibility(View.VISIBLE)
            }
        })
        val substanceCatchLeavesVisibilityRL: RelativeLayout
        substanceCatchLeavesVisibilityRL = findViewById(R.id.substanceCatchLeavesVisibilityRL)
        // Catch-leaves substances section.
        substanceCatchLeavesVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceCatchLeavesVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
                recyclerView.setVisibility(View.GONE)
                val saveCatchLeavesCV: CardView
                saveCatchLeavesCV = findViewById(R.id.addSubstanceCatchLeavesCV)
                saveCatchLeavesCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceCatchLeavesVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val saveCatchLeavesCV: CardView
                saveCatchLeavesCV = findViewById(R.id.addSubstanceCatchLeavesCV)
                saveCatchLeavesCV.setVisibility(View.VISIBLE)
            }
        })
        val hormoneVisibilityRL: RelativeLayout
        hormoneVisibilityRL = findViewById(R.id.hormoneVisibilityRL)
        // Hormone section.
        hormoneVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.hormoneRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.hormoneVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.hormoneRCV)
                recyclerView.setVisibility(View.GONE)
                val addHormoneCV: CardView
                addHormoneCV = findViewById(R.id.addHormoneCV)
                addHormoneCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.hormoneVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.hormoneRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val addHormoneCV: CardView
                addHormoneCV = findViewById(R.id.addHormoneCV)
                addHormoneCV.setVisibility(View.VISIBLE)
            }
        })
        val insecticideVisibilityRL: RelativeLayout
        insecticideVisibilityRL = findViewById(R.id.insecticideVisibilityRL)
        // Insecticide section.
        insecticideVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.insecticideRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.insecticideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.insecticideRCV)
                recyclerView.setVisibility(View.GONE)
                val addInsecticideCV: CardView
                addInsecticideCV = findViewById(R.id.addInsecticideCV)
                addInsecticideCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.insecticideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.insecticideRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val addInsecticideCV: CardView
                addInsecticideCV = findViewById(R.id.addInsecticideCV)
                addInsecticideCV.setVisibility(View.VISIBLE)
            }
        })
        val fungicideVisibilityRL: RelativeLayout
        fungicideVisibilityRL = findViewById(R.id.fungicideVisibilityRL)
        // Fungicide section.
        fungicideVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.fungicideRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.fungicideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.fungicideRCV)
                recyclerView.setVisibility(View.GONE)
                val addFungicideCV: CardView
                addFungicideCV = findViewById(R.id.addFungicideCV)
                addFungicideCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.fungicideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.fungicideRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val addFungicideCV: CardView
                addFungicideCV = findViewById(R.id.addFungicideCV)
                addFungicideCV.setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * Runs on each tap of the add-hormone card and builds a new adapter every time, while
     * mHormoneDraft is the same list object across calls. Throws if period2 has not loaded yet.
     */
    internal fun setAdapHormoneSubstance() {
        val hormoneRCV: RecyclerView
        hormoneRCV = findViewById(R.id.hormoneRCV)
        hormoneRCV.setAdapter(
            DrugFormulaAdapter(
                this,
                this,
                true,
                period2!!.hormoneSubstance,
                mHormoneDraft
            )
        )
        // A one-column vertical grid, which lays items out like a vertical linear list.
        val layoutManager_featured: GridLayoutManager = GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.hormoneRCV)
        recyclerView.setLayoutManager(layoutManager_featured)
    }

    /**
     * Same pattern as the hormone section, using period2.insecticideSubstance and
     * mInsecticideDraft.
     */
    internal fun setAdapInsecticideSubstance() {
        val insecticideRCV: RecyclerView = findViewById(R.id.insecticideRCV)
        insecticideRCV.setAdapter(
            DrugFormulaAdapter(
                this,
                this,
                true,
                period2!!.insecticideSubstance,
                mInsecticideDraft
            )
        )
        val layoutManager_featured: GridLayoutManager = GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.insecticideRCV)
        recyclerView.setLayoutManager(layoutManager_featured)
    }

    /**
     * Same pattern as the hormone section, using period2.fungicideSubstance and mFungicideDraft.
     */
    internal fun setAdapFungicideSubstance() {
        val fungicideRCV: RecyclerView
        fungicideRCV = findViewById(R.id.fungicideRCV)
        fungicideRCV.setAdapter(
            DrugFormulaAdapter(
                this,
                this,
                true,
                period2!!.fungicideSubstance,
                mFungicideDraft
            )
        )
        val layoutManager_featured: GridLayoutManager = GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.fungicideRCV)
        recyclerView.setLayoutManager(layoutManager_featured)
    }

    private fun setAdapSubstanceGeneral() {
        val generalRCV: RecyclerView = findViewById(R.id.substanceGeneralRCV)
        generalRCV.setAdapter(
            InjectionSubstanceGeneralAdapter(
                this,
                this
            )
        )
        val generalLayoutManager_featured: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView1: RecyclerView
        recyclerView1 = findViewById(R.id.substanceGeneralRCV)
        recyclerView1.setLayoutManager(generalLayoutManager_featured)
    }

    private fun setAdapSubstanceCatchLeaves() {

        val catchLeavesRCV: RecyclerView
        catchLeavesRCV = findViewById(R.id.substanceCatchLeavesRCV)
        catchLeavesRCV.setAdapter(
            InjectionSubstanceCatchLeavesAdapter(
                this,
                this
            )
        )
        val catchLeavesLayoutManager_featured: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
        recyclerView.setLayoutManager(catchLeavesLayoutManager_featured)
    }

    private fun setEvent() {
        // Must come first because it dereferences period2 with !! and throws if the Firestore read
        // has not completed.
        setInjection()
        val addSubstanceGeneralCV: CardView
        addSubstanceGeneralCV = findViewById(R.id.addSubstanceGeneralCV)
        addSubstanceGeneralCV.setOnClickListener(View.OnClickListener { addSubstanceGeneral() })
        val addSubstanceCatchLeavesCV: CardView
        addSubstanceCatchLeavesCV = findViewById(R.id.addSubstanceCatchLeavesCV)
        addSubstanceCatchLeavesCV.setOnClickListener(View.OnClickListener { addSubstanceCatchLeaves() })
        val addHormoneCV: CardView
        addHormoneCV = findViewById(R.id.addHormoneCV)
        // The add cards for hormone, insecticide and fungicide only rebind their adapters; the
        // general and catch-leaves cards call their own add handlers.
        addHormoneCV.setOnClickListener(View.OnClickListener { setAdapHormoneSubstance() })
        val addInsecticideCV: CardView
        addInsecticideCV = findViewById(R.id.addInsecticideCV)
        addInsecticideCV.setOnClickListener(View.OnClickListener { setAdapInsecticideSubstance() })
        val addFungicideCV: CardView
        addFungicideCV = findViewById(R.id.addFungicideCV)
        addFungicideCV.setOnClickListener(View.OnClickListener { setAdapFungicideSubstance() })
        val save: LinearLayout
        save = findViewById(R.id.saveLL)
        save.setOnClickListener(View.OnClickListener {
            // Any exception thrown by validation or by starting the upload is caught here. The
            // alert text includes the exception, and the progress dialog is hidden so it is not
            // left on screen.
            try {
                if (!validateForm()) {
                    // On failed validation no progress dialog has been shown yet, so returning
                    // here leaves nothing to undo.
                    return@OnClickListener
                }
                showProgressDialog()
                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        })
    }

    /**
     * Splits injectionContainer into five categories. categoryList, tagList and tagListData are
     * parallel lists: entry i of categoryList names the category whose tags are tagList[i] and
     * whose values are tagListData[i], at matching index j. tagListData[i] must be at least as
     * long as tagList[i], or the get throws.
     */
    private fun setInjection() {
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
        // The category names are compared case-insensitively. A name matching none of the five is
        // skipped. If the same category appears twice, the later entry replaces the earlier one,
        // because its lists are recreated rather than appended.
        for (i in period2!!.injectionContainer!!.categoryList!!.indices) {
            if (period2!!.injectionContainer!!.categoryList!!.get(i)
                    .equals("drugSprayGeneral", ignoreCase = true)
            ) {
                // The pair for each category is rebuilt together, so the tags and values stay
                // index-aligned.
                categoryListGeneral = ArrayList<String>()
                listGeneral = ArrayList<Any>()
                for (j in 0 until period2!!.injectionContainer!!.tagList!!.get(i)!!.size) {
                    categoryListGeneral.add(
                        period2!!.injectionContainer!!.tagList!!.get(i)!!
                            .get(j)
                    )
                    listGeneral.add(
                        period2!!.injectionContainer!!.tagListData!!.get(i)!!.get(j)
                    )
                }
            } else if (period2!!.injectionContainer!!.categoryList!!.get(i)
                    .equals("drugSprayCatchLeaves", ignoreCase = true)
            ) {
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
}
