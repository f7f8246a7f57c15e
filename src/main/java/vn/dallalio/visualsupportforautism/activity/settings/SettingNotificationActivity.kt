/*
 * Shows a two-row list of toggles that turn push and in-app notifications on or off. Each flag is
 * cached in a companion-object field shared across the process and is also stored in Parameters
 * under a fixed key. onCreate reloads both fields from storage before the adapter is attached.
 * onBindViewHolder then sets each toggle from its field, and flipping a toggle writes the new
 * value to the field and to storage in the same step. Other code reads the cached flags through
 * the companion's getters.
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

class SettingNotificationActivity : SettingBaseActivity() {
    private var mRecyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flags are read from Parameters on every creation: after the process is killed the
        // companion object starts again at false.
        loadNotificationSettings()

        mRecyclerView = findViewById(R.id.rv)
        mRecyclerView!!.setHasFixedSize(true)
        // use a linear layout manager
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView!!.layoutManager = layoutManager

        // Add the following lines to create a Item Separator
        val dividerItemDecoration = DividerItemDecoration(mRecyclerView!!.context,
                layoutManager.orientation)
        mRecyclerView!!.addItemDecoration(dividerItemDecoration)

        // Specify what the RecyclerView.Adapter has to do.
        val adapter = SettingRvSubMenuAdapter()
        mRecyclerView!!.adapter = adapter

        // Set after the list is built; the title string is the same one the menu row uses for this
        // screen.
        setTitle(R.string.notification)
    }

    /**
     * Both keys default to false when absent, so both flags read false until a true value has been
     * stored here.
     */
    private fun loadNotificationSettings() {
            isInAppNotificationAllowed = Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.is_inapp_notification_allowed", false)
            isPushNotificationAllowed = Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.is_push_notification_allowed", false)

    }

    /**
     * Exposes the four views of item_submenu_with_toggle_switch. The holder registers no listeners
     * itself; the adapter does that on each bind.
     */
    class SubSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv)
        private val iconView: ImageView = itemView.findViewById(R.id.iv1)
        private val valueView: TextView = itemView.findViewById(R.id.tv_value)
        private val toggleButton:ToggleButton = itemView.findViewById(R.id.tb)

        fun getTitle() : TextView{return titleView}

        fun getIcon() : ImageView{return iconView}

        fun getValue(): TextView {return valueView}

        fun getToggle(): ToggleButton {return toggleButton}
    }

    class SettingRvSubMenuAdapter: RecyclerView.Adapter<SubSettingViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSettingViewHolder {
            // create a new view
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater
                    .inflate(R.layout.item_submenu_with_toggle_switch, parent, false)
            return SubSettingViewHolder(view)
        }

        /**
         * Row 0 is push and row 1 is in-app. The keys written here must match those read in
         * loadNotificationSettings, or a choice would be lost at the next onCreate.
         */
        override fun onBindViewHolder(holder: SubSettingViewHolder, position: Int) {
            when(position){
                0->{
                    holder.getIcon().setImageResource(R.drawable.ic_push_notification)
                    holder.getTitle().setText(R.string.push_notification)
                    // Visibility is set on every bind because a recycled view keeps whatever an
                    // earlier bind left.
                    holder.getToggle().visibility = View.VISIBLE
                    holder.getValue().visibility = View.GONE
                    holder.getToggle().isChecked = isPushNotificationAllowed
                    // Writes the cache and storage in one callback, so the companion getters and
                    // the next load return the same value.
                    holder.getToggle().setOnCheckedChangeListener { _, isChecked ->
                        isPushNotificationAllowed = isChecked
                        Parameters.getInstance(holder.getToggle().context)
                                .putBoolean("vn.dallalio.visualsupportforautism.is_push_notification_allowed", isChecked)
                    }
                }
                1->{
                    holder.getIcon().setImageResource(R.drawable.ic_notification)
                    holder.getTitle().setText(R.string.inapp_notification)
                    holder.getToggle().visibility = View.VISIBLE
                    holder.getValue().visibility = View.GONE
                    holder.getToggle().isChecked = isInAppNotificationAllowed
                    holder.getToggle().setOnCheckedChangeListener { _, isChecked ->
                        isInAppNotificationAllowed = isChecked
                        Parameters.getInstance(holder.getToggle().context)
                                .putBoolean("vn.dallalio.visualsupportforautism.is_inapp_notification_allowed", isChecked)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // Must match the two positions handled in onBindViewHolder; any extra row would bind
            // nothing.
            return 2
        }
    }

    /**
     * Process-wide cache of the two flags, shared by every instance of this activity and by any
     * caller of the accessors below.
     */
    companion object {
        private var isPushNotificationAllowed: Boolean = false

        private var isInAppNotificationAllowed: Boolean = false

        /**
         * Changes only the cached value, not Parameters, so the next onCreate of this activity
         * replaces it with the stored value.
         */
        fun setPushNotificationAllowed(value: Boolean) {
            isPushNotificationAllowed = value
        }

        /**
         * Returns the cached value, which stays false in a new process until this activity's
         * onCreate or the setter has run.
         */
        fun isPushNotificationAllowed(): Boolean {
            return isPushNotificationAllowed
        }

        fun setInAppNotificationAllowed(value: Boolean) {
            isInAppNotificationAllowed = value
        }

        fun isInAppNotificationAllowed(): Boolean {
            return isInAppNotificationAllowed
        }
    }

}
