package durian.intechvalue.com.LandMeasure

import android.content.Intent
import android.widget.Toast

import com.google.android.gms.tasks.OnSuccessListener

import durian.intechvalue.com.ListPlant

/**
 * Runs after the area document is written: logs the event, closes progress, then opens the list
 * of plots and closes the screen.
 */
class WriteSavedListener(private val owner: WriteQueryListener) : OnSuccessListener<Void> {

    override fun onSuccess(v: Void?) {

        owner.measure.writeEventLog(owner.keyRef)
        owner.measure.hideProgressDialog()
        Toast.makeText(owner.measure.applicationContext, "\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22", Toast.LENGTH_SHORT).show()
        owner.measure.startActivity(Intent(owner.measure, ListPlant::class.java))
        owner.measure.finish()

    }

}
