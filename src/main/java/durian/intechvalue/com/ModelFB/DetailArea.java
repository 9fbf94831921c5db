/*
 * Holds the survey details of one area: soil, water, transport, nearby plants, pests, disease,
 * slope, irrigation, storage and hygiene answers, plus photos and a nested Regulations checklist.
 * Most choices are stored as a pair of id and name lists or strings.
 */
package durian.intechvalue.com.ModelFB;

import durian.intechvalue.com.LandMeasure.InputLandMeasure;

import java.util.ArrayList;

public class DetailArea {
    public String OMId;
    public String OMName;
    /**
     * Numeric-looking readings such as pH, depth, pipe sizes, spacing and rainfall are kept as
     * Strings, so no range, unit or number format is checked here.
     */
    public String pHSoil;
    public String soilDepth;
    public ArrayList<String> soilTypeId;
    public ArrayList<String> soilTypeName;
    public String watergateInch;
    public String watergateNumber;
    public String pHWater;

    /**
     * The element type is a nested class of InputLandMeasure, so this model depends on that class;
     * moving or renaming it breaks this field.
     */
    public ArrayList<InputLandMeasure.Image> image;

    public ArrayList<String> waterSourceId;
    public ArrayList<String> waterSourceName;
    /**
     * Unset boolean fields read as false by Java default, so an absent flag cannot be told apart
     * from an explicit false.
     */
    public boolean isLogisticCars;
    public String theEaseOfTransportationName;
    public String theEaseOfTransportationId;
    public ArrayList<String> nearbyPlantsId;
    public ArrayList<String> nearbyPlantsName;
    public String treePerWatergate;
    public ArrayList<String> insectId;
    public ArrayList<String> insectName;
    public ArrayList<String> wormId;
    public ArrayList<String> wormName;
    public ArrayList<String> pestOtherId;
    public ArrayList<String> pestOtherName;
    public String distancePlantWidth;
    public String distancePlantLength;
    public String rainfall;
    public ArrayList<String> slopeLevelId;
    public ArrayList<String> slopeLevelName;
    public ArrayList<String> irrigationSystemId;
    public ArrayList<String> irrigationSystemName;
    public String sprinklerHeadsNumberName;
    public String sprinklerHeadsNumberId;
    public boolean isChemicalStorageRoom;
    public String mainPipeInch;
    public ArrayList<String> materialDestructionMethodsId;
    public ArrayList<String> materialDestructionMethodsName;
    public ArrayList<String> selfLandId;
    public ArrayList<String> selfLandName;
    public ArrayList<String> damageAreaHistoryId;
    public ArrayList<String> damageAreaHistoryName;
    public ArrayList<String> diseaseId;
    public ArrayList<String> diseaseName;
    public boolean isHygienicConditionAccept;
    public Regulations regulations;
}
