/*
 * Sets the news count badge from the query for news newer than the last view. An empty snapshot
 * hides the badge. Otherwise each document is converted to a news model, and the number of models
 * is shown, capped at "10+".
 */
package durian.intechvalue.com

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import durian.intechvalue.com.news.InputNewsFeeds

class NotifyNewsCountSuccessListener(private val notifyLogListener: NotifyLogListener) : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(documentSnapshots: QuerySnapshot) {
        if (documentSnapshots.isEmpty) {
            (notifyLogListener.activity.findViewById<View>(R.id.notifyCountNewsRL) as RelativeLayout).visibility = View.GONE

        } else {

            (notifyLogListener.activity.findViewById<View>(R.id.notifyCountNewsRL) as RelativeLayout).visibility = View.VISIBLE
            // The list is built only to read its size; with the query limit of eleven, eleven
            // documents show "10+" and four show "4".
            val mData = ArrayList<InputNewsFeeds.ModelNews>()
            for (d in documentSnapshots) {
                val upload = d.toObject(InputNewsFeeds.ModelNews::class.java)
                mData.add(upload)
            }
            (notifyLogListener.activity.findViewById<View>(R.id.notifyCountNewsTV) as TextView).text = if (mData.size > 10) "10+" else "${mData.size}"
        }
    }
}
