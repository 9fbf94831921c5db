/*
 * Saves one InjectTreeWashTemplate from the InputPeriod1Leaves3 dialog in a fixed order. It first
 * validates the water volume field, then the activity's startDt and endDt, and returns with the
 * dialog still open on the first failure. Only after both pass does it dismiss the dialog and fill
 * a new template from the five drug drafts, the dates, water volume, suggestion and DataImage. It
 * then appends the template to modelInjectTreeWashList and reinstalls the injectTreeWashRCV
 * adapter and layout. The drafts are read here but not cleared.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.R

import kotlin.jvm.internal.Ref

/**
 * Checks the dialog, builds one inject-tree-wash record from the five drafts and the form, and
 * adds it to the list.
 */
class Leaves3InjectTreeWashSaveClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val waterVolumeEdt: Ref.ObjectRef<*>,
    private val dialog: Dialog,
    private val suggestionEdt: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * The edit texts come from refs that must already hold EditText views. Each use casts, which
     * throws if a ref is empty or holds another view type.
     */
    override fun onClick(v: View?) {
        // An empty water volume stops the save and keeps the dialog open, so the user can correct
        // the field.
        if((waterVolumeEdt.element as EditText).text.toString().isNullOrEmpty()) {
            (waterVolumeEdt.element as EditText).error = "กรุณากรอกปริมาณน้ำที่ใช้"
            (waterVolumeEdt.element as EditText).requestFocus()
            return
        }
        // Both dates are needed. If either is missing, the dialog stays open and an alert is
        // shown.
        if(leaves.startDt == null || leaves.endDt == null) {
            leaves.alertBase("กรุณาเลือกวันที่")
            return
        }
        // The dialog is dismissed only after both checks pass.
        dialog.dismiss()
        // Fields are filled only after the checks above, so a partly filled template is never
        // added.
        val mInjectTreeWash = InputPeriod1Leaves3.InjectTreeWashTemplate()
        // Draft entries are copied into the record's own lists, so later draft edits leave the
        // saved list contents alone, though the entries themselves are shared.
        leaves.mHormoneDraft.forEach {
            mInjectTreeWash.hormone.add(it)
        }
        leaves.mInsecticideDraft.forEach {
            mInjectTreeWash.insecticide.add(it)
        }
        leaves.mHerbicideDraft.forEach {
            mInjectTreeWash.herbicide.add(it)
        }
        leaves.mDiseaseDraft.forEach {
            mInjectTreeWash.disease.add(it)
        }
        leaves.mOtherDraft.forEach {
            mInjectTreeWash.other.add(it)
        }
        // Both dates are non-null here, because the check above would have returned otherwise.
        mInjectTreeWash.startDt = leaves.startDt
        mInjectTreeWash.endDt = leaves.endDt
        // toInt throws on non-numeric text or values beyond Int range, for example "12.5" or
        // "3000000000".
        mInjectTreeWash.waterVolume = ((waterVolumeEdt.element as EditText).text.toString()).toInt()
        // The suggestion is not validated, so an empty field is saved as an empty string.
        mInjectTreeWash.suggestion = (suggestionEdt.element as EditText).text.toString()
        mInjectTreeWash.image = leaves.DataImage
        // Each save appends a new record, so saving twice adds two entries.
        leaves.modelInjectTreeWashList.add(mInjectTreeWash)

        // ยัด data ลง Adapter
        leaves.findViewById<RecyclerView>(R.id.injectTreeWashRCV)!!.adapter =
            leaves.InjectTreeWashAdapter(leaves, leaves)
        // A vertical LinearLayoutManager shows the saved records as a one-column list.
        val mLayoutManager3 = LinearLayoutManager(leaves)
        mLayoutManager3.orientation = LinearLayoutManager.VERTICAL
        // A new adapter and layout manager are set on every save, so the list is redrawn in full.
        leaves.findViewById<RecyclerView>(R.id.injectTreeWashRCV)!!.layoutManager = mLayoutManager3
    }
}
