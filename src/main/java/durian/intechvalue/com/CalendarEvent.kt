/*
 * Shows a month calendar of event-log records from the Firestore collection inst1/tx/eventLog,
 * with a dot on each day that has an event and a list of the chosen day's events below it.
 * onCreate loads the user's access-log model, wires the controls, then sets dateClick to now and
 * loads that whole month. Day taps reuse the loaded month, while a month change reloads it.
 * modelEventList holds the month's events that pass the permission filter, and setEventAdap picks
 * one day of them for EventAdapter. Tapping an item opens a menu that returns the plot's document
 * id to the caller or opens the input screen named by eventKey.
 */
package durian.intechvalue.com

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.github.sundeepk.compactcalendarview.domain.Event
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot

import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.LandMeasure.ViewLandMeasure
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.periods.InputPeriod1Leaves1
import durian.intechvalue.com.periods.InputPeriod1Leaves2
import durian.intechvalue.com.periods.InputPeriod1Leaves3
import durian.intechvalue.com.periods.InputPeriod1Main
import durian.intechvalue.com.periods.InputPeriod2CollectFood
import durian.intechvalue.com.periods.InputPeriod2InjectionSubstance
import durian.intechvalue.com.periods.InputPeriod2Main
import durian.intechvalue.com.periods.InputPeriod2OpenFlowerBuds
import durian.intechvalue.com.periods.InputPeriod3Main
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle
import durian.intechvalue.com.periods.InputPeriod3PhaseEggplantLarge
import durian.intechvalue.com.periods.InputPeriod3PhaseEggplantSmall
import durian.intechvalue.com.periods.InputPeriod3PhaseFlowersBlooming
import durian.intechvalue.com.periods.InputPeriod3PhaseSpawnSpike
import durian.intechvalue.com.periods.InputPeriod4FruitNumberSale
import durian.intechvalue.com.periods.InputPeriod4Main
import durian.intechvalue.com.periods.InputPeriod4MaintainFruit
import durian.intechvalue.com.periods.InputPeriod4TrimFruit
import durian.intechvalue.com.periods.InputPeriod5Main
import durian.intechvalue.com.periods.InputPeriod5SumDurianCutResults
import durian.intechvalue.com.util.BottomSheetMenu
import durian.intechvalue.com.util.HandleEventLog

import kotlinx.android.synthetic.main.activity_calendar_event.*

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Activity that owns the calendar, the day list and the month query; the nested EventAdapter reads
 * the outer dateFormatTime and calls the outer startActivity, setResult and finish.
 */
class CalendarEvent : BaseActivity() {

    /**
     * Long day format (day, full month name, year) in the device locale. It fills the header text,
     * and getCalendarEvent also uses it to cut the time off dateClick by formatting and parsing it
     * back.
     */
    var dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    /**
     * Hour and minute format used by EventAdapter for each row's time.
     */
    var dateFormatTime = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * The day the user is looking at, shared by the header, the month query and the day filter. It
     * must be set before getDataInMonth runs, because that copies it into two Calendar objects.
     */
    var dateClick: Date? = null
    /**
     * Filled by database(); its user name is compared with each event's creBy when only the user's
     * own data may be shown.
     */
    var modelAccessLog: ModelAccessLog? = null

    /**
     * Events of the loaded month that passed the permission filter. getCalendarEvent clears and
     * refills it on every successful query, and setEventAdap only reads it.
     */
    var modelEventList = ArrayList<HandleEventLog.ModelEventLog>()

