/*
 * Saves one spraying record from the dialog when its save button is clicked. The water volume must
 * be a whole number and both dates must be set, or the dialog stays open. After that, the five
 * draft lists, the dates, the water volume, the suggestion text and the screen's image are put
 * into a new InjectionWeedTemplate. That record is added to modelInjectionWeedList and the list is
 * refreshed.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

class InjectionWeedSaveClickListener(private val leaves:InputPeriod1Leaves1,private val waterVolumeEdt : Ref.ObjectRef<Any?>,val dialog:Dialog,private val suggestionEdt : Ref.ObjectRef<Any?> ): View.OnClickListener{

    override fun onClick(v: View?) {
        val msg = (waterVolumeEdt.element as EditText).text.toString()
        // An empty water volume, or text that is not a whole number such as "1.5", stops the
        // save and leaves the dialog open.
        if(msg.toIntOrNull() == null){
            (waterVolumeEdt.element as EditText).error = "กรุณากรอกปริมาณน้ำที่ใช้"
            (waterVolumeEdt.element as EditText).requestFocus()
            return
        }
    // With a date missing, the screen shows a warning and nothing is saved or dismissed.
    leaves.apply { if (startDt === null||endDt === null) {
        alertBase("กรุณาเลือกวันที่")
    }else{

        // The dialog closes before the record is built.
        dialog.dismiss()

        val mInjectionWeed = InputPeriod1Leaves1.InjectionWeedTemplate()

        // Items are added one at a time in a fixed category order. The drafts are not cleared
        // here, so they still hold their items after the save.
        for(x in mHormoneDraft){
            mInjectionWeed.hormone.add(x)
        }
        for(x in mInsecticideDraft){
            mInjectionWeed.insecticide.add(x)
        }
        for(x in mHerbicideDraft){
            mInjectionWeed.herbicide.add(x)
        }
        for(x in mDiseaseDraft){
            mInjectionWeed.disease.add(x)
        }
        for(x in mOtherDraft){
            mInjectionWeed.other.add(x)
        }

        mInjectionWeed.startDt = startDt
        mInjectionWeed.endDt = endDt
        // The whole-number check above has already passed for this same field, so parseInt gets a
        // value such as "20" and not text.
        mInjectionWeed.waterVolume =  Integer.parseInt((waterVolumeEdt.element as EditText).text.toString())
        mInjectionWeed.suggestion = (suggestionEdt.element as EditText).text.toString()
        mInjectionWeed.image = DataImage
        modelInjectionWeedList.add(mInjectionWeed)

        // This runs after the add, so the refreshed list includes the new record.
        setAdapInjectionWeed()

    }
        }
    }
}
