package durian.intechvalue.com.periods

import android.net.Uri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UploadFromFileCompleteListener(val uploadListener: UploadFromFileSuccessListener) : OnCompleteListener<Uri> {

    override fun onComplete(urlTask: Task<Uri>) {
        val index = uploadListener.index
        val indexOther = uploadListener.indexOther
        val buds = uploadListener.buds
        // the result is only read for a known topic, after its image path is set
        val url by lazy { "${urlTask.result}" }
        val imagePath = uploadListener.imagePath
        // Unknown topic names and failed lookups match no branch and leave every model unchanged,
        // yet still count as sent.
        when(if (urlTask.isSuccessful) uploadListener.topicName else null){
            "mow" -> (buds.modelMowList.get(index)).imagePath=imagePath
            "trim" -> (buds.modelTrimList.get(index)).imagePath=imagePath
            "injectionWeed" -> buds.modelInjectionWeedList.get(index).imagePath=imagePath
            "injectTreeWash" -> buds.modelInjectTreeWashList.get(index).imagePath=imagePath
            "openFlowerBudsForm" -> buds.modelOpenFlowerBudsFormList.get(index).imagePath=imagePath
            "injectionWeedOther" -> (buds.modelInjectionWeedList.get(index).other.get(indexOther)).imagePath=imagePath
            "injectTreeWashOther" -> (buds.modelInjectTreeWashList.get(index).other.get(indexOther)).imagePath=imagePath
            "openFlowerBudsFormOther" -> (buds.modelOpenFlowerBudsFormList.get(index).other.get(indexOther)).imagePath=imagePath
        }
        // Runs after the path assignment for the same topic, so on a successful lookup both fields
        // are set on the same entry.
        when(if (urlTask.isSuccessful) uploadListener.topicName else null){
            "mow" -> (buds.modelMowList.get(index)).imageUrl=url
            "trim" -> (buds.modelTrimList.get(index)).imageUrl=url
            "injectionWeed" -> buds.modelInjectionWeedList.get(index).imageUrl=url
            "injectTreeWash" -> buds.modelInjectTreeWashList.get(index).imageUrl=url
            "openFlowerBudsForm" -> buds.modelOpenFlowerBudsFormList.get(index).imageUrl=url
            "injectionWeedOther" -> (buds.modelInjectionWeedList.get(index).other.get(indexOther)).imageUrl=url
            "injectTreeWashOther" -> (buds.modelInjectTreeWashList.get(index).other.get(indexOther)).imageUrl=url
            "openFlowerBudsFormOther" -> (buds.modelOpenFlowerBudsFormList.get(index).other.get(indexOther)).imageUrl=url
        }
        // Each completed URL lookup counts once, failed lookups included; setModelPeriod runs only
        // when the count equals imageSize exactly, so extra completions never trigger it again.
        buds.imageSent++
        if(buds.imageSize==buds.imageSent){
           buds.setModelPeriod()
        }
    }
}
