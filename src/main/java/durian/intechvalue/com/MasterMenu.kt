/*
 * Builds a menu screen of master-data entries grouped into five collapsible sections: a base
 * section and four period sections. onCreate inflates the layout first, then opens the database
 * through the inherited helper, sets the starting collapsed state and wires every click listener,
 * in that order. Each section header toggles its body between shown and gone and swaps its arrow
 * icon to match. Each entry row launches MasterManage with two string extras: "master" names the
 * section and "masterSub" names the entry. This screen stays on the back stack underneath, and it
 * keeps no fields, so every view is found again by id whenever it is needed.
 */
package durian.intechvalue.com

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

/**
 * Inherits databaseOpen from BaseActivity and declares no fields of its own, so whether a section
 * is open or closed is held only in the visibility of its body view.
 */
class MasterMenu : BaseActivity(){

    /**
     * The setup steps run in a fixed order. setWidget and setEvent call findViewById, which
     * returns null before a layout is set, so moving either of them above setContentView would
     * fail on its first lookup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every id used in this class must exist in this layout. findViewById returns null for an
        // id it cannot find, and the property access or setOnClickListener call that follows would
        // then throw.
        setContentView(R.layout.activity_master_menu)
        // Runs before any listener is attached, so databaseOpen has already been called for this
        // activity by the time a row can be tapped and MasterManage started.
        database()
        // setWidget runs before setEvent, so the collapsed state is in place before any header can
        // be tapped. The toggles read the current visibility, so the result of each first tap
        // depends on what setWidget left.
        setWidget()
        setEvent()
    }

    /**
     * Thin wrapper over the inherited databaseOpen that adds no logic of its own; onCreate calls
     * it once per activity instance.
     */
    private fun database(){
        databaseOpen()
    }

    /**
     * Sets the starting state: the base, period1 and period2 bodies begin collapsed. The period3
     * and period4 bodies are not touched here, so they start with whatever visibility the layout
     * gives them, and the first tap on their headers acts on that value.
     */
    private fun setWidget(){
        // Only the bodies are hidden here; no arrow icon is set, so the icon shown before the
        // first tap on any header is the one the layout declares.
        findViewById<LinearLayout>(R.id.layoutBaseLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPeriod1LL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPeriod2LL).visibility = View.GONE
    }

