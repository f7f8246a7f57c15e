/*
 * Builds the settings menu screen: a fixed nine-row list and a donate icon. The rows lead to
 * notification, sound, tutorial, share, rating, contact, language, article and donate actions. The
 * donate icon expands a bottom sheet, but only for users without the premium flag. onCreate wires
 * the RecyclerView, its adapter and the sheet. The adapter binds each row's icon and title by
 * position, and the listener it gives every view holder maps that same position to an analytics
 * event and an action. Row order therefore lives in three places that must agree:
 * onBindViewHolder, the listener's when and getItemCount.
 */
package vn.dallalio.visualsupportforautism.activity.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.activity.tutorials.TutorialActivity
import vn.dallalio.visualsupportforautism.interfaces.ClickListener
import vn.dallalio.visualsupportforautism.util.AppUtil
import vn.dallalio.visualsupportforautism.util.launchActivityHorizontal
import vn.dallalio.visualsupportforautism.util.logEvent
import vn.dallalio.visualsupportforautism.widget.BottomSheetBehavior

/**
 * The views looked up in onCreate are rv, filter_sheet, img_donate and the CoordinatorLayout a.
 * They must all exist in the content in place after super.onCreate, because each one is used
 * straight away without a null check.
 */
class SettingMenuActivity : SettingBaseActivity() {

    /**
     * Nullable only until onCreate assigns it; every later use forces it with !!.
     */
    private var mRecyclerView: RecyclerView? = null
    private lateinit var donateUs: ImageView
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mRecyclerView = findViewById(R.id.rv)
        // Fixed size holds here because the item count is the constant 9, so adapter content never
        // changes how big the list is.
        mRecyclerView!!.setHasFixedSize(true)
        // use a linear layout manager
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView!!.layoutManager = layoutManager

        // Add the following lines to create a Item Separator
        val dividerItemDecoration = DividerItemDecoration(mRecyclerView!!.context,
                layoutManager.orientation)
        // The divider takes the layout manager's vertical orientation, so one line is drawn
        // between each pair of stacked rows.
        mRecyclerView!!.addItemDecoration(dividerItemDecoration)

