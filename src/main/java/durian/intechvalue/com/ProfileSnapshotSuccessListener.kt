/*
 * After a user-profile document loads, copies its username, name and surname into a bnm_profile
 * and writes that into the "bnm_profile" field of the separate document given at construction.
 */
package durian.intechvalue.com

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

import durian.intechvalue.com.ModelFB.bnm_profile
import durian.intechvalue.com.settings.manage.AddProfile

internal class ProfileSnapshotSuccessListener(private val documentSnapshot: DocumentSnapshot) :
        OnSuccessListener<DocumentSnapshot> {

    override fun onSuccess(snapshot: DocumentSnapshot) {
        // toObject returns null for a missing document, so the !! throws in that case.
        val user = snapshot.toObject(AddProfile.ModelUserProfile::class.java)!!

        val userTmp = bnm_profile()
        // The profile's username is stored under code.
        userTmp.code = user.username
        userTmp.name = user.name
        userTmp.surname = user.surname

        documentSnapshot.reference.update("bnm_profile", userTmp)
    }
}
