/*
 * Lets the user pick one of six languages from a list and then go on to MainActivity. The choice
 * is saved as a string in Parameters. applySavedLanguage on the activity and applyLanguage in the
 * adapter both match that string against prj_language_input_strings2; on a match they set that
 * index's companion flag true and the other five false. The adapter draws each row's radio from
 * its flag. Tapping a radio saves that row's string, works out the flags again and redraws every
 * row.
 */
package vn.dallalio.visualsupportforautism.activity.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.dallalio.visualsupportforautism.MainActivity
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R

/**
 * Language picker. The choice is stored through Parameters under the
 * "vn.dallalio.visualsupportforautism.language" key. Which radio is checked is held in the
 * companion flags, which the adapter reads while binding.
 */
class SettingLanguageActivity : SettingBaseActivity() {
    private lateinit var recyclerView: RecyclerView

    /**
     * Compares the saved string with entries 0 to 5 of prj_language_input_strings2, in order. If
     * nothing is saved, the default is entry 1, so option 1 ends up checked. For example, a saved
     * value equal to entry 3 sets flag 3 true and clears the other five. A string that matches
     * none of the six leaves every flag as it was, which after a fresh process start means no
     * radio is checked.
     */
    private fun applySavedLanguage()
    {
        val param = Parameters.getInstance(this)
        val savedLanguage = param.getString("vn.dallalio.visualsupportforautism.language", resources.getStringArray(R.array.prj_language_input_strings2)[1])

        if (savedLanguage == resources.getStringArray(R.array.prj_language_input_strings2)[0])
        {
            setLanguageOption0Selected(true)
            setLanguageOption2Selected(false)
            setLanguageOption1Selected(false)
            setLanguageOption3Selected(false)
            setLanguageOption4Selected(false)
            setLanguageOption5Selected(false)

        }
        else if (savedLanguage == resources.getStringArray(R.array.prj_language_input_strings2)[1])
        {
            setLanguageOption0Selected(false)
            setLanguageOption2Selected(false)
            setLanguageOption1Selected(true)
            setLanguageOption3Selected(false)
            setLanguageOption4Selected(false)
            setLanguageOption5Selected(false)

        }
        else if (savedLanguage == resources.getStringArray(R.array.prj_language_input_strings2)[2])
        {
            setLanguageOption0Selected(false)
            setLanguageOption2Selected(true)
            setLanguageOption1Selected(false)
            setLanguageOption3Selected(false)
            setLanguageOption4Selected(false)
            setLanguageOption5Selected(false)

        }
        else if (savedLanguage == resources.getStringArray(R.array.prj_language_input_strings2)[3])
        {
            setLanguageOption0Selected(false)
            setLanguageOption2Selected(false)
            setLanguageOption1Selected(false)
            setLanguageOption3Selected(true)
            setLanguageOption4Selected(false)
            setLanguageOption5Selected(false)

        }
        else if (savedLanguage == resources.getStringArray(R.array.prj_language_input_strings2)[4])
        {
            setLanguageOption0Selected(false)
            setLanguageOption2Selected(false)
            setLanguageOption1Selected(false)
            setLanguageOption3Selected(false)
            setLanguageOption4Selected(true)
            setLanguageOption5Selected(false)

        }
        else if (savedLanguage == resources.getStringArray(R.array.prj_language_input_strings2)[5])
        {
            setLanguageOption0Selected(false)
            setLanguageOption2Selected(false)
            setLanguageOption1Selected(false)
            setLanguageOption3Selected(false)
            setLanguageOption4Selected(false)
            setLanguageOption5Selected(true)

        }
    }

    /**
     * Static flags shared by the activity and its nested adapter. They live as long as the
     * process, not the activity, so onCreate reloads them from Parameters each time.
     */
    companion object {
        /**
         * Flag n stands for row n of the adapter and for entry n of prj_language_input_strings2.
         */
        private var languageOption0Selected = false
        private var languageOption1Selected = false
        private var languageOption2Selected = false
        private var languageOption3Selected = false
        private var languageOption4Selected = false
        private var languageOption5Selected = false

        /**
         * Each setter changes one flag only. Callers clear the other five themselves so that at
         * most one stays true.
         */
        fun setLanguageOption0Selected(value: Boolean)
        {
            languageOption0Selected = value
        }
        fun setLanguageOption1Selected(value: Boolean)
        {
            languageOption1Selected = value
        }
        fun setLanguageOption2Selected(value: Boolean)
        {
            languageOption2Selected = value
        }
        fun setLanguageOption3Selected(value: Boolean)
        {
            languageOption3Selected = value
        }
        fun setLanguageOption4Selected(value: Boolean)
        {
            languageOption4Selected = value
        }
        fun setLanguageOption5Selected(value: Boolean)
        {
            languageOption5Selected = value
        }

        /**
         * The adapter reads these while binding to choose between radio_checked and
         * radio_unchecked for a row.
         */
        fun isLanguageOption0Selected() : Boolean
        {
            return languageOption0Selected
        }
        fun isLanguageOption1Selected() : Boolean
        {
            return languageOption1Selected
        }
        fun isLanguageOption2Selected() : Boolean
        {
            return languageOption2Selected
        }
        fun isLanguageOption3Selected() : Boolean
        {
            return languageOption3Selected
        }
        fun isLanguageOption4Selected() : Boolean
        {
            return languageOption4Selected
        }
        fun isLanguageOption5Selected() : Boolean
        {
            return languageOption5Selected
        }
    }

