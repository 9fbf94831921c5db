/*
 * Declares an activity, extending BaseActivity, that holds its own private, initially empty
 * ImageTemplate list.
 */
package durian.intechvalue.com.LandMeasure

import durian.intechvalue.com.BaseActivity

class InputLandMeasure : BaseActivity() {

    private val mImageList =ArrayList<ImageTemplate>()
}
