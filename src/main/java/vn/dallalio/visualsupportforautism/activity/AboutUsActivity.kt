/*
 * Inflates the about layout and shows in it the versionName that the package manager reports for
 * the app's own package.
 */
package vn.dallalio.visualsupportforautism.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import vn.dallalio.visualsupportforautism.R

/**
 * What the app is, and its version.
 */
class AboutUsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // The !! fails at once if the layout lacks about_version.
        findViewById<TextView>(R.id.about_version)!!.text =
            packageManager.getPackageInfo(packageName, 0).versionName
    }
}
