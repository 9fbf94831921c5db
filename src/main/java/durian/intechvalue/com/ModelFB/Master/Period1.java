/*
 * Groups the option lists for the first period: leaf and fertilizer choices, medicine units, then
 * one block per application method. Each method block repeats the same four lists, for hormone,
 * herbicide, insecticide and disease, so a list can be picked by method and substance type. All
 * lists start empty, never null, and are public, so whatever fills or reads them works on the same
 * instances.
 */
package durian.intechvalue.com.ModelFB.Master;

import java.util.ArrayList;

public class Period1 {
    public ArrayList<MasterImage> leafStyle = new ArrayList<>();
    public ArrayList<MasterImage> fertilizerOrganic = new ArrayList<>();
    public ArrayList<MasterImage> fertilizerChemical = new ArrayList<>();
    public ArrayList<MasterImage> fertilizerOrganicChemical = new ArrayList<>();
    /**
     * medicineUnit and medicineDivUnit are not split by method; the method blocks below have no
     * unit lists of their own, and this one pair sits beside them.
     */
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
    //ฉีดลน้ำยาบำรุงต้น
    public ArrayList<MasterImage> hormoneInjectTreeWash = new ArrayList<>();
    public ArrayList<MasterImage> herbicideInjectTreeWash = new ArrayList<>();
    public ArrayList<MasterImage> insecticideInjectTreeWash = new ArrayList<>();
    public ArrayList<MasterImage> diseaseInjectTreeWash = new ArrayList<>();

    //ฉีดต้นใบ
    public ArrayList<MasterImage> hormoneLeaflet = new ArrayList<>();
    public ArrayList<MasterImage> herbicideLeaflet = new ArrayList<>();
    public ArrayList<MasterImage> insecticideLeaflet = new ArrayList<>();
    public ArrayList<MasterImage> diseaseLeaflet = new ArrayList<>();

  //ฉีดยาบำรุงต้น
    public ArrayList<MasterImage> hormoneLeafletMaintain = new ArrayList<>();
    public ArrayList<MasterImage> herbicideLeafletMaintain = new ArrayList<>();
    public ArrayList<MasterImage> insecticideLeafletMaintain = new ArrayList<>();
    public ArrayList<MasterImage> diseaseLeafletMaintain = new ArrayList<>();
}