    /**
     * Runs database before initDate, so that modelAccessLog is already set when the month query's
     * result is filtered. It also runs setEvent first, so the calendar listener is in place before
     * data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_event)
        database()
        setWidget()
        // The calendar listener must exist before the first load so taps and month changes are
        // handled as soon as the screen shows.
        setEvent()

        // Starts on today and loads the month that contains it.
        initDate()
    }

    /**
     * Sets dateClick to the current moment, starts the async month query and writes today into the
     * header.
     */
    private fun initDate() {
        // getDataInMonth reads dateClick, so it has to be set first or the Calendar copies would
        // get no date.
        dateClick = Calendar.getInstance().time
        getDataInMonth()
        // Shows the header at once; the query result later calls setEventAdap, which writes the
        // same text again.
        dateTV!!.text = dateFormat.format(dateClick?.time)
    }

    /**
     * Opens the local database through the base activity and reads the stored access-log model
     * from it.
     */
    private fun database() {
        databaseOpen()
        // If nothing is stored this may be null, and then the owner-only filter compares creBy
        // with null.
        modelAccessLog = getFunctionAccessLog().getdataModel()
    }

    //------------------------------------------------------------------------------------------------------------
    @SuppressLint("ClickableViewAccessibility")
    private fun setWidget() {

    }


    //------------------------------------------------------------------------------------------------------------
    private fun setEvent() {
        //เมือคลิกออก
        backRL.setOnClickListener { finish() }
        //ปูมเปลียนเดือน
        leftMonthLL!!.setOnClickListener { calendarCCV!!.scrollRight() }
        // The left control calls scrollRight and the right one calls scrollLeft on the calendar
        // view. Only the listener below updates dateClick and reloads data.
        rightMonthLL!!.setOnClickListener { calendarCCV!!.scrollLeft() }
        //ปฏิทิน
        calendarCCV!!.setListener(object : CompactCalendarView.CompactCalendarViewListener {
            // A day tap changes only the shown day. The list is rebuilt from the month already in
            // modelEventList, with no new query.
            override fun onDayClick(dateClicked: Date) {
                dateClick = dateClicked
                dateTV!!.text = dateFormat.format(dateClicked)
                // Passes the exact tapped date; setEventAdap compares whole days, so the time of
                // day does not matter.
                setEventAdap(dateClicked)
            }

            // On a month change dateClick moves to the first day of the new month, and that month
            // is fetched again.
            override fun onMonthScroll(firstDayOfNewMonth: Date) {
                dateClick = firstDayOfNewMonth
                dateTV!!.text = dateFormat.format(firstDayOfNewMonth)
                // This runs before the reload finishes, so it filters the previous month's list.
                // No day of it formats the same as the new first day, so the empty view shows
                // until the success handler calls setEventAdap again.
                setEventAdap(firstDayOfNewMonth)
                // Reloads events for the month of the new dateClick.
                getDataInMonth()
            }
        })
    }

