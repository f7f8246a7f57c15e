/*
 * Applies the stored language before anything is inflated, then shows the tutorial pages in a
 * ViewPager with a linked dot indicator. On a finishing destroy it stores false under the
 * welcome-tutorial key.
 */
package vn.dallalio.visualsupportforautism.activity.tutorials

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import me.relex.circleindicator.CircleIndicator
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.fragment.tutorials.Tutorial1Fragment
import vn.dallalio.visualsupportforautism.fragment.tutorials.Tutorial2Fragment
import vn.dallalio.visualsupportforautism.fragment.tutorials.Tutorial3Fragment
import vn.dallalio.visualsupportforautism.fragment.tutorials.Tutorial4Fragment
import vn.dallalio.visualsupportforautism.fragment.tutorials.Tutorial5Fragment
import vn.dallalio.visualsupportforautism.util.AppUtil

/**
 * The welcome tutorial: five pages with a page indicator. Once left, it is not shown on start again.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so the locale it sets is in place before
        // the layout and the pages are inflated. "it" is used when no language is stored.
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        val viewPager = findViewById<ViewPager>(R.id.pager)!!
        // FragmentPagerAdapter keeps the pages it made in the FragmentManager and calls getItem
        // only for a page it has not made yet. For that reason getItem must return a new fragment
        // each time.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Positions 0 to 3 map one to one, and else takes position 4, the last of the five
                // pages that getCount reports.
                return when (position) {
                    0 -> Tutorial1Fragment()
                    1 -> Tutorial2Fragment()
                    2 -> Tutorial3Fragment()
                    3 -> Tutorial4Fragment()
                    else -> Tutorial5Fragment()
                }
            }

            override fun getCount(): Int {
                return 5
            }
        }
        findViewById<View>(R.id.indicator).let { (it as CircleIndicator).setViewPager(viewPager) }
    }

    override fun onDestroy() {
        // A recreate (language change) keeps the tutorial; leaving it marks it as seen.
        if (isFinishing) {
            Parameters.getInstance(this).putBoolean("vn.dallalio.visualsupportforautism.is_enable_welcome_tutorial", false)
        }
        super.onDestroy()
    }
}
