package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Leaves1 : BaseActivity() {
	var period1: Period1? = null
	lateinit var imageIV: ImageView
	private var startDt: Timestamp? = null
	private var endDt: Timestamp? = null

	inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity) :
		RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
			ViewHolder(
				LayoutInflater.from(parent.context)
					.inflate(R.layout.custom_listview_template_injection_weed, parent, false)
			)

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			val sdfDateShow = SimpleDateFormat("d MMM")
			val sdfYearShow = SimpleDateFormat("yyyy")

			val model: InjectionWeedTemplate = modelInjectionWeedList[position]

			// Year is shown in the Thai Buddhist calendar (Gregorian + 543)
			val startDate =
				(sdfDateShow.format(model.startDt?.toDate()) + " " + (sdfYearShow.format(
					model.startDt?.toDate()
				).toInt() + 543))
			val endDate =
				(sdfDateShow.format(model.endDt?.toDate()) + " " + (sdfYearShow.format(
					model.endDt?.toDate()
				).toInt() + 543))

			// The round number is position + 1, so after a removal the remaining rounds are
			// renumbered to stay consecutive.
			holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position.plus(1)}"

			holder.startDateTV.text = startDate

			holder.endDateTV.text = endDate

			holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"

			holder.suggestionTV.text =
				if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

			// A local image takes precedence over imageUrl; with neither, the view is hidden with
			// GONE so it leaves no empty space in the card.
			if (model.image != null) {
				holder.imageIV.visibility = View.VISIBLE
				Glide.with(mContext).load(model.image).into(holder.imageIV)
			} else {
				if (model.imageUrl.isNullOrEmpty()) holder.imageIV.visibility =
					View.GONE else {
					holder.imageIV.visibility = View.VISIBLE
					Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
				}
			}

			// Each nested list is rebuilt with a fresh adapter on every bind, since a recycled
			// holder may still carry adapters from another round.
			setAdapHormone(holder.hormoneRCV, position)
			setAdapInsecticide(
				holder.insecticideRCV,
				position
			)
			setAdapHerbicide(
				holder.herbicideRCV,
				position
			)
			setAdapDisease(
				holder.diseaseRCV,
				position
			)
			setAdapOther(
				holder.otherRCV,
				position
			)
			holder.removeRL.setOnClickListener {
				// The position captured at bind time is used, so this relies on
				// notifyDataSetChanged rebinding every row before the next tap; otherwise a stale
				// index could remove the wrong round or go out of range.
				modelInjectionWeedList.removeAt(position)
				notifyDataSetChanged()
				// Runs after the removal so it sees the new list size.
				setVisibility()
			}
		}

		/**
		 * period1 must be loaded before any row binds, or the !! throws; the hormone, insecticide,
		 * herbicide and disease lists all pair the period's formula list with this round's own
		 * selections.
		 */
		private fun setAdapHormone(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.hormoneInjectionWeed,
					modelInjectionWeedList[position].hormone
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		private fun setAdapInsecticide(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.insecticideInjectionWeed,
					modelInjectionWeedList[position].insecticide
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		private fun setAdapHerbicide(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.herbicideInjectionWeed,
					modelInjectionWeedList[position].herbicide
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		private fun setAdapDisease(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.diseaseInjectionWeed,
					modelInjectionWeedList[position].disease
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		/**
		 * Unlike the other four lists, "other" entries take no formula list from period1, so this
		 * one binds even without it.
		 */
		private fun setAdapOther(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaOtherAdapter(
					activity,
					activity,
					false,
					modelInjectionWeedList[position].other
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		override fun getItemCount(): Int = modelInjectionWeedList.size

		inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
			var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
			/**
			 * Some ids resolve through a second R class; they must exist in the inflated layout or
			 * findViewById returns null and the non-null property throws.
			 */
			var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
			var hormoneRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
			var insecticideRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
			var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
			var diseaseRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
			var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
			var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
			var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
			var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
			var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
			var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
		}

	}
}
