/*
 * Orders MasterImage items by ascending code with compareValues; a null code sorts first, and
 * non-MasterImage elements fail the cast.
 */
package durian.intechvalue.com.LandMeasure

import durian.intechvalue.com.ModelFB.Master.MasterImage

import java.util.Comparator

import kotlin.comparisons.compareValues

class MasterImageCodeComparator5<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MasterImage).code, (o2 as MasterImage).code)
    }
}