        // Specify what the RecyclerView.Adapter has to do.
        val adapter = SettingRvAdapter()
        mRecyclerView!!.adapter = adapter
        // The sheet starts hidden on every creation. Only the donate icon's click below reveals
        // it, and that click is wired only for non-premium users.
        bottomSheetBehavior =
                BottomSheetBehavior.from<View>(findViewById(vn.dallalio.visualsupportforautism.R.id.filter_sheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        donateUs = findViewById(R.id.img_donate)
        // is_premium defaults to false when absent, so a user with no stored flag gets the donate
        // icon and the sheet.
        if (!Parameters.getInstance(applicationContext).getBoolean("is_premium", false)) {
            donateUs.setOnClickListener {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback{
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

            })

        } else {
            // Premium users lose the icon and the sheet stays hidden. The Donate Us row at
            // position 8 still appears, because the adapter's count does not depend on this flag.
            donateUs.visibility = View.GONE
        }
        // The background colour is applied at runtime to the root CoordinatorLayout, so it
        // replaces whatever background the layout declares.
        val rootLayout = findViewById<CoordinatorLayout>(R.id.a)
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.background_case))
    }

    /**
     * Holds one row's title and icon views and sends each tap to the listener with the row's
     * adapter position. The listener must be non-null, because onClick forces it with !! on the
     * first tap.
     */
    internal class SettingViewHolder(itemView: View, private val clickListener: ClickListener?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val titleView: TextView = itemView.findViewById(R.id.tv)
        private val iconView: ImageView = itemView.findViewById(R.id.iv1)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // adapterPosition is read at tap time, not bind time, so it reflects the row's current
            // place. A holder with no position gives -1, which matches no branch of the adapter's
            // when and so does nothing.
            clickListener!!.onItemClick(adapterPosition, view!!)
        }

        fun getTitle() : TextView{return titleView}

        fun getIcon() : ImageView{return iconView}
    }

    /**
     * Rows are hard-coded by position with no backing list. For example, position 2 binds
     * ic_tutorial with the tutorials string, and a tap on it opens TutorialActivity.
     */
    internal class SettingRvAdapter: RecyclerView.Adapter<SettingViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            // create a new view
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater
                    .inflate(R.layout.item_setting, parent, false)
            // A new listener is built for each view holder, but all of them are identical. Each
            // one picks its action from the position passed at tap time, not from the holder it
            // was made for.
            val listener = object : ClickListener {
                override fun onItemClick(position: Int, v: View) {
                    when (position) {
                        0 -> {
                            // Each branch logs its event before acting. The branches that launch a
                            // screen cast the row view's context to AppCompatActivity, so the
                            // inflater's parent.context must be that activity for the cast to
                            // succeed.
                            logEvent(
                                v.context,
                                "setting_menu_notification",
                                "User clicks Notification option from menu setting"
                            )
                            launchActivityHorizontal(
                                v.context as AppCompatActivity,
                                vn.dallalio.visualsupportforautism.activity.settings.SettingNotificationActivity::class.java
                            )
                        }
                        1 -> {
                            logEvent(
                                v.context,
                                "setting_menu_sound",
                                "User clicks Sound option from menu setting"
                            )
                            launchActivityHorizontal(
                                v.context as AppCompatActivity,
                                vn.dallalio.visualsupportforautism.activity.settings.SettingSoundActivity::class.java
                            )
                        }
                        2 -> {
                            logEvent(
                                v.context,
                                "setting_menu_tutorial",
                                "User clicks Tutorial option from menu setting"
                            )
                            launchActivityHorizontal(
                                v.context as AppCompatActivity,
                                TutorialActivity::class.java
                            )
                        }
                        3 -> {
                            logEvent(
                                v.context,
                                "setting_menu_share_app",
                                "User clicks Share App option from menu setting"
                            )
                            // Share and rate, positions 3 and 4, pass the plain context to AppUtil
                            // and need no activity cast.
                            AppUtil.shareApp(v.context)
                        }
                        4 -> {
                            logEvent(
                                v.context,
                                "setting_menu_rate_app",
                                "User clicks Rate App option from menu setting"
                            )
                            AppUtil.openRateApp(v.context)
                        }
                        5 -> {
                            logEvent(
                                v.context,
                                "setting_menu_contact_us",
                                "User clicks Contact Us option from menu setting"
                            )
                            launchActivityHorizontal(
                                v.context as AppCompatActivity,
                                vn.dallalio.visualsupportforautism.activity.settings.SettingContactUsActivity::class.java
                            )
                        }
                        6 -> {
                            logEvent(
                                v.context,
                                "setting_menu_language",
                                "User clicks Language option from menu setting"
                            )
                            launchActivityHorizontal(
                                v.context as AppCompatActivity,
                                vn.dallalio.visualsupportforautism.activity.settings.SettingLanguageActivity::class.java
                            )
                        }
                        7 ->{
                            logEvent(
                                v.context,
                                "setting_menu_article",
                                "User clicks Article option from menu setting"
                            )
                            launchActivityHorizontal(
                                v.context as AppCompatActivity,
                                vn.dallalio.visualsupportforautism.activity.settings.SettingArticleActivity::class.java
                            )
                        }
                        8 -> {
                            logEvent(
                                v.context,
                                "setting_menu_donate_us",
                                "User clicks Donate Us option from menu setting"
                            )
                            // Reached from the list whether or not is_premium is set, unlike the
                            // donate icon.
                            launchActivityHorizontal(
                                v.context as AppCompatActivity,
                                vn.dallalio.visualsupportforautism.activity.donate.DonateUsActivity::class.java
                            )

                        }
                        else -> {
                        }
                    }
                }
            }

            return SettingViewHolder(view, listener)
        }

        /**
         * Each branch sets both icon and title, because a recycled holder still shows an earlier
         * row's content until it is rebound.
         */
        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            when(position){
                0->{
                    holder.getIcon().setImageResource(R.drawable.ic_notification)
                    holder.getTitle().setText(R.string.notification)
                }
                1->{
                    holder.getIcon().setImageResource(R.drawable.ic_sound)
                    holder.getTitle().setText(R.string.sound)
                }
                2->{
                    holder.getIcon().setImageResource(R.drawable.ic_tutorial)
                    holder.getTitle().setText(R.string.tutorials)
                }
                3->{
                    holder.getIcon().setImageResource(R.drawable.ic_share)
                    holder.getTitle().setText(R.string.share)
                }
                4->{
                    holder.getIcon().setImageResource(R.drawable.ic_rating)
                    holder.getTitle().setText(R.string.rating)
                }
                5->{
                    holder.getIcon().setImageResource(R.drawable.ic_contact_us)
                    holder.getTitle().setText(R.string.contact_us)
                }
                6->{
                    holder.getIcon().setImageResource(R.drawable.ic_language)
                    holder.getTitle().setText(R.string.language)
                }
                7->{
                    // The article row reuses the push notification drawable, not an icon of its
                    // own.
                    holder.getIcon().setImageResource(R.drawable.ic_push_notification)
                    holder.getTitle().setText(R.string.article)
                }
                8->{
                    holder.getIcon().setImageResource(R.drawable.ic_check_mark)
                    holder.getTitle().setText(R.string.donate_us)
                }

            }
        }

        override fun getItemCount(): Int {
            // Must equal the number of positions handled in both when blocks. A larger count with
            // no new branches would show rows that keep whatever icon and text their recycled view
            // last held, and tapping them would do nothing.
            return 9
        }
    }

}