    //------------------------------------------------------------------------------------------------------------
    private fun getDataInMonth() {
        // Builds the first and last moment of dateClick's month. The first moment is the 1st at
        // 00:00:00.000. The last is the last day of the month at 23:59:59 and 59 milliseconds. For
        // example, the 15th at 10:30 in a 30-day month gives the 1st at 00:00:00.000 and the 30th
        // at 23:59:59.059.
        val startCal = Calendar.getInstance()
        startCal.time = dateClick
        startCal.set(Calendar.MILLISECOND, 0)
        startCal.set(Calendar.SECOND, 0)
        startCal.set(Calendar.MINUTE, 0)
        // The actual minimum of HOUR_OF_DAY is 0, so this is midnight.
        startCal.set(Calendar.HOUR_OF_DAY, startCal.getActualMinimum(Calendar.HOUR_OF_DAY))

        val endCal = Calendar.getInstance()
        endCal.time = dateClick
        // The millisecond field is set to 59, so any event between .059 and .999 of the last
        // second falls outside the range.
        endCal.set(Calendar.MILLISECOND, 59)
        endCal.set(Calendar.SECOND, 59)
        endCal.set(Calendar.MINUTE, 59)
        // Reads the hour maximum from startCal; for HOUR_OF_DAY that is 23 on either calendar.
        endCal.set(Calendar.HOUR_OF_DAY, startCal.getActualMaximum(Calendar.HOUR_OF_DAY))

        // The day is changed after the time fields, so only the date moves and the times set above
        // remain.
        startCal.set(Calendar.DAY_OF_MONTH, 1)
        // getActualMaximum uses endCal's own month, giving 28, 29, 30 or 31, so month length and
        // leap years are handled.
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DATE))

        val startDate = startCal.time
        val endDate = endCal.time

        // Starts the async Firestore load; control returns before any data has arrived.
        getCalendarEvent(startDate, endDate)
    }

    //------------------------------------------------------------------------------------------------------------
    private fun getCalendarEvent(startDate: Date, endDate: Date) {
        // Shows the progress dialog; each of the two listeners below hides it.
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        // The query uses strict greater-than and less-than on creDt, so an event stamped exactly
        // at startDate or endDate is not returned.
        val eventCollection = db.collection("inst1/tx/eventLog")
        eventCollection.whereGreaterThan("creDt", startDate)
            .whereLessThan("creDt", endDate)
            .get()
            .addOnSuccessListener { result ->
                hideProgressDialog()
                // Clears the list and the calendar dots before refilling them, so events from the
                // month shown before do not stay behind.
                modelEventList.clear()
                calendarCCV.removeAllEvents()
                // On a one-time get every returned document shows up as an added change, so this
                // loop walks all results of the query.
                for (doc in result!!.documentChanges) {
                    // Maps the Firestore document into the event-log model used by the list and
                    // the calendar.
                    val modelEvent = doc.document.toObject(HandleEventLog.ModelEventLog::class.java)
                    //สามารถดูข้อมูลทั้งหมดได้
                    if (configPermission.canViewAllData) {
                        // Users with full view rights get every event, and the owner check below
                        // is skipped.
                        modelEventList.add(modelEvent)
                        continue
                    }

                    //สามารถดูข้อมูลตัวเองได้
                    if (configPermission.canViewOwnerData) {
                        // Owner-only users keep just their own events; the comparison is with the
                        // user name from modelAccessLog. If neither permission is set, no event is
                        // added and the month stays empty.
                        if (modelEvent.creBy == modelAccessLog?.getUserName())
                            modelEventList.add(modelEvent)
                        continue
                    }
                }

                // Puts one dot on the calendar for each kept event, on the day of its creDt.
                for (i in modelEventList.indices) {
                    // All three values are read from the same creDt. date is the only one that may
                    // move forward, by one day per step.
                    var date = modelEventList[i].creDt?.toDate()
                    val dateEnd = modelEventList[i].creDt?.toDate()
                    val dateContinueEvent = modelEventList[i].creDt?.toDate()

                    // The dot uses the accent colour; an event with no creDt stops here with a
                    // null error.
                    var event = Event(resources.getColor(R.color.colorAccent), date!!.time)
                    calendarCCV!!.addEvent(event)

                    // With equal values, dateEnd <= date holds but
                    // dateContinueEvent.compareTo(date) gives 0, not 1, so the first pass breaks.
                    // Each event therefore adds exactly one dot.
                    while (dateEnd!! <= date) {
                        //ถ้าเหตุการนี้ทำเกิน 1 วันนั้น ให้สร้างเหตุการเพิ่ม
                        if (dateContinueEvent!!.compareTo(date) == 1) {
                            try {
                                val c = Calendar.getInstance()
                                c.time = date!!
                                // Would move date forward one day in the year, so a later dot
                                // would land on the next day.
                                c.add(Calendar.DAY_OF_YEAR, +1)
                                date = c.time
                            } catch (e: Exception) {
                            }
                            event = Event(resources.getColor(R.color.colorAccent), date!!.time)
                            calendarCCV!!.addEvent(event)
                        } else
                            break
                    }
                }

                // Formatting dateClick with the long pattern and parsing it back gives the same
                // day at midnight, and the list for that day is then built from the new data.
                setEventAdap(dateFormat.parse(dateFormat.format(dateClick?.time)))
            }
            .addOnFailureListener { exception ->
                hideProgressDialog()
                // On failure the previous list and dots stay as they were, and the error text is
                // shown in a short toast.
                Toast.makeText(this@CalendarEvent, exception.toString(), Toast.LENGTH_SHORT).show()
            }
    }

    //------------------------------------------------------------------------------------------------------------
    private fun setEventAdap(dateCurrent: Date) {
        // The header always shows dateClick, even when dateCurrent is a different time on that
        // day.
        dateTV!!.text = dateFormat.format(dateClick?.time)
        val eventAdap: MutableList<HandleEventLog.ModelEventLog>
        // This local format hides the field of the same name. Days are matched by comparing their
        // text in day-month-year form, so two times on the same calendar day give equal strings
        // whatever the hour.
        val dateFormat = SimpleDateFormat("d MMM yyyy")
        // For example, 00:00 and 17:45 on the same day both format to the same string here, and so
        // both match.
        val currentDateString = dateFormat.format(dateCurrent)
        eventAdap = ArrayList()
        for (m in modelEventList) {
            val dateMark = m.creDt?.toDate()?.time
            // An event with no creDt would pass null to format here.
            if (dateFormat.format(dateMark) == currentDateString) {
                eventAdap.add(m)
            }
        }
        // Reverses the order in which the events were collected from the query result.
        eventAdap.reverse()

        // The "no event" panel is shown only when the chosen day has no events.
        if (eventAdap.isNotEmpty())
            noFindEventLL!!.visibility = View.GONE
        else
            noFindEventLL!!.visibility = View.VISIBLE

        // A new adapter and layout manager are set on every call, so the list always shows only
        // the latest day's subset.
        val adapter = EventAdapter(this, this, eventAdap)
        eventRCV!!.setAdapter(adapter)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        eventRCV!!.setLayoutManager(layoutManager)
    }


    //------------------------------------------------------------------------------------------------------------
    override fun onResume() {
        // Does nothing beyond the base class; the data is reloaded only by initDate and month
        // changes, not when the screen resumes.
        super.onResume()
    }

    /**
     * Inner class so it can use the outer dateFormatTime and launch screens through the outer
     * activity. mList is the day subset built by setEventAdap.
     */
    inner class EventAdapter(private val mContext: Context, val activity: Activity, private val mList: List<HandleEventLog.ModelEventLog>) :
            RecyclerView.Adapter<EventAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventAdapter.ViewHolder {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            // Inflates the row layout without attaching it; RecyclerView attaches the row itself.
            val view = inflater.inflate(R.layout.custom_listview_calendar_event, parent, false)
            return ViewHolder(view)
        }

        /**
         * Fills one row and binds its click menu. The menu reads the event captured for this
         * position.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: EventAdapter.ViewHolder, position: Int) {
            var mModel: HandleEventLog.ModelEventLog = mList[position]
            // Shows the event's hour and minute followed by a suffix. A null creDt fails here.
            holder.timeTV.text = "${dateFormatTime.format(Date(mModel.creDt?.toDate()!!.time))} น."
            holder.eventNameTV.text = mModel.eventName
            holder.eventDescTV.text = mModel.description

            // Shows the profile code, or an empty text when there is no profile.
            holder.bnmCodeTV.text = mModel.bnm_profile?.code
            // A missing profile shows the word "null".
            holder.bnmNameTV.text = "${mModel.bnm_profile?.name} ${mModel.bnm_profile?.surname}"

            holder.landNoTV.text = mModel.landNo
            // The area is shown with two decimals in the default locale, so the decimal separator
            // follows the device settings.
            holder.areaTV.text = String.format("%.2f", mModel.areaApprove)

            // The first menu entry always leads to the plot. The second, to the data source, is
            // added only when eventKey is set, so menu position 1 can only be chosen for events
            // that have one.
            holder.itemCV.setOnClickListener {
                val menuList = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()
                menuList.add(BottomSheetMenu.ModelMenuBottomSheet("ไปยังพื้นที่แปลง", "", R.drawable.ic_map_black))
                if (!mModel.eventKey.isNullOrEmpty())
                    menuList.add(BottomSheetMenu.ModelMenuBottomSheet("ไปยังแหล่งข้อมูล", "", R.drawable.ic_edit_black))

                // The bottom sheet reports the chosen entry's index in menuList, and the when
                // below dispatches on that index.
                BottomSheetMenu(activity, menuList, object : BottomSheetMenu.SelectListener {
                    override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, position: Int) {
                        when (position) {
                            0 -> {
                                // Finds the plot by landNo and keeps only the first match. If no
                                // plot matches, nothing happens.
                                FirebaseFirestore.getInstance().collection("/inst1/tx/areas")
                                        .whereEqualTo("landNo", mModel.landNo)
                                        .limit(1)
                                        .get()
                                        .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                                            // Runs only if the query succeeds; no failure listener
                                            // is attached, so a failed lookup gives the user no
                                            // message.
                                            override fun onSuccess(result: QuerySnapshot?) {
                                                val doc = result!!.documentChanges.lastOrNull()?.document ?: return
                                                // Returns the plot's document id under keyRef to
                                                // whoever started this activity, then closes the
                                                // calendar.
                                                setResult(FIND_PLANT,
                                                        Intent().apply {
                                                            putExtra("keyRef", doc.id)
                                                        })
                                                finish()
                                            }
                                        })
                            }

                            // Looks up the plot by the event's landNo in the same way, then opens
                            // the screen chosen by eventKey for that plot. An eventKey with no
                            // branch here does nothing.
                            1 -> {
                                FirebaseFirestore.getInstance().collection("/inst1/tx/areas")
                                        .whereEqualTo("landNo", mModel.landNo)
                                        .limit(1)
                                        .get()
                                        .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                                            override fun onSuccess(result: QuerySnapshot?) {
                                                val doc = result!!.documentChanges.lastOrNull()?.document ?: return
                                                // Converts the plot into Areas; its landNo, areaPre
                                                // and durian type lists supply most extras below.
                                                val areas = doc.toObject(Areas::class.java)
                                                // Every screen gets keyRef, the production year id
                                                // as a string, its name, landNo and the plot's
                                                // areaPre. The durian type extras differ by branch.
                                                // Some send only the number of types, some send the
                                                // plot's full id and name lists, two send the
                                                // event's own type, and some send none.
                                                when (mModel.eventKey) {
                                                    "baseArea" -> {
                                                        // The plot view gets only the document id; the
                                                        // Intent's context only names the target, and the
                                                        // launch goes through this activity.
                                                        startActivity(Intent(activity, ViewLandMeasure::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                        })
                                                    }

                                                    "basePeriod1" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod1Main::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            // Sends only the number of durian type ids on the
                                                            // plot, not the ids themselves.
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod2" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod2Main::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod3" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod3Main::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            // Sends the plot's whole id and name lists as
                                                            // Serializable extras instead of a count.
                                                            putExtra("durianTypeId", areas.durianTypeId as Serializable)
                                                            putExtra("durianTypeName", areas.durianTypeName as Serializable)
                                                        })
                                                    }

                                                    "basePeriod4" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod4Main::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeId", areas.durianTypeId as Serializable)
                                                            putExtra("durianTypeName", areas.durianTypeName as Serializable)
                                                        })
                                                    }

                                                    "basePeriod5" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod5Main::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeId", areas.durianTypeId as Serializable)
                                                            putExtra("durianTypeName", areas.durianTypeName as Serializable)
                                                        })
                                                    }

                                                    "basePeriod1Leaves1" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod1Leaves1::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod1Leaves2" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod1Leaves2::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod1Leaves3" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod1Leaves3::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod2OpenFlowerBuds" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod2OpenFlowerBuds::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod2InjectionSubstance" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod2InjectionSubstance::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod2CollectFood" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod2CollectFood::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeNumber", areas.durianTypeId.size)
                                                        })
                                                    }

                                                    "basePeriod3PhaseFlowersBlooming" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod3PhaseFlowersBlooming::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            // Sends the durian type stored on the event itself
                                                            // rather than the plot's list.
                                                            putExtra("durianTypeId", mModel.durianTypeId)
                                                            putExtra("durianTypeName", mModel.durianTypeName)
                                                        })
                                                    }

                                                    "basePeriod3PhaseEggplantSmall" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod3PhaseEggplantSmall::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            // No durian type extra is sent for this screen.
                                                            putExtra("area", areas.areaPre)
                                                        })
                                                    }

                                                    "basePeriod3PhaseEggplantLarge" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod3PhaseEggplantLarge::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                        })
                                                    }

                                                    "basePeriod3PhaseSpawnSpike" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod3PhaseSpawnSpike::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                        })
                                                    }

                                                    "basePeriod3PhaseBangle" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod3PhaseBangle::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                        })
                                                    }

                                                    "basePeriod4FruitNumberSale" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod4FruitNumberSale::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            putExtra("durianTypeId", areas.durianTypeId as Serializable)
                                                            putExtra("durianTypeName", areas.durianTypeName as Serializable)
                                                        })
                                                    }

                                                    "basePeriod4MaintainFruit" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod4MaintainFruit::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                        })
                                                    }

                                                    "basePeriod4TrimFruit" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod4TrimFruit::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            // Like the flowers-blooming branch, the durian type
                                                            // comes from the event, not from the plot.
                                                            putExtra("durianTypeId", mModel.durianTypeId)
                                                            putExtra("durianTypeName", mModel.durianTypeName)
                                                        })
                                                    }

                                                    "basePeriod5SumDurianCutResults" -> {
                                                        startActivity(Intent(applicationContext, InputPeriod5SumDurianCutResults::class.java).apply {
                                                            putExtra("keyRef", doc.id)
                                                            putExtra("productionYearId", mModel.productionYearId.toString())
                                                            putExtra("productionYearName", mModel.productionYearName)
                                                            putExtra("landNo", areas.landNo)
                                                            putExtra("area", areas.areaPre)
                                                            // Like the period 3 to 5 main screens, the plot's
                                                            // whole id and name lists are sent.
                                                            putExtra("durianTypeId", areas.durianTypeId as Serializable)
                                                            putExtra("durianTypeName", areas.durianTypeName as Serializable)
                                                        })
                                                    }
                                                }
                                            }
                                        })
                            }
                        }
                    }
                })
            }
        }

        //----------------------------------------------------------------
        override fun getItemCount(): Int {
            // One row per event of the chosen day.
            return mList.size
        }

        //---------------------------------------------------------------- CLASS
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Holds the row's views, looked up once per row and reused when the row is rebound.
             * The card is the tap target that opens the menu.
             */
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var eventNameTV: TextView = itemView.findViewById(R.id.eventNameTV)
            var eventDescTV: TextView = itemView.findViewById(R.id.eventDescTV)

            /**
             * Code and full name of the event's profile.
             */
            var bnmCodeTV: TextView = itemView.findViewById(R.id.bnmCodeTV)
            var bnmNameTV: TextView = itemView.findViewById(R.id.bnmNameTV)

            /**
             * The plot number and the approved area shown in the row.
             */
            var landNoTV: TextView = itemView.findViewById(R.id.landNoTV)
            var areaTV: TextView = itemView.findViewById(R.id.areaTV)

            /**
             * The event's time, filled from dateFormatTime.
             */
            var timeTV: TextView = itemView.findViewById(R.id.timeTV)
        }

    }
}
