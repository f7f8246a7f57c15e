/*
 * Gives the settings screens a shared setup: the locale from the stored language, or "it" by
 * default, one of two layouts, a coloured content frame, a default title and an up arrow that acts
 * as back. Subclasses call super.onCreate first and may then replace the title.
 */
package vn.dallalio.visualsupportforautism.activity.settings

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.util.AppUtil

abstract class SettingBaseActivity : AppCompatActivity() {

    private lateinit var contentLayout: FrameLayout

    /**
     * Sends the action-bar up arrow through the normal back handling and returns true to mark it
     * as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUtil.setLocale(
            this,
            Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it")
        )

        // SettingMenuActivity gets activity_setting and every other subclass gets
        // activity_sub_setting. Both layouts need a content_frame view, because the lookup below
        // assigns it to a non-null property.
        if (this is SettingMenuActivity) {
            setContentView(R.layout.activity_setting)
        } else {
            setContentView(R.layout.activity_sub_setting)
        }

        contentLayout = findViewById(R.id.content_frame)
        contentLayout.setBackgroundColor(
            ContextCompat.getColor(
                this@SettingBaseActivity,
                R.color.navigationColor
            )
        )

        setTitle(R.string.title_activity_setting)

        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
