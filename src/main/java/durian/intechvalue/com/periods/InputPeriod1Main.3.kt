/*
 * Wraps the activity's nullable period1 and basicData properties in plain getter and setter
 * methods that pass values through unchanged.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period1

class InputPeriod1Main : BaseActivity(){
    fun getPeriod1(): Period1? {return period1}
    /**
     * Null is accepted and stored as given.
     */
    fun setPeriod1(period1: Period1?){this.period1 = period1}

    fun getBasicData(): BasicData? { return basicData}
    fun setBasicData(basicData: BasicData?){this.basicData = basicData}
}
