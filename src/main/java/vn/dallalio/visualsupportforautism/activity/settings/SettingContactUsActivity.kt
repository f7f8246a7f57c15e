/*
 * Shows a fixed three-row settings list with a divider line between rows, where each row has an
 * icon, a title and a tappable second icon. onCreate attaches a vertical LinearLayoutManager and a
 * SettingRvSubMenuAdapter to the recycler view. The adapter inflates setting_item for every row
 * and fills it according to its position. Tapping a row's second icon calls AppUtil.openURL with
 * that row's number, 100, 101 or 102, so AppUtil decides what each row opens.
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

import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.util.AppUtil

/**
 * onCreate looks up recycler_view straight after super.onCreate, so the content view must already
 * be set by SettingBaseActivity at that point.
 */
class SettingContactUsActivity : SettingBaseActivity() {
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set up recycler view
        recyclerView = findViewById(R.id.recycler_view)
        // getItemCount always returns 3, so the list's own size never depends on its content, and
        // fixed size lets RecyclerView skip measuring itself again when items change.
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // The divider takes the manager's VERTICAL orientation, so a line is drawn between rows
        // stacked top to bottom.
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, linearLayoutManager.orientation)
        recyclerView.addItemDecoration(dividerItemDecoration)
        val adapter = SettingRvSubMenuAdapter()
        recyclerView.adapter = adapter

        setTitle(R.string.change_log_menu_title)
    }

    /**
     * All five views are looked up once, when the holder is created. The fields are non-null, so
     * setting_item must contain tv, iv1, tv_value, tb and iv2.
     */
    class SubSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv)
        val iconView: ImageView = itemView.findViewById(R.id.iv1)
        val valueView: TextView = itemView.findViewById(R.id.tv_value)
        val toggleButton: ToggleButton = itemView.findViewById(R.id.tb)
        val secondIconView: ImageView = itemView.findViewById(R.id.iv2)
    }

    class SettingRvSubMenuAdapter : RecyclerView.Adapter<SubSettingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSettingViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_item, parent, false)
            return SubSettingViewHolder(view)
        }

        /**
         * Each branch sets every view it uses: it hides the toggle and the value text and shows
         * the second icon. A recycled holder therefore carries nothing over from the row it showed
         * before. Positions outside 0..2 have no branch, which the count of 3 rules out.
         */
        override fun onBindViewHolder(holder: SubSettingViewHolder, position: Int) {
            // update Title
            when (position) {
                0 ->
                    run {
                        holder.iconView.setImageResource(R.drawable.ic_visit_icon)
                        holder.titleView.setText(R.string.visit_website_menu_title)
                        holder.toggleButton.visibility = View.GONE
                        holder.valueView.visibility = View.GONE
                        holder.secondIconView.visibility = View.VISIBLE
                        // Each bind installs a new listener that replaces the old one, so a
                        // recycled holder opens the number for the row it now shows. The context
                        // comes from the row's view, which was inflated with the recycler view's
                        // context.
                        holder.secondIconView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                AppUtil.openURL(holder.iconView.context, 100)
                            }
                        })
                    }
                1 ->
                    run {
                        holder.iconView.setImageResource(R.drawable.ic_visit_icon)
                        holder.titleView.setText(R.string.send_feedback_menu_title)
                        holder.toggleButton.visibility = View.GONE
                        holder.valueView.visibility = View.GONE
                        holder.secondIconView.visibility = View.VISIBLE
                        holder.secondIconView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                AppUtil.openURL(holder.iconView.context, 101)
                            }
                        })
                    }
                2 ->
                    run {
                        holder.iconView.setImageResource(R.drawable.ic_visit_icon)
                        holder.titleView.setText(R.string.support_us_title)
                        holder.toggleButton.visibility = View.GONE
                        holder.valueView.visibility = View.GONE
                        holder.secondIconView.visibility = View.VISIBLE
                        holder.secondIconView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                AppUtil.openURL(holder.iconView.context, 102)
                            }
                        })
                    }
            }
        }

        /**
         * This count must match the branches in onBindViewHolder. Any position above 2 would be
         * left with whatever the holder last showed.
         */
        override fun getItemCount(): Int {
            return 3
        }
    }
}
