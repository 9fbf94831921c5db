/*
 * Builds an Excel .xls workbook of durian planting areas with Apache POI and writes it to a file
 * on a background thread. A caller passes table names, master data and area records to
 * exportCustomTable. That method stores the records in fields and starts a worker thread. Each
 * table name becomes one sheet, whose header row comes from createSheetCustom and whose data rows
 * come from insertItemToSheetCustom. The column label constants serve both as header text and as
 * the keys that choose how each cell's value is built, and ExportListener reports start,
 * completion and errors.
 */
package durian.intechvalue.com.Module

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.ViewTemplateDurianType
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import org.apache.poi.hssf.usermodel.HSSFRichTextString
import org.apache.poi.hssf.usermodel.HSSFSheet
import org.apache.poi.hssf.usermodel.HSSFWorkbook

/**
 * The export path defaults to the root of external storage with a trailing separator. The path
 * reported to onCompleted, built by plain concatenation, therefore names the same file that
 * File(mExportPath, fileName) writes.
 */
class ExportExcel @JvmOverloads constructor(context: Context, private val mExportPath: String =Environment.getExternalStorageDirectory().toString() + File.separator) : BaseActivity() {
    /**
     * Replaced on each exportCustomTable call and read on the worker thread; each element becomes
     * one data row, in list order.
     */
    private var modelDataList: ArrayList<Areas> = ArrayList()
    /**
     * Must be assigned by exportCustomTable before the worker reads durianType from it, or the
     * read throws UninitializedPropertyAccessException.
     */
    private lateinit var basicData: BasicData
    /**
     * When non-null, every data cell's value passes through this formatter after it is built;
     * header cells do not.
     */
    private var mCustomFormatter: ExportCustomFormatter? = null
    private var mExcludeColumns: List<String>? = null
    /**
     * Maps raw names to display names for sheet names and header cells, while data cells are still
     * matched to columns by their raw labels.
     */
    private var mPrettyNameMapping: HashMap<String, String>? = null

    /**
     * A new workbook is created for each export, then written to the file and closed.
     */
    private var workbook: HSSFWorkbook? = null
    /**
     * Called once per data cell with the column's raw label and the value built for it, which may
     * be empty or null; the returned value is what the cell shows.
     */
    interface ExportCustomFormatter {
        /**
         *
         * @param columnName the column name being processed
         * @return string new value
         */
        fun process(columnName: String, value: String?):String?
    }

    /**
     * Creates one sheet per table name, in list order, named through prettyNameMapping. The table
     * name is passed along but not read when rows are built, so every sheet gets the same rows
     * from modelDataList. The file is opened only after all sheets are filled, so an exception
     * while filling a sheet writes nothing for that call.
     */
    @Throws(Exception::class)
    private fun exportTablesCustom(tables: List<String>, fileName: String) {
        workbook = HSSFWorkbook()
        for (i in tables.indices) {
            val sheet =  workbook!!.createSheet(prettyNameMapping(tables[i]))
            createSheetCustom(tables[i],sheet)
        }
        // FileOutputStream replaces any existing file of that name.
        val fos = FileOutputStream(File(mExportPath, fileName))
        workbook!!.write(fos)
        fos.flush()
        fos.close()
        workbook!!.close()
    }

    /**
     * onStart runs on the calling thread, while onCompleted and onError are posted to the main
     * looper. onCompleted receives mExportPath + fileName, and onError receives any Exception
     * thrown while rows are built or the file is written.
     */
    interface ExportListener {
        fun onStart()
        fun onCompleted(filePath: String)
        fun onError(e: Exception)
    }

    /**
     * Returns at once; the records and master data are stored in fields before the worker starts,
     * because the worker reads them from there rather than from parameters.
     */
    fun exportCustomTable(
        tables: List<String>,
        basicData: BasicData,
        modelDataList: ArrayList<Areas>,
        fileName: String,
        listener: ExportListener?
    ) {
        this.modelDataList = modelDataList
        this.basicData = basicData
        startExportTablesCustom(tables, fileName, listener)
    }

    private fun startExportTablesCustom(tables: List<String>, fileName: String, listener: ExportListener?) {
        listener?.onStart()
        // A plain thread builds and writes the workbook off the caller's thread. Results go
        // through the main-looper handler so that listener code runs on the main thread.
        Thread(Runnable {
            try {
                exportTablesCustom(tables, fileName)
                if (listener != null) handler.post(Runnable { listener.onCompleted(mExportPath + fileName) })
            } catch (e: Exception) {
                if (listener != null) handler.post(Runnable { listener.onError(e) })
            }
        }).start()
    }
    // ----------------------------------- Create and fill the Excel Sheets -----------------------------------

