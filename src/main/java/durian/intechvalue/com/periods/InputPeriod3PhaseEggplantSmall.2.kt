package durian.intechvalue.com.periods

import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period3

// Copies of members that the built class holds in another form (from InputPeriod3PhaseEggplantSmall.kt, .2 and .3).
class InputPeriod3PhaseEggplantSmall : BaseActivity() {
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    private var storageRef: StorageReference? = null
    private var period3: Period3? = null
    private val period: String

    fun getPeriod3(): Period3? {
        return period3
    }

    fun setPeriod3(period3: Period3?) {
        this.period3 = period3
    }
}
