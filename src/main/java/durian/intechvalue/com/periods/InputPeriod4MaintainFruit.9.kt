package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod4MaintainFruit : BaseActivity() {

  lateinit var imageIV: ImageView

  var period4:Period4? = null

  private var startDt: Timestamp? = null
  private var endDt: Timestamp? = null

  inner class InjectionStretchFlowersAdapter(
    val mContext: Context,
    val activity: Activity
  ) :
    RecyclerView.Adapter<InjectionStretchFlowersAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) :
      RecyclerView.ViewHolder(itemView) {

      var itemCV: CardView = itemView.findViewById(R.id.itemCV)
      var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
      var nameTV: TextView = itemView.findViewById(R.id.nameTV)

      var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
      var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
      var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
      var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
      var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
      var hormoneRCV: RecyclerView = itemView.findViewById(R.id.hormoneRCV)
      var insecticideRCV: RecyclerView = itemView.findViewById(R.id.insecticideRCV)
      var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
      var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)

      var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)
      var flowerStyleCG: ChipGroup = itemView.findViewById(R.id.flowerStyleCG)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.custom_listview_template_phase_injection, parent, false)
      return ViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

      // Rows read modelInjectionStretchFlowersList directly, so every index here must stay in step
      // with getItemCount().
      val injectionStretchFlowersTemplate = modelInjectionStretchFlowersList[position]

      val sdf = SimpleDateFormat("d MMM")
      val year = SimpleDateFormat("yyyy")
      // Years are shown in the Buddhist Era (+543)
      val startDate = sdf.format(injectionStretchFlowersTemplate.startDt?.toDate()) + " " + Integer.parseInt(
        year.format(injectionStretchFlowersTemplate.startDt?.toDate())
      ).plus(543).toString()
      val endDate = sdf.format(injectionStretchFlowersTemplate.endDt?.toDate()) + " " + Integer.parseInt(
        year.format(injectionStretchFlowersTemplate.endDt?.toDate())
      ).plus(543).toString()


      // Rows are numbered from 1, so position 0 is shown as 1.
      holder.nameTV.text = "\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1)
      holder.removeRL.setOnClickListener {
        // The click uses the position captured at bind time. The full refresh below rebinds every
        // row so the labels and later removals use the new indices.
        modelInjectionStretchFlowersList.removeAt(position)
        notifyDataSetChanged()
        // This runs after the list shrinks, so visibility is decided on the updated size,
        // including when it reaches zero.
        setVisibility()
      }
      holder.startDateTV.text = startDate
      holder.endDateTV.text = endDate
      holder.waterVolumeTV.text = injectionStretchFlowersTemplate.waterVolume.toString() + " \u0e25\u0e34\u0e15\u0e23"
      holder.suggestionTV.text = if (!injectionStretchFlowersTemplate.suggestion.isNullOrEmpty()) {
        injectionStretchFlowersTemplate.suggestion
      } else {
        "-"
      }


      // A locally held image takes precedence over imageUrl. The view is hidden only when neither
      // is present, so recycled rows never keep a stale picture.
      if (injectionStretchFlowersTemplate.image != null) {
        holder.imageIV.visibility = View.VISIBLE
        Glide.with(mContext)
          .load(injectionStretchFlowersTemplate.image)
          .into(holder.imageIV)

      } else {
        if (!injectionStretchFlowersTemplate.imageUrl.isNullOrEmpty()) {
          holder.imageIV.visibility = View.VISIBLE

          Glide.with(mContext)
            .load(injectionStretchFlowersTemplate.imageUrl)
            .into(holder.imageIV)
        } else {
          holder.imageIV.visibility = View.GONE
        }
      }

      setAdapHormone(holder.hormoneRCV, position)
      setAdapInsecticide(holder.insecticideRCV, position)
      setAdapDisease(holder.diseaseRCV, position)
      setAdapOther(holder.otherRCV, position)

      setLeafStyle(holder.leafStyleCG, position)
      setFlowerStyle(holder.flowerStyleCG, position)

    }


    private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
      // Recycled holders still carry the previous row's chips, so they are cleared before the new
      // ones are added.
      leafStyleCG.removeAllViews()
      // leafStyleName must be non-null for every row, or binding throws. An empty list just leaves
      // the group empty.
      val leafStyle = modelInjectionStretchFlowersList[position].leafStyleName!!
      for (i in 0 until leafStyle.size) {
        val chip = Chip(activity)
        chip.setChipBackgroundColorResource(R.color.selector_choice_state)
        val colorStateList: ColorStateList? = ContextCompat.getColorStateList(
          activity,
          R.color.selector_text_state
        )
        chip.text = leafStyle[i]
        chip.setTextColor(colorStateList)
        chip.isCheckedIconVisible = false
        chip.isCloseIconVisible = false
        // Chips are display-only here: not clickable, and checked so the selector colours show the
        // selected state without a check icon.
        chip.isClickable = false
        chip.isChecked = true
        leafStyleCG.addView(chip)
      }

    }

    private fun setFlowerStyle(flowerStyleCG: ChipGroup, position: Int) {
      flowerStyleCG.removeAllViews()
      // fruitStyleName, not a flower-specific list, fills the flower chip group. As with leaf
      // styles, it must be non-null.
      val flowerStyle = modelInjectionStretchFlowersList[position].fruitStyleName!!
      for (i in 0 until flowerStyle.size) {
        val chip = Chip(activity)
        chip.setChipBackgroundColorResource(R.color.selector_choice_state)
        val colorStateList: ColorStateList? = ContextCompat.getColorStateList(
          activity,
          R.color.selector_text_state
        )
        chip.text = flowerStyle[i]
        chip.setTextColor(colorStateList)
        chip.isCheckedIconVisible = false
        chip.isCloseIconVisible = false
        chip.isClickable = false
        chip.isChecked = true
        flowerStyleCG.addView(chip)
      }

    }


    private fun setAdapHormone(view: RecyclerView, position: Int) {

      // period4 must be set before any row is bound, since each formula adapter is built from its
      // lists. The false flag is passed to every nested adapter in this screen.
      view.adapter = DrugFormulaAdapter(activity, activity, false,
        this@InputPeriod4MaintainFruit.period4!!.hormoneInjectMaintainFruit,
        modelInjectionStretchFlowersList[position].hormone)
      // A one-column vertical grid stacks the formula rows in a single list.
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapInsecticide(view: RecyclerView, position: Int) {
      view.adapter = DrugFormulaAdapter(
        activity,
        activity,
        false,
        this@InputPeriod4MaintainFruit.period4!!.insecticideInjectMaintainFruit,
        modelInjectionStretchFlowersList[position].insecticide,
      )
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapDisease(view: RecyclerView, position: Int) {
      view.adapter = DrugFormulaAdapter(
        activity,
        activity,
        false,
        this@InputPeriod4MaintainFruit.period4!!.diseaseInjectMaintainFruit,
        modelInjectionStretchFlowersList[position].disease,
      )
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapOther(view: RecyclerView, position: Int) {
      // Other items come only from the row itself, so this adapter takes no list from period4.
      view.adapter = DrugFormulaOtherAdapter(
          activity,
          activity,
          false,
          modelInjectionStretchFlowersList[position].other,
      )
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

    }


    override fun getItemCount(): Int {
      return modelInjectionStretchFlowersList.size
    }

  }

}