    /**
     * Registers the back button, the five section-header toggles and then, through
     * setEventBasicData and the four setEventPeriod methods, every entry-row listener. It only
     * attaches listeners and changes nothing visible, so calling it again would just replace each
     * listener with an identical one.
     */
    private fun setEvent(){
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener {
            // Closes this screen and returns to whatever is below it on the back stack; nothing is
            // saved first because this screen holds no edits.
            finish()
        }

        // Toggles the base body. The test is strictly against VISIBLE, so a body that is GONE or
        // INVISIBLE falls to the else branch and is shown. Example: after setWidget the body is
        // GONE, so the first tap shows it and sets the up arrow; a second tap finds VISIBLE, hides
        // it and sets the down arrow.
        findViewById<RelativeLayout>(R.id.baseVisibilityRL).setOnClickListener {
            if(findViewById<LinearLayout>(R.id.layoutBaseLL).visibility==View.VISIBLE){
                // The icon is set as the view's background, not its image source. From the first
                // tap on it follows the body: a down arrow when collapsed, an up arrow when
                // expanded.
                findViewById<ImageView>(R.id.baseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<LinearLayout>(R.id.layoutBaseLL).visibility = View.GONE
            }
            else{
                findViewById<ImageView>(R.id.baseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<LinearLayout>(R.id.layoutBaseLL).visibility = View.VISIBLE
            }
        }

        // Same toggle pattern as the base section, applied to the period1 header, arrow and body.
        // Each header only ever changes its own body, so several sections can be open at the same
        // time.
        findViewById<RelativeLayout>(R.id.period1VisibilityRL).setOnClickListener {
            if(findViewById<LinearLayout>(R.id.layoutPeriod1LL).visibility==View.VISIBLE){
                findViewById<ImageView>(R.id.period1VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<LinearLayout>(R.id.layoutPeriod1LL).visibility = View.GONE
            }
            else{
                findViewById<ImageView>(R.id.period1VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<LinearLayout>(R.id.layoutPeriod1LL).visibility = View.VISIBLE
            }
        }

        // Period2 toggle. Like the base and period1 bodies, this body starts GONE because of
        // setWidget, so its first tap expands it.
        findViewById<RelativeLayout>(R.id.period2VisibilityRL).setOnClickListener {
            if(findViewById<LinearLayout>(R.id.layoutPeriod2LL).visibility==View.VISIBLE){
                findViewById<ImageView>(R.id.period2VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<LinearLayout>(R.id.layoutPeriod2LL).visibility = View.GONE
            }
            else{
                findViewById<ImageView>(R.id.period2VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<LinearLayout>(R.id.layoutPeriod2LL).visibility = View.VISIBLE
            }
        }

        // Period3 toggle. setWidget does not hide this body, so if the layout declares it visible
        // the first tap collapses it and shows the down arrow, and if the layout hides it the
        // first tap expands it.
        findViewById<RelativeLayout>(R.id.period3VisibilityRL).setOnClickListener {
            if(findViewById<LinearLayout>(R.id.layoutPeriod3LL).visibility==View.VISIBLE){
                findViewById<ImageView>(R.id.period3VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<LinearLayout>(R.id.layoutPeriod3LL).visibility = View.GONE
            }
            else{
                findViewById<ImageView>(R.id.period3VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<LinearLayout>(R.id.layoutPeriod3LL).visibility = View.VISIBLE
            }
        }

        // Period4 toggle, with the same dependence on the layout's starting visibility as period3.
        findViewById<RelativeLayout>(R.id.period4VisibilityRL).setOnClickListener {
            if(findViewById<LinearLayout>(R.id.layoutPeriod4LL).visibility==View.VISIBLE){
                findViewById<ImageView>(R.id.period4VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<LinearLayout>(R.id.layoutPeriod4LL).visibility = View.GONE
            }
            else{
                findViewById<ImageView>(R.id.period4VisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<LinearLayout>(R.id.layoutPeriod4LL).visibility = View.VISIBLE
            }
        }

        // Entry-row listeners are attached after the header toggles; the two sets use different
        // views, so this order does not change behavior. Rows inside a GONE body receive no taps,
        // but their listeners are already in place when the body is expanded.
        setEventBasicData()
        setEventPeriod1()
        setEventPeriod2()
        setEventPeriod3()
        setEventPeriod4()
    }
    /**
     * Wires the 17 rows of the base section. Every row starts MasterManage with master set to
     * "basicData" and masterSub set to a per-row string; the rows differ only in the view id and
     * that string.
     */
    private fun setEventBasicData(){
        // Each row is a LinearLayout used as a tap target. The listener ignores the clicked view
        // and builds a new Intent on every tap, so repeated taps call startActivity again each
        // time.
        findViewById<LinearLayout>(R.id.durianTypeLL).setOnClickListener {
            // Intent(this, ...) gets the activity as its context. The lambda passed to
            // setOnClickListener has no receiver, so this still refers to MasterMenu, not to the
            // clicked view.
            val intent = Intent(this,MasterManage::class.java)
            // Both extras are plain strings under literal keys, and they are the only data this
            // screen sends. A new row needs both keys spelled exactly as here, and changing a
            // value here changes what MasterManage receives.
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","durianType")
            // startActivity is called without finish, so MasterMenu stays below MasterManage, and
            // its open sections are still open on return as long as this activity instance
            // survives.
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.OMLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","OM")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.damageAreaHistoryLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","damageAreaHistory")
            startActivity(intent)
        }

        // The base values "disease", "insect", "worm" and "pestOther" are bare names, while the
        // period sections send longer strings such as "diseaseSmearTree". No base masterSub value
        // equals any period value.
        findViewById<LinearLayout>(R.id.diseaseLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","disease")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insectLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","insect")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.wormLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","worm")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.pestOtherLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","pestOther")
            startActivity(intent)
        }

        // Rows are registered in the order they appear here, but nothing depends on that order.
        // Each listener is independent, so a row can be added or removed one block at a time,
        // together with its view in the layout.
        findViewById<LinearLayout>(R.id.irrigationSystemLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","irrigationSystem")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.materialDestructionMethodsLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","materialDestructionMethods")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.nearbyPlantsLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","nearbyPlants")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.pumpTypeLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","pumpType")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.selfLandLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","selfLand")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.slopeLevelLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","slopeLevel")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.soilTypeLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","soilType")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.sprinklerHeadsNumberLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","sprinklerHeadsNumber")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.theEaseOfTransportationLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","theEaseOfTransportation")
            startActivity(intent)
        }

        // Last base row. Adding a base entry means adding a view to the layout and a block like
        // this one that uses the same "basicData" master value.
        findViewById<LinearLayout>(R.id.waterSourceLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","basicData")
            intent.putExtra("masterSub","waterSource")
            startActivity(intent)
        }
    }
    /**
     * Wires the 32 rows of the period1 section, all sending master "period1". Apart from leafStyle
     * and three fertilizer rows, the rows form a grid of four prefixes (hormone, herbicide,
     * insecticide, disease) crossed with seven suffixes (SmearTree, Acupuncture, PourBase,
     * InjectionWeed, InjectTreeWash, Leaflet, LeafletMaintain): 4 × 7 + 4 = 32.
     */
    private fun setEventPeriod1(){
        // Period1 view ids carry no section suffix, unlike the P2, P3 and P4 ids further down. The
        // masterSub string equals the id with its trailing LL removed, so leafStyleLL sends
        // "leafStyle".
        findViewById<LinearLayout>(R.id.leafStyleLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","leafStyle")
            startActivity(intent)
        }

        // The three fertilizer rows recur with the same masterSub strings in every period section,
        // and only the master value tells them apart. For example, "fertilizerOrganic" is sent
        // with "period1" from this row and with "period2" from fertilizerOrganicP2LL.
        findViewById<LinearLayout>(R.id.fertilizerOrganicLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","fertilizerOrganic")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerChemicalLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","fertilizerChemical")
            startActivity(intent)
        }

        // The combined row sends its own string, "fertilizerOrganicChemical", not the two single
        // fertilizer values, so MasterManage receives one value for this choice.
        findViewById<LinearLayout>(R.id.fertilizerOrganicChemicalLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","fertilizerOrganicChemical")
            startActivity(intent)
        }

        // First of the four-prefix groups. Within each suffix the rows go hormone, herbicide,
        // insecticide, disease, and each masterSub is the prefix joined to the suffix; hormone
        // plus SmearTree gives "hormoneSmearTree".
        findViewById<LinearLayout>(R.id.hormoneSmearTreeLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","hormoneSmearTree")
            startActivity(intent)
        }

        // The herbicide rows of the SmearTree, Acupuncture, PourBase and InjectionWeed groups
        // exist in all four periods. Only the flower and fruit injection groups in period3 and
        // period4 have no herbicide row.
        findViewById<LinearLayout>(R.id.herbicideSmearTreeLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","herbicideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideSmearTreeLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","insecticideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseSmearTreeLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","diseaseSmearTree")
            startActivity(intent)
        }

        // Acupuncture group. Together with SmearTree, PourBase and InjectionWeed, it is one of
        // four groups present in every period, and these four groups account for 4 × 4 × 4 = 64 of
        // the 124 period rows.
        findViewById<LinearLayout>(R.id.hormoneAcupunctureLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","hormoneAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideAcupunctureLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","herbicideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideAcupunctureLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","insecticideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseAcupunctureLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","diseaseAcupuncture")
            startActivity(intent)
        }

        // PourBase rows appear in all four periods, so a string such as "hormonePourBase" is sent
        // with four different master values, depending on which section body the tapped row sits
        // in.
        findViewById<LinearLayout>(R.id.hormonePourBaseLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","hormonePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicidePourBaseLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","herbicidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticidePourBaseLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","insecticidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseasePourBaseLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","diseasePourBase")
            startActivity(intent)
        }

        // InjectionWeed group, present with all four prefixes in every period section, so this
        // suffix yields 16 rows across the screen.
        findViewById<LinearLayout>(R.id.hormoneInjectionWeedLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","hormoneInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideInjectionWeedLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","herbicideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectionWeedLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","insecticideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectionWeedLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","diseaseInjectionWeed")
            startActivity(intent)
        }

        // The InjectTreeWash group is shared with period2 only; period3 and period4 have no rows
        // with this suffix.
        findViewById<LinearLayout>(R.id.hormoneInjectTreeWashLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","hormoneInjectTreeWash")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideInjectTreeWashLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","herbicideInjectTreeWash")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectTreeWashLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","insecticideInjectTreeWash")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectTreeWashLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","diseaseInjectTreeWash")
            startActivity(intent)
        }

        // The Leaflet and LeafletMaintain groups appear only in period1, so no other section sends
        // these eight masterSub strings.
        findViewById<LinearLayout>(R.id.hormoneLeafletLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","hormoneLeaflet")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideLeafletLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","herbicideLeaflet")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideLeafletLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","insecticideLeaflet")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseLeafletLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","diseaseLeaflet")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneLeafletMaintainLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","hormoneLeafletMaintain")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideLeafletMaintainLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","herbicideLeafletMaintain")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideLeafletMaintainLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","insecticideLeafletMaintain")
            startActivity(intent)
        }

        // Last period1 row. The method ends with the disease entry of the LeafletMaintain group,
        // giving 28 grid rows after the four leading rows.
        findViewById<LinearLayout>(R.id.diseaseLeafletMaintainLL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period1")
            intent.putExtra("masterSub","diseaseLeafletMaintain")
            startActivity(intent)
        }
    }
    /**
     * Wires the 38 rows of the period2 section, all sending master "period2". It adds flowerStyle
     * ahead of leafStyle and keeps period1's groups from SmearTree through InjectTreeWash. It
     * replaces the two Leaflet groups with CollectFood and OpenFlowerBuds and ends with five
     * substance rows: 5 + 4 × 7 + 5 = 38.
     */
    private fun setEventPeriod2(){
        // From here on each view id carries a P2, P3 or P4 suffix that the masterSub string does
        // not, so flowerStyleP2LL sends "flowerStyle". The suffix keeps the ids distinct within
        // the one layout that holds every section, while the sent string stays the same across
        // periods.
        findViewById<LinearLayout>(R.id.flowerStyleP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","flowerStyle")
            startActivity(intent)
        }

        // Sends the same masterSub as period1's leafStyle row; MasterManage receives "period2"
        // with it instead of "period1".
        findViewById<LinearLayout>(R.id.leafStyleP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","leafStyle")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerOrganicP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","fertilizerOrganic")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerChemicalP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","fertilizerChemical")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerOrganicChemicalP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","fertilizerOrganicChemical")
            startActivity(intent)
        }

        // The period2 grid keeps period1's order for its first five groups, so each of those
        // groups sends the same suffix as the group in the same position in period1.
        findViewById<LinearLayout>(R.id.hormoneSmearTreeP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormoneSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideSmearTreeP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","herbicideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideSmearTreeP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseSmearTreeP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","diseaseSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneAcupunctureP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormoneAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideAcupunctureP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","herbicideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideAcupunctureP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseAcupunctureP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","diseaseAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormonePourBaseP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormonePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicidePourBaseP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","herbicidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticidePourBaseP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseasePourBaseP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","diseasePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneInjectionWeedP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormoneInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideInjectionWeedP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","herbicideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectionWeedP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectionWeedP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","diseaseInjectionWeed")
            startActivity(intent)
        }

        // Last group shared with period1; the two sections send different suffixes after this
        // point.
        findViewById<LinearLayout>(R.id.hormoneInjectTreeWashP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormoneInjectTreeWash")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideInjectTreeWashP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","herbicideInjectTreeWash")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectTreeWashP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticideInjectTreeWash")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectTreeWashP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","diseaseInjectTreeWash")
            startActivity(intent)
        }

        // The CollectFood and OpenFlowerBuds groups appear only in period2, each with all four
        // prefixes.
        findViewById<LinearLayout>(R.id.hormoneCollectFoodP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormoneCollectFood")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideCollectFoodP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","herbicideCollectFood")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideCollectFoodP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticideCollectFood")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseCollectFoodP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","diseaseCollectFood")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneOpenFlowerBudsP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormoneOpenFlowerBuds")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideOpenFlowerBudsP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","herbicideOpenFlowerBuds")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideOpenFlowerBudsP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticideOpenFlowerBuds")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseOpenFlowerBudsP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","diseaseOpenFlowerBuds")
            startActivity(intent)
        }

        // The closing five rows do not follow the four-prefix grid: first two rows beginning with
        // substance, then hormone, insecticide and fungicide with a Substance suffix. The
        // fungicide prefix appears nowhere else on this screen, and this group has no herbicide or
        // disease row.
        findViewById<LinearLayout>(R.id.substanceGeneralP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","substanceGeneral")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.substanceCatchLeavesP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","substanceCatchLeaves")
            startActivity(intent)
        }

        // The Substance-suffix rows reuse the grid's hormone and insecticide prefixes but pair
        // them with fungicide, so the group has three rows, not four.
        findViewById<LinearLayout>(R.id.hormoneSubstanceP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","hormoneSubstance")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideSubstanceP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","insecticideSubstance")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fungicideSubstanceP2LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period2")
            intent.putExtra("masterSub","fungicideSubstance")
            startActivity(intent)
        }
    }
    /**
     * Wires the 30 rows of the period3 section with master "period3". It has flowerStyle,
     * leafStyle and the three fertilizers, then four full groups (SmearTree, Acupuncture,
     * PourBase, InjectionWeed), then three flower-injection groups that each have only hormone,
     * insecticide and disease rows: 5 + 4 × 4 + 3 × 3 = 30.
     */
    private fun setEventPeriod3(){
        // flowerStyle is sent from period2 and period3 only; period1 and period4 have no such row.
        findViewById<LinearLayout>(R.id.flowerStyleP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","flowerStyle")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.leafStyleP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","leafStyle")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerOrganicP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","fertilizerOrganic")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerChemicalP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","fertilizerChemical")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerOrganicChemicalP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","fertilizerOrganicChemical")
            startActivity(intent)
        }

        // After the fertilizer rows, period3 has no InjectTreeWash or Leaflet group and goes
        // straight through the four shared groups.
        findViewById<LinearLayout>(R.id.hormoneSmearTreeP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","hormoneSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideSmearTreeP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","herbicideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideSmearTreeP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","insecticideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseSmearTreeP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","diseaseSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneAcupunctureP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","hormoneAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideAcupunctureP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","herbicideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideAcupunctureP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","insecticideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseAcupunctureP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","diseaseAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormonePourBaseP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","hormonePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicidePourBaseP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","herbicidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticidePourBaseP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","insecticidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseasePourBaseP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","diseasePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneInjectionWeedP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","hormoneInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideInjectionWeedP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","herbicideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectionWeedP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","insecticideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectionWeedP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","diseaseInjectionWeed")
            startActivity(intent)
        }

        // The InjectStretchFlower, InjectMaintainFlower and InjectCuringFlower groups exist only
        // in period3 and have no herbicide row, so each contributes three rows rather than four.
        findViewById<LinearLayout>(R.id.hormoneInjectStretchFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","hormoneInjectStretchFlower")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectStretchFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","insecticideInjectStretchFlower")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectStretchFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","diseaseInjectStretchFlower")
            startActivity(intent)
        }

        // Middle flower-injection group. Its Maintain part also appears in period4's fruit group,
        // but the full strings differ: "hormoneInjectMaintainFlower" here,
        // "hormoneInjectMaintainFruit" there.
        findViewById<LinearLayout>(R.id.hormoneInjectMaintainFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","hormoneInjectMaintainFlower")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectMaintainFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","insecticideInjectMaintainFlower")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectMaintainFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","diseaseInjectMaintainFlower")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneInjectCuringFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","hormoneInjectCuringFlower")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectCuringFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","insecticideInjectCuringFlower")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectCuringFlowerP3LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period3")
            intent.putExtra("masterSub","diseaseInjectCuringFlower")
            // Last period3 row; the CuringFlower group ends with disease, the same final prefix as
            // every other group on this screen.
            startActivity(intent)
        }
    }
    /**
     * Wires the 24 rows of the period4 section with master "period4". fruitStyle takes the top
     * place that flowerStyle holds in period2 and period3, followed by leafStyle, the three
     * fertilizers, the same four full groups as period3 and one three-row InjectMaintainFruit
     * group: 5 + 4 × 4 + 3 = 24.
     */
    private fun setEventPeriod4(){
        // "fruitStyle" is sent only from this row; the other four sections never use it.
        findViewById<LinearLayout>(R.id.fruitStyleP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","fruitStyle")
            startActivity(intent)
        }

        // Together with the three fertilizer rows, leafStyle is present in every period section,
        // so "leafStyle" is sent with each of the master values from "period1" to "period4".
        findViewById<LinearLayout>(R.id.leafStyleP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","leafStyle")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerOrganicP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","fertilizerOrganic")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerChemicalP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","fertilizerChemical")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fertilizerOrganicChemicalP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","fertilizerOrganicChemical")
            startActivity(intent)
        }

        // The shared groups in period4 come in the same order as in period3: SmearTree,
        // Acupuncture, PourBase, InjectionWeed.
        findViewById<LinearLayout>(R.id.hormoneSmearTreeP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","hormoneSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideSmearTreeP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","herbicideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideSmearTreeP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","insecticideSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseSmearTreeP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","diseaseSmearTree")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneAcupunctureP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","hormoneAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideAcupunctureP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","herbicideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideAcupunctureP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","insecticideAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseAcupunctureP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","diseaseAcupuncture")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormonePourBaseP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","hormonePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicidePourBaseP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","herbicidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticidePourBaseP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","insecticidePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseasePourBaseP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","diseasePourBase")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.hormoneInjectionWeedP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","hormoneInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.herbicideInjectionWeedP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","herbicideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectionWeedP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","insecticideInjectionWeed")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.diseaseInjectionWeedP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","diseaseInjectionWeed")
            startActivity(intent)
        }

        // InjectMaintainFruit exists only in period4 and, like the period3 flower groups, has
        // hormone, insecticide and disease rows but no herbicide row.
        findViewById<LinearLayout>(R.id.hormoneInjectMaintainFruitP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","hormoneInjectMaintainFruit")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.insecticideInjectMaintainFruitP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","insecticideInjectMaintainFruit")
            startActivity(intent)
        }

        // Final row of the screen. Once setEventPeriod4 returns, onCreate is done, and every row
        // and header id used in this class has a listener.
        findViewById<LinearLayout>(R.id.diseaseInjectMaintainFruitP4LL).setOnClickListener {
            val intent = Intent(this,MasterManage::class.java)
            intent.putExtra("master","period4")
            intent.putExtra("masterSub","diseaseInjectMaintainFruit")
            startActivity(intent)
        }
    }
}
