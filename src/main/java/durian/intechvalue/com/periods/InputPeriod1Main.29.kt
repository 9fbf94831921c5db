/*
 * Defines a screen, built on BaseActivity, that supplies its layout, page name and toolbar title,
 * and keeps two mutable lists of drug formula records: ones taken from templates and ones entered
 * by hand. Each list has a matching adapter field that holds no value until assigned, so the
 * adapters must be set before any code reads them.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod1Main : BaseActivity() {

    /**
     * Simple class name, returned by pageName as this screen's identifier.
     */
    private val TAG = InputPeriod1Main::class.java.simpleName
    private val PERMISSION_CALLBACK_CONSTANT = 100
    /**
     * CHOOSE_FROM_CAMERA (0) and CHOOSE_FROM_GALLERY (1) hold different values, so a chosen image
     * source can be told apart by value.
     */
    private val CHOOSE_FROM_CAMERA = 0
    private val CHOOSE_FROM_GALLERY = 1

    /**
     * Both start as empty strings rather than null.
     */
    var drugFormulaId = ""
    var drugFormulaCode = ""

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var requestedPermission: Array<String>

    /**
     * Starts as an empty list, so items can be added before any data is loaded.
     */
    private var mTemplateList: MutableList<DrugFormulaTemplate> = mutableListOf()

    private var mOtherList: MutableList<DrugFormulaOtherTemplate> = mutableListOf()

    /**
     * The same lateinit rule applies to both adapters: they must be assigned before first use.
     */
    private lateinit var mTemplateAdapter: DrugFormulaTemplateAdapter
    private lateinit var mOtherAdapter: DrugFormulaOtherAdapter

    override fun layout(): Int { return R.layout.input_period1_main}

    override fun pageName(): String{ return TAG }

    /**
     * A fixed literal rather than a string resource, so it does not change with locale.
     */
    override fun getToolbarTitle(): String = "Period1"

    // Drug formula template with its medicine rate and units.
    data class DrugFormulaTemplate(var drugFormulaId: String? = null,
                                   var drugFormulaName: String? = null,
                                   var medicineRate: Double? = null,
                                   var medicineUnitId: String? = null,
                                   var medicineUnitName: String? = null,
                                   var medicineDivUnitId: String? = null,
                                   var medicineDivUnitName: String? = null)


    // Drug formula entered by hand, with an optional image.
    data class DrugFormulaOtherTemplate(var drugFormulaName: String? = null,
                                        var medicineRate: Double? = null,
                                        var medicineUnitId: String? = null,
                                        var medicineUnitName: String? = null,
                                        var medicineDivUnitId: String? = null,
                                        var medicineDivUnitName: String? = null,
                                        var imageUrl:String? = null,
                                        var imagePath:String? = null,
                                        var image: ByteArray? = null )

}
