/*
 * Shows a fixed list of four article links inside the shared settings layout and opens each one in
 * an in-app web view. onCreate relies on SettingBaseActivity.onCreate to set the locale, inflate
 * activity_sub_setting and set a default title; it then finds the RecyclerView and replaces that
 * title. Each row's click stores an address in Parameters and then starts WebViewActivity with an
 * Intent that carries no extras, so the stored value is the only hand-off. A fresh start of the
 * screen also switches off both notification preferences.
 */
package vn.dallalio.visualsupportforautism.activity.settings

import android.content.Intent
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
import vn.dallalio.visualsupportforautism.webview.WebViewActivity

class SettingArticleActivity : SettingBaseActivity() {

    /**
     * Assigned in onCreate only after super.onCreate has inflated the layout that holds
     * sub_setting_rv.
     */
    private lateinit var recyclerView: RecyclerView

    companion object

    /**
     * Looks up every child of an item_sub_setting row once per holder, so binding only sets values
     * on views it has already found.
     */
    class SubSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowView: View = itemView
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val textView: TextView = itemView.findViewById(R.id.tv_text)
        val iconView: ImageView = itemView.findViewById(R.id.iv1)
        val valueView: TextView = itemView.findViewById(R.id.tv_value)
        val toggleButton: ToggleButton = itemView.findViewById(R.id.tb)
        val trailingIconView: ImageView = itemView.findViewById(R.id.iv2)
    }

    /**
     * Binds four hard-coded rows keyed by position and holds no data list, so getItemCount and the
     * when branches must change together.
     */
    class SettingRvSubMenuAdapter : RecyclerView.Adapter<SubSettingViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSettingViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_sub_setting, parent, false)
            return SubSettingViewHolder(view)
        }

        override fun onBindViewHolder(holder: SubSettingViewHolder, position: Int) {
            // Every branch sets the icon, title and text, hides the toggle and value views and
            // shows the trailing icon. It sets all of them because holders are reused across
            // positions.
            when (position) {
                0 -> with(holder) {
                    iconView.setImageResource(R.drawable.ic_facebook)
                    titleView.setText(R.string.title_ar)
                    textView.setText(R.string.app4autism_ar)
                    toggleButton.visibility = View.GONE
                    valueView.visibility = View.GONE
                    trailingIconView.visibility = View.VISIBLE

                    // Writes the address under the shared key before startActivity, because the
                    // Intent has no extras. Each click overwrites the address stored by the one
                    // before.
                    rowView.setOnClickListener {
                        Parameters.getInstance(trailingIconView.context)
                            .putString(
                                "vn.dallalio.visualsupportforautism.activity_webview_url",
                                "https://www.facebook.com/example/"
                            )
                        // Uses the row's own context, which comes from parent.context at inflation
                        // and so is the hosting activity.
                        Intent(trailingIconView.context, WebViewActivity::class.java).also {
                            trailingIconView.context.startActivity(it)
                        }
                    }
                }
                1 -> with(holder) {
                    iconView.setImageResource(R.drawable.ic_outline_language_24)
                    titleView.setText(R.string.title_it)
                    textView.setText(R.string.app4autism_it)
                    toggleButton.visibility = View.GONE
                    valueView.visibility = View.GONE
                    trailingIconView.visibility = View.VISIBLE

                    // Same hand-off as row 0, with this row's address.
                    rowView.setOnClickListener {
                        Parameters.getInstance(trailingIconView.context)
                            .putString(
                                "vn.dallalio.visualsupportforautism.activity_webview_url",
                                "https://www.city4moms.it/app4autism-unapplicazione-gratuita-per-lautismo-e-tutta-italiana/"
                            )
                        Intent(trailingIconView.context, WebViewActivity::class.java).also {
                            trailingIconView.context.startActivity(it)
                        }
                    }
                }
                2 -> with(holder) {
                    iconView.setImageResource(R.drawable.ic_outline_language_24)
                    titleView.setText(R.string.title_en)
                    textView.setText(R.string.app4autism_en)
                    toggleButton.visibility = View.GONE
                    valueView.visibility = View.GONE
                    trailingIconView.visibility = View.VISIBLE

                    // Same hand-off as row 0, with this row's address.
                    rowView.setOnClickListener {
                        Parameters.getInstance(trailingIconView.context)
                            .putString(
                                "vn.dallalio.visualsupportforautism.activity_webview_url",
                                "https://www.asdtech.ed.ac.uk/index.php/2018/10/15/app4autism-timer-visual-planning-token-economy/?fbclid=IwAR1q-f17IYHNbu4MSwgOXMedWov1iDUx2vc0wi0YkXsf1sESfXIUWDX0D1Q"
                            )
                        Intent(trailingIconView.context, WebViewActivity::class.java).also {
                            trailingIconView.context.startActivity(it)
                        }
                    }
                }
                3 -> with(holder) {
                    iconView.setImageResource(R.drawable.ic_outline_language_24)
                    titleView.setText(R.string.title_el)
                    textView.setText(R.string.app4autism_el)
                    toggleButton.visibility = View.GONE
                    valueView.visibility = View.GONE
                    trailingIconView.visibility = View.VISIBLE

                    // Same hand-off as row 0; the address is written with unicode escapes and
                    // stored as it is.
                    rowView.setOnClickListener {
                        Parameters.getInstance(trailingIconView.context)
                            .putString(
                                "vn.dallalio.visualsupportforautism.activity_webview_url",
                                "https://www.kentrosynapsis.com/post/app4autism-\u03c3\u03c4\u03b1-\u03b5\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac-m\u03b9\u03b1-\u03b1\u03c0\u03cc-\u03c4\u03b9\u03c2-\u03c0\u03b9\u03bf-\u03ad\u03be\u03c5\u03c0\u03bd\u03b5\u03c2-\u03b5\u03c6\u03b1\u03c1\u03bc\u03bf\u03b3\u03ad\u03c2-\u03b3\u03b9\u03b1-\u03c0\u03b1\u03b9\u03b4\u03b9\u03ac-\u03bc\u03b5-\u03b1\u03c5\u03c4\u03b9\u03c3\u03bc\u03cc-\u03b1\u03c0\u03cc-\u03c4\u03bf-\u03c3\u03cd\u03bd\u03b1\u03c8\u03b9\u03c2"
                            )
                        Intent(trailingIconView.context, WebViewActivity::class.java).also {
                            trailingIconView.context.startActivity(it)
                        }
                    }
                }
            }
        }

        /**
         * Matches the four when branches for positions 0 to 3. A position without a branch would
         * keep whatever the recycled holder last showed.
         */
        override fun getItemCount(): Int {
            return 4
        }

    }

    /**
     * Writes false to both the in-app and the push notification preference in Parameters.
     */
    private fun disableNotifications() {
        Parameters.getInstance(this)
            .putBoolean("vn.dallalio.visualsupportforautism.is_inapp_notification_allowed", false)
        Parameters.getInstance(this)
            .putBoolean("vn.dallalio.visualsupportforautism.is_push_notification_allowed", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on a fresh start. When the activity is recreated with saved state, the preferences
        // are left as they are.
        if (savedInstanceState == null) {
            disableNotifications()
        }


        // Configure
        recyclerView = findViewById(R.id.sub_setting_rv)
        // Tells RecyclerView that adapter changes do not change its own size; the item count here
        // is a constant 4.
        recyclerView.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        recyclerView.layoutManager = linearLayoutManager

        // Draws dividers between rows in the same vertical orientation as the layout manager.
        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            linearLayoutManager.orientation
        )

        recyclerView.addItemDecoration(dividerItemDecoration)

        // Populate
        val adapter = SettingRvSubMenuAdapter()
        recyclerView.adapter = adapter

        // Runs after super.onCreate, so it replaces the title the base class set.
        setTitle(R.string.intro_menu_title)
    }
}
