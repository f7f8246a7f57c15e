/*
 * Shows a three-row sound settings list whose switches read and write stored boolean preferences.
 * onCreate copies the stored values into the companion flags before it builds the list. The
 * adapter binds each row from those flags, and when a switch changes it updates both the flag and
 * the stored value. Changing do-not-disturb rebinds all rows, which hides or shows the other two
 * switches.
 */
package vn.dallalio.visualsupportforautism.activity.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R

class SettingSoundActivity : SettingBaseActivity() {
	/**
	 * Kept at class level so the nested adapter, which holds no reference to the activity, can
	 * read the current values.
	 */
	companion object {
		var doNotDisturb: Boolean = false
		var allowVibrating: Boolean = false
		var allowSound: Boolean = false
	}
	private lateinit var recyclerView: RecyclerView
	
	/**
	 * Defaults apply when nothing is stored yet: do-not-disturb is off, and vibration and sound
	 * are on.
	 */
	private fun loadSettings() {
		doNotDisturb =
			Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.is_do_not_disturb_mode", false)
		allowVibrating =
			Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.is_allow_vibrating", true)
		allowSound =
			Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.is_allow_sound", true)
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Stored values are read on every creation: after the process is killed the companion
		// flags start again at false.
		loadSettings()
		recyclerView = findViewById(R.id.my_recycler_view)
		recyclerView.setHasFixedSize(true)
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
		recyclerView.setLayoutManager(linearLayoutManager)
		recyclerView.addItemDecoration(
			DividerItemDecoration(recyclerView.context, linearLayoutManager.orientation)
		)
		// Set after loadSettings so that the first bind shows the stored values rather than the
		// flags' initial false.
		recyclerView.setAdapter(SettingRvSubMenuAdapter())

		setTitle(R.string.sound)
	}

	class SettingRvSubMenuAdapter :
		RecyclerView.Adapter<SubSettingViewHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSettingViewHolder {
			return SubSettingViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.setting_item, parent, false)
			)
		}

		override fun onBindViewHolder(holder: SubSettingViewHolder, position: Int) {
			when (position) {
				0 -> {
					holder.icon.setImageResource(R.drawable.ic_do_not_distrub)
					holder.title.setText(R.string.setting_sound_mode)
					holder.toggle.visibility = View.VISIBLE
					holder.value.visibility = View.GONE

					// The checked state is set before this row's listener is attached, so showing
					// the stored value does not save it again.
					holder.toggle.isChecked = doNotDisturb
					holder.toggle.setOnCheckedChangeListener { button, isChecked ->
						doNotDisturb = isChecked
						Parameters.getInstance(holder.toggle.context)
							.putBoolean("vn.dallalio.visualsupportforautism.is_do_not_disturb_mode", isChecked)
						// Rebinds rows 1 and 2 so their switches follow the mode. For example,
						// turning this on sets doNotDisturb to true, and the rebind then hides
						// both switches.
						notifyDataSetChanged()
					}
				}
				1 -> {
					holder.icon.setImageResource(R.drawable.ic_baseline_vibration_24)
					holder.title.setText(R.string.vibrating)
					holder.value.visibility = View.GONE
					holder.toggle.isChecked = allowVibrating

					// Only the switch is hidden; allowVibrating and its stored value stay
					// unchanged while this mode is on.
					if (doNotDisturb) {
						holder.toggle.visibility = View.GONE
					}
					else {
						holder.toggle.visibility = View.VISIBLE
					}

					holder.toggle.setOnCheckedChangeListener { button, isChecked ->
						allowVibrating = isChecked
						// The switch's context is used because the adapter has no context of its
						// own.
						Parameters.getInstance(holder.toggle.context)
							.putBoolean("vn.dallalio.visualsupportforautism.is_allow_vibrating", isChecked)
					}
				}
				2 -> {
					holder.icon.setImageResource(R.drawable.ic_baseline_volume_up_24)
					holder.title.setText(R.string.play_sound)
					holder.value.visibility = View.GONE
					holder.toggle.isChecked = allowSound

					if (doNotDisturb) {
						holder.toggle.visibility = View.GONE
					}
					else {
						holder.toggle.visibility = View.VISIBLE
					}

					holder.toggle.setOnCheckedChangeListener { button, isChecked ->
						allowSound = isChecked
						Parameters.getInstance(holder.toggle.context)
							.putBoolean("vn.dallalio.visualsupportforautism.is_allow_sound", isChecked)
					}

				}
			}
		}

		/**
		 * Must match the three positions handled in onBindViewHolder; any other position would be
		 * left unbound.
		 */
		override fun getItemCount(): Int {
			return 3
		}
	}

	/**
	 * Looks up the row's views once for each inflated row, so setting_item has to contain all four
	 * ids.
	 */
	class SubSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val title: TextView = itemView.findViewById(R.id.tv)
		val icon: ImageView = itemView.findViewById(R.id.iv1)
		val value: TextView = itemView.findViewById(R.id.tv_value)
		val toggle: ToggleButton = itemView.findViewById(R.id.tb)
	}
}
