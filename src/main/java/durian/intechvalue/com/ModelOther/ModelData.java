/*
 * Plain mutable holder for a long id and six String fields, each with a getter and setter that
 * store and return values without checks. The fields are package-private, so code in the same
 * package can also read and write them directly. Dates are plain Strings, so their format is left
 * to the callers.
 */
package durian.intechvalue.com.ModelOther;

public class ModelData {
    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    long Id;
    String Area;
    String CreateDate;
    String UpdateDate;
    String FarmerId;
    String FarmerName;
    String PlantCode;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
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
}
