/*
 * Holds the option lists for the fourth period: leaf and fruit styles, fertilizers, medicine units
 * and five method blocks. The first four blocks carry hormone, herbicide, insecticide and disease
 * lists, while the last carries only hormone, insecticide and disease. All lists start empty
 * rather than null.
 */
package durian.intechvalue.com.ModelFB.Master;

import java.util.ArrayList;

public class Period4 {
    public ArrayList<MasterImage> leafStyle = new ArrayList<>();
    /**
     * fruitStyle takes the place that flowerStyle holds in the second and third periods, next to
     * leafStyle.
     */
    public ArrayList<MasterImage> fruitStyle = new ArrayList<>();
    public ArrayList<MasterImage> fertilizerOrganic = new ArrayList<>();
    public ArrayList<MasterImage> fertilizerChemical = new ArrayList<>();
    public ArrayList<MasterImage> fertilizerOrganicChemical = new ArrayList<>();
    public ArrayList<MasterImage> medicineUnit = new ArrayList<>();
    public ArrayList<MasterImage> medicineDivUnit = new ArrayList<>();

    //ใส่ ปั้น ต้นไม้
    public ArrayList<MasterImage> hormoneSmearTree = new ArrayList<>();
    public ArrayList<MasterImage> herbicideSmearTree = new ArrayList<>();
    public ArrayList<MasterImage> insecticideSmearTree = new ArrayList<>();
    public ArrayList<MasterImage> diseaseSmearTree = new ArrayList<>();

    //ปักฉีด
    public ArrayList<MasterImage> hormoneAcupuncture = new ArrayList<>();
    public ArrayList<MasterImage> herbicideAcupuncture = new ArrayList<>();
    public ArrayList<MasterImage> insecticideAcupuncture = new ArrayList<>();
    public ArrayList<MasterImage> diseaseAcupuncture = new ArrayList<>();
    //ลงโคน
    public ArrayList<MasterImage> hormonePourBase = new ArrayList<>();
    public ArrayList<MasterImage> herbicidePourBase = new ArrayList<>();
    public ArrayList<MasterImage> insecticidePourBase = new ArrayList<>();
    public ArrayList<MasterImage> diseasePourBase = new ArrayList<>();
    //ฉีด
    public ArrayList<MasterImage> hormoneInjectionWeed = new ArrayList<>();
    public ArrayList<MasterImage> herbicideInjectionWeed = new ArrayList<>();
    public ArrayList<MasterImage> insecticideInjectionWeed = new ArrayList<>();
    public ArrayList<MasterImage> diseaseInjectionWeed = new ArrayList<>();
    //ฉีดบำรุงผล
    public ArrayList<MasterImage> hormoneInjectMaintainFruit = new ArrayList<>();
    public ArrayList<MasterImage> insecticideInjectMaintainFruit = new ArrayList<>();
    public ArrayList<MasterImage> diseaseInjectMaintainFruit = new ArrayList<>();

}
