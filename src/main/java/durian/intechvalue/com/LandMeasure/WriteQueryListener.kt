/*
 * Assigns the next land number from a query result, then writes the area document and hands off to
 * WriteSavedListener.
 */
package durian.intechvalue.com.LandMeasure

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot

import durian.intechvalue.com.ModelFB.Areas

class WriteQueryListener(val measure: InputLandMeasure, private val formatYear: String, private val areas: Areas,
                         private val docRef: DocumentReference, val keyRef: String
) : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(documentSnapshots: QuerySnapshot) {
        if (documentSnapshots.size() > 0) {
            // The new land number follows the found one, as a five-digit counter after the year prefix
            documentSnapshots.forEach {
                val areasOld = it.toObject(Areas::class.java)
                val no = "-"
                // The counter is the text after the last hyphen, so a landNo ending in -00041
                // yields 41 and the new number 00042; a non-numeric tail throws.
                val numberOld = areasOld.landNo.substringAfterLast(no).toInt()
                val numberNew = String.format("%05d", numberOld + 1)
                areas.landNo = "${formatYear}${no}${numberNew}"
            }
        } else {
            // With no match the counter starts at 00000.
            areas.landNo = "${formatYear}-00000"
        }
        docRef.set(areas).addOnSuccessListener(WriteSavedListener(this))
    }

}
