package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * The nested DrugFormulaOtherTemplate has every field nullable with a null default, so it can be
 * built empty. Its generated equals and hashCode compare the image ByteArray by reference, not by
 * contents.
 */
class InputPeriod1Leaves1 : BaseActivity(){


    //ここからインナークラス
    /**
     * 他テンプレートクラス
     */
    data class DrugFormulaOtherTemplate(
        // 剤型名
        var drugFormulaName:String? = null,
        // 分量
        var medicineRate:Double? = null,
        // 分量単位ID
        var medicineUnitId:String? = null,
        // 分量単位名
        var medicineUnitName:String? = null,
        // 分量割単位ID
        var medicineDivUnitId:String? = null,
        // 分量割単位名
        var medicineDivUnitName:String? = null,
        // イメージURL
        var imageUrl:String? = null,
        // イメージ保存先
        var imagePath:String? = null,
        // バイナリデータ
        var image:ByteArray? = null
    )

}