    /**
     * Makes btn_set visible and wires it to start MainActivity. Since onBackPressed is emptied
     * below, this button is how the screen moves on.
     */
    public fun setupSetButton()
    {
        val okButton: Button = findViewById(R.id.btn_set)
        okButton.visibility = Button.VISIBLE

        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A plain Intent with no flags, and finish is never called, so the tap does not
                // close this activity.
                val myIntent = Intent(this@SettingLanguageActivity, MainActivity::class.java)
                this@SettingLanguageActivity.startActivity(myIntent)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flags are read again on every creation: after the process is killed they start
        // again at false.
        applySavedLanguage()
        // set up recycler view
        recyclerView = findViewById(R.id.recycler_view)
        // The adapter always reports six rows, so the list's size never depends on its content.
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, linearLayoutManager.orientation)
        recyclerView.addItemDecoration(dividerItemDecoration)
        val adapter = SettingRvSubMenuAdapter()
        // The adapter is attached after applySavedLanguage has set the flags, so the first bind
        // already shows the stored choice.
        recyclerView.adapter = adapter

        setTitle(R.string.language_menu_title)

        // Only touches btn_set, so it does not depend on the list setup above it.
        setupSetButton()
    }

    /**
     * super is not called, so the default handling that would close the activity never runs.
     */
    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * The fields are non-null, so setting_item must contain tv, iv1, tv_value and iv_radio.
     */
    class SubSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv)
        val iconView: ImageView = itemView.findViewById(R.id.iv1)
        val valueView: TextView = itemView.findViewById(R.id.tv_value)
        val radioView: ImageView = itemView.findViewById(R.id.iv_radio)
    }

    class SettingRvSubMenuAdapter : RecyclerView.Adapter<SubSettingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSettingViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_item, parent, false)
            return SubSettingViewHolder(view)
        }

        /**
         * Binds by holder.adapterPosition rather than the position argument; for these six rows
         * both give the same index. Row n shows entry n of prj_language_input_strings as its title
         * and saves entry n of prj_language_input_strings2 when tapped, so the two arrays must
         * list the languages in the same order.
         */
        override fun onBindViewHolder(holder: SubSettingViewHolder, position: Int) {
            // update View content

            holder.titleView.setText(holder.titleView.resources.getStringArray(R.array.prj_language_input_strings)[holder.adapterPosition])
            // The radio and the value text are made visible on every bind; the value text's
            // content is not set here.
            holder.radioView.visibility = View.VISIBLE
            holder.valueView.visibility = View.VISIBLE
            // The listener reads adapterPosition when tapped, not when bound, so it saves the
            // row's current index. Order matters: the string is written first, then applyLanguage
            // reads it back, sets the flags and redraws all rows.
            holder.radioView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val param = Parameters.getInstance(holder.radioView.context)
                    param.putString("vn.dallalio.visualsupportforautism.language", holder.titleView.resources.getStringArray(R.array.prj_language_input_strings2)[holder.adapterPosition])
                    applyLanguage(holder.radioView.context)
                }
            })

            // Only the flag icon and the radio image change from row to row. Each branch sets both
            // images, so a recycled holder never keeps another row's picture. For example, with
            // entry 2 saved, row 2 gets radio_checked and rows 0, 1, 3, 4 and 5 get
            // radio_unchecked.
            when (holder.adapterPosition) {
                0 ->
                    run {
                        holder.iconView.setImageResource(R.mipmap.english)
                        if (isLanguageOption0Selected()) {
                            holder.radioView.setImageResource(R.drawable.radio_checked)
                        } else {
                            holder.radioView.setImageResource(R.drawable.radio_unchecked)
                        }
                    }
                1 ->
                    run {
                        holder.iconView.setImageResource(R.mipmap.low_english)
                        if (isLanguageOption1Selected()) {
                            holder.radioView.setImageResource(R.drawable.radio_checked)
                        } else {
                            holder.radioView.setImageResource(R.drawable.radio_unchecked)
                        }
                    }
                2 ->
                    run {
                        holder.iconView.setImageResource(R.mipmap.russian)
                        if (isLanguageOption2Selected()) {
                            holder.radioView.setImageResource(R.drawable.radio_checked)
                        } else {
                            holder.radioView.setImageResource(R.drawable.radio_unchecked)
                        }
                    }
                3 ->
                    run {
                        holder.iconView.setImageResource(R.mipmap.spain)
                        if (isLanguageOption3Selected()) {
                            holder.radioView.setImageResource(R.drawable.radio_checked)
                        } else {
                            holder.radioView.setImageResource(R.drawable.radio_unchecked)
                        }
                    }
                4 ->
                    run {
                        holder.iconView.setImageResource(R.mipmap.france)
                        if (isLanguageOption4Selected()) {
                            holder.radioView.setImageResource(R.drawable.radio_checked)
                        } else {
                            holder.radioView.setImageResource(R.drawable.radio_unchecked)
                        }
                    }
                5 ->
                    run {
                        holder.iconView.setImageResource(R.mipmap.vietnam)
                        if (isLanguageOption5Selected()) {
                            holder.radioView.setImageResource(R.drawable.radio_checked)
                        } else {
                            holder.radioView.setImageResource(R.drawable.radio_unchecked)
                        }
                    }
            }
        }

        /**
         * Must equal the number of branches above, because indices 0 to 5 are read from both
         * string arrays.
         */
        override fun getItemCount(): Int {
            return 6
        }

        /**
         * Reads back the string the click has just stored and sets the flags the same way
         * applySavedLanguage does. That includes falling back to entry 1 and leaving every flag
         * unchanged when nothing matches. It lives in the adapter, so it takes Parameters and
         * resources from the context passed in.
         */
        private fun applyLanguage(context: Context)
        {
            val param = Parameters.getInstance(context)
            val savedLanguage = param.getString("vn.dallalio.visualsupportforautism.language", context.resources.getStringArray(R.array.prj_language_input_strings2)[1])

            if (savedLanguage == context.resources.getStringArray(R.array.prj_language_input_strings2)[0])
            {
                SettingLanguageActivity.setLanguageOption0Selected(true)
                SettingLanguageActivity.setLanguageOption2Selected(false)
                SettingLanguageActivity.setLanguageOption1Selected(false)
                SettingLanguageActivity.setLanguageOption3Selected(false)
                SettingLanguageActivity.setLanguageOption4Selected(false)
                SettingLanguageActivity.setLanguageOption5Selected(false)

            }
            else if (savedLanguage == context.resources.getStringArray(R.array.prj_language_input_strings2)[1])
            {
                SettingLanguageActivity.setLanguageOption0Selected(false)
                SettingLanguageActivity.setLanguageOption2Selected(false)
                SettingLanguageActivity.setLanguageOption1Selected(true)
                SettingLanguageActivity.setLanguageOption3Selected(false)
                SettingLanguageActivity.setLanguageOption4Selected(false)
                SettingLanguageActivity.setLanguageOption5Selected(false)

            }
            else if (savedLanguage == context.resources.getStringArray(R.array.prj_language_input_strings2)[2])
            {
                SettingLanguageActivity.setLanguageOption0Selected(false)
                SettingLanguageActivity.setLanguageOption2Selected(true)
                SettingLanguageActivity.setLanguageOption1Selected(false)
                SettingLanguageActivity.setLanguageOption3Selected(false)
                SettingLanguageActivity.setLanguageOption4Selected(false)
                SettingLanguageActivity.setLanguageOption5Selected(false)

            }
            else if (savedLanguage == context.resources.getStringArray(R.array.prj_language_input_strings2)[3])
            {
                SettingLanguageActivity.setLanguageOption0Selected(false)
                SettingLanguageActivity.setLanguageOption2Selected(false)
                SettingLanguageActivity.setLanguageOption1Selected(false)
                SettingLanguageActivity.setLanguageOption3Selected(true)
                SettingLanguageActivity.setLanguageOption4Selected(false)
                SettingLanguageActivity.setLanguageOption5Selected(false)

            }
            else if (savedLanguage == context.resources.getStringArray(R.array.prj_language_input_strings2)[4])
            {
                SettingLanguageActivity.setLanguageOption0Selected(false)
                SettingLanguageActivity.setLanguageOption2Selected(false)
                SettingLanguageActivity.setLanguageOption1Selected(false)
                SettingLanguageActivity.setLanguageOption3Selected(false)
                SettingLanguageActivity.setLanguageOption4Selected(true)
                SettingLanguageActivity.setLanguageOption5Selected(false)

            }
            else if (savedLanguage == context.resources.getStringArray(R.array.prj_language_input_strings2)[5])
            {
                SettingLanguageActivity.setLanguageOption0Selected(false)
                SettingLanguageActivity.setLanguageOption2Selected(false)
                SettingLanguageActivity.setLanguageOption1Selected(false)
                SettingLanguageActivity.setLanguageOption3Selected(false)
                SettingLanguageActivity.setLanguageOption4Selected(false)
                SettingLanguageActivity.setLanguageOption5Selected(true)

            }
            // Rebinds every row, so the previously checked radio shows unchecked and the new one
            // shows checked. Without this call, images would change only when rows happened to be
            // rebound for some other reason, such as scrolling.
            notifyDataSetChanged()
        }
    }
}
