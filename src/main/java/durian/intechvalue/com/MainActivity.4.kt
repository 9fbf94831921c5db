package durian.intechvalue.com

import android.content.Intent
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.dashboard.Report
import durian.intechvalue.com.news.FeedsNews
import durian.intechvalue.com.settings.Profile
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.settings.manage.ManageProfile
import durian.intechvalue.com.util.HandleNotifyLog

class MainActivity : BaseActivity(), OnMapReadyCallback {

     private var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    var TestTV: TextView? = null
    var TestCV: CardView? = null
    private var userProfile: AddProfile.ModelUserProfile? = null
    private var modelNotifyLog: HandleNotifyLog.ModelNotifyLog? = null
    private var modelAccessLog: ModelAccessLog? = null

    private fun setEventNavigation() {

        // Runs first so name and photo are filled in before any card becomes clickable; it needs
        // modelAccessLog and userProfile already set.
        setProfile()

        // check permission
        if(userProfile!!.permission.canManageMaster){
            val cardView = findViewById<CardView>(R.id.manageMasterCV)
            cardView.visibility = View.VISIBLE
            val report = findViewById<CardView>(R.id.reportCV)
            report.visibility = View.VISIBLE
        }else{
            val cardView = findViewById<CardView>(R.id.manageMasterCV)
            cardView.visibility = View.GONE
            val report = findViewById<CardView>(R.id.reportCV)
            report.visibility = View.GONE

        }

        // manageProfileCV is only shown with canManageRole; GONE also removes it from layout, and
        // the click listener set below never fires on a hidden card.
        if(userProfile!!.permission.canManageRole){
            val cardView = findViewById<CardView>(R.id.manageProfileCV)
            cardView.visibility = View.VISIBLE
        }else{
            val cardView = findViewById<CardView>(R.id.manageProfileCV)
            cardView.visibility = View.GONE
        }


        // on click listiner

        val profileRL = findViewById<RelativeLayout>(R.id.layoutProfileRL)
        profileRL.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(getApplicationContext(), Profile::class.java)
                startActivity(intent)
                // Profile replaces this screen rather than stacking on it, so this activity has to
                // be recreated to show changed profile data.
                finish()
            }
        })

        val newsCV = findViewById<CardView>(R.id.newsCV)
        newsCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.newsCV)!!)
            }
        })

        val calendarCV      = findViewById<CardView>(R.id.calendarCV)
        calendarCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.calendarCV)!!)
            }
        })

        val listDataCV      = findViewById<CardView>(R.id.listDataCV)
        listDataCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.listDataCV)!!)
            }
        })

        val manageProfileCV = findViewById<CardView>(R.id.manageProfileCV)
        manageProfileCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.manageProfileCV)!!)
            }
        })

        val manageMasterCV = findViewById<CardView>(R.id.manageMasterCV)
        manageMasterCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.manageMasterCV)!!)
            }
        })

        val report = findViewById<CardView>(R.id.reportCV)
        report.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.reportCV)!!)
            }
        })

        val settingCV = findViewById<CardView>(R.id.settingCV)
        settingCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.settingCV)!!)
            }
        })

        val aboutCV = findViewById<CardView>(R.id.aboutCV)
        aboutCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.aboutCV)!!)
            }
        })

        val logoutMB = findViewById<MaterialButton>(R.id.logoutMB)
        logoutMB.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<MaterialButton>(R.id.logoutMB)!!)
            }
        })

    }

    // notifi navigation
    private fun onNavigationItemSelected(item: View) {

        // Branches compare the clicked view by identity against a fresh lookup of each id, so the
        // view passed in must be the very instance in the current layout; a view with no matching
        // branch falls through and only closes the drawer.
        if(item == findViewById<CardView>(R.id.newsCV)){

            val intent = Intent(getApplicationContext(), FeedsNews::class.java)
            startActivity(intent)

            // The news badge is hidden and the view is recorded only after the news screen is
            // launched; both keyRef and modelNotifyLog must be non-null here or this throws.
            updateNotifyLogNews()

        }
        else if(item == findViewById<CardView>(R.id.calendarCV)){

            val intent = Intent(getApplicationContext(), CalendarEvent::class.java)
            // Calendar and plant list share the FIND_PLANT request code, so a result handler
            // cannot tell from the code alone which of the two returned.
            startActivityForResult(intent, FIND_PLANT)

            updateNotifyLogEventLog()
        }
        else if(item == findViewById<CardView>(R.id.listDataCV)){

            val intent = Intent(getApplication(), ListPlant::class.java)
            startActivityForResult(intent, FIND_PLANT)

        } else if (item == findViewById<CardView>(R.id.manageProfileCV)) {
            startActivity(Intent(getApplication(), ManageProfile::class.java))
        } else if (item == findViewById<CardView>(R.id.manageMasterCV)) {
            startActivity(Intent(getApplication(), MasterMenu::class.java))
        } else if (item == findViewById<CardView>(R.id.reportCV)) {
            startActivity(Intent(getApplication(), Report::class.java))
        }
        else if (item == findViewById<CardView>(R.id.aboutCV)) {
        }
        else if (item == findViewById<MaterialButton>(R.id.logoutMB)) {

            val builder = AlertDialog.Builder(this)
            builder.setTitle("แจ้งเตือน")
            builder.setMessage("คุณต้องการออกจากระบบ?")
            builder.setPositiveButton("ออกจากระบบ"){dialog,which ->

                // clear function access log
                functionAccessLog.clear()

                val intent = Intent(getApplicationContext(), Login::class.java)
                startActivity(intent)
                // Finishing here keeps back from returning to this screen after logout.
                finish()

            }
            builder.setNegativeButton("ยกเลิก", null)
            builder.show()
        }

        // Runs after every branch, including the logout dialog and the empty about branch, so the
        // drawer closes whether or not a new screen starts.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
    }

    private fun updateNotifyLogNews(){

        val notifyNewsRL = findViewById<RelativeLayout>(R.id.notifyCountNewsRL)
        // The badge is hidden locally first, so it disappears even before the stored log is
        // updated.
        notifyNewsRL.visibility = View.GONE


        HandleNotifyLog.updateViewNews(userProfile?.keyRef!!, modelNotifyLog!!)

    }
    private fun updateNotifyLogEventLog(){

        val notifyEventLogRL = findViewById<RelativeLayout>(R.id.notifyCountEventLogRL)
        notifyEventLogRL.visibility = View.GONE

        HandleNotifyLog.updateViewEventLog(userProfile?.keyRef!!, modelNotifyLog!!)

    }

    private fun setProfile(){

        findViewById<TextView>(R.id.userNameTV)!!.text = modelAccessLog!!.userName
        findViewById<TextView>(R.id.nameTV)!!.text = userProfile!!.name + " " + userProfile!!.surname

        Glide.with(this)
            .load(userProfile!!.profileImage)
            .transform(CenterCrop(), RoundedCorners(20))
            .error(R.drawable.ic_person_outline_white_dark)
            .into(findViewById<ImageView>(R.id.userImageIV))

    }

    override fun onBackPressed() {

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)

        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START)
        }else{

            // Back first collapses an expanded bottom sheet, then hides a collapsed one, and only
            // leaves the screen when the sheet is already hidden or mid-drag. Throws if
            // mBottomSheetBehavior was never assigned before back is pressed.
            if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
            }
            else{
                super.onBackPressed()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)

        TestTV = findViewById<TextView>(R.id.TestTV)
        TestCV = findViewById<CardView>(R.id.TestCV)

        // action search
        val searchItem = menu.findItem(R.id.action_search)
        // This cast throws if the action_search item is missing or its action view is not the
        // appcompat SearchView.
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = "ป้อนรหัสแปลงหรือรหัสชาวไร่"

        //set Text Title Test on action tool bar
        TestTV!!.text = getTitleTest()
        // An empty test title hides the whole card instead of showing an empty label.
        if(getTitleTest().length == 0){
            TestCV!!.visibility = View.GONE
        }else{
            TestCV!!.visibility = View.VISIBLE
        }

        searchView.setOnQueryTextListener(SearchQueryListener(this))

        searchView.setOnCloseListener(object: SearchView.OnCloseListener {

            override fun onClose(): Boolean {

                val SearchPlantLL = findViewById<LinearLayout>(R.id.SearchPlantLL)
                SearchPlantLL.visibility = View.GONE
                // Closing search removes every polygon drawn for search results from the map so
                // old matches do not stay on screen.
                for (i in getPolygonSearchList()){
                    i.remove()
                }
                // Returning false lets SearchView carry out its default close behaviour as well.
                return false
            }
        })

        // True makes the inflated menu visible.
        return true
    }
}
