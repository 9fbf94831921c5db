/*
 * Holds the option lists for the second period, adding flower styles, two more four-list method
 * blocks and substance lists to the layout used for the first period. Each method block offers
 * hormone, herbicide, insecticide and disease lists, while the substance lists split into general,
 * leaf-catching, hormone, insecticide and fungicide. The lists start empty, but injectionContainer
 * and the lists inside it stay null until assigned, so readers must check them before use.
 */
package durian.intechvalue.com.ModelFB.Master;

import java.util.ArrayList;

public class Period2 {
    public ArrayList<MasterImage> leafStyle = new ArrayList<>();
    public ArrayList<MasterImage> flowerStyle = new ArrayList<>();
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
    //ฉีดลน้ำยาบำรุงต้น
    public ArrayList<MasterImage> hormoneInjectTreeWash = new ArrayList<>();
    public ArrayList<MasterImage> herbicideInjectTreeWash = new ArrayList<>();
    public ArrayList<MasterImage> insecticideInjectTreeWash = new ArrayList<>();
    public ArrayList<MasterImage> diseaseInjectTreeWash = new ArrayList<>();

    //ฉีดปะทุ
    public ArrayList<MasterImage> hormoneCollectFood = new ArrayList<>();
    public ArrayList<MasterImage> herbicideCollectFood = new ArrayList<>();
    public ArrayList<MasterImage> insecticideCollectFood = new ArrayList<>();
    public ArrayList<MasterImage> diseaseCollectFood = new ArrayList<>();

    //ฉีดเปิดตาดอก
    public ArrayList<MasterImage> hormoneOpenFlowerBuds = new ArrayList<>();
    public ArrayList<MasterImage> herbicideOpenFlowerBuds = new ArrayList<>();
    public ArrayList<MasterImage> insecticideOpenFlowerBuds = new ArrayList<>();
    public ArrayList<MasterImage> diseaseOpenFlowerBuds = new ArrayList<>();

    //สารรั้งดอก
    public ArrayList<MasterImage> substanceGeneral = new ArrayList<>();
    public ArrayList<MasterImage> substanceCatchLeaves = new ArrayList<>();

    public ArrayList<MasterImage> hormoneSubstance = new ArrayList<>();
    public ArrayList<MasterImage> insecticideSubstance = new ArrayList<>();
    public ArrayList<MasterImage> fungicideSubstance = new ArrayList<>();

    /**
     * The injection screen's substance categories (categoryList: drugSprayGeneral,
     * drugSprayCatchLeaves, drugHormone, drugInsecticide, drugFungicide); tagList and tagListData
     * hold, per category at the same index, the names shown and the values behind them.
     */
    public InjectionContainer injectionContainer;

    /**
     * A static nested class, so it can be created without a Period2 instance. Its three lists have
     * no initializer and are null until set.
     */
    public static class InjectionContainer {
        public ArrayList<String> categoryList;
        /**
         * Indexed in step with categoryList, so entry i here and in tagListData belongs to
         * category i, and position j pairs a shown name with its value. For example, category 2
         * shows tagList.get(2).get(0) backed by tagListData.get(2).get(0); if the two lists differ
         * in length, that pairing breaks.
         */
        public ArrayList<ArrayList<String>> tagList;
        public ArrayList<ArrayList<String>> tagListData;
    }

}
