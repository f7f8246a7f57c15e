/*
 * Shows a five-page swipeable guide for the timer feature, with a dot indicator that follows the
 * current page. onCreate applies the saved language, inflates the layout, and gives the pager an
 * adapter that builds one fragment for each position. It then binds the indicator to that same
 * pager. Every page receives a closing callback that goes through the activity's back-press
 * handling.
 */
package vn.dallalio.visualsupportforautism.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import me.relex.circleindicator.CircleIndicator
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.fragment.manual.timer.ManualTimer1Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.timer.ManualTimer2Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.timer.ManualTimer3Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.timer.ManualTimer4Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.timer.ManualTimerFragment
import vn.dallalio.visualsupportforautism.util.AppUtil

class ManualTimerActivity : AppCompatActivity() {

    private var viewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate and setContentView so the inflated layout uses the
        // chosen locale. When no language is stored, it falls back to "it".
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_timer)

        viewPager = findViewById(R.id.pager)
        if (viewPager != null) {
            val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        // Each page closes the screen through onBackPressed rather than finish, so
                        // any back-press handling the activity has still applies.
                        0 -> ManualTimerFragment.newInstance { this@ManualTimerActivity.onBackPressed()}
                        1 -> ManualTimer1Fragment.newInstance { this@ManualTimerActivity.onBackPressed()}
                        2 -> ManualTimer2Fragment.newInstance { this@ManualTimerActivity.onBackPressed()}
                        3 -> ManualTimer3Fragment.newInstance { this@ManualTimerActivity.onBackPressed()}
                        4 -> ManualTimer4Fragment.newInstance { this@ManualTimerActivity.onBackPressed()}
                        else -> throw IllegalStateException("ManualTimerActivity something wrong")
                    }
                }

                // The pager only asks for positions 0 to 4. The throwing else branch above is
                // reached only if this count and the when cases fall out of step.
                override fun getCount(): Int {
                    return 5
                }
            }

            viewPager!!.adapter = adapter
            // Setting the limit to the page count (5) keeps every page's fragment alive while
            // swiping, instead of recreating pages that move far off screen.
            viewPager!!.offscreenPageLimit = viewPager!!.adapter!!.count
        }

        // The cast throws ClassCastException if the layout's indicator view is not a
        // CircleIndicator.
        val indicator = findViewById<View>(R.id.indicator)
        (indicator as CircleIndicator).setViewPager(viewPager)
    }
}
