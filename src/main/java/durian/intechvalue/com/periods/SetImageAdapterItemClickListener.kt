/*
 * Opens PhotoPreView for a tapped image, sending the stored image under "image" when there is no
 * URL, or the URL under "imageUrl" otherwise.
 */
package durian.intechvalue.com.periods

import android.content.Intent
import durian.intechvalue.com.LandMeasure.InputLandMeasure
import durian.intechvalue.com.PhotoPreView
import durian.intechvalue.com.adap.ImageViewTemplateAdapter
import java.util.ArrayList

class SetImageAdapterItemClickListener(private val adapter: InputPeriod5SumDurianCutResults.DurianCutterTemplateAdapter,
                                       private val image:ArrayList<InputLandMeasure.ImageTemplate>?): ImageViewTemplateAdapter.ItemClickListener {

    override fun onMyClick(position: Int) {
        // A null or empty imageUrl selects the stored image field; the !! throws if the list
        // itself is null.
        if(image!![position].imageUrl.isNullOrEmpty()) {
            // The intent is built with adapter.activity but started from adapter.results.
            val intent = Intent(adapter.activity, PhotoPreView::class.java)
            intent.putExtra("image", image!![position].image)
            adapter.results.startActivity(intent)

        } else {
            val intent = Intent(adapter.activity, PhotoPreView::class.java)
            intent.putExtra("imageUrl", image!![position].imageUrl)
            adapter.results.startActivity(intent)
        }
    }
}
