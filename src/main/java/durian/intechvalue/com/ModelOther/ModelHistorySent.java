/*
 * Plain mutable holder for a long id and eight String fields, with getters and setters that do no
 * checking. It also serves as a Comparator that orders records by their SentDate string. Because
 * dates are Strings, the sort order depends entirely on how callers format them.
 */
package durian.intechvalue.com.ModelOther;

import java.util.Comparator;

public class ModelHistorySent  implements Comparator<ModelHistorySent> {
    long Id;
    String EventName;
    String Area;
    String CreateDate;
    String UpdateDate;
    String SentDate;
    String FarmerId;
    String FarmerName;
    String PlantCode;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getSentDate() {
        return SentDate;
    }

    public void setSentDate(String sentDate) {
        SentDate = sentDate;
    }

    public String getFarmerId() {
        return FarmerId;
    }

    public void setFarmerId(String farmerId) {
        FarmerId = farmerId;
    }

    public String getFarmerName() {
        return FarmerName;
    }

    public void setFarmerName(String farmerName) {
        FarmerName = farmerName;
    }

    public String getPlantCode() {
        return PlantCode;
    }

    public void setPlantCode(String plantCode) {
        PlantCode = plantCode;
    }
    /**
     * Compares the raw SentDate strings character by character, so the result is chronological
     * only when every string uses the same fixed-width, most-significant-first format. For
     * example, "9" sorts after "10" because '9' > '1'. A null SentDate on either side throws
     * NullPointerException. The instance this is called on is ignored, so any instance can act as
     * the sorter.
     */
    @Override
    public int compare(ModelHistorySent o1, ModelHistorySent o2) {
        return o1.SentDate.compareTo(o2.SentDate);
    }
}