    private fun createSheetCustom(table: String, sheet: HSSFSheet) {
        // Create row and put some cells in it. Rows are 0 based.
        var counter = 0
        // The header occupies row 0, so data rows start at row 1.
        val rowhead = sheet.createRow(0)
        // The order of this list sets the column order. Each of its 46 labels is matched by the
        // when in insertItemToSheetCustom, and a label without a branch there would leave its
        // column's cells empty.
        val listHead :ArrayList<String> = ArrayList<String>()
        listHead.add(CREATE_DATE)
        listHead.add(Coordinate)
        listHead.add(CoordinateCenter)
        listHead.add(LANDNO)
        listHead.add(AREA_APPROVE)
        listHead.add(AREA)
        listHead.add(GAP)
        listHead.add(GAP_Issue_Date)
        listHead.add(GAPExpirationDate)
        listHead.add(GAPCodeNumber)
        listHead.add(bnm_profile_name)
        listHead.add(bnm_profile_code)
        listHead.add(durianTypeNumberTotal)
        listHead.add(treeNumberTotal)
        listHead.add(percent_yield)
        listHead.add(percent_no_yield)
        listHead.add(durianGroup)
        listHead.add(waterSource)
        listHead.add(soilTyp)
        listHead.add(pHSoil)
        listHead.add(pHWater)
        listHead.add(disease)
        listHead.add(insect)
        listHead.add(worm)
        listHead.add(pestOther)
        listHead.add(damageAreaHistory)
        listHead.add(slopeLevel)
        listHead.add(irrigationSystem)
        listHead.add(selfLand)
        listHead.add(OM)
        listHead.add(theEaseOfTransportation)
        listHead.add(isLogisticCars)
        listHead.add(rainfall)
        listHead.add(soilDepth)
        listHead.add(distancePlantWidth)
        listHead.add(distancePlantLength)
        listHead.add(rateTreePerRai)
        listHead.add(waterPump)
        listHead.add(waterPumpTotal)
        listHead.add(mainPipeInch)
        listHead.add(watergateInch)
        listHead.add(watergateNumber)
        listHead.add(treePerWatergate)
        listHead.add(sprinklerHeadsNumber)
        listHead.add(isChemicalStorageRoom)
        listHead.add(materialDestructionMethods)

        // counter always equals i, so header cell i sits above data cell j = i in every row.
        for (i in listHead.indices) {
            val colHead = "" + listHead[i]
            val colHead_title = prettyNameMapping(colHead)
            val colHead_cel = rowhead.createCell(counter)

            colHead_cel.setCellValue(HSSFRichTextString(colHead_title))
            counter++
        }
        insertItemToSheetCustom(table, sheet, listHead)
    }

