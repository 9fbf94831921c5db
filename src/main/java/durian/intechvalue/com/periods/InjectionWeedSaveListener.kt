package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

// Validates the dialog, collects the drafted formulas into a new entry and refreshes the list.
internal class InjectionWeedSaveListener(
    private val leaves: InputPeriod1Leaves3,
    private val waterVolumeEdt: kotlin.jvm.internal.Ref.ObjectRef<*>,
    private val dialog: Dialog,
    private val suggestionEdt: kotlin.jvm.internal.Ref.ObjectRef<*>
) : View.OnClickListener {

    /**
     * Checks run in order: water volume first, then both dates; only if both pass is anything
     * saved.
     */
    override fun onClick(view: View?) {
        // Empty text or text that isn't a whole number is rejected here, so toInt further down
        // does not throw NumberFormatException.
        if ((waterVolumeEdt.element as EditText).text.toString().toIntOrNull() == null) {
            (waterVolumeEdt.element as EditText).error = "กรุณากรอกปริมาณน้ำที่ใช้"
            (waterVolumeEdt.element as EditText).requestFocus()
        } else if (leaves.startDt == null || leaves.endDt == null) {
            leaves.alertBase("กรุณาเลือกวันที่")
        } else {
            // The dialog is closed before the record is built, so if parsing fails the dialog is
            // already gone.
            dialog.dismiss()
            val injectionWeed = InputPeriod1Leaves3.InjectionWeedTemplate()
            // Formulas are copied one by one into the new record's own lists instead of handing
            // over the draft lists themselves.
            for (hormone in leaves.mHormoneDraft)
                injectionWeed.hormone.add(hormone)
            for (insecticide in leaves.mInsecticideDraft)
                injectionWeed.insecticide.add(insecticide)
            for (herbicide in leaves.mHerbicideDraft)
                injectionWeed.herbicide.add(herbicide)
            for (disease in leaves.mDiseaseDraft)
                injectionWeed.disease.add(disease)
            for (other in leaves.mOtherDraft)
                injectionWeed.other.add(other)
            injectionWeed.startDt = leaves.startDt
            injectionWeed.endDt = leaves.endDt
            // Only a value that parses as an Int reaches this point, so toInt here does not
            // throw.
            injectionWeed.waterVolume =
                (waterVolumeEdt.element as EditText).text.toString().toInt()
            injectionWeed.suggestion = (suggestionEdt.element as EditText).text.toString()
            // The record keeps the same DataImage reference that leaves holds; it is not copied
            // here.
            injectionWeed.image = leaves.DataImage
            leaves.modelInjectionWeedList.add(injectionWeed)
            // A fresh adapter over modelInjectionWeedList shows the newly added record; if the
            // layout has no injectionWeedRCV, !! throws.
            leaves.findViewById<RecyclerView>(R.id.injectionWeedRCV)!!
                .adapter = leaves.InjectionWeedAdapter(leaves, leaves)
            leaves.findViewById<RecyclerView>(R.id.injectionWeedRCV)!!
                .layoutManager =
                LinearLayoutManager(leaves, RecyclerView.VERTICAL, false)
        }
    }
}