    private fun insertItemToSheetCustom(table: String, sheet: HSSFSheet, columns: ArrayList<String>) {
        // Uses the device's default locale, so month abbreviations in every date cell follow that
        // locale.
        val defaultDateFormat = SimpleDateFormat("d MMM yyyy HH:mm:ss")
        sheet.createDrawingPatriarch()

        // Row index for the next area; it advances once per element of modelDataList.
        var rowNumber = 1
        for (valueR1 in modelDataList) {
            val durianType = valueR1.durianTypeFormat
            // Counts entries in durianTypeFormat, not distinct type names.
            val durianTypeNumber =durianType.size
            val resultTREE = ArrayList<ViewTemplateDurianType>()
            var plantLeft : Double = 0.toDouble()
            var plantDone : Double = 0.toDouble()
            var sumTREE = 0
            // Walks every generation of every durian type. It sums trees, builds the entries
            // listed in the durianGroup cell, and splits trees by age into plantDone and
            // plantLeft.
            for (valdurianType in durianType){
                 for (valueFormat in valdurianType.generationFormat){
                      sumTREE += valueFormat.treesNumber
                     val viewTemplateDuriantype = ViewTemplateDurianType()
                     viewTemplateDuriantype.durianTypeName = valdurianType.durianTypeName
                     // single throws unless exactly one master durian type has this code, and
                     // durianType!! throws if the master list is null; either aborts the whole
                     // export and reaches onError.
                     viewTemplateDuriantype.image = basicData.durianType!!.single { p -> p.code == valdurianType.durianTypeId }.image
                     viewTemplateDuriantype.generation = valueFormat.generation
                     viewTemplateDuriantype.treesNumber = valueFormat.treesNumber.toString()
                     viewTemplateDuriantype.plantDate = valueFormat.plantDate
                     resultTREE.add(viewTemplateDuriantype)

                     // Age is taken in whole days from now, using 86,400,000 ms per day with Long
                     // division.
                     val cale = Calendar.getInstance()
                     val tf = cale.timeInMillis
                     val oldDate = viewTemplateDuriantype.plantDate.toDate()
                     val oldTime = oldDate.time
                     val defference = tf - oldTime
                     val days = defference / (1000*60*60*24)
                      // Whole years come from days / 365, also truncated. For example, 1460 days
                      // gives 4 and counts as plantDone, while 1459 days gives 3 and counts as
                      // plantLeft.
                      if ((days / 365) >= 4 ) {
                          // treesNumber was set from an Int just above, so toInt() parses a valid
                          // number here.
                          plantDone += viewTemplateDuriantype.treesNumber.toInt().toDouble()
                      }else{
                          plantLeft += viewTemplateDuriantype.treesNumber.toInt().toDouble()
                      }
                 }
            }
            // Percentages of the area's trees at least four years old and younger than that. For
            // example, 30 older trees out of 40 give 75.0 and 25.0. With no generations, sumTREE
            // is 0 and both become 0.0 / 0.0, which is NaN.
            val rateTreePlantLeft = (plantDone / sumTREE.toDouble()) * 100
            val rateTreePlantDeath = (plantLeft / sumTREE.toDouble()) * 100

            // For each record set the Rows
            val rowCol = sheet.createRow(rowNumber)
            // colNumber always equals j, keeping each value under the header built from the same
            // label.
            var colNumber = 0
            for (j in columns.indices) {

                // Starts as an empty string so the list branches can append to it; columns whose
                // branch sets nothing keep an empty cell.
                var keyValue: String? = ""
                val columnWithAlias = "" + columns[j]
                val data_value = rowCol.createCell(colNumber)

                when (columnWithAlias) {
                    CREATE_DATE -> {
                        val tampDate= valueR1.creDt?.toDate()
                        keyValue = defaultDateFormat.format(tampDate)
                    }
                    Coordinate -> keyValue = valueR1.coordinates.toString()
                    CoordinateCenter -> keyValue = valueR1.coordinatesCenter.toString()
                    LANDNO -> keyValue = valueR1.landNo
                    AREA_APPROVE -> keyValue = valueR1.areaApprove.toString()
                    AREA -> keyValue = valueR1.areaPre.toString()
                    // GAP is absent when the area's GAP is null or isGAP is not true.
                    GAP -> keyValue = if( valueR1.GAP?.isGAP == true ) "มี" else "ไม่มี"
                    // Both GAP date columns stay empty when the date is null.
                    GAP_Issue_Date -> {
                        if ( valueR1.GAP?.GAPIssueDate != null ){
                            val tampGAPIssueDate= valueR1.GAP?.GAPIssueDate?.toDate()
                            keyValue = defaultDateFormat.format(tampGAPIssueDate)
                        }
                    }
                    GAPExpirationDate -> {
                        if ( valueR1.GAP?.GAPExpirationDate != null ){
                            val tampGAPExpirationDate= valueR1.GAP?.GAPExpirationDate?.toDate()
                            keyValue = defaultDateFormat.format(tampGAPExpirationDate)
                        }
                    }
                    GAPCodeNumber -> keyValue = if(valueR1.GAP?.GAPCodeNumber != null  )  valueR1.GAP?.GAPCodeNumber else ""
                    // bnm_profile!! throws if the profile is null, which stops the export and
                    // sends the exception to onError. Name and surname are joined by one space.
                    bnm_profile_name -> keyValue = valueR1.bnm_profile!!.name + " " + valueR1.bnm_profile!!.surname
                    bnm_profile_code -> keyValue = valueR1.bnm_profile!!.code
                    durianTypeNumberTotal -> keyValue = durianTypeNumber.toString()
                    treeNumberTotal -> keyValue = sumTREE.toString()
                    // Double.toString gives values such as "75.0" or "NaN", stored as text.
                    percent_yield -> keyValue = rateTreePlantLeft.toString()
                    percent_no_yield -> keyValue = rateTreePlantDeath.toString()
                    durianGroup -> {
                        // One parenthesised entry per generation, in the same order as resultTREE,
                        // concatenated with no separator between entries.
                        for (itemsR1 in resultTREE) {
                            val stringResult = "(" + itemsR1.durianTypeName + " รุ่น" + itemsR1.generation + " " + itemsR1.treesNumber + "ต้น ปลูกเมื่อ"+ defaultDateFormat.format(itemsR1.plantDate.toDate()) +")"
                            keyValue += "" + stringResult
                        }
                    }
                    waterSource -> {
                        for (itemsR1 in valueR1.detailArea.waterSourceName) {
                            // The first item is appended alone because keyValue is still empty;
                            // later items get a leading comma. For example, A, B and C give
                            // "A,B,C", and an empty list leaves the cell empty.
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    soilTyp -> {
                        for (itemsR1 in valueR1.detailArea.soilTypeName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    // Copied directly from detailArea, so whatever that field holds, null
                    // included, goes on to the formatter and the cell.
                    pHSoil -> keyValue = valueR1.detailArea.pHSoil
                    pHWater -> keyValue = valueR1.detailArea.pHWater
                    disease ->{
                        for (itemsR1 in valueR1.detailArea.diseaseName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    insect ->{
                        for (itemsR1 in valueR1.detailArea.insectName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    worm -> {
                        for (itemsR1 in valueR1.detailArea.wormName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    pestOther ->{
                        for (itemsR1 in valueR1.detailArea.pestOtherName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    damageAreaHistory ->{
                        for (itemsR1 in valueR1.detailArea.damageAreaHistoryName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    slopeLevel ->{
                        for (itemsR1 in valueR1.detailArea.slopeLevelName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    irrigationSystem -> {
                        for (itemsR1 in valueR1.detailArea.irrigationSystemName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    selfLand ->{
                        for (itemsR1 in valueR1.detailArea.selfLandName) {
                            keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                        }
                    }
                    OM -> keyValue = valueR1.detailArea.OMName
                    theEaseOfTransportation ->keyValue = valueR1.detailArea.theEaseOfTransportationName
                    // Only a non-null detailArea whose isLogisticCars is true gets the first
                    // label.
                    isLogisticCars ->{ keyValue = if(valueR1.detailArea!= null && valueR1.detailArea.isLogisticCars  ) "มี" else "ไม่มี"}
                    rainfall -> keyValue = valueR1.detailArea.rainfall
                    soilDepth -> keyValue = valueR1.detailArea.soilDepth
                    distancePlantWidth ->  keyValue = valueR1.detailArea.distancePlantWidth
                    distancePlantLength -> keyValue = valueR1.detailArea.distancePlantLength
                    rateTreePerRai -> {
                        // 1600 is the square metres in one rai, divided by the area of one
                        // planting cell. For example, 8 m × 8 m gives 1600 / 64 = 25 trees.
                        // Blank or non-numeric distances give "-", as on the plot's view screen.
                        val width = valueR1.detailArea.distancePlantWidth.toDoubleOrNull() ?: 0.0
                        val length = valueR1.detailArea.distancePlantLength.toDoubleOrNull() ?: 0.0
                        // "%,.0f" rounds to whole trees and adds the default locale's grouping
                        // separators. For example, 3 m × 3 m gives 1600 / 9 = 177.8, shown as
                        // "178".
                        keyValue = if (width > 0 && length > 0) String.format("%,.0f", 1600 / (width * length)) else "-"
                    }
                    waterPump ->{
                        // One bracketed entry per pump in waterPumpFormat, each repeating the
                        // area-level pumpTypeName next to that pump's own sizes. Entries are
                        // concatenated without a separator.
                        for(valueItem in valueR1.waterPumpFormat){
                            keyValue += "[ประเภทปั้ม:"+valueR1.pumpTypeName+",HP(ขนาดแรงม้า):"+valueItem.HP+",ขนาดปั้ม(นิ้ว):"+valueItem.pumpSizeInch+",ท่อน้ำเข้า(นิ้ว):"+valueItem.waterPipeInputInch+",ท่อน้ำออก(นิ้ว):"+valueItem.waterPipeOutputInch+"]"
                        }
                    }
                    waterPumpTotal -> keyValue = valueR1.waterPumpFormat.size.toString()
                    mainPipeInch -> keyValue = valueR1.detailArea.mainPipeInch
                    watergateInch -> keyValue = valueR1.detailArea.watergateInch
                    watergateNumber -> keyValue = valueR1.detailArea.watergateNumber
                    treePerWatergate -> keyValue = valueR1.detailArea.treePerWatergate+"ต้น"
                    sprinklerHeadsNumber -> keyValue = valueR1.detailArea.sprinklerHeadsNumberName
                    // Comparing with true treats a null flag the same as false.
                    isChemicalStorageRoom -> keyValue = if(valueR1.detailArea.isChemicalStorageRoom== true  ) "มี" else "ไม่มี"
                    materialDestructionMethods ->{
                        // The disposal methods are listed only when the area's GAP has an issue
                        // date. Otherwise the cell stays empty.
                        if (valueR1.GAP?.GAPIssueDate != null ) {
                            for (itemsR1 in valueR1.detailArea.materialDestructionMethodsName) {
                                keyValue += if (keyValue == null || keyValue.isEmpty()) "" + itemsR1 else "," + itemsR1
                            }
                        }
                    }
                }
                // Apply the custom formatter
                if (mCustomFormatter != null) {
                    // The formatter gets the raw label, not the mapped header name, so it must key
                    // on the label constants.
                    keyValue = mCustomFormatter!!.process(columnWithAlias, keyValue)
                }
                // Every value, counts and percentages included, is stored as rich text, so
                // spreadsheet formulas see these cells as text.
                data_value.setCellValue(HSSFRichTextString(keyValue))
                colNumber++
            }
            rowNumber++
        }
    }

    private fun excludeColumn(column: String): Boolean {
        return mExcludeColumns != null && mExcludeColumns!!.contains(column)
    }

    /**
     * Returns the mapped display name when the map holds the key and the original name otherwise;
     * a key mapped to null yields null.
     */
    private fun prettyNameMapping(name: String): String? {
        var name: String? = name
        if (mPrettyNameMapping != null && mPrettyNameMapping!!.containsKey(name)) name = mPrettyNameMapping!![name]
        return name
    }

    companion object {
        /**
         * One handler bound to the main looper is shared by all instances, and every listener
         * callback except onStart is posted through it.
         */
        val handler: Handler = Handler(Looper.getMainLooper())
    }


    /**
     * Each label is both the header text and the key in the when of insertItemToSheetCustom, so
     * editing one changes both. Two constants with equal text would send both columns to the first
     * matching branch.
     */
    val CREATE_DATE = "วันที่สร้าง"
    val Coordinate = "พิกัดพื้นที่ทั้งหมด"
    val CoordinateCenter = "พิกัดพื้นที่"
    val LANDNO = "รหัสพื้นที่"
    val AREA_APPROVE = "ขนาดพื้นที่(อนุมัติ)"
    val AREA = "ขนาดพื้นที่"
    val GAP = "GAP"
    val GAP_Issue_Date = "GAP วันที่ออก"
    val GAPExpirationDate = "GAP วันหมดอายุ"
    val GAPCodeNumber = "หมายเลข GAP"
    val bnm_profile_name = "ชื่อ-นามสกุลชาวสวน"
    val bnm_profile_code = "รหัสชาวสวน"
    val durianTypeNumberTotal = "จำนวนสายพันธุ์ทั้งหมด"
    val treeNumberTotal = "จำนวนต้น"
    val percent_yield = "ให้ผลผลิต(%)"
    val percent_no_yield = "ไม่ให้ผลผลิต(%)"
    val durianGroup = "กลุ่มทุเรียน"
    val waterSource = "แหล่งน้ำ"
    val soilTyp = "ชนิดดิน"
    val pHWater = "ค่าpHน้ำ"
    val pHSoil = "ค่าpHดิน"
    val disease = "โรค"
    val insect = "แมลง"
    val worm = "หนอน"
    val pestOther = "อื่นๆ"
    val damageAreaHistory = "ประวัติพื้นที่เสียหาย"
    val slopeLevel = "ลาดเอียง"
    val irrigationSystem = "ระบบให้น้ำ"
    val selfLand = "การครอบครองพื้นที่"
    val OM = "ค่าOM"
    val theEaseOfTransportation = "ความสะดวกของพื้นที่ขนส่ง"
    val isLogisticCars = "ยานพาหนะสำหรับขนส่ง"
    val rainfall = "ปริมาณน้ำฝน(มม.)"
    val soilDepth = "ความลึกของหน้าดิน(ซม.)"
    val distancePlantWidth = "ระยะปลูกกว้าง(เมตร)"
    val distancePlantLength = "ระยะปลูกยาว(เมตร)"
    val rateTreePerRai = "ประเมินจำนวนต้นต่อไร่"
    val waterPump = "ปั้มน้ำ"
    val waterPumpTotal = "จำนวนปั้มน้ำ รวม"
    val mainPipeInch = "ขนาดท่อเมน(นิ้ว)"
    val watergateInch = "ขนาดประตูน้ำ(นิ้ว)"
    val watergateNumber = "จำนวนประตูน้ำ(ประตู)"
    val treePerWatergate = "1 ประตูน้ำ คุมได้"
    val sprinklerHeadsNumber = "จำนวนหัวสปริงเกอร์"
    val isChemicalStorageRoom = "ห้องเก็บสารเคมี"
    val materialDestructionMethods = "วิธีการทำลายวัสดุที่ใส่สารเคมี"


}
